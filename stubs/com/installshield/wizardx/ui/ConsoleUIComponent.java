// Stands in for the third-party installer engine's component that asks on a console.
package com.installshield.wizardx.ui;

public interface ConsoleUIComponent {
    void consoleInteraction();
}
