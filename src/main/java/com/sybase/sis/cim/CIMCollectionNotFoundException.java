package com.sybase.sis.cim;

import com.sybase.sis.SISException;

/**
 * An exception that is thrown if the CIM SettingCollection is not found.
 */
public class CIMCollectionNotFoundException extends SISException
{
	/**
	 * Construct a CIMCollectionNotFoundException.
	 *
	 */
	public CIMCollectionNotFoundException()
	{
		// The message passed up is a key string, not prose, so it is kept as a fixed token.
		super("CollectionNotFound");
	}

}
