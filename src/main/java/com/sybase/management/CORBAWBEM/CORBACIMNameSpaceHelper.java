/*
 * Encodes and decodes CORBACIMNameSpace as a CORBA struct of two strings, nameSpace followed by
 * hostName. read and write keep that order, and type() builds a struct TypeCode with the same two
 * members and caches it in _type. insert writes a value into an Any under that TypeCode, and
 * extract checks the TypeCode before reading the value back.
 */
package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/** 
 * Represents the helper class for <B><I>CORBACIMNameSpace</I></B>.
 * @sp.description
 * Helper class for <B><I>CORBACIMNameSpace</I></B>
 * @see CORBACIMNameSpace
 */
public abstract class CORBACIMNameSpaceHelper {
	public static TypeCode _type;

	/**
	 * Reads nameSpace before hostName, the same order write uses. Swapping one side would exchange
	 * the two values.
	 */
	public static CORBACIMNameSpace read(InputStream _in) {
		CORBACIMNameSpace _output = new CORBACIMNameSpace();
		_output.nameSpace = _in.read_string();
		_output.hostName = _in.read_string();
		return _output;
	}

	public static void write(OutputStream _out, CORBACIMNameSpace _value) {
		// A null value is written as a default-constructed CORBACIMNameSpace, so both string slots
		// are still emitted.
		if (_value == null) {
			_value = new CORBACIMNameSpace();
		}
		_out.write_string(_value.nameSpace);
		_out.write_string(_value.hostName);
	}

	public static String _idl() {
		return "com::sybase::management::CORBAWBEM::CORBACIMNameSpace";
	}

	/**
	 * Built once and cached in _type. Both members use the primitive string TypeCode.
	 */
	public static TypeCode type() {
		if (_type == null) {
			ORB _orb = ORB.init();
			StructMember[] _members = new StructMember[2];
			_members[0] =
				new StructMember(
					"nameSpace",
					_orb.get_primitive_tc(TCKind.tk_string),
					null);
			_members[1] =
				new StructMember(
					"hostName",
					_orb.get_primitive_tc(TCKind.tk_string),
					null);
			_type =
				_orb.create_struct_tc(id(), "CORBACIMNameSpace", _members);
		}
		return _type;
	}

	/**
	 * Writes the value into a stream obtained from the Any, then read_value loads those bytes back
	 * into the Any together with type(), so the Any ends up holding both the value and its
	 * TypeCode.
	 */
	public static void insert(Any _a, CORBACIMNameSpace _value) {
		OutputStream _out = _a.create_output_stream();
		write(_out, _value);
		_a.read_value(_out.create_input_stream(), type());
	}

	/**
	 * Throws BAD_OPERATION unless the Any's TypeCode equals this struct's TypeCode, and decodes
	 * otherwise.
	 */
	public static CORBACIMNameSpace extract(Any _a) {
		if (!_a.type().equal(type()))
			throw new BAD_OPERATION();
		else
			return read(_a.create_input_stream());
	}

	public static String id() {
		return "IDL:com/sybase/management/CORBAWBEM/CORBACIMNameSpace:1.0";
	}

	public CORBACIMNameSpaceHelper() {
	}
}
