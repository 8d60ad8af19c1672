/*
 * Builds a wizard holding one SYSAMLicensePanel whose local licence location is the temporary
 * folder. Runs it silently or on the console, with answers fed through System.in, then checks the
 * license.lic written there and the panel's static manager host and port. Those statics outlive a
 * test, so tearDown resets them together with System.in, user.home and the install tree.
 */
package com.sybase.sis.wizardbean;

import static org.junit.Assert.*;

import com.installshield.wizard.Wizard;
import com.installshield.wizard.console.ConsoleWizardUI;
import com.sybase.sis.cim.InstallTree;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import wizard.InstallExample;

/** The licence server panel on a local licence server directory (lmgrMode) or on one registered in the repository. */
public class SYSAMLicensePanelTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    InputStream oldIn = System.in;
    String oldHome = System.getProperty("user.home");

    @After public void tearDown() {
        System.setIn(oldIn);
        System.setProperty("user.home", oldHome);
        InstallTree.clearTree();
        // The static host and port go back to an empty host and 29722, so each test starts from
        // the same values.
        SYSAMLicensePanel.putManagerHost("");
        SYSAMLicensePanel.putManagerPort("29722");
    }

    /**
     * True for every test except consoleRegisteredServer, which clears it before building its
     * wizards.
     */
    boolean lmgrMode = true;

    Wizard wizard(int mode, String host, String port, String... licences) {
        SYSAMLicensePanel p = new SYSAMLicensePanel();
        p.setLmgrMode(lmgrMode);
        p.setLocalSySAMLocation(tmp.getRoot().getPath());
        p.setInstallMode(mode);
        p.setManagerHost(host);
        p.setManagerPort(port);
        p.setRawLicenses(licences);
        Wizard w = new Wizard();
        w.getWizardTree().add(p);
        assertTrue(w.build());
        return w;
    }

    List<String> licenceFile() throws Exception {
        return Files.readAllLines(new File(tmp.getRoot(), "license.lic").toPath());
    }

    @Test public void silentLocalLicenceFailsValidation() throws Exception {
        // The licence cannot be verified: the run still exits 0 but leaves the wizard exited, and
        // only the SERVER line reaches the file.
        Wizard w = wizard(SYSAMLicensePanel.MODE_LOCAL_MANAGER, "", "29722", "sample_core 1.0 uncounted SIGN=0123");
        assertEquals(0, w.run(null));
        assertTrue(w.isExited());
        assertEquals(Arrays.asList("SERVER localhost 29722"), licenceFile());
    }

    @Test public void silentRemoteServerKeepsHostOnBadPort() throws Exception {
        // The port "29x22" is not taken: the file keeps 29722, while the host lichost is kept and
        // becomes the static host.
        assertEquals(0, wizard(SYSAMLicensePanel.MODE_REMOTE_MANAGER, "lichost", "29x22").run(null));
        assertEquals(Arrays.asList("SERVER lichost 29722"), licenceFile());
        assertEquals("lichost", SYSAMLicensePanel.managerHost());
    }

    @Test public void consoleRemoteServer() throws Exception {
        // These answers give the host lichost and port 2900, which end up in the statics.
        System.setIn(new ByteArrayInputStream("0\n1\nlichost\n2900\n".getBytes()));
        assertEquals(0, wizard(SYSAMLicensePanel.MODE_REMOTE_MANAGER, "", "29722").run(new ConsoleWizardUI()));
        assertEquals("lichost", SYSAMLicensePanel.managerHost());
        assertEquals("2900", SYSAMLicensePanel.managerPort());
    }

    /** A bad port is refused (the panel stays); a licence that cannot be verified is not written. */
    @Test public void consoleLocalRefusesBadPortAndLicence() throws Exception {
        // The first round gives the bad port "29x22" and the panel stays. The second round gives
        // 29722 and an unverifiable licence, so the file holds only the SERVER line.
        System.setIn(new ByteArrayInputStream("0\n1\n29x22\n\n0\n1\n29722\nsample_core 1.0 uncounted SIGN=0123\n\n".getBytes()));
        assertEquals(0, wizard(SYSAMLicensePanel.MODE_LOCAL_MANAGER, "", "29722").run(new ConsoleWizardUI()));
        assertEquals(Arrays.asList("SERVER localhost 29722"), licenceFile());
    }

    /** The licence server registered (not lmgrMode): a new licence file offers the configured server
     *  and Enter keeps it; then the server in the file wins over another configured one. */
    @Test public void consoleRegisteredServer() throws Exception {
        System.setProperty("user.home", tmp.getRoot().getPath());
        File sysam = tmp.newFolder("sysam");
        lmgrMode = false;
        // The example installs into the temporary home, registering a licence server and the sysam
        // folder as the licence location.
        assertEquals(0, InstallExample.build("examples/wizard/panels/sysam-install.properties").run(null));
        // In the first round the new file takes the configured lichost; in the second, otherhost
        // is configured but the lichost already in the file wins.
        for (String host : new String[] {"lichost", "otherhost"}) {
            System.setIn(new ByteArrayInputStream("0\n1\n\n\n".getBytes()));
            assertEquals(0, wizard(SYSAMLicensePanel.MODE_REMOTE_MANAGER, host, "27011").run(new ConsoleWizardUI()));
            assertEquals("lichost", SYSAMLicensePanel.managerHost());
        }
        assertEquals(Arrays.asList("SERVER lichost 27011"), Files.readAllLines(new File(sysam, "license.lic").toPath()));
    }
}
