package com.sybase.sis.cim;

import com.sybase.management.WBEM.CIM.CIMVersion;

import java.math.BigInteger;

	/**
	 * CIM version that can be sorted and compared.
	 */
	public class Version extends CIMVersion implements Comparable {
		/** create a Version with major, minor, revision numbers
	and one terminating delimiter */
	public Version(BigInteger major, BigInteger minor, BigInteger revision, char lastDelimiter) {
		super(major, minor, revision, lastDelimiter);
	}

	/** parse a string to create a version */ 
	public Version(String version) {
		super(version);
	}

	/**
	 * Parses with CIMVersion, then copies the parts into a Version.
	 */
	public static Version fromString(String string) throws Exception {
		CIMVersion v = CIMVersion.parse(string);
		return new Version(v.getMajor(), v.getMinor(), v.getRevision(), v.getLastDelimiter());
	}
}
