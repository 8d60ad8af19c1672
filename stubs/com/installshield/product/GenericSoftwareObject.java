// Stands in for the third-party installer engine's software object bean (a product or feature).
package com.installshield.product;

public class GenericSoftwareObject extends ProductBean {
    private String displayName = "";
    private String installLocation = "";
    private SoftwareObjectKey key = new SoftwareObjectKey("", new SoftwareVersion(""));

    public String getDisplayName() { return displayName; }
    public void setDisplayName(String n) { displayName = n; }
    public String getInstallLocation() { return installLocation; }
    public void setInstallLocation(String l) { installLocation = l; }
    public SoftwareObjectKey getKey() { return key; }
    public void setKey(SoftwareObjectKey k) { key = k; }
}
