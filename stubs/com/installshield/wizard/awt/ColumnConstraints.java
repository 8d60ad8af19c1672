// Stands in for the third-party installer engine's constraint of a column layout.
package com.installshield.wizard.awt;

public class ColumnConstraints {
    public static final int FILL = 0, LEFT = 1, CENTER = 2;
    final int alignment;

    private ColumnConstraints(int alignment) { this.alignment = alignment; }
    public static ColumnConstraints createHorizontalFill() { return new ColumnConstraints(FILL); }
    public static ColumnConstraints createLeftAlign() { return new ColumnConstraints(LEFT); }
    public static ColumnConstraints createCenterAlign() { return new ColumnConstraints(CENTER); }
}
