/*
 * Wraps one CORBACIMNameSpace in a Streamable so it can be passed as an out or inout CORBA
 * argument. Its type, read and write calls all go to CORBACIMNameSpaceHelper.
 */
package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Represents the holder for <B><I>CORBACIMNameSpace</I></B>.
 * @sp.description
 * Holder for <B><I>CORBACIMNameSpace</I></B>
 * @see CORBACIMNameSpace, CORBACIMNameSpaceHelper
 */

public final class CORBACIMNameSpaceHolder implements Streamable
{
	public CORBACIMNameSpace value;
	public CORBACIMNameSpaceHolder(CORBACIMNameSpace _value)
	{
		value = _value;
	}

	public CORBACIMNameSpaceHolder()
	{
	}

	public TypeCode _type()
	{
		return CORBACIMNameSpaceHelper.type();
	}

	/**
	 * Replaces value with a newly decoded object instead of updating the existing one.
	 */
	public void _read(InputStream _in)
	{
		value = CORBACIMNameSpaceHelper.read(_in);
	}

	public void _write(OutputStream _out)
	{
		CORBACIMNameSpaceHelper.write(_out, value);
	}
}
