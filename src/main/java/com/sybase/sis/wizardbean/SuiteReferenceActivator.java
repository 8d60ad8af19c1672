package com.sybase.sis.wizardbean;

import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

import org.apache.log4j.Category;

/**
 * Makes the suite install a product only while the product is selected: the "active" property of
 * its product reference bean in the suite's product tree follows the selection.
 */
public class SuiteReferenceActivator {

    private static final Category LOG = Category.getInstance(SuiteReferenceActivator.class.getName());

    /**
     * @param state 0 when the product is selected, 1 when not
     */
    public static void activateProductReference(String productRefBeanId, WizardServices suiteServices, int state) {
        // A null id only logs a warning; no product bean is changed.
        if (productRefBeanId == null) {
            LOG.warn("No product reference to " + (state == 0 ? "activate" : "deactivate"));
            return;
        }
        try {
            ProductService ps = (ProductService) suiteServices.getService("productService");
            // Only state 0 sets "active" to true; any other value, not just 1, deactivates the
            // reference. A service failure is logged, not thrown, so the caller carries on.
            ps.setProductBeanProperty("/product.xml", productRefBeanId, "active", new Boolean(state == 0));
        } catch (ServiceException e) {
            LOG.error("Unable to set the state of product reference " + productRefBeanId, e);
        }
    }
}
