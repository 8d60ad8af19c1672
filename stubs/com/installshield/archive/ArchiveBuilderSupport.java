// Stands in for the third-party installer engine's archive builder: keeps what the beans put into
// the installer (resources, classes, packages, required services, string resolvers).
package com.installshield.archive;

import com.installshield.util.StringResolverMethod;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.service.StringResolverMethodDef;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ArchiveBuilderSupport {
    protected final Wizard wizard;
    private final Map<String, byte[]> resources;
    private final Set<String> classes, packages, services;

    protected ArchiveBuilderSupport(Wizard wizard) {
        this.wizard = wizard;
        resources = new HashMap<>();
        classes = new LinkedHashSet<>();
        packages = new LinkedHashSet<>();
        services = new LinkedHashSet<>();
    }

    /** A builder that packs into the same archive as the given one. */
    protected ArchiveBuilderSupport(ArchiveBuilderSupport archive) {
        wizard = archive.wizard;
        resources = archive.resources;
        classes = archive.classes;
        packages = archive.packages;
        services = archive.services;
    }

    public void putClass(String name) throws IOException {
        ClassLoader cl = getClass().getClassLoader();
        if (cl.getResource(name.replace('.', '/') + ".class") == null)
            throw new IOException("class not found: " + name);
        classes.add(name);
    }

    public void putPackage(String name) throws IOException { putPackage(name, false); }

    public void putPackage(String name, boolean recursive) throws IOException {
        packages.add(recursive ? name + ".*" : name);
    }

    public void putResource(InputStream in, String name) throws IOException {
        try (InputStream is = in) {
            resources.put(name, is.readAllBytes());
        }
    }

    public void putRequiredService(String name) { services.add(name); }

    /** The resources put so far, by name. */
    public Map<String, byte[]> getResources() { return resources; }

    /** Registers the resolver with the wizard's services, once per name. */
    public void putStringResolverMethod(StringResolverMethodDef def) {
        try {
            wizard.getServices().addStringResolverMethod(
                (StringResolverMethod) Class.forName(def.getClassName()).getDeclaredConstructor().newInstance());
        } catch (Exception e) {
            logEvent(this, "err", "cannot load string resolver " + def.getClassName() + ": " + e);
        }
    }

    public void logEvent(Object source, String type, Object message) {
        wizard.getServices().logEvent(source, type, message);
    }

    /** The packed resource as a URL, null when none was put under the name. */
    public URL getResource(final String name) {
        final byte[] data = resources.get(name);
        if (data == null) return null;
        try {
            return new URL("resource", null, -1, "/" + name, new URLStreamHandler() {
                protected URLConnection openConnection(URL u) {
                    return new URLConnection(u) {
                        public void connect() { }
                        public InputStream getInputStream() { return new ByteArrayInputStream(data); }
                    };
                }
            });
        } catch (IOException e) {
            return null;
        }
    }
}
