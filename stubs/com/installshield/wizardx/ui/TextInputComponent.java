// Stands in for the third-party installer engine's text field component.
package com.installshield.wizardx.ui;

import java.awt.GridLayout;
import javax.swing.JTextField;

public class TextInputComponent extends AbstractUIComponent implements ConsoleUIComponent {
    private final boolean editable;
    private String text;
    private JTextField field;

    public TextInputComponent() { this("", true); }
    /** A field that starts with text (on the console, Enter keeps it); editable lets the user change it. */
    public TextInputComponent(String text, boolean editable) { this.text = text; this.editable = editable; }

    public String getText() { return field != null ? field.getText() : text; }
    public void setText(String t) { text = t; if (field != null) field.setText(t); }

    public void createComponentUI() {
        removeAll();
        setLayout(new GridLayout(1, 1));
        field = new JTextField(text);
        field.setEditable(editable);
        add(field);
    }

    public void consoleInteraction() { if (editable) setText(getTTYDisplay().queryValue("", getText())); }
}
