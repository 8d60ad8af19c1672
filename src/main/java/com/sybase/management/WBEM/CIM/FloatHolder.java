/*
 * Holds one Float that starts as null until passed to the constructor or setValue; getValue
 * returns it as Serializable for Holder callers, getFloatValue as Float.
 */
package com.sybase.management.WBEM.CIM;

import java.io.Serializable;

public class FloatHolder implements Serializable, Holder
  {
  static final long serialVersionUID = 4830612265316101964L;

  private Float _value = null;

  public FloatHolder ()
    {
    }

  public FloatHolder (Float value)
    {
    _value = value;
    }

  public Serializable getValue ()
    {
    return _value;
    }

  public Float getFloatValue ()
    {
    return _value;
    }

  public void setValue (Float f)
    {
    _value = f;
    }
  }
