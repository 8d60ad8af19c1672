/*
 * Holds one String, null until set; unlike the other holders its field has package access, so code
 * in this package can also read or replace it directly.
 */
package com.sybase.management.WBEM.CIM;

import java.io.Serializable;

public class StringHolder implements Serializable, Holder
  {
  static final long serialVersionUID = 6385249060746986437L;

  String _value = null;

  public StringHolder ()
    {
    }

  public StringHolder (String value)
    {
    _value = value;
    }

  public Serializable getValue ()
    {
    return _value;
    }

  public String getStringValue ()
    {
    return _value;
    }

  public void setValue (String s)
    {
    _value = s;
    }
  }
