/*
 * Holds one Integer array reference, null until set; getValue and getIntegerArrayValue both return
 * that same array, not a copy, so changes to its elements are shared.
 */
package com.sybase.management.WBEM.CIM;

import java.io.Serializable;

public class IntegerArrayHolder implements Serializable, Holder
  {
  static final long serialVersionUID = 9199291882679262517L;

  private Integer[] _value = null;

  public IntegerArrayHolder ()
    {
    }

  public IntegerArrayHolder (Integer[] value)
    {
    _value = value;
    }

  public Serializable getValue ()
    {
    return _value;
    }

  public Integer[] getIntegerArrayValue ()
    {
    return _value;
    }

  public void setValue (Integer[] i)
    {
    _value = i;
    }
  }
