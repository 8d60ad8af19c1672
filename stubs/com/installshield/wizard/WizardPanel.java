// Stands in for the third-party installer engine's panel bean: a step the user sees.
package com.installshield.wizard;

import com.installshield.wizard.awt.AWTWizardBean;

public class WizardPanel extends AWTWizardBean {
    private String title = "";
    private String description = "";

    public String getTitle() { return title; }
    public void setTitle(String t) { title = t; }
    public String getDescription() { return description; }
    public void setDescription(String d) { description = d; }

    public boolean queryEnter(WizardBeanEvent event) { return true; }
    public boolean entered(WizardBeanEvent event) { return true; }
    public boolean queryExit(WizardBeanEvent event) { return true; }
    /** Builds the panel's view before it is first shown. */
    public void createUI(WizardBeanEvent event) { }
    /** Shows the panel on the console. */
    public void interactOnConsole(WizardBeanEvent event) { com.installshield.util.TTYDisplay.print(resolveString(getTitle())); }
}
