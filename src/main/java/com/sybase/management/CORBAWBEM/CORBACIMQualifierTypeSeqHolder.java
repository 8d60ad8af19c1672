/*
 * Holds an array of CORBACIMQualifierType so that a sequence of qualifier declarations can be
 * passed as an out or inout argument. Encoding is delegated to CORBACIMQualifierTypeSeqHelper, so
 * a null value goes out as an empty sequence and reads back as a zero-length array.
 */
package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CORBACIMQualifierTypeSeqHolder
	implements Streamable
{
    public CORBACIMQualifierType value[];

    public CORBACIMQualifierTypeSeqHolder()
    {
    }

    public CORBACIMQualifierTypeSeqHolder(CORBACIMQualifierType types[])
    {
        value = types;
    }

    public TypeCode _type()
    {
        return CORBACIMQualifierTypeSeqHelper.type();
    }

    public void _read(InputStream inputstream)
    {
        value = CORBACIMQualifierTypeSeqHelper.read(inputstream);
    }

    public void _write(OutputStream outputstream)
    {
        CORBACIMQualifierTypeSeqHelper.write(outputstream, value);
    }
}
