/*
 * Models one installed product for uninstall: it wraps each CIM feature in an UninstallableFeature
 * child and combines their selection with its own. A product is built either directly or from a
 * Wizard's product service by generateUninstallableProduct. Product selection methods first change
 * the named features and then the product, which is deselected only once no feature is still
 * selected. setSelectedWithDependencyCheck dry-runs every feature and throws a combined exception
 * when other features would change. uninstall flushes all selections before starting the
 * InstallShield operation, whose key getProgress and isUninstallComplete poll.
 */
package com.sybase.sis.uninstall;

import com.installshield.product.actions.UninstallerArchive;
import com.installshield.product.service.product.ProductService;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.util.GenericProgress;
import com.installshield.util.Progress;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.service.OperationKey;
import com.installshield.wizard.service.ServiceException;
import com.sybase.sis.cim.InstallTree;
import com.sybase.sis.cim.InstalledProductID;
import com.sybase.sis.cim.SWFeature;
import com.sybase.sis.cim.SWProduct;
import com.sybase.sis.install.InstallableProduct;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Category;

public class UninstallableProduct
        extends UninstallableObject {

    // log4j setup
    private static final Category LOG =
            Category.getInstance(UninstallableProduct.class.getName());

    /**
     * UninstallableFeature children filled by populateFeatures; every selection, count and flush
     * method iterates it, so it stays null only for the no-argument constructor.
     */
    protected Vector _features = null;
    protected InstalledProductID _productID = null;
    /**
     * Null until uninstall starts the operation successfully.
     */
    protected OperationKey _operationKey = null;
    protected ProductInstallInfo _productInfo = null;

    protected UninstallableProduct() {
    }

    /**
     * Order matters: super finds the bean using the CIM product name, and ProductInstallInfo then
     * uses the display name that super resolved. Features are built last because each one is given
     * this product.
     */
    public UninstallableProduct(SWProduct cimObject,
                                ProductService uninstallerProductService,
                                String installLocation) throws
            UnableToFindProductBeanException, UnableToPopulateFeaturesException {

        super(cimObject, uninstallerProductService, cimObject.getName());
        _productID = new InstalledProductID(cimObject.getName(), cimObject.getVersion(),
                                            installLocation);
        _productInfo = new ProductInstallInfo(getDisplayName(), cimObject);
        populateFeatures();

    }

    /**
     * The product name is the root bean of "/product.xml", and the location comes from
     * $P(installLocation). Together with a computed version string, these form the
     * InstalledProductID used to find the CIM product in the InstallTree. Service errors and any
     * other failure become UnableToFindProductBeanException.
     */
    public static UninstallableProduct generateUninstallableProduct(Wizard wizard) throws
            UnableToFindProductBeanException,
            UnableToPopulateFeaturesException {
        String productName = null;
        try {
            ProductService productService = (ProductService)
                    wizard.getServices().getService(
                    "productService");
            productName = productService.getProductTreeRoot("/product.xml");
            String productLocation = wizard.getServices().resolveString(
                    "$P(installLocation)");

            InstalledProductID versionStrip = new InstalledProductID(productName,
                    InstallableProduct.calculateVersionString(
                    productName, productService), productLocation);
            SWProduct cim = InstallTree.getTree().getProduct(versionStrip);
            return new UninstallableProduct(cim, productService, productLocation);
        }
        catch (ServiceException ex) {

            throw new UnableToFindProductBeanException(
                    "There was an error gathering product information via it's product service: " +
                    ex.getLocalizedMessage());
        }
        catch (UnableToPopulateFeaturesException ex) {
            // Rethrown as it is so that the generic catch below does not rewrap it as a
            // bean-lookup failure.
            throw ex;
        }
        catch (Exception ex) {
            LOG.error("There was an error generating the version string needed to find product: " +
                       productName + " in the InstallTree.", ex);
            throw new UnableToFindProductBeanException("Error generating version string for for: " +
                                                       productName + ". " +
                                                       ex.getMessage());
        }
    }

    /**
     * A feature with no matching bean is logged and its name collected, and the loop goes on so
     * that all missing names are reported in one exception. Because the constructor passes this
     * exception on, the caller gets no product at all.
     */
    protected void populateFeatures() throws UnableToFindProductBeanException,
            UnableToPopulateFeaturesException {
        // populate child features
        LOG.debug("Populating features for product: " + _isProductBean.getBeanId());
        _features = new Vector();
        Iterator featuresIterator = ( (SWProduct) _cimObject).getFeatures();
        Vector unfindableIS = new Vector();
        while (featuresIterator.hasNext()) {
            SWFeature feature = (SWFeature) featuresIterator.next();
            try {
                UninstallableFeature uninstallableFeature = new UninstallableFeature(feature, this);
                _features.addElement(uninstallableFeature);
            }
            catch (UnableToFindProductBeanException ex) {
                LOG.error("Unable to find feature: " +
                           feature.getName() +
                           ". Uninstallation will continue, however this feature will be unavailable for uninstall",
                           ex);
                unfindableIS.addElement(feature.getName());
            }
        }
        if (unfindableIS.size() > 0) {
            String[] unMapped = (String[]) unfindableIS.toArray(new String[0]);
            throw new UnableToPopulateFeaturesException("Product " + _cimObject.getName() +
                    " has features that cannot be found in an InstallShield uninstaller.", unMapped);
        }
    }

    /**
     * The flush first writes the product's and every feature's activeForUninstall, so that
     * uninstallProduct sees the current choices. The returned key is kept for the progress
     * queries.
     */
    public void uninstall() throws UnableToUninstallException {
        try {
            flushSelection();
            _operationKey = _uninstallerProductService.uninstallProduct("/product.xml");
            return;
        }
        catch (UnableToSelectProductBeanForUninstall ex) {
            LOG.error(
                    "Unable to uninstall because we couldn't select everything on the InstallShield side.",
                    ex);
            throw new UnableToUninstallException(ex.getLocalizedMessage());
        }
        catch (ServiceException ex) {
            LOG.error("Unable to uninstall because there was a ServiceException given from InstallShield.", ex);
            throw new UnableToUninstallException(ex.getLocalizedMessage());
        }

    }

    /**
     * Before uninstall starts, or when the service fails, a new GenericProgress at 0 percent is
     * returned instead.
     */
    public Progress getProgress() {
        try {
            if (_operationKey != null) {
                return _uninstallerProductService.getOperationProgress(_operationKey);
            }
        }
        catch (ServiceException se) {
            this.LOG.error("Unable to determine uninstall progress for " +
                            _displayName,
                            se);
        }
        Progress progress = new GenericProgress();
        progress.setPercentComplete(0);
        return progress;
    }

    /**
     * A service error is reported as not complete, so a polling caller keeps waiting rather than
     * stopping early.
     */
    public boolean isUninstallComplete() {
        try {
            return _uninstallerProductService.isOperationEnded(_operationKey);
        }
        catch (ServiceException se) {
            this.LOG.error("Unable to determine if uninstall is complete for " +
                            _displayName,
                            se);
            return false;
        }
    }

    /**
     * Passes the CIM name of every child feature, so all features get the same state.
     */
    public void setSelected(boolean state, boolean deriveStateFromChildren) throws
            UnableToSelectProductBeanForUninstall,
            UnableToSelectCIMInstallableForUninstall {

        Vector featureNames = new Vector();
        Enumeration enumeration = _features.elements();
        while(enumeration.hasMoreElements()) {
            UninstallableFeature feature = (UninstallableFeature)
                    enumeration.nextElement();
            featureNames.addElement(feature.getCIMName());
        }
        setSelected(state, deriveStateFromChildren,
                    (String[])featureNames.toArray(new String[0]));
    }

    /**
     * Only features whose CIM name is in featureNames change; unknown or repeated names have no
     * effect. The product itself is always selected when state is true, but deselected only when
     * no feature remains selected. For example, deselecting 2 of 3 selected features leaves the
     * product selected.
     */
    public void setSelected(boolean state, boolean deriveStateFromChildren,
                            String[] featureNames) throws
            UnableToSelectProductBeanForUninstall,
            UnableToSelectCIMInstallableForUninstall {

        Enumeration enumeration = _features.elements();
        Collection names = Arrays.asList(featureNames);
        while (enumeration.hasMoreElements()) {
            UninstallableFeature feature = (UninstallableFeature)
                    enumeration.nextElement();
            if(names.contains(feature.getCIMName())) {
                feature.setSelected(state, deriveStateFromChildren);
            }
        }

        if (state || (selectedFeatureCount() == 0)) {
            // the product is deselected only once none of its features remain selected
            super.setSelected(state, deriveStateFromChildren);
        }
    }


    /**
     * Same as the three-argument setSelected, except that each named feature gets
     * setSelectionState rather than setSelected; the product step is identical.
     */
    public void setSelectionState(boolean state, boolean deriveStateFromChildren,
                            String[] featureNames) throws
            UnableToSelectProductBeanForUninstall,
            UnableToSelectCIMInstallableForUninstall {

        Enumeration enumeration = _features.elements();
        Collection names = Arrays.asList(featureNames);
        while (enumeration.hasMoreElements()) {
            UninstallableFeature feature = (UninstallableFeature)
                    enumeration.nextElement();
            if(names.contains(feature.getCIMName())) {
                feature.setSelectionState(state, deriveStateFromChildren);
            }
        }

        if (state || (selectedFeatureCount() == 0)) {
            // the product is deselected only once none of its features remain selected
            super.setSelected(state, deriveStateFromChildren);
        }
    }


    /**
     * Counts the features' local flags, not their InstallShield bean properties.
     */
    protected int selectedFeatureCount() {
        int count = 0;
        Iterator features = _features.iterator();
        while(features.hasNext()) {
            UninstallableFeature feature =
                    (UninstallableFeature)features.next();
            if(feature.isSelectedForUninstall()) {
                count++;
            }
        }
        return count;
    }

    /**
     * The product bean is written first, then each feature in order; a failure stops the loop, so
     * later features keep their previous bean value.
     */
    public void flushSelection() throws
            UnableToSelectProductBeanForUninstall {
        super.flushSelection();
        Enumeration features = _features.elements();
        while(features.hasMoreElements()) {
            UninstallableFeature feature =
                    (UninstallableFeature)features.nextElement();
            feature.flushSelection();
        }
    }

    /**
     * Returns a new array each call, holding the same feature objects.
     */
    public UninstallableFeature[] getFeatures() {
        return (UninstallableFeature[])_features.toArray(
                new UninstallableFeature[0]);
    }

    /**
     * Each feature's pretendSelect is a dry run that reports side effects by throwing, and the
     * reports of all features are merged here. The selection is applied only when no feature
     * reports anything. If any feature spans alternates, one alternate exception is thrown; it
     * also carries plain changes that other features reported.
     */
    public void setSelectedWithDependencyCheck(boolean state,
                                               boolean deriveStateFromChildren) throws
            UnableToSelectProductBeanForUninstall,
            UnableToSelectCIMInstallableForUninstall,
            SelectionChangesOtherFeaturesWithAlternate,
            SelectionChangesOtherFeatures {

        HashSet selectionsThatWillChange = new HashSet();
        HashSet selectionsThatWillChangeEvenWithAlternate =
                new HashSet();
        HashSet alternatesSpanned = new HashSet();
        Vector featuresNotOnThisHost = new Vector();
        Iterator features = this._features.iterator();
        while (features.hasNext()) {
            UninstallableFeature feature = (UninstallableFeature) features.next();
            try {
                feature.pretendSelect(state);
            }
            catch (SelectionChangesOtherFeaturesWithAlternate alternateException) {
                // Merges the alternate mappings, both candidate change sets (with or without the
                // alternates) and the features on remote hosts.
                alternatesSpanned.addAll(alternateException.getAlternateMappings());
                selectionsThatWillChangeEvenWithAlternate.addAll(alternateException.getCollectionOfFeaturesThatWillChangeIfAlternatesUsed(true));
                selectionsThatWillChange.addAll(alternateException.getCollectionOfFeaturesThatWillChangeIfAlternatesNotUsed(true));
                featuresNotOnThisHost.addAll(alternateException.getFeaturesOnRemoteHosts());
            }
            catch (SelectionChangesOtherFeatures noAlternateException) {
                // The keys are host product IDs. For each key, the matching vector of feature
                // names in getAllFeaturesThatMustChange becomes ProductSlashFeatureIdentifier
                // entries.
                Enumeration myHosts = noAlternateException.getRemoteFeaturesAsHashtable().keys();
                while (myHosts.hasMoreElements()) {
                    InstalledProductID hostID = (InstalledProductID) myHosts.nextElement();
                    Enumeration featureNames = ( (Vector) noAlternateException.
                                                getAllFeaturesThatMustChange().get(hostID)).
                            elements();
                    while (featureNames.hasMoreElements()) {
                        selectionsThatWillChange.add(new ProductSlashFeatureIdentifier(hostID,
                                (String) featureNames.nextElement()));
                    }
                }
                // changes on other hosts
                featuresNotOnThisHost.addAll(noAlternateException.getFeaturesOnOtherHosts());
            }

        }
        // Remote features go into both change sets, so they are reported whichever way the user
        // resolves alternates.
        if (featuresNotOnThisHost.size() > 0) {
            Iterator disconnectedFeatures = featuresNotOnThisHost.iterator();
            while(disconnectedFeatures.hasNext()) {
                DisconnectedUninstallableFeature feature = (DisconnectedUninstallableFeature)disconnectedFeatures.next();
                selectionsThatWillChange.add(feature.getFeatureId());
                selectionsThatWillChangeEvenWithAlternate.add(feature.getFeatureId());
            }
        }


        // Alternate spanning takes precedence over plain changes when both occur.
        if (alternatesSpanned.size() > 0) {
            throw new SelectionChangesOtherFeaturesWithAlternate(this,
                    alternatesSpanned,
                    selectionsThatWillChangeEvenWithAlternate,
                    selectionsThatWillChange,
                    state);
        }
        else if (selectionsThatWillChange.size() > 0) {
            throw new SelectionChangesOtherFeatures(this,
                    selectionsThatWillChange, state);
        }
        else {
            this.setSelected(state,deriveStateFromChildren);
        }
    }

    public InstalledProductID getProductID() {
        return this._productID;
    }

    public ProductInstallInfo getInstalledInfo() {
        return _productInfo;
    }

    /**
     * Snapshot taken at construction of the display name and of the CIM version, host and install
     * directory; getInfoAsArray returns them in that order.
     */
    public static class ProductInstallInfo {
        String _version = null;
        String _name = null;
        String _installLocation = null;
        String _host = null;

        public ProductInstallInfo(String name, SWProduct product) {
            _name = name;
            _version = product.getVersion().toString();
            _host = product.getHost();
            _installLocation = product.getInstallDir();
        }

        public String[] getInfoAsArray() {
            return new String[] { _name, _version, _host, _installLocation };
        }

        public String getName() {
            return _name;
        }

        public String getVersion() {
            return _version;
        }

        public String getHost() {
            return _host;
        }

        public String getInstallLocation() {
            return _installLocation;
        }
    }

    /**
     * Reinitializes the registry service reached through the bean's services; a failure is only
     * logged.
     */
    public void rereadVPD() {
        try {
            RegistryService service = (RegistryService)_isProductBean.getServices().getService("registryService");
            service.initializeRegistry();
        }
        catch (ServiceException ex) {
            LOG.error("Could not refresh vpd properties file information for product: " +
                       getDisplayName(),
                       ex);
        }
    }

    /**
     * Returns null both when the archive's install location does not exist on disk and when the
     * service fails.
     */
    public java.io.File getUninstallerLocation() {
        try {
            UninstallerArchive archive = this._uninstallerProductService.getSoftwareObjectTree("/product.xml").
                    getUninstallerArchive();
            File uninstaller = new File(archive.getInstallLocation());
            return (uninstaller.exists() ? uninstaller : null);
        }
        catch (ServiceException ex) {
            LOG.error("Could not determine location of uninstaller. Returning null",
                       ex);
            return null;
        }
    }

    /**
     * True only when the product is selected and every feature is too, for example 4 of 4. With no
     * features, 0 equals 0, so only the product flag counts.
     */
    public boolean canIRemoveUninstaller() {
        if (_isSelectedForUninstall && (selectedFeatureCount() == _features.size())) {
            return true;
        }
        else {
            return false;
        }
    }

    public static class UnableToPopulateFeaturesException
            extends Exception {

        /**
         * The one-argument constructor leaves this as an empty array.
         */
        String[] _unfindableFeatures = new String[0];

        public UnableToPopulateFeaturesException(String message) {
            super(message);
        }

        public UnableToPopulateFeaturesException(String message,
                String[] unfindableFeatures) {
            super(message);
            _unfindableFeatures = unfindableFeatures;
        }

        public String[] getUnfindableFeatures() {
            return _unfindableFeatures;
        }
    }

    public static class UnableToUninstallException
            extends Exception {
        public UnableToUninstallException(String message) {
            super(message);
        }
    }

    /**
     * Splits on the double-quote and space characters. For example, C:\Prog "Un.exe" gives the
     * tokens C:\Prog and Un.exe, which are joined with one separator. Input with fewer than two
     * tokens makes nextToken throw NoSuchElementException.
     */
    public static String convertInstallShieldUninstallLocation(String isUninstaller) {
        // %InstallLocation% "File.exe"
        StringTokenizer tokenizer = new StringTokenizer(isUninstaller,"\" \"");
        String productLocation = tokenizer.nextToken();
        String fileName = tokenizer.nextToken();

        // A separator is added only when the location does not already end with one, so the path
        // never gets a doubled separator.
        return productLocation + (productLocation.endsWith(File.separator) ? "" : File.separator) + fileName;
    }
}
