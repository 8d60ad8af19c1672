package com.sybase.sis.cim;

import com.sybase.management.WBEM.CIM.CIMException;
import com.sybase.management.WBEM.CIM.CIMInstance;
import com.sybase.management.WBEM.CIM.CIMObjectPath;
import com.sybase.management.WBEM.CIM.CIMProperty;
import com.sybase.management.WBEM.CIM.CIMValue;
import com.sybase.management.WBEM.repository.CIMRepository;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import org.apache.log4j.Category;

/**
 * This class provides access to and interaction with configuration settings.
 */
public class CIMSetting
{
	/* log4j */
	protected static final Category
				  LOG = Category.getInstance(CIMSetting.class.getName());

	/**
	 * Shared cache of one CIMSetting per mse, never evicted, so settings added to a collection
	 * later are not seen.
	 */
	private static Hashtable
		_settingsByMSE = new Hashtable(); 	

	private Properties _prodProps = new Properties();
	private Properties _allProps = new Properties();
	private Hashtable _nameToSetting = new Hashtable();
	private CIMRepository _repos = null;
	private CIMObjects _cimObjects = null;

	/**
	 * Get the CIMSetting that stores the properties
	 * for a particular mse, creating and caching it if needed.
	 * @param mse
	 */
	public static CIMSetting getSetting(String mse)
	throws CIMException, CIMCollectionNotFoundException
	{
		// check if settings is in cache
		CIMSetting set = (CIMSetting)_settingsByMSE.get(mse);
		if (set == null)
		{
			CIMObjects cobj = new CIMObjects(
					InstallTree.getTree().getRepository());
			// An empty result means no settings are associated with the collection, and the
			// collection is reported as not found.
			Collection settings = cobj.getSettings(mse);
			if (settings == null || settings.size() == 0)
				throw new CIMCollectionNotFoundException();
			set = new CIMSetting(settings);
			// The result is cached only after construction succeeds, so a failed build is retried
			// on the next call.
			_settingsByMSE.put(mse, set);
			LOG.debug("New Setting for mse " + mse + " is:" + set);
		}
		else
		{
			LOG.debug("Old Setting for mse "+ mse + " is:" + set);
		}
		return set;
	}

	/**
	 * Construct a CIMSetting that stores the properties
	 * for a particular mse and setting.
	 *
	 * @param settings  Settings to get properties from.
	 * @exception CIMException
	 */
	private CIMSetting(Collection settings)
	throws CIMException
	{
		_repos = InstallTree.getTree().getRepository();
		Iterator e = settings.iterator();
		Vector props = null;
		String instName;
		String className;
		while (e.hasNext())
		{
			// get settings object
			CIMInstance settingInst = (CIMInstance)e.next();
			instName = settingInst.getName();
			className = settingInst.getClassName();
			CIMObjectPath classPath = CIMObjectPath.parse(className);
			// Class properties are collected first, so their defaults fill _allProps. If two
			// setting instances define the same name, the later instance owns it in
			// _nameToSetting.
			props = _repos.getClass(classPath, false).getProperties();
			LOG.debug("extracting settings from "
					+ settingInst.getName());
			// collect class props
			for (int x = 0; x < props.size(); x++)
			{
				CIMProperty p = (CIMProperty)props.elementAt(x);
				LOG.debug("Class Props:" + p.getName() + ":" + p.getValue());
				// All keys are lowercased here; getProperty and setProperty lowercase their
				// argument to match.
				String pname = p.getName().toLowerCase();
				// A null default is stored as an empty string, because Properties cannot hold
				// null.
				if (p.getValue() != null)
					_allProps.put(pname, p.getValue().toString());
				else
					_allProps.put(pname, "");
				// store the instance path
				_nameToSetting.put(pname, instName);
			}
			// collect instance props
			props = settingInst.getProperties();
			for (int x = 0; x < props.size(); x++)
			{
				CIMProperty p = (CIMProperty)props.elementAt(x);
				LOG.debug("Instance Props:" + p.getName() + ":" + p.getValue());
				String pname = p.getName().toLowerCase();
				// store the value
				if (p.getValue() != null)
					_prodProps.put(pname, p.getValue().toString());
				else
					_prodProps.put(pname, "");
			}
		}
	 }

