/*
 * Abstract base that pairs one CIM installable record with its InstallShield product bean in the
 * uninstaller's "/product.xml" tree, and keeps a local uninstall-selection flag that is pushed to
 * both sides. The constructor looks up the bean, resolves its display name, reads its required
 * bytes and writes activeForUninstall=false. setSelected updates the flag, optionally writes it to
 * the bean through flushSelection, and then selects the CIM object. Subclasses supply the
 * dependency-checked selection. The nested exceptions carry the CIM object or bean whose selection
 * failed.
 */
package com.sybase.sis.uninstall;

import com.installshield.product.ProductBean;
import com.installshield.product.RequiredBytesTable;
import com.installshield.product.service.product.ProductService;
import com.installshield.util.FileUtils;
import com.installshield.wizard.service.ServiceException;
import com.sybase.sis.cim.SWInstallable;
import com.sybase.sis.cim.UninstallAdvisory;
import com.sybase.sis.lang.SISResourceGetter;

import java.text.MessageFormat;

import org.apache.log4j.Category;

public abstract class UninstallableObject {
    private static final Category LOG =
            Category.getInstance(UninstallableObject.class.getName());

    /**
     * Resolved through the bean's services in the constructor; stays null when the no-argument
     * constructor is used.
     */
    protected String _displayName = null;
    protected ProductService _uninstallerProductService = null;
    protected SWInstallable _cimObject = null;
    /**
     * Local selection flag; the InstallShield bean sees it only when flushSelection runs.
     */
    protected boolean _isSelectedForUninstall = false;
    protected ProductBean _isProductBean = null;
    public static final MessageFormat REQUIRED_BY_PRODUCT_UNINSTALL_ADVISORY =
            SISResourceGetter.getFormat("required_by_product_uninstall_advisory");
    /**
     * These strings are read once from the resource bundle when the class loads, and
     * getUninstallAdvisoryString returns these same instances.
     */
    public static final String NOT_INSTALLED_ADVISORY =
            SISResourceGetter.getString("not_installed_advisory");
    public static final String HAS_PRODUCTS_REQUIRING_ADVISORY =
            SISResourceGetter.getString("has_products_requiring_advisory");
    public static final String HAS_FEATURES_REQUIRING_ADVISORY =
            SISResourceGetter.getString("has_features_requiring_advisory");
    /**
     * Size totals for this bean, read in the constructor and used by both size getters.
     */
    protected RequiredBytesTable _requiredBytes = null;

    /**
     * Leaves every field null, so a subclass using it must set the CIM object and bean itself,
     * because setSelected and flushSelection throw when those are null.
     */
    protected UninstallableObject() {
    }

    /**
     * isProductBeanID is both the key used to find the bean in the tree and the key for reading
     * its displayName property.
     */
    protected UninstallableObject(SWInstallable cimObject,
                                  ProductService uninstallerProductService,
                                  String isProductBeanID)
            throws UnableToFindProductBeanException {
        _cimObject = cimObject;
        _uninstallerProductService = uninstallerProductService;
        try {
            _isProductBean = _uninstallerProductService.getSoftwareObjectTree(
                    "/product.xml")
                    .getBean(isProductBeanID);
            // The raw displayName property may contain placeholders, and resolveString expands
            // them through the bean's own services.
            _displayName = _isProductBean.getServices().resolveString(
                    (String) uninstallerProductService.
                    getProductBeanProperty("/product.xml", isProductBeanID,
                    "displayName"));
            _requiredBytes = _uninstallerProductService.getRequiredBytes("/product.xml",
                                                                         _isProductBean.getBeanId());

            // start out deselected for uninstall
            _uninstallerProductService.setProductBeanProperty("/product.xml",
                                                              _isProductBean.getBeanId(),
                                                              "activeForUninstall",
                                                              new Boolean(false));
        }
        catch (ServiceException ex) {
            LOG.error("Error establishing existence of InstallShield product bean with beanId = " +
                       isProductBeanID + ". This UninstallableObject cannot be created.", ex);
            // Every ServiceException from the lookup, name, size or deselect steps becomes this
            // one checked type; the original cause is kept only in the log.
            throw new UnableToFindProductBeanException(ex.getLocalizedMessage());
        }
    }

