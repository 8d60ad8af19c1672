/*
 * Holds one Short that starts as null until passed to the constructor or setValue; getValue
 * returns it as Serializable for Holder callers, getShortValue as Short.
 */
package com.sybase.management.WBEM.CIM;

import java.io.Serializable;

public class ShortHolder implements Serializable, Holder
  {
  static final long serialVersionUID = 7518415586526264167L;

  private Short _value = null;

  public ShortHolder ()
    {
    }

  public ShortHolder (Short value)
    {
    _value = value;
    }

  public Serializable getValue ()
    {
    return _value;
    }

  public Short getShortValue ()
    {
    return _value;
    }

  public void setValue (Short s)
    {
    _value = s;
    }
  }
