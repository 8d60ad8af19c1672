// Stands in for the third-party installer engine's event of a choice change.
package com.installshield.wizardx.ui;

import java.util.EventObject;

public class ChoiceComponentEvent extends EventObject {
    private final String item;
    private final int selectedIndex;
    private final boolean state;

    public ChoiceComponentEvent(Object source, String item, int selectedIndex, boolean state) {
        super(source);
        this.item = item;
        this.selectedIndex = selectedIndex;
        this.state = state;
    }
    public String getItem() { return item; }
    public int getSelectedIndex() { return selectedIndex; }
    public boolean getState() { return state; }
}
