/*
 * Gathers every other feature that must change along with a selection change started by a product
 * or feature, and is thrown as a Throwable to carry them. The constructor sorts each identifier
 * into disconnected features, features of the source's own product, or features of other products
 * grouped by product ID. forceSelectAll applies the selection state to each other product's
 * features, then forceSelectLocal handles the source's own product and finally the source. The
 * getters return these groups as hashtables or collections.
 */
package com.sybase.sis.uninstall;

import com.sybase.sis.cim.InstalledProductID;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Category;

public class SelectionChangesOtherFeatures extends Throwable
{
	private static final Category LOG = Category.getInstance(SelectionChangesOtherFeatures.class.getName());

	/**
	 * Maps each product ID other than the source's own to a Vector of the feature id strings that
	 * must change in that product.
	 */
	protected Hashtable _remoteFeaturesHash = null;
	protected boolean   _select = false;
	protected UninstallableObject _source = null;
	/**
	 * Holds feature id strings, not identifiers, belonging to the source's own product.
	 */
	protected Collection  _localFeatures = null;
	/**
	 * Stays null until calculateRemoteFeatures first flattens the hashtable into identifiers.
	 */
	protected Collection  _remoteFeatures = null;
	
	protected boolean _swappedChangedFeatures = false;
	
	/**
	 * Features that are disconnected from this machine and so cannot be changed from here
	 */
	protected Vector _otherWorldFeatures = null;

	public SelectionChangesOtherFeatures(UninstallableObject source,
										 Collection featureDependencyChanges,
										 boolean select)
	{
		_remoteFeaturesHash = new Hashtable();
		_localFeatures = new Vector();
		_otherWorldFeatures = new Vector();
		_select = select;
		_source = source;
		// Each element must be a ProductSlashFeatureIdentifier; the disconnected check comes
		// first, so such a feature is never counted as local even when it belongs to the source's
		// product.
		Iterator iterator = featureDependencyChanges.iterator();
		while (iterator.hasNext())
		{
			ProductSlashFeatureIdentifier identifier =
				(ProductSlashFeatureIdentifier)iterator.next();
			UninstallableFeature feature = UninstallableSuite.getSuite().getFeature(identifier);
			if (feature instanceof DisconnectedUninstallableFeature)
			{
				_otherWorldFeatures.addElement(feature);
			}
			else if (identifier.getPid().equals(whatIsLocalProductId()))
			{
				// local product object
				_localFeatures.add(identifier.getFid());
			}
			else
			{
				// The Vector is created on first sight of a product, so fids A and B of the same
				// product end up as one entry holding [A, B].
				if (!_remoteFeaturesHash.keySet().contains(identifier.getPid()))
				{
					_remoteFeaturesHash.put(identifier.getPid(), new Vector());
				}
				Vector features = (Vector)_remoteFeaturesHash.get(identifier.getPid());
				features.addElement(identifier.getFid());
			}
		}
	}
	
	public void forceSelectLocal(boolean force)
	throws UninstallableObject.UnableToSelectProductBeanForUninstall,
														   UninstallableObject.UnableToSelectCIMInstallableForUninstall
	{		
		// When there are no local features, only the source itself changes below.
		if (! areThereLocalChangesToBeMade())
		{
			LOG.warn("There are no local products to select. Nothing will be additionally selected");
		}
		else
		{
			// some minor work to do, get the UninstallableProduct, get a collection of whatever the
			// change set is, and set those to the selection state
			UninstallableProduct localProduct =
				(UninstallableProduct)UninstallableSuite.getSuite().getProduct(whatIsLocalProductId());
			
			String[] featureIDs = (String[])_localFeatures.toArray(new String[0]);
			// The selection state is applied only to the collected feature ids of the source's
			// product.
			localProduct.setSelected(_select, force, featureIDs);
		}
		
		_source.setSelected(_select, force);
    }

