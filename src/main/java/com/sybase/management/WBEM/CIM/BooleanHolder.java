package com.sybase.management.WBEM.CIM;

import java.io.Serializable;

/**
 * Holds one Boolean, or null until a value is given, and returns it through the Holder interface.
 */
public class BooleanHolder implements Serializable, Holder
  {
  /**
   * Fixed, so serialized holders stay readable while the fields stay the same.
   */
  static final long serialVersionUID = -4436451622358221851L;

  private Boolean _value = null;

  public BooleanHolder ()
    {
    }

  public BooleanHolder (Boolean value)
    {
    _value = value;
    }

  /**
   * Null until a value is given.
   */
  public Serializable getValue ()
    {
    return _value;
    }

  /**
   * The same value as getValue, typed as Boolean.
   */
  public Boolean getBooleanValue ()
    {
    return _value;
    }

  /**
   * Null is accepted and clears the held value.
   */
  public void setValue (Boolean i)
    {
    _value = i;
    }
  }
