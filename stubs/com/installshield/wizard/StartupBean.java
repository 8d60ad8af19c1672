// Stands in for the third-party installer engine's startup bean, run before the wizard tree.
package com.installshield.wizard;

public abstract class StartupBean {
    public abstract void execute(Wizard wizard);
    public void build(WizardBuilderSupport support) { }
    /** Early beans run before the others. */
    public boolean getEarlyExecution() { return false; }
}
