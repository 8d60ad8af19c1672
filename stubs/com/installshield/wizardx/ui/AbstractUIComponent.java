// Stands in for the third-party installer engine's user interface component: an AWT container
// that can also talk to the user on a console.
package com.installshield.wizardx.ui;

import com.installshield.util.TTYDisplay;
import java.awt.Container;

public class AbstractUIComponent extends Container {
    private static final TTYDisplay TTY = new TTYDisplay();

    /** Lays out its children in a BorderLayout until a subclass sets another layout. */
    public AbstractUIComponent() { setLayout(new java.awt.BorderLayout()); }

    public TTYDisplay getTTYDisplay() { return TTY; }
    /** Builds the Swing view of the component. */
    public void createComponentUI() { }
    /** Asks the user on the console. */
    public void consoleInteraction() { }
}
