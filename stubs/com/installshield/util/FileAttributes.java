// Stands in for the third-party installer engine's file attribute set.
package com.installshield.util;

public class FileAttributes {
    public static final int READABLE = 1, WRITEABLE = 2, EXECUTABLE = 4;
    private int attributes;

    public void setAttributes(int a) { attributes = a; }
    public int getAttributes() { return attributes; }
}
