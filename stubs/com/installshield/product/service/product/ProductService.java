// Stands in for the third-party installer engine's product service ("productService"): the
// wizard's product tree ("/product.xml") with its beans and their properties.
package com.installshield.product.service.product;

import com.installshield.beans.BeanEditor;
import com.installshield.product.ProductBean;
import com.installshield.product.ProductException;
import com.installshield.product.ProductTree;
import com.installshield.product.RequiredBytesTable;
import com.installshield.util.Progress;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.service.OperationKey;
import com.installshield.wizard.service.ServiceException;
import java.beans.Introspector;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

public class ProductService {
    private final Wizard wizard;

    public ProductService(Wizard wizard) { this.wizard = wizard; }

    public ProductTree getSoftwareObjectTree(String path) throws ServiceException {
        ProductTree t = wizard.getProductTree();
        if (t == null) throw new ServiceException("no product tree " + path);
        return t;
    }

    /** The bean of the given id; the root for a null id. */
    private ProductBean bean(String path, String beanId) throws ServiceException {
        ProductTree t = getSoftwareObjectTree(path);
        ProductBean b = beanId == null ? t.getRoot() : t.getBean(beanId);
        if (b == null) throw new ServiceException("no product bean " + beanId);
        return b;
    }

    public String getProductTreeRoot(String path) throws ServiceException { return bean(path, null).getBeanId(); }

    public Object getProductBeanProperty(String path, String beanId, String property) throws ServiceException {
        try {
            return BeanEditor.getPropertyValue(bean(path, beanId), property);
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new ServiceException("cannot read " + beanId + "." + property, e);
        }
    }

    public void setProductBeanProperty(String path, String beanId, String property, Object value) throws ServiceException {
        try {
            Object b = bean(path, beanId);
            BeanEditor.setPropertyValue(b, Introspector.getBeanInfo(b.getClass()), property, value);
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new ServiceException("cannot set " + beanId + "." + property, e);
        }
    }

    /** Sets the property of the product (the tree's root). */
    public void setProductTreeProperty(String path, String property, String value) throws ServiceException {
        setProductBeanProperty(path, null, property, value);
    }

    /**
     * The children of the bean (the root for null) that are instances of the class named by the
     * "filter.class" argument, each as the requested properties.
     */
    public Properties[] getProductBeanChildren(String path, String beanId, String[] properties, Properties args)
            throws ServiceException {
        ProductTree t = getSoftwareObjectTree(path);
        String filter = args == null ? null : args.getProperty("filter.class");
        List<Properties> l = new ArrayList<>();
        for (Enumeration e = t.children(bean(path, beanId)); e.hasMoreElements();) {
            ProductBean c = (ProductBean) e.nextElement();
            try {
                if (filter != null && !Class.forName(filter).isInstance(c)) continue;
                Properties p = new Properties();
                for (String name : properties) {
                    Object v = BeanEditor.getPropertyValue(c, name);
                    if (v != null) p.put(name, v);
                }
                l.add(p);
            } catch (Exception ex) {
                throw new ServiceException("cannot read " + c.getBeanId(), ex);
            }
        }
        return l.toArray(new Properties[0]);
    }

    /** The bytes needed by the active beans of the bean's subtree. */
    public RequiredBytesTable getRequiredBytes(String path, String beanId) throws ServiceException {
        RequiredBytesTable table = new RequiredBytesTable();
        add(bean(path, beanId), table);
        return table;
    }

    private void add(ProductBean b, RequiredBytesTable table) {
        if (!b.isActive()) return;
        table.addBytes(b.getRequiredBytes());
        for (Enumeration e = b.getProductTree().children(b); e.hasMoreElements();) add((ProductBean) e.nextElement(), table);
    }

    /** Runs the product's uninstall actions; the operation has ended when this returns. */
    public OperationKey uninstallProduct(String path) throws ServiceException {
        OperationKey key = new OperationKey();
        try {
            getSoftwareObjectTree(path).install(true);
        } catch (ProductException e) {
            throw new ServiceException(e.getMessage(), e);
        }
        key.progress.setPercentComplete(100);
        key.ended = true;
        return key;
    }

    public Progress getOperationProgress(OperationKey key) throws ServiceException { return key.progress; }
    public boolean isOperationEnded(OperationKey key) throws ServiceException { return key.ended; }
}
