package com.sybase.sis.cim;

import com.sybase.management.WBEM.CIM.CIMException;
import com.sybase.management.WBEM.CIM.CIMInstance;
import com.sybase.management.WBEM.CIM.CIMObjectPath;
import com.sybase.management.WBEM.CIM.CIMProperty;
import com.sybase.management.WBEM.CIM.CIMValue;
import com.sybase.management.WBEM.CIM.CIMVersion;
import com.sybase.management.WBEM.repository.CIMRepository;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Category;

/**
 * This class provides access to product information stored in
 * the object manager and provides access to the settings for the
 * installed products.
 */
public class CIMObjects
{
	/* log4j */
	protected static final Category
				  LOG = Category.getInstance(CIMObjects.class.getName());

	/**
	 * Shared by every CIMObjects instance and keyed by mse concatenated with the property name, so
	 * "ab"+"c" and "a"+"bc" map to the same entry; cleared only through clearSettingCache.
	 */
	private static Hashtable _settingsRepository = new Hashtable();

	/**
	 * Used for getHosts, the settings lookups and the flush after edits; queries through CIMUtil
	 * do not go through this repository.
	 */
	private CIMRepository _repos = null;

	public CIMObjects(CIMRepository repos)
	{
		_repos = repos;
	}

	/**
	 * Get the CIMObjectPath for the local ComputerSystem
	 *
	 * @return CIMObjectPath for the local ComputerSystem
	 */
	public CIMObjectPath getComputerSystem() throws CIMException
	{
		CIMObjectPath csPath = null;
		String sysName = "";

		// Get sysName
		try
		{

			// Any failure resolving the host name is rethrown as a CIMException, so callers see a
			// single exception type.
			sysName =  CIMUtil.getHostName();
		}
		catch(Exception e)
		{
			LOG.error("Thrown " + e.getMessage(), e);
			throw new CIMException(e.getMessage());
		}
		// The host name is spliced into the path unescaped, so the key matches only while the
		// repository stores ComputerSystem names in the same form.
		csPath = CIMObjectPath.parse(
				"Syb_ComputerSystem.CreationClassName=Syb_ComputerSystem," +
						"Name=" + sysName);

		return csPath;
	}

	/**
	 * Get the identifiers of the collections of the given product
	 * on all computer systems.
	 *
	 * @param id the product to look for.
	 */
	public Iterator getManagedSystemElementIDs(ProductID id)
	throws CIMException
	{
		// A null path makes getMSE search the collections of every computer system.
		return getMSE(id, null);
	}

	/**
	 * Get the identifiers of the collections of the given product
	 * on our local machine.
	 *
	 * @return Iterator of MSE id objects. One for each collection on the local host.
	 * @exception Related exception.
	 */
	public Iterator getLocalManagedSystemElementIDs(ProductID id)
	throws CIMException
	{
		CIMObjectPath localCS = getComputerSystem();
		String localCSStr = null;
		// getComputerSystem returns a parsed path or throws, but the null check keeps a null path
		// searching all hosts instead of failing.
		if (localCS != null)
			localCSStr = localCS.toString();
		return getMSE(id, localCSStr);
	}

	/**
	 * Get the names of all computer systems known to the repository.
	 *
	 * @return Iterator of host name strings
	 * @exception Related Exception.
	 */
	public Iterator getHosts()
	throws CIMException
	{
		Vector out = new Vector();
		CIMRepository repos = getRepository();
		// Only the names of the enumerated paths are taken; each instance is fetched again to read
		// its Name property.
		Enumeration hosts = repos.enumInstances(CIMObjectPath.parse("Syb_ComputerSystem"),
						 true);
		while (hosts.hasMoreElements())
		{
			// A ComputerSystem with no Name property or a null value makes this throw a
			// NullPointerException, which is not wrapped.
			out.add(repos.getInstance((CIMObjectPath)hosts.nextElement(), false)
					  .getProperty("Name").getValue().toString());
		}
		return out.iterator();
	}

