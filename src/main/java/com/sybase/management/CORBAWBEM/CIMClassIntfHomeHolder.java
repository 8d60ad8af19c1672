/*
 * Lets a CIMClassIntfHome reference travel as a CORBA out or inout argument, with
 * CIMClassIntfHomeHelper doing the reading, the writing and the TypeCode for its value field.
 */
package com.sybase.management.CORBAWBEM;

// FileInfo CIM Components


final public class CIMClassIntfHomeHolder implements org.omg.CORBA.portable.Streamable
{
	public com.sybase.management.CORBAWBEM.CIMClassIntfHome value;
	public CIMClassIntfHomeHolder()
	{
	}
	public CIMClassIntfHomeHolder(final com.sybase.management.CORBAWBEM.CIMClassIntfHome value)
	{
		this.value = value;
	}
	public org.omg.CORBA.TypeCode _type()
	{
		return com.sybase.management.CORBAWBEM.CIMClassIntfHomeHelper.type();
	}
	public void _read(final org.omg.CORBA.portable.InputStream in)
	{
		// Overwrites value with a stub for the reference read, or with null.
		value = com.sybase.management.CORBAWBEM.CIMClassIntfHomeHelper.read(in);
	}
	public void _write(final org.omg.CORBA.portable.OutputStream out)
	{
		com.sybase.management.CORBAWBEM.CIMClassIntfHomeHelper.write(out, value);
	}
}
