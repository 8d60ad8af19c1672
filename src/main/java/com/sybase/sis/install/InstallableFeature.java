package com.sybase.sis.install;

import com.installshield.wizard.Wizard;
import com.sybase.sis.cim.InstallAdvisory;
import com.sybase.sis.cim.InstallTree;

import java.util.Collection;
import java.util.Vector;

import org.apache.log4j.Category;

/**
 * Product feature data structure (including feature internals, file lists, etc.)
 */
public class InstallableFeature extends InstallableObject implements Comparable {
	
	private static final Category LOG = Category.getInstance(InstallableFeature.class.getName());
	
	/** The parent product. */
	protected InstallableProduct _parent = null;
	protected boolean _required = false;
	protected boolean _defaultSelected = false;
	protected boolean _downgrade = false;
	protected boolean _overwrite = false;
	
	Vector _neededFeatures = new Vector();
	
	/**
	 * Constructor - store feature bean id and install service.
	 *
	 * @param wizard installer wizard
	 * @param beanId feature bean id
	 * @param parent the product this feature belongs to
	 */
	public InstallableFeature(Wizard wizard, String beanId, InstallableProduct parent) {
		
		// super() calls setSelected() before this constructor body runs, so the override sees a
		// null _parent and a null _cimInstallable. _neededFeatures is also only initialized after
		// super() returns.
		super(wizard, beanId);
		_parent = parent;
		
		InstallTree tree = InstallTree.getTree();
		// The CIM lookup is keyed by bean id plus the parent's CIM id, so _parent must be assigned
		// before this line.
		_cimInstallable = tree.getFeature(beanId, _parent.getCIMID());
		// Called for its side effect of setting the downgrade and overwrite flags, which
		// setActive() reads. The returned text is discarded here.
		getAdvisory();
	}

	/**
	 * Get feature's parent product.
	 *
	 * @return the parent product
	 */
	public InstallableProduct getParent(){
		return _parent;
	}
	
	/**
	 * Choose/reject installing this feature.
	 *
	 * @param active true: choose this; false: reject this
	 */
	public void setActive(boolean active){		
		InstallTree.getTree();
		getCIMName();
		// Requesting the current state does nothing, so repeated clicks cause no suite or parent
		// updates.
		if(isSelected() == active){
			return;
		}

		// can it be chosen for install?
		if(active){
			if(!isInstallable()){
				LOG.error("Attempt to select " + getCIMName() + " when it cannot be installed");
				return;
			}
		}
		else {
			// A feature the suite requires can be deselected only when the advisory marked it as
			// an overwrite or a downgrade. Otherwise the request is logged and ignored.
			if(isRequired()){

				if(!isOverwrite() && !isDowngrade()){
					LOG.warn("Attempt to deactivate required feature " + getBeanId());
					return;
				}
			}
			LOG.debug("deactivating " + getCIMName());
		}
		
		// anything to do with parent?
		InstallableSuite suite = InstallableSuite.getSuite();
		// With a suite, the suite applies the change to the related set of features. Without one,
		// only this feature and possibly its parent change.
		if (suite != null){
			suite.activateSet(this, active);
		}
		else {
			setSelected(active);
		}	
	}
		
	/**
	 * Get advisory messages to make user aware of install feature (or uninstall) side effects.
	 *
	 * @return install feature advisory (or null for no comment)
	 */
	public String getAdvisory(){				
		InstallAdvisory advisory = InstallAdvisory.getInstallAdvisoryForFeature(getCIMName(), _parent.getCIMID());
		// With no advisory the flags keep their previous values, and null is returned even for a
		// required feature.
		if (advisory == null)
			return null;
		
		// The flags are stored before the text is built, so they stay current even when the result
		// is null.
		setDowngrade(advisory.isDowngrade());
		setOverwrite(advisory.isOverwrite());
		
		String result = getAdvisory(advisory);

		// Required features always get advisory text: the plain "required by suite" string, or
		// that wrapped around the other advisory.
		if(isRequired()){
			if(result == null){
				result = REQUIRED_BY_SUITE;	
			}
			else {
				result = REQUIRED_BY_SUITE_ADVISORY.format(new String[] {result});
			}
		}
		
		return result;
	}

	/**
	 * Set this feature to be required by the suite - whether it's selected or not.
	 *
	 * @param required true if the suite requires this feature
	 */
	public void setRequired(boolean required){
		_required = required;
	}
	
