package com.sybase.sis.cim;

import com.sybase.management.WBEM.CIM.CIMException;
import com.sybase.sis.SISException;
import com.sybase.sis.wizardbean.SYSAMLicensePanel;

import velmelio.license;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * Class SWFeature is a wrapper for the elements and checks that fall underneath features.
 */
public class SWFeature extends SWInstallableBase implements Comparable {
    private String _name = null;

    private String _licenseFeature = null;

    private String _missingLicenseFeature = null;

    private boolean _enforceAtInstall = false;

    /**
     * The license is checked at most once per feature, and only when _enforceAtInstall is set.
     */
    private boolean _notChecked = true;

    private TreeSet _elements = new TreeSet();

    private SWProduct _product = null;

    private HashSet _uninstallProducts = null;

    private boolean _isInstalled = false;

    private TreeSet _allNeededFeatures = null;

    private boolean _notInstallable = false;

    /**
     * Constructor
     * 
     * @param name Feature Name
     * @param licenseFeature the license feature to check for
     * @param enforceAtInstall installer should disable this feature for install?
     */
    protected SWFeature(String name, String licenseFeature, boolean enforceAtInstall) {
	this._name = name;
	this._licenseFeature = licenseFeature;
	this._enforceAtInstall = enforceAtInstall;
    }

    /**
     * getInstallability
     * 
     * @return int installability (see InstallConstants)
     */
    public int getInstallability() {
	// Once the code is 1 it stays 1, and no further checks are run.
	if (this._installability == 1) {
	    return _installability;
	}

	try {
	    // Clear the flag before the checkout so a failing license server is asked only once.
	    if (_notChecked && _enforceAtInstall) {
		this._notChecked = false;
		LOG.debug("Install time license check for " + this._licenseFeature);
		if (!checkLicense(this._licenseFeature)) {
		    LOG.info("Failed install time license check for " + this._licenseFeature);
		    this.setMissingLicenseFeature(this._licenseFeature);
		    this._installability = 1;
		    this._notInstallable = true;
		    this._installReason = "Not Licensed";
		    this.setSelected(false);
		    return this._installability;
		}// if
	    }// if

	    // TODO shouldn't we check the PRODUCT_EXISTS, eh?

	    this.getFailedCheckTree();
	} catch (Exception ex) {
	    LOG.warn("Exception while checking installability", ex);
	    this._installability = 1;
	    try {
		this.setSelected(false);
	    } catch (Exception ex2) {
		LOG.error("Cannot unselect while handling original exception", ex);
		LOG.error("Resulted in second exception", ex2);
	    }
	    this._installReason = ex.getMessage();
	}
	return this._installability;
    }

    /**
     * getUninstallability
     * 
     * @return int whether or not a feature is uninstallable (see InstallConstants)
     */
    public int getUnInstallability() {
	if (this._uninstallProducts == null) {
	    try {
		getUninstallCheckTree();
	    } catch (Exception ex) {
		LOG.warn("Trouble figuring out uninstallability of " + this.getName(), ex);
		return 1;
	    }
	}
	return this._installability;
    }

    /**
     * getFailedCheckTree gets a treeset of all of th echecks that failed.
     * 
     * @return TreeSet of failed SWCheck objects
     */
    protected Collection getFailedCheckTree() throws Exception {
	TreeSet superset = new TreeSet();
	Iterator iter = this._elements.iterator();
	// Called for its side effect through findInstalled, which sets _isInstalled before it is read
	// below.
	getObjectPath();
	while (iter.hasNext()) {
	    // The element checks run first, and each of them can deselect this feature.
	    superset.addAll(((SWElement) iter.next()).getFailedCheckTree());
	}
	// A not-installable feature keeps its earlier code.
	if (this._notInstallable) {
	    return superset;
	}
	this._installability = 0;

	iter = superset.iterator();
	while (iter.hasNext()) {
	    SWCheck check = (SWCheck) iter.next();
	    LOG.debug("Failed check " + check.getName());
	    if (!(check instanceof SWVersionCheck)) {
		continue;
	    }
	    SWVersionCheck vcheck = ((SWVersionCheck) check);
	    // A failed version check with no element that could satisfy it makes the feature
	    // unavailable (7) and stops the scan; otherwise each failed version check sets 6.
	    if (vcheck.getRequiredElement() == null) {
		LOG.info("UNAVAILABLE_MISSING_ELEMENTS " + vcheck.getReason());
		this._installability = 7;
		break;
	    }
	    this._installability = 6;
	}// while

	if (this._installability == 0 && this._isInstalled) {
	    int comp = 0;
	    Version iVer = getInstalledVersion();
	    // With no installed version, comp stays 0 and the feature reads as 3, the same as an equal
	    // version.
	    if (iVer != null)
		comp = (getInstalledVersion()).compareTo(this.getVersion());
	    if (comp < 0) {
		this._installability = 4;
	    } else if (comp == 0) {
		this._installability = 3;
	    } else {
		this._installability = 5; // should have found out else where.
	    }
	}
	this._installReason = getInstallabilityString();

	return superset;
    }

