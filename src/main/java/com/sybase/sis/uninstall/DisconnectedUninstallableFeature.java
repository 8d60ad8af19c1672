/*
 * Builds a feature from a bare feature id and its parent product, looking up its install-tree
 * entry and uninstall advisory by that id.
 */
package com.sybase.sis.uninstall;

import com.sybase.sis.cim.InstallTree;
import com.sybase.sis.cim.UninstallAdvisory;

public class DisconnectedUninstallableFeature extends UninstallableFeature
{

	public DisconnectedUninstallableFeature(String fileId, UninstallableProduct parent)
	{		
		_name = fileId;
		_cimObject = InstallTree.getTree().getFeature(fileId, parent.getProductID());
		
		_parent = parent;
		_uninstallAdvisory= UninstallAdvisory.getUninstallAdvisory(fileId, parent.getProductID());
 	}
 	
 	
 	
	/**
	 * The display name is the raw id passed in.
	 */
	public String getDisplayName()
	{
		return _name;
	}			
}
