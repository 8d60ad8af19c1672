/*
 * Encodes and decodes CORBACIMInstance as a CORBA struct of five members in a fixed order: name,
 * owningClassName, the properties sequence, the qualifiers sequence and aliasName. read and write
 * walk the members in that order and pass the two arrays to their sequence helpers. type() builds
 * a struct TypeCode listing the same members in the same order. insert and extract carry a value
 * through an Any, and extract checks the Any's TypeCode first.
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
 * Represents the helper class for <B><I>CORBACIMInstance</I></B>.
 * @sp.description
 * Helper class for <B><I>CORBACIMInstance</I></B>
 * @see CORBACIMInstance
 */
public abstract class CORBACIMInstanceHelper {
	public static TypeCode _type;

	/**
	 * Reads fields in exactly the order write emits them. Reordering either side, or the TypeCode
	 * members, would misalign every field that follows.
	 */
	public static CORBACIMInstance read(InputStream _in) {
		CORBACIMInstance _output = new CORBACIMInstance();
		_output.name = _in.read_string();
		_output.owningClassName = _in.read_string();
		_output.properties =
			CORBACIMPropertySeqHelper.read(_in);
		_output.qualifiers =
			CORBACIMQualifierSeqHelper.read(_in);
		_output.aliasName = _in.read_string();
		return _output;
	}

	public static void write(OutputStream _out, CORBACIMInstance _value) {
		// A null instance is written as a default-constructed one, so the stream still holds all
		// five members and read on the other side stays aligned.
		if (_value == null) {
			_value = new CORBACIMInstance();
		}
		_out.write_string(_value.name);
		_out.write_string(_value.owningClassName);
		CORBACIMPropertySeqHelper.write(_out, _value.properties);
		CORBACIMQualifierSeqHelper.write(_out, _value.qualifiers);
		_out.write_string(_value.aliasName);
	}

	public static String _idl() {
		return "com::sybase::management::CORBAWBEM::CORBACIMInstance";
	}

	/**
	 * Built once and cached in _type. The first call also runs type() on the property and
	 * qualifier sequence helpers to obtain the member TypeCodes.
	 */
	public static TypeCode type() {
		if (_type == null) {
			ORB _orb = ORB.init();
			StructMember[] _members = new StructMember[5];
			_members[0] =
				new StructMember(
					"name",
					_orb.get_primitive_tc(TCKind.tk_string),
					null);
			_members[1] =
				new StructMember(
					"owningClassName",
					_orb.get_primitive_tc(TCKind.tk_string),
					null);
			_members[2] =
				new StructMember(
					"properties",
					CORBACIMPropertySeqHelper.type(),
					null);
			_members[3] =
				new StructMember(
					"qualifiers",
					CORBACIMQualifierSeqHelper.type(),
					null);
			_members[4] =
				new StructMember(
					"aliasName",
					_orb.get_primitive_tc(TCKind.tk_string),
					null);
			_type =
				_orb.create_struct_tc(id(), "CORBACIMInstance", _members);
		}
		return _type;
	}

	public static void insert(Any _a, CORBACIMInstance _value) {
		OutputStream _out = _a.create_output_stream();
		write(_out, _value);
		_a.read_value(_out.create_input_stream(), type());
	}

	/**
	 * Throws BAD_OPERATION unless the Any's TypeCode equals this struct's TypeCode, so an Any
	 * holding another type is never decoded as an instance.
	 */
	public static CORBACIMInstance extract(Any _a) {
		if (!_a.type().equal(type()))
			throw new BAD_OPERATION();
		else
			return read(_a.create_input_stream());
	}

	public static String id() {
		return "IDL:com/sybase/management/CORBAWBEM/CORBACIMInstance:1.0";
	}

	public CORBACIMInstanceHelper() {
	}
}
