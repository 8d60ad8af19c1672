/*
 * Holds one Long array reference, null until set; getValue and getLongArrayValue both return that
 * same array, not a copy, so changes to its elements are shared.
 */
package com.sybase.management.WBEM.CIM;

import java.io.Serializable;

public class LongArrayHolder implements Serializable, Holder
  {
  static final long serialVersionUID = -4508993031949807523L;

  private Long[] _value = null;

  public LongArrayHolder ()
    {
    }

  public LongArrayHolder (Long[] value)
    {
    _value = value;
    }

  public Serializable getValue ()
    {
    return _value;
    }

  public Long[] getLongArrayValue ()
    {
    return _value;
    }

  public void setValue (Long[] l)
    {
    _value = l;
    }
  }
