package com.sybase.sis.resolvers;

import com.installshield.product.ProductBuilderSupport;
import com.installshield.util.StringResolverException;
import com.installshield.util.StringResolverMethod;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.StringResolverMethodDef;
import com.sybase.sis.wizardbean.SetSuiteWizard;

import org.apache.log4j.Category;

/**
 * Resolves strings of the format &lt;product&gt;.&lt;field&gt; by asking
 * SetSuiteWizard for the field of the given product. Braces in the field are
 * turned into parentheses before resolving.
 */
public class ProductStringResolver extends StringResolverMethod {

    private static final Category LOG = Category.getInstance(ProductStringResolver.class.getName());
    /**
     * Gets the "name" of the string resolver the actual invoke method gets
     * this string.
     *
     * @return name of string resolver in ${name:method field=param}
     */
    public String getName() {
        return "PROD_REF";
    }

    /**
     * Provides the implementation of the Resolver's product code.
     *
     * @param args arguments, joined with commas before resolving
     * @return a string
     */
    public String invoke( String[] args ) {

        // Arguments are joined back with commas because the framework splits the string on them.
        // For example, "a", "b" gives "a,b". An empty args array throws here.
        StringBuffer toResolve = new StringBuffer(args[0]);
        if (args.length > 1) {
            for (int i = 1; i < args.length; i++) {
                toResolve.append("," + args[i]);
            }
        }
        String tokenToResolve = toResolve.toString();
        String retValue = tokenToResolve;

        // Splits on the first dot only. So "prod.x.y" gives product "prod" and field "x.y". With
        // no dot, the joined text is returned unchanged.
        if (tokenToResolve.indexOf(".") != -1) {
            String product = tokenToResolve.substring(0, tokenToResolve.indexOf("."));
            // Braces become parentheses, so "{arg}" is passed on as "(arg)".
            String fieldToResolve = tokenToResolve.substring(tokenToResolve.indexOf(".") + 1).replace('{','(').replace('}',')');
            LOG.debug("Trying to resolve " + fieldToResolve + " from " + product);
            try {
                // if we throw an exception, just return the original string (arguments joined with commas)
                retValue = SetSuiteWizard.resolveProductStringResolver(product,fieldToResolve);
            } catch (Exception ex) {
                retValue = toResolve.toString();
                LOG.warn(retValue + " went unresoved.", ex);
            }
        }
        return retValue;
    }

    /**
     * Provides a way to support the string resolver within the wizard framework.  This
     * allows the wizard to make use of the string resolver.
     *
     * @param wbs             The wizard support
     * @exception Exception   any setup exception
     */
    public static void addProductStringResolverSupport(
        WizardBuilderSupport wbs )
        throws Exception {

        // Registers the resolver and bundles the class and log4j, so it can run inside the wizard.
        wbs.putStringResolverMethod(
            new StringResolverMethodDef(
               "com.sybase.sis.resolvers.ProductStringResolver",
               3)
        );

        wbs.putClass("com.sybase.sis.resolvers.ProductStringResolver");
        wbs.putPackage("org.apache.log4j",true);

    }

    /**
     * Provides a way to support the string resolver within the product framework.  This
     * allows the product to make use of the string resolver.
     *
     * @param pbs             The product support
     * @exception Exception   any setup exception
     */
    public static void addProductStringResolverSupport(
        ProductBuilderSupport pbs )
        throws Exception {

        // Same registration as the wizard variant, for the product archive.
        pbs.putStringResolverMethod(
            new StringResolverMethodDef(
               "com.sybase.sis.resolvers.ProductStringResolver",
               3)
        );

        pbs.putClass("com.sybase.sis.resolvers.ProductStringResolver");
        pbs.putPackage("org.apache.log4j",true);

    }

    /**
     * Wrapper method provided for backward compatibility purposes.
     * @param theArgs arguments
     * @return string after replacement
     * @throws StringResolverException
     */
    public String invokeWithValidation(String[] theArgs) throws StringResolverException {
       return invoke(theArgs);
    }   // for backward compatibility
}
