/*
 * Collects the host and port of an existing license server in a two-line form and writes them as
 * network info to the license manager's license file. getHost and getPort read the form's current
 * values on each call and nothing is cached in this panel, so addLicensesToFile uses whatever was
 * last entered, in Swing or on the console.
 */
package com.sybase.sis.wizardbean.ui.license;

import com.sybase.sis.lang.SISResourceGetter;
import com.sybase.sis.license.NetLicenseInfo;
import com.sybase.sis.license.Sysam;
import com.sybase.sis.wizardbean.SYSAMLicensePanel;
import com.sybase.sis.wizardbean.ui.GenericInputLine;
import com.sybase.sis.wizardbean.ui.MultiLabelFieldForm;

import org.apache.log4j.Category;

/**
 * The remote choice: the host and port of an existing license server.
 */
public class NetManagerConnectionPanel extends AbstractLicensePanel {

    private static final Category LOG = Category.getInstance(NetManagerConnectionPanel.class.getName());
    protected static final String HOST_LABEL = SISResourceGetter.getString("license_panel_host_label");
    protected static final String PORT_LABEL = SISResourceGetter.getString("license_panel_port_label");

    public NetManagerConnectionPanel(String host, String port, SYSAMLicensePanel licensePanel, Sysam sysam) {
        super(licensePanel, sysam);
        _form = new MultiLabelFieldForm(new GenericInputLine[] {
            new GenericInputLine(HOST_LABEL, host, GenericInputLine.FIELD_SIZE_MEDIUM, 'h', licensePanel),
            new GenericInputLine(PORT_LABEL, port, GenericInputLine.FIELD_SIZE_SMALL, 'p', licensePanel)
        });
    }

    public String getHost() {
        return _form.getValue(HOST_LABEL);
    }

    public String getPort() {
        return _form.getValue(PORT_LABEL);
    }

    /** Points the installed license manager at the license server. */
    public void addLicensesToFile() {
        NetLicenseInfo info = new NetLicenseInfo();
        info.setHost(getHost());
        try {
            // When the port text is not a number, such as "27k", setPort is skipped, so the info
            // keeps the port it had after construction; the log names that port, and the host is
            // still written.
            info.setPort(Integer.parseInt(getPort()));
        } catch (NumberFormatException nfe) {
            LOG.error("Bad port specified for the license server. " + info.getPort() + " Used instead.", nfe);
        }
        _sysam.updateNetInfo(info);
    }
}