    protected Collection getUninstallCheckTree() throws Exception {
	if (this._uninstallProducts != null)
	    return this._uninstallProducts;

	HashSet products = new HashSet();

	String prodcsp = this.getMSEs();
	// A null MSE string from the product means the product is not installed, so the feature cannot
	// be installed either.
	if (prodcsp == null) {
	    // if the product is not installed, then the feature can't be
	    LOG.debug("Feature " + this.getName() + " not installed because product " + _product.getName() + " was not installed.");
	    this._installability = 10;
	} else if (this.getObjectPath() != null) {
	    CIMUtil util = new CIMUtil(InstallTree.getTree());
	    if (util.featureIsInstalled(this)) {
		LOG.debug("Feature " + this.getName() + " was installed in " + this._product.getInstallDir());

		// now check to see if our elements are uninstallable.
		Iterator iter = this._elements.iterator();
		SWElement element;
		while (iter.hasNext()) {
		    element = (SWElement) iter.next();
		    // TODO make sure that when we add to this we elliminate dups.
		    products.addAll(element.getUninstallCheckTree());
		}// while
		this._installability = 8;
		if (products.iterator().hasNext()) {
		    this._installability = 9;
		}// if
	    } else {
		LOG.debug("Feature " + this.getName() + " was not installed.");
		this._installability = 10;
	    }
	}
	this._installReason = getInstallabilityString();
	this._uninstallProducts = products;
	return this._uninstallProducts;
    }

    /**
     * getFailedCheck returns an Iterator of coll.
     * 
     * @return Iterator of SWCheck used
     */
    public Iterator getFailedChecks() throws Exception {
	return getFailedCheckTree().iterator();
    }

    /**
     * getName Name of the feature name.
     * 
     * @return String name
     */
    public String getName() {
	return this._name;
    }

    /**
     * gets the License feature that must be installed for this one to run.
     * 
     * @return String name of the LIcense feature;
     */
    public String getLicenseFeature() {
	return this._licenseFeature;
    }

    /**
     * getMissingLicenseFeature // the one missing...
     * 
     * @return the name of the missing license feature.
     */
    public String getMissingLicenseFeature() {
	return this._missingLicenseFeature;
    }

    /**
     * setMissingLicenseFeature sets the name of the missing license feature.
     * 
     * @param missingLicenseFeature
     */
    protected void setMissingLicenseFeature(String missingLicenseFeature) {

	this._missingLicenseFeature = missingLicenseFeature;
    }

    public SWProduct getProduct() {
	return this._product;
    }

    public void setProduct(SWProduct product) {
	this._product = product;
    }

    /**
     * SWFeature compare on the feature name.
     * 
     * @return the int value of the string compare of the name compare.
     */
    public int compareTo(Object o) {
	SWInstallable other = (SWInstallable) o;
	// Ties on name are broken by product, so features with the same name in different products
	// both stay in a TreeSet; _product must be set before that.
	int compare = this._name.compareTo(other.getName());
	if (compare == 0) {
	    SWFeature temp = (SWFeature) other;
	    return this._product.compareTo(temp._product);
	}
	return compare;
    }

    /**
     * getElements returns an Iterator over SWElements.
     * 
     * @return iterator of elements.
     */
    public Iterator getElements() {
	return this._elements.iterator();
    }

    /**
     * addElement adds an element to the feature.
     * 
     * @param element SWElement to add to the feature element list.
     */
    protected void addElement(SWElement element) {
	LOG.debug((new StringBuffer()).append("AddElement:").append(element.getName()).append(":").append(element.getVersion())
		.toString());
	this._elements.add(element);
    }

    /**
     * Find out if this feature exists.
     * 
     * @return The object path to this feature if it exists.
     */
    protected String findInstalled() throws Exception {
	CIMUtil util = new CIMUtil(InstallTree.getTree());
	util.findFeature(this);
	if (util.featureIsInstalled(this)) {
	    this._isInstalled = true;
	    LOG.debug((new StringBuffer()).append("Found feature ").append(this.getName()).append(":").append(this.getVersion())
		    .append(" already installed.").toString());

	}// if
	return getObjectPath();
    }

    /**
     * This method queries the SYSAM Server for the availability of the given feature, with name and version included
     * 
     * @param feature the full feature string, including :VERSION
     * @return boolean, true if a license could be obtained.
     */
    public static final boolean checkLicense(String feature) {
	int secret1 = 0;
	int secret2 = 0;
	int secret3 = 0;
	int verify1 = 0;
	int verify2 = 0;
	int verify3 = 0;
	// All the secret and verify values are zero.
	license lic = new license("SYBASE", secret1, secret2, secret3, verify1, verify2, verify3);
	String portHost = SYSAMLicensePanel.managerPort() + "@" + SYSAMLicensePanel.managerHost();
	String name = feature;
	String version = "1.0";

	// A feature string in the form "NAME:VER" is split at the first colon; with no colon the
	// version defaults to "1.0". For example, "ASE_CORE:15.0" checks out ASE_CORE version 15.0.
	int ind = name.indexOf(":");
	if (ind != -1) {
	    name = feature.substring(0, ind);
	    version = feature.substring(ind + 1);
	}
	int ret = lic.checkout(1, name, version, 1, portHost);
	if (ret != 0) {
	    String err = lic.get_errstring();
	    LOG.info("Failed to checkout a licence for (" + name + ", " + version + ") error is " + err);
	} else {
	    LOG.debug("Succeded with checkout of license for " + name);
	}
	// The license is checked in right away, so this only tests whether one is available.
	lic.checkin();
	return (ret == 0);
    }

