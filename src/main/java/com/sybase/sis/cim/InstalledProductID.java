package com.sybase.sis.cim;

/**
 * Extends a ProductID with an installLocation member for use in
 * joins between actually installed products and matching purported
 * installation definitions.
 *
 */
public class InstalledProductID extends ProductID
{
    protected String _installedLocation = null;

    public InstalledProductID(String productName, String version,
      String installedLocation)
      throws Exception
    {
        super(productName, version);
        _installedLocation = installedLocation;
    }

    public InstalledProductID(String productName, Version version,
      String installedLocation)
    {
        super(productName, version);
        _installedLocation = installedLocation;
    }

    public String getInstalledLocation()
    {
        return _installedLocation;
    }

    /**
     * Allows ProductID and InstalledProductID to be equal if other
     * argument is a ProductID and self is an InstalledProductID.
     */
    public boolean equals(Object o)
    {
        // A plain ProductID compares without location, so equality here is not symmetric with
        // ProductID.equals.
        if ((o instanceof ProductID) && !(o instanceof InstalledProductID))
            return super.equals(o);
        else if (o instanceof InstalledProductID)
        {
            InstalledProductID p = (InstalledProductID)o;
            // Throws NullPointerException when this location is null.
            return super.equals(p) && _installedLocation.equals(
              p._installedLocation);
        }
        else
            return false;
    }

    public int hashCode()
    {
        // Uses only the base hash, so an equal plain ProductID hashes alike.
        return super.hashCode();
    }

    public int compareTo(Object o)
    {
        // The reverse order from the plain ProductID side may disagree, so mixed kinds in one
        // sorted set can order inconsistently.
        if ((o instanceof ProductID) && !(o instanceof InstalledProductID))
            return super.compareTo(o);
        else if (super.compareTo(o) == 0)
        {
            // Throws ClassCastException when o matches by base comparison but is not a ProductID
            // at all.
            InstalledProductID p = (InstalledProductID)o;
            return _installedLocation.compareTo(p._installedLocation);
        }
        else
            return super.compareTo(o);
    }

    public String toString()
    {
        return super.toString() + _installedLocation;
    }
}
