// Stands in for the third-party installer engine's listener of choice changes.
package com.installshield.wizardx.ui;

import java.util.EventListener;

public interface ChoiceComponentListener extends EventListener {
    void choiceComponentStateChanged(ChoiceComponentEvent event);
}
