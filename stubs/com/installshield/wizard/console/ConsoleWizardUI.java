// Stands in for the third-party installer engine's console user interface of a wizard.
package com.installshield.wizard.console;

import com.installshield.util.TTYDisplay;
import com.installshield.util.UserInputRequest;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.WizardUI;

public class ConsoleWizardUI implements WizardUI {
    public void userInputRequested(UserInputRequest r) {
        TTYDisplay.print(r.getTitle());
        TTYDisplay.print(r.getMessage());
    }

    public void setTitle(String title) { }

    /** Asks the panel's questions, then Next, Previous or Cancel until the panel lets the user go. */
    public int showPanel(WizardPanel panel, WizardBeanEvent event, boolean canGoBack) {
        while (!panel.getWizard().isExited()) {
            panel.entered(event);
            panel.interactOnConsole(event);
            String a = TTYDisplay.queryValue("Press 1 for Next, " + (canGoBack ? "2 for Previous, " : "") + "3 to Cancel", "1");
            if (a == null || a.equals("3")) return CANCEL;
            if (a.equals("2") && canGoBack) return BACK;
            if (a.equals("1") && panel.queryExit(event)) return NEXT;
        }
        return CANCEL;
    }

    public void close() { }
}
