/*
 * Plain CORBA struct describing a property. It holds a name, qualifiers, a data type with an
 * integer size, the names of the overriding property and origin class, a value, and a propagated
 * flag. Reference fields start as null, sizeDataType as 0 and propagated as false until they are
 * set or decoded by the helper.
 */
package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.portable.IDLEntity;

//
// IDL:com/sybase/management/CORBAWBEM/CORBACIMProperty:1.0
//
public final class CORBACIMProperty implements IDLEntity
{
    public String name = null;
    public CORBACIMQualifier[] qualifiers = null;
    public CORBACIMDataType propertyDataType = null;
    /**
     * Carried on the wire as a CORBA long, which is the same 32-bit width as this int.
     */
    public int sizeDataType = 0;
    public String overridingProperty = null;
    public String originClass = null;
    public CORBACIMValue value = null;
    /**
     * Encoded as a CORBA boolean and placed last in the struct's wire order.
     */
    public boolean propagated = false;

    public CORBACIMProperty()
    {
    }

    public CORBACIMProperty(String name, CORBACIMQualifier[] qualifiers, CORBACIMDataType propertyDataType, int sizeDataType, String overridingProperty, String originClass, CORBACIMValue value, boolean propagated)
    {
        this.name = name;
        this.qualifiers = qualifiers;
        this.propertyDataType = propertyDataType;
        this.sizeDataType = sizeDataType;
        this.overridingProperty = overridingProperty;
        this.originClass = originClass;
        this.value = value;
        this.propagated = propagated;
    }
}
