// Stands in for the third-party installer engine's wizard builder.
package com.installshield.wizard;

import com.installshield.archive.ArchiveBuilderSupport;

public class WizardBuilderSupport extends ArchiveBuilderSupport {
    public WizardBuilderSupport(Wizard wizard) { super(wizard); }
    public Wizard getWizard() { return wizard; }
}
