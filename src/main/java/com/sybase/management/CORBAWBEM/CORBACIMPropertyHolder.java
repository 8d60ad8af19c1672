/*
 * Wraps a CORBACIMProperty in a mutable public field so it can be passed as an out or inout CORBA
 * argument. The Streamable methods forward to CORBACIMPropertyHelper for both encoding and
 * TypeCode.
 */
package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

//
// IDL:com/sybase/management/CORBAWBEM/CORBACIMProperty:1.0
//
public final class CORBACIMPropertyHolder implements Streamable
{
    public CORBACIMProperty value;

    public CORBACIMPropertyHolder()
    {
    }

    public CORBACIMPropertyHolder(CORBACIMProperty initial)
    {
        value = initial;
    }

    public TypeCode _type()
    {
        return CORBACIMPropertyHelper.type();
    }

    public void _read(InputStream istream)
    {
        // Replaces value with the newly decoded struct rather than updating the old one.
        value = CORBACIMPropertyHelper.read(istream);
    }

    public void _write(OutputStream ostream)
    {
        CORBACIMPropertyHelper.write(ostream, value);
    }
}
