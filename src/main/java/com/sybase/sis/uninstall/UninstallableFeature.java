package com.sybase.sis.uninstall;

import com.installshield.wizard.service.ServiceException;
import com.sybase.sis.cim.InstalledProductID;
import com.sybase.sis.cim.SWFeature;
import com.sybase.sis.cim.SWProduct;
import com.sybase.sis.cim.UninstallAdvisory;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

import org.apache.log4j.Category;

/**
 * This class represents an uninstallable feature of an uninstallable product.
 * setSelected methods will modify the _isSelectedForUninstall flag.
 */
public class UninstallableFeature extends UninstallableObject 
{
	private static final Category LOG = Category.getInstance(UninstallableFeature.class.getName());

	/**
	 * The product this feature belongs to
	 */
	protected UninstallableProduct _parent = null;
    
	/**
	 * Identifies this feature to its parent product when the selection changes.
	 */
	protected String _name = null;
    
    /**
     * The closure of features and products that we both are depended upon by and depend on.
     * These collections are filled out the first time one of the closure methods is called.
     * If no such methods are called, then we never bother creating these.
     */
    protected Collection  _requiringProductsClosed = new TreeSet();
    protected Collection  _requiredProductsClosed = new TreeSet();
    protected Collection  _requiringFeaturesClosed = new TreeSet();
    protected Collection  _requiredFeaturesClosed = new TreeSet();
    protected boolean 	  _closureComputed = false;
    
    protected UninstallAdvisory _uninstallAdvisory = null;
    
    /**
     * The location on disk where this feature is installed.    
     */
    protected String _installedLocation = null;

    /**
     * Used for those scenarios where you have a sub class that can't use the super
     * class constructors
     */
    protected UninstallableFeature()
    {
    }
    
   /**
	 *  The UninstallableObject constructor requires product service and identifier,
	 *  so we get them from the feature and parent args
	 */
	public UninstallableFeature(SWFeature feature, 
								UninstallableProduct parent)
	throws UnableToFindProductBeanException
	{
		super(feature, parent._uninstallerProductService,
			  feature.getName());
			  
		_parent = parent;
		// The bean id, not the CIM name, is what the parent uses to select this feature.
		_name = _isProductBean.getBeanId();
		
		// ok, now set up the _installedLocation property
		try
		{
			_installedLocation = (String)_uninstallerProductService.getProductBeanProperty("/product.xml",
																						   _isProductBean.getBeanId(),
																						   "installLocation");
		}
		catch (ServiceException e)
		{
			// A failed lookup is only logged; the feature is still built, with a null installed
			// location.
			LOG.error("Unable to determine installed location for feature: " + _name, e);
		}
		
		// now the uninstall advisory object
		_uninstallAdvisory = UninstallAdvisory.getUninstallAdvisory(_name,
																	_parent.getProductID());
	}

	/**
	 * This does the exact same as the super class, however, the parent of these objects
	 * also needs to change.
	 * This method assumes that we are allowed to change selection states.
	 */
	public void setSelected(boolean state, boolean includeSubFeatureNodes)
	throws UnableToSelectProductBeanForUninstall,
														   UnableToSelectCIMInstallableForUninstall
	{
		// The change passes to the parent only when the state actually changes, which avoids
		// re-entering the parent for no-op calls.
		if (_isSelectedForUninstall != state)
		{
			super.setSelected(state, includeSubFeatureNodes);
			_parent.setSelected(state, includeSubFeatureNodes, new String[] { _name });
		}
		
		// Deselecting always replays dependency changes, even when the state was already false.
		if (!state)
		{
			// force our dependency tree to mirror imminent changes!!!
			UninstallableSuite.getSuite().callBackAllDependencyChanges(this, false);
		}
	}

