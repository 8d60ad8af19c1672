// Stands in for the third-party installer engine's setup type: a named set of features.
package com.installshield.product.wizardbeans;

public class SetupType {
    private String id = "", displayName = "";
    private String[] features = new String[0];

    public String getId() { return id; }
    public void setId(String i) { id = i; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String n) { displayName = n; }
    public String[] getFeatures() { return features; }
    public void setFeatures(String[] f) { features = f; }
}
