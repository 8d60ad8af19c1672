package com.sybase.management.WBEM.CIM;

import java.io.Serializable;

/**
 * An Holder for CIMDateTime objects.
 */
public class CIMDateTimeHolder implements java.io.Serializable, Holder {
	static final long serialVersionUID = 7109178449767837393L;
/**
 * The value is null until one is set.
 */
private CIMDateTime _value = null;
 
  /**
   * Creates a new, empty <tt>CIMDateTimeHolder</tt>.
   */
  public CIMDateTimeHolder() { }
 
  /**
   * Creates a new <tt>CIMDateTimeHolder</tt> to hold the given 
   * <tt>CIMDateTime</tt> object.
   *
   * @param value the given <tt>CIMDateTime</tt>.
   */
  public CIMDateTimeHolder(CIMDateTime value) {
    // The holder keeps a reference to the given object; it does not copy it.
    _value = value;
  }
 
  /**
   * Returns the <tt>CIMDateTime</tt> that this 
   * <tt>CIMDateTimeHolder</tt> currently holds.
   */
  public Serializable getValue() {
    return _value;
  }
  /**
   * Returns the <tt>CIMDateTime</tt> that this 
   * <tt>CIMDateTimeHolder</tt> currently holds.
   */
  public CIMDateTime getCIMDateTimeValue() {
    return _value;
  }
 
  /**
   * Sets the <tt>CIMDateTime</tt> this 
   * <tt>CIMDateTimeHolder</tt> currently holds.
   *
   * @param value the given <tt>CIMDateTime</tt>.
   */
  public void setValue(CIMDateTime value) {
    // Null is accepted and clears the held value.
    _value = value;
  }
}