	/**
	 * This does the exact same as the super class, however, the parent of these objects
	 * also needs to change.
	 */
	public void setSelectionState(boolean state, boolean thisFeatureOnly)
	throws UnableToSelectProductBeanForUninstall,
														   UnableToSelectCIMInstallableForUninstall
	{
		if (_isSelectedForUninstall != state)
		{
			super.setSelected(state, thisFeatureOnly);
			_parent.setSelectionState(state, thisFeatureOnly, new String[] {_name});
		}
	}

	/**
	 * This method can be called to try and setSelectionState for a feature. It will throw
	 * Exceptions that tell the listener if you made products break that you didn't know
	 * about, or if your action will force products that are remote to be uninstalled.
	 * In the case of _select being set to false, it will also tell you if local features
	 * will be broken because you want to remove something.
	 */
	public void pretendSelect(boolean state)
	throws SelectionChangesOtherFeaturesWithAlternate,
														   SelectionChangesOtherFeatures
	{
		// NOTICE WE DONT SET SELECTION STATE HERE!!!
		if (!state)
		{
			ProductSlashFeatureIdentifier[] breakers = getFeaturesThatWillBreakMe();
			Vector featuresThatWillBreak = new Vector();
			Vector localFeaturesThatWillBreak = new Vector();
			Vector remoteFeaturesThatWillBreak = new Vector();
			Vector packageMappingsToBeUsed = new Vector();
			Vector featuresThatWillNotBreakWithAlternates = new Vector();

            UninstallableSuite uninstallableSuite = UninstallableSuite.getSuite();
            
			for (int loop = 0; loop < breakers.length; loop++)
			{
				// collect the mapping of remote features to alternates, and save those aside
				// for exception output
				UninstallableFeature breakingFeature =
                    uninstallableSuite.getFeature(breakers[loop]);
				// Only required features already slated for removal count as breaking when
				// deselecting.
				if (breakingFeature.isSelectedForUninstall())
				{
					// these features are slated for removal, we need to consider them 
					// in our process of deciding if alternate actions can take place
					UninstallableFeature alternateFeature =
						UninstallableSuite.getSuite().getAlternateFeature(breakingFeature, false);
					
					featuresThatWillBreak.addElement(breakers[loop]);
					
					if (breakers[loop].getPid().equals(getParent().getProductID()))
					{
						// Notice the dual add here, local features never use an alternate
						localFeaturesThatWillBreak.addElement(breakers[loop]);
						featuresThatWillNotBreakWithAlternates.addElement(breakers[loop]);
					}
					else
					{
						remoteFeaturesThatWillBreak.addElement(breakers[loop]);
						// everything else must have an alternate
						if (alternateFeature == null)
						{
							featuresThatWillNotBreakWithAlternates.addElement(breakers[loop]);
						}
						else
						{
							packageMappingsToBeUsed.addElement(new UninstallableSuite.AlternateMapping(breakingFeature,
																					alternateFeature));
						}
					}
				}
			}

			// only local features, or no alternates at all: plain exception
			if ((featuresThatWillBreak.size() > 0 && remoteFeaturesThatWillBreak.size() == 0) ||
			    (featuresThatWillBreak.size() > 0 && packageMappingsToBeUsed.size() == 0))
			{
				throw new SelectionChangesOtherFeatures(this, featuresThatWillBreak, state);
			}
			else if (packageMappingsToBeUsed.size() > 0)
			{
				throw new SelectionChangesOtherFeaturesWithAlternate(this,
																	 packageMappingsToBeUsed,
                                     featuresThatWillNotBreakWithAlternates,
                                     featuresThatWillBreak, state);
			}
		}
		else
		{
			ProductSlashFeatureIdentifier[] breakers = getFeaturesThatIWillBreak();
			if (breakers.length > 0)
			{
				// so this feature will break things.
				// I need to try to determine what alternate packages I will require to remove
				// those features
				UninstallableFeature alternateFeature = 
					UninstallableSuite.getSuite().getAlternateFeature(this, false);
				
				Vector localFeaturesThatWillBreak = new Vector();
				Vector remoteFeaturesThatWillBreak = new Vector();
				Vector featuresThatWillBreak = new Vector();

				for (int loop = 0; loop < breakers.length; loop++)
				{
					// Features already selected for uninstall are skipped, since they are being
					// removed anyway.
					if (!UninstallableSuite.getSuite().getFeature(breakers[loop]).isSelectedForUninstall())
					{
						// only toss those that are not already selected for uninstall
						if (breakers[loop].getPid().equals(getParent().getProductID()))
						{
							localFeaturesThatWillBreak.addElement(breakers[loop]);
						}
						else
						{
							remoteFeaturesThatWillBreak.addElement(breakers[loop]);
						}
						featuresThatWillBreak.addElement(breakers[loop]);
					}
				}
				
				// If there is no alternate, or the alternate cannot help because nothing remote
				// breaks, only the plain exception can be thrown.
				if (alternateFeature == null && featuresThatWillBreak.size() > 0 ||
				    alternateFeature != null && 
				    remoteFeaturesThatWillBreak.size() == 0 && 
				    featuresThatWillBreak.size() > 0)
				{
					// no usable alternate, throw it up!!!
					throw new SelectionChangesOtherFeatures(this, featuresThatWillBreak, state);
				}
				else if (alternateFeature != null &&
						 featuresThatWillBreak.size() > 0)
				{
					Vector alternateMappings = new Vector();
					alternateMappings.addElement(new UninstallableSuite.AlternateMapping(this, alternateFeature));
					// With the alternate used, only local breakers still change.
					throw new SelectionChangesOtherFeaturesWithAlternate(this, alternateMappings,
																		 localFeaturesThatWillBreak, 
                                         featuresThatWillBreak, state);                                      
				}
			}
		}
	}

