/*
 * Stand-in for the licence server client library (class velmelio.license) that
 * com.sybase.sis.cim.SWFeature.checkLicense calls. No licence server can be reached through it,
 * so checkout never grants a feature: it always returns non-zero, and get_errstring() gives the
 * reason.
 */
package velmelio;

public class license {

    private String _errstring = null;

    public license(String vendor, int secret1, int secret2, int secret3, int verify1, int verify2, int verify3) {
    }

    /** @return non-zero: the feature is not granted */
    public int checkout(int policy, String feature, String version, int count, String portHost) {
        _errstring = "Cannot check out " + feature + " " + version + " from " + portHost
            + ": no licence server client is available";
        return -1;
    }

    public String get_errstring() {
        return _errstring;
    }

    /** Nothing is ever checked out, so there is nothing to check in. */
    public void checkin() {
    }
}