	public void forceSelectAll(boolean force)
	throws UninstallableObject.UnableToSelectProductBeanForUninstall,
														   UninstallableObject.UnableToSelectCIMInstallableForUninstall
	{
		// Hashtable enumeration order is unspecified, so remote products change in no fixed order.
		Enumeration keys = _remoteFeaturesHash.keys();
		while (keys.hasMoreElements())
		{
			InstalledProductID productId = (InstalledProductID)keys.nextElement();
			UninstallableProduct remoteProduct = UninstallableSuite.getSuite().getProduct(productId);
			
			// we need to get the features that correspond to the remote product and 
			// set them as selected
			Vector featuresVec = (Vector)_remoteFeaturesHash.get(productId);
			String[] featureIDs = (String[])featuresVec.toArray(new String[0]);
			remoteProduct.setSelected(_select, force, featureIDs);
			// The source is set once per remote product here, and again in forceSelectLocal.
			_source.setSelected(_select, force);
		}
		
		// Local features and the source are handled after every remote product.
		forceSelectLocal(force);
	}
	
	public InstalledProductID whatIsLocalProductId()
	{
		// The source must be a product or a feature; any other UninstallableObject type fails the
		// cast.
		if (_source instanceof UninstallableProduct)
		{
			return ((UninstallableProduct)_source).getProductID();
		}
		
		return ((UninstallableFeature)_source).getParent().getProductID();
	}
	
	public void calculateRemoteFeatures()
	{
		// The list is built once, so changes made to the hashtable afterwards are not picked up.
		if (_remoteFeatures == null)
		{
			_remoteFeatures = new Vector();
			whatIsLocalProductId();
			Enumeration pids = _remoteFeaturesHash.keys();
			while (pids.hasMoreElements())
			{
				InstalledProductID pid = (InstalledProductID)pids.nextElement();
				Collection featureVec = (Collection)_remoteFeaturesHash.get(pid);
				if (featureVec != null)
				{
					Iterator iterator = featureVec.iterator();
					while (iterator.hasNext())
					{
						String fid = (String)iterator.next();
						_remoteFeatures.add(new ProductSlashFeatureIdentifier(pid, fid));
					}
				}
			}
		}
	}
	
	public Collection getLocalFeatures()
	{
		return _localFeatures;
	}
	
	public Collection getRemoteFeatures()
	{
		calculateRemoteFeatures();
		return _remoteFeatures;
	}
	
	public Hashtable getRemoteFeaturesAsHashtable()
	{
		return _remoteFeaturesHash;
	}
	
	public Hashtable getAllFeaturesThatMustChange()
	{
		// A Hashtable clone is shallow: the value Vectors are shared, but putting the local entry
		// leaves _remoteFeaturesHash unchanged.
		Hashtable returnValue = (Hashtable)_remoteFeaturesHash.clone();
		if (_localFeatures.size() > 0)
		{
			// The local entry is added only when non-empty, for example product P with fids [X]
			// becomes P -> [X] beside the remote entries.
			returnValue.put(whatIsLocalProductId(), _localFeatures);
		}
		
		return returnValue;
	}
	
	public boolean isSelecting()
	{
		return _select;
	}
	
	public boolean areThereLocalChangesToBeMade()
	{
		return (_localFeatures.size() != 0);
	}
	
	public boolean areThereRemoteChangesToBeMade()
	{
		return (_remoteFeaturesHash.size() != 0);
	}
	
	/**
	 *  Get the initiator of these changes.
	 */
	public UninstallableObject getSource() 
	{
		return _source;
	}
	
	/**
	 * Returns a collection of uninstallablefeatures, representing the features that
	 * changed. If remote is set to true, only the remote ones will be returned.
	 */
	public Collection getUninstallableFeatureCollection(boolean remote)
	{
		Vector returnValue = new Vector();
	
		// With remote set, only other products' entries are used; otherwise local ones are
		// included too, and disconnected features appear in neither case.
		Hashtable mapOfThingsToReturn = (remote ? getRemoteFeaturesAsHashtable() : 
				getAllFeaturesThatMustChange());
		
		Enumeration keysEnum = mapOfThingsToReturn.keys();
		while (keysEnum.hasMoreElements())
		{
			InstalledProductID productID = (InstalledProductID)keysEnum.nextElement();
			
			// so the product has changes... loop through and find
			Collection theCollection = (Collection)mapOfThingsToReturn.get(productID);
			Iterator   iterator = theCollection.iterator();
			while (iterator.hasNext())
			{
				String featureName = (String)iterator.next();
				// get the uninstallablefeature referenced as such
				returnValue.addElement(UninstallableSuite.getSuite().getFeature(productID, featureName));
			}
		}
		
		return returnValue;
	}
	
	public Collection getFeaturesOnOtherHosts()
	{
		// These features are kept apart from both the local list and the remote map.
		return _otherWorldFeatures;
	}
}
