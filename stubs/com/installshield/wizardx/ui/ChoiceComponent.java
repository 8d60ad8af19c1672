// Stands in for the third-party installer engine's choice: options with a selection, shown as a
// combo box, check boxes or radio buttons, or asked on the console.
package com.installshield.wizardx.ui;

import java.awt.Component;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;

public class ChoiceComponent extends AbstractUIComponent implements ConsoleUIComponent {
    public static final int COMBO = 1, CHECK = 2, RADIO = 3;
    private String[] options;
    private boolean multipleSelection;
    private int componentType = COMBO;
    private final TreeSet<Integer> selected = new TreeSet<>();
    private final List<ChoiceComponentListener> listeners = new ArrayList<>();

    public ChoiceComponent() { this(new String[0]); }
    public ChoiceComponent(String[] options) { this.options = options; }

    public String[] getOptions() { return options; }
    public void setOptions(String[] o) { options = o; selected.clear(); }
    public void setMultipleSelection(boolean m) { multipleSelection = m; }
    public void setComponentType(int t) { componentType = t; }

    public int getSelectedIndex() { return selected.isEmpty() ? -1 : selected.first(); }
    public void setSelectedIndex(int i) { setSelectedIndexes(i < 0 ? new int[0] : new int[] {i}); }
    public int[] getSelectedIndexes() { return selected.stream().mapToInt(Integer::intValue).toArray(); }
    public void setSelectedIndexes(int[] indexes) {
        selected.clear();
        for (int i : indexes) if (i >= 0 && i < options.length) selected.add(i);
        syncView();
    }
    public boolean isSelectedIndex(int i) { return selected.contains(i); }
    public String getSelectedItem() { int i = getSelectedIndex(); return i < 0 ? null : options[i]; }

    public void addChoiceComponentListener(ChoiceComponentListener l) { listeners.add(l); }

    /** Selects (or, with multiple selection, toggles) an option and tells the listeners. */
    private void choose(int i, boolean state) {
        if (state == selected.contains(i)) return;
        if (state && !multipleSelection) selected.clear();
        if (state) selected.add(i); else selected.remove(i);
        syncView();
        ChoiceComponentEvent e = new ChoiceComponentEvent(this, options[i], i, state);
        for (ChoiceComponentListener l : new ArrayList<>(listeners)) l.choiceComponentStateChanged(e);
    }

    public void createComponentUI() {
        removeAll();
        if (componentType == COMBO) {
            setLayout(new GridLayout(1, 1));
            final JComboBox<String> box = new JComboBox<>(options);
            box.setSelectedIndex(getSelectedIndex());
            box.addActionListener(e -> { if (box.getSelectedIndex() >= 0) choose(box.getSelectedIndex(), true); });
            add(box);
            return;
        }
        setLayout(new GridLayout(options.length, 1));
        ButtonGroup group = componentType == RADIO ? new ButtonGroup() : null;
        for (int i = 0; i < options.length; i++) {
            final int index = i;
            final AbstractButton b = componentType == RADIO ? new JRadioButton(options[i]) : new JCheckBox(options[i]);
            b.setSelected(selected.contains(i));
            b.addActionListener(e -> choose(index, b.isSelected()));
            if (group != null) group.add(b);
            add(b);
        }
    }

    private void syncView() {
        Component[] c = getComponents();
        if (c.length == 1 && c[0] instanceof JComboBox) {
            if (((JComboBox) c[0]).getSelectedIndex() != getSelectedIndex()) ((JComboBox) c[0]).setSelectedIndex(getSelectedIndex());
        } else {
            for (int i = 0; i < c.length; i++)
                if (c[i] instanceof AbstractButton) ((AbstractButton) c[i]).setSelected(selected.contains(i));
        }
    }

    /** Lists the options with their marks and asks for numbers until the user enters 0. */
    public void consoleInteraction() {
        while (true) {
            for (int i = 0; i < options.length; i++)
                getTTYDisplay().print("  " + (i + 1) + ". [" + (selected.contains(i) ? "X" : " ") + "] " + options[i]);
            String v = getTTYDisplay().queryValue("To select an item enter its number, or 0 when you are finished:", "0");
            int n;
            try { n = Integer.parseInt(v == null ? "0" : v.trim()); } catch (NumberFormatException e) { continue; }
            if (n == 0) return;
            if (n < 1 || n > options.length) continue;
            choose(n - 1, multipleSelection ? !selected.contains(n - 1) : true);
        }
    }
}
