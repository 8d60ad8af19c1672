/*
 * Wraps a CORBACIMObjectPath in a mutable public field so it can be passed as an out or inout
 * CORBA argument. _read, _write and _type all delegate to CORBACIMObjectPathHelper, so the holder
 * uses the same encoding and cached TypeCode.
 */
package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

//
// IDL:com/sybase/management/CORBAWBEM/CORBACIMObjectPath:1.0
//
public final class CORBACIMObjectPathHolder implements Streamable
{
    public CORBACIMObjectPath value;

    public CORBACIMObjectPathHolder()
    {
    }

    public CORBACIMObjectPathHolder(CORBACIMObjectPath initial)
    {
        value = initial;
    }

    public TypeCode _type()
    {
        return CORBACIMObjectPathHelper.type();
    }

    public void _read(InputStream istream)
    {
        // Replaces value with a newly decoded struct instead of filling in the existing object.
        value = CORBACIMObjectPathHelper.read(istream);
    }

    public void _write(OutputStream ostream)
    {
        CORBACIMObjectPathHelper.write(ostream, value);
    }
}
