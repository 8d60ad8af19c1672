// Stands in for the third-party installer engine's progress display that can be canceled.
package com.installshield.wizard;

public abstract class AbstractCancelableProgressRenderer implements ProgressRenderer {
    private boolean canceled;

    /** Records that the user asked to cancel. */
    protected void fireCancelPerformed() { canceled = true; }
    boolean isCanceled() { return canceled; }
}
