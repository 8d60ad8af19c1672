// Stand-in for the database vendor's driver utility com.sybase.jdbc2.utils.JavaVersion: compares the
// running Java version with a dotted version string.
package com.sybase.jdbc2.utils;

public class JavaVersion {

    public static boolean atOrAboveVersion(String version) {
	String[] want = version.split("\\.");
	String[] have = System.getProperty("java.version").split("[._-]");
	for (int i = 0; i < want.length; i++) {
	    int h = i < have.length && have[i].matches("\\d+") ? Integer.parseInt(have[i]) : 0;
	    int w = Integer.parseInt(want[i]);
	    if (h != w) {
		return h > w;
	    }
	}
	return true;
    }
}
