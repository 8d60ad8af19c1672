/*
 * Wraps a single int scope value as an IDL struct, so a default-constructed instance carries 0.
 */
package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.portable.IDLEntity;

public final class CORBACIMScope
    implements IDLEntity
{

    public CORBACIMScope()
    {
    }

    public CORBACIMScope(int value)
    {
        scope = value;
    }

    public int scope;
}
