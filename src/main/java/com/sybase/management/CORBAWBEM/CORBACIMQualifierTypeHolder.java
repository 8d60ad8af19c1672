/*
 * Holds one CORBACIMQualifierType so that stubs can pass it as an out or inout CORBA argument. All
 * marshalling and the type code come from CORBACIMQualifierTypeHelper, and _read replaces the held
 * value with a newly decoded one.
 */
package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CORBACIMQualifierTypeHolder
	implements Streamable
{
    public CORBACIMQualifierType value;

    public CORBACIMQualifierTypeHolder()
    {
    }

    public CORBACIMQualifierTypeHolder(CORBACIMQualifierType qualifierType)
    {
        value = qualifierType;
    }

    public TypeCode _type()
    {
        return CORBACIMQualifierTypeHelper.type();
    }

    public void _read(InputStream inputstream)
    {
        value = CORBACIMQualifierTypeHelper.read(inputstream);
    }

    public void _write(OutputStream outputstream)
    {
        CORBACIMQualifierTypeHelper.write(outputstream, value);
    }
}
