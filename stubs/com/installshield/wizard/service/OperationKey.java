// Stands in for the third-party installer engine's handle of a running operation.
package com.installshield.wizard.service;

import com.installshield.util.Progress;

public class OperationKey {
    public final Progress progress = new Progress();
    public boolean ended;
}
