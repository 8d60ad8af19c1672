/*
 * Models one installable product read from the wizard's product tree, with its features and setup
 * types, so that a single-product or suite install can pick default features.
 * generateInstallableProduct is the entry point: it works out the version, reuses the suite's
 * instance when there is one, and otherwise builds the product, fills in its features and then its
 * setup types. Feature defaults come from the suite's lists, then the typical setup type, and are
 * then pruned by getDefaultFeatures. Selection changes are pushed into the suite wizard's product
 * reference whenever a suite wizard exists.
 */
package com.sybase.sis.install;

import com.installshield.product.GenericSoftwareObject;
import com.installshield.product.ProductBean;
import com.installshield.product.SoftwareVersion;
import com.installshield.product.service.product.ProductService;
import com.installshield.product.wizardbeans.SetupType;
import com.installshield.product.wizardbeans.SetupTypePanel;
import com.installshield.util.UserInputRequest;
import com.installshield.wizard.StandardWizardTreeIterator;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBean;
import com.installshield.wizard.WizardException;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;
import com.sybase.sis.cim.InstallAdvisory;
import com.sybase.sis.cim.InstallTree;
import com.sybase.sis.cim.ProductID;
import com.sybase.sis.cim.Version;
import com.sybase.sis.wizardbean.SetSuiteWizard;
import com.sybase.sis.wizardbean.SuiteReferenceActivator;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.apache.log4j.Category;

public class InstallableProduct extends InstallableObject {
    /**
     * The class cache field starts out null, so the first use loads this class by name and stores
     * it in productClass for later lookups.
     */
    private static final Category LOG = Category.getInstance(
            (InstallableProduct.productClass == null ?
             (InstallableProduct.productClass = loadClass("com.sybase.sis.install.InstallableProduct")) :
             InstallableProduct.productClass)
            .getName());
    /**
     * The list of features that this supports
     */
    protected InstallableFeature[] _featureList = null;
    /**
     * Id of the setup type whose feature list supplies the default features when no feature is
     * marked default-selected.
     */
    public static final String DEFAULT_SETUP_TYPE_KEY = "typical";
    public static final String FULL_SETUP_TYPE_KEY = "full";
    public static final String CUSTOM_SETUP_TYPE_KEY = "custom";
    /**
     * Setup types from the first setup-type panel, minus the typical, full and custom ids; an
     * empty array when the wizard has no such panel.
     */
    private SetupType[] _setupTypes = null;
    /**
     * The setup type whose id is "typical", kept apart from _setupTypes; stays null when there is
     * none.
     */
    private SetupType _typicalSetup = null;
    /**
     * Flags whether or not this product should be hidden from the user
     */
    protected boolean _hidden = false;
    /**
     * Flags whether or not this product is to be selected by default
     */
    protected boolean _defaultSelected = false;
    /**
     * The product's version
     */
    protected String _version = "";
    /**
     * Identity in the install tree, set only when a tree exists and the ProductID can be built;
     * used by the advisory lookups.
     */
    private ProductID _pid = null;


    /**
     * Private, so instances come only from generateInstallableProduct. _version is assigned before
     * setSelected runs, because setSelected reads it to decide whether to update the suite
     * reference. _pid stays null when ProductID construction throws.
     */
    private InstallableProduct(Wizard wizard, String productId, String version) {
        super(wizard, productId);
        _version = version;
        setSelected(_selected);
        InstallTree installTree = InstallTree.getTree();
        if (installTree != null) {
            try {
                _pid = new ProductID(productId, version);
            } catch (Exception e) {
                LOG.error("Couldn't convert String to Version", e);
            }
            _cimInstallable = installTree.getProduct(_pid);
        }
    }

