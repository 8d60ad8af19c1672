/*
 * Holds one String array reference, null until set; getValue and getStringArrayValue both return
 * that same array, not a copy, so changes to its elements are shared.
 */
package com.sybase.management.WBEM.CIM;

import java.io.Serializable;

public class StringArrayHolder implements Serializable, Holder
  {
  static final long serialVersionUID = -2519312817562712933L;

  private String[] _value = null;

  public StringArrayHolder ()
    {
    }

  public StringArrayHolder (String[] value)
    {
    _value = value;
    }

  public Serializable getValue ()
    {
    return _value;
    }

  public String[] getStringArrayValue ()
    {
    return _value;
    }

  public void setValue (String[] s)
    {
    _value = s;
    }
  }
