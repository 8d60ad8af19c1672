// Stands in for the third-party installer engine's software version: major.minor.maintenance.
package com.installshield.product;

public class SoftwareVersion implements java.io.Serializable {
    private final String major, minor, maintenance;

    /** Parses "M", "M.m" or "M.m.r"; missing parts are empty. */
    public SoftwareVersion(String formatted) {
        String[] p = (formatted == null ? "" : formatted).split("\\.", 3);
        major = p[0];
        minor = p.length > 1 ? p[1] : "";
        maintenance = p.length > 2 ? p[2] : "";
    }
    public String getMajor() { return major; }
    public String getMinor() { return minor; }
    public String getMaintenance() { return maintenance; }
    public String getFormatted() {
        return major + (minor.length() > 0 || maintenance.length() > 0 ? "." + minor : "") + (maintenance.length() > 0 ? "." + maintenance : "");
    }
}
