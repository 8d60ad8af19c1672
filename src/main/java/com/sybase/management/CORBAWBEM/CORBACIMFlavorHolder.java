/*
 * Holds a CORBACIMFlavor in a mutable Streamable so it can be an out or inout argument; type and
 * stream calls all go to CORBACIMFlavorHelper.
 */
package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CORBACIMFlavorHolder implements Streamable
{

	public CORBACIMFlavorHolder()
	{
	}

	public CORBACIMFlavorHolder(CORBACIMFlavor value)
	{
		this.value = value;
	}

	public TypeCode _type()
	{
		return CORBACIMFlavorHelper.type();
	}

	public void _read(InputStream input)
	{
		value = CORBACIMFlavorHelper.read(input);
	}

	public void _write(OutputStream output)
	{
		CORBACIMFlavorHelper.write(output, value);
	}

	public CORBACIMFlavor value;
}
