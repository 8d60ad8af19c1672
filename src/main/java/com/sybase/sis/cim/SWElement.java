package com.sybase.sis.cim;

import com.sybase.management.WBEM.CIM.CIMException;
import com.sybase.management.WBEM.CIM.CIMInstance;
import com.sybase.sis.SISException;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

/**
 * This is an attempt to model a Picasso Element. Basically is the bottom leaf
 * node. It can be part of multiple features and multiple features can have the
 * same element within them. The issues with rolling up versions such as EBFs
 * into the element version or seperate of this is part of the object model or
 * whole packaging.
 */
public class SWElement extends SWInstallableBase implements Comparable {
    /**
     * Zero version, not referenced in the methods shown here.
     */
    private static final Version UNKNOWN_VERSION = new Version((java.math.BigInteger.valueOf(0)), (java.math.BigInteger
	    .valueOf(0)), (java.math.BigInteger.valueOf(0)), 'o');

    private String _name = null;

    private String _os = null;

    private String _build = null;

    private String _manufacturer = null;

    private TreeSet _features = new TreeSet();

    private TreeSet _checks = new TreeSet();

    private TreeSet _services = new TreeSet();

    private HashSet _uninstallProducts = null;

    private TreeSet _allNeededElements = null;

    /**
     * Guards the mutual recursion between getInstallability and getFailedCheckTree so each runs
     * the other at most once per outer call.
     */
    private boolean _checking = false;

    private boolean _notInstallable = false;

    /**
     * Constructor for the element
     * 
     * @param name Name of the element
     * @param version Version of the element
     * @param os The operating system it is available for
     * @param build The build this element is part of
     * @param manufacturer Manufacturer of the element
     */
    protected SWElement(String name, Version version, String os, String build, String manufacturer) {
	this._name = name;
	this._version = version;
	this._os = os;
	this._build = build;
	this._manufacturer = manufacturer;
    }

    /**
     * Get whether this element is installable
     * 
     * @return InstallConstants (SISCONSTANTS)
     */
    public int getInstallability() {
	// Reset on every call, so the state is always recomputed from the checks and the installed
	// version rather than reused.
	this._installability = 0;
	// When already inside getFailedCheckTree, skip running the checks again and only classify
	// against the installed version.
	if (!_checking) {
	    try {
		_checking = true;
		getFailedCheckTree();
	    } catch (Exception e) {
		LOG.error("Failure during pre-install check for element " + this.getName(), e);
		// Any failure while running checks is reported as 1 without deselecting the containing
		// features.
		return 1;
	    } finally {
		_checking = false;
	    }
	}

	// Only an element whose checks all passed is compared with the installed version: lower
	// installed gives 4, equal gives 3, higher gives 5.
	if ((this._installability == 0) && (this.getInstalledVersion() != null)) {
	    // already installed, but...
	    int comparison = this.getInstalledVersion().compareTo(this._version);
	    if (comparison < 0)
		this._installability = 4;
	    else if (comparison == 0)
		this._installability = 3;
	    else
		this._installability = 5;
	    this._installReason = getInstallabilityString();
	}
	// Codes 1 and 7 deselect every feature that contains this element, which can turn off features
	// the user chose.
	switch (this._installability) {
	case 1:
	case 7:
	    try {
		this.setNotSelected();
	    } catch (Exception ex) {
		LOG.error("Could not unselect element " + this.getName(), ex);
		return 1;
	    }
	    break;
	}
	LOG.debug("Installability for element " + this.getName() + " is " + this._installability);
	return this._installability;
    }

