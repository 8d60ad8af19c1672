// Stands in for the third-party installer engine's directory field component.
package com.installshield.wizardx.ui;

import java.awt.GridLayout;

public class DirectoryInputComponent extends AbstractUIComponent {
    private final TextInputComponent input = new TextInputComponent();

    public TextInputComponent getInputComponent() { return input; }

    public void createComponentUI() {
        removeAll();
        setLayout(new GridLayout(1, 1));
        input.createComponentUI();
        add(input);
    }

    public void consoleInteraction() { input.consoleInteraction(); }
}
