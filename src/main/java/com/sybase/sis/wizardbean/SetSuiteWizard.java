/*
 * Holds process-wide static references to a suite installer wizard, stored by execute, and to a
 * product wizard, stored by setProductWizard, and answers install-directory and string-resolver
 * queries from them. When the suite wizard is set, queries go through the sub-wizard services of a
 * product reference; otherwise they use the product wizard's installLocation, and when neither is
 * set they return _installDir. getRefFromName(ProductID) fills a name-and-version to
 * product-reference cache once, from the suite wizard, so execute must run before it.
 */
package com.sybase.sis.wizardbean;

import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.StartupBean;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;
import com.sybase.sis.cim.ProductID;
import com.sybase.sis.install.InstallableProduct;
import com.sybase.sis.resolvers.CIMResolver;
import com.sybase.sis.resolvers.SettingResolver;

import java.util.Hashtable;

import org.apache.log4j.Category;

/**
 * Stores a static reference to the Suite Wizard.
 */
public class SetSuiteWizard extends StartupBean 
{
	public static final Category LOG = Category.getInstance(SetSuiteWizard.class.getName());
	/**
	 * Set by execute; when non-null, every lookup treats the run as a suite install.
	 */
	private static Wizard _wizard = null;
	/**
	 * Consulted only while _wizard is null.
	 */
	private static Wizard _productWizard= null;

	/**
	 * Built on the first getRefFromName(ProductID) call and never rebuilt, so references that fail
	 * then stay unmapped. Keys are ProductID, values are product reference bean ids.
	 */
	private static Hashtable _prodNameProdRef = null;

	//For unit testing purposes
	public static String _installDir = "/tmp/testinstall";
	
	public void execute(Wizard wiz)
	{
		_wizard = wiz;	
	}

	public void build(WizardBuilderSupport wbs)
	{
		
		try
		{
			// If putPackage throws, the resolver support calls below are skipped and the failure
			// is only logged.
			wbs.putPackage( "com.sybase.sis.install");
		    CIMResolver.addCIMResolverSupport( wbs );
		    SettingResolver.addSettingResolverSupport( wbs );
		}
		catch (Exception ex)
		{
			LOG.error( "Build problems", ex);
		}
	}
	
	/**
	 * Always returns null.
	 */
	public static Object getProductBeanProperty( String prodRef, String beanId, String propertyName)
	{
		return null;
	}

	/**
	 * @return the rootInstallDirectory, whether this is a Suite Product install, or a product install
	 * 		running under the Suite installer.
	 */
	public static String getRootInstallDirectory()
	{
		// Precedence is suite wizard, then product wizard, then the test directory.
		if (_wizard == null)
		{
			if (_productWizard == null)
				return _installDir;
			else
			{
				WizardServices wizardServices = _productWizard.getServices();
				return wizardServices.resolveString("$P(installLocation)");
			}
		}
		else
		{
			WizardServices wizardServices = _wizard.getServices();
			LOG.debug("RootDirectory:"+wizardServices.resolveString("$P(installLocation)") );
			return wizardServices.resolveString("$P(installLocation)").toString();
		}
	}

	public static String getProductInstallDirectory (ProductID product)
	{
		String name = product.getName();
		String version = product.getVersion().toString();
		
		// Without a suite wizard the product argument is ignored and the product wizard's own
		// location is returned.
		if (_wizard == null)
		{
			// UNITTEST STUFF
			if (_productWizard == null) {
				LOG.debug("running in UNITTEST mode...");
				return _installDir;
			}
			WizardServices wizardServices = _productWizard.getServices();
			return wizardServices.resolveString("$P(installLocation)").toString();
		}

		// The lookup matches both name and version, so the same product with another version
		// yields null here.
		String ref = getRefFromName( product);
		if (ref == null)
		{
			LOG.error("Unrecognized product "+name);
			// An unknown product gives an empty string, not null.
			return "";
		}
		WizardServices wizardServices = _wizard.getServices();
		LOG.debug("Looking for install directory of product "+name+" "+version + " via ProductRef " + ref);
		return PropertyInspector.getSubWizardServices( ref, wizardServices).resolveString("$P(installLocation)").toString();
	}

