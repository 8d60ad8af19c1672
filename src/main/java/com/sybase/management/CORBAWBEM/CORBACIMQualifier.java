/*
 * Plain CORBA struct for a qualifier. It holds a name, a value, a qualifier type, a propagated
 * flag and an array of flavors. Reference fields start as null and propagated as false until they
 * are set or decoded by the helper.
 */
package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.portable.IDLEntity;

//
// IDL:com/sybase/management/CORBAWBEM/CORBACIMQualifier:1.0
//
public final class CORBACIMQualifier implements IDLEntity
{
    public String name = null;
    public CORBACIMValue qualifierValue = null;
    public CORBACIMQualifierType qualifierType = null;
    public boolean propagated = false;
    /**
     * Carried on the wire as a length-prefixed sequence through CORBACIMFlavorSeqHelper.
     */
    public CORBACIMFlavor[] flavor = null;

    public CORBACIMQualifier()
    {
    }

    public CORBACIMQualifier(String name, CORBACIMValue qualifierValue, CORBACIMQualifierType qualifierType, boolean propagated, CORBACIMFlavor[] flavor)
    {
        this.name = name;
        this.qualifierValue = qualifierValue;
        this.qualifierType = qualifierType;
        this.propagated = propagated;
        this.flavor = flavor;
    }
}
