/*
 * Holds one Float array reference, null until set; both getters return that same array, not a
 * copy, so element changes made by any caller show through the holder.
 */
package com.sybase.management.WBEM.CIM;

import java.io.Serializable;

public class FloatArrayHolder implements Serializable, Holder
  {
  static final long serialVersionUID = -5643676970837792504L;

  private Float[] _value = null;

  public FloatArrayHolder ()
    {
    }

  public FloatArrayHolder (Float[] value)
    {
    _value = value;
    }

  public Serializable getValue ()
    {
    return _value;
    }

  public Float[] getFloatArrayValue ()
    {
    return _value;
    }

  public void setValue (Float[] f)
    {
    _value = f;
    }
  }
