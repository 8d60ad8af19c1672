/*
 * Holds one Long that starts as null until given to the constructor or setValue; getValue returns
 * it as Serializable, getLongValue as Long.
 */
package com.sybase.management.WBEM.CIM;

import java.io.Serializable;

public class LongHolder implements Serializable, Holder
  {
  static final long serialVersionUID = -435971426323511032L;

  private Long _value = null;

  public LongHolder ()
    {
    }

  public LongHolder (Long value)
    {
    _value = value;
    }

  public Serializable getValue ()
    {
    return _value;
    }

  public Long getLongValue ()
    {
    return _value;
    }

  public void setValue (Long l)
    {
    _value = l;
    }
  }
