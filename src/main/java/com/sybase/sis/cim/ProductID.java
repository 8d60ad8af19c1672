package com.sybase.sis.cim;

import org.apache.log4j.Category;

/**
 * Identifies a product by name and optional version.
 */
public class ProductID implements Comparable {
	protected static final Category LOG = Category.getInstance(ProductID.class
			.getName());
	private String _name;
	private Version _version = null;

	public ProductID(String name, Version version) {
		_name = name;
		_version = version;
	}

	/**
	 * A null or empty version leaves the version unset.
	 */
	public ProductID(String name, String version) throws Exception {
		_name = name;
		if (version == null || version.equals("")) {
			_version = null;
		} else {
			_version = Version.fromString(version);
		}
	}

	public int compareTo(Object other) {
		ProductID ProductIDother = (ProductID) other;
		int ret = this.getName().compareTo(ProductIDother.getName());
		if (ret == 0) {
			// A null version sorts before any set version; two null versions compare equal.
			if (this.getVersion() == null || ProductIDother.getVersion() == null) {
				ret = (this.getVersion() == null ? 0 : 1)
						- (ProductIDother.getVersion() == null ? 0 : 1);
			} else {
				ret = this.getVersion().compareTo(ProductIDother.getVersion());
			}
		}
		return ret;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return _name;
	}

	/**
	 * @return the version
	 */
	public Version getVersion() {
		return _version;
	}

	public boolean equals(Object o) {
		if (o instanceof ProductID) {
			ProductID other = (ProductID) o;
			int score = 0;

			// If both ProductIDs specify versions, name and version must
			// match; otherwise only the names are compared.
			boolean ret = false;
			// Equality is not transitive: "A" with no version equals both "A 1.0" and "A 2.0",
			// which differ from each other.
			if ((getVersion() != null) && (other.getVersion() != null)) {
				ret = getName().equals(other.getName())
						&& (getVersion().toString().equals(other.getVersion()
								.toString()));
			} else {
				ret = getName().equals(other.getName());
			}
			return ret;
		}
		return false;
	}

	/**
	 * Overrides Object.hashCode().
	 * 
	 * @return int the hash code of this object.
	 */
	public int hashCode() {
		// Only the name, as equals ignores a missing version: "A" and "A 1.0" hash alike.
		return getName().hashCode();
	}

	public String toString() {
		String ret = this.getName();
		// A null version prints the bare name.
		if (this.getVersion() != null) {
			ret += " " + this.getVersion();
		}
		return ret;
	}
}
