/*
 * Installs a sample product into a temporary folder through RegistrationTest.install and resolves
 * $CIM expressions through that wizard's services, including one nested inside $SETTING. It then
 * builds a suite wizard whose product reference points at the installed wizard, so $PROD_REF
 * resolves there. Last, it builds a separate wizard holding a FileSearchAndReplace bean to resolve
 * $ESC. tearDown puts back every global the test touches: the suite wizard, user.home, the CIM
 * host name and the install tree.
 */
package com.sybase.sis.resolvers;

import static org.junit.Assert.assertEquals;

import com.installshield.product.GenericSoftwareObject;
import com.installshield.product.ProductReferenceBean;
import com.installshield.product.ProductTree;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.service.WizardServices;
import com.sybase.nnsy.productbean.FileSearchAndReplace;
import com.sybase.sis.cim.InstallTree;
import com.sybase.sis.cim.RegistrationTest;
import com.sybase.sis.cim.SetCIMHostName;
import com.sybase.sis.wizardbean.SetSuiteWizard;

import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** $CIM, $SETTING, $PROD_REF and $ESC as registered by the beans' build, after the example's install. */
public class ResolversTest {
    /**
     * Read once when the class loads, so tearDown can restore user.home after each test.
     */
    private static final String HOME = System.getProperty("user.home");
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @After public void tearDown() {
        // SetSuiteWizard runs again with a null wizard so the suite wizard set later in resolve
        // does not carry over into other tests.
        new SetSuiteWizard().execute(null);
        System.setProperty("user.home", HOME);
        SetCIMHostName.setHostName(null);
        InstallTree.clearTree();
    }

    @Test public void resolve() throws Exception {
        Wizard w = RegistrationTest.install(tmp.getRoot());
        WizardServices s = w.getServices();
        String dir = new File(tmp.getRoot(), "sample").getPath();
        String mse = s.resolveString("$CIM(sample,MSE_PATH)");
        // Only the text before the first dot is fixed here; the next line requires the whole value
        // to come back unchanged when the version range 1.0.0 to 1.0.0 is added.
        assertEquals("Syb_CollectionOfMSEs", mse.substring(0, mse.indexOf('.')));
        assertEquals(mse, s.resolveString("$CIM(sample,MSE_PATH,1.0.0,1.0.0)"));
        assertEquals("1.0.0", s.resolveString("$CIM(docs,VERSION)"));
        assertEquals("1.0.0", s.resolveString("$CIM(sample-core,INSTALLED_VERSION)"));
        // The product name "x" does not matter for ROOT_INSTALL_DIRECTORY; the answer is still the
        // sample directory.
        assertEquals(dir, s.resolveString("$CIM(x,ROOT_INSTALL_DIRECTORY)"));
        assertEquals(dir, s.resolveString("$CIM(sample,LOCAL_INSTALL_LOCATION)"));
        // The installed 1.0.0 lies within 1.0.0 to 2.0.0, so the answer is "true"; with 1.1.0 as
        // the only bound on the next line, it is "false".
        assertEquals("true", s.resolveString("$CIM(sample-core,CHECK_VERSION,1.0.0,2.0.0)"));
        assertEquals("false", s.resolveString("$CIM(sample-core,CHECK_VERSION,1.1.0)"));
        assertEquals("4100", s.resolveString("$CIM(sample,SETTING,Port,false)"));
        // The inner $CIM is resolved first, and its MSE path becomes the first argument of
        // $SETTING.
        assertEquals(dir, s.resolveString("$SETTING($CIM(sample,MSE_PATH),Path)"));

        // a product wizard of a suite reads another product's properties through its reference
        Wizard suite = new Wizard();
        // The suite's product tree has one reference bean, refSample, that names the installer
        // "sampleInstaller".
        GenericSoftwareObject root = new GenericSoftwareObject();
        ProductReferenceBean ref = (ProductReferenceBean) root.add(new ProductReferenceBean());
        ref.setBeanId("refSample");
        ref.setInstaller("sampleInstaller");
        new ProductTree(suite, root);
        // Registering w under that installer name is what lets the reference find the installed
        // wizard.
        Wizard.addExternalWizard("sampleInstaller", w);
        new SetSuiteWizard().execute(suite);
        // The expression is resolved through w's services, yet it reaches refSample in the suite,
        // because SetSuiteWizard has just made suite the suite wizard.
        assertEquals(dir, s.resolveString("$PROD_REF(refSample.$P{installLocation})"));

        Wizard esc = new Wizard();
        new ProductTree(esc, new GenericSoftwareObject()).getRoot().add(new FileSearchAndReplace());
        esc.build();
        // The expected value shows a backslash put before the semicolon of a;b,c while the comma
        // is kept as it is.
        assertEquals("a\\;b,c", esc.getServices().resolveString("$ESC(a;b,c,\\;)"));
    }
}
