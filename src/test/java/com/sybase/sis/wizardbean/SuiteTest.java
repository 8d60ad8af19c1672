package com.sybase.sis.wizardbean;

import static org.junit.Assert.*;

import com.installshield.product.GenericSoftwareObject;
import com.installshield.product.ProductBean;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.SoftwareVersion;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardException;
import com.installshield.wizard.console.ConsoleWizardUI;
import com.sybase.sis.cim.InstallTree;
import com.sybase.sis.cim.ProductID;
import com.sybase.sis.install.InstallableProduct;
import com.sybase.sis.install.InstallableSuite;
import com.sybase.sis.wizardbean.ui.FeatureSelectionPanel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import wizard.InstallExample;

/** The suite example (alpha, beta and a missing gamma) run by InstallExample silently, then on the console. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SuiteTest {
    /**
     * The user home for the silent run is the root; each console run gets a fresh subfolder of it.
     */
    @ClassRule public static TemporaryFolder home = new TemporaryFolder();
    static String oldHome = System.getProperty("user.home");
    static PrintStream oldOut = System.out, oldErr = System.err;
    static Wizard suite;
    static String log;

    @BeforeClass public static void runSilently() throws Exception {
        System.setProperty("user.home", home.getRoot().getPath());
        // Empty stdin, so any read during the silent run sees end of input.
        System.setIn(new ByteArrayInputStream(new byte[0]));
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        // Standard error is captured into log, so d_missingReferenceIsReported can check what the
        // silent run reported.
        System.setErr(new PrintStream(err, true));
        suite = build();
        assertEquals(0, suite.run(null));
        System.setErr(oldErr);
        log = err.toString();
    }

    static Wizard build() throws Exception {
        // The tree is cleared before each build, so products from an earlier build are not reused.
        InstallTree.clearTree();
        return InstallExample.build("examples/wizard/suite/suite.properties");
    }

    @AfterClass public static void reset() {
        new SetSuiteWizard().execute(null);
        InstallTree.clearTree();
        System.setOut(oldOut);
        System.setProperty("user.home", oldHome);
    }

    static Object property(Wizard w, String bean, String name) throws Exception {
        // The bean and property name are wrapped as $P(bean.name) and resolved against the given
        // wizard.
        return PropertyInspector.resolveProperty("$P(" + bean + "." + name + ")", w);
    }

    static InstallableProduct product(String name, String version) throws Exception {
        return InstallableSuite.getSuite().getProduct(new ProductID(name, version));
    }

    @Test public void a_lookupsAnswerForTheProducts() throws Exception {
        assertSame(suite, SetSuiteWizard.getSuiteWizard());
        // refBeta is the id of the reference bean for beta 2.0.0 in the suite.
        assertEquals("refBeta", SetSuiteWizard.getRefFromName(new ProductID("beta", "2.0.0")));
        assertEquals("Beta", SetSuiteWizard.resolveProductStringResolver("refBeta", "$P(displayName)"));
        assertTrue(SetSuiteWizard.getProductInstallDirectory(new ProductID("alpha", "1.0.0")).endsWith("suite-example"));
    }

    @Test public void b_panelSelectsRequiredAndWritesSelectionBack() throws Exception {
        // Only alpha and beta: the missing gamma never becomes a product of the suite.
        assertEquals(2, InstallableSuite.getSuite().getProducts().length);
        InstallableProduct alpha = product("alpha", "1.0.0");
        assertTrue(alpha.isSelected());
        assertFalse(product("beta", "2.0.0").isSelected());
        assertEquals(Boolean.TRUE, property(suite, "refAlpha", "active"));
        assertEquals(Boolean.FALSE, property(suite, "refBeta", "active"));
        Wizard alphaWizard = suite.getExternalWizard("alphaInstaller");
        assertEquals(Boolean.TRUE, property(alphaWizard, "acore", "active"));
        assertEquals(Boolean.FALSE, property(alphaWizard, "aextra", "active"));
        // the required, selected acore is not asked on the console but counts as selected
        FeatureSelectionPanel features = new FeatureSelectionPanel(alpha, false);
        // With stdin empty, the console interaction does not ask about the required, selected
        // acore, yet counts it as the one selected feature.
        features.consoleInteraction();
        assertEquals(1, features.getFeaturesSelectedCount());
    }

    @Test public void c_beanSetterSkipsExcludedReference() throws Exception {
        assertTrue(((String) property(suite.getExternalWizard("alphaInstaller"), "alpha", "installLocation")).endsWith("suite-example"));
        // beta was not selected, so its install location keeps the unresolved "$D(temp)/beta" that
        // the setter did not touch.
        assertEquals("$D(temp)/beta", property(suite.getExternalWizard("betaInstaller"), "beta", "installLocation"));
    }

    @Test public void d_missingReferenceIsReported() throws Exception {
        assertTrue(log, log.contains("refGamma (gammaInstaller) was not found"));
        Wizard[] wizards = PropertyInspector.getAllProductReferenceWizards(suite);
        // One entry per reference, so three; gamma's installer was not found, which leaves its
        // slot null.
        assertEquals(3, wizards.length);
        assertNull(wizards[2]);
    }

    @Test public void e_productXmlLoadedAndSelectionRegistered() throws Exception {
        assertNotNull(InstallTree.getTree().getProduct(new ProductID("beta", "2.0.0")));
        String repository = new String(Files.readAllBytes(new File(home.getRoot(), ".sybase/CIMRepository.xml").toPath()));
        assertTrue(repository.contains("alpha-core"));
        // beta was not selected in the silent run, so none of its elements were registered.
        assertFalse(repository.contains("beta-main"));
        // registered where the setter installed alpha, not where it was when its XML was loaded
        assertTrue(repository.contains("suite-example"));
    }

    @Test public void f_selectionIsClosedUnderDependencies() throws Exception {
        InstallableProduct alpha = product("alpha", "1.0.0"), beta = product("beta", "2.0.0");
        // Activating bmain pulls in alpha's aextra and makes refBeta active; deactivating aextra
        // then drops bmain again.
        beta.getFeature("bmain").setActive(true);
        assertTrue(alpha.getFeature("aextra").isSelected());
        assertEquals(Boolean.TRUE, property(suite, "refBeta", "active"));
        alpha.getFeature("aextra").setActive(false);
        assertFalse(beta.getFeature("bmain").isSelected());
    }

    @Test public void g_revertRestoresTheSavepoint() throws Exception {
        InstallableProduct beta = product("beta", "2.0.0");
        // The savepoint records the current selection, so revert undoes the flip of bdocs that
        // follows.
        InstallableSuite.getSuite().savepoint();
        boolean before = beta.getFeature("bdocs").isSelected();
        beta.getFeature("bdocs").setActive(!before);
        InstallableSuite.getSuite().revert();
        assertEquals(before, beta.getFeature("bdocs").isSelected());
    }

    @Test public void h_consoleShowsProductsAndInspectedProperties() throws Exception {
        // A fresh home keeps this run's repository apart from the silent run's.
        System.setProperty("user.home", home.newFolder().getPath());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        assertEquals(0, build().run(new ConsoleWizardUI()));
        System.setOut(oldOut);
        String text = out.toString();
        assertTrue(text, text.contains("[X] Alpha") && text.contains("[ ] Beta"));
        // The inspected property appears as its bean path and title, joined by a row of dashes.
        assertTrue(text, text.contains("refBeta.W.betaTypes.title---------------------Beta setup types"));
    }

    /**
     * Gives each run a fresh user home and feeds input on stdin; a null input means a silent run.
     * Checks the exit code, puts stdout and stderr back, and returns the captured output followed
     * by the repository text when a repository was written.
     */
    static String console(Wizard w, String input, int exitCode) throws Exception {
        File dir = home.newFolder();
        System.setProperty("user.home", dir.getPath());
        System.setIn(new ByteArrayInputStream(input == null ? new byte[0] : input.getBytes()));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        if (input == null) System.setErr(System.out); // silent: what the run reports
        assertEquals(exitCode, w.run(input == null ? null : new ConsoleWizardUI()));
        System.setOut(oldOut);
        System.setErr(oldErr);
        File repository = new File(dir, ".sybase/CIMRepository.xml");
        return out + (repository.exists() ? new String(Files.readAllBytes(repository.toPath())) : "");
    }

    @Test public void i_cancelAfterTheSelectionRegistersNothing() throws Exception {
        // Alpha, Alpha extra, Beta left as they are, Next, then Cancel on the properties panel
        assertFalse(console(build(), "0\n0\n0\n1\n3\n", 1).contains("alpha-core"));
    }

    @Test public void j_productWithoutVersionIsToldAndLeftOut() throws Exception {
        for (String input : new String[] {"", null}) { // on the console, then silently
            // A fresh build each round, since the key given beta's product tree root below only
            // changes this build.
            Wizard w = build();
            ((GenericSoftwareObject) w.getExternalWizard("betaInstaller").getProductTree().getRoot()).setKey(new SoftwareObjectKey("beta", new SoftwareVersion("")));
            String text = console(w, input, 0);
            // Both runs report "Invalid Version". On the console, the output must also list Alpha
            // as selected and list Beta not at all.
            assertTrue(text, text.contains("Invalid Version") && (input == null || text.contains("[X] Alpha") && !text.contains("] Beta")));
            // Alpha is still registered even though beta is left out.
            assertTrue(text.contains("alpha-core"));
        }
    }
}