    /**
     * Get whether this element is uninstallable
     * 
     * @return InstallConstants (SISCONSTANTS)
     */
    public int getUnInstallability() {
	// The uninstall tree is computed once, so later calls return the code cached by the first run
	// even if the install tree has changed.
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
     * Return the iterator that holds all checks for this element.
     * 
     * @return Iterator of SWCheck
     */
    public Iterator getChecks() throws Exception {
	return _checks.iterator();
    }

    /**
     * Return the iterator of the services this element holds.
     * 
     * @return iterator of SWService
     */
    public Iterator getServices() throws Exception {
	return _services.iterator();
    }

    /**
     * Return the iterator of the failed checks.
     * 
     * @return Iterator of SWCheck
     */
    public Iterator getFailedChecks() throws Exception {
	return getFailedCheckTree().iterator();
    }

    /**
     * Returns the TreeSet of failed checks.
     * 
     * @return TreeSet of failed checks
     */
    protected Collection getFailedCheckTree() throws Exception {
	// A check that throws counts as failed, and its message goes into the reason text.
	Collection coll = new TreeSet();
	Iterator iter = _checks.iterator();
	StringBuffer reasons = new StringBuffer();
	while (iter.hasNext()) {
	    SWCheck c = (SWCheck) iter.next();
	    try {
		if (!c.performCheck()) {
		    coll.add(c);
		    String reason = c.getReason();
		    LOG.info(reason);
		    reasons.append(reason).append("\n");
		}
	    } catch (Exception ex) {
		LOG.error("Exception while performing checks", ex);
		coll.add(c);
		reasons.append(ex.getMessage());
	    }
	}
	// Any failed check sets 6, but when no check fails the earlier value of _installability is
	// kept.
	if (coll.size() > 0)
	    this._installability = 6;
	this._installReason = reasons.toString();
	// Running getInstallability here resets the code to 0 and then reclassifies against the
	// installed version, so a 6 set above can be overwritten.
	if (!_checking) {
	    _checking = true;
	    getInstallability();
	    this._checking = false;
	}
	return coll;
    }

    /**
     * Return in a HashSet the SWProducts and SWFeatures that depend on this element.
     * 
     * @return HashSet of dependent SWProducts and SWFeatures.
     */
    protected Collection getUninstallCheckTree() throws Exception {
	LOG.debug("getUninstallChecks for element " + this.getName());
	// Cached after the first run, and the not-installed case also stores an empty set, so code 10
	// is decided only once.
	if (this._uninstallProducts != null)
	    return this._uninstallProducts;

	CIMUtil util = new CIMUtil(InstallTree.getTree());
	// getMSEs goes through the first containing feature's product, so an element with no features
	// fails here with a NullPointerException.
	String csp = this.getMSEs();
	// Called for its effect on the object path, which is checked on the next line.
	util.findElement(this);
	if (this.getObjectPath() == null) {
	    LOG.info("Element " + this.getName() + " is not installed");
	    this._installability = 10;
	    this._installReason = getInstallabilityString();
	    this._uninstallProducts = new HashSet();
	    return this._uninstallProducts;
	}
	Collection dist = util.getElementDependencies(this, csp);
	HashSet products = new HashSet(dist);
	products.addAll(util.getServiceDependencies(this, csp));
	this._uninstallProducts = products;
	Iterator iter = this._uninstallProducts.iterator();
	StringBuffer bldr;
	// Any product or feature dependency blocks uninstall with code 9; an empty set gives 8.
	if (iter.hasNext()) {
	    this._installability = 9;
	    bldr = new StringBuffer(
		    "The following installed products depend on this element:");
	    // This vector is never used.
	    Vector v = new Vector();
	    while (iter.hasNext()) {
		Object o = iter.next();
		if (o instanceof SWProduct) {
		    SWProduct prod = (SWProduct) o;
		    bldr.append(prod.getName()).append(" at ").append(prod.getInstallDir()).append(" on ").append(
			    prod.getHost()).append("\n");
		} else {
		    SWFeature feat = (SWFeature) o;
		    bldr.append(feat.getName()).append(" feature of this product.\n");
		}
	    }
	    this._installReason = getInstallabilityString();
	    LOG.info("Element " + this.getName() + " has uninstall conflicts " + bldr.toString());
	} else {
	    this._installability = 8;
	    this._installReason = getInstallabilityString();
	    LOG.info("Element " + this.getName() + " is uninstallable");
	}
	return this._uninstallProducts;
    }

    /**
     * Return a iterator of features this element belongs to.
     * 
     * @return iterator of SWFeatures
     */
    public Iterator getContainingFeatures() throws Exception {
	return _features.iterator();
    }

    /**
     * Return the name of this element.
     * 
     * @return name of this element
     */
    public String getName() {
	return _name;
    }

    /**
     * This method compares SWElements using the name and version. Note it does
     * not currently pay attention to the os or the build.
     * 
     * @return a negative value, zero or a positive value if this object is less than,
     *         equal to or greater than the object being compared.
     */
    public int compareTo(Object o) {
	SWInstallable other = (SWInstallable) o;
	// Names and version text are joined with no separator, so two different pairs can give the
	// same string and compare equal, and two equal elements then collapse in a TreeSet.
	return (new StringBuffer().append(_name).append(_version.toString())).toString().compareTo(
		(new StringBuffer().append(other.getName()).append(other.getVersion().toString()).toString()));
    }

    /**
     * Return the version of this element
     * 
     * @return version of the element
     */
    public Version getVersion() {

	return _version;
    }

    /**
     * find the referenced object and return the object path
     * 
     * @return the objectpath that we reference
     */
    protected String findInstalled() throws Exception {
	CIMUtil util = new CIMUtil(InstallTree.getTree());
	CIMInstance inst = util.findElement(this);
	// The element counts as installed only when the installed version matches exactly; any other
	// version gives a null path.
	if ((inst == null) || (Version.fromString(inst.getProperty("Version").getValue().toString())).compareTo(_version) != 0)
	    return null;

	return inst.getName();
    }

    public Version getInstalledVersion() {
	// Called for its side effect, which fills in the installed state before the superclass value
	// is read.
	getObjectPath();
	return super.getInstalledVersion();
    }

    /**
     * Is this element selected for install, true, else false
     * 
     * @return boolean indicating selected.
     */
    public boolean isSelected() throws Exception {
	// An element is selected if any of its containing features is selected.
	Iterator iter = this._features.iterator();
	while (iter.hasNext()) {
	    SWFeature feat = (SWFeature) iter.next();
	    if (feat.isSelected()) {
		// only log the first one.
		LOG.debug(this.getName() + ":" + this.getVersion() + " activated by " + feat.getName() + ":" + feat.getVersion());
		return true;
	    }
	}
	return false;
    }

    /**
     * Add a SWFeature to the Feature set.
     * 
     * @param feature the SWFeature to add.
     */
    protected void addFeature(SWFeature feature) {
	LOG.debug("Adding feature: " + feature.getName() + " to element: " + this._name);
	this._features.add(feature);
    }

    /**
     * Add the check to the list of checks for this element.
     * 
     * @param check
     */
    protected void addCheck(SWCheck check) {
	this._checks.add(check);
    }

    /**
     * Add the service to the service list.
     * 
     * @param service SWService to add.
     */
    protected void addService(SWService service) {
	this._services.add(service);
    }

    /**
     * Return the os it is supposed to run on
     * 
     * @return operating system it is available for
     */
    public String getOs() {
	return _os;
    }

    /**
     * Return the build this element is from
     * 
     * @return the build this element is from
     */
    public String getBuild() {
	return _build;
    }

    /**
     * Return the manufacturer of this element.
     * 
     * @return the manufacturer
     */
    public String getManufacturer() {
	return _manufacturer;
    }

    /**
     * Set all features (not the children) containing this to not selected.
     */
    private void setNotSelected() throws Exception {
	SWFeature feat;
	Iterator iter = getContainingFeatures();
	while (iter.hasNext()) {
	    feat = (SWFeature) iter.next();
	    feat.setSelected(false);
	    LOG.debug("setNotSelected(" + this.getName() + ") deselecting " + feat.getName());
	}
    }

    public SWProduct getProduct() {
	// Uses the first feature in name order, so elements shared across products report only one
	// product.
	Iterator iter = this._features.iterator();
	if (iter.hasNext()) {
	    SWFeature feat = (SWFeature) iter.next();
	    return feat.getProduct();
	}
	return null;
    }

    public String getMSEs() {
	return getProduct().getMSEs();
    }

    /**
     * This method uses the getNeededElements(TreeSet deps) method to get all Elements required for installation to succeed. Note: this
     * may be expensive to run if there are a lot of elements and classes. Once the method is run, it caches the result.
     * 
     * @return TreeSet of all needed elements for install (including itself).
     */
    public TreeSet getNeededElements() throws Exception {
	if (this._allNeededElements == null) {
	    // The running set is cloned before caching, so later additions by callers do not change
	    // the cached result.
	    this._allNeededElements = (TreeSet) getNeededElements(new TreeSet()).clone();
	}
	return this._allNeededElements;
    }

    /**
     * This method scans all the checks and evaluates whether the elements required are installed. If not it queries the installation
     * tree for elements in the targetpaths of the features we start at that satisfies the requirement. If it cannot fine nough
     * elements in any path of features containing this element, it throws a CIMException . This is called recursively on an object
     * to get all required elements for installation to succeeed. The java technical term is transistive closure. Note: this may be
     * expensive to run if there are a lot of elements and classes.
     * 
     * @param deps the running (non cloned set) of the dependents for this.
     * @return TreeSet of all needed elements for install (and itself)
     */

    protected TreeSet getNeededElements(TreeSet deps) throws Exception {

	// Returns the cache directly, so callers must not modify it.
	if (this._allNeededElements != null) {
	    return this._allNeededElements;
	}
	// A failure is remembered, so later calls throw at once without rerunning the checks.
	if (this._notInstallable) {
	    throw new CIMException("ElementCannotInstall", new Object[] { this.getName() });
	}

	TreeSet newDeps = new TreeSet();
	Iterator iter = this._checks.iterator();
	while (iter.hasNext()) {
	    Object obj = iter.next();
	    if (!(obj instanceof SWVersionCheck)) {
		// forget it if it's not a version check
		continue;
	    }
	    SWVersionCheck c = (SWVersionCheck) obj;

	    // perform the check for the given value.
	    c.performCheck();
	    if (!c.isInstalled()) {
		// get the target to try and install. We only could potentionally get here
		// if the featurechecks were installed such as features not licensed.
		SWElement tmpEl = c.getRequiredElement();
		// check the targetPath for this.
		if (tmpEl != null) {
		    newDeps.add(tmpEl);
		} else {
		    // if not installed and if there is no featuresPath
		    // then it cannot be installed.
		    LOG.info("Element " + this.getName() + " cannot achieve transitive closure.");
		    this._notInstallable = true;
		    throw new CIMException("ElementCannotInstall", new Object[] { this.getName() });
		}// if
	    }// if !installed
	}// while
	try {
	    // Add this element before recursing so that dependency cycles stop at deps.contains.
	    deps.add(this);
	    iter = newDeps.iterator();
	    while (iter.hasNext()) {
		SWElement el = (SWElement) iter.next();
		if (!deps.contains(el))
		    deps.addAll((el).getNeededElements(deps));
	    }
	    return deps;
	} catch (CIMException ex) {
	    this._notInstallable = true;
	    this._installability = 1;
	    throw ex;
	}
    }

    public boolean equals(Object o) {
	if (o instanceof SWElement) {
	    SWElement comp = (SWElement) o;
	    // Equality uses name and version text like compareTo, and hashCode uses the same two
	    // fields, which keeps equals, hashCode and TreeSet ordering consistent.
	    if (this.getVersion().toString().equals(comp.getVersion().toString())) {
		if (this.getName().equals(comp.getName())) {
		    return true;
		}
	    }
	}
	return false;
    }

    public int hashCode() {
	return getName().hashCode() + getVersion().toString().hashCode();
    }

    /**
     * Returns the live set, not a copy.
     */
    public Collection getContainingFeaturesAsCollection() {
	return this._features;
    }

}
