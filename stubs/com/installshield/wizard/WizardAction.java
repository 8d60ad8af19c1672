// Stands in for the third-party installer engine's action bean: runs without a panel.
package com.installshield.wizard;

public class WizardAction extends WizardBean implements RunnableWizardBean {
    private RunnableWizardBeanState state;

    public RunnableWizardBeanState getState() {
        if (state == null) state = new RunnableWizardBeanState(this);
        return state;
    }

    /** The renderer of the given kind for this action's progress; null for none. */
    public ProgressRenderer getProgressRendererImpl(Class type) { return null; }
}
