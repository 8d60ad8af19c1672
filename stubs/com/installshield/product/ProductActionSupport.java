// Stands in for the third-party installer engine's support passed to product actions.
package com.installshield.product;

import com.installshield.wizard.service.WizardServices;

public class ProductActionSupport {
    private final WizardServices services;

    public ProductActionSupport(WizardServices services) { this.services = services; }
    public WizardServices getServices() { return services; }
    public void logEvent(Object source, String type, Object message) { services.logEvent(source, type, message); }
}
