/*
 * Marshals CORBACIMDateTime as a boolean followed by eight CORBA longs, and supplies the matching
 * struct TypeCode and the Any insertion and extraction. The order interval, year, month, day,
 * hours, mins, secs, micros, offset is shared by read, write and type(). A stream holds only raw
 * values, so changing the order in one place makes the others read fields into the wrong slots.
 * The TypeCode is built lazily and cached in _type, and extract refuses any Any whose TypeCode
 * differs.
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

public abstract class CORBACIMDateTimeHelper
{

	public CORBACIMDateTimeHelper()
	{
	}

	/**
	 * Reads the flag, then the eight longs; values are copied through without range checks, so for
	 * example a month of 13 arrives as 13.
	 */
	public static CORBACIMDateTime read(InputStream input)
	{
		CORBACIMDateTime value = new CORBACIMDateTime();
		value.interval = input.read_boolean();
		value.year = input.read_long();
		value.month = input.read_long();
		value.day = input.read_long();
		value.hours = input.read_long();
		value.mins = input.read_long();
		value.secs = input.read_long();
		value.micros = input.read_long();
		value.offset = input.read_long();
		return value;
	}

	public static void write(OutputStream output, CORBACIMDateTime value)
	{
		// A null argument is replaced by a new instance, which writes false followed by eight
		// zeros.
		if(value == null)
			value = new CORBACIMDateTime();
		output.write_boolean(value.interval);
		output.write_long(value.year);
		output.write_long(value.month);
		output.write_long(value.day);
		output.write_long(value.hours);
		output.write_long(value.mins);
		output.write_long(value.secs);
		output.write_long(value.micros);
		output.write_long(value.offset);
	}

	public static String _idl()
	{
		return "com::sybase::management::CORBAWBEM::CORBACIMDateTime";
	}

	public static TypeCode type()
	{
		if(_type == null)
		{
			ORB orb = ORB.init();
			// Nine members, one per field, in the same order as read and write.
			TypeCode types[] = new TypeCode[9];
			StructMember struct[] = new StructMember[9];
			types[0] = orb.get_primitive_tc(TCKind.tk_boolean);
			struct[0] = new StructMember("interval", types[0], null);
			types[1] = orb.get_primitive_tc(TCKind.tk_long);
			struct[1] = new StructMember("year", types[1], null);
			types[2] = orb.get_primitive_tc(TCKind.tk_long);
			struct[2] = new StructMember("month", types[2], null);
			types[3] = orb.get_primitive_tc(TCKind.tk_long);
			struct[3] = new StructMember("day", types[3], null);
			types[4] = orb.get_primitive_tc(TCKind.tk_long);
			struct[4] = new StructMember("hours", types[4], null);
			types[5] = orb.get_primitive_tc(TCKind.tk_long);
			struct[5] = new StructMember("mins", types[5], null);
			types[6] = orb.get_primitive_tc(TCKind.tk_long);
			struct[6] = new StructMember("secs", types[6], null);
			types[7] = orb.get_primitive_tc(TCKind.tk_long);
			struct[7] = new StructMember("micros", types[7], null);
			types[8] = orb.get_primitive_tc(TCKind.tk_long);
			struct[8] = new StructMember("offset", types[8], null);
			_type = orb.create_struct_tc(com.sybase.management.CORBAWBEM.CORBACIMDateTimeHelper.id(), "CORBACIMDateTime", struct);
		}
		return _type;
	}

	public static void insert(Any any, CORBACIMDateTime value)
	{
		org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
		write(out, value);
		any.read_value(out.create_input_stream(), type());
	}

	public static CORBACIMDateTime extract(Any any)
	{
		// Throws BAD_OPERATION when the Any holds any other TypeCode.
		if(!any.type().equal(type()))
			throw new BAD_OPERATION();
		else
			return read(any.create_input_stream());
	}

	public static String id()
	{
		return "IDL:com/sybase/management/CORBAWBEM/CORBACIMDateTime:1.0";
	}

	public static TypeCode _type;
}
