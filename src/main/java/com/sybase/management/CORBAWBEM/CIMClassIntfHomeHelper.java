/*
 * Converts CIMClassIntfHome references to and from CORBA streams and Any values. read takes the
 * unchecked path, wrapping every non-null reference in a CIMClassIntfHome_Stub with no remote type
 * query. narrow instead confirms the type and answers null on a mismatch. insert and extract go
 * through write and read and both compare against the TypeCode cached in _type by type().
 */
package com.sybase.management.CORBAWBEM;

// FileInfo CIM Components


abstract public class CIMClassIntfHomeHelper
{
	public static org.omg.CORBA.TypeCode _type;
	public static com.sybase.management.CORBAWBEM.CIMClassIntfHome read(org.omg.CORBA.portable.InputStream in)
	{
		return com.sybase.management.CORBAWBEM.CIMClassIntfHomeHelper.unchecked_narrow(in.read_Object());
	}
	public static void write(org.omg.CORBA.portable.OutputStream out, com.sybase.management.CORBAWBEM.CIMClassIntfHome value)
	{
		out.write_Object((org.omg.CORBA.Object)value);
	}
	public static com.sybase.management.CORBAWBEM.CIMClassIntfHome narrow(org.omg.CORBA.Object obj)
	{
		if (obj == null)
		{
			return null;
		}
		// Objects known by either the IDL id or the RMI-style id are narrowed; anything else
		// returns null.
		if (!obj._is_a(id()) && !obj._is_a("RMI:com.sybase.management.CORBAWBEM.CIMClassIntfHome:0000000000000000"))
		{
			return null;
		}

		// The reference must be a com.sybase.CORBA.ObjectRef, or the cast throws
		// ClassCastException.
		return new CIMClassIntfHome_Stub((com.sybase.CORBA.ObjectRef)obj);
	}
	public static com.sybase.management.CORBAWBEM.CIMClassIntfHome unchecked_narrow(org.omg.CORBA.Object obj)
	{
		if (obj == null)
		{
			return null;
		}

		return new CIMClassIntfHome_Stub((com.sybase.CORBA.ObjectRef)obj);
	}
	public static String _idl()
	{
		return "com::sybase::management::CORBAWBEM::CIMClassIntfHome";
	}
	public static org.omg.CORBA.TypeCode type()
	{
		// Created lazily on first use; later calls return the same TypeCode.
		if (_type == null)
		{
			org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
			_type = orb.create_interface_tc(id(), "CIMClassIntfHome");
		}
		return _type;
	}
	public static void insert(org.omg.CORBA.Any any, com.sybase.management.CORBAWBEM.CIMClassIntfHome value)
	{
		org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
		write(out, value);
		// The written bytes are read back into the Any, giving it both the value and the home
		// interface TypeCode.
		any.read_value(out.create_input_stream(), type());
	}
	public static com.sybase.management.CORBAWBEM.CIMClassIntfHome extract(org.omg.CORBA.Any any)
	{
		// A mismatched TypeCode throws BAD_OPERATION so a wrong Any is never read as a home.
		if (!any.type().equal(type()))
		{
			throw new org.omg.CORBA.BAD_OPERATION();
		}
		return read(any.create_input_stream());
	}
	public static String id()
	{
		return "IDL:com/sybase/management/CORBAWBEM/CIMClassIntfHome:1.0";
	}

}
