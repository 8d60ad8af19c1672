/*
 * Marshals arrays of CORBACIMMethod as a CORBA sequence: a ulong count followed by each method
 * struct encoded by CORBACIMMethodHelper. read and write mirror each other. type() caches an
 * unbounded sequence TypeCode in _type, and insert and extract move arrays through an Any with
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
 * Helper class for <B><I>CORBACIMMethodSeq</I></B>.
 * @sp.description
 * Defines a sequence of CORBACIMMethod.
 * @see CORBACIMMethod
 * @see CORBACIMMethodSeqHolder
 */
public abstract class CORBACIMMethodSeqHelper {
	public static TypeCode _type;
	/**
	 * Allocates exactly the announced number of slots and decodes one method struct per slot, so a
	 * count of 0 returns an empty array.
	 */
	public static CORBACIMMethod[] read(InputStream _in)
	{
		int _size = _in.read_ulong();
		CORBACIMMethod[] _value = new CORBACIMMethod[_size];
		for (int _index = 0; _index < _value.length; _index++)
			_value[_index] = CORBACIMMethodHelper.read(_in);
		return _value;
	}

	public static void write(OutputStream _out, CORBACIMMethod[] _value)
	{
		// A null array is sent as count 0, so a round trip turns null into an empty array.
		if (_value == null)
			_value = new CORBACIMMethod[0];
		_out.write_ulong(_value.length);
		for (int _index = 0; _index < _value.length; _index++)
			CORBACIMMethodHelper.write(_out, _value[_index]);
	}

	public static TypeCode type()
	{
		// Bound 0 makes the sequence unbounded. The first call builds the method struct TypeCode
		// through CORBACIMMethodHelper.
		if (_type == null)
			_type = ORB.init().create_sequence_tc(0, CORBACIMMethodHelper.type());
		return _type;
	}

	public static void insert(Any _a, CORBACIMMethod[] _value)
	{
		OutputStream _out = _a.create_output_stream();
		write(_out, _value);
		_a.read_value(_out.create_input_stream(), type());
	}

	public static CORBACIMMethod[] extract(Any _a)
	{
		if (!_a.type().equal(type()))
			throw new BAD_OPERATION();
		else
			return read(_a.create_input_stream());
	}

	public static String id()
	{
		return "IDL:com/sybase/management/CORBAWBEM/CORBACIMMethodSeq:1.0";
	}

	public CORBACIMMethodSeqHelper()
	{
	}
}
