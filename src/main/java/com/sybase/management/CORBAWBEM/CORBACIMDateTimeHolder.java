/*
 * Lets a CORBACIMDateTime travel as an out or inout parameter by boxing it in a mutable
 * Streamable; _type, _read and _write each delegate to CORBACIMDateTimeHelper.
 */
package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CORBACIMDateTimeHolder implements Streamable
{

	public CORBACIMDateTimeHolder()
	{
	}

	public CORBACIMDateTimeHolder(CORBACIMDateTime value)
	{
		this.value = value;
	}

	public TypeCode _type()
	{
		return CORBACIMDateTimeHelper.type();
	}

	public void _read(InputStream input)
	{
		value = CORBACIMDateTimeHelper.read(input);
	}

	public void _write(OutputStream output)
	{
		CORBACIMDateTimeHelper.write(output, value);
	}

	public CORBACIMDateTime value;
}
