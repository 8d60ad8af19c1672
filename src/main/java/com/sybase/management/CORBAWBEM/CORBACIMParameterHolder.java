/*
 * Wraps a CORBACIMParameter in a mutable public field so it can be used as an out or inout CORBA
 * argument. The _read, _write and _type methods all forward to CORBACIMParameterHelper and use its
 * encoding and cached TypeCode.
 */
package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

//
// IDL:com/sybase/management/CORBAWBEM/CORBACIMParameter:1.0
//
public final class CORBACIMParameterHolder implements Streamable
{
    public CORBACIMParameter value;

    public CORBACIMParameterHolder()
    {
    }

    public CORBACIMParameterHolder(CORBACIMParameter initial)
    {
        value = initial;
    }

    public TypeCode _type()
    {
        return CORBACIMParameterHelper.type();
    }

    public void _read(InputStream istream)
    {
        // Swaps in a newly decoded struct; the previous value object is not modified.
        value = CORBACIMParameterHelper.read(istream);
    }

    public void _write(OutputStream ostream)
    {
        CORBACIMParameterHelper.write(ostream, value);
    }
}