	/**
	 * Get a list of MSE ids for a host name.
	 *
	 * @param id			 Limit search to this product.
	 * @param hostName   Host name to search for.
	 * @return Iterator containing a collection of MSE id objects resident on this
	 *		 host
	 * @exception Related Exception.
	 */
	public Iterator getMSEsByHost(ProductID id, String hostName)
	throws CIMException
	{
		// Same path form as getComputerSystem, so a host name from getHosts finds the same
		// collections as the local lookup.
		CIMObjectPath cspath = CIMObjectPath.parse(
			"Syb_ComputerSystem.CreationClassName=Syb_ComputerSystem," +
						"Name=" + hostName);
		return getMSE(id, cspath.toString());
	}

	/**
	 * Builds one SWService per CIM_HostedService association on the host, filling in its software
	 * element and owning product when those associations exist.
	 */
	private Iterator getServiceByHostPath(CIMObjectPath host)
	throws CIMException
	{
		Iterator swValues = null;
		CIMUtil cimutil = new CIMUtil();
		Vector out = new Vector();
		try {
			Enumeration e = cimutil.enumAssociations("CIM_HostedService",
					  "Syb_ComputerSystem", host.toString(),
					  "Antecedent",
					  null,		  // no result role
					  null,
					  "Dependent");

			while (e.hasMoreElements())
			{
				CIMInstance svInst = (CIMInstance)e.nextElement();
				// Follow refs.
				svInst = cimutil.followReference(svInst, "Dependent");
				// Get properties.
				CIMProperty svcNameP = svInst.getProperty("Name");
				CIMProperty svcDescP = svInst.getProperty("Caption");
				CIMProperty svcAgentP = svInst.getProperty("Agent");
				CIMProperty svcClassNameP =
							  svInst.getProperty("CreationClassName");
				CIMProperty startModeP = svInst.getProperty("StartMode");
				CIMProperty sysNameP = svInst.getProperty("SystemName");

				// Missing properties default to empty strings, so every setter below gets a
				// non-null value.
				String sysName = "";
				String svcName = "";
				String svcDesc = "";
				String svcAgent = "";
				String svcClassName = "";
				String startMode = "";

				if (sysNameP != null)		
					sysName = sysNameP.getValue().toString();
				if (svcNameP != null)
					svcName = svcNameP.getValue().toString();
				if (svcDescP != null)
					svcDesc = svcDescP.getValue().toString();
				if (svcAgentP != null)
					svcAgent = svcAgentP.getValue().toString();
				if (svcClassNameP != null)
					svcClassName = svcClassNameP.getValue().toString();
				if (startModeP != null)
					startMode = startModeP.getValue().toString();

				SWService swService = new SWService();
				// Stays null when the service class has no software element association, and if
				// there are several, the last one wins.
				SWElement element = null;
				swService.setName(svcDesc);
				swService.setAgent(svcAgent);
                swService.setCIMClass(svcClassName);
				swService.setMSE(svcName);
				swService.setStartMode(startMode);
				swService.setSystemName(sysName);
				// lookup element
				Enumeration elements = cimutil.enumAssociations(
						"CIM_SoftwareElementServiceImplementation",
						svcClassName, null,
						"Dependent",
						"Syb_SoftwareElement", null,
						/* roleResultClass */
						"Antecedent");
				while (elements.hasMoreElements())
				{
					CIMInstance swElement = (CIMInstance)elements.nextElement();
					/* Follow refs. */
					swElement = cimutil.followReference(swElement, "Antecedent");
					// An association that no longer points to a live element is treated as an
					// error for the whole host, not skipped.
					if (swElement == null)
					{
						throw new CIMException("ElementNotAvailable",
								   new Object[] {svcClassName});
					}

					String elid = swElement.getProperty(
							"SoftwareElementID").getValue()
						.toString();

					String elname = swElement.getProperty("Name").getValue()
						.toString();
					// Version, operating system, build number and manufacturer are all required
					// here; a missing one throws and fails the whole call.
					Version elver = Version
						.fromString(swElement.getProperty("Version")
									.getValue().toString());

					String elOS = swElement.getProperty(
							"TargetOperatingSystem").getValue()
						.toString();

					String elBuildNo = swElement.getProperty("BuildNumber")
						.getValue().toString();

					String elManufacturer = swElement
						.getProperty("Manufacturer").getValue()
						.toString();

					element = new SWElement(elname,
								elver, elOS, elBuildNo,
								elManufacturer);
				}
				// Collections are matched by service class name, so every service of the same
				// class gets the same product, and the last match wins.
				swService.setElement(element);
				/* do lookup again to get collid */
				Enumeration collections = cimutil.enumAssociations("CIM_CollectedMSEs",
						"Syb_CollectionOfMSEs",
						null, "Collection",
						svcClassName, null, "Member");
				while (collections.hasMoreElements())
				{
					CIMInstance cie = (CIMInstance)collections.nextElement();

					cie = cimutil.followReference(cie, "Collection");
					if (cie != null)
					{
						String collid = cie.getProperty("CollectionID")
							.getValue().toString();

						SWProduct pid = cimutil.getProductByMSE(
									"Syb_CollectionOfMSEs.CollectionID=" +
									collid);
						/* add in product ref */
						swService.setProduct(pid);
					}
				}

				out.add(swService);
				// Flushed once per service, so the services processed before a failure have
				// already been written.
				_repos.flush();
			}
		}
		catch (Exception e)
		{
			LOG.error(e.getLocalizedMessage(), e);
			// Only the message survives the wrap; the original exception type and cause are kept
			// in the log alone.
			throw new CIMException(e.getMessage());
		}

		return out.iterator();
	}