	/**
	 *  This method will set our features only after trying to determine if will break exist and
	 *	whether or not we have a default alternate.
	 */
	public void setSelectedWithDependencyCheck(boolean state, boolean considerChildren)
	throws UnableToSelectProductBeanForUninstall,
														   UnableToSelectCIMInstallableForUninstall,
														   SelectionChangesOtherFeaturesWithAlternate,
														   SelectionChangesOtherFeatures
	{
		// first, do pretend 
		pretendSelect(state);
		
		// if we get here, then we are cool
		setSelected(state, considerChildren);
	}

    /**
     * The feature id uses the CIM name, while _name holds the bean id; these may differ.
     */
    public ProductSlashFeatureIdentifier getFeatureId()
    {
        return new ProductSlashFeatureIdentifier(getParent().getProductID(),
                                                 getCIMName());
        
    }

    /**
     * Builds the dependency closure. We list all the features that relate to us as 1st degree nodes,
     * and the recursive call pulls up the next layer and places those in there, etc.
     */
    protected void computeUninstallClosure()
    {
        if (!_closureComputed)
        {
            // Set before recursing so that cycles in the dependency graph end instead of looping.
            _closureComputed = true; // MAKE SURE this is set before recursive call to yourself or you get an infinite loop
            
            Vector childrenElements = _uninstallAdvisory.getFeaturesRequiring();
            for (int loop = 0; loop < childrenElements.size(); loop++)
            {
                ProductSlashFeatureIdentifier identifier = (ProductSlashFeatureIdentifier)childrenElements.
                elementAt(loop);
                
                String fid = identifier.getFid();
                InstalledProductID pid = identifier.getPid();
                UninstallableFeature feature = UninstallableSuite.getSuite().getFeature(pid, fid);
                // The passed-in identifier is compared against stored identifiers, which relies on
                // ProductSlashFeatureIdentifier's compareTo.
                if (!_requiringFeaturesClosed.contains(identifier))
                {
                    // to the connected feature I add myself as a required feature and 
                    // my product as a required product, along with what I already require
                    feature._requiredProductsClosed.add(((SWFeature)_cimObject).getProduct());
                    feature._requiredFeaturesClosed.add(getFeatureId());

                    // Pushes this feature's required closure down to the requiring feature before
                    // recursing, so requirements flow transitively. For A requiring B and B
                    // requiring C, A ends up with both B and C.
                    feature._requiredFeaturesClosed.addAll(_requiredFeaturesClosed);
                    feature._requiredProductsClosed.addAll(_requiredProductsClosed);

                    // now get all the recursive stuff and then work on our collections
                    feature.computeUninstallClosure();
          
                    _requiringFeaturesClosed.add(feature.getFeatureId());
                    SWProduct featureProduct = ((SWFeature)feature._cimObject).getProduct();
                    // The requiring feature's closure is merged in after the recursion, so this
                    // feature's requiring set covers the whole chain.
                    _requiringProductsClosed.add(featureProduct);

                    _requiringFeaturesClosed.addAll(feature._requiringFeaturesClosed);
                    _requiringProductsClosed.addAll(feature._requiringProductsClosed);
                }
            }
            
            // dont forget the products from the advisory
            _requiringProductsClosed.addAll(_uninstallAdvisory.getProductsRequiringAsCollection());
            
            // now we have to take our own product out of the set of requiring products
            _requiringProductsClosed.remove(((SWFeature)_cimObject).getProduct());
        }        
    }
       
