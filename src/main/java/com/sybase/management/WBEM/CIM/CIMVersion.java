/*
 * Holds a CIM version as major, minor and revision numbers of any size plus the character before
 * the revision. parse splits text such as 2.3.4 into these parts, the String constructor reuses
 * it, and compareTo orders versions by major, then minor, then revision.
 */
package com.sybase.management.WBEM.CIM;

import java.io.Serializable;
import java.math.BigInteger;

public class CIMVersion implements Serializable {
	
	static final long serialVersionUID= 8308991484485783850L;


	/**
	 * Reads digits for the major, requires a dot, then reads digits for the minor. It takes one
	 * delimiter that is a dot or a Java identifier start character and parses the rest as the
	 * revision, so 2.3a5 gives 2, 3, 'a' and 5. Any failure, such as an empty number or text that
	 * ends after the minor, is rethrown as an InvalidCIMVersion CIMException.
	 */
	public static CIMVersion parse(String version) throws Exception {

		try {
			int i= 0;

			while (i < version.length() && Character.isDigit(version.charAt(i))) {
				i++;
			}

			String strMaj= version.substring(0, i);
			BigInteger major= new BigInteger(strMaj);

			if (version.charAt(i)!='.') {
				throw new CIMException("DotAfterMajor", new String[] {version});
			}

			// pos keeps the index of the dot, so the minor starts right after it.
			int pos= i++;

			while (i < version.length() && Character.isDigit(version.charAt(i))) {
				i++;
			}

			String strMin= version.substring(pos+1, i);
			BigInteger minor= new BigInteger(strMin);

			char lastDel= version.charAt(i);

			if (lastDel != '.' && !Character.isJavaIdentifierStart(lastDel)) {
				throw new CIMException("InvalidDelimiter", new String[] {version});
			}

			String strRev= version.substring(i + 1);
			BigInteger revision= new BigInteger(strRev);

			return new CIMVersion(major, minor, revision, lastDel);
		}
		catch (Exception e) {
			throw new CIMException("InvalidCIMVersion", new String[] {version, e.getMessage()});
		}
	}

	private BigInteger _major;
	private BigInteger _minor;
	private BigInteger _revision;
	private char _lastDelimiter;

	public CIMVersion(BigInteger major, BigInteger minor, BigInteger revision, char lastDelimiter) {

		setFields(major, minor, revision, lastDelimiter);
	}

	public CIMVersion(String version) {

		try {
			CIMVersion ver= parse(version);

			setFields(ver._major, ver._minor, ver._revision, ver._lastDelimiter);
		}
		catch(Exception e) {
			throw new Error(e.getMessage());
		}
	}

	/**
	 * o must be a CIMVersion. The delimiter is not compared, so 2.3.4 and 2.3a4 compare equal.
	 */
	public int compareTo(Object o) {

		CIMVersion that= (CIMVersion) o;

		int comp= this._major.compareTo(that._major);

		if (comp != 0) return comp;

		comp= this._minor.compareTo(that._minor);

		if (comp != 0) return comp;

		return this._revision.compareTo(that._revision);
	}

	private void setFields(BigInteger major, BigInteger minor, BigInteger revision, char lastDelimiter) {

		_major= major;
		_minor= minor;
		_revision= revision;
		_lastDelimiter= lastDelimiter;
	}

	public BigInteger getMajor() {
		return _major;
	}

	public BigInteger getMinor() {
		return _minor;
	}

	public BigInteger getRevision() {
		return _revision;
	}

	public char getLastDelimiter() {
		return _lastDelimiter;
	}

	public String toString() {

		StringBuffer sb= new StringBuffer();

		sb.append(_major.toString());
		sb.append(".");
		sb.append(_minor.toString());
		sb.append(_lastDelimiter);
		sb.append(_revision.toString());

		return sb.toString();
	}
}