    /**
     * The local flag is set before flushSelection so that the flush writes the new value. If
     * deriveStateFromChildren is false, the bean is left untouched and only the CIM object
     * changes. If the CIM call then fails, the flag and bean keep the new state.
     */
    public void setSelected(boolean state, boolean deriveStateFromChildren) throws
            UnableToSelectProductBeanForUninstall,
            UnableToSelectCIMInstallableForUninstall {
        // Checked before any state changes, so a null CIM object leaves the flag and the bean as
        // they were.
        if (_cimObject == null) {
            String msg = "Cannot set cim objet selected as it is null";
            LOG.error(msg);
            throw new UnableToSelectCIMInstallableForUninstall(
                    "Unable to select cim object because it's null", this._cimObject);
        }

        _isSelectedForUninstall = state;

        if (deriveStateFromChildren) {
            flushSelection();
        }

        try {
            _cimObject.setSelected(state);
            LOG.debug("Set CIM object: " + _cimObject.getName() + " (version: " +
                       _cimObject.getVersion().toString() + ") " + (state ? "selected" :
                        "deselected"));
        }
        catch (Exception ex) {
            String msg = "Error while trying to select the CIM object: " + _cimObject.getName() +
                          " for uninstall. It has not been selected for uninstall.";
            LOG.error(msg, ex);
            throw new UnableToSelectCIMInstallableForUninstall(ex.getLocalizedMessage(),
                    _cimObject);
        }
    }

    /**
     * Implementations check what else the change would affect and may throw a SelectionChanges
     * exception instead of applying it.
     */
    public abstract void setSelectedWithDependencyCheck(boolean state,
            boolean deriveStateFromChildren) throws
            UnableToSelectProductBeanForUninstall,
            UnableToSelectCIMInstallableForUninstall,
            SelectionChangesOtherFeaturesWithAlternate,
            SelectionChangesOtherFeatures;

    /**
     * Writes the current local flag, as a Boolean, to the bean's activeForUninstall property. The
     * bean is not changed when this throws.
     */
    public void flushSelection() throws
            UnableToSelectProductBeanForUninstall {
        if (_isProductBean == null) {
            String msg = "Cannot flush selection to a null InstallShield reference. This flush will not take effect";
            LOG.error(msg);
            throw new UnableToSelectProductBeanForUninstall("The InstallShield reference was null.",
                    this._isProductBean);
        }
        try {
            _uninstallerProductService.setProductBeanProperty("/product.xml",
                    this._isProductBean.getBeanId(),
                    "activeForUninstall",
                    new Boolean(this._isSelectedForUninstall));
            LOG.debug("Flushing! Setting InstallShield object: " +
                      _isProductBean.getBeanId() +
                      (_isSelectedForUninstall ? "selected" : "deselected"));
        }
        catch (ServiceException ex) {
            LOG.error("InstallShield ProductBean with beanID=" + _isProductBean.getBeanId() +
                       " cannot be selected for uninstall.", ex);
            throw new UnableToSelectProductBeanForUninstall(ex.getMessage(), this._isProductBean);
        }

    }

    public String getInstalledSize() {
        // formatSizeAsBytes turns the byte total into display text.
        return FileUtils.formatSizeAsBytes(_requiredBytes.getTotalBytes());
    }

    public long getInstalledSizeInBytes() {
        return _requiredBytes.getTotalBytes();
    }

    /**
     * Checks are ordered: not installed wins first, then products requiring, then features
     * requiring. For example, an installed item that both products and features require gets the
     * products string. An empty string is returned when none apply.
     */
    public static String getUninstallAdvisoryString(UninstallAdvisory advisory) {
        if(!advisory.isInstalled()) {
            return NOT_INSTALLED_ADVISORY;
        }
        else if(advisory.hasProductsRequiring()) {
            return HAS_PRODUCTS_REQUIRING_ADVISORY;
        }
        else if (advisory.hasFeaturesRequiring()) {
            return HAS_FEATURES_REQUIRING_ADVISORY;
        }
        else {
            return "";
        }
    }

    public boolean isSelectedForUninstall() {
        return _isSelectedForUninstall;
    }

    public String getDisplayName() {
        return _displayName;
    }

    public String getCIMName() {
        return _cimObject.getName();
    }
    /**
     * The carried CIM object is null when thrown by setSelected's null check.
     */
    public static class UnableToSelectCIMInstallableForUninstall extends Exception {
        private SWInstallable _cimObjectInQuestion = null;
        public UnableToSelectCIMInstallableForUninstall(String message,
                SWInstallable cimObjectInQuestion) {
            super(message);
            _cimObjectInQuestion = cimObjectInQuestion;
        }

        public SWInstallable getCIMObjectInQuestion() {
            return _cimObjectInQuestion;
        }
    }
    /**
     * The carried bean is null when flushSelection rejects a null bean.
     */
    public static class UnableToSelectProductBeanForUninstall extends Exception {
        private ProductBean _productBean = null;

        public UnableToSelectProductBeanForUninstall(String message,
                ProductBean productBean) {
            super(message);
            _productBean = productBean;
        }

        public ProductBean getProductBeanInQuestion() {
            return _productBean;
        }

    }

    public static class UnableToFindProductBeanException extends Exception {
        public UnableToFindProductBeanException(String message) {
            super(message);
        }
    }
}
