package com.sybase.management.WBEM.CIM;

import java.io.Serializable;

/**
 * Holds one Boolean array, or null. The array is kept by reference, so later changes to it show
 * through.
 */
public class BooleanArrayHolder implements Serializable, Holder
  {
  /**
   * Fixed, so serialized holders stay readable while the fields stay the same.
   */
  static final long serialVersionUID = 3823764096406530112L;

  private Boolean[] _value = null;

  public BooleanArrayHolder ()
    {
    }

  /**
   * No copy is made; the caller's array becomes the held value.
   */
  public BooleanArrayHolder (Boolean[] value)
    {
    _value = value;
    }

  /**
   * The same array is returned as a Serializable, since Java arrays are Serializable.
   */
  public Serializable getValue ()
    {
    return _value;
    }

  public Boolean[] getBooleanArrayValue ()
    {
    return _value;
    }

  public void setValue (Boolean[] i)
    {
    // Keeps the given array by reference, as the constructor does; null is kept too.
    _value = i;
    }
  }
