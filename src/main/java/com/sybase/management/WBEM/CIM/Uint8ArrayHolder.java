/*
 * Holds one Uint8 array reference, null until set; getValue and getUint8ArrayValue both return
 * that same array, not a copy, so changes to its elements are shared.
 */
package com.sybase.management.WBEM.CIM;

import java.io.Serializable;

public class Uint8ArrayHolder implements Serializable, Holder
  {
  static final long serialVersionUID = 1970381175244307910L;

  private Uint8[] _value = null;

  public Uint8ArrayHolder ()
    {
    }

  public Uint8ArrayHolder (Uint8[] value)
    {
    _value = value;
    }

  public Serializable getValue ()
    {
    return _value;
    }

  public Uint8[] getUint8ArrayValue ()
    {
    return _value;
    }

  public void setValue (Uint8[] u)
    {
    _value = u;
    }
  }
