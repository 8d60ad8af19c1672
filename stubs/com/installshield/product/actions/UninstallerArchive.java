// Stands in for the third-party installer engine's action that places the uninstaller.
package com.installshield.product.actions;

import com.installshield.product.ProductAction;

public class UninstallerArchive extends ProductAction {
    private String installLocation = "";

    public void setInstallLocation(String l) { installLocation = l; }
    /** The uninstaller's directory, resolved. */
    public String getInstallLocation() { return resolveString(installLocation); }
}
