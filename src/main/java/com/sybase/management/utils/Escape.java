package com.sybase.management.utils;

/**
 * Escapes the characters that CIMObjectPath.parse treats as special in a key value (backslash,
 * double quote, comma and equals sign) with a backslash, and removes those escapes again.
 * unEscape(escape(s)) gives s back for every string.
 */
public class Escape {

    /**
     * Holds the four characters backslash, double quote, comma and equals sign.
     */
    private static final String SPECIAL = "\\\",=";

    public String escape(String s) {
	StringBuffer sb = new StringBuffer(s.length());
	for (int i = 0; i < s.length(); i++) {
	    char c = s.charAt(i);
	    // "a=b" becomes "a\=b".
	    if (SPECIAL.indexOf(c) != -1) {
		sb.append('\\');
	    }
	    sb.append(c);
	}
	return sb.toString();
    }

    /**
     * Drops each escaping backslash and keeps the character after it as it is.
     */
    public String unEscape(String s) {
	StringBuffer sb = new StringBuffer(s.length());
	for (int i = 0; i < s.length(); i++) {
	    char c = s.charAt(i);
	    // A backslash before any character is dropped, not only one before a special character; a
	    // lone backslash at the end is kept.
	    if (c == '\\' && i + 1 < s.length()) {
		c = s.charAt(++i);
	    }
	    sb.append(c);
	}
	return sb.toString();
    }
}
