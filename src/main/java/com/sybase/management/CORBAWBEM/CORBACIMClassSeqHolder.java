/*
 * Gives a CORBACIMClass array a mutable Streamable holder for out and inout use; _read replaces
 * the whole array, and _type, _read and _write all pass through to CORBACIMClassSeqHelper.
 */
package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CORBACIMClassSeqHolder implements Streamable
{

	public CORBACIMClassSeqHolder()
	{
	}

	public CORBACIMClassSeqHolder(CORBACIMClass value[])
	{
		this.value = value;
	}

	public TypeCode _type()
	{
		return CORBACIMClassSeqHelper.type();
	}

	public void _read(InputStream input)
	{
		value = CORBACIMClassSeqHelper.read(input);
	}

	public void _write(OutputStream output)
	{
		CORBACIMClassSeqHelper.write(output, value);
	}

	public CORBACIMClass value[];
}
