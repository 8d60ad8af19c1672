/*
 * Plain CORBA struct with a parameter's name, data type and qualifier array; every field starts as
 * null, and the helper class marshals it.
 */
package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.portable.IDLEntity;

//
// IDL:com/sybase/management/CORBAWBEM/CORBACIMParameter:1.0
//
public final class CORBACIMParameter implements IDLEntity
{
    public String name = null;
    public CORBACIMDataType dataType = null;
    public CORBACIMQualifier[] qualifiers = null;

    public CORBACIMParameter()
    {
    }

    public CORBACIMParameter(String name, CORBACIMDataType dataType, CORBACIMQualifier[] qualifiers)
    {
        this.name = name;
        this.dataType = dataType;
        this.qualifiers = qualifiers;
    }
}
