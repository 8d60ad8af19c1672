/*
 * Holds one Uint16 that starts as null until passed to the constructor or setValue; getValue
 * returns it as Serializable for Holder callers, getUint16Value as Uint16.
 */
package com.sybase.management.WBEM.CIM;

import java.io.Serializable;

public class Uint16Holder implements Serializable, Holder
  {
  static final long serialVersionUID = 1167124565410208725L;

  private Uint16 _value = null;

  public Uint16Holder ()
    {
    }

  public Uint16Holder (Uint16 value)
    {
    _value = value;
    }

  public Serializable getValue ()
    {
    return _value;
    }

  public Uint16 getUint16Value ()
    {
    return _value;
    }

  public void setValue (Uint16 u)
    {
    _value = u;
    }
  }
