/*
 * Builds wizards in code around RepositoryInfoPanel, FindRepositoryInfo and
 * RepositoryPanelOverride. It runs them silently or on the console, with the answers fed through
 * System.in. user.home points at a temporary folder, so the flat-file repository is written to
 * .sybase/CIMRepository.xml there. Each test checks that file, the install tree's repository, or
 * the panel's mode, URL or selection. tearDown undoes the global changes: user.home, System.in,
 * tds.backing.url and the install tree.
 */
package com.sybase.sis.wizardbean;

import static org.junit.Assert.*;

import com.installshield.product.GenericSoftwareObject;
import com.installshield.product.ProductTree;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBean;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.console.ConsoleWizardUI;
import com.sybase.sis.cim.InstallTree;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The repository choice (RepositoryInfoPanel), the repository search (FindRepositoryInfo) and RepositoryPanelOverride. */
public class RepositoryPanelsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    String oldHome = System.getProperty("user.home");
    InputStream oldIn = System.in;
    File flat;

    @Before public void setUp() {
        System.setProperty("user.home", tmp.getRoot().getPath());
        // The flat-file repository that several tests check for content.
        flat = new File(tmp.getRoot(), ".sybase/CIMRepository.xml");
        // Clearing the tree drops any repository left by a previous test, so null checks mean this
        // test set none.
        InstallTree.clearTree();
    }

    @After public void tearDown() {
        System.setProperty("user.home", oldHome);
        System.setIn(oldIn);
        System.clearProperty("tds.backing.url");
        InstallTree.clearTree();
    }

    static RepositoryInfoPanel panel(int mode) {
        RepositoryInfoPanel p = new RepositoryInfoPanel();
        // The bean id must match the name given to RepositoryPanelOverride in find, which is how
        // the override reaches the panel.
        p.setBeanId("repositoryPanel");
        // The repository description is read from a path relative to the working directory.
        p.setRepositoryXmlFile("src/main/resources/repository.xml");
        p.setInstallMode(mode);
        return p;
    }

    static Wizard wizard(WizardBean... beans) {
        Wizard w = new Wizard();
        for (WizardBean b : beans) w.getWizardTree().add(b);
        assertTrue(w.build());
        return w;
    }

    static int console(String input, WizardBean... beans) {
        // The answers replace System.in before the run, and tearDown puts the original back.
        System.setIn(new ByteArrayInputStream(input.getBytes()));
        return wizard(beans).run(new ConsoleWizardUI());
    }

    @Test public void silentFlatFile() {
        // In flat-file mode, a silent run writes the file and sets the install tree's repository.
        assertEquals(0, wizard(panel(RepositoryInfoPanel.MODE_FILE_REPOSITORY)).run(null));
        assertTrue(flat.length() > 0);
        assertNotNull(InstallTree.getTree().getRepository());
    }

    @Test public void consoleFlatFile() {
        // Starting in MODE_USE_REP, these console answers still end with a written flat file.
        assertEquals(0, console("3\n0\n1\n", panel(RepositoryInfoPanel.MODE_USE_REP)));
        assertTrue(flat.length() > 0);
    }

    @Test public void fileChoiceWithoutLocalChoice() {
        RepositoryInfoPanel p = panel(RepositoryInfoPanel.MODE_FILE_REPOSITORY);
        p.setAllowLocalRepositoryInstallation(false);
        p.createUI(new WizardBeanEvent(wizard(p)));
        // With local installation disallowed, the choice component starts with index 1 selected.
        assertArrayEquals(new int[] {1}, p._choiceComponent.getSelectedIndexes());
    }

    /** Each is refused (the panel stays), then the user cancels. */
    @Test public void consoleRefusesEmptyHost() {
        RepositoryInfoPanel p = panel(RepositoryInfoPanel.MODE_USE_REP);
        p.setRepHostName("");
        // Exit code 1 is the cancel at the end of the answers, and no repository is set.
        assertEquals(1, console("0\n1\n\n\n\n\n0\n3\n", p));
        assertNull(InstallTree.getTree().getRepository());
    }

    @Test public void consoleRefusesBadPort() {
        // A port of "72x3" is not a number, so it is refused in the same way as the empty host.
        assertEquals(1, console("0\n1\n\n72x3\n\n\n0\n3\n", panel(RepositoryInfoPanel.MODE_USE_REP)));
        assertNull(InstallTree.getTree().getRepository());
    }

    /** FindRepositoryInfo, RepositoryPanelOverride and the panel, the search under $P(installLocation) given. */
    Wizard find(String installLocation, boolean lookForFlatfile, int onFailure, RepositoryInfoPanel p) {
        FindRepositoryInfo find = new FindRepositoryInfo();
        find.setBeanId("find");
        find.setLookForFlatfile(lookForFlatfile);
        RepositoryPanelOverride override = new RepositoryPanelOverride();
        override.setFindRepInfoBean("find");
        override.setRepInfoPanel("repositoryPanel");
        override.setOnFindRepFailure(onFailure);
        // The beans run in the order find, override, panel. The product's install location on the
        // product tree root is what $P(installLocation) resolves to in the search, and the run is
        // silent.
        Wizard w = wizard(find, override, p);
        GenericSoftwareObject product = new GenericSoftwareObject();
        product.setInstallLocation(installLocation);
        new ProductTree(w, product);
        assertEquals(0, w.run(null));
        return w;
    }

    @Test public void findsRepositoryInSybmagProps() throws Exception {
        File am = tmp.newFolder("am", "bin");
        // SYBMAG.PROPS in am/bin names the flat file as the repository host, in file URL form,
        // together with a port.
        Files.write(new File(am, "SYBMAG.PROPS").toPath(), ("repos.host=file:" + flat + "\nrepos.port=7263\n").getBytes());
        RepositoryInfoPanel p = panel(RepositoryInfoPanel.MODE_USE_REP);
        // A first wizard writes the flat file, so the URL above points at an existing repository.
        wizard(panel(RepositoryInfoPanel.MODE_FILE_REPOSITORY)).run(null);
        Wizard w = find(tmp.getRoot() + "/am", false, RepositoryPanelOverride.USE_FLATFILE_REPOSITORY, p);
        assertTrue(((FindRepositoryInfo) w.getWizardTree().getBean("find")).wasSuccessful());
        // Once the search succeeds, the override switches the panel to MODE_ALREADY_CONNECTED, and
        // the fallback given is not used.
        assertEquals(RepositoryInfoPanel.MODE_ALREADY_CONNECTED, p.getInstallMode());
        assertNotNull(InstallTree.getTree().getRepository());
    }

    @Test public void unreadableSybmagPropsIsNotFound() throws Exception {
        // A directory takes the place where the properties file is sought, so the agent manager
        // counts as not found. The override's fallback then sets the panel to flat-file mode, and
        // the flat file is written.
        tmp.newFolder("am", "sybmag.props");
        RepositoryInfoPanel p = panel(RepositoryInfoPanel.MODE_USE_REP);
        Wizard w = find(tmp.getRoot() + "/am", false, RepositoryPanelOverride.USE_FLATFILE_REPOSITORY, p);
        FindRepositoryInfo f = (FindRepositoryInfo) w.getWizardTree().getBean("find");
        assertFalse(f.foundAgentManager());
        assertFalse(f.wasSuccessful());
        assertEquals(RepositoryInfoPanel.MODE_FILE_REPOSITORY, p.getInstallMode());
        assertTrue(flat.length() > 0);
    }

    @Test public void agentManagerAnswers() throws Exception {
        wizard(panel(RepositoryInfoPanel.MODE_FILE_REPOSITORY)).run(null);
        // The flat file exists, but the tree is cleared, so the repository can only come back
        // through the agent manager.
        InstallTree.clearTree();
        // The agent manager class is loaded before its jdbc URL is used.
        Class.forName("agentmanager.AgentManager");
        System.setProperty("tds.backing.url", "jdbc:agentmanager:");
        System.setProperty("agentmanager.repositoryURL", "file:" + flat);
        RepositoryInfoPanel p = panel(RepositoryInfoPanel.MODE_USE_REP);
        Wizard w = find(tmp.getRoot().getPath(), false, RepositoryPanelOverride.PROMPT_USER_FOR_NEXT_ACTION, p);
        // Cleared right after the run, while tds.backing.url is cleared in tearDown.
        System.clearProperty("agentmanager.repositoryURL");
        assertTrue(((FindRepositoryInfo) w.getWizardTree().getBean("find")).useFlatFile());
        // The panel is given the repository URL that the agent manager reported.
        assertEquals("file:" + flat, p.getRepURL());
        assertNotNull(InstallTree.getTree().getRepository());
    }
}
