/*
 * Carries a CIM class description as a plain IDL struct: its name, parent class name, qualifiers,
 * properties, methods and two flags, all public and set directly or by the full constructor, with
 * no checks.
 */
package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.portable.IDLEntity;

public final class CORBACIMClass
    implements IDLEntity
{

    /**
     * Leaves every reference field null and both flags false.
     */
    public CORBACIMClass()
    {
    }

    public CORBACIMClass(String name, String parentClassName, CORBACIMQualifier qualifiers[], CORBACIMProperty properties[], CORBACIMMethod methods[], boolean isAssociation, boolean isKeyed)
    {
        this.name = name;
        this.parentClassName = parentClassName;
        this.qualifiers = qualifiers;
        this.properties = properties;
        this.methods = methods;
        this.isAssociation = isAssociation;
        this.isKeyed = isKeyed;
    }

    public String name;
    public String parentClassName;
    public CORBACIMQualifier qualifiers[];
    public CORBACIMProperty properties[];
    public CORBACIMMethod methods[];
    public boolean isAssociation;
    public boolean isKeyed;
}
