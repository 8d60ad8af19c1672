/*
 * Installs three example products and a suite archive into a temporary user home, then tests
 * uninstalling them. The tests share that installed state and change it, so they run in name
 * order: a missing archive message, the suite uninstaller with nothing chosen, then the product
 * uninstallers of beta and gamma. Each of these runs through BootStrap in a child Java process.
 * The last test installs again into a second home and drives the suite uninstaller in code. It
 * does so inside a fresh class loader, so the uninstaller's classes load as BootStrap loads them.
 * The BootStrap and AppendableURLClassLoader class files are copied into a class path folder of
 * their own, which is all the child process gets.
 */
package com.sybase.sis.uninstall;

import static org.junit.Assert.*;

import com.installshield.product.service.registry.RegistryService;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardPanel;
import com.sybase.sis.AppendableURLClassLoader;
import com.sybase.sis.BootStrap;
import com.sybase.sis.cim.InstallTree;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import wizard.InstallExample;

/**
 * Products alpha, beta, gamma installed by InstallExample (beta's bmain needs alpha's "shared", for
 * which beta has an alternate; gamma's gmain needs alpha's acore, no alternate), then uninstalled
 * through BootStrap and the uninstallers in their archives.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UninstallTest {
    /**
     * A class rule, so its folders live until every test in the class has run.
     */
    @ClassRule public static TemporaryFolder tmp = new TemporaryFolder();
    static String oldHome = System.getProperty("user.home");
    /**
     * The prefix of the example property files, relative to the working directory.
     */
    static final String DIR = "examples/wizard/uninstall/";
    /**
     * home is the first install's user home; boot ends up as the root of the class path that holds
     * only the two copied classes.
     */
    static File home, boot;

    @BeforeClass public static void install() throws Exception {
        // The folder path repeats the package com/sybase/sis so that each copied class file sits
        // where a class loader looks for it by name.
        boot = tmp.newFolder("boot", "com", "sybase", "sis");
        for (Class c : new Class[] {BootStrap.class, AppendableURLClassLoader.class})
            try (InputStream in = c.getResourceAsStream(c.getSimpleName() + ".class")) {
                // Each class's own compiled file is read as a resource by its simple name, which
                // resolves within the class's package.
                Files.copy(in, new File(boot, c.getSimpleName() + ".class").toPath());
            }
        // Climbing three levels from sis leads back to the boot folder, the root of that class
        // path.
        boot = boot.getParentFile().getParentFile().getParentFile();
        home = install("home");
    }

    /**
     * Creates a fresh user home and leaves user.home pointing at it. It installs alpha, beta and
     * gamma silently, then runs suite.properties with -archive to write the suite's archive into
     * that home. Every run must exit with 0.
     */
    static File install(String name) throws Exception {
        File h = tmp.newFolder(name);
        System.setProperty("user.home", h.getPath());
        for (String p : new String[] {"alpha", "beta", "gamma"}) {
            // Clearing the tree before each product keeps the previous product's install tree from
            // being reused.
            InstallTree.clearTree();
            assertEquals(0, InstallExample.run("-silent", DIR + p + ".properties"));
        }
        assertEquals(0, InstallExample.run("-archive", h.getPath(), DIR + "suite.properties"));
        return h;
    }

    @AfterClass public static void reset() {
        InstallTree.clearTree();
        com.sybase.sis.wizardbean.SetSuiteWizard.setProductWizard(null);
        System.setProperty("user.home", oldHome);
    }

    /** Runs BootStrap with the archive in dir, in a Java machine of its own, and returns its output. */
    static String bootStrap(File dir, String mode, String input) throws Exception {
        // The child always gets the first install's home as user.home, whatever dir is. dir is its
        // working directory, where BootStrap looks for its archive. Error output is merged so the
        // returned text holds both streams.
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-Duser.home=" + home,
            "-Duninstall.mode=" + mode, "-cp", boot.getPath(), BootStrap.class.getName()).directory(dir).redirectErrorStream(true).start();
        p.getOutputStream().write(input.getBytes());
        // Closing stdin after the answers lets the child see end of input instead of waiting for
        // more.
        p.getOutputStream().close();
        // All output is read before waitFor, so the child cannot block on a full output pipe.
        String out = new String(p.getInputStream().readAllBytes());
        // On a nonzero exit, the child's output becomes the failure message.
        assertEquals(out, 0, p.waitFor());
        return out;
    }

    static List<String> installed() throws Exception {
        // The tests compare these UIDs with the product names alpha, beta and gamma.
        return Arrays.asList(new RegistryService().getAllSoftwareObjectUIDs());
    }

    static String repository(File h) throws Exception {
        return new String(Files.readAllBytes(new File(h, ".sybase/CIMRepository.xml").toPath()));
    }

    @Test public void a_missingArchiveIsReported() throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // BootStrap runs in this process here, so System.out is swapped to capture what it prints
        // and is restored after main returns.
        System.setOut(new PrintStream(out, true));
        BootStrap.main(new String[] {new File(home, "none.jar").getPath()});
        System.setOut(old);
        // BootStrap falls back to ./uninstaller.jar in the working directory and finds no launcher
        // there. Line separators are normalised so the check passes on any platform.
        assertEquals("Could not find specified archive. Attempting to use ./uninstaller.jar\nCouldn't find launcher for uninstaller. Exiting\n",
            out.toString().replace(System.lineSeparator(), "\n"));
    }

    @Test public void b_suiteUninstallerWithNothingSelectedChangesNothing() throws Exception {
        // The repository text is kept so it can be compared byte for byte after the console
        // answers leave nothing selected.
        String before = repository(home);
        String out = bootStrap(home, "-console", "1\n1\n");
        assertTrue(out, out.contains("Choose the products and features to uninstall"));
        assertFalse(out, out.contains("is replaced by"));
        assertEquals(before, repository(home));
        assertTrue(installed().containsAll(Arrays.asList("alpha", "beta", "gamma")));
    }

    @Test public void c_bootStrapRunsProductUninstallerSilently() throws Exception {
        // Run from beta's own _uninst folder in silent mode: beta leaves the registry and the
        // repository, while gamma's elements stay.
        bootStrap(new File(home, "beta/_uninst"), "-silent", "");
        assertFalse(installed().contains("beta"));
        assertFalse(repository(home).contains("beta-main"));
        assertTrue(repository(home).contains("gamma-main"));
    }

    @Test public void d_singleFeatureSkipsPanelOnConsole() throws Exception {
        // Gamma's uninstaller has a single feature, so the console never prints its selection
        // panel title; no answers are needed.
        String out = bootStrap(new File(home, "gamma/_uninst"), "-console", "");
        assertFalse(out, out.contains("Uninstall Gamma"));
        assertFalse(installed().contains("gamma"));
        assertFalse(repository(home).contains("gamma-main"));
    }

    /** The suite uninstaller's beans, loaded as BootStrap loads them, with the user's choices made in code. */
    @Test public void e_suiteUninstallerUsesAlternatesAndUninstallsSelection() throws Throwable {
        // A second home, so the removals of beta and gamma in earlier tests do not affect this
        // one; install also moves user.home there.
        File h = install("home2");
        // Before the uninstall, alpha-core must be present, which makes its absence afterwards
        // meaningful.
        assertTrue(repository(h).contains("alpha-core</KEYVALUE>"));
        List<URL> urls = new ArrayList<>();
        for (String e : System.getProperty("java.class.path").split(File.pathSeparator)) urls.add(new File(e).toURI().toURL());
        // The parent delegates to the platform loader, except for AppendableURLClassLoader, which
        // it takes from this test's loader. The new loader therefore shares that one class but
        // loads every other test and product class again, with its own static state.
        ClassLoader parent = new ClassLoader(ClassLoader.getPlatformClassLoader()) {
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                return name.equals(AppendableURLClassLoader.class.getName()) ? AppendableURLClassLoader.class : super.loadClass(name, resolve);
            }
        };
        try {
            // inLoader is called on the new loader's copy of this class, so
            // UninstallableSuite.getSuite and the wizard there belong to that loader.
            new AppendableURLClassLoader(urls.toArray(new URL[0]), parent).loadClass(getClass().getName()).getMethod("inLoader").invoke(null);
        } catch (InvocationTargetException e) {
            // The assertion failure thrown inside inLoader is rethrown as it is rather than
            // wrapped.
            throw e.getCause();
        }
        // The registry read back in this loader shows the work done by the other one: alpha is
        // removed, beta and gamma remain.
        assertFalse(installed().contains("alpha"));
        assertTrue(installed().containsAll(Arrays.asList("beta", "gamma")));
        // alpha's elements and their hosting are gone; beta-main's dependency, moved to beta's
        // shared-lib, outlives alpha's shared-lib
        String repository = repository(h);
        assertFalse(repository.contains("alpha-core</KEYVALUE>"));
        // The Syb_CheckDependency instance is still present after the uninstall.
        assertTrue(repository.contains("<INSTANCE CLASSNAME=\"Syb_CheckDependency\""));
        assertTrue(repository.contains("gamma-main"));
    }

    /** Runs in the loader made above: model, choices and uninstall of the suite uninstaller. */
    public static void inLoader() throws Throwable {
        // Builds the suite's uninstall wizard and runs findRepository, then model, by hand in that
        // order before the suite is read.
        Wizard w = InstallExample.uninstallWizard(DIR + "suite.properties");
        w.build();
        WizardBeanEvent event = new WizardBeanEvent(w);
        w.getWizardTree().getBean("findRepository").execute(event);
        w.getWizardTree().getBean("model").execute(event);
        // The model bean's run has filled in this suite, and the feature helper searches it.
        UninstallableSuite suite = UninstallableSuite.getSuite();
        // the products that break gamma's gmain when removed: alpha, for its acore
        Iterator breakers = feature("gamma", "gmain").getProductsThatWillBreakMe();
        // Each item is a String array whose first element is the name of a product whose removal
        // breaks gmain.
        assertEquals("alpha", ((String[]) breakers.next())[0]);
        assertFalse(breakers.hasNext());
        UninstallableFeature alphaShared = feature("alpha", "shared"), betaShared = feature("beta", "shared");
        // with an alternate: beta's bmain moves from alpha's shared to beta's own
        UninstallableSuite.DependencyMapping moved = new UninstallableSuite.DependencyMapping(alphaShared, betaShared, feature("beta", "bmain").getFeatureId());
        assertEquals(Arrays.asList(moved), new ArrayList(suite.getDependencyMappings()));
        // A newly built mapping that is equal must also be found through hashing, not only through
        // equals.
        assertTrue(new java.util.HashSet(suite.getDependencyMappings()).contains(moved));
        assertEquals(Arrays.asList(feature("beta", "bmain").getFeatureId()), suite.getDependentFeatures(alphaShared, betaShared));
        // This selection passes the dependency check without an exception, because bmain has an
        // alternate to move to.
        alphaShared.setSelectedWithDependencyCheck(true, false);
        // without: gamma's gmain needs alpha's acore
        UninstallableFeature acore = feature("alpha", "acore");
        try {
            // acore has no alternate, so the check throws; the exception maps gamma's product ID
            // to the CIM names of the features that would have to change.
            acore.setSelectedWithDependencyCheck(true, false);
            fail();
        } catch (SelectionChangesOtherFeatures e) {
            assertEquals(Arrays.asList("gmain"), e.getAllFeaturesThatMustChange().get(feature("gamma", "gmain").getParent().getProductID()));
        }
        // setSelected skips the dependency check, and the selection then marks alpha itself for
        // uninstall.
        acore.setSelected(true, false);
        assertTrue(acore.getParent().isSelectedForUninstall());
        // a product without features gets no tree node and no node listener
        suite.addProduct(new UninstallableProduct() { {
            _features = new java.util.Vector();
            _productID = new com.sybase.sis.cim.InstalledProductID("delta", "1.0.0", "/nowhere");
        } });
        WizardPanel select = (WizardPanel) w.getWizardTree().getBean("select");
        // The panel's UI is built, and an edit is started on its first tree row, so queryExit runs
        // while the tree's editor is open.
        select.createUI(event);
        javax.swing.JTree tree = tree((java.awt.Container) select.getComponent());
        tree.setSelectionRow(0);
        tree.startEditingAtPath(tree.getPathForRow(0));
        assertTrue(tree.isEditing());
        select.queryExit(event);
        WizardAction uninstall = (WizardAction) w.getWizardTree().getBean("uninstall");
        uninstall.getState();
        uninstall.execute(event);
        // Once execute returns, the progress state reports its sub-task at 100 percent.
        assertEquals(100, ((com.sybase.sis.wizardbean.ui.DualProcessProgress) uninstall.getState()).getSubPercentComplete());
        assertTrue(acore.getParent().isUninstallComplete());
        // The cim bean runs after the uninstall; the caller then checks the repository file it
        // leaves.
        w.getWizardTree().getBean("cim").execute(event);
    }

    /**
     * Depth-first search of the component tree that returns the first JTree found, or null if
     * there is none.
     */
    static javax.swing.JTree tree(java.awt.Container c) {
        for (java.awt.Component k : c.getComponents()) {
            javax.swing.JTree t = k instanceof javax.swing.JTree ? (javax.swing.JTree) k : k instanceof java.awt.Container ? tree((java.awt.Container) k) : null;
            if (t != null) return t;
        }
        return null;
    }

    /**
     * Linear search by product name, then by feature CIM name; returns null when either does not
     * match.
     */
    static UninstallableFeature feature(String product, String feature) {
        for (Iterator it = UninstallableSuite.getSuite().getUninstallableProducts(); it.hasNext();) {
            UninstallableProduct p = (UninstallableProduct) it.next();
            if (p.getProductID().getName().equals(product))
                for (UninstallableFeature f : p.getFeatures()) if (f.getCIMName().equals(feature)) return f;
        }
        return null;
    }
}