	/**
	 * Get properties to interact with settings. Subsequent operations on
	 * the properties will not change the CIMSetting attributes. The
	 * getProperty and setProperty methods should be preferred over manipulating
	 * the returned properties.
	 *
	 * @return the Properties
	 * @see setProperties
	 */
	public Properties getProperties()
	{
		return (Properties)_prodProps.clone();
	}

	/**
	 * Get properties to interact with all the
	 * settings. Subsequent operations on the properties will not change
	 * the CIMSetting attributes. The getProperty and setProperty methods
	 * should be preferred over manipulating the returned properties.
	 *
	 * @return the Properties
	 * @see setProperties
	 */
	public Properties getAllProperties()
	{
		Properties clone = (Properties)_allProps.clone();
		// add settable props
		clone.putAll(_prodProps);
		return clone;
	}

	/*
	 * Get the value of a property for the setting.
	 *
	 * @return the value of the property
	 */
	public String getProperty(String pname)
	throws CIMException, CIMCollectionNotFoundException
	{
		// A null pname throws a NullPointerException here.
		String propname = pname.toLowerCase();

		if (_prodProps.containsKey(propname))
		{
			Object res = _prodProps.get(propname);
			// Values are never stored as null, so a key that exists always returns a String.
			if (res != null)
				return (String)res;
			else
				return null;
		}	
		else
			throw new CIMException(pname + " is not a setting in this product.");
	}

	/**
	 * Set all specified properties for the setting.
	 * This method will attempt to set the all provided properties
	 * in the persisted settings.
	 *
	 * @param propset the Properties to persist.
	 * @see getProperties
	 */
	public void setProperties(Properties propset)
	throws CIMException
	{
		// Keys are visited in Hashtable order, so the order in which the properties are written is
		// not defined.
		Enumeration all = propset.keys();
		while (all.hasMoreElements()) 
		{
			String propName = (String)all.nextElement();
			String value = propset.getProperty(propName);
			LOG.debug("In setProperties. Call setProperty:"  
					+ propName + ":" + value);
			setProperty(propName, value);
		}
	}
	/*
	 * Set the value of a given property for a setting. If the property
	 * does not exist in the setting, then it is ignored. This operation
	 * modifies the property in the persisted version of the properties.
	 *
	 * @param propname  Name of the property to update. The name is matched
	 *							 case-insensitively against the existing names.
	 * @param value		Value to assigned to the property.
	 */
	public void setProperty(String propname, String value)
	throws CIMException
	{
		/**
		 * Get ref to settings instance
		 */
		String pname = propname.toLowerCase();
		// Only names declared by the setting's class are writable; any other name is logged and
		// ignored without an error.
		String setting = (String)_nameToSetting.get(pname);
		// if property not found, ignore
		if (setting != null)
		{
			LOG.debug("Setting Instance "
			+ setting + ": " + propname + "=" + value);
			// The mixed-case propname is passed to the repository, so the stored name must accept
			// that case.
			CIMValue cimval = new CIMValue(value);
			CIMInstance inst = 
				_repos.getInstance(CIMObjectPath.parse(setting), false);
			// Both the instance copy and the repository are updated; _prodProps changes only after
			// the repository write succeeds.
			inst.setProperty(propname, cimval); 
			// flush to db
			_repos.setProperty(inst.getPath(), propname, cimval);
			// cache the value
			_prodProps.put(pname, value);
		}
		else
		{
			LOG.debug("Ignoring property " + propname);
		}
	}


	/**
	 * Get an instance of CIMObjects
	 */
	private CIMObjects getCIMObjects()
	{
		// Created lazily on the first call and reused after that.
		if (_cimObjects == null)
		{
			_cimObjects = new CIMObjects(_repos);
		}
		return _cimObjects;
	}

	/**
	 * Helper for loading a class by name; a missing class is rethrown as a NoClassDefFoundError.
	 */
	static Class class$(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