	/**
	 * Private method that does the work for the getManagedSystemElementIDs,
	 * getLocalManagedSystemElementIDs and getMSEsByHost public methods.
	 */
	private Iterator getMSE(ProductID prodID,
					   String csPath)
	throws CIMException
	{

		CIMUtil cimutil = new CIMUtil();
		Vector out = new Vector();

		// A null csPath means all computer systems.
		LOG.debug("Look for Product:" + prodID + " on " + csPath);

		try
		{
			Enumeration e = cimutil.enumAssociations("CIM_CollectedMSEs",
									"Syb_ComputerSystem",
									csPath,
									"Member", /* resultClassName */
									"Syb_CollectionOfMSEs",
									null,/* roleResultClass */
									"Collection");

			while (e.hasMoreElements())
			{
				/* We have a collection, do we have the right product? */

				CIMInstance cie = (CIMInstance)e.nextElement();

				// The association instance holds a reference; it is followed to get the collection
				// itself before its feature is looked up.
				cie = cimutil.followReference(cie, "Collection");
				/* Got an object path to product, let's instance it */
				CIMInstance product = cimutil.firstAssociationInstance(
							"CIM_CollectedMSEs", "Syb_CollectionOfMSEs",
							cie.getName(),
							/* Role */
							"Collection",
							/* result class */
							"Syb_SoftwareFeature",
							/* assoc class */
							null,
							/* roleresultClass */
							"Member");

				// A collection with no Syb_SoftwareFeature member is skipped rather than treated
				// as an error.
				if (product != null)
				{
					String pn = product.getProperty("ProductName")
						.getValue().toString();

					String v = product.getProperty("Version")
						.getValue().toString();

					/* v is the string representation of the version,
					 * so just cmp it with the string form of prodID's version */
					CIMVersion vers = prodID.getVersion();

					LOG.debug("pn is:" + pn + ":prodname is:" + prodID.getName() + ":");
					LOG.debug("v is:" + v + ":version is:" + vers + ":");

					boolean found  = false;
					// The product name is compared without regard to case, but the version must
					// match the string exactly, so "1.0" does not match "1.00".
					if (pn.equalsIgnoreCase(prodID.getName()))
					{
						// A null version in the ProductID acts as a wildcard that matches every
						// version of the product.
						if (vers == null)
						{
							found = true;
						}
						else
						{
							if (v.equals(vers.toString()))
								found = true;
						}
					}

					if (found/* got it! */)
					{
						LOG.debug("Found cmse:" + cie.getName());
						// The collection path is recorded, not the product, so callers get
						// collection IDs they can pass to getSetting or getProduct.
						out.add(cie.getName());
					}
				}
			}
		}
		catch (Exception e)
		{
			LOG.error(e.getLocalizedMessage(), e);
			throw new CIMException(e.getMessage());

		}
		return out.iterator();
	}

