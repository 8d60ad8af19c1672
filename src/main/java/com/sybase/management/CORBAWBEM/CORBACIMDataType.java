/*
 * Carries a single integer data-type code as a one-member IDL struct, marshalled as a CORBA long.
 */
package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.portable.IDLEntity;

public final class CORBACIMDataType implements IDLEntity
{

	public CORBACIMDataType()
	{
	}

	public CORBACIMDataType(int dataType)
	{
		this.dataType = dataType;
	}

	public int dataType;
}
