// Stands in for the third-party installer engine's registry of installed software ("registryService"):
// the records the stand-in keeps of products and features it installed, in the file vpd.records
// of the user's home directory.
package com.installshield.product.service.registry;

import com.installshield.product.GenericSoftwareObject;
import com.installshield.product.ProductBean;
import com.installshield.product.ProductTree;
import com.installshield.product.SoftwareObject;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.actions.UninstallerArchive;
import com.installshield.wizard.service.ServiceException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class RegistryService {
    private static File file() { return new File(System.getProperty("user.home"), "vpd.records"); }

    /** Installed objects by unique id, as the file holds them now. */
    @SuppressWarnings("unchecked")
    private static LinkedHashMap<String, List<SoftwareObject>> load() throws IOException {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file()))) {
            return (LinkedHashMap<String, List<SoftwareObject>>) in.readObject();
        } catch (FileNotFoundException e) {
            return new LinkedHashMap<>();
        } catch (ClassNotFoundException e) {
            throw new IOException(e);
        }
    }

    private static void save(LinkedHashMap<String, List<SoftwareObject>> records) throws IOException {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file()))) {
            out.writeObject(records);
        }
    }

    /** The records are read from the file on each call, so there is nothing to reload. */
    public void initializeRegistry() throws ServiceException { }

    public String[] getAllSoftwareObjectUIDs() throws ServiceException {
        try {
            synchronized (RegistryService.class) { return load().keySet().toArray(new String[0]); }
        } catch (IOException e) {
            throw new ServiceException("cannot read " + file() + ": " + e, e);
        }
    }

    public Object[] getSoftwareObjects(String uid) throws ServiceException {
        try {
            synchronized (RegistryService.class) {
                List<SoftwareObject> l = load().get(uid);
                return l == null ? new SoftwareObject[0] : l.toArray(new SoftwareObject[0]);
            }
        } catch (IOException e) {
            throw new ServiceException("cannot read " + file() + ": " + e, e);
        }
    }

    /**
     * Records the installed software objects; the root's parent is itself, a feature's the root.
     * The uninstaller is given as the directory and the archive's quoted name.
     */
    public static void record(List<ProductBean> objects, ProductTree tree) throws IOException {
        UninstallerArchive u = tree.getUninstallerArchive();
        String uninstaller = u == null ? null : u.getInstallLocation() + " \"" + UninstallerArchive.ARCHIVE + "\"";
        SoftwareObjectKey rootKey = ((GenericSoftwareObject) tree.getRoot()).getKey();
        synchronized (RegistryService.class) {
            LinkedHashMap<String, List<SoftwareObject>> records = load();
            for (ProductBean b : objects) {
                GenericSoftwareObject g = (GenericSoftwareObject) b;
                SoftwareObject o = new SoftwareObject(g.getKey(), new SoftwareObjectKey[] {rootKey},
                        g.getDisplayName(), tree.getInstallLocation(g), uninstaller);
                records.computeIfAbsent(g.getKey().getUID(), k -> new ArrayList<>()).add(o);
            }
            save(records);
        }
    }

    public static void forget(List<ProductBean> objects) throws IOException {
        synchronized (RegistryService.class) {
            LinkedHashMap<String, List<SoftwareObject>> records = load();
            for (ProductBean b : objects) records.remove(((GenericSoftwareObject) b).getKey().getUID());
            save(records);
        }
    }
}
