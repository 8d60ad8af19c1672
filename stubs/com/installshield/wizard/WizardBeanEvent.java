// Stands in for the third-party installer engine's event passed to wizard beans.
package com.installshield.wizard;

public class WizardBeanEvent {
    private final Wizard wizard;

    public WizardBeanEvent(Wizard wizard) { this.wizard = wizard; }
    public Wizard getWizard() { return wizard; }
    /** The wizard's user interface; null when the wizard runs silently. */
    public WizardUI getUserInterface() { return wizard.userInterface(); }
}
