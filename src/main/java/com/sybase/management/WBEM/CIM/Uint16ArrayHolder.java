/*
 * Holds one Uint16 array reference, null until set; getValue and getUint16ArrayValue both return
 * that same array, not a copy, so changes to its elements are shared.
 */
package com.sybase.management.WBEM.CIM;

import java.io.Serializable;

public class Uint16ArrayHolder implements Serializable, Holder
  {
  static final long serialVersionUID = -6402936483000692717L;

  private Uint16[] _value = null;

  public Uint16ArrayHolder ()
    {
    }

  public Uint16ArrayHolder (Uint16[] value)
    {
    _value = value;
    }

  public Serializable getValue ()
    {
    return _value;
    }

  public Uint16[] getUint16ArrayValue ()
    {
    return _value;
    }

  public void setValue (Uint16[] u)
    {
    _value = u;
    }
  }