	/**
	 * Get a collection of MSEs for a particular Computer System
	 *
	 * @param csPath
	 */
	public Iterator
		   getManagedSystemElementIDs(CIMObjectPath csPath)
	throws CIMException
	{
		Vector out = new Vector();
		CIMRepository repos = getRepository();
		CIMUtil cimutil = new CIMUtil();
		try {
			Enumeration e = cimutil.enumAssociations("CIM_CollectedMSEs",
									"Syb_ComputerSystem",
									csPath.toString(),
									"Member", /* resultClassName */
									"Syb_CollectionOfMSEs",
									null,/* roleResultClass */
									"Collection");


			while (e.hasMoreElements())
			{
				CIMInstance cie = (CIMInstance)e.nextElement();
				// The raw Collection reference value is returned without being followed, unlike
				// getMSE, which returns cie.getName().
				out.add(cie.getProperty("Collection").getValue().toString());
			}
		}
		catch (Exception e)
		{
			LOG.error("Thrown "+ e.getMessage(), e);
			throw new CIMException(e.getMessage());
		}

		return out.iterator();
	}

	/**
	 * Set settings for a particular MSE.
	 *
	 * @param mse		the mse for which to set properties.
	 * @param prop    property to set.
	 * @param value   value to set property to.
	 * @exception CIMException
	 * @exception CIMCollectionNotFoundException
	 * @exception CIMPropertyNotFoundException
	 */
	public void setSetting(String mse, String prop, String value)
	throws CIMException,
	CIMCollectionNotFoundException,
	CIMPropertyNotFoundException
	{
		// create key for cache
		String key = mse + prop;
		// This is called before the cache update, so an unknown mse throws
		// CIMCollectionNotFoundException and leaves the cache untouched.
		CIMSetting set = CIMSetting.getSetting(mse);
		// cache the values
		if (prop != null && value != null)
		{
			LOG.debug("Setting value of setting: "
					+ prop + " to " + value);
			// The cache is written before the repository. If setProperty then throws, the cache
			// keeps the new value. A name the setting ignores also stays cached, and getSetting
			// will return it.
			_settingsRepository.put(key, value);
		}
		// The case of prop does not matter here, but it does in the cache key, so "Port" and
		// "port" are cached apart.
		set.setProperty(prop, value);
	}

	/**
	 * Get CIMSettings for a particular MSE.
	 *
	 * @param mse		 the mse for which to get properties.
	 * @param prop		property for which to get the value.
	 * @return String containing the setting.
	 * @exception CIMException
	 * @exception CIMCollectionNotFoundException
	 */
	public String getSetting(String mse, String prop)
	throws CIMException, CIMCollectionNotFoundException
	{
		// create key for cache
		String key = mse + prop;
		// Only non-null values are cached, so a null setting is read from the repository again
		// every time.
		String value = (String)_settingsRepository.get(key);
		// If do not have setting, get it and cache it.
		if (value == null)
		{
			LOG.debug("Setting not in cache.");
			CIMSetting set = CIMSetting.getSetting(mse);
			// Throws CIMException when prop is not an instance property of the setting.
			value = set.getProperty(prop);
			if (value != null)
			{
				LOG.debug("Adding Setting to cache: "
						+ prop + " : " + value);
				_settingsRepository.put(key, value);
			}
		}
		else
		{
			LOG.debug("Found setting: " + prop + " for mse: " + mse + " in cache");
		}
		return value;
	}

