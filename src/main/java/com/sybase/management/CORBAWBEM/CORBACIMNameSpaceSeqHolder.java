package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Defines a holder for a sequence of CORBACIMNameSpace.
 * @sp.description
 * Defines a holder for a sequence of CORBACIMNameSpace.
 * @see CORBACIMNameSpace
 * @see CORBACIMNameSpaceSeqHelper
 */

public final class CORBACIMNameSpaceSeqHolder implements Streamable
{
	/**
	 * May be null; writing then sends an empty sequence.
	 */
	public CORBACIMNameSpace value[];
	public CORBACIMNameSpaceSeqHolder(CORBACIMNameSpace[] _value)
	{
		value = _value;
	}

	public CORBACIMNameSpaceSeqHolder()
	{
	}

	public TypeCode _type()
	{
		return CORBACIMNameSpaceSeqHelper.type();
	}

	/**
	 * Replaces value with the array read from the stream.
	 */
	public void _read(InputStream _in)
	{
		value = CORBACIMNameSpaceSeqHelper.read(_in);
	}

	/**
	 * Zero elements are written when value is null.
	 */
	public void _write(OutputStream _out)
	{
		CORBACIMNameSpaceSeqHelper.write(_out, value);
	}
}
