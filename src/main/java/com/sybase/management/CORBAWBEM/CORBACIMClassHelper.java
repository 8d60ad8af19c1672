/*
 * Marshals a CORBACIMClass struct to and from CORBA streams and Any values, and describes it with
 * a TypeCode. read and write must visit the seven fields in one shared order: two strings, then
 * the qualifier, property and method sequences through their own helpers, then two booleans. The
 * stream carries no field names, so this order is the only thing that lines the fields up. insert
 * and extract are built on write and read, and type() builds the struct TypeCode once, caches it
 * in _type and reuses the sequence helpers' TypeCodes for the nested fields.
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

public abstract class CORBACIMClassHelper
{

	public CORBACIMClassHelper()
	{
	}

	/**
	 * Rebuilds a class from the stream in wire order; reordering these reads without the same
	 * change in write and type() would misread every later field.
	 */
	public static CORBACIMClass read(InputStream input)
	{
		CORBACIMClass value = new CORBACIMClass();
		value.name = input.read_string();
		value.parentClassName = input.read_string();
		value.qualifiers = CORBACIMQualifierSeqHelper.read(input);
		value.properties = CORBACIMPropertySeqHelper.read(input);
		value.methods = CORBACIMMethodSeqHelper.read(input);
		value.isAssociation = input.read_boolean();
		value.isKeyed = input.read_boolean();
		return value;
	}

	public static void write(OutputStream output, CORBACIMClass value)
	{
		// A null argument is marshalled as a freshly constructed CORBACIMClass, so a record is
		// still written.
		if(value == null)
			value = new CORBACIMClass();
		output.write_string(value.name);
		output.write_string(value.parentClassName);
		CORBACIMQualifierSeqHelper.write(output, value.qualifiers);
		CORBACIMPropertySeqHelper.write(output, value.properties);
		CORBACIMMethodSeqHelper.write(output, value.methods);
		output.write_boolean(value.isAssociation);
		output.write_boolean(value.isKeyed);
	}

	public static String _idl()
	{
		return "com::sybase::management::CORBAWBEM::CORBACIMClass";
	}

	public static TypeCode type()
	{
		// Built on the first call and kept in the shared static _type; later calls return the same
		// TypeCode object.
		if(_type == null)
		{
			ORB orb = ORB.init();
			TypeCode types[] = new TypeCode[7];
			StructMember struct[] = new StructMember[7];
			types[0] = orb.get_primitive_tc(TCKind.tk_string);
			struct[0] = new StructMember("name", types[0], null);
			types[1] = orb.get_primitive_tc(TCKind.tk_string);
			struct[1] = new StructMember("parentClassName", types[1], null);
			types[2] = CORBACIMQualifierSeqHelper.type();
			struct[2] = new StructMember("qualifiers", types[2], null);
			types[3] = CORBACIMPropertySeqHelper.type();
			struct[3] = new StructMember("properties", types[3], null);
			types[4] = CORBACIMMethodSeqHelper.type();
			struct[4] = new StructMember("methods", types[4], null);
			types[5] = orb.get_primitive_tc(TCKind.tk_boolean);
			struct[5] = new StructMember("isAssociation", types[5], null);
			types[6] = orb.get_primitive_tc(TCKind.tk_boolean);
			struct[6] = new StructMember("isKeyed", types[6], null);
			// Member order in struct must match the read and write order; the repository id comes
			// from id().
			_type = orb.create_struct_tc(com.sybase.management.CORBAWBEM.CORBACIMClassHelper.id(), "CORBACIMClass", struct);
		}
		return _type;
	}

	public static void insert(Any any, CORBACIMClass value)
	{
		org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
		write(out, value);
		any.read_value(out.create_input_stream(), type());
	}

	public static CORBACIMClass extract(Any any)
	{
		// Compares TypeCodes with equal and throws BAD_OPERATION when the Any holds some other
		// type, instead of reading its bytes as a class.
		if(!any.type().equal(type()))
			throw new BAD_OPERATION();
		else
			return read(any.create_input_stream());
	}

	public static String id()
	{
		return "IDL:com/sybase/management/CORBAWBEM/CORBACIMClass:1.0";
	}

	public static TypeCode _type;
}
