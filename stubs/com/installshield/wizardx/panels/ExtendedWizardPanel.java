// Stands in for the third-party installer engine's panel with a content pane that also works on a console.
package com.installshield.wizardx.panels;

import com.installshield.util.TTYDisplay;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.console.ConsoleWizardUI;
import com.installshield.wizardx.ui.AbstractUIComponent;
import java.awt.Component;
import java.awt.Container;

public class ExtendedWizardPanel extends WizardPanel {
    private boolean initialized;

    public Container getContentPane() { return (Container) getComponent(); }

    /** Empties the content pane; subclasses then fill it. */
    protected void initialize() {
        getContentPane().removeAll();
        initialized = true;
    }

    public boolean isComponentInitialized() { return initialized; }

    public boolean isConsoleInteraction() {
        return getWizard() != null && getWizard().getUI() instanceof ConsoleWizardUI;
    }

    public void createUI(WizardBeanEvent event) {
        if (!isComponentInitialized()) initialize();
    }

    public void interactOnConsole(WizardBeanEvent event) {
        if (!isComponentInitialized()) initialize();
        consoleInteraction(event);
    }

    /** Shows the title and description, then lets each component of the content pane ask the user. */
    public void consoleInteraction(WizardBeanEvent event) {
        TTYDisplay.showNewline();
        TTYDisplay.print(resolveString(getTitle()));
        if (getDescription().length() > 0) TTYDisplay.print(resolveString(getDescription()));
        consoleInteraction(getContentPane());
    }

    private void consoleInteraction(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractUIComponent) ((AbstractUIComponent) child).consoleInteraction();
            else if (child instanceof Container) consoleInteraction((Container) child);
        }
    }
}
