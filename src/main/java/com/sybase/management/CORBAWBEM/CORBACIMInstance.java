package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.portable.IDLEntity;

/**
 * Represents a Managed Object Format (MOF) for the Common Information Model Instance.
 * @sp.description
 * Represents a Managed Object Format (MOF) for the Common Information Model Instance.
 */
public final class CORBACIMInstance implements IDLEntity
{
	/**
	 * The field order below matches the order the helper reads and writes them, and the struct
	 * TypeCode member order.
	 */
	public String name;
	public String owningClassName;
	public CORBACIMProperty[] properties;
	public CORBACIMQualifier[] qualifiers;
	public String aliasName;
	/**
	@sp.description Default Constructor
	*/
	public CORBACIMInstance(){}

	/**
	 * Stores the given arrays as they are, without copying them.
	 */
	public CORBACIMInstance(String name, String owningClassName, CORBACIMProperty[] properties, CORBACIMQualifier[] qualifiers, String aliasName)
	{
		this.name = name;
		this.owningClassName = owningClassName;
		this.properties = properties;
		this.qualifiers = qualifiers;
		this.aliasName = aliasName;
	}
}
