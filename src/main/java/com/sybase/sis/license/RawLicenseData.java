package com.sybase.sis.license;

import java.util.StringTokenizer;

/**
 * Reads a license as the user enters it: one line of fields separated by white space, the feature
 * name and version first, then the fields that make it a license (count, expiry, signature...).
 */
public class RawLicenseData {

    /**
     * @return the license, or null when the text has fewer than three fields
     */
    public static LicenseData getLicenseDataFromRaw(String raw) {
        if (raw == null) {
            return null;
        }
        StringTokenizer st = new StringTokenizer(raw);
        // Needs the feature, the version and at least one more field; blank or short text gives
        // null.
        if (st.countTokens() < 3) {
            return null;
        }
        // The text keeps the whole line, feature and version included, with its inner spacing as
        // typed; "FEAT 1.0 5 x" gives feature FEAT and version 1.0.
        return new LicenseData(st.nextToken(), st.nextToken(), raw.trim());
    }
}
