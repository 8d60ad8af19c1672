// Stands in for the third-party installer engine's product tree: the product, its features and
// their actions; installing it runs the actions in tree order.
package com.installshield.product;

import com.installshield.product.actions.UninstallerArchive;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.wizard.Wizard;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class ProductTree {
    private final Wizard wizard;
    private final ProductBean root;

    public ProductTree(Wizard wizard, ProductBean root) {
        this.wizard = wizard;
        this.root = root;
        attach(root);
        wizard.setProductTree(this);
    }

    void attach(ProductBean b) {
        b.tree = this;
        for (ProductBean c : b.children) attach(c);
    }

    public Wizard getWizard() { return wizard; }
    public ProductBean getRoot() { return root; }
    public Enumeration children(ProductBean bean) { return Collections.enumeration(bean.children); }

    public ProductBean getBean(String id) {
        for (ProductBean b : beans()) if (b.getBeanId().equals(id)) return b;
        return null;
    }

    /** All beans, depth first in tree order. */
    public List<ProductBean> beans() {
        List<ProductBean> l = new ArrayList<>();
        collect(root, l);
        return l;
    }

    private static void collect(ProductBean b, List<ProductBean> l) {
        l.add(b);
        for (ProductBean c : b.children) collect(c, l);
    }

    /** The resolved install location of the nearest software object at or above the bean that names one. */
    public String getInstallLocation(ProductBean bean) {
        for (ProductBean b = bean; b != null; b = b.parent)
            if (b instanceof GenericSoftwareObject && ((GenericSoftwareObject) b).getInstallLocation().length() > 0)
                return wizard.getServices().resolveString(((GenericSoftwareObject) b).getInstallLocation());
        return null;
    }

    public UninstallerArchive getUninstallerArchive() {
        for (ProductBean b : beans()) if (b instanceof UninstallerArchive) return (UninstallerArchive) b;
        return null;
    }

    /**
     * Runs install (or uninstall) of each active action in tree order, skipping the subtrees of
     * inactive beans; then records (or forgets) the product and its features as installed.
     */
    public void install(boolean uninstall) throws ProductException {
        ProductActionSupport support = new ProductActionSupport(wizard.getServices());
        run(root, uninstall, support);
        List<ProductBean> objects = new ArrayList<>();
        for (ProductBean b : beans())
            if (b instanceof GenericSoftwareObject && (uninstall ? b.isActiveForUninstall() : isActiveInTree(b))) objects.add(b);
        // a product stays recorded while any of its features does
        if (uninstall && objects.size() < beans().stream().filter(b -> b instanceof GenericSoftwareObject).count()) objects.remove(root);
        try {
            if (uninstall) RegistryService.forget(objects); else RegistryService.record(objects, this);
        } catch (java.io.IOException e) {
            throw new ProductException(0, "cannot record the installed objects: " + e);
        }
    }

    private boolean isActiveInTree(ProductBean b) {
        for (; b != null; b = b.parent) if (!b.isActive()) return false;
        return true;
    }

    private void run(ProductBean b, boolean uninstall, ProductActionSupport support) throws ProductException {
        if (!(uninstall ? b.isActiveForUninstall() : b.isActive())) return;
        if (b instanceof ProductAction) {
            if (uninstall) ((ProductAction) b).uninstall(support); else ((ProductAction) b).install(support);
        }
        for (ProductBean c : new ArrayList<>(b.children)) run(c, uninstall, support);
    }
}
