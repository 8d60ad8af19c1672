/*
 * Marshals arrays of CORBACIMInstance as a CORBA sequence: a ulong count, then each element
 * encoded as a struct by CORBACIMInstanceHelper. read and write mirror each other. type() caches
 * an unbounded sequence TypeCode in _type. insert and extract move an array through an Any using
 * that TypeCode.
 */
package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Defines a sequence of CORBACIMInstance.
 * @sp.description
 * Defines a sequence of CORBACIMInstance.
 * @see CORBACIMInstance
 */
public abstract class CORBACIMInstanceSeqHelper {
	public static TypeCode _type;
	/**
	 * Decodes one struct per counted slot in turn, so the stream must hold exactly as many
	 * instance encodings as the leading ulong announces.
	 */
	public static CORBACIMInstance[] read(InputStream _in)
	{
		int _size = _in.read_ulong();
		CORBACIMInstance[] _value = new CORBACIMInstance[_size];
		for (int _index = 0; _index < _value.length; _index++)
			_value[_index] = CORBACIMInstanceHelper.read(_in);
		return _value;
	}

	public static void write(OutputStream _out, CORBACIMInstance[] _value)
	{
		// A null array is sent as count 0, so the receiver gets an empty array, not null.
		if (_value == null)
			_value = new CORBACIMInstance[0];
		_out.write_ulong(_value.length);
		for (int _index = 0; _index < _value.length; _index++)
			CORBACIMInstanceHelper.write(_out, _value[_index]);
	}

	public static TypeCode type()
	{
		// Bound 0 makes the sequence unbounded. The first call also builds the element struct
		// TypeCode through CORBACIMInstanceHelper.
		if (_type == null)
			_type = ORB.init().create_sequence_tc(0, CORBACIMInstanceHelper.type());
		return _type;
	}

	public static void insert(Any _a, CORBACIMInstance[] _value)
	{
		OutputStream _out = _a.create_output_stream();
		write(_out, _value);
		_a.read_value(_out.create_input_stream(), type());
	}

	public static CORBACIMInstance[] extract(Any _a)
	{
		if (!_a.type().equal(type()))
			throw new BAD_OPERATION();
		else
			return read(_a.create_input_stream());
	}

	public static String id()
	{
		return "IDL:com/sybase/management/CORBAWBEM/CORBACIMInstanceSeq:1.0";
	}

	public CORBACIMInstanceSeqHelper()
	{
	}
}
