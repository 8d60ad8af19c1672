/*
 * Carries a CIMClassIntf reference as a CORBA out or inout argument, handing the marshalling of
 * value to CIMClassIntfHelper read and write and reporting that helper's TypeCode.
 */
package com.sybase.management.CORBAWBEM;

// FileInfo CIM Components


final public class CIMClassIntfHolder implements org.omg.CORBA.portable.Streamable
{
	public com.sybase.management.CORBAWBEM.CIMClassIntf value;
	public CIMClassIntfHolder()
	{
	}
	public CIMClassIntfHolder(final com.sybase.management.CORBAWBEM.CIMClassIntf value)
	{
		this.value = value;
	}
	public org.omg.CORBA.TypeCode _type()
	{
		return com.sybase.management.CORBAWBEM.CIMClassIntfHelper.type();
	}
	public void _read(final org.omg.CORBA.portable.InputStream in)
	{
		// Replaces value with a stub for the reference just read, or with null.
		value = com.sybase.management.CORBAWBEM.CIMClassIntfHelper.read(in);
	}
	public void _write(final org.omg.CORBA.portable.OutputStream out)
	{
		com.sybase.management.CORBAWBEM.CIMClassIntfHelper.write(out, value);
	}
}
