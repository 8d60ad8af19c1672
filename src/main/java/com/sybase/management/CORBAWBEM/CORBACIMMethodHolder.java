package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Defines a holder for CORBACIMMethod.
 * @sp.description
 * Defines a holder for CORBACIMMethod.
 * @see CORBACIMMethod
 * @see CORBACIMMethodHelper
 */

public final class CORBACIMMethodHolder implements Streamable
{
	/**
	 * May be null; writing sends a default method.
	 */
	public CORBACIMMethod value;
	public CORBACIMMethodHolder(CORBACIMMethod _value)
	{
		value = _value;
	}

	public CORBACIMMethodHolder()
	{
	}

	public TypeCode _type()
	{
		return CORBACIMMethodHelper.type();
	}

	/**
	 * Replaces value with a freshly read method.
	 */
	public void _read(InputStream _in)
	{
		value = CORBACIMMethodHelper.read(_in);
	}

	/**
	 * Null is written as a default method.
	 */
	public void _write(OutputStream _out)
	{
		CORBACIMMethodHelper.write(_out, value);
	}
}