	/**
	 * Get the settings for a particular collection
	 */
	protected Collection getSettings(String coll)
	throws CIMException, CIMCollectionNotFoundException
	{
		Vector out = new Vector();
		CIMRepository repos = getRepository();
		CIMUtil cimutil = new CIMUtil();
		try {
			Enumeration e = cimutil.enumAssociations("CIM_CollectionSetting",
									null,
									null,
									"Setting",
									"Syb_CollectionOfMSEs",
									coll,
									"Collection");
			while (e.hasMoreElements())
			{
				CIMInstance inst = (CIMInstance)e.nextElement();

				// A reference that cannot be followed can add a null entry, which CIMSetting would
				// then fail on.
				out.add(cimutil.followReference (inst, "Setting"));
			}
		}
		catch (Exception e)
		{
			LOG.error("Thrown " + e.getMessage(), e);
			throw new CIMException(e.getMessage());
		}
		return out;
	}

	/**
	 * Get the Product objects for a specific collection.
	 * @param coll  Name of the managed system element in which to find the software
	 * @return The product. This function assumes that there is only one
	 *			 product in the specified collection.
	 * @exception Related Exception.
	 */
	public ProductID getProduct(String coll)
	throws CIMException
	{
		CIMUtil cimutil = new CIMUtil();
		String instance = null;
		try {
			// Only the first feature is used; a collection holding several products reports one of
			// them.
			CIMInstance fInst = cimutil.firstAssociationInstance(
						"CIM_CollectedMSEs",	/* assoc class */
						"Syb_CollectionOfMSEs",/* object name */
						coll, /* name of software element */
						"Collection", /* role */
						"Syb_SoftwareFeature", /* result class */
						null, /* assoc class */
						"Member");/* roleResultClass */

			// A collection with no feature makes fInst null; the NullPointerException becomes a
			// CIMException with its message.
			String productName = fInst.getProperty("ProductName").getValue()
				.toString();
			String productVersion = fInst.getProperty("Version").getValue()
				.toString();
			// The version is parsed with Version.fromString here, while getMSE compares raw
			// strings.
			return new ProductID(productName,
						Version.fromString(productVersion));

		}
		catch (Exception e)
		{
			LOG.error("Thrown " + e.getMessage(),e);
			throw new CIMException(e.getMessage());
		}
	}

	/**
	 * Get the products of all Software Collections on the local host.
	 *
	 * @return An iterator containing the ProductID of each MSEID
	 *			 on the local host.
	 * @exception Related Exception.
	 */
	public Iterator getProducts()
	throws CIMException
	{
		Vector out = new Vector();
		Iterator msoids = this.getManagedSystemElementIDs(getComputerSystem());

		while (msoids.hasNext())
			out.add(this.getProduct(msoids.next().toString()));

		return out.iterator();
	}

	/**
	 * Get a list of all Product ids deployed on a host.
	 *
	 * @param hostname - the host name to search.
	 * @return Iterator containing a collection of SWProduct objects
	 *
	 * @see SWProduct
	 */
	public Iterator getProductsByHostName(String hostname)
	throws CIMException, Exception
	{
		CIMUtil
			cimutil = new CIMUtil();
		Vector out = new Vector();
		Iterator msoids = this.getManagedSystemElementIDs(
									cimutil.getHostPath(hostname));
		while (msoids.hasNext())
		{
			// The cast assumes the Collection reference values from getManagedSystemElementIDs are
			// Strings.
			out.add(cimutil.getProductByMSE((String)msoids.next()));
		}

		return out.iterator();
	}

