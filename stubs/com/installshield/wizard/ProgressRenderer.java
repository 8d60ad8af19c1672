// Stands in for the third-party installer engine's progress display.
package com.installshield.wizard;

import com.installshield.util.Progress;

public interface ProgressRenderer {
    void setCancelable(boolean cancelable);
    boolean isCancelable();
    void startProgress();
    void updateProgress(Progress p);
    void endProgress();
}
