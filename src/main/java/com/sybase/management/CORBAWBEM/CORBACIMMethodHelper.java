/*
 * Encodes and decodes CORBACIMMethod as a CORBA struct of seven members in a fixed order: name,
 * returnDataType, the qualifiers sequence, the parameters sequence, originClass, overridingMethod
 * and the propagated boolean. read and write follow that order, passing the data type and both
 * arrays to their own helpers. type() describes the same members in the same order and caches the
 * result in _type. insert and extract use that TypeCode to move a method through an Any.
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
 * Represents the helper class for <B><I>CORBACIMMethod</I></B>.
 * @sp.description
 * Helper class for <B><I>CORBACIMMethod</I></B>
 * @see CORBACIMMethod
 */
public abstract class CORBACIMMethodHelper {
	public static TypeCode _type;

	/**
	 * Reads members in the same order write emits them. Changing the order on one side only would
	 * shift every later field, for example reading originClass bytes as part of the parameters
	 * sequence.
	 */
	public static CORBACIMMethod read(InputStream _in) {
		CORBACIMMethod _output = new CORBACIMMethod();
		_output.name = _in.read_string();
		_output.returnDataType = CORBACIMDataTypeHelper.read(_in);
		_output.qualifiers =
			CORBACIMQualifierSeqHelper.read(_in);
		_output.parameters =
			CORBACIMParameterSeqHelper.read(_in);
		_output.originClass = _in.read_string();
		_output.overridingMethod = _in.read_string();
		_output.propagated = _in.read_boolean();
		return _output;
	}

	public static void write(OutputStream _out, CORBACIMMethod _value) {
		// A null method is written as a default-constructed one, so propagated goes out as false
		// and the stream keeps all seven members.
		if (_value == null) {
			_value = new CORBACIMMethod();
		}
		_out.write_string(_value.name);
		CORBACIMDataTypeHelper.write(_out, _value.returnDataType);
		CORBACIMQualifierSeqHelper.write(_out, _value.qualifiers);
		CORBACIMParameterSeqHelper.write(_out, _value.parameters);
		_out.write_string(_value.originClass);
		_out.write_string(_value.overridingMethod);
		_out.write_boolean(_value.propagated);
	}

	/**
	 * Returns the scoped IDL name with :: separators, while id() gives the repository ID form that
	 * the TypeCode uses.
	 */
	public static String _idl() {
		return "com::sybase::management::CORBAWBEM::CORBACIMMethod";
	}

	/**
	 * Built once and cached in _type. The first call also runs type() on the data type, qualifier
	 * sequence and parameter sequence helpers.
	 */
	public static TypeCode type() {
		if (_type == null) {
			ORB _orb = ORB.init();
			StructMember[] _members = new StructMember[7];
			_members[0] =
				new StructMember(
					"name",
					_orb.get_primitive_tc(TCKind.tk_string),
					null);
			_members[1] =
				new StructMember(
					"returnDataType",
					CORBACIMDataTypeHelper.type(),
					null);
			_members[2] =
				new StructMember(
					"qualifiers",
					CORBACIMQualifierSeqHelper.type(),
					null);
			_members[3] =
				new StructMember(
					"parameters",
					CORBACIMParameterSeqHelper.type(),
					null);
			_members[4] =
				new StructMember(
					"originClass",
					_orb.get_primitive_tc(TCKind.tk_string),
					null);
			_members[5] =
				new StructMember(
					"overridingMethod",
					_orb.get_primitive_tc(TCKind.tk_string),
					null);
			_members[6] =
				new StructMember(
					"propagated",
					_orb.get_primitive_tc(TCKind.tk_boolean),
					null);
			// The struct TypeCode carries id() as its repository ID, and it is this TypeCode that
			// extract compares against an Any's type.
			_type = _orb.create_struct_tc(id(), "CORBACIMMethod", _members);
		}
		return _type;
	}

	public static void insert(Any _a, CORBACIMMethod _value) {
		OutputStream _out = _a.create_output_stream();
		write(_out, _value);
		_a.read_value(_out.create_input_stream(), type());
	}

	/**
	 * Throws BAD_OPERATION when the Any holds a type other than this struct, and decodes
	 * otherwise.
	 */
	public static CORBACIMMethod extract(Any _a) {
		if (!_a.type().equal(type()))
			throw new BAD_OPERATION();
		else
			return read(_a.create_input_stream());
	}

	public static String id() {
		return "IDL:com/sybase/management/CORBAWBEM/CORBACIMMethod:1.0";
	}

	public CORBACIMMethodHelper() {
	}
}
