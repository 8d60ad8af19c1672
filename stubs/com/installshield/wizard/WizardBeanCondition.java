// Stands in for the third-party installer engine's condition on a wizard bean.
package com.installshield.wizard;

public abstract class WizardBeanCondition {
    private WizardBean bean;

    public WizardBean getWizardBean() { return bean; }
    void setWizardBean(WizardBean b) { bean = b; }
    public abstract String defaultName();
    public abstract String describe();
    protected abstract boolean evaluateTrueCondition();
}
