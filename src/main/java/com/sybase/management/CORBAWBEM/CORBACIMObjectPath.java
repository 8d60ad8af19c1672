package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.portable.IDLEntity;

/**
 * Represents the Common Information Model Object path.
 * @sp.description
 * Represents the Common Information Model Object path.
 */

public final class CORBACIMObjectPath implements IDLEntity
{
	public String nameSpace;
	public String objectName;
	/**
	 * Stored as given; the default constructor leaves all three fields null.
	 */
	public CORBACIMProperty[] keys;
	/**
	@sp.description Default Constructor
	*/
	public CORBACIMObjectPath(){}

	/**
	 * Arrays are kept by reference, not copied.
	 */
	public CORBACIMObjectPath(String nameSpace, String objectName, CORBACIMProperty[] keys)
	{
		this.nameSpace = nameSpace;
		this.objectName = objectName;
		this.keys = keys;
	}
}
