/*
 * Converts CIMClassIntf references to and from CORBA streams and Any values. read goes through
 * unchecked_narrow, which wraps any non-null reference in a CIMClassIntf_Stub without asking the
 * remote object its type. narrow asks first and returns null on a mismatch. insert and extract
 * reuse write and read, and both rely on the TypeCode that type() builds once and keeps in _type.
 */
package com.sybase.management.CORBAWBEM;

// FileInfo CIM Components


abstract public class CIMClassIntfHelper
{
	public static org.omg.CORBA.TypeCode _type;
	public static com.sybase.management.CORBAWBEM.CIMClassIntf read(org.omg.CORBA.portable.InputStream in)
	{
		return com.sybase.management.CORBAWBEM.CIMClassIntfHelper.unchecked_narrow(in.read_Object());
	}
	public static void write(org.omg.CORBA.portable.OutputStream out, com.sybase.management.CORBAWBEM.CIMClassIntf value)
	{
		out.write_Object((org.omg.CORBA.Object)value);
	}
	public static com.sybase.management.CORBAWBEM.CIMClassIntf narrow(org.omg.CORBA.Object obj)
	{
		if (obj == null)
		{
			return null;
		}
		// Either the IDL id or the RMI-style id is accepted, so objects exported under either
		// naming narrow; any other type gives null rather than an exception.
		if (!obj._is_a(id()) && !obj._is_a("RMI:com.sybase.management.CORBAWBEM.CIMClassIntf:0000000000000000"))
		{
			return null;
		}

		// The cast requires the ORB's reference to be a com.sybase.CORBA.ObjectRef; any other
		// implementation raises ClassCastException.
		return new CIMClassIntf_Stub((com.sybase.CORBA.ObjectRef)obj);
	}
	public static com.sybase.management.CORBAWBEM.CIMClassIntf unchecked_narrow(org.omg.CORBA.Object obj)
	{
		if (obj == null)
		{
			return null;
		}

		return new CIMClassIntf_Stub((com.sybase.CORBA.ObjectRef)obj);
	}
	public static String _idl()
	{
		return "com::sybase::management::CORBAWBEM::CIMClassIntf";
	}
	public static org.omg.CORBA.TypeCode type()
	{
		// Built on the first call and reused by every later call, including each insert and
		// extract.
		if (_type == null)
		{
			org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
			_type = orb.create_interface_tc(id(), "CIMClassIntf");
		}
		return _type;
	}
	public static void insert(org.omg.CORBA.Any any, com.sybase.management.CORBAWBEM.CIMClassIntf value)
	{
		org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
		write(out, value);
		// Reading the marshalled reference back into the Any sets its value and its TypeCode
		// together.
		any.read_value(out.create_input_stream(), type());
	}
	public static com.sybase.management.CORBAWBEM.CIMClassIntf extract(org.omg.CORBA.Any any)
	{
		// An Any holding any other type is refused with BAD_OPERATION before anything is read.
		if (!any.type().equal(type()))
		{
			throw new org.omg.CORBA.BAD_OPERATION();
		}
		return read(any.create_input_stream());
	}
	public static String id()
	{
		return "IDL:com/sybase/management/CORBAWBEM/CIMClassIntf:1.0";
	}

}
