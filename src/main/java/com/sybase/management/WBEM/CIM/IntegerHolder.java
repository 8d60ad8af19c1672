/*
 * Holds one Integer that starts as null until passed to the constructor or setValue; getValue
 * returns it as Serializable for Holder callers, getIntegerValue as Integer.
 */
package com.sybase.management.WBEM.CIM;

import java.io.Serializable;

public class IntegerHolder implements Serializable, Holder
  {
  static final long serialVersionUID = 3379286970384552125L;

  private Integer _value = null;

  public IntegerHolder ()
    {
    }

  public IntegerHolder (Integer value)
    {
    _value = value;
    }

  public Serializable getValue ()
    {
    return _value;
    }

  public Integer getIntegerValue ()
    {
    return _value;
    }

  public void setValue (Integer i)
    {
    _value = i;
    }
  }
