// Stands in for the third-party installer engine's read-only text component.
package com.installshield.wizardx.ui;

import java.awt.GridLayout;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class TextDisplayComponent extends AbstractUIComponent {
    private final String text;
    private final boolean scrollable;

    public TextDisplayComponent(String text, boolean scrollable) { this.text = text; this.scrollable = scrollable; }

    public void createComponentUI() {
        removeAll();
        setLayout(new GridLayout(1, 1));
        JTextArea area = new JTextArea(text);
        area.setEditable(false);
        add(scrollable ? new JScrollPane(area) : area);
    }

    public void consoleInteraction() { getTTYDisplay().pageText(text); }
}
