// Stands in for the third-party installer engine's product reference: a bean of a suite's product
// tree naming the external wizard ("installer") of a product; installing it installs that product
// (a missing installer is logged and skipped).
package com.installshield.product;

import com.installshield.wizard.WizardException;

public class ProductReferenceBean extends ProductAction {
    private String installer = "";

    public String getInstaller() { return installer; }
    public void setInstaller(String i) { installer = i; }

    public void install(ProductActionSupport support) throws ProductException {
        try {
            getProductTree().getWizard().getExternalWizard(installer).getProductTree().install(false);
        } catch (WizardException e) {
            getServices().logEvent(this, "wrn", e.getMessage());
        }
    }
}
