// Stands in for the third-party installer engine's wizard services: services by name, string
// resolution and the event log.
package com.installshield.wizard.service;

import com.installshield.beans.BeanEditor;
import com.installshield.product.service.product.ProductService;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.util.StringResolverMethod;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBean;
import com.installshield.wizard.WizardException;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizard.service.log.LogService;
import com.installshield.wizard.service.system.PureJavaSystemUtilServiceImpl;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

public class WizardServices {
    private final Wizard wizard;
    private final Map<String, Object> services = new HashMap<>();
    private final List<StringResolverMethod> resolvers = new ArrayList<>();
    private final WizardLog log = new WizardLog();

    public WizardServices(Wizard wizard) { this.wizard = wizard; }

    public synchronized Object getService(String name) throws ServiceException {
        Object s = services.get(name);
        if (s != null) return s;
        // Only these six names give a service in this stub, each made once and then reused; any
        // other name throws ServiceException, whereas the installer engine offers many more
        // services by name.
        switch (name) {
            case "fileService": s = new FileService(); break;
            case "productService": s = new ProductService(wizard); break;
            case "registryService": s = new RegistryService(); break;
            case "win32RegistryService": s = new Win32RegistryService(); break;
            case "systemUtilService": s = new PureJavaSystemUtilServiceImpl(); break;
            case "logService": s = new LogService(System.err); break;
            default: throw new ServiceException("no service " + name);
        }
        services.put(name, s);
        return s;
    }

    /** The services of the external wizard of the given name. */
    public WizardServices getWizardServices(String name) throws ServiceException {
        try {
            return wizard.getExternalWizard(name).getServices();
        } catch (WizardException e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    public WizardLog getWizardLog() { return log; }

    /** Writes the event to the log service when its type is logged. */
    public void logEvent(Object source, String type, Object message) {
        if (!log.isLogged(type)) return;
        String from = source == null ? "" : source instanceof WizardBean ? ((WizardBean) source).getBeanId() : source.getClass().getName();
        try {
            ((LogService) getService("logService")).writeToOutput("(" + type + ") " + from + ": " + message);
        } catch (ServiceException e) {
            System.err.println(message);
        }
    }

    public void addStringResolverMethod(StringResolverMethod m) {
        for (StringResolverMethod r : resolvers) if (r.getName().equals(m.getName())) return;
        resolvers.add(m);
    }

    /**
     * Replaces each $NAME(args) in the string by its value, inner ones first: $P(bean.property) of
     * the product tree (the product for a bare property), $W(bean.property) of the wizard tree,
     * $D(name) a directory, $L(bundle,key) a resource text, $A(name) the system property, and
     * the registered resolver methods. An expression that cannot be resolved stays as it is.
     */
    public String resolveString(String s) {
        if (s == null) return null;
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < s.length()) {
            int d = s.indexOf('$', i);
            if (d < 0) { out.append(s, i, s.length()); break; }
            out.append(s, i, d);
            int p = d + 1;
            while (p < s.length() && (Character.isLetterOrDigit(s.charAt(p)) || s.charAt(p) == '_')) p++;
            int e = -1;
            if (p > d + 1 && p < s.length() && s.charAt(p) == '(') {
                for (int k = p, depth = 0; k < s.length(); k++) {
                    if (s.charAt(k) == '(') depth++;
                    else if (s.charAt(k) == ')' && --depth == 0) { e = k; break; }
                }
            }
            if (e < 0) {
                out.append('$');
                i = d + 1;
                continue;
            }
            String value = resolve(s.substring(d + 1, p), resolveString(s.substring(p + 1, e)).split(",", -1));
            out.append(value == null ? s.substring(d, e + 1) : value);
            i = e + 1;
        }
        return out.toString();
    }

    private String resolve(String name, String[] args) {
        try {
            switch (name) {
                case "P": {
                    int dot = args[0].lastIndexOf('.');
                    Object v = ((ProductService) getService("productService")).getProductBeanProperty("/product.xml",
                        dot < 0 ? null : args[0].substring(0, dot), args[0].substring(dot + 1));
                    return v == null ? null : resolveString(v.toString());
                }
                case "W": {
                    int dot = args[0].lastIndexOf('.');
                    Object v = BeanEditor.getPropertyValue(wizard.getWizardTree().getBean(args[0].substring(0, dot)), args[0].substring(dot + 1));
                    return v == null ? null : resolveString(v.toString());
                }
                case "D": return directory(args[0]);
                case "L": return ResourceBundle.getBundle(args[0]).getString(args[1]);
                case "A": return System.getProperty(args[0]);
            }
            for (StringResolverMethod m : new ArrayList<>(resolvers))
                if (m.getName().equals(name)) return m.invokeWithValidation(args);
        } catch (Exception e) {
            logEvent(this, "wrn", "cannot resolve $" + name + "(" + String.join(",", args) + "): " + e);
        }
        return null;
    }

    private static String directory(String name) {
        switch (name) {
            case "home": return System.getProperty("user.home");
            case "temp": return System.getProperty("java.io.tmpdir");
            case "working": return System.getProperty("user.dir");
            case "os_main": return File.listRoots()[0].getPath();
            default: return null;
        }
    }
}
