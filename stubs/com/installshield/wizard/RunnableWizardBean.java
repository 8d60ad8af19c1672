// Stands in for the third-party installer engine's bean that runs with progress.
package com.installshield.wizard;

public interface RunnableWizardBean {
    RunnableWizardBeanState getState();
}
