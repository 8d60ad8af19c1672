/*
 * Holds a CORBACIMProperty array in a public mutable field for out and inout CORBA parameters.
 * _read, _write and _type all delegate to CORBACIMPropertySeqHelper.
 */
package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

//
// IDL:com/sybase/management/CORBAWBEM/CORBACIMPropertySeq:1.0
//
public final class CORBACIMPropertySeqHolder implements Streamable
{
    public CORBACIMProperty[] value;

    public CORBACIMPropertySeqHolder()
    {
    }

    public CORBACIMPropertySeqHolder(CORBACIMProperty[] initial)
    {
        value = initial;
    }

    public TypeCode _type()
    {
        return CORBACIMPropertySeqHelper.type();
    }

    public void _read(InputStream istream)
    {
        // Replaces the array with a newly decoded one whose length comes from the stream's prefix.
        value = CORBACIMPropertySeqHelper.read(istream);
    }

    public void _write(OutputStream ostream)
    {
        CORBACIMPropertySeqHelper.write(ostream, value);
    }
}
