package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Defines a holder for a sequence of CORBACIMMethod.
 * @sp.description
 * Defines a holder for a sequence of CORBACIMMethod.
 * @see CORBACIMMethod
 * @see CORBACIMMethodSeqHelper
 */

public final class CORBACIMMethodSeqHolder implements Streamable
{
	/**
	 * May be null; it is then written as empty.
	 */
	public CORBACIMMethod value[];
	public CORBACIMMethodSeqHolder(CORBACIMMethod[] _value)
	{
		value = _value;
	}

	public CORBACIMMethodSeqHolder()
	{
	}

	public TypeCode _type()
	{
		return CORBACIMMethodSeqHelper.type();
	}

	/**
	 * Replaces value with the array read.
	 */
	public void _read(InputStream _in)
	{
		value = CORBACIMMethodSeqHelper.read(_in);
	}

	/**
	 * Sends zero elements when value is null.
	 */
	public void _write(OutputStream _out)
	{
		CORBACIMMethodSeqHelper.write(_out, value);
	}
}
