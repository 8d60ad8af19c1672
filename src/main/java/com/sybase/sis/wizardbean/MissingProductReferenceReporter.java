package com.sybase.sis.wizardbean;

import com.installshield.wizard.service.WizardServices;

import java.util.Vector;

/**
 * Collects the suite's product references whose installer could not be loaded, and reports them
 * in the install log.
 */
public class MissingProductReferenceReporter {

    /**
     * Static, so references added by any bean in this JVM are reported together. Vector
     * synchronizes each call, so adds from separate threads do not interleave.
     */
    private static final Vector _missing = new Vector();

    public static void addMissingProduct(String refBeanId) {
        _missing.addElement(refBeanId);
    }

    /** Reports the references collected so far, then forgets them. */
    public static void reportMissingProducts(WizardServices services) {
        for (int i = 0; i < _missing.size(); i++) {
            String ref = (String) _missing.elementAt(i);
            String msg = "The installer of product reference " + ref + " ("
                + services.resolveString("$P(" + ref + ".installer)") + ") was not found; the product cannot be installed.";
            services.logEvent(null, "wrn", msg);
        }
        // Cleared after logging, so a second call reports only the references added since the
        // first.
        _missing.clear();
    }
}
