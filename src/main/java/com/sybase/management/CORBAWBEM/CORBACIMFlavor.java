/*
 * Carries one integer flavor code as a single-member IDL struct, sent as a CORBA long.
 */
package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.portable.IDLEntity;

public final class CORBACIMFlavor implements IDLEntity
{

	public CORBACIMFlavor()
	{
	}

	public CORBACIMFlavor(int flavor)
	{
		this.flavor = flavor;
	}

	public int flavor;
}
