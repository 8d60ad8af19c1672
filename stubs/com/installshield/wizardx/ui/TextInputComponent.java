// Stands in for the third-party installer engine's text field component.
package com.installshield.wizardx.ui;

import java.awt.GridLayout;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class TextInputComponent extends AbstractUIComponent implements ConsoleUIComponent {
    private final String label;
    private final boolean labelVisible;
    private String text = "";
    private JTextField field;

    public TextInputComponent() { this("", false); }
    public TextInputComponent(String label, boolean labelVisible) { this.label = label; this.labelVisible = labelVisible; }

    public String getText() { return field != null ? field.getText() : text; }
    public void setText(String t) { text = t; if (field != null) field.setText(t); }

    public void createComponentUI() {
        removeAll();
        setLayout(new GridLayout(labelVisible ? 2 : 1, 1));
        if (labelVisible) add(new JLabel(label));
        field = new JTextField(text);
        add(field);
    }

    public void consoleInteraction() { setText(getTTYDisplay().queryValue(label, getText())); }
}
