/*
 * Marshals arrays of CORBACIMNameSpace as a CORBA sequence: a ulong count, then each two-string
 * struct encoded by CORBACIMNameSpaceHelper. read and write mirror each other. type() caches an
 * unbounded sequence TypeCode in _type. insert and extract move arrays into and out of an Any, and
 * extract rejects an Any of another type.
 */
package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/** 
 * Represents the helper class for <B><I>CORBACIMNameSpaceSeq</I></B>.
 * @sp.description
 * Helper class for <B><I>CORBACIMNameSpaceSeq</I></B>
 * @see CORBACIMNameSpaceHelper
 * @see CORBACIMNameSpaceSeqHolder
 */
public abstract class CORBACIMNameSpaceSeqHelper {
	public static TypeCode _type;

	/**
	 * Sizes the array from the leading count and decodes one struct per slot. A count of 2
	 * therefore reads four strings in the order nameSpace, hostName, nameSpace, hostName.
	 */
	public static CORBACIMNameSpace[] read(InputStream _in) {
		int _size = _in.read_ulong();
		CORBACIMNameSpace[] _value = new CORBACIMNameSpace[_size];
		for (int _index = 0; _index < _value.length; _index++)
			_value[_index] = CORBACIMNameSpaceHelper.read(_in);
		return _value;
	}

	public static void write(
		OutputStream _out,
		CORBACIMNameSpace[] _value) {
		// A null array is sent as count 0, so the receiver gets an empty array, not null.
		if (_value == null)
			_value = new CORBACIMNameSpace[0];
		_out.write_ulong(_value.length);
		for (int _index = 0; _index < _value.length; _index++)
			CORBACIMNameSpaceHelper.write(_out, _value[_index]);
	}

	/**
	 * Bound 0 makes the sequence unbounded. The element TypeCode comes from
	 * CORBACIMNameSpaceHelper.type() on the first call.
	 */
	public static TypeCode type() {
		if (_type == null)
			_type =
				ORB.init().create_sequence_tc(
					0,
					CORBACIMNameSpaceHelper.type());
		return _type;
	}

	public static void insert(Any _a, CORBACIMNameSpace[] _value) {
		OutputStream _out = _a.create_output_stream();
		write(_out, _value);
		_a.read_value(_out.create_input_stream(), type());
	}

	/**
	 * Throws BAD_OPERATION unless the Any's TypeCode equals this sequence TypeCode.
	 */
	public static CORBACIMNameSpace[] extract(Any _a) {
		if (!_a.type().equal(type()))
			throw new BAD_OPERATION();
		else
			return read(_a.create_input_stream());
	}

	public static String id() {
		return "IDL:com/sybase/management/CORBAWBEM/CORBACIMNameSpaceSeq:1.0";
	}

	public CORBACIMNameSpaceSeqHelper() {
	}
}
