package com.sybase.sis.install;

import com.installshield.product.RequiredBytesTable;
import com.installshield.product.service.product.ProductService;
import com.installshield.util.FileUtils;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;
import com.sybase.sis.cim.InstallAdvisory;
import com.sybase.sis.cim.SWInstallable;
import com.sybase.sis.cim.UninstallAdvisory;
import com.sybase.sis.lang.SISResourceGetter;

import java.text.MessageFormat;
import java.util.Iterator;

import org.apache.log4j.Category;

/**
 * Base class for all the different kinds of installable things
 */
public abstract class InstallableObject {

	private static final Category LOG = Category.getInstance(InstallableObject.class.getName());
	
	/** message format for various installed version advisories */
	public static final MessageFormat UPGRADE_VERSION_ADVISORY   = SISResourceGetter.getFormat("upgrade_version_advisory");
	public static final MessageFormat INSTALLED_VERSION_ADVISORY = SISResourceGetter.getFormat("installed_version_advisory");
	public static final MessageFormat DOWNGRADE_VERSION_ADVISORY = SISResourceGetter.getFormat("downgrade_version_advisory");
	public static final MessageFormat PRODUCT_OVERWRITE_ADVISORY  = SISResourceGetter.getFormat("product_overwrite_advisory");
	public static final MessageFormat OVERWRITE_VERSION_ADVISORY = SISResourceGetter.getFormat("overwrite_version_advisory");
	public static final MessageFormat REQUIRED_FEATURE_ADVISORY = SISResourceGetter.getFormat("required_feature_advisory");
	public static final MessageFormat REQUIRED_LICENSE_ADVISORY = SISResourceGetter.getFormat("required_license_advisory");
	public static final MessageFormat REQUIRED_PRIOR_ADVISORY = SISResourceGetter.getFormat("required_prior_advisory");
	public static final MessageFormat REQUIRED_BY_SUITE_ADVISORY = SISResourceGetter.getFormat("required_by_suite_advisory");
	public static final String REQUIRED_BY_SUITE = SISResourceGetter.getString("required_by_suite");
	public static final MessageFormat REQUIRED_BY_PRODUCT_UNINSTALL_ADVISORY = SISResourceGetter.getFormat("required_by_product_uninstall_advisory");
	public static final String NOT_INSTALLED_ADVISORY = SISResourceGetter.getString("not_installed_advisory");
	public static final String HAS_PRODUCTS_REQUIRING_ADVISORY = SISResourceGetter.getString("has_products_requiring_advisory");
	public static final String HAS_FEATURES_REQUIRING_ADVISORY = SISResourceGetter.getString("has_features_requiring_advisory");
	
	
	/** Used to delegate get/set of bean properties */
	protected ProductService _productService = null;
	
	/** Used to find required files sizes */
	protected FileService _fileService = null;
	
	/** The installer */
	protected Wizard _wizard = null;
	
	/** Panel bean id */
	protected String    _beanId = null;

	/** The user-readable object name */
	protected String _displayName = null;
	
	/** CIM representation */
	protected SWInstallable _cimInstallable = null;
	
	/** has user chosen this? */
	protected boolean _selected = false;

	/** Install only? */
	protected boolean _hidden = true;

	/** Is this installable for some reason? */
	protected boolean _installable = true;

	protected long    _sizeInBytes = 0L;
	
