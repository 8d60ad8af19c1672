package com.sybase.sis.wizardbean.ui.license;

import com.installshield.wizard.awt.ColumnConstraints;
import com.installshield.wizard.awt.ColumnLayout;
import com.installshield.wizardx.ui.AbstractUIComponent;
import com.installshield.wizardx.ui.ConsoleUIComponent;
import com.sybase.sis.license.Sysam;
import com.sybase.sis.wizardbean.SYSAMLicensePanel;
import com.sybase.sis.wizardbean.ui.MultiLabelFieldForm;
import com.sybase.sis.wizardbean.ui.UIConstants;

/**
 * A card of SYSAMLicensePanel: a form that says where the license server is, shown in Swing or
 * asked on the console, whose answers go into the license manager's license file.
 */
public abstract class AbstractLicensePanel extends AbstractUIComponent implements ConsoleUIComponent {

    protected SYSAMLicensePanel _licensePanel = null;
    protected Sysam _sysam = null;
    /**
     * Each subclass must set _form in its constructor; createComponentUI and consoleInteraction
     * use it without a null check.
     */
    protected MultiLabelFieldForm _form = null;

    protected AbstractLicensePanel(SYSAMLicensePanel licensePanel, Sysam sysam) {
        super();
        _licensePanel = licensePanel;
        _sysam = sysam;
    }

    public void createComponentUI() {
        // The form builds its own components before it is added to this card.
        _form.createComponentUI();
        super.setLayout(new ColumnLayout(UIConstants.SYB_COLUMN_LAYOUT_SPACING));
        super.add(_form, ColumnConstraints.createLeftAlign());
    }

    public void consoleInteraction() {
        _form.consoleInteraction();
    }
}
