/*
 * Checks product registration into the flat-file CIM repository and how features of variant
 * product XMLs are judged against what is registered. install() points user.home at a temporary
 * folder, so the repository lands under its .sybase directory, then runs the example's wizard;
 * tests that need registered state call it first. InstallTree is a process-wide tree, so install,
 * parse and tearDown clear it, and tearDown also restores user.home and the host name for later
 * tests.
 */
package com.sybase.sis.cim;

import static com.sybase.sis.cim.Installability.*;
import static org.junit.Assert.*;

import com.installshield.wizard.Wizard;
import com.sybase.management.WBEM.CIM.CIMException;
import com.sybase.sis.wizardbean.SetSuiteWizard;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import wizard.InstallExample;

/** Product registration (LoadProductXML, ProductXML, RepositoryInfo) through the example's wizard. */
public class RegistrationTest {
    /**
     * Read once at class load so tearDown can put the real home back after install overrides it.
     */
    private static final String HOME = System.getProperty("user.home");
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** Runs the example's wizard silently, home in dir, on host "testhost"; the flat file then holds example's product. */
    public static Wizard install(File home) throws Exception {
        System.setProperty("user.home", home.getPath());
        new SetSuiteWizard().execute(null);
        // Clearing the shared tree before each install keeps a tree built by an earlier test from
        // being reused.
        InstallTree.clearTree();
        // A fixed host name makes the registered computer system predictable, and registers looks
        // for it in the repository.
        SetCIMHostName.setHostName("testhost");
        Wizard w = InstallExample.build("examples/wizard/install.properties");
        assertEquals(0, w.run(null));
        return w;
    }

    @After public void tearDown() {
        System.setProperty("user.home", HOME);
        SetCIMHostName.setHostName(null);
        InstallTree.clearTree();
    }

    @Test public void registers() throws Exception {
        install(tmp.getRoot());
        String repo = new String(Files.readAllBytes(new File(tmp.getRoot(), ".sybase/CIMRepository.xml").toPath()));
        for (String c : new String[] {"Syb_Product", "Syb_SoftwareFeature", "Syb_SoftwareElement", "Sample_Setting",
                "Syb_Service", "Syb_SoftwareElementVersionCheck", "Syb_CheckDependency", "CIM_InstalledSoftwareElement"})
            assertTrue(c, repo.contains("<INSTANCE CLASSNAME=\"" + c + "\""));
        // Splitting on the tag yields one more piece than there are matches, so the example's
        // product must register exactly two features.
        assertEquals(2, repo.split("<INSTANCE CLASSNAME=\"Syb_SoftwareFeature\"").length - 1);
        assertTrue(repo.contains("<VALUE>testhost</VALUE>"));
        // local queries look at the Syb_ComputerSystem install() wrote
        assertTrue(new CIMObjects(InstallTree.getTree().getRepository())
            .getLocalManagedSystemElementIDs(new ProductID("sample", (Version) null)).hasNext());
    }

    /** Installability of the features of variants of the example's product XML, its 1.0.0 installed. */
    @Test public void installability() throws Exception {
        install(tmp.getRoot());
        String xml = new String(Files.readAllBytes(Paths.get("examples/wizard/product.xml")));
        assertEquals(INSTALLED, parse(xml).getFeature("core").getInstallability());
        // Each variant changes only the text 1.0.0 that is followed by a space and P, so against
        // the installed 1.0.0 a higher value reads as UPGRADE and a lower one as DOWNGRADE.
        assertEquals(UPGRADE, parse(xml.replace("\"1.0.0\" P", "\"1.1.0\" P")).getFeature("core").getInstallability());
        assertEquals(DOWNGRADE, parse(xml.replace("\"1.0.0\" P", "\"0.9.0\" P")).getFeature("core").getInstallability());
        SWFeature docs = parse(xml).getFeature("docs");
        assertEquals(NOT_INSTALLABLE, docs.getInstallability());
        assertEquals(REASON_NOT_LICENSED, docs.getInstallReason());

        // 1.1.0 docs needs core 1.1.0 of the tree, which needs an element nowhere to be had
        InstallTree t = parse(xml.replace("1.0.0", "1.1.0").replace("<Service ServiceName=\"sample-server\" ServiceCIMClass=\"Syb_Service\"/>",
            "<Check CheckName=\"c\" CheckCIMClass=\"Syb_SoftwareElementVersionCheck\"><Property PropertyName=\"SoftwareElementName\"><Value>gone</Value></Property></Check>"));
        assertEquals(UNAVAILABLE_MISSING_ELEMENTS, t.getFeature("core").getInstallability());
        SWElement el = t.getElement("sample-docs");
        try {
            // The call must throw because an element cannot be had, and on the way it marks the
            // element NOT_INSTALLABLE, which the catch checks through the field.
            el.getNeededElements();
            fail();
        } catch (CIMException e) {
            assertEquals(NOT_INSTALLABLE, el._installability);
        }
    }

    /**
     * Builds a fresh tree from the given XML against the repository install() left, so
     * installability is judged against the registered product.
     */
    private InstallTree parse(String xml) throws Exception {
        InstallTree.clearTree();
        InstallTree t = InstallTree.getTree();
        t.initializeCIMRepository("file:" + new File(tmp.getRoot(), ".sybase/CIMRepository.xml"), null, null);
        t.addProduct(new ByteArrayInputStream(xml.getBytes()));
        return t;
    }

    @Test(expected = CIMException.class) public void badRepositoryURL() throws Exception {
        InstallTree.getTree().initializeCIMRepository("none:", null, null);
    }

    @Test public void productIDByName() throws Exception {
        Hashtable h = new Hashtable();
        h.put(new ProductID("sample", "1.0.0"), "ref");
        // A ProductID with an empty version finds the entry stored under version 1.0.0, so the
        // hash of an id must not depend on its version.
        assertEquals("ref", h.get(new ProductID("sample", "")));
        // an installed product is found by its plain id, and a product without a version sorts first
        h.put(new InstalledProductID("other", "1.0.0", "/opt/other"), "installed");
        assertEquals("installed", h.get(new ProductID("other", "1.0.0")));
        List ids = new ArrayList(Arrays.asList(new ProductID("a", "1.0.0"), new ProductID("a", "")));
        Collections.sort(ids);
        // After sorting, the id whose version was given as an empty string comes first and reports
        // a null version.
        assertNull(((ProductID) ids.get(0)).getVersion());
    }
}
