/*
 * Carries a CORBACIMParameter array in a mutable public field for out and inout CORBA parameters.
 * All three Streamable methods forward to CORBACIMParameterSeqHelper.
 */
package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

//
// IDL:com/sybase/management/CORBAWBEM/CORBACIMParameterSeq:1.0
//
public final class CORBACIMParameterSeqHolder implements Streamable
{
    public CORBACIMParameter[] value;

    public CORBACIMParameterSeqHolder()
    {
    }

    public CORBACIMParameterSeqHolder(CORBACIMParameter[] initial)
    {
        value = initial;
    }

    public TypeCode _type()
    {
        return CORBACIMParameterSeqHelper.type();
    }

    public void _read(InputStream istream)
    {
        // Replaces the held array with a new one sized by the decoded length prefix.
        value = CORBACIMParameterSeqHelper.read(istream);
    }

    public void _write(OutputStream ostream)
    {
        CORBACIMParameterSeqHelper.write(ostream, value);
    }
}
