/*
 * Wraps a CORBACIMClass in a mutable Streamable box so it can serve as an out or inout parameter,
 * handing its TypeCode and its stream reads and writes to CORBACIMClassHelper.
 */
package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CORBACIMClassHolder implements Streamable
{

	public CORBACIMClassHolder()
	{
	}

	public CORBACIMClassHolder(CORBACIMClass value)
	{
		this.value = value;
	}

	public TypeCode _type()
	{
		return CORBACIMClassHelper.type();
	}

	public void _read(InputStream input)
	{
		value = CORBACIMClassHelper.read(input);
	}

	public void _write(OutputStream output)
	{
		CORBACIMClassHelper.write(output, value);
	}

	public CORBACIMClass value;
}
