/*
 * Marshals arrays of CORBACIMClass as an unbounded CORBA sequence: a length word, then each
 * element through CORBACIMClassHelper. The sequence TypeCode wraps the element TypeCode and is
 * cached in _type on first use, and insert and extract round-trip through write and read.
 */
package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class CORBACIMClassSeqHelper
{

	public CORBACIMClassSeqHelper()
	{
	}

	public static CORBACIMClass[] read(InputStream input)
	{
		// The count comes first; for example a length of 3 makes the loop call the element reader
		// three times in a row.
		int length = input.read_ulong();
		CORBACIMClass value[] = new CORBACIMClass[length];
		for(int index = 0; index < length; index++)
			value[index] = CORBACIMClassHelper.read(input);
		return value;
	}

	public static void write(OutputStream output, CORBACIMClass value[])
	{
		// A null array goes out as length 0, which read turns back into an empty array, not null.
		if(value == null)
			value = new CORBACIMClass[0];
		output.write_ulong(value.length);
		int index = 0;
		while(index < value.length) 
		{
			CORBACIMClassHelper.write(output, value[index]);
			index++;
		}
	}

	public static TypeCode type()
	{
		if(_type == null)
		{
			ORB orb = ORB.init();
			// Bound 0 marks the sequence as unbounded.
			_type = orb.create_sequence_tc(0, com.sybase.management.CORBAWBEM.CORBACIMClassHelper.type());
		}
		return _type;
	}

	public static void insert(Any any, CORBACIMClass value[])
	{
		org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
		write(out, value);
		any.read_value(out.create_input_stream(), type());
	}

	public static CORBACIMClass[] extract(Any any)
	{
		if(!any.type().equal(type()))
			throw new BAD_OPERATION();
		else
			return read(any.create_input_stream());
	}

	public static String id()
	{
		return "IDL:com/sybase/management/CORBAWBEM/CORBACIMClassSeq:1.0";
	}

	public static TypeCode _type;
}
