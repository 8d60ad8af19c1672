package com.sybase.sis.license;

/**
 * One license: the feature and version it grants, and its text as it goes into the license file.
 */
public class LicenseData {

    protected String _feature = null;
    protected String _version = null;
    protected String _text = null;

    /**
     * Package-private, so licenses are made only within this package, as RawLicenseData does.
     */
    LicenseData(String feature, String version, String text) {
        _feature = feature;
        _version = version;
        _text = text;
    }
}
