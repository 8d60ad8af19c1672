/*
 * Marshals CORBACIMException as two strings, id then context, and describes it with an exception
 * TypeCode rather than a struct one. read builds a new exception and fills both fields in that
 * order, write emits them in the same order, and type() lists them as members. insert and extract
 * reuse write and read through an Any, with extract checking the TypeCode first.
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

public abstract class CORBACIMExceptionHelper
{

	public CORBACIMExceptionHelper()
	{
	}

	public static CORBACIMException read(InputStream input)
	{
		CORBACIMException value = new CORBACIMException();
		value.id = input.read_string();
		value.context = input.read_string();
		return value;
	}

	/**
	 * Callers must pass a non-null exception; unlike read, no default object is created here.
	 */
	public static void write(OutputStream output, CORBACIMException value)
	{
		output.write_string(value.id);
		output.write_string(value.context);
	}

	public static TypeCode type()
	{
		if(_type == null)
		{
			ORB orb = ORB.init();
			TypeCode types[] = new TypeCode[2];
			StructMember struct[] = new StructMember[2];
			types[0] = orb.get_primitive_tc(TCKind.tk_string);
			struct[0] = new StructMember("id", types[0], null);
			types[1] = orb.get_primitive_tc(TCKind.tk_string);
			struct[1] = new StructMember("context", types[1], null);
			// Built with create_exception_tc rather than create_struct_tc, so the TypeCode's kind
			// is exception.
			_type = orb.create_exception_tc(com.sybase.management.CORBAWBEM.CORBACIMExceptionHelper.id(), "CORBACIMException", struct);
		}
		return _type;
	}

	public static void insert(Any any, CORBACIMException value)
	{
		org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
		write(out, value);
		any.read_value(out.create_input_stream(), type());
	}

	public static CORBACIMException extract(Any any)
	{
		if(!any.type().equal(type()))
			throw new BAD_OPERATION();
		else
			return read(any.create_input_stream());
	}

	public static String id()
	{
		return "IDL:com/sybase/management/CORBAWBEM/CORBACIMException:1.0";
	}

	public static TypeCode _type;
}
