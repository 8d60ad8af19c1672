package com.sybase.sis.cim;

import com.sybase.sis.SISException;

/**
 * An exception that is thrown if the property requested of a CIM Object is not found.
 */
public class CIMPropertyNotFoundException extends SISException
{
	/**
	 * Construct a CIMPropertyNotFoundException.
	 *
	 */
	public CIMPropertyNotFoundException()
	{
		// The message passed up is a key string, not prose, so it is kept as a fixed token.
		super("PropertyNotFound");
	}

}
