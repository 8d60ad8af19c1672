/*
 * Holds an array of CORBACIMQualifier so that a qualifier sequence can be passed as an out or
 * inout CORBA argument. _read and _write go through CORBACIMQualifierSeqHelper, so a null value is
 * written as an empty sequence and reads back as a zero-length array.
 */
package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CORBACIMQualifierSeqHolder
	implements Streamable
{
    public CORBACIMQualifier value[];

    public CORBACIMQualifierSeqHolder()
    {
    }

    public CORBACIMQualifierSeqHolder(CORBACIMQualifier qualifiers[])
    {
        value = qualifiers;
    }

    public TypeCode _type()
    {
        return CORBACIMQualifierSeqHelper.type();
    }

    public void _read(InputStream inputstream)
    {
        value = CORBACIMQualifierSeqHelper.read(inputstream);
    }

    public void _write(OutputStream outputstream)
    {
        CORBACIMQualifierSeqHelper.write(outputstream, value);
    }
}
