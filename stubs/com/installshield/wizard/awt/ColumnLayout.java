// Stands in for the third-party installer engine's column layout: components one under another,
// each filling the width or aligned left or centre.
package com.installshield.wizard.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

public class ColumnLayout implements LayoutManager2 {
    private final int spacing;
    private final Map<Component, ColumnConstraints> constraints = new HashMap<>();

    public ColumnLayout(int spacing) { this.spacing = spacing; }

    public void addLayoutComponent(Component c, Object cons) {
        if (cons instanceof ColumnConstraints) constraints.put(c, (ColumnConstraints) cons);
    }
    public void addLayoutComponent(String name, Component c) { }
    public void removeLayoutComponent(Component c) { constraints.remove(c); }
    public Dimension maximumLayoutSize(Container target) { return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE); }
    public float getLayoutAlignmentX(Container target) { return 0; }
    public float getLayoutAlignmentY(Container target) { return 0; }
    public void invalidateLayout(Container target) { }
    public Dimension minimumLayoutSize(Container parent) { return preferredLayoutSize(parent); }

    public Dimension preferredLayoutSize(Container parent) {
        int w = 0, h = 0;
        Component[] cs = parent.getComponents();
        for (Component c : cs) {
            Dimension d = c.getPreferredSize();
            w = Math.max(w, d.width);
            h += d.height;
        }
        Insets in = parent.getInsets();
        return new Dimension(w + in.left + in.right, h + Math.max(0, cs.length - 1) * spacing + in.top + in.bottom);
    }

    public void layoutContainer(Container parent) {
        Insets in = parent.getInsets();
        int width = parent.getWidth() - in.left - in.right, y = in.top;
        for (Component c : parent.getComponents()) {
            Dimension d = c.getPreferredSize();
            ColumnConstraints cc = constraints.get(c);
            int a = cc == null ? ColumnConstraints.FILL : cc.alignment;
            int w = a == ColumnConstraints.FILL ? width : Math.min(d.width, width);
            int x = in.left + (a == ColumnConstraints.CENTER ? (width - w) / 2 : 0);
            c.setBounds(x, y, w, d.height);
            y += d.height + spacing;
        }
    }
}
