/*
 * Pairs an installed product ID with a feature id as one key, with equality, hashing and ordering
 * all built from both parts.
 */
package com.sybase.sis.uninstall;

import com.sybase.sis.cim.InstalledProductID;

public class ProductSlashFeatureIdentifier implements Comparable
{
	private InstalledProductID _pid = null;
	private String _fid = null;
	
	public ProductSlashFeatureIdentifier(InstalledProductID pid, 
										 String fid)
	{
		_pid = pid;
		_fid = fid;
    }
    
	public boolean equals(Object o)
	{
		if (o instanceof ProductSlashFeatureIdentifier)
		{
			ProductSlashFeatureIdentifier otherObject = (ProductSlashFeatureIdentifier)o;
			return _pid.equals(otherObject._pid) && _fid.equals(otherObject._fid);
		}
		
		return false;  
	}
	
	public int hashCode()
	{
		// Summing both hashes keeps equal identifiers hashing equally; neither part may be null.
		return _pid.hashCode() + _fid.hashCode(); 
	}

	public int compareTo(Object o)
	{
		ProductSlashFeatureIdentifier otherObject = (ProductSlashFeatureIdentifier)o;
		
		// Orders by product ID first, then by feature id; any other argument type fails the cast.
		int pidCompare = _pid.compareTo(otherObject._pid);
		if (pidCompare == 0)
		{
			return _fid.compareTo(otherObject._fid);
		}
		
		return pidCompare;
	}
	
	public String getFid()
	{
		return _fid;
	}
	
	public InstalledProductID getPid()
	{
		return _pid;
	}
}
