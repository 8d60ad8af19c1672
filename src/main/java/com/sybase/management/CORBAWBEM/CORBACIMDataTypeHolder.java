/*
 * Boxes a CORBACIMDataType in a mutable Streamable so it can be passed as an out or inout
 * argument; every stream and TypeCode call goes to CORBACIMDataTypeHelper.
 */
package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CORBACIMDataTypeHolder implements Streamable
{

	public CORBACIMDataTypeHolder()
	{
	}

	public CORBACIMDataTypeHolder(CORBACIMDataType value)
	{
		this.value = value;
	}

	public TypeCode _type()
	{
		return CORBACIMDataTypeHelper.type();
	}

	public void _read(InputStream input)
	{
		value = CORBACIMDataTypeHelper.read(input);
	}

	public void _write(OutputStream output)
	{
		CORBACIMDataTypeHelper.write(output, value);
	}

	public CORBACIMDataType value;
}
