package wizard.suite;

import com.installshield.product.GenericSoftwareObject;
import com.installshield.product.ProductBean;
import com.installshield.product.ProductFeature;
import com.installshield.product.ProductReferenceBean;
import com.installshield.product.ProductTree;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.SoftwareVersion;
import com.installshield.product.wizardbeans.SetupType;
import com.installshield.product.wizardbeans.SetupTypePanel;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.console.ConsoleWizardUI;
import com.sybase.sis.SISLogStartup;
import com.sybase.sis.productbean.LoadProductXML;
import com.sybase.sis.productbean.ProductXML;
import com.sybase.sis.wizardbean.PropertyInspector;
import com.sybase.sis.wizardbean.RepositoryInfoPanel;
import com.sybase.sis.wizardbean.SetSuiteWizard;
import com.sybase.sis.wizardbean.SuiteProductBeanSetter;
import com.sybase.sis.wizardbean.SybaseProductPanel;

import java.util.Arrays;

/**
 * The host's part for a suite: two product wizards (alpha, beta; each with its product XML) made
 * known as external wizards, and a suite wizard whose product references point at them, plus a
 * reference to an installer that is not there. Usage: SuiteExample [-console|-silent]
 */
public class SuiteExample {
    public static void main(String[] args) throws Exception {
        Wizard suite = build("examples/wizard/suite", "src/main/resources/repository.xml");
        boolean silent = Arrays.asList(args).contains("-silent"), console = Arrays.asList(args).contains("-console");
        int code = suite.run(silent ? null : console ? new ConsoleWizardUI() : new AWTWizardUI());
        System.out.println("suite wizard ended with exit code " + code);
        System.exit(code);
    }

    /** Builds the product wizards and the suite wizard; dir holds alpha.xml and beta.xml. */
    public static Wizard build(String dir, String repositoryTemplate) throws Exception {
        product("alpha", "Alpha", "1.0.0", dir, null);
        SetupType typical = new SetupType();
        typical.setId("typical");
        typical.setFeatures(new String[] {"bdocs"});
        SetupType main = new SetupType();
        main.setId("main");
        main.setDisplayName("Main only");
        main.setFeatures(new String[] {"bmain"});
        SetupTypePanel types = new SetupTypePanel();
        types.setBeanId("betaTypes");
        types.setTitle("Beta setup types");
        types.setSetupTypes(new SetupType[] {typical, main});
        product("beta", "Beta", "2.0.0", dir, types);

        Wizard suite = new Wizard();
        suite.addStartupBean(new SISLogStartup());
        suite.addStartupBean(new SetSuiteWizard());
        RepositoryInfoPanel repository = new RepositoryInfoPanel();
        repository.setInstallMode(RepositoryInfoPanel.MODE_FILE_REPOSITORY);
        repository.setRepositoryXmlFile(repositoryTemplate);
        suite.getWizardTree().add(repository);
        SybaseProductPanel products = new SybaseProductPanel();
        products.setBeanId("products");
        products.setTitle("Choose the products of the suite");
        products.setRequiredFeatures(new String[] {"acore"});
        suite.getWizardTree().add(products);
        SuiteProductBeanSetter setter = new SuiteProductBeanSetter();
        setter.setBeanOrTree(SuiteProductBeanSetter.TREE);
        setter.setPropertyName("installLocation");
        setter.setPropertyValue("$D(temp)/suite-example");
        setter.setBeanExcludeList(new String[] {"refBeta"});
        suite.getWizardTree().add(setter);
        PropertyInspector inspector = new PropertyInspector();
        inspector.setTitle("Product properties");
        inspector.setSuite(PropertyInspector.IN_SUITE);
        inspector.setReportableProperties(new String[] {"refAlpha.P.alpha.installLocation",
            "refBeta.P.beta.installLocation", "refBeta.W.betaTypes.title"});
        suite.getWizardTree().add(inspector);

        GenericSoftwareObject root = softwareObject(new GenericSoftwareObject(), "suite", "Example Suite", "1.0.0");
        root.add(reference("refAlpha", "alphaInstaller"));
        root.add(reference("refBeta", "betaInstaller"));
        root.add(reference("refGamma", "gammaInstaller"));
        new ProductTree(suite, root);
        suite.build();
        return suite;
    }

    /** A product wizard with features "{x}core"/"{x}extra" for alpha, "{x}main"/"{x}docs" for beta. */
    private static void product(String name, String displayName, String version, String dir, SetupTypePanel types) {
        Wizard w = new Wizard();
        w.addStartupBean(new LoadProductXML());
        if (types != null) w.getWizardTree().add(types);
        GenericSoftwareObject p = softwareObject(new GenericSoftwareObject(), name, displayName, version);
        p.setInstallLocation("$D(temp)/" + name);
        String[] features = name.equals("alpha") ? new String[] {"acore", "aextra"} : new String[] {"bmain", "bdocs"};
        for (int i = 0; i < features.length; i++)
            p.add(softwareObject(new ProductFeature(), features[i], displayName + " " + features[i].substring(1), ""));
        ProductXML xml = new ProductXML();
        xml.setBeanId(name + "Xml");
        xml.setXmlFile(dir + "/" + name + ".xml");
        p.add(xml);
        new ProductTree(w, p);
        w.build();
        Wizard.addExternalWizard(name + "Installer", w);
    }

    private static GenericSoftwareObject softwareObject(GenericSoftwareObject o, String id, String displayName, String version) {
        o.setBeanId(id);
        o.setDisplayName(displayName);
        o.setKey(new SoftwareObjectKey(id, new SoftwareVersion(version)));
        return o;
    }

    private static ProductBean reference(String id, String installer) {
        ProductReferenceBean r = new ProductReferenceBean();
        r.setBeanId(id);
        r.setInstaller(installer);
        return r;
    }
}