    public UninstallableProduct getParent()
    {
        return _parent;
    }
    
    public String getInstalledLocation()
    {
        return _installedLocation;
    }

    /**
     * Will return the closure of features that this feature requires
     */
    public ProductSlashFeatureIdentifier[] getFeaturesThatWillBreakMe()
    {
        computeUninstallClosure();
        
        return (ProductSlashFeatureIdentifier[])_requiredFeaturesClosed.
        toArray(new ProductSlashFeatureIdentifier[0]); 
    }

    /**
     * Will return the closure of features that require this feature, plus its dependent features
     */
    public ProductSlashFeatureIdentifier[] getFeaturesThatIWillBreak()
    {
        computeUninstallClosure();
        
        // Copied into a HashSet so the suite's dependent features can be merged without changing
        // the cached closure.
        Collection totalSet = new HashSet(_requiringFeaturesClosed);
        totalSet.addAll(UninstallableSuite.getSuite().getDependentFeatures(this));
        return (ProductSlashFeatureIdentifier[])totalSet.toArray(new ProductSlashFeatureIdentifier[0]);
    }

    /**
     * Will return the closure of products as an iterator of string arrays with index
     * 0 being product name, 1 being product version, 2 being host 3 being install location
     */
    public Iterator getProductsThatIWillBreak()
    {
        computeUninstallClosure();
        
        return generateStringArrayFromSWProducts(_requiringProductsClosed).iterator();
    }

    /**
     * Will return the closure of products as an iterator of string arrays with index
     * 0 being product name, 1 being product version, 2 being host 3 being install location
     */
    public Iterator getProductsThatWillBreakMe()
    {
        computeUninstallClosure();

        return generateStringArrayFromSWProducts(_requiredProductsClosed).iterator();
    }

    protected Vector generateStringArrayFromSWProducts(Collection rgSWProducts)
    {
        Vector returnValue = new Vector();
        Iterator it = rgSWProducts.iterator();
        while (it.hasNext())
        {
            SWProduct product = (SWProduct)it.next();
            // Each entry is laid out as name, version, host, install dir; callers index these
            // positions.
            returnValue.addElement(new String[] { product.getName(), product.getVersion().toString(),
            product.getHost(), product.getInstallDir() });
        }
        
        return returnValue;
    }
    
	/**
	 * Returns the CIM object attached to this UninstallableFeature
	 */
	public SWFeature getCIMObject()
	{
		return (SWFeature)_cimObject;
	}
}
