package wizard.panels;

import com.installshield.beans.BeanEditor;
import com.installshield.product.ProductBean;
import com.installshield.product.ProductTree;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBean;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.console.ConsoleWizardUI;
import com.sybase.sis.SISLogStartup;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Runs a wizard of the beans a properties file lists, in order: beans=id:class,... for the wizard
 * tree, product=id:class,... for the product tree (the first its root, the rest its children), and
 * each bean's properties as id.property=value (a String[] property takes its values separated by |).
 * Usage: java -DIS_HOME=BUILD_DIR wizard.panels.PanelsExample [-console|-silent] file, from the project
 * root; BUILD_DIR/classes/repository.xml is the flat-file repository template.
 */
public class PanelsExample {
    public static void main(String[] args) throws Exception {
        Properties props = new Properties();
        try (FileInputStream in = new FileInputStream(args[args.length - 1])) { props.load(in); }
        Wizard wizard = new Wizard();
        wizard.addStartupBean(new SISLogStartup());
        Map<String, Object> beans = new HashMap<>();
        ProductBean root = null;
        for (String entry : (props.getProperty("beans") + "," + props.getProperty("product", "")).split(",")) {
            if (entry.trim().length() == 0) continue;
            String[] idClass = entry.trim().split(":");
            Object b = Class.forName(idClass[1]).getDeclaredConstructor().newInstance();
            BeanEditor.setPropertyValue(b, Introspector.getBeanInfo(b.getClass()), "beanId", idClass[0]);
            beans.put(idClass[0], b);
            if (b instanceof WizardBean) wizard.getWizardTree().add((WizardBean) b);
            else if (root == null) root = (ProductBean) b;
            else root.add((ProductBean) b);
        }
        if (root != null) new ProductTree(wizard, root);
        for (String key : props.stringPropertyNames()) {
            if (key.equals("beans") || key.equals("product")) continue;
            Object b = beans.get(key.substring(0, key.indexOf('.')));
            String name = key.substring(key.indexOf('.') + 1);
            Object value = props.getProperty(key);
            for (PropertyDescriptor d : Introspector.getBeanInfo(b.getClass()).getPropertyDescriptors())
                if (d.getName().equals(name) && d.getPropertyType() == String[].class) value = ((String) value).split("\\|");
            BeanEditor.setPropertyValue(b, Introspector.getBeanInfo(b.getClass()), name, value);
        }
        if (!wizard.build()) System.exit(1);
        boolean silent = Arrays.asList(args).contains("-silent"), console = Arrays.asList(args).contains("-console");
        int code = wizard.run(silent ? null : console ? new ConsoleWizardUI() : new AWTWizardUI());
        System.out.println("wizard ended with exit code " + code);
        System.exit(code);
    }
}
