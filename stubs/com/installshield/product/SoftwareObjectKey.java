// Stands in for the third-party installer engine's key of a software object: unique id and version.
package com.installshield.product;

public class SoftwareObjectKey implements java.io.Serializable {
    private final String uid;
    private final SoftwareVersion version;

    public SoftwareObjectKey(String uid, SoftwareVersion version) { this.uid = uid; this.version = version; }
    public String getUID() { return uid; }
    public SoftwareVersion getVersion() { return version; }
}
