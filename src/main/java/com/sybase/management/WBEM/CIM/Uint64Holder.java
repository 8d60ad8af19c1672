/*
 * Holds one Uint64 that starts as null until passed to the constructor or setValue; getValue
 * returns it as Serializable for Holder callers, getUint64Value as Uint64.
 */
package com.sybase.management.WBEM.CIM;

import java.io.Serializable;

public class Uint64Holder implements Serializable, Holder
  {
  static final long serialVersionUID = -8118214279550931674L;

  private Uint64 _value = null;

  public Uint64Holder ()
    {
    }

  public Uint64Holder (Uint64 value)
    {
    _value = value;
    }

  public Serializable getValue ()
    {
    return _value;
    }

  public Uint64 getUint64Value ()
    {
    return _value;
    }

  public void setValue (Uint64 u)
    {
    _value = u;
    }
  }
