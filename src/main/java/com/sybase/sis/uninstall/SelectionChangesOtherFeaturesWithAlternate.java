package com.sybase.sis.uninstall;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Thrown when a selection change affects other features and alternates are available. It holds
 * the changes that result both when the alternates are used and when they are not.
 * 
 * @see SelectionChangesOtherFeatures
 */
public class SelectionChangesOtherFeaturesWithAlternate extends Throwable
{
	protected UninstallableObject _source = null;
	protected Collection _alternateMappings = null;
	protected SelectionChangesOtherFeatures _alternatesUsed = null;
	protected SelectionChangesOtherFeatures _alternatesNotUsed = null;

	/**
	 * Both change sets share the source and direction; only the feature lists differ.
	 */
	public SelectionChangesOtherFeaturesWithAlternate(UninstallableObject source,
													  Collection basicAlternateMappings,
													  Collection alternatesUsedFeatures,
													  Collection alternatesNotUsedFeatures, 
													  boolean selectFeatures)
	{
		_source = source;
		_alternateMappings = basicAlternateMappings;
		
		
		_alternatesNotUsed = new SelectionChangesOtherFeatures(_source,
															   alternatesNotUsedFeatures,
						  									  selectFeatures);
		_alternatesUsed    = new SelectionChangesOtherFeatures(_source,
															   alternatesUsedFeatures,
															   selectFeatures);
	}

	public Collection getAlternateMappings()
	{
		return _alternateMappings;
	}
    
   /**
    * @return A hashtable whose key is the product ID, the value is a collection 
    * of feature ids
    */
    public Hashtable getFeaturesThatWillChangeIfAlternatesUsed()
	{
		return _alternatesUsed.getAllFeaturesThatMustChange();
	}
	
	/**
	 * @return A hashtable whose key is the product ID, the value is a collection
	 * of feature ids
	 */
	public Hashtable getFeaturesThatWillChangeIfAlternatesNotUsed()
	{
		return _alternatesNotUsed.getAllFeaturesThatMustChange();
	}

   /**
    * @return A collection of the ProductSlashFeatureIdentifiers that will change
    */
    public Collection getCollectionOfFeaturesThatWillChangeIfAlternatesUsed(boolean remoteOnly)
    {
		return getCollectionBasedOffUninstallableFeatures(_alternatesUsed.getUninstallableFeatureCollection
														  (remoteOnly));
	}
	
	/**
	 * @return A collection of the ProductSlashFeatureIdentifiers that will change
	 */
	public Collection getCollectionOfFeaturesThatWillChangeIfAlternatesNotUsed(boolean remoteOnly)
	{
		return getCollectionBasedOffUninstallableFeatures(_alternatesNotUsed.getUninstallableFeatureCollection
														  (remoteOnly));
	}
	
	/**
	 * Turns features into their product/feature identifiers, keeping order and duplicates.
	 */
	protected Collection getCollectionBasedOffUninstallableFeatures(Collection returnedCollection)
	{
		Iterator iterations = returnedCollection.iterator();
		Vector returnValue = new Vector();
		while (iterations.hasNext())
		{
			UninstallableFeature feature = (UninstallableFeature)iterations.next();
			returnValue.addElement(feature.getFeatureId());
		}
		
		return returnValue;
	}
	
	/**
	 * Records each old-to-alternate mapping with the suite before throwing, so the thrown changes
	 * assume the alternates are in place.
	 */
	public void selectAlternatesButThrowOtherChanges() throws SelectionChangesOtherFeatures
	{
		// setup the alternate here
		Iterator iterator = _alternateMappings.iterator();
		while (iterator.hasNext())
		{
			UninstallableSuite.AlternateMapping mapping = (UninstallableSuite.AlternateMapping)iterator.next();
			UninstallableSuite.getSuite().addDependencyChange(mapping.getOldFeature(),
															  mapping.getAlternateFeature());
		}
		
		// hand the remaining changes back to the caller
		throw _alternatesUsed;
	}
	
	/**
	 * Catching the thrown change set lets the alternates and all remaining changes be applied in
	 * one call.
	 */
	public void selectAlternatesAndForceSelectAll(boolean force)
	throws UninstallableObject.UnableToSelectProductBeanForUninstall,							   
	UninstallableObject.UnableToSelectCIMInstallableForUninstall
	{
    try
    {
		selectAlternatesButThrowOtherChanges();
    }
    catch (SelectionChangesOtherFeatures e)
    {
        e.forceSelectAll(force);
    } 
	}
	
	public void dontSelectAlternates() throws SelectionChangesOtherFeatures
	{
		throw _alternatesNotUsed;
	}

	/**
	 * Taken from the alternates-not-used set, whose feature list is the full set that will break.
	 */
	public Collection getFeaturesOnRemoteHosts()
	{
		return _alternatesNotUsed.getFeaturesOnOtherHosts();
	}
}
