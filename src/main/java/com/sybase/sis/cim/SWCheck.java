package com.sybase.sis.cim;

import java.util.Properties;

/**
 * This is the base interface that any software check must use. Checks are
 * implemented with a class delegate that implements this interface, plus a CIM
 * object instance. The specifics of how a check is performed are encapsulated
 * by implementations of this interface.
 */
public interface SWCheck extends Comparable {

	/**
	 * Performs this check
	 */

	public boolean performCheck() throws Exception;

	/**
	 * Returns the reason for the failure of this check, if any.
	 * 
	 * @return String
	 */

	public String getReason();

	/**
	 * Set the name of this check
	 * 
	 * @param name
	 */

	public void setName(String name);

	/**
	 * Return the CIM Class for this check
	 * 
	 * @return String
	 */

	public String getCIMClass();

	/**
	 * Set the CIM Class of this check
	 * 
	 * @param cimclass
	 */

	public void setCIMClass(String cimclass);

	/**
	 * Return the name of this check
	 * 
	 * @return String
	 */

	public String getName();

	/**
	 * Set the mode of this check
	 * 
	 * @param mode
	 */

	public void setMode(String mode);

	/**
	 * Return the mode of this check
	 * 
	 * @return String
	 */

	public String getMode();

	/**
	 * Set the property of this check
	 * 
	 * @param Properties prop value from the XML
	 */

	public void setProperties(Properties prop) throws Exception;

	/**
	 * Get the check's props
	 * 
	 * @return Properties
	 */

	public Properties getProperties();

	/**
	 * Return the Element which have this check
	 * 
	 * @return SWElement
	 */

	public SWElement getElement();

}
