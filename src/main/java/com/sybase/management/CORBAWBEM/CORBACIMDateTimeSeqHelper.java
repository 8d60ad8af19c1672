/*
 * Marshals arrays of CORBACIMDateTime as an unbounded CORBA sequence: a ulong count, then each
 * element in index order through CORBACIMDateTimeHelper. type() wraps that helper's struct
 * TypeCode once and caches it, and insert and extract build on write and read.
 */
package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class CORBACIMDateTimeSeqHelper
{

	public CORBACIMDateTimeSeqHelper()
	{
	}

	public static CORBACIMDateTime[] read(InputStream input)
	{
		// The array is sized from the count before any element is read; a count of 2 reads two
		// structs of one boolean and eight longs each.
		int length = input.read_ulong();
		CORBACIMDateTime value[] = new CORBACIMDateTime[length];
		for(int index = 0; index < length; index++)
			value[index] = CORBACIMDateTimeHelper.read(input);
		return value;
	}

	public static void write(OutputStream output, CORBACIMDateTime value[])
	{
		// Null goes out as an empty sequence, so a round trip yields a zero-length array rather
		// than null.
		if(value == null)
			value = new CORBACIMDateTime[0];
		output.write_ulong(value.length);
		int index = 0;
		while(index < value.length) 
		{
			CORBACIMDateTimeHelper.write(output, value[index]);
			index++;
		}
	}

	public static TypeCode type()
	{
		if(_type == null)
		{
			ORB orb = ORB.init();
			_type = orb.create_sequence_tc(0, com.sybase.management.CORBAWBEM.CORBACIMDateTimeHelper.type());
		}
		return _type;
	}

	public static void insert(Any any, CORBACIMDateTime value[])
	{
		org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
		write(out, value);
		any.read_value(out.create_input_stream(), type());
	}

	public static CORBACIMDateTime[] extract(Any any)
	{
		if(!any.type().equal(type()))
			throw new BAD_OPERATION();
		else
			return read(any.create_input_stream());
	}

	public static String id()
	{
		return "IDL:com/sybase/management/CORBAWBEM/CORBACIMDateTimeSeq:1.0";
	}

	public static TypeCode _type;
}
