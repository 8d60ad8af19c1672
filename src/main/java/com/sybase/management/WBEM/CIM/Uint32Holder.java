/*
 * Holds one Uint32 that starts as null until passed to the constructor or setValue; getValue
 * returns it as Serializable for Holder callers, getUint32Value as Uint32.
 */
package com.sybase.management.WBEM.CIM;

import java.io.Serializable;

public class Uint32Holder implements Serializable, Holder
  {
  static final long serialVersionUID = 2727204696832866159L;

  private Uint32 _value = null;

  public Uint32Holder ()
    {
    }

  public Uint32Holder (Uint32 value)
    {
    _value = value;
    }

  public Serializable getValue ()
    {
    return _value;
    }

  public Uint32 getUint32Value ()
    {
    return _value;
    }

  public void setValue (Uint32 u)
    {
    _value = u;
    }
  }
