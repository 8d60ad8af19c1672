package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.portable.IDLEntity;

/** 
 * Represents the Common Information Model name space.
 * @sp.description
 * Represents the Common Information Model name space.
 */
public final class CORBACIMNameSpace implements IDLEntity
{
	/**
	 * Sent first, before hostName.
	 */
	public String nameSpace;
	public String hostName;
	/**
	@sp.description Default Constructor
	*/
	public CORBACIMNameSpace(){}

	/**
	 * Both strings are stored unchanged.
	 */
	public CORBACIMNameSpace(String nameSpace, String hostName)
	{
		this.nameSpace = nameSpace;
		this.hostName = hostName;
	}
}
