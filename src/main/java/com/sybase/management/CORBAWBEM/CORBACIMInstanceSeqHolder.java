package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Defines a holder for a sequence of CORBACIMInstance.
 * @sp.description
 * Defines a holder for a sequence of CORBACIMInstance.
 * @see CORBACIMInstance
 * @see CORBACIMInstanceSeqHelper
 */

public final class CORBACIMInstanceSeqHolder implements Streamable
{
	/**
	 * May be null; writing it then sends an empty sequence.
	 */
	public CORBACIMInstance value[];
	public CORBACIMInstanceSeqHolder(CORBACIMInstance[] _value)
	{
		value = _value;
	}

	public CORBACIMInstanceSeqHolder()
	{
	}

	public TypeCode _type()
	{
		return CORBACIMInstanceSeqHelper.type();
	}

	/**
	 * Reads the count and then each element.
	 */
	public void _read(InputStream _in)
	{
		value = CORBACIMInstanceSeqHelper.read(_in);
	}

	/**
	 * Writing a null array sends zero elements.
	 */
	public void _write(OutputStream _out)
	{
		CORBACIMInstanceSeqHelper.write(_out, value);
	}
}
