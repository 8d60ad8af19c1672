/*
 * Marshals the one-field CORBACIMFlavor struct as a single CORBA long and supplies its struct
 * TypeCode, built on first use and cached in _type. read and write move just that long. insert
 * fills a stream from the Any and loads it under type(), while extract rejects any Any whose
 * TypeCode is not equal to it before reading.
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

public abstract class CORBACIMFlavorHelper
{

	public CORBACIMFlavorHelper()
	{
	}

	public static CORBACIMFlavor read(InputStream input)
	{
		CORBACIMFlavor value = new CORBACIMFlavor();
		value.flavor = input.read_long();
		return value;
	}

	public static void write(OutputStream output, CORBACIMFlavor value)
	{
		// A null flavor is written as a fresh CORBACIMFlavor, so 0 goes out.
		if(value == null)
			value = new CORBACIMFlavor();
		output.write_long(value.flavor);
	}

	public static String _idl()
	{
		return "com::sybase::management::CORBAWBEM::CORBACIMFlavor";
	}

	public static TypeCode type()
	{
		if(_type == null)
		{
			ORB orb = ORB.init();
			TypeCode types[] = new TypeCode[1];
			StructMember struct[] = new StructMember[1];
			types[0] = orb.get_primitive_tc(TCKind.tk_long);
			struct[0] = new StructMember("flavor", types[0], null);
			// The single member matches the one long that read and write move.
			_type = orb.create_struct_tc(com.sybase.management.CORBAWBEM.CORBACIMFlavorHelper.id(), "CORBACIMFlavor", struct);
		}
		return _type;
	}

	public static void insert(Any any, CORBACIMFlavor value)
	{
		org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
		write(out, value);
		any.read_value(out.create_input_stream(), type());
	}

	public static CORBACIMFlavor extract(Any any)
	{
		if(!any.type().equal(type()))
			throw new BAD_OPERATION();
		else
			return read(any.create_input_stream());
	}

	public static String id()
	{
		return "IDL:com/sybase/management/CORBAWBEM/CORBACIMFlavor:1.0";
	}

	public static TypeCode _type;
}