	public static String resolveProductStringResolver( String productRef, String stringResolver) {
		// Returns an empty string when no suite wizard has been stored.
		if (_wizard == null) {
			// UNITTEST STUFF
			LOG.debug("running in UNITTEST mode...");
			return "";
		}
		WizardServices wizardServices = _wizard.getServices();
		String retVal = PropertyInspector.getSubWizardServices( productRef, wizardServices).resolveString(stringResolver);
		// If resolveString returns its input unchanged, the resolver is taken as unresolved; the
		// unresolved text is still returned.
		if (retVal.equals(stringResolver)) {
			LOG.warn(stringResolver+" went unresolved.");
		}
		return retVal;
	}
	
	/**
	 * Set the install directory for unit testing purposes
	 */
	public static void setInstallDir( String installDir)
	{
		_installDir = installDir;
	}

	/**
	 * @return a String containing the product ref for the specified name.
	 */
	public static String getRefFromName( String name)
	{
		try
		{
			// A ProductID with an empty version matches the entry of that name whatever its version.
			return getRefFromName( new ProductID(name, ""));
		}
		catch ( Exception ex)
		{
			LOG.error("Error trying to form ProductID with a empty version", ex);
			return null;
		}
	}
	
	public static String getRefFromName( ProductID product)
	{
		// Reading the references calls _wizard.getServices(), so this branch needs execute to have
		// stored the suite wizard first.
		if ( _prodNameProdRef == null)
		{
			_prodNameProdRef = new Hashtable();
			String[] prodRefs = PropertyInspector.getAllProductReferenceBeanIds( _wizard.getServices());
			for (int i = 0; i < prodRefs.length; i++)
			{
				try
				{
					WizardServices ws = PropertyInspector.getSubWizardServices( prodRefs[i], _wizard.getServices());
					
					// A null result means the reference's installer could not be loaded; the
					// reference is left out of the cache.
					if ( ws == null) 
					{
						LOG.info("Product Reference: "+prodRefs[i]+" points to a nonexistent product installer at "
							+PropertyInspector.inspectProperty( prodRefs[i], "installer", "P", _wizard.getServices())+
							". It is most likely that the installer for this reference just isn't in the classpath.");
					}
					else
					{
						ProductService prodServe = (ProductService) ws.getService("productService");
						// The product name is taken from the tree root of that installer's
						// product.xml.
						String prodName = prodServe.getProductTreeRoot("/product.xml");
						String version = null;
						try {
							version = InstallableProduct.calculateVersionString(prodName, prodServe);
						}
						catch (InstallableProduct.ProductVersionException pve) {
							LOG.error("Cannot find product because of an error determining version information");
							// Skips only this reference; the loop goes on to the next one.
							continue;
						}
						LOG.debug("Mapping product name " + prodName + " to Suite ProductRef " + prodRefs[i]);
						try
						{
							// Hashtable.put replaces an existing entry, so if two references share
							// a name and version, the later one wins.
							_prodNameProdRef.put( new ProductID(prodName, version), prodRefs[i]); 
						}
						catch (Exception ex)
						{
							LOG.error("Could not map ProductID object to a product reference", ex);
						}
					}
				}                                                                                                                         
				catch ( ServiceException ex)
				{
					LOG.warn("Error finding product name for ref "+prodRefs[i], ex);
				}
			}
		}
		// Returns null when the product was not mapped.
		return (String) _prodNameProdRef.get( product);
	}

	/**
	 * Sets a product wizard
	 */
	public static void setProductWizard(Wizard wiz)
	{
		_productWizard = wiz;
	}
	
	/**
	 * @return a reference to the suite installer wizard.
	 */
	public static Wizard getSuiteWizard()
	{
		return _wizard;
	}
}
