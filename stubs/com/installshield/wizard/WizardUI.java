// Stands in for the third-party installer engine's user interface of a wizard.
package com.installshield.wizard;

import com.installshield.util.UserInputRequest;

public interface WizardUI {
    int NEXT = 1, BACK = 2, CANCEL = 3;

    void userInputRequested(UserInputRequest request) throws WizardException;
    void setTitle(String title);
    /** Shows the panel until the user leaves it; returns NEXT, BACK or CANCEL. */
    int showPanel(WizardPanel panel, WizardBeanEvent event, boolean canGoBack);
    void close();
}
