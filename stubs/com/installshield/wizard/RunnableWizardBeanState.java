// Stands in for the third-party installer engine's progress state of a running bean.
package com.installshield.wizard;

import com.installshield.util.Progress;

public class RunnableWizardBeanState extends Progress {
    ProgressRenderer renderer;

    public RunnableWizardBeanState(RunnableWizardBean bean) { }

    /** Passes the progress to the renderer showing it, if any. */
    public void update(Progress p) { if (renderer != null) renderer.updateProgress(p); }

    public void setStatusDescription(String s) { super.setStatusDescription(s); update(this); }
    public void setStatusDetail(String s) { super.setStatusDetail(s); update(this); }
    public void setPercentComplete(int p) { super.setPercentComplete(p); update(this); }
}
