// Stands in for the third-party installer engine's string resolver failure.
package com.installshield.util;

public class StringResolverException extends Exception {
    public StringResolverException(String msg) { super(msg); }
}
