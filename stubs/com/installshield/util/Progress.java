// Stands in for the third-party installer engine's progress record.
package com.installshield.util;

public class Progress {
    private String statusDescription = "";
    private String statusDetail = "";
    private int percentComplete;

    public String getStatusDescription() { return statusDescription; }
    public void setStatusDescription(String s) { statusDescription = s; }
    public String getStatusDetail() { return statusDetail; }
    public void setStatusDetail(String s) { statusDetail = s; }
    public int getPercentComplete() { return percentComplete; }
    public void setPercentComplete(int p) { percentComplete = p; }
    /** Sets the percentage from a count of items done out of a total. */
    public void setPercentComplete(int done, int total) { setPercentComplete(total == 0 ? 100 : done * 100 / total); }
}
