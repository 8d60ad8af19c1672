package com.sybase.management.utils;

/**
 * A unique identifier; toString gives its text, a new value for each UID made.
 */
public class UID {

    /**
     * A random UUID, 36 characters with hyphens.
     */
    private final String _id = java.util.UUID.randomUUID().toString();

    public String toString() {
	return _id;
    }
}
