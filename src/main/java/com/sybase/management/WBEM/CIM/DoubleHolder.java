/*
 * Holds one Double that starts as null until passed to the constructor or setValue; getValue
 * returns it as Serializable for code working through Holder, getDoubleValue as Double.
 */
package com.sybase.management.WBEM.CIM;

import java.io.Serializable;

public class DoubleHolder implements Serializable, Holder
  {
  static final long serialVersionUID = 3982892818069121839L;

  private Double _value = null;

  public DoubleHolder ()
    {
    }

  public DoubleHolder (Double value)
    {
    _value = value;
    }

  public Serializable getValue ()
    {
    return _value;
    }

  public Double getDoubleValue ()
    {
    return _value;
    }

  public void setValue (Double d)
    {
    _value = d;
    }
  }
