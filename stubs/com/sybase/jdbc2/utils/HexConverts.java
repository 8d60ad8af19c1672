// Stand-in for the database vendor's driver utility com.sybase.jdbc2.utils.HexConverts: the hex text
// of a byte array, as used in INSTALL JAVA ... FROM 0x<hex>.
package com.sybase.jdbc2.utils;

public class HexConverts {

    public static String hexConvert(byte[] bytes) {
	return com.sybase.management.utils.HexUtil.toHex(bytes);
    }
}
