// Stands in for the third-party installer engine's wizard bean with an AWT view.
package com.installshield.wizard.awt;

import com.installshield.wizard.WizardBean;
import java.awt.Component;
import javax.swing.JPanel;

public class AWTWizardBean extends WizardBean {
    private transient Component component;

    /** The bean's view, made on first use. */
    public Component getComponent() {
        if (component == null) component = new JPanel(new java.awt.BorderLayout());
        return component;
    }
}
