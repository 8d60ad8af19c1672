/*
 * Plain data record for a qualifier declaration: its name, data type, the scopes and flavors it
 * allows, and a default value. CORBACIMQualifierTypeHelper marshals these fields in the order they
 * are declared here.
 */
package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.portable.IDLEntity;

public final class CORBACIMQualifierType
    implements IDLEntity
{
    public String name;
    public CORBACIMDataType dataType;
    public CORBACIMScope scope[];
    public CORBACIMFlavor flavor[];
    public CORBACIMValue defaultValue;

    public CORBACIMQualifierType()
    {
    }

    public CORBACIMQualifierType(String qualifierName, CORBACIMDataType qualifierDataType, CORBACIMScope scopes[], CORBACIMFlavor flavors[], CORBACIMValue value)
    {
        name = qualifierName;
        dataType = qualifierDataType;
        scope = scopes;
        flavor = flavors;
        defaultValue = value;
    }
}
