package com.sybase.sis.uninstall;

import com.sybase.sis.cim.InstallTree;
import com.sybase.sis.cim.InstalledProductID;
import com.sybase.sis.cim.SWProduct;

import java.util.Vector;

/**
 * A product built straight from the install tree, whose features are added one at a time
 * through addAFeature.
 */
public class DisconnectedUninstallableProduct extends UninstallableProduct 
{
	/**
	 * The product must exist in the install tree, since the cast result is passed straight into
	 * ProductInstallInfo.
	 */
	public DisconnectedUninstallableProduct(InstalledProductID pid)
	{
		_productID = pid;
	    // need the product installinfo object
	    SWProduct product = (SWProduct)InstallTree.getTree().getProduct(pid);
	    _cimObject = product;
     
	    // Runs after _productID is set, because getDisplayName reads it.
	    _productInfo = new ProductInstallInfo(getDisplayName(), product);
	              
	    // Starts empty; features arrive only through addAFeature.
	    _features = new Vector();
	}
	 
	public void addAFeature(UninstallableFeature feature)
	{
		// No duplicate check, so adding the same feature twice lists it twice.
		_features.addElement(feature);
	}


	/**
	 * Returns the name of the product ID.
	 */
	public String getDisplayName() 
	{
		return _productID.getName();
	}
}
