package com.sybase.sis.cim;

/**
 * Extends an SWProduct with an install directory for use in
 * joins between actually installed products and matching purported
 * installation definitions.
 *
 */
public class InstalledSWProduct extends SWProduct
{

    public InstalledSWProduct (String name, Version version, String sysName,
      String location)
    {
        super(name, version, sysName);
        _installDir = location;
    }

    /**
     * Allows SWProduct and InstalledSWProduct to be equal if other
     * argument is an SWProduct and self is an InstalledSWProduct.
     */
    public boolean equals(Object o)
    {
        // Plain SWProduct compares by base identity only, which lets an installed entry match its
        // definition.
        if ((o instanceof SWProduct) && !(o instanceof InstalledSWProduct))
            return super.equals(o);
        else if (o instanceof InstalledSWProduct)
            return super.equals(o) && _installDir.equals(
              ((InstalledSWProduct)o)._installDir);
        else
            return false;
    }

    public int hashCode()
    {
        return super.hashCode();
    }

    public int compareTo(Object o)
    {
        if ((o instanceof SWProduct) && !(o instanceof InstalledSWProduct))
            return super.compareTo(o);
        // Any non-SWProduct argument throws ClassCastException here.
        InstalledSWProduct p = (InstalledSWProduct)o;
        int cmp = super.compareTo(p);
        if (cmp == 0)
            return _installDir.compareTo(p._installDir);
        return cmp;
    }

    /**
     * Purpose is to support equals() above.
     */
    public ProductID getProductIdentifier()
    {
        // Carries the install directory so getProduct matches the exact installed copy.
        return new InstalledProductID(_name, _version, _installDir);
    }

}
