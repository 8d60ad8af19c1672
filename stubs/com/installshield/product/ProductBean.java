// Stands in for the third-party installer engine's product bean: a node of the product tree.
package com.installshield.product;

import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ProductBean {
    private String beanId = "";
    private boolean active = true;
    private boolean activeForUninstall = true;
    transient ProductTree tree;
    ProductBean parent;
    final List<ProductBean> children = new ArrayList<>();

    public String getBeanId() { return beanId; }
    public void setBeanId(String id) { beanId = id; }
    public boolean isActive() { return active; }
    public void setActive(boolean a) { active = a; }
    public boolean isActiveForUninstall() { return activeForUninstall; }
    public void setActiveForUninstall(boolean a) { activeForUninstall = a; }

    /** Adds a child bean below this one and returns it. */
    public ProductBean add(ProductBean child) {
        child.parent = this;
        children.add(child);
        if (tree != null) tree.attach(child);
        return child;
    }

    public ProductTree getProductTree() { return tree; }
    public ProductBean getParentComponent() { return parent; }
    public String getAbsoluteInstallLocation() { return tree.getInstallLocation(this); }
    public WizardServices getServices() { return tree == null ? null : tree.getWizard().getServices(); }
    public String resolveString(String s) { return getServices().resolveString(s); }
    public Object getService(String name) throws ServiceException { return getServices().getService(name); }
    public URL getResource(String name) { return tree.getWizard().getResource(name); }
    /** Bytes this bean puts on disk itself. */
    public long getRequiredBytes() { return 0; }
}
