// Stands in for the third-party installer engine's action that places the uninstaller: at install
// it writes the uninstaller archive (uninstaller.jar) into its directory, holding the launcher
// class run, the resources of the built uninstall wizard, and a manifest that names the class
// making that wizard and, as class path, the installer's own classes.
package com.installshield.product.actions;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductException;
import com.installshield.wizard.Wizard;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

public class UninstallerArchive extends ProductAction {
    /** The archive's file name in the uninstaller's directory. */
    public static final String ARCHIVE = "uninstaller.jar";
    private static final String RESOURCES = "resources/";
    private String installLocation = "";
    private String uninstallWizard = "", uninstallArgument;

    public void setInstallLocation(String l) { installLocation = l; }
    /** The uninstaller's directory, resolved. */
    public String getInstallLocation() { return resolveString(installLocation); }
    /** The class whose static uninstallWizard(String product) makes the (unbuilt) uninstall wizard. */
    public void setUninstallWizard(String c) { uninstallWizard = c; }
    public String getUninstallWizard() { return uninstallWizard; }
    /** What uninstallWizard(String) is given; by default the product's bean id. */
    public void setUninstallArgument(String a) { uninstallArgument = a; }

    public void install(ProductActionSupport support) throws ProductException {
        File dir = new File(getInstallLocation());
        try {
            dir.mkdirs();
            write(new File(dir, ARCHIVE), uninstallWizard, uninstallArgument != null ? uninstallArgument : getProductTree().getRoot().getBeanId());
        } catch (Exception e) {
            throw new ProductException(0, "cannot write the uninstaller: " + e);
        }
    }

    private static Wizard make(String wizardClass, String product) throws Exception {
        Class<?> c = Class.forName(wizardClass, true, UninstallerArchive.class.getClassLoader());
        return (Wizard) c.getMethod("uninstallWizard", String.class).invoke(null, product);
    }

    /** Builds the uninstall wizard the class makes for the product, and writes its archive. */
    public static void write(File archive, String wizardClass, String product) throws Exception {
        Wizard w = make(wizardClass, product);
        w.build();
        Manifest m = new Manifest();
        Attributes a = m.getMainAttributes();
        a.put(Attributes.Name.MANIFEST_VERSION, "1.0");
        StringBuilder cp = new StringBuilder();
        for (String e : System.getProperty("java.class.path").split(File.pathSeparator))
            cp.append(new File(e).getAbsoluteFile().toURI()).append(' ');
        a.put(Attributes.Name.CLASS_PATH, cp.toString().trim());
        a.putValue("Uninstall-Wizard", wizardClass);
        a.putValue("Uninstall-Product", product);
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(archive), m);
             InputStream in = UninstallerArchive.class.getResourceAsStream("/run.class")) {
            out.putNextEntry(new JarEntry("run.class"));
            in.transferTo(out);
            for (Map.Entry<String, byte[]> r : w.getResources().entrySet()) {
                out.putNextEntry(new JarEntry(RESOURCES + r.getKey()));
                out.write(r.getValue());
            }
        }
    }

    /** The uninstall wizard of the archive, built with the archive's resources. */
    public static Wizard open(String archive) throws Exception {
        Map<String, byte[]> resources = new HashMap<>();
        Attributes a;
        try (JarFile jar = new JarFile(archive)) {
            a = jar.getManifest().getMainAttributes();
            for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements();) {
                JarEntry j = e.nextElement();
                if (!j.getName().startsWith(RESOURCES)) continue;
                try (InputStream in = jar.getInputStream(j)) { resources.put(j.getName().substring(RESOURCES.length()), in.readAllBytes()); }
            }
        }
        Wizard w = make(a.getValue("Uninstall-Wizard"), a.getValue("Uninstall-Product"));
        w.build(resources);
        return w;
    }
}
