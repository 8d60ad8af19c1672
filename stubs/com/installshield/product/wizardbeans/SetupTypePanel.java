// Stands in for the third-party installer engine's panel choosing a setup type.
package com.installshield.product.wizardbeans;

import com.installshield.wizard.WizardPanel;

public class SetupTypePanel extends WizardPanel {
    private SetupType[] setupTypes = new SetupType[0];

    public SetupType[] getSetupTypes() { return setupTypes; }
    public void setSetupTypes(SetupType[] t) { setupTypes = t; }
}
