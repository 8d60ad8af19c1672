// Stands in for the third-party installer engine's string resolver registration.
package com.installshield.wizard.service;

public class StringResolverMethodDef {
    private final String className;

    public StringResolverMethodDef(String className, int scope) { this.className = className; }
    public String getClassName() { return className; }
}
