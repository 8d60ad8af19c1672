/*
 * Holds one CORBACIMScope so that it can be passed as an out or inout CORBA argument. _read,
 * _write and _type all go through CORBACIMScopeHelper, so a null value is written as a scope of 0.
 */
package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CORBACIMScopeHolder
	implements Streamable
{
    public CORBACIMScope value;

    public CORBACIMScopeHolder()
    {
    }

    public CORBACIMScopeHolder(CORBACIMScope scope)
    {
        value = scope;
    }

    public TypeCode _type()
    {
        return CORBACIMScopeHelper.type();
    }

    public void _read(InputStream inputstream)
    {
        value = CORBACIMScopeHelper.read(inputstream);
    }

    public void _write(OutputStream outputstream)
    {
        CORBACIMScopeHelper.write(outputstream, value);
    }
}
