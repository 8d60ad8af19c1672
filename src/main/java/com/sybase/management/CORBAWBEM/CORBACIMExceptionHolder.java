/*
 * Wraps a CORBACIMException in a mutable Streamable for out and inout use, delegating its TypeCode
 * and its stream reads and writes to CORBACIMExceptionHelper.
 */
package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CORBACIMExceptionHolder implements Streamable
{

	public CORBACIMExceptionHolder()
	{
	}

	public CORBACIMExceptionHolder(CORBACIMException value)
	{
		this.value = value;
	}

	public TypeCode _type()
	{
		return CORBACIMExceptionHelper.type();
	}

	public void _read(InputStream input)
	{
		value = CORBACIMExceptionHelper.read(input);
	}

	public void _write(OutputStream output)
	{
		CORBACIMExceptionHelper.write(output, value);
	}

	public CORBACIMException value;
}
