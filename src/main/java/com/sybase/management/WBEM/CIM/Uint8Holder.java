/*
 * Holds one Uint8 that starts as null until passed to the constructor or setValue; getValue
 * returns it as Serializable for Holder callers, getUint8Value as Uint8.
 */
package com.sybase.management.WBEM.CIM;

import java.io.Serializable;

public class Uint8Holder implements Serializable, Holder
  {
  static final long serialVersionUID = 5423105503293292801L;

  private Uint8 _value = null;

  public Uint8Holder ()
    {
    }

  public Uint8Holder (Uint8 value)
    {
    _value = value;
    }

  public Serializable getValue ()
    {
    return _value;
    }

  public Uint8 getUint8Value ()
    {
    return _value;
    }

  public void setValue (Uint8 u)
    {
    _value = u;
    }
  }
