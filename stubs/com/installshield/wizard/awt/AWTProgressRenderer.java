// Stands in for the third-party installer engine's progress display with an AWT view.
package com.installshield.wizard.awt;

import com.installshield.wizard.ProgressRenderer;
import java.awt.Component;

public interface AWTProgressRenderer extends ProgressRenderer {
    Component getComponent();
}