    /**
     * Rebuilds _featureList from the product service, asking for children of this product's bean
     * id that are ProductFeature beans and reading only their beanId property. In a suite, a
     * feature is required only if the suite lists it as required and it is neither a downgrade nor
     * already installed. For example, a suite-required feature that is already installed ends up
     * not required. Default selection copies the suite's list directly. A ServiceException is
     * logged and leaves _featureList unassigned.
     */
    protected void populateFeatures() {
        try {
            // generate the features, filtering for ProductFeature class
            Properties args = new Properties();
            args.put("filter.class",
                     (productFeatureClass == null ?
                      (productFeatureClass = loadClass("com.installshield.product.ProductFeature")) :
                      productFeatureClass).getName());
            Properties[] children = _productService.getProductBeanChildren(
                    "/product.xml", // the path to the product feature tree
                    _beanId,// the bean id to get the children for
                    new String[] { "beanId" }, // the properties to retrieve from children
                    args); // the property name/value pairs to pass as filters to
            // the bean finding algorithm.
            _featureList = new InstallableFeature[children.length];

            InstallableSuite suite = InstallableSuite.getSuite();
            for (int i = 0; i < _featureList.length; i++) {
                InstallableFeature f = new InstallableFeature(_wizard, (String) children[i].get("beanId"), this);
                _featureList[i] = f;
                if (suite != null) { // if we're in a suite context
                    // set if it's required - except if it's a downgrade or already installed
                    f.setRequired(!f.isDowngrade() && !f.isOverwrite() &&
                                  suite._requiredFeatureList.contains(f.getBeanId()));
                    f.setDefaultSelected(suite._defaultSelectedFeatureList.contains(f.getBeanId()));
                }
            }
        } catch (ServiceException e) {
            LOG.error(e.getLocalizedMessage(), e);
        }
    }

    /**
     * Looks for the first SetupTypePanel in the wizard tree and stops there. Its display names are
     * resolved through the wizard services, with a fixed placeholder when a name does not resolve.
     * Ids "full" and "custom" are dropped, "typical" goes to _typicalSetup, and the rest go to
     * _setupTypes. For example, ids typical, custom, full and dev give _typicalSetup = typical and
     * _setupTypes = [dev].
     */
    protected void populateSetupTypes(Wizard wizard) {
        // Get the list of Setup Types
        StandardWizardTreeIterator swti = new StandardWizardTreeIterator(wizard.getWizardTree());
        WizardBean panel = null;
        SetupType[] setupTypes = new SetupType[0];
        for (panel = swti.begin();
             !panel.equals(swti.end());
             panel = swti.getNext(panel)) {
            if (panel instanceof com.installshield.product.wizardbeans.SetupTypePanel) {
                setupTypes = ((SetupTypePanel)panel).getSetupTypes();
                // resolve the display names
                for (int i = 0; i < setupTypes.length; i++) {
                    String name = _wizard.getServices().resolveString(setupTypes[i].getDisplayName());
                    if (name == null) {
                        name = "Cannot Resolve Name";
                    }
                    setupTypes[i].setDisplayName(name);
                }
                break;
            }
        }
        // strip out "Typical", "Custom" and "Full" setup types
        Vector linkedList = new Vector();
        for (int i = 0; i < setupTypes.length; i++) {
            if (!setupTypes[i].getId().equals(FULL_SETUP_TYPE_KEY) &&
                !setupTypes[i].getId().equals(CUSTOM_SETUP_TYPE_KEY)) {
                if (setupTypes[i].getId().equals(DEFAULT_SETUP_TYPE_KEY)) {
                    _typicalSetup = setupTypes[i];
                } else {
                    linkedList.addElement(setupTypes[i]);
                }
            }
        }
        // The typed array argument makes toArray return SetupType[], so the cast holds.
        _setupTypes = (SetupType[])linkedList.toArray(new SetupType[0]);
    }