	/**
	 * Determine if this feature is required by the suite.
	 *
	 * @return true if this feature is required by the suite, but perhaps deselected
	 */
	public boolean isRequired(){
		return _required;
	}

	/**
	 * Set the default selection.
	 *
	 * @param defaultSelected the default selection
	 */
	public void setDefaultSelected(boolean defaultSelected) {
		_defaultSelected = defaultSelected;
	}

	/**
	 * Get the default selection.
	 *
	 * @return  the default selection if user did not pick something else
	 */
	public boolean isDefaultSelected() {
		return _defaultSelected;
	}

	/**
	 * Sets the overwrite state.
	 *
	 * @param overwrite true if the feature will be overwriting the same version.
	 */
	public void setOverwrite(boolean overwrite){
		_overwrite = overwrite;
	}

	/**
	 * Gets the overwrite state.
	 *
	 * @return true if the feature will be overwriting the same version.
	 */
	public boolean isOverwrite(){
		return _overwrite;
	}

	/**
	 * Set the downgrade state.
	 *
	 * @param downgrade true if a downgrade
	 */
	public void setDowngrade(boolean downgrade){
		_downgrade = downgrade;
	}
	
	/**
	 * Get the downgrade state.
	 *
	 * @return  the downgrade state - if this feature will be downgrading an older install.
	 */
	public boolean isDowngrade(){
		return _downgrade;
	}	
			
	/**
	 * Called by others to get a list of prerequisite features
	 * @return Collection - a list of prerequisite InstallableFeatures
	 */
	public Collection getRequiredFeaturesForInstall(){
		return _neededFeatures;
	}
	
	/**
	 * Installability is decided here: the CIM query throwing makes the feature uninstallable, and
	 * any normal return makes it installable. Each call appends to _neededFeatures.
	 */
	protected void computeClosure() {

		String[] required = null;
		try {
			required = InstallTree.getTree().getNeededFeatures(getCIMName(), _parent.getCIMID());
		}
		catch (Exception e) {
			LOG.info(
				"Feature " + getCIMName() + " is not installable because " + e.getLocalizedMessage(),
				e);
			setInstallable(false);
			return;
		}
		setInstallable(true);
		
		// nothing needed
		if (required == null || required.length == 0) {
			LOG.debug("Feature " + getCIMName() + " requires nothing");
			return;
		}
		
		InstallableSuite suite = InstallableSuite.getSuite();
		// Without a suite no prerequisites are recorded, so getRequiredFeaturesForInstall() stays
		// empty.
		if(suite != null){
			for(int i = 0; i < required.length; i++){
				// A feature listed as needing itself adds this instance rather than a suite
				// lookup.
				if(required[i].equals(getCIMName())){
					_neededFeatures.add(this);
				}
				else {
					// Whatever the suite returns for the name is added as is.
					_neededFeatures.add(suite.getFeature(required[i]));
				}
			}
		}
	}
	
	/**
	 * Compare a feature to another at the same level of generalization
	 *
	 * @param o another feature
	 * @return comparison of the CIM names
	 */
	public int compareTo(Object o) {
		// Throws ClassCastException for anything that is not an InstallableFeature. Ordering uses
		// the CIM name only, not the parent product.
		InstallableFeature that = (InstallableFeature) o;
		return getCIMName().compareTo(that.getCIMName());		
	}

	/**
	 * Test for equality with o
	 *
	 * @param o Object to compare to
	 * @return true if this is equivalent to o
	 */
	public boolean equals(Object o) {

		if (o instanceof InstallableFeature) {
			InstallableFeature that = (InstallableFeature) o;
			// Identity is the bean id together with the parent product's CIM id.
			return this._beanId.equals(that._beanId) && this.getParent().getCIMID().equals(that.getParent().getCIMID());
		}
		return false;
	}

	/**
	 * Implementation for hashCode
	 *
	 * @return hashcode for this object.
	 */
	public int hashCode(){
		// Combines the bean id with the parent's CIM name and version. The sum may overflow, which
		// wraps harmlessly.
		return _beanId.hashCode() + getParent().getCIMName().hashCode() + getParent().getVersion().hashCode(); 		
	} 
	
	public void setSelected(boolean selected){
		super.setSelected(selected);
		// _parent is null during the superclass constructor, hence the check. Only selection
		// propagates upward: deselecting a feature never deselects its product.
		if(_parent != null && _selected){
			_parent.setSelected(_selected);
		}
	}

}
