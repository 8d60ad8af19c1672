// Stands in for the third-party installer engine's string resolver method: $NAME(args) in a string.
package com.installshield.util;

public abstract class StringResolverMethod {
    public abstract String getName();
    public abstract String invoke(String[] args);
    public String invokeWithValidation(String[] args) throws StringResolverException {
        return invoke(args);
    }
}
