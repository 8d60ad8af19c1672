/*
 * Holds one CORBACIMQualifier so that CORBA stubs can pass it as an out or inout argument.
 * Reading, writing and type lookup are all delegated to CORBACIMQualifierHelper, so this class
 * adds no encoding of its own.
 */
package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CORBACIMQualifierHolder
	implements Streamable
{
    public CORBACIMQualifier value;

    public CORBACIMQualifierHolder()
    {
    }

    public CORBACIMQualifierHolder(CORBACIMQualifier qualifier)
    {
        value = qualifier;
    }

    public TypeCode _type()
    {
        return CORBACIMQualifierHelper.type();
    }

    public void _read(InputStream inputstream)
    {
        // Replaces whatever value held before with a freshly decoded qualifier.
        value = CORBACIMQualifierHelper.read(inputstream);
    }

    public void _write(OutputStream outputstream)
    {
        CORBACIMQualifierHelper.write(outputstream, value);
    }
}
