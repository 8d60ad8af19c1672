// Stands in for the third-party installer engine's registry of installed software ("registryService"):
// the records the stand-in keeps of products and features it installed.
package com.installshield.product.service.registry;

import com.installshield.product.GenericSoftwareObject;
import com.installshield.product.ProductBean;
import com.installshield.product.ProductTree;
import com.installshield.product.SoftwareObject;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.actions.UninstallerArchive;
import com.installshield.wizard.service.ServiceException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RegistryService {
    /** Installed objects by unique id. */
    private static final Map<String, List<SoftwareObject>> RECORDS = new LinkedHashMap<>();

    public void initializeRegistry() throws ServiceException { }

    public String[] getAllSoftwareObjectUIDs() throws ServiceException {
        synchronized (RECORDS) { return RECORDS.keySet().toArray(new String[0]); }
    }

    public Object[] getSoftwareObjects(String uid) throws ServiceException {
        synchronized (RECORDS) {
            List<SoftwareObject> l = RECORDS.get(uid);
            return l == null ? new SoftwareObject[0] : l.toArray(new SoftwareObject[0]);
        }
    }

    /** Records the installed software objects; the root's parent is itself, a feature's the root. */
    public static void record(List<ProductBean> objects, ProductTree tree) {
        UninstallerArchive u = tree.getUninstallerArchive();
        String uninstaller = u == null ? null : u.getInstallLocation();
        SoftwareObjectKey rootKey = ((GenericSoftwareObject) tree.getRoot()).getKey();
        synchronized (RECORDS) {
            for (ProductBean b : objects) {
                GenericSoftwareObject g = (GenericSoftwareObject) b;
                SoftwareObject o = new SoftwareObject(g.getKey(), new SoftwareObjectKey[] {rootKey},
                        g.getDisplayName(), tree.getInstallLocation(g), uninstaller);
                RECORDS.computeIfAbsent(g.getKey().getUID(), k -> new ArrayList<>()).add(o);
            }
        }
    }

    public static void forget(List<ProductBean> objects) {
        synchronized (RECORDS) {
            for (ProductBean b : objects) RECORDS.remove(((GenericSoftwareObject) b).getKey().getUID());
        }
    }
}
