// Stands in for the third-party installer engine's build-time string resolution.
package com.installshield.util;

import com.installshield.product.ProductBean;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.wizard.service.WizardServices;

public class StringResolverUtil {
    /** Resolves the value of the bean's property through the given services (the bean's own when null). */
    public static String resolveString(String value, String property, ProductBuilderSupport support,
                                       ProductBean bean, WizardServices services) {
        if (services == null) services = bean.getServices();
        return services == null ? value : services.resolveString(value);
    }
}
