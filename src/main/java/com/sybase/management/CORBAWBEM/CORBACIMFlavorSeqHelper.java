/*
 * Marshals arrays of CORBACIMFlavor as a CORBA sequence: a ulong element count followed by each
 * element encoded by CORBACIMFlavorHelper. read and write mirror each other. type() builds the
 * sequence TypeCode on first use and keeps it in _type. insert and extract move an array into and
 * out of an Any, checking against that TypeCode.
 */
package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Defines a sequence of CORBACIMFlavor.
 * @sp.description
 * Defines a sequence of CORBACIMFlavor.
 * @see CORBACIMFlavor
 */
public abstract class CORBACIMFlavorSeqHelper {
	public static TypeCode _type;
	/**
	 * Sizes the array from the leading count, so a count of 0 yields an empty array, never null.
	 */
	public static CORBACIMFlavor[] read(InputStream _in)
	{
		int _size = _in.read_ulong();
		CORBACIMFlavor[] _value = new CORBACIMFlavor[_size];
		for (int _index = 0; _index < _value.length; _index++)
			_value[_index] = CORBACIMFlavorHelper.read(_in);
		return _value;
	}

	public static void write(OutputStream _out, CORBACIMFlavor[] _value)
	{
		// A null array is sent as count 0, so the reader gets back an empty array rather than
		// null.
		if (_value == null)
			_value = new CORBACIMFlavor[0];
		_out.write_ulong(_value.length);
		for (int _index = 0; _index < _value.length; _index++)
			CORBACIMFlavorHelper.write(_out, _value[_index]);
	}

	public static TypeCode type()
	{
		// Bound 0 makes the sequence unbounded. The TypeCode is built once and then reused from
		// _type.
		if (_type == null)
			_type = ORB.init().create_sequence_tc(0, CORBACIMFlavorHelper.type());
		return _type;
	}

	public static void insert(Any _a, CORBACIMFlavor[] _value)
	{
		OutputStream _out = _a.create_output_stream();
		write(_out, _value);
		_a.read_value(_out.create_input_stream(), type());
	}

	public static CORBACIMFlavor[] extract(Any _a)
	{
		if (!_a.type().equal(type()))
			throw new BAD_OPERATION();
		else
			return read(_a.create_input_stream());
	}

	public static String id()
	{
		return "IDL:com/sybase/management/CORBAWBEM/CORBACIMFlavorSeq:1.0";
	}

	public CORBACIMFlavorSeqHelper()
	{
	}
}
