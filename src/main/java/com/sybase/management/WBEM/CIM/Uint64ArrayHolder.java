/*
 * Holds one Uint64 array reference, null until set; getValue and getUint64ArrayValue both return
 * that same array, not a copy, so changes to its elements are shared.
 */
package com.sybase.management.WBEM.CIM;

import java.io.Serializable;

public class Uint64ArrayHolder implements Serializable, Holder
  {
  static final long serialVersionUID = -8694451378881483469L;

  private Uint64[] _value = null;

  public Uint64ArrayHolder ()
    {
    }

  public Uint64ArrayHolder (Uint64[] value)
    {
    _value = value;
    }

  public Serializable getValue ()
    {
    return _value;
    }

  public Uint64[] getUint64ArrayValue ()
    {
    return _value;
    }

  public void setValue (Uint64[] u)
    {
    _value = u;
    }
  }
