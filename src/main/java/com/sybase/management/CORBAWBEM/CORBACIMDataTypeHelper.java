/*
 * Marshals the one-field CORBACIMDataType struct as a single CORBA long and builds its TypeCode
 * for Any handling. read, write and the member list in type() agree on that one field. insert
 * writes into a stream the Any supplies and then loads it under type(), and extract checks that
 * TypeCode before reading back.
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

public abstract class CORBACIMDataTypeHelper
{

	public CORBACIMDataTypeHelper()
	{
	}

	public static CORBACIMDataType read(InputStream input)
	{
		CORBACIMDataType value = new CORBACIMDataType();
		value.dataType = input.read_long();
		return value;
	}

	public static void write(OutputStream output, CORBACIMDataType value)
	{
		// A null value is sent as a new CORBACIMDataType, so its int default of 0 goes on the
		// wire.
		if(value == null)
			value = new CORBACIMDataType();
		output.write_long(value.dataType);
	}

	public static String _idl()
	{
		return "com::sybase::management::CORBAWBEM::CORBACIMDataType";
	}

	public static TypeCode type()
	{
		// Created once and cached in the public static _type.
		if(_type == null)
		{
			ORB orb = ORB.init();
			TypeCode types[] = new TypeCode[1];
			StructMember struct[] = new StructMember[1];
			types[0] = orb.get_primitive_tc(TCKind.tk_long);
			struct[0] = new StructMember("dataType", types[0], null);
			_type = orb.create_struct_tc(com.sybase.management.CORBAWBEM.CORBACIMDataTypeHelper.id(), "CORBACIMDataType", struct);
		}
		return _type;
	}

	public static void insert(Any any, CORBACIMDataType value)
	{
		org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
		write(out, value);
		any.read_value(out.create_input_stream(), type());
	}

	public static CORBACIMDataType extract(Any any)
	{
		if(!any.type().equal(type()))
			throw new BAD_OPERATION();
		else
			return read(any.create_input_stream());
	}

	public static String id()
	{
		return "IDL:com/sybase/management/CORBAWBEM/CORBACIMDataType:1.0";
	}

	public static TypeCode _type;
}