    /**
     * What is the version of the product this feature resides in.
     * 
     * @return the version of the installed product this is in.
     */
    public Version getInstalledVersion() {
	return this.getProduct().getInstalledVersion();
    }

    /**
     * What is the version of the product this feature resides in.
     * 
     * @return the version of the product this is in.
     */
    public Version getVersion() {
	return this.getProduct().getVersion();
    }

    public String getMSEs() {
	return _product.getMSEs();
    }

    /**
     * getNeededFeatures
     * 
     * @return TreeSet of Features needed for this install to succeed.
     */
    public TreeSet getNeededFeatures() throws Exception {
	if (_allNeededFeatures == null) {
	    // This empty set is overwritten on the next line, so installed features are resolved like
	    // any other; the deps set is unused.
	    if (_isInstalled) {
		_allNeededFeatures = new TreeSet();
	    }
	    TreeSet deps = new TreeSet();
	    _allNeededFeatures = getNeededFeatures(new TreeSet());
	}
	return _allNeededFeatures;
    }

    /**
     * 
     * @param deps
     * @return
     * @throws Exception
     */
    protected TreeSet getNeededFeatures(TreeSet deps) throws Exception {
	if (_allNeededFeatures != null) {
	    return _allNeededFeatures;
	}

	if (!this._notInstallable) {

	    // Add this feature first so that cycles between features end.
	    deps.add(this);
	    // Retrieve the neededElements once.
	    TreeSet needed = new TreeSet();
	    for (Iterator iter = _elements.iterator(); iter.hasNext();) {
		SWElement element = (SWElement) iter.next();
		needed.addAll(element.getNeededElements());
	    }

	    for (Iterator iter = needed.iterator(); iter.hasNext();) {
		SWElement elem = (SWElement) iter.next();
		boolean found = false;
		// optimized search. If we found this element in one of the
		// needed features then we are done.
		Iterator fiter = (elem.getContainingFeatures());
		while (fiter.hasNext()) {
		    SWFeature feature = (SWFeature) fiter.next();
		    if (deps.contains(feature)) {
			found = true;
			break;
		    }// if
		}// while
		if (!found) {
		    fiter = (elem.getContainingFeatures());
		    while (fiter.hasNext()) {
			SWFeature feature = (SWFeature) fiter.next();
			try {
			    deps.add(feature);
			    // Passing a clone means a feature that fails does not leave part of its work in
			    // deps; the feature itself, added just before, is removed again on failure.
			    deps.addAll(feature.getNeededFeatures((TreeSet) deps.clone()));
			    found = true;
			    LOG.debug("Added feature " + feature.getName() + " to the mix for " + this.getName());
			    break;
			} catch (Exception ex) {
			    LOG.debug("unable to satisfy requirements with feature " + feature.getName());
			    deps.remove(feature);
			    // just continue the look for dependencies
			}
		    }// while

		    // No containing feature could be resolved, so this feature is marked not installable
		    // for good.
		    if (!found) {
			// couldn't find it in any feature we can add.
			LOG.info("Unable to find features to install element " + elem.getName());
			this._notInstallable = true;
			this._installability = 1;
			Object[] params = { getName() };
			throw new SISException("FeatureCannotInstall", params);
		    }// if
		}// if
	    }// for
	}// if
	// Not-installable features always throw, including on repeat calls.
	if (this._notInstallable) {
	    Object[] params = { getName() };
	    throw new CIMException("FeatureCannotInstall", params);
	}
	return deps;
    }

    /**
     * Two features are equal when their names and products are equal.
     * 
     * @return boolean whether the features are equal
     */
    public boolean equals(Object o) {
	if (o instanceof SWFeature) {
	    LOG.debug("Feature Version:" + getVersion());
	    SWFeature comp = (SWFeature) o;
	    LOG.debug("Feature Version2:" + comp.getVersion());
	    // Equality uses name and product only, but hashCode also adds up the element hashes, so
	    // two equal features with different element sets hash differently.
	    if (this.getName().equals(comp.getName()) && this._product.equals(comp._product)) {
		return true;
	    }
	}
	return false;
    }

    /**
     * Get the hashcode for this. Unique identifier for speeding up collections.
     * 
     * @return int The hascode
     */
    public int hashCode() {

	int elemHash = 0;
	for (Iterator checkIt = _elements.iterator(); checkIt.hasNext();) {
	    SWElement elem = (SWElement) checkIt.next();
	    elemHash += elem.hashCode();
	}// for
	if (this._product != null) {
	    return this.getName().hashCode() + this._product.hashCode() + elemHash;
	}// if
	return this.getName().hashCode();
    }
}