    /**
     * Creates the product for the wizard, reusing the suite's instance of it
     * when one already exists.
     */
    public final static InstallableProduct
            generateInstallableProduct( Wizard wizard ) {
        // Null when there is no suite, which also skips reuse and hiding below.
        InstallableSuite suite = InstallableSuite.getSuite();
        WizardServices wizServices = wizard.getServices();
        try {
            ProductService prodService = (ProductService)
                                         wizServices.getService(
                                                 "productService");
            String prodTree = prodService.getProductTreeRoot(
                    "/product.xml");
            InstallableProduct product = null;
            String version = null;
            try {
                // When the version cannot be determined, the user is warned through the wizard UI
                // and null is returned. A non-numeric version part raises NumberFormatException,
                // which neither catch block here handles.
                version = calculateVersionString(prodTree, prodService);
            } catch (ProductVersionException pve) {
                try {
                    LOG.error(
                            new StringBuffer().append( "Cannot create product: " ).append(prodTree).append( " because of an error while determining version information" ).toString() ,
                            pve );
                    wizard.getUI().userInputRequested(
                            new UserInputRequest("Invalid Version",
                                                 new StringBuffer().append("Error determining version information for ").append(prodTree).append("\nInstallation will continue, however things will not behave properly").toString()) );
                } catch (WizardException we) {
                    LOG.error("Cannot notify user of version problem. Returning null");
                }
                return null;
            }
            ProductID cimID = null;
            if (suite != null) {
                try {
                    // A product the suite already holds for the same id and version is returned
                    // as-is, skipping feature and setup-type population.
                    product = suite.getProduct(new ProductID(prodTree, version));
                    if (product != null) {
                        return product;
                    }
                } catch (Exception e1) {
                    LOG.error("Error creating ProductID in new InstallableProduct", e1);
                }
            }
            product = new InstallableProduct(wizard, prodTree, version);
            if (product != null) {
                // Features are populated before setup types, and both must be populated before the
                // default-feature methods are called.
                product.populateFeatures();
                product.populateSetupTypes(wizard);
            }
            if (suite != null) {
                try {
                    // Hidden when the suite's hidden list contains this product's reference name.
                    product.setHidden(suite._hiddenProductList.contains(SetSuiteWizard.getRefFromName(new ProductID(prodTree, version))));
                } catch (Exception e) {
                    LOG.error(
                            new StringBuffer().append("Could not hide product: ").append(product.getDisplayName()).append(
                                    ". There was an error generating an ProductID").toString() ,
                            e );
                }
            }
            return product;
        } catch (ServiceException e) {
            LOG.error(e.getLocalizedMessage(), e);
        }
        return null;
    }

    public InstallableFeature[] getFeatureList() {
        return _featureList;
    }

    public SetupType[] getSetupTypes() {
        return _setupTypes;
    }

