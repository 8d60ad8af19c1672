package com.sybase.sis.cim;

import com.sybase.sis.uninstall.ProductSlashFeatureIdentifier;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Category;

/**
 * Describes what depends on an installed feature, one reverse dependency step deep. Instances are
 * cached per product and feature.
 */
public class UninstallAdvisory
	implements Installability
{
  protected UninstallAdvisory(String inChosenName,ProductID inParentPid,SWFeature inCIMFeature)
    {
	_chosenName = inChosenName;
	_parentPid = inParentPid;
	_cimFeature = inCIMFeature;

	// Failures during analysis are logged and leave the feature marked as not uninstallable.
	try
	  {
	    // Do the dependency analysis
	    computeOneStepOfReverseDependency();
	  }
	catch(Exception e)
	  {
	    LOG.error("Exception getting uninstall advisory for " + inChosenName,e);
	    _isUninstallable = false;
	  }
      }

  public static UninstallAdvisory getUninstallAdvisory(String inChosenName,InstalledProductID inParentPid)
      {
	return(getUninstallAdvisory(inChosenName,inParentPid,InstallTree.getTree().getFeature(inChosenName,inParentPid)));
      }

    public static UninstallAdvisory getUninstallAdvisory(SWFeature inCIMFeature)
      {
	SWProduct fDad = inCIMFeature.getProduct();
	InstalledProductID ipid = new InstalledProductID(fDad.getName(),fDad.getVersion(),fDad.getInstallDir());
	return(getUninstallAdvisory(inCIMFeature.getName(),ipid,inCIMFeature));
      }

    public static UninstallAdvisory getUninstallAdvisory(String inFeatureName,InstalledProductID inParentPid,SWFeature inCIMFeature)
      {
	// See if we already have one
        UninstallAdvisory answer = null;

	// The cache key is the parent product plus the feature name. Once an advisory is built it is
	// reused for the life of the JVM, even if the tree changes later.
	ProductSlashFeatureIdentifier thisFeatureSlashProduct = new ProductSlashFeatureIdentifier(inParentPid,inFeatureName);

        if(_advisoryCache.containsKey(thisFeatureSlashProduct))
	  {
	    answer = (UninstallAdvisory)_advisoryCache.get(thisFeatureSlashProduct);
	  }
        else
	  {
	    answer = new UninstallAdvisory(inFeatureName,inParentPid,inCIMFeature);
	    _advisoryCache.put(thisFeatureSlashProduct,answer); // Add to cache
	  }

	return(answer);
      }

    /**
     * These report empty lists when the analysis returned early or failed.
     */
    public boolean hasProductsRequiring()
      {
	return(_requiringProducts.size()>0);
      }

    public boolean hasFeaturesRequiring()
      {
	return(_requiringFeatures.size()>0);
      }

    public Vector getFeaturesRequiring()
      {
	return(_requiringFeatures);
      }

    public Vector getProductsRequiring()
      {
	return(_requiringProducts);
      }

    public Vector getProductsRequiringAsCollection()
      {
	return(_requiringProducts);
      }

    public boolean isUninstallable()
      {
	return(_isUninstallable);
      }

    public boolean isInstalled()
      {
	return(_isInstalled);
      }

    public String getInstalledVersion()
      {
	return(_installedVersion);
      }

    protected void computeOneStepOfReverseDependency()
    throws Exception
    {
       SWFeature lookupFeature = InstallTree.getTree().getFeature(_chosenName,_parentPid);

	// Uninstallability is read from the tree's feature, not the passed one. The tree lookup must
	// succeed even though only _cimFeature is null-checked.
	if(_cimFeature!=null) {	// It is here

	    switch(lookupFeature.getUnInstallability())
	      {
	      case 8:
		_isUninstallable = true;
		break;

	      // A not-installed feature returns here, leaving _isInstalled false and both lists empty.
	      case 10:
		// Nothing to do here.  Product is not installed.
		return;
		
	      default:
		break;
	      }
        
            // The following code retrieves the uninstall tree for this
            // target product.

            _isInstalled = true;
            _installedVersion = _cimFeature.getVersion().toString();


	    // This is where we grab the uninstallcheckTree for the whole product, not just this feature
	    // so that we get all PEs that have dependencies.
	    Collection col = _cimFeature.getUninstallCheckTree();

	    _requiringFeatures = new Vector();
	    _requiringProducts = new Vector();

	    for(Iterator i=col.iterator();i.hasNext();)
	      {
		Object anElement = i.next();
		// A requiring product adds every one of its features as a dependent and is added to the
		// install tree.
		if (anElement instanceof SWProduct)
		  {
		    SWProduct theProduct = (SWProduct)anElement;
		    _requiringProducts.add(theProduct);

		    // Add this product to the install tree
		    InstallTree.getTree().addProduct(theProduct);

		    // Add all features of this product to our list of features
		    Iterator f = theProduct.getFeatures();
		    while(f.hasNext())
		      {
			SWFeature aFeature = (SWFeature)f.next();
			_requiringFeatures.add(new ProductSlashFeatureIdentifier(new InstalledProductID(theProduct.getName(),theProduct.getVersion(),theProduct.getInstallDir()),aFeature.getName()));
		      }
		  }

		else if (anElement instanceof SWFeature)
		  {
		    SWFeature theFeature = (SWFeature)anElement;
		    String featureName = theFeature.getName();

		    InstallTree.getTree().addFeature(theFeature);

		    // Add feature to our list of features as long as it is not us.

		    SWProduct prod = theFeature.getProduct();

		    // Features are matched by name only, so a same-named feature of a different product is
		    // also skipped.
		    if (!featureName.equals(_cimFeature.getName()))
		      _requiringFeatures.add(new ProductSlashFeatureIdentifier(new InstalledProductID(prod.getName(),prod.getVersion(),prod.getInstallDir()),featureName));
		  }
	      }
	}
      }

  public void addDependentFeature(ProductSlashFeatureIdentifier inFeatureName)
      {
	// Adds to the list of features requiring this one.
	_requiringFeatures.addElement(inFeatureName);
      }

    public String _chosenName;

    public ProductID _parentPid;

    protected boolean _isInstalled;

    protected boolean _isUninstallable;

    protected String _installedVersion;

    protected SWFeature _cimFeature;

    protected Vector _requiringProducts = new Vector();

    protected Vector _requiringFeatures = new Vector();

    protected static Hashtable _advisoryCache = new Hashtable();

    private static final Category LOG;

    static Class cachedUninstallAdvisoryClass = null;

    static
    {
        LOG = Category.getInstance((cachedUninstallAdvisoryClass != null ? cachedUninstallAdvisoryClass : (cachedUninstallAdvisoryClass = loadClass("com.sybase.sis.cim.UninstallAdvisory"))).getName());
    }


      

static Class loadClass(String s)
{
  try
    {
      return(Class.forName(s));
    }
  catch(ClassNotFoundException ex)
    {
      throw new NoClassDefFoundError(ex.getMessage());
    }
}

};
