package com.sybase.sis.wizardbean.ui.license;

import com.installshield.util.TTYDisplay;
import com.installshield.wizard.awt.ColumnConstraints;
import com.sybase.sis.lang.SISResourceGetter;
import com.sybase.sis.license.LicenseData;
import com.sybase.sis.license.NetLicenseInfo;
import com.sybase.sis.license.RawLicenseData;
import com.sybase.sis.license.Sysam;
import com.sybase.sis.wizardbean.SYSAMLicensePanel;
import com.sybase.sis.wizardbean.ui.GenericInputLine;
import com.sybase.sis.wizardbean.ui.LabelComponent;
import com.sybase.sis.wizardbean.ui.MultiLabelFieldForm;

import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The local choice: the port of a new license server on this host and the licenses it serves,
 * one per line. Only licenses that can be verified go into the license file.
 */
public class LicenseInfoPanel extends AbstractLicensePanel {

    protected static final String PORT_LABEL = SISResourceGetter.getString("license_panel_port_label");
    protected JTextArea _licenseArea = null;
    protected String _port = null;
    protected Vector _rawLicenses = new Vector();

    public LicenseInfoPanel(SYSAMLicensePanel licensePanel, Sysam sysam) {
        super(licensePanel, sysam);
        // The port field starts with the license panel's manager port.
        _port = licensePanel.getManagerPort();
        _form = new MultiLabelFieldForm(new GenericInputLine[] {
            new GenericInputLine(PORT_LABEL, _port, GenericInputLine.FIELD_SIZE_SMALL, 'p', licensePanel)
        });
    }

    public void initSwingComponents() {
        // Five rows by forty columns are visible; the scroll pane added in createComponentUI holds
        // longer text.
        _licenseArea = new JTextArea(5, 40);
    }

    public void createComponentUI() {
        super.createComponentUI();
        LabelComponent label = new LabelComponent(SISResourceGetter.getString("license_panel_licenses_label"), LabelComponent.ALIGNMENT_LEFT);
        label.createComponentUI();
        super.add(label, ColumnConstraints.createLeftAlign());
        super.add(new JScrollPane(_licenseArea), ColumnConstraints.createHorizontalFill());
    }

    public void consoleInteraction() {
        super.consoleInteraction();
        // On the console the port is not checked here; a non-numeric value fails only in
        // addLicensesToFile.
        _port = _form.getValue(PORT_LABEL);
        _rawLicenses.clear();
        TTYDisplay.print(SISResourceGetter.getString("license_panel_licenses_label"));
        // One license per prompt. An empty line or end of input (null) ends the list.
        for (String raw = TTYDisplay.queryValue("", ""); raw != null && raw.length() > 0; raw = TTYDisplay.queryValue("", "")) {
            _rawLicenses.addElement(raw);
        }
    }

    /**
     * Takes the port and licenses from the Swing form.
     * @throws NumberFormatException when the port is not a number
     */
    public void processForm() {
        _port = _form.getValue(PORT_LABEL);
        // The result is discarded: this only checks the port. For example, "1234" passes and "12a"
        // throws before any license is read.
        Integer.parseInt(_port);
        _rawLicenses.clear();
        // StringTokenizer skips empty lines, and the trim test also drops lines of blanks only.
        // Kept lines are stored untrimmed.
        StringTokenizer lines = new StringTokenizer(_licenseArea.getText(), "\n");
        while (lines.hasMoreTokens()) {
            String line = lines.nextToken();
            if (line.trim().length() > 0) {
                _rawLicenses.addElement(line);
            }
        }
    }

    /**
     * Names this host's server in the license file and adds each license that is valid; the user
     * is told of every other one.
     * @throws NumberFormatException when the port is not a number
     */
    public void addLicensesToFile() {
        NetLicenseInfo info = new NetLicenseInfo();
        info.setPort(Integer.parseInt(_port));
        // The server entry is written before any license, even when none turns out valid.
        _sysam.updateNetInfo(info);
        for (int i = 0; i < _rawLicenses.size(); i++) {
            String raw = (String) _rawLicenses.elementAt(i);
            LicenseData data = RawLicenseData.getLicenseDataFromRaw(raw);
            // A license that cannot be parsed (null) or fails validation is reported and skipped;
            // the loop goes on with the next one.
            if (data != null && _sysam.validateLicense(data)) {
                _sysam.addLicense(data);
            } else {
                String msg = SISResourceGetter.getFormatted("license_panel_invalid_license", new Object[] { raw });
                if (_licensePanel.isConsoleInteraction()) {
                    TTYDisplay.print(msg);
                } else {
                    JOptionPane.showMessageDialog(null, msg);
                }
            }
        }
    }

    public String getPort() {
        return _port;
    }
}
