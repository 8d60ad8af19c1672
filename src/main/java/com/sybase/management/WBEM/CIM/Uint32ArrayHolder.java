/*
 * Holds one Uint32 array reference, null until set; getValue and getUint32ArrayValue both return
 * that same array, not a copy, so changes to its elements are shared.
 */
package com.sybase.management.WBEM.CIM;

import java.io.Serializable;

public class Uint32ArrayHolder implements Serializable, Holder
  {
  static final long serialVersionUID = 3404916403348767054L;

  private Uint32[] _value = null;

  public Uint32ArrayHolder ()
    {
    }

  public Uint32ArrayHolder (Uint32[] value)
    {
    _value = value;
    }

  public Serializable getValue ()
    {
    return _value;
    }

  public Uint32[] getUint32ArrayValue ()
    {
    return _value;
    }

  public void setValue (Uint32[] u)
    {
    _value = u;
    }
  }
