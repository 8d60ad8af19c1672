package com.sybase.sis.cim;

import com.sybase.sis.SISException;

import java.util.Properties;

import org.apache.log4j.Category;

/**
 * Common base for software checks.
 */

public abstract class SWCheckBase implements SWCheck, Comparable {

	private SWElement _parent;
	private String _reason, _name, _cimClass, _mode;
	private Properties _props;

	protected static final Category LOG = Category
			.getInstance(SWCheckBase.class.getName());

	/**
	 * Default constructor.
	 */
	public SWCheckBase() {
	}

	/**
	 * Returns the reason for the failure of this check, if any.
	 * 
	 * @return String
	 */
	public String getReason() {
		return _reason;
	}

	/**
	 * Set the name of this check
	 * 
	 * @param name
	 */
	public void setName(String name) {
		_name = name;
	}

	/**
	 * Get the name of this check
	 * 
	 * @return String
	 */
	public String getName() {
		return _name;
	}

	/**
	 * Set the CIM Class of this check
	 * 
	 * @param cimclass
	 */
	public void setCIMClass(String cimclass) {
		_cimClass = cimclass;
	}

	/**
	 * Return the CIM Class for this check
	 * 
	 * @return String
	 */
	public String getCIMClass() {
		return _cimClass;
	}

	/**
	 * Set the mode of this check
	 * 
	 * @param mode
	 */
	public void setMode(String mode) {
		_mode = mode;
	}

	/**
	 * Return the mode of this check
	 * 
	 * @return String
	 */
	public String getMode() {
		return _mode;
	}

	/**
	 * Set the property of this check
	 * 
	 * @param Properties
	 *            prop value from the XML
	 */
	public void setProperties(Properties prop) throws Exception {
		// Stores the caller's object itself, so later changes to it show through this check.
		_props = prop;
	}

	/**
	 * Get the check's props
	 * 
	 * @return Properties
	 */
	public Properties getProperties() {
		return _props;
	}

	/**
	 * Return the Element which have this check
	 * 
	 * @return SWElement
	 */
	public SWElement getElement() {
		return _parent;
	}

	/**
	 * Sets the reason for the failure of this check.
	 * 
	 * @param String
	 */
	protected void setReason(String reason) {
		_reason = reason;
	}

	/**
	 * Sets the element which performs this check.
	 * 
	 * @param SWElement
	 *            the element associated with this check.
	 */
	protected void setElement(SWElement element) {
		_parent = element;
	}

	/**
	 * Compares two checks by hash code, so that a sorted list of them can be
	 * created.
	 * 
	 * @param Object
	 *            The other object to which this one is compared.
	 * @return int the difference of the hash codes.
	 */
	public int compareTo(Object other) {
		// Ordering by hash code is arbitrary, and the subtraction can overflow, e.g.
		// Integer.MAX_VALUE minus -1 yields a negative result and reverses the order.
		return hashCode() - other.hashCode();
	}

	/**
	 * Method used to throw exceptions when we have missing props
	 */
	protected void missingRequired(String me, String otherend)
			throws SISException {
		// Always throws; the return type lets callers write it as a statement in a failed
		// validation.
		throw new SISException("MissingRequiredProperty", new String[] { me,
				otherend });
	}

	public abstract boolean performCheck() throws Exception;

}