	/**
	 * Get a list of all services hosted on a host.
	 *
	 * @param hostname - the host name to search.
	 * @return Iterator containing a collection of SWService objects
	 */
	public Iterator getServicesByHostName(String hostname)
	throws CIMException, Exception
	{
		CIMUtil cimutil = new CIMUtil();
		return getServiceByHostPath(cimutil.getHostPath(hostname));
	}

	/**
	 * Remove a Product and all of its features, elements, and MSEs from the
	 * local Object Manager. The elements are removed only
	 * if they are no longer referenced.
	 *
	 * @param msoid The MSE id of the product to remove.
	 * @exception Related Exception.
	 */
	public void removeProduct(String msoid)
	throws Exception
	{
		CIMUtil cimutil = new CIMUtil();
	   /* instantiate the product of interest */
		SWProduct prod = cimutil.getProductByMSE(msoid);
		/* walk over features */
		Iterator feats = prod.getFeatures();
		while (feats.hasNext())
		{
			SWFeature feat = (SWFeature)feats.next();
			// The feature is given its product before removal, because removeFeature needs that
			// reference.
			feat.setProduct(prod); // cache
			cimutil.removeFeature(feat);
			/* add back to element */
			Iterator els = feat.getElements();
			while (els.hasNext())
			{
				SWElement el = (SWElement)els.next();
				// The feature is attached to the element again after removal, so the reference
				// check sees it; the element is deleted only when nothing else uses it.
				el.addFeature(feat);
				cimutil.removeElementIfUnreferenced(el, el.getMSEs());
			}
		}
		/* remove the emptied collections */
		cimutil.removeEmptyCollectionOfMSEs(prod.getMSEs());
		_repos.flush();
	}

	/**
	 * Check if this mseid is a valid local MSE.
	 *
	 * @param mseid The mseid to check against the list of current deployments.
	 * @return boolean <CODE>true</CODE> - mseid is valid.
	 *			 <CODE>false</CODE> - Not a valid mseid.
	 */
	public boolean isValidMSE(String mseid)
	throws CIMException
	{
		Iterator localMSEIds = getManagedSystemElementIDs(getComputerSystem());

		boolean isValid = false;

		while (localMSEIds.hasNext())
		{
			// The match is exact and case-sensitive on the string form of the Collection
			// reference.
			if (localMSEIds.next().toString().equals(mseid))
			{
				isValid = true;
				break;
			}
		}
		return isValid;
	}

	private CIMRepository getRepository()
	{
		return _repos;
	}
	/**
	 * Get the named property for all collections.
	 *
	 * @param propname  Name of the property.
	 * @return Iterator containing a collection of string of values for the given property.
	 * @exception Related Exception.
	 */
	private Iterator getProductProperty(String propname)
	throws CIMException
	{
		return getProductProperty(null, propname);
	}

	public Iterator getProductProperty(ProductID prod, String propname)
	throws CIMException
	{
		CIMUtil cimutil = new CIMUtil();
		Iterator product_icoms = getManagedSystemElementIDs(prod);
		Vector out = new Vector();
		try {
			while (product_icoms.hasNext())
			{
				// A collection with no feature, or a feature without the property, makes this
				// throw, and the whole call fails.
				CIMInstance fi = cimutil.firstAssociationInstance(
						"CIM_CollectedMSEs", /* assoc class name */
						"Syb_CollectionOfMSEs",/* object name */
						product_icoms.next().toString(), /* name of software element */
						"Collection", /* role */
						"Syb_SoftwareFeature", /* result class */
						null, /* assoc class */
						"Member");/* roleResultClass */
					/* get required property */
				out.add(fi
						.getProperty(propname).getValue().toString());
			}
		}
		catch (Exception e)
		{
			LOG.error("Thrown " + e.getMessage(), e);
			throw new CIMException(e.getMessage());
		}
		return out.iterator();
	}

	/**
	 * Empty the setting cache.
	 */
	public static void clearSettingCache()
	{
		// Clears only the value cache; CIMSetting instances cached per mse keep their own copies
		// of the values.
		_settingsRepository.clear();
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
