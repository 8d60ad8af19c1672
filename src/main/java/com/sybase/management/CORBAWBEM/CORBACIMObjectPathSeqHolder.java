/*
 * Holds a CORBACIMObjectPath array in a public mutable field for out and inout CORBA parameters.
 * Each Streamable method delegates to CORBACIMObjectPathSeqHelper, so it shares that class's
 * encoding and TypeCode.
 */
package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

//
// IDL:com/sybase/management/CORBAWBEM/CORBACIMObjectPathSeq:1.0
//
public final class CORBACIMObjectPathSeqHolder implements Streamable
{
    public CORBACIMObjectPath[] value;

    public CORBACIMObjectPathSeqHolder()
    {
    }

    public CORBACIMObjectPathSeqHolder(CORBACIMObjectPath[] initial)
    {
        value = initial;
    }

    public TypeCode _type()
    {
        return CORBACIMObjectPathSeqHelper.type();
    }

    public void _read(InputStream istream)
    {
        // Replaces the whole array with the one just decoded, sized by the sequence's length
        // prefix.
        value = CORBACIMObjectPathSeqHelper.read(istream);
    }

    public void _write(OutputStream ostream)
    {
        CORBACIMObjectPathSeqHelper.write(ostream, value);
    }
}
