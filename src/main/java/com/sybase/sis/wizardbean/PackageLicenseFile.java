package com.sybase.sis.wizardbean;

import com.installshield.wizard.WizardBean;
import com.installshield.wizard.WizardBuilderSupport;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * The package definition file of a licensed package. The build packs the file into the wizard
 * under buildResourceName(); SYSAMLicensePanel adds it to the installed license manager's
 * license file.
 */
public class PackageLicenseFile extends WizardBean {

    protected String _packageName = "";
    protected String _packageVersion = "";
    protected String _packageFile = "";

    /**
     * The bean id makes the name unique per bean, so several package definitions can be packed
     * into one wizard without overwriting each other.
     */
    public String buildResourceName() {
        return getBeanId() + "_package_definition";
    }

    public void build(WizardBuilderSupport support) {
        super.build(support);
        String file = resolveString(_packageFile);
        try {
            // The path is resolved and read at build time. A missing or unreadable file is logged
            // as an error, and the build goes on without the resource.
            support.putResource(new FileInputStream(file), buildResourceName());
        } catch (IOException e) {
            support.logEvent(this, "err", "Unable to import package definition " + file + ". " + e);
        }
    }

    /** bean properties */
    public String getPackageName() {
        return _packageName;
    }

    public void setPackageName(String s) {
        _packageName = s;
    }

    public String getPackageVersion() {
        return _packageVersion;
    }

    public void setPackageVersion(String s) {
        _packageVersion = s;
    }

    public String getPackageFile() {
        return _packageFile;
    }

    public void setPackageFile(String s) {
        _packageFile = s;
    }
}
