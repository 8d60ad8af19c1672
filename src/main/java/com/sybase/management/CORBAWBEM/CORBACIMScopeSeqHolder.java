/*
 * Holds an array of CORBACIMScope so that a scope sequence can be passed as an out or inout CORBA
 * argument. All encoding goes through CORBACIMScopeSeqHelper, so a null value is written as an
 * empty sequence.
 */
package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CORBACIMScopeSeqHolder
	implements Streamable
{
    public CORBACIMScope value[];

    public CORBACIMScopeSeqHolder()
    {
    }

    public CORBACIMScopeSeqHolder(CORBACIMScope scopes[])
    {
        value = scopes;
    }

    public TypeCode _type()
    {
        return CORBACIMScopeSeqHelper.type();
    }

    public void _read(InputStream inputstream)
    {
        value = CORBACIMScopeSeqHelper.read(inputstream);
    }

    public void _write(OutputStream outputstream)
    {
        CORBACIMScopeSeqHelper.write(outputstream, value);
    }
}
