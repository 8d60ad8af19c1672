package wizard;

import com.installshield.beans.BeanEditor;
import com.installshield.product.GenericSoftwareObject;
import com.installshield.product.ProductFeature;
import com.installshield.product.ProductTree;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.SoftwareVersion;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.console.ConsoleWizardUI;
import com.sybase.sis.SISLogStartup;
import com.sybase.sis.productbean.LoadProductXML;
import com.sybase.sis.productbean.ProductXML;
import com.sybase.sis.productbean.RepositoryInfo;
import com.sybase.sis.wizardbean.RepositoryInfoPanel;

import java.beans.Introspector;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The host's part: builds an install wizard of the project's beans, their properties read from
 * install.properties, and runs it. Usage: InstallExample [-console|-silent] [properties file]
 */
public class InstallExample {
    public static void main(String[] args) throws Exception {
        String file = "examples/wizard/install.properties";
        for (String a : args) if (!a.startsWith("-")) file = a;
        Wizard wizard = build(file);
        if (wizard == null) System.exit(1);
        boolean silent = Arrays.asList(args).contains("-silent"), console = Arrays.asList(args).contains("-console");
        int code = wizard.run(silent ? null : console ? new ConsoleWizardUI() : new AWTWizardUI());
        System.out.println("wizard ended with exit code " + code);
        System.exit(code);
    }

    /** The built wizard of the beans with their properties from the file; null if the build failed. */
    public static Wizard build(String file) throws Exception {
        Map<String, Object> beans = new HashMap<>();
        Wizard wizard = new Wizard();
        wizard.addStartupBean(new SISLogStartup());
        wizard.addStartupBean(new LoadProductXML());
        wizard.getWizardTree().add((RepositoryInfoPanel) bean(beans, "repositoryPanel", new RepositoryInfoPanel()));

        GenericSoftwareObject product = (GenericSoftwareObject) bean(beans, "sample", new GenericSoftwareObject());
        product.setKey(new SoftwareObjectKey("sample", new SoftwareVersion("1.0.0")));
        product.add((ProductFeature) bean(beans, "core", new ProductFeature()));
        product.add((ProductFeature) bean(beans, "docs", new ProductFeature()));
        product.add((RepositoryInfo) bean(beans, "repInfo", new RepositoryInfo()));
        product.add((ProductXML) bean(beans, "productXml", new ProductXML()));
        new ProductTree(wizard, product);

        Properties props = new Properties();
        try (FileInputStream in = new FileInputStream(file)) { props.load(in); }
        for (String key : props.stringPropertyNames()) {
            Object b = beans.get(key.substring(0, key.indexOf('.')));
            BeanEditor.setPropertyValue(b, Introspector.getBeanInfo(b.getClass()), key.substring(key.indexOf('.') + 1), props.getProperty(key));
        }

        return wizard.build() ? wizard : null;
    }

    private static Object bean(Map<String, Object> beans, String id, Object bean) throws Exception {
        BeanEditor.setPropertyValue(bean, Introspector.getBeanInfo(bean.getClass()), "beanId", id);
        beans.put(id, bean);
        return bean;
    }
}