	/**
	 * Constructor: initialize wizard panel (toggle visibility of product and all its features). Install data structures
	 * are initialized elsewhere.
	 *
	 * @param wizard installer
	 * @param beanId bean id of the panel component
	 */
	public InstallableObject(Wizard wizard, String beanId) {
		
		// If any service lookup throws, the remaining fields stay null, including _wizard, _beanId
		// and the size.
		try {
			_productService = (ProductService) wizard.getServices().getService("productService");
			_fileService = (FileService) wizard.getServices().getService("fileService");
			_wizard = wizard;
			
			_beanId = beanId;

			// Read once here; getDisplayName() resolves it on every call.
			_displayName = (String)getProductBeanProperty("displayName");
			
			// if not associated with a suite, then it can only be installed as part of a product.
			setSelected(InstallableSuite.getSuite() == null);
 			
			updateInstallSize();
			 
		} catch (ServiceException e) {
			LOG.error(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Get a bean property.
	 *
	 * @param propertyName
	 * @return value or null if error
	 */
	protected Object getProductBeanProperty(String propertyName){
		Object result = null;
		try {
			// All bean properties are read from and written to "/product.xml" for this bean id. A
			// ServiceException gives null.
			result = _productService.getProductBeanProperty("/product.xml", _beanId, propertyName);			
		}
		catch(ServiceException e){
			LOG.error(e.getLocalizedMessage(), e);
		}
		return result;
	}

	/**
	 * Set bean property.
	 *
	 * @param propertyName
	 * @param value
	 */
	protected void setProductBeanProperty(String propertyName, Object value){
		try {
			_productService.setProductBeanProperty("/product.xml", _beanId, propertyName, value);			
		}
		catch(ServiceException e){
			LOG.error(e.getLocalizedMessage(), e);
		}
	}
	
	/** 
	 * Return the object's human-readable name.
	 *
	 * @return the name
	 */
	public String getDisplayName(){
		String name = null;
		// Resolution happens on each call, so a variable in the name reflects its current value.
		name = _wizard.getServices().resolveString(_displayName);
		return name;
	}
	
	/**
	 * Get the bean id.
	 *
	 * @return bean id
	 */
	public String getBeanId(){
		return _beanId;
	}

	/**
	 * Return the object's name suitable for communicating with CIM;
	 *
	 * @return the name.
	 */
	public String getCIMName(){
		return getBeanId();
	}
	
	/**
	 * Can the user see this component?
	 *
	 * @return true: no one can see it
	 */
	public boolean isHidden(){
		return _hidden;
	}
	
	/**
	 * Set whether this component is hidden from the user.
	 *
	 * @param hidden true: hidden, false: visible
	 */
	public void setHidden(boolean hidden){
		_hidden = hidden;
	}

	/**
	 * Determine if this object is installable for any reason (including CIM crap)
	 *
	 * @return true if this can be installed
	 */
	public boolean isInstallable() {
		return _installable;
	}

	/**
	 *
	 * @param installable true if can be installed.
	 */
	public void setInstallable(boolean installable){
		_installable = installable;
	}

	/**
	 * Is this component currently active?
	 *
	 * @return true: user expects it to be installed
	 */
	public boolean isSelected(){
		return _selected;
	}
	
	/**
	 * Set selection state.
	 *
	 * @param select true if this is SELECTED; false otherwise.
	 */
	public synchronized void setSelected(boolean select) {
				
		try {
			// Both the install and uninstall flags always follow the same selection.
			setProductBeanProperty("active", new Boolean(select));
			setProductBeanProperty("activeForUninstall", new Boolean(select));
			
			if(_cimInstallable != null) {
				_cimInstallable.setSelected(select);
			}
			
			// _selected is assigned last, so if any step above throws it still holds the old
			// state. The catch block uses that to roll the bean properties back.
			_selected = select;
		}
		catch(Exception e){
			
			// restore installer UI state
			setProductBeanProperty("active", new Boolean(_selected));
			setProductBeanProperty("activeForUninstall", new Boolean(_selected));
			
			LOG.error(e.getLocalizedMessage(), e);
		}
	}
	
	/**
	 * Select this object as a user pick.
	 */
	public void select() {
		setSelected(true);
	}
	
	/**
	 * Unselect this object.
	 */
	public void unselect() {
		setSelected(false);
	}
	
	/**
	 * Get the size needed for this object to be installed.
	 *
	 * @return bytes
	 */
	public long getSizeInBytes(){
		// The size is re-queried on every call because it depends on the current selection. On a
		// ServiceException the last known value is returned, which is 0 if none was ever read.
		updateInstallSize();
		return _sizeInBytes;
	}
	
	/**
	 * Get the size needed for this object to be installed.
	 *
	 * @return a human-readable string (like 242M, 15G, etc.)
	 */
	public String getReadableSize(){
		String sizeString = FileUtils.formatSizeAsBytes(getSizeInBytes());
		return sizeString;
	}
	
	/**
	 * Update size according to currently selected features/products.
	 */
	protected void updateInstallSize() {
		
		try {
			RequiredBytesTable tab = _productService.getRequiredBytes("/product.xml", _beanId);
			
			_sizeInBytes = tab.getTotalBytes();
			
		}
		catch (ServiceException e) {
			LOG.error(e.getLocalizedMessage(), e);
		}
	}
	
	/**
	 * Replacement for getAdvisory(...) with common subsequent actions.
	 *
	 * @param advisory the advisory information from CIM concerning this thing.
	 * @return the advisory string
	 */
	protected String getAdvisory(InstallAdvisory advisory) {

		// The order sets precedence: missing license, then missing prior elements, then a needed
		// feature, then upgrade, downgrade and overwrite. Only the first match is reported.
		if(advisory.requiresMissingLicense()) {
			Iterator it = advisory.getNeededLicenses().iterator();
			// Assumes at least one needed license whenever requiresMissingLicense() is true. Names
			// are joined with ", ", so licenses A and B give "A, B".
			StringBuffer buff = new StringBuffer((String)it.next());
			while(it.hasNext()) {
				buff.append(", " + (String)it.next());
			}
			return REQUIRED_LICENSE_ADVISORY.format(new String[] { buff.toString() });  
		}
		if(advisory.requiresMissingElements()) {
			LOG.debug("Product " + getDisplayName() + " has unavailable missing elements");
			// The prior-elements message takes no arguments.
			return REQUIRED_PRIOR_ADVISORY.format(new String[] { });
		}
		String neededFeature = advisory.getNeededFeature();
		if (neededFeature != null) {
			return REQUIRED_FEATURE_ADVISORY.format(new String[] { neededFeature });
		}
		// Every version message receives the installed version as its only argument, {0}.
		String[] installedVersion = new String[] { advisory.getInstalledVersion() };
		if(advisory.isUpgrade()){
			return UPGRADE_VERSION_ADVISORY.format(installedVersion);			
		}
		else if(advisory.isDowngrade()){
			// An unselected downgrade or overwrite just reports the installed version. A selected
			// one warns about the version change.
			if(advisory.isSelected()){
				return DOWNGRADE_VERSION_ADVISORY.format(installedVersion);			
			}
			else {
				return INSTALLED_VERSION_ADVISORY.format(installedVersion);			
			}
		}
		else if(advisory.isOverwrite()){
			
			if(advisory.isSelected()){
				return OVERWRITE_VERSION_ADVISORY.format(installedVersion);			
			}
			else {
				
				// Only products use the product-specific overwrite wording; features fall back to
				// the installed-version text.
				if(this instanceof InstallableProduct){
					return PRODUCT_OVERWRITE_ADVISORY.format(installedVersion);
				}
				else {
					return INSTALLED_VERSION_ADVISORY.format(installedVersion);
				}
			}
		}
		else {
			// null means nothing to tell the user.
			return null;
		}
	}
	
	/**
	 * Subclasses to supply the suitability of myself reference to the user.
	 *
	 * @return String advisory
	 */
	public abstract String getAdvisory();
	
	/**
	 * Get the needed bytes (by path) needed to install this.
	 *
	 * @return RequiredBytesTable - unmodified from what the service handed back
	 */
	public RequiredBytesTable getSizeByPath(){

		RequiredBytesTable table = null;
		
		try {
			// Unlike updateInstallSize(), failure is reported to the caller as null rather than by
			// keeping a stale value.
			table = _productService.getRequiredBytes("/product.xml", _beanId);
		}
		catch(ServiceException e){
			table = null;
			LOG.error(e.getLocalizedMessage(), e);
			
		}
		return table;
	}
	
	/**
	 * The checks run in the order not installed, products requiring, features requiring. The empty
	 * string, not null, means no advisory.
	 */
	public static String getUninstallAdvisoryString(UninstallAdvisory advisory) {
		if (!advisory.isInstalled())
			return NOT_INSTALLED_ADVISORY;
		else if (advisory.hasProductsRequiring())
			return HAS_PRODUCTS_REQUIRING_ADVISORY;
		else if (advisory.hasFeaturesRequiring())
			return HAS_FEATURES_REQUIRING_ADVISORY;
		else
			return "";
	}
}