    /**
     * Counts the features whose isSelected is true; the feature list must already be populated.
     */
    public int getActiveFeatureCount() {
        InstallableFeature[] features = getFeatureList();
        int count = 0;
        for (int i = 0; i < features.length; i++) {
            if (features[i].isSelected()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Required features and default-selected features are always included. The typical setup's
     * features are added only when no feature is default-selected. Typical features are skipped if
     * already present. For example, with A required, B listed by typical and nothing
     * default-selected, the result is [A, B]. If C is default-selected instead, the result is [A,
     * C] and typical is ignored. Each feature appears at most once.
     */
    public Collection getBaseDefaultFeatures() {
        InstallableFeature[] features = getFeatureList();
        Vector defaultFeatures = new Vector();
        boolean useTypical = true;
        for (int i = 0; i < features.length; i++) {
            InstallableFeature feature = features[i];
            if (feature.isDefaultSelected()) {
                useTypical = false;
                LOG.debug(
                        new StringBuffer().append( "Feature " ).append(feature.getBeanId()).append(" is a default feature.").toString() );
                defaultFeatures.add(feature);
            } else if (feature.isRequired()) {
                LOG.debug(new StringBuffer().append( "Feature " ).append(feature.getBeanId()).append(" is a required feature.").toString() );
                defaultFeatures.add(feature);
            }
        }
        if (useTypical && _typicalSetup != null) {
            // The typical setup's features are compared by bean id, so contains matches against
            // getBeanId.
            List typical = (List)Arrays.asList(_typicalSetup.getFeatures());
            for (int i = 0; i < features.length; i++) {
                InstallableObject feature = features[i];
                if (typical.contains(feature.getBeanId()) &&
                    !defaultFeatures.contains(feature)) {
                    LOG.debug(
                            new StringBuffer().append( "Feature " ).append(feature.getBeanId()).append(" is a typical feature.").toString() );
                    defaultFeatures.add(features[i]);
                }
            }
            return defaultFeatures;
        } else { // Don't use the typical feature list
            return defaultFeatures;
        }
    }

    /**
     * Starts from getBaseDefaultFeatures and drops any feature that cannot be installed, is a
     * downgrade, is already installed, or needs a feature whose install would be a downgrade.
     */
    public Collection getDefaultFeatures() {
        Vector defaultFeatures = new Vector(getBaseDefaultFeatures());
        // next, if a downgrade depend on that feature then don't include it as a default feature
        for (int i = defaultFeatures.size() - 1; i >= 0; i--) {
            boolean eliminate = false;
            InstallableFeature feature = (InstallableFeature)defaultFeatures.elementAt(i);
            if (!feature.isInstallable()) {
                LOG.info(new StringBuffer().append("Removing feature ").append(feature.getBeanId()).append(" because it cannot be installed.").toString() );
                defaultFeatures.remove(feature);
            } else if(feature.isDowngrade() || feature.isOverwrite()) {
                LOG.info(new StringBuffer().append("Removing feature ").append(feature.getBeanId()).append(" because it is ").append(feature.isDowngrade() ? "a downgrade." : "already installed.").toString() );
                defaultFeatures.remove(feature);
            } else {
            Iterator it = feature.getRequiredFeaturesForInstall().iterator();
                // Stops at the first needed feature that is a downgrade, since the feature has
                // already been removed by then.
                while (it.hasNext() && !eliminate) {
                    InstallableFeature needed = (InstallableFeature)it.next();
                    LOG.debug(new StringBuffer().append("Check needed feature ").append(feature.getBeanId()).append(" against downgrade.").toString() );
                    if (needed.isDowngrade()) {
                        LOG.info(new StringBuffer().append("Removing feature ").append(feature.getBeanId()).append(" because it required feature ").append(needed.getBeanId()).append(" but that feature would result in a downgrade.").toString() );
                        defaultFeatures.remove(feature);
                        eliminate = true;
                    }
                }
            }
        }
        LOG.debug(new StringBuffer().append("There are ").append(defaultFeatures.size()).append(" default features for ").append(getDisplayName()).toString() );
        return defaultFeatures;
    }

    /**
     * Answered by InstallAdvisory from _pid rather than from feature state.
     */
    public boolean isInstallable() {
        return InstallAdvisory.isInstallableProduct(_pid);
    }

    /**
     * Returns null when there is no advisory for this product; otherwise hands it to the
     * getAdvisory overload that takes an InstallAdvisory.
     */
    public String getAdvisory() {
        InstallAdvisory install = InstallAdvisory.getInstallAdvisoryForProduct(_pid);
        if (install == null) {
            return null;
        } else {
            return getAdvisory(install);
        }
    }

    public void setHidden(boolean newHidden) {
        _hidden = newHidden;
    }

    public boolean isHidden() {
        return _hidden;
    }

    public void setDefaultSelected(boolean selected) {
        _defaultSelected = selected;
    }

    public boolean isDefaultSelected() {
        return _defaultSelected;
    }

    /**
     * whether any feature of this product is required
     */
    public boolean hasRequiredFeatures() {
        // Returns on the first required feature; needs a populated _featureList.
        for (int i = 0; i < _featureList.length; i++) {
            if (_featureList[i].isRequired())
                return true;
        }
        return false;
    }

    /**
     * Returns null rather than an empty array when no feature is required, so callers must check
     * for null.
     */
    public InstallableFeature[] getRequiredFeatures() {
        // always check to see if we have required features
        if (!hasRequiredFeatures())
            return null;
        Vector v = new Vector();
        for (int i = 0; i < _featureList.length; i++) {
            if (_featureList[i].isRequired())
                v.addElement(_featureList[i]);
        }
        InstallableFeature[] a = new InstallableFeature[v.size()];
        return (InstallableFeature[])v.toArray(new InstallableFeature[0]);
    }

    /**
     * get a feature from this product
     */
    public InstallableFeature getFeature(String beanId) {
        // Linear search by exact bean id; returns the first match, or null when none matches.
        for (int i = 0; i < _featureList.length; i++) {
            if (_featureList[i].getBeanId().equals(beanId))
                return _featureList[i];
        }
        return null;
    }

    /* (non-Javadoc)
     * @see com.sybase.sis.install.InstallableObject#setSelected(boolean)
     */
    public void setSelected(boolean selected) {
        // The superclass updates _selected first, and the reference state sent below is derived
        // from it.
        super.setSelected(selected);
        // update state of the product reference if there's a suite wizard
        if (SetSuiteWizard.getSuiteWizard() != null && _version != null) {
            // The reference is activated with state 0 when selected and 1 otherwise. Because the
            // constructor calls this method, a new product pushes its initial selection to the
            // suite right away.
            SuiteReferenceActivator.activateProductReference(SetSuiteWizard.getRefFromName(getCIMID()), SetSuiteWizard.getSuiteWizard().getServices(), _selected ? 0 : 1);
        }
    }

    public String getVersion() {
        return _version;
    }

    /**
     * Builds a new ProductID on every call from the bean id and version; returns null, after
     * logging, if construction throws.
     */
    public ProductID getCIMID() {
        try {
            return new ProductID(getBeanId(), getVersion());
        } catch (Exception e) {
            LOG.error("Error forming CIMID.",e);
            return null;
        }
    }

    /**
     * Reads the version from the product bean in the software object tree. If any of major, minor
     * or maintenance is non-empty, empty parts become zero. For example, major "4", minor "" and
     * maintenance "2" yield a Version built from 4, 0 and 2 with '.' as separator. Otherwise a
     * non-empty formatted string is parsed by Version. With no version data at all, it throws. A
     * bean that is not a GenericSoftwareObject yields the empty string.
     */
    public static String calculateVersionString(String product,
            ProductService prodSevice) throws ProductVersionException {
        try {
            ProductBean bean = prodSevice.getSoftwareObjectTree(
                    "/product.xml").getBean(product);
            if (bean instanceof GenericSoftwareObject) {
                SoftwareVersion version = ((GenericSoftwareObject)bean).getKey().getVersion();
                if (!version.getMajor().equals("") ||
                    !version.getMinor().equals("") ||
                    !version.getMaintenance().equals("")) {
                    return new Version(
                            new BigInteger(version.getMajor().equals("") ? "0" : version.getMajor()),
                            new BigInteger(version.getMinor().equals("") ? "0" : version.getMinor()),
                            new BigInteger(version.getMaintenance().equals("") ? "0" : version.getMaintenance()),
                            '.').toString();
                } else if (!version.getFormatted().equals("")) {
                    return new Version(version.getFormatted()).toString();
                } else {
                    LOG.error(new StringBuffer().append( "No version information specified for: " ).append(product).toString() );
                    throw new ProductVersionException(new StringBuffer().append( "No version information specified for: " ).append(product).toString());
                }
            }
            return "";
        } catch (ServiceException se) {
            LOG.error(new StringBuffer().append( "Error getting version information for: " ).append(product).toString(), se);
            // Service failures are rethrown as ProductVersionException, so callers handle a single
            // checked type.
            throw new ProductVersionException(new StringBuffer().append( "Error getting version information for: " ).append(product).append(" : ").append(se.getMessage()).toString());
        }
    }

    /**
     * Checked exception signalling that a product's version is absent or could not be read;
     * generateInstallableProduct turns it into a user warning and a null result.
     */
    public static class ProductVersionException extends Exception {
        public ProductVersionException(String s) {
            super(s);
        }
    }

    /**
     * Resolves a class by name for the static caches, turning ClassNotFoundException into
     * NoClassDefFoundError so static initialisation fails with an Error instead of a checked
     * exception.
     */
    static Class loadClass(String class_name) {
        try {
            return Class.forName(class_name);
        }
        catch (ClassNotFoundException e) {
            throw new
            NoClassDefFoundError(e.getMessage());
        }
    }


    // Variable caches to prevent multiple lookups
    static Class productClass;
    /**
     * Caches the ProductFeature class used as the child filter in populateFeatures; filled on
     * first use.
     */
    static Class productFeatureClass;

}
