/*
 * Holds one Short array reference, null until set; getValue and getShortArrayValue both return
 * that same array, not a copy, so changes to its elements are shared.
 */
package com.sybase.management.WBEM.CIM;

import java.io.Serializable;

public class ShortArrayHolder implements Serializable, Holder
  {
  static final long serialVersionUID = -1817506353734519758L;

  private Short[] _value = null;

  public ShortArrayHolder ()
    {
    }

  public ShortArrayHolder (Short[] value)
    {
    _value = value;
    }

  public Serializable getValue ()
    {
    return _value;
    }

  public Short[] getShortArrayValue ()
    {
    return _value;
    }

  public void setValue (Short[] s)
    {
    _value = s;
    }
  }
