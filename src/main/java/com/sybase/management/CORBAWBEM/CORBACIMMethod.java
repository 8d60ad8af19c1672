package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.portable.IDLEntity;

/**
	Represents a Managed Object Format (MOF) for the Common Information Model Method.  
	@sp.description
	Represents a Managed Object Format (MOF) for the Common Information Model Method.  
*/
public final class CORBACIMMethod implements IDLEntity
{
	/**
	 * Fields are kept in the same order that the helper reads, writes and lists in the TypeCode.
	 */
	public String name;
	public CORBACIMDataType returnDataType;
	public CORBACIMQualifier[] qualifiers;
	public CORBACIMParameter[] parameters;
	public String originClass;
	public String overridingMethod;
	/**
	 * Sent as a CORBA boolean after all strings and sequences.
	 */
	public boolean propagated;
	/**
	@sp.description Default Constructor
	*/
	public CORBACIMMethod(){}

	/**
	 * Arrays are stored as passed, not copied.
	 */
	public CORBACIMMethod(String name, CORBACIMDataType returnDataType, CORBACIMQualifier[] qualifiers, CORBACIMParameter[] parameters, String originClass, String overridingMethod, boolean propagated)
	{
		this.name = name;
		this.returnDataType = returnDataType;
		this.qualifiers = qualifiers;
		this.parameters = parameters;
		this.originClass = originClass;
		this.overridingMethod = overridingMethod;
		this.propagated = propagated;
	}
}
