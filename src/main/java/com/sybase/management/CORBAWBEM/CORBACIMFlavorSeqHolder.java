package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Defines a holder for a sequence of CORBACIMFlavor.
 * @sp.description
 * Defines a holder for a sequence of CORBACIMFlavor.
 * @see CORBACIMFlavor
 * @see CORBACIMFlavorSeqHelper
 */

public final class CORBACIMFlavorSeqHolder implements Streamable
{
	/**
	 * May be null until set; writing a null value sends an empty sequence.
	 */
	public CORBACIMFlavor value[];
	public CORBACIMFlavorSeqHolder(CORBACIMFlavor[] _value)
	{
		value = _value;
	}

	public CORBACIMFlavorSeqHolder()
	{
	}

	public TypeCode _type()
	{
		return CORBACIMFlavorSeqHelper.type();
	}

	/**
	 * Replaces the value with a newly read array.
	 */
	public void _read(InputStream _in)
	{
		value = CORBACIMFlavorSeqHelper.read(_in);
	}

	/**
	 * Writes the held array through the sequence helper, so null goes out as empty.
	 */
	public void _write(OutputStream _out)
	{
		CORBACIMFlavorSeqHelper.write(_out, value);
	}
}
