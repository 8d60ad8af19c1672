package com.sybase.management.WBEM.repository;

import com.sybase.management.WBEM.CIM.CIMVersion;

import java.io.Serializable;

/**
 ** Defines the version of a CIMRepository
 */

public class RepositoryVersion 
    extends CIMVersion 
    implements Serializable
{
    /**
     * A fixed serial id keeps serialized versions readable after compatible changes to this class.
     */
    static final long serialVersionUID = -221710959824730176L;

	/**
     ** Constructs a version out of the string given
     ** as input.
     ** @param versionAsString is a string with the format:
     ** "MAJOR_VERSION"."MINOR_VERSION" eventually followed by a set of other 
     ** characters
     */
    public RepositoryVersion(String versionAsString)
    {
        // The parsing of the "MAJOR.MINOR" string, and any rejection of a malformed one, happens
        // in CIMVersion.
        super(versionAsString);
    }

    /**
     * Adds a fixed label in front of the CIMVersion text.
     */
    public String toString()
    {
        return "Sybase CIM Repository API version " + super.toString();
    }

}
