package wizard;

import com.installshield.beans.BeanEditor;
import com.installshield.product.ProductBean;
import com.installshield.product.ProductTree;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.SoftwareVersion;
import com.installshield.product.actions.UninstallerArchive;
import com.installshield.wizard.StartupBean;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBean;
import com.installshield.wizard.WizardBeanCondition;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.console.ConsoleWizardUI;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The host's part: builds the wizard a properties file describes and runs it, installing or
 * (-uninstall) uninstalling, in a window, on the console (-console) or silently (-silent); with
 * -archive dir it writes the uninstaller archive of the file's wizard into dir instead.
 * The file lists beans as id:class[:parent], comma-separated: startup (startup beans), wizard (the
 * wizard tree, in order), uninstall (the wizard tree in its place with -uninstall), product (the
 * product tree: the first bean is the root, each other a child of its parent, else of the root),
 * conditions (each added to its parent wizard bean) and beans (others, for array properties);
 * external=name:file,... makes the wizards of those files known by name (product references).
 * Every other key sets a bean property, id.property=value: an array takes comma-separated values
 * (bean ids for an array of beans), a key "uid version". UninstallerArchive beans write archives
 * that run the file's wizard with -uninstall.
 * Usage: InstallExample [-console|-silent] [-uninstall] [-archive dir] [file]
 */
public class InstallExample {
    public static void main(String[] args) throws Exception {
        int code = run(args);
        System.out.println("wizard ended with exit code " + code);
        System.exit(code);
    }

    /** Does what main does and returns the exit code. */
    public static int run(String... args) throws Exception {
        List<String> a = Arrays.asList(args);
        // The file is the last argument unless it starts with "-" or is the directory after
        // -archive. "-console my.properties" uses my.properties; "-archive out" uses the default
        // file.
        String file = args.length > 0 && !args[args.length - 1].startsWith("-") && (args.length < 2 || !args[args.length - 2].equals("-archive")) ? args[args.length - 1] : "examples/wizard/install.properties";
        if (a.contains("-archive")) {
            // -archive must be followed by a directory. The archive records this class and the
            // file's absolute path, so it does not depend on the working directory.
            UninstallerArchive.write(new File(args[a.indexOf("-archive") + 1], UninstallerArchive.ARCHIVE),
                InstallExample.class.getName(), new File(file).getAbsolutePath());
            return 0;
        }
        Wizard wizard = wizard(file, a.contains("-uninstall"));
        // A failed build ends the run with exit code 1, and the wizard is not run.
        if (!wizard.build()) return 1;
        // Silent mode passes no UI at all.
        return wizard.run(a.contains("-silent") ? null : a.contains("-console") ? new ConsoleWizardUI() : new AWTWizardUI());
    }

    /** The built install wizard of the file; null if the build failed. */
    public static Wizard build(String file) throws Exception {
        // Also builds each external wizard a file names.
        Wizard w = wizard(file, false);
        return w.build() ? w : null;
    }

    /** The uninstall wizard of the file, not yet built: what its uninstaller archives run. */
    public static Wizard uninstallWizard(String file) throws Exception {
        return wizard(file, true);
    }

    private static Wizard wizard(String file, boolean uninstall) throws Exception {
        Properties props = new Properties();
        try (FileInputStream in = new FileInputStream(file)) { props.load(in); }
        // Each external file is built as a full install wizard, its own externals first. One whose
        // build fails is registered under its name as null.
        for (String[] e : list(props, "external")) Wizard.addExternalWizard(e[0], build(e[1]));
        Wizard w = new Wizard();
        w.setUninstall(uninstall);
        Map<String, Object> beans = new HashMap<>();
        ProductBean root = null;
        // The order matters: a parent id can name only a bean made earlier in this order, so a
        // condition can name a wizard bean, but not the other way round. With -uninstall but no
        // uninstall key, the wizard list is used.
        for (String kind : new String[] {"startup", uninstall && props.containsKey("uninstall") ? "uninstall" : "wizard", "product", "conditions", "beans"}) {
            for (String[] e : list(props, kind)) {
                // The third field names the parent among the beans made so far. Without a third
                // field the parent is the product root, which is null until the first product bean
                // exists, and an unknown id also gives null.
                Object b = Class.forName(e[1]).getDeclaredConstructor().newInstance(), parent = e.length > 2 ? beans.get(e[2]) : root;
                // A repeated id replaces the earlier bean in the map, but both beans stay added.
                beans.put(e[0], b);
                if (b instanceof StartupBean) w.addStartupBean((StartupBean) b);
                if (b instanceof WizardBean) {
                    ((WizardBean) b).setBeanId(e[0]);
                    w.getWizardTree().add((WizardBean) b);
                }
                // A condition needs a third field that names a wizard bean made earlier.
                if (b instanceof WizardBeanCondition) ((WizardBean) parent).addCondition((WizardBeanCondition) b);
                if (b instanceof ProductBean) {
                    ((ProductBean) b).setBeanId(e[0]);
                    // The first product bean is the root; every later one becomes a child of its
                    // parent, or of the root when it has no third field.
                    if (root == null) root = (ProductBean) b;
                    else ((ProductBean) parent).add((ProductBean) b);
                }
                // These archives run this class on this same file with -uninstall.
                if (b instanceof UninstallerArchive) {
                    ((UninstallerArchive) b).setUninstallWizard(InstallExample.class.getName());
                    ((UninstallerArchive) b).setUninstallArgument(new File(file).getAbsolutePath());
                }
            }
        }
        // Without product beans, no ProductTree is made.
        if (root != null) new ProductTree(w, root);
        // Keys without a dot, or whose text before the first dot is not a bean id, are skipped;
        // this includes the list keys. "a.b.c" sets property "b.c" of bean a.
        for (String key : props.stringPropertyNames()) {
            int dot = key.indexOf('.');
            Object b = dot < 0 ? null : beans.get(key.substring(0, dot));
            if (b == null) continue;
            String name = key.substring(dot + 1), text = props.getProperty(key);
            BeanInfo info = Introspector.getBeanInfo(b.getClass());
            Class<?> type = String.class;
            // A property with no matching descriptor is set as a String.
            for (PropertyDescriptor d : info.getPropertyDescriptors()) if (d.getName().equals(name)) type = d.getPropertyType();
            Object value = text;
            if (type == SoftwareObjectKey.class) {
                // The text splits at its first space: "abc 1.0.2" gives uid abc and version 1.0.2,
                // and text without a space gives version "".
                String[] k = text.split(" ", 2);
                value = new SoftwareObjectKey(k[0], new SoftwareVersion(k.length > 1 ? k[1] : ""));
            } else if (type.isArray()) {
                String[] v = text.split(",");
                value = Array.newInstance(type.getComponentType(), v.length);
                // String arrays take the trimmed texts; other arrays take the beans with those
                // ids, with null for an unknown id.
                for (int i = 0; i < v.length; i++) Array.set(value, i, type == String[].class ? v[i].trim() : beans.get(v[i].trim()));
            }
            // Any other property gets the raw text, and BeanEditor converts it.
            BeanEditor.setPropertyValue(b, info, name, value);
        }
        return w;
    }

    /** The comma-separated entries of the key, each split at its colons. */
    private static String[][] list(Properties props, String key) {
        // "a:x.Y, ,b:z.W:a" gives [[a, x.Y], [b, z.W, a]]; an absent key gives an empty array.
        return Arrays.stream(props.getProperty(key, "").split(",")).map(String::trim).filter(s -> !s.isEmpty()).map(s -> s.split(":")).toArray(String[][]::new);
    }
}
