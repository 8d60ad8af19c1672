package com.sybase.management.utils;

/**
 * Converts bytes to a hex string (two lower-case digits a byte) and back.
 */
public class HexUtil {

    public static String toHex(byte[] bytes) {
	StringBuffer sb = new StringBuffer(bytes.length * 2);
	for (int i = 0; i < bytes.length; i++) {
	    // The byte is sign-extended by the shift, so the mask is needed: byte -85 (0xAB) gives
	    // "ab".
	    sb.append(Character.forDigit((bytes[i] >> 4) & 0xF, 16));
	    sb.append(Character.forDigit(bytes[i] & 0xF, 16));
	}
	return sb.toString();
    }

    public static byte[] toBytes(String hex) {
	// With an odd length the last digit is ignored; a non-hex pair throws NumberFormatException.
	byte[] bytes = new byte[hex.length() / 2];
	for (int i = 0; i < bytes.length; i++) {
	    // "ff" parses to 255, and the cast gives -1.
	    bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
	}
	return bytes;
    }
}
