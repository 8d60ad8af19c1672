package com.sybase.management.WBEM.CIM;

import java.io.Serializable;

/**
 * An Holder for CIMDateTime arrays.
 */
public class CIMDateTimeArrayHolder implements java.io.Serializable, Holder {
	static final long serialVersionUID = -1669218024516725385L;
/**
 * The holder keeps the caller's array reference, not a copy.
 */
private CIMDateTime[] _value = null;
 
  /**
   * Creates a new, empty <tt>CIMDateTimeArrayHolder</tt>.
   */
  public CIMDateTimeArrayHolder() { }
 
  /**
   * Creates a new <tt>CIMDateTimeArrayHolder</tt> to hold the given array
   * of <tt>CIMDateTime</tt> objects.
   *
   * @param value the given array of <tt>CIMDateTime</tt>.
   */
  public CIMDateTimeArrayHolder(CIMDateTime value[]) {
    _value = value;
  }
 
  /**
   * Returns the array of <tt>CIMDateTime</tt> that this 
   * <tt>CIMDateTimeArrayHolder</tt> currently holds.
   */
  public Serializable getValue() {
    // The array itself is returned as Serializable, so changes to its elements are visible through
    // this holder.
    return _value;
  }
  /**
   * Returns the array of <tt>CIMDateTime</tt> that this 
   * <tt>CIMDateTimeArrayHolder</tt> currently holds.
   */
  public CIMDateTime[] getCIMDateTimeArrayValue() {
    // This returns the same array instance that is stored, not a copy.
    return _value;
  }
 
  /**
   * Sets the array of <tt>CIMDateTime</tt> this 
   * <tt>CIMDateTimeArrayHolder</tt> currently holds.
   *
   * @param value the given array of <tt>CIMDateTime</tt>.
   */
  public void setValue(CIMDateTime[] value) {
    // The reference is replaced, and null is accepted.
    _value = value;
  }
}
