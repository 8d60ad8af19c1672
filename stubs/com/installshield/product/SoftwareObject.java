// Stands in for the third-party installer engine's record of an installed software object.
package com.installshield.product;

public class SoftwareObject implements java.io.Serializable {
    private final SoftwareObjectKey key;
    private final SoftwareObjectKey[] parents;
    private final String name, installLocation, uninstaller;

    public SoftwareObject(SoftwareObjectKey key, SoftwareObjectKey[] parents, String name, String installLocation, String uninstaller) {
        this.key = key;
        this.parents = parents;
        this.name = name;
        this.installLocation = installLocation;
        this.uninstaller = uninstaller;
    }
    public SoftwareObjectKey getKey() { return key; }
    public SoftwareObjectKey[] getParents() { return parents; }
    public String getName() { return name; }
    public String getInstallLocation() { return installLocation; }
    public String getUninstaller() { return uninstaller; }
}
