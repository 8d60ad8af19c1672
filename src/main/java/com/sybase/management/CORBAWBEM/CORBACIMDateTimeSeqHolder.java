/*
 * Mutable Streamable box for a CORBACIMDateTime array, used for out and inout parameters; _read
 * swaps in a new array, and all three stream and type calls delegate to CORBACIMDateTimeSeqHelper.
 */
package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CORBACIMDateTimeSeqHolder implements Streamable
{

	public CORBACIMDateTimeSeqHolder()
	{
	}

	public CORBACIMDateTimeSeqHolder(CORBACIMDateTime value[])
	{
		this.value = value;
	}

	public TypeCode _type()
	{
		return CORBACIMDateTimeSeqHelper.type();
	}

	public void _read(InputStream input)
	{
		value = CORBACIMDateTimeSeqHelper.read(input);
	}

	public void _write(OutputStream output)
	{
		CORBACIMDateTimeSeqHelper.write(output, value);
	}

	public CORBACIMDateTime value[];
}
