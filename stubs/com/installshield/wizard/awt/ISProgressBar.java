// Stands in for the third-party installer engine's progress bar.
package com.installshield.wizard.awt;

import javax.swing.JProgressBar;

public class ISProgressBar extends JProgressBar {
    public ISProgressBar() { super(0, 100); setStringPainted(true); }
    public void setProgress(int percent) { setValue(percent); }
}
