package com.sybase.sis.resolvers;

import com.installshield.archive.ArchiveBuilderSupport;
import com.installshield.util.StringResolverException;
import com.installshield.util.StringResolverMethod;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceBuilderSupport;
import com.installshield.wizard.service.StringResolverMethodDef;
import com.sybase.management.WBEM.CIM.CIMVersion;
import com.sybase.sis.cim.CIMObjects;
import com.sybase.sis.cim.InstallTree;
import com.sybase.sis.cim.ProductID;
import com.sybase.sis.cim.SWInstallableBase;
import com.sybase.sis.cim.SWVersionCheck;
import com.sybase.sis.cim.Version;
import com.sybase.sis.wizardbean.SetSuiteWizard;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;

import org.apache.log4j.Category;

/**
 * CIM String resolver.
 * Arguments: &lt;item&gt; &lt;rule&gt; [...], where &lt;item&gt; is the name
 * of a CIM item and &lt;rule&gt; is one of VERSION, INSTALLED_VERSION,
 * MSE_PATH, ROOT_INSTALL_DIRECTORY, LOCAL_INSTALL_LOCATION, CHECK_VERSION or
 * SETTING. MSE_PATH and CHECK_VERSION take an optional version range; SETTING
 * takes the setting name, a flag to also search remote installs and an
 * optional version range. Without a version range the item is looked up in
 * the install tree (all the things we are going to install) and the
 * repository.
 */
public class CIMResolver extends StringResolverMethod {

	/** the logger object */
	private static final Category LOG = Category.getInstance(CIMResolver.class
			.getName());
	/**
	 * Rule codes.
	 */
	private static final int VER = 1;
	private static final int IVER = 2;
	private static final int MSEP = 3;
	private static final int ROOTDIR = 4;
	private static final int LOCALDIR = 5;
	private static final int CHECKVER = 6;
	private static final int STG = 7;
	public final static String VERSION = "VERSION";
	public final static String INSTALLED_VERSION = "INSTALLED_VERSION";
	public final static String MSE_PATH = "MSE_PATH";
	public final static String ROOT_INSTALL_DIRECTORY = "ROOT_INSTALL_DIRECTORY";
	public final static String LOCAL_INSTALL_LOCATION = "LOCAL_INSTALL_LOCATION";
	public final static String CHECK_VERSION = "CHECK_VERSION";
	public final static String SETTING = "SETTING";
	/**
	 * Maps each rule keyword to its code. An unknown keyword gets null here and invoke returns a
	 * blank result.
	 */
	private final static Hashtable KEYWORDS = new Hashtable();
	static {
		KEYWORDS.put(VERSION, new Integer(VER));
		KEYWORDS.put(INSTALLED_VERSION, new Integer(IVER));
		KEYWORDS.put(MSE_PATH, new Integer(MSEP));
		KEYWORDS.put(ROOT_INSTALL_DIRECTORY, new Integer(ROOTDIR));
		KEYWORDS.put(LOCAL_INSTALL_LOCATION, new Integer(LOCALDIR));
		KEYWORDS.put(CHECK_VERSION, new Integer(CHECKVER));
		KEYWORDS.put(SETTING, new Integer(STG));
	}

	/**
	 * Returns the name of the string resolver
	 * 
	 * @return The value of the string resolver
	 */
	public String getName() {
		return "CIM";
	}

	/**
	 * Throws if minVer cannot be parsed. maxVer may be null and then only the lower bound applies.
	 * Products are searched first, then features, then elements, so a product with the same name
	 * wins.
	 */
	private SWInstallableBase findSWIB(InstallTree iTree, String item,
			String minVer, String maxVer) throws Exception {
		Version pv = null;
		Version pv1 = null;
		pv = Version.fromString(minVer);
		if (maxVer != null)
			pv1 = Version.fromString(maxVer);
		SWInstallableBase ret = findItem(iTree.getProducts(), item, pv, pv1); // look
																				// for
																				// products
		if (ret == null)
			ret = findItem(iTree.getFeatures(), item, pv, pv1); // look for features

		if (ret == null) {
			ret = findItem(iTree.getElements(), item, pv, pv1); // finally, look
																// for elements
		}
		if (ret == null) {
			LOG.info("Unable to find CIM item in desired version range in current suite");
			return null;
		}
		return ret;
	}

	/**
	 * Returns a single blank " " for missing arguments, an unknown keyword or a failed versioned
	 * lookup. SETTING returns "" when nothing is found. Only a NullPointerException from the
	 * second switch is caught, so any other unchecked exception propagates.
	 */
	public String invoke(String args[]) {
		String thisItem = null;
		String thisSpec = null;
		String thisInput = " ";
		String rc = thisInput; // RC defaults to a blank string
		if (args.length < 2) {
			LOG.error("Missing parameters to resolver");
			return rc;
		}
		thisItem = args[0];
		thisSpec = args[1];
		Integer keyword = (Integer) KEYWORDS.get(thisSpec);
		if (keyword == null) {
			LOG.error("Invalid keyword " + thisSpec);
			return rc;
		}
		int key = keyword.intValue();
		InstallTree iTree = InstallTree.getTree();
		SWInstallableBase ib = null;

		String vtemp;
		// Only MSE_PATH and SETTING use a version range to pick the item. If no match is found, or
		// there is no range, the unversioned lookups below still run.
		switch (key) {
		case MSEP:
			// Arguments 2 and 3 give the lower and upper version bounds.
			if (args.length > 2) {
				vtemp = args[2];
				String vtemp2 = null;
				if (args.length > 3) {
					vtemp2 = args[3];
				}
				try {
					ib = findSWIB(iTree, thisItem, vtemp, vtemp2);
				} catch (Exception e) {
					LOG.error("Error locating CIM item: " + e);
					return rc;
				}
			}
			break;
		case STG:
			// SETTING arguments are item, rule, setting name, remote flag, lower bound and upper
			// bound. So the range starts at index 4.
			if (args.length > 4) {
				vtemp = args[4];
				String vtemp2 = null;
				if (args.length > 5)
					vtemp2 = args[5];

				try {
					ib = findSWIB(iTree, thisItem, vtemp, vtemp2);
				} catch (Exception e) {
					LOG.error("Error locating CIM item: " + e);
					return rc;
				}
			}
			break;
		}
		// Falls back to a lookup by name alone in the install tree.
		if (ib == null)
			ib = iTree.getProduct(thisItem);

		if (ib == null)
			ib = iTree.getFeature(thisItem);

		if (ib == null)
			ib = iTree.getElement(thisItem);

		if (ib == null)
			LOG.info("CIM Item not found in install tree (set of things currently being installed): "
					+ thisItem);
		try {
			CIMObjects obj = new CIMObjects(iTree.getRepository());
			switch (keyword.intValue()) {
			case VER:
				if (ib != null)
					rc = ib.getVersion().toString();
				break;
			case IVER:
				if (ib != null) {
					CIMVersion v = ib.getInstalledVersion();
					if (v != null)
						rc = v.toString();
					else
						rc = " ";
				}
				break;
			case MSEP: {
				String thisMSE = null;
				if (ib != null)
					thisMSE = ib.getMSEs();

				// The item is not being installed, or it has no MSE. The repository is searched by
				// ProductID instead, preferring a local instance over any other. v may be null.
				if (thisMSE == null) {

					try {

						Version v = null;
						if (ib != null)
							v = ib.getVersion();

						ProductID pid = new ProductID(thisItem, v);
						Iterator i = obj.getLocalManagedSystemElementIDs(pid);
						if (!i.hasNext()) {
							i = obj.getManagedSystemElementIDs(pid);
						}
						if (i.hasNext())
							thisMSE = (String) i.next();
					} catch (Exception e) {
						LOG.debug("Unable to find product " + thisItem, e);
					}
				}
				if (thisMSE == null)
					rc = " ";
				else
					rc = thisMSE;
				break;
			}
			case ROOTDIR:
				// Independent of the item; argument 0 is ignored.
				rc = SetSuiteWizard.getRootInstallDirectory();
				break;
			case LOCALDIR:
				try {
					Version v = null;
					if (ib != null)
						v = ib.getVersion();
					Iterator i = obj
							.getLocalManagedSystemElementIDs(new ProductID(
									thisItem, v));
					// With no local instance, rc stays the default " ".
					if (i.hasNext()) {
						String s = (String) i.next();
						rc = obj.getSetting(s, "Path");
					}
				} catch (Exception e) {
					LOG.info("Unable to find local install for " + thisItem, e);
					break;
				}
				break;
			case CHECKVER:
				Boolean exists = Boolean.FALSE;
				SWVersionCheck swvc = new SWVersionCheck();
				Properties p = new Properties();
				p.put("SoftwareElementName", thisItem);
				// Blank or whitespace-only bounds are left out, so "x CHECK_VERSION '' 2.0" checks
				// only an upper bound.
				if (args.length > 2 && args[2].trim().length() > 0)
					p.put("LowerSoftwareElementVersion", args[2]);
				if (args.length > 3 && args[3].trim().length() > 0)
					p.put("UpperSoftwareElementVersion", args[3]);
				try {
					swvc.setProperties(p);
					boolean check = swvc.checkRepository();
					exists = new Boolean(check);
				} catch (Exception e) {
					LOG.warn("Unable to check for installed version of "
							+ thisItem, e);
				}
				// Gives "false" both when nothing matches and when the check throws.
				rc = exists.toString();
				break;
			case STG:
				// Indexes 2 and 3 are read without a length check. Fewer than four arguments
				// throws ArrayIndexOutOfBoundsException, which is not caught here. Any flag text
				// other than "true", ignoring case, means false.
				boolean checkOther = Boolean.valueOf(args[3]).booleanValue();
				String thisSetting = args[2];
				String settingValue = null;
				String thisMSE = null;
				if (ib != null) {
					thisMSE = ib.getMSEs();
					if (thisMSE != null) {
						try {
							settingValue = obj.getSetting(thisMSE, thisSetting);
						} catch (Exception e) {
							LOG.error(
									"CIM Setting is not set as part of installer in suite. Will look at other products on the machine for setting info",
									e);
						}
					}
				}
				// Search order: the MSE of the item being installed, then the first local
				// instance, then, if checkOther is set, every other instance until one has the
				// setting.
				if (thisMSE == null || settingValue == null) {
					Iterator it = null;
					LOG.debug("Well, we aren't installing a product with setting: "
							+ thisSetting);
					try {

						Version v = null;
						if (ib != null)
							v = ib.getVersion();

						ProductID pid = new ProductID(thisItem, v);
						it = obj.getLocalManagedSystemElementIDs(pid);
						if (it.hasNext()) {
							LOG.debug("Found and instance of the product supposedly carrying the setting locally");
							String mseID = (String) it.next();
							try {
								settingValue = obj.getSetting(mseID,
										thisSetting);
							} catch (Exception e) {
								LOG.warn("Setting: "
										+ thisSetting
										+ " does not exist in locally installed product");
							}
							if (settingValue == null && checkOther) {
								LOG.debug("But it didn't contain the setting. So we will try looking remotely");
								it = obj.getManagedSystemElementIDs(pid);
							}
						} else if (checkOther) {
							LOG.debug("The product wasn't found locally, so we will try looking remotely");
							it = obj.getManagedSystemElementIDs(pid);
						}
						// If the local instance lacked the setting and checkOther is false, it is
						// already exhausted after one next(), so this loop does not run.
						if (settingValue == null && it.hasNext()) {
							while (it.hasNext() && settingValue == null) {
								LOG.debug("Looking remotely for setting: "
										+ thisSetting);
								String mseID = (String) it.next();
								try {
									settingValue = obj.getSetting(mseID,
											thisSetting);
								} catch (Exception e) {
									LOG.warn("Setting: "
											+ thisSetting
											+ " does not exist in product found remotely");
								}
							}
						}
						if (settingValue == null)
							LOG.error("Couldn't find a product installed that contains the setting: "
									+ thisSetting);
					} catch (Exception e) {
						LOG.debug("Unable to find product " + thisItem, e);
					}
				}
				if (settingValue == null)
					rc = "";
				else
					rc = settingValue;
				break;
			default:
				LOG.error("How did we get here? " + key);
				break;
			}
		} catch (NullPointerException ne) {
			LOG.warn("CIMResolver error for item " + thisItem, ne);
		}
		LOG.debug(thisSpec + " for " + thisItem + " translated to " + rc);
		return rc;
	}

	/**
	 * Used by archive builders to add the dependencies for this string resolver
	 * 
	 * @param builder
	 *            the archive builder
	 * @exception Exception
	 *                any setup exception
	 */
	public static void addCIMResolverSupport(
			WizardBuilderSupport builder)
			throws Exception {
		// Registers the resolver under its class name. The second argument is kept the same across
		// all resolvers here.
		builder.putStringResolverMethod(new StringResolverMethodDef(
				"com.sybase.sis.resolvers.CIMResolver",
				3));
		moreSupport(builder);
	}

	public static void addCIMResolverSupport(
			ServiceBuilderSupport builder)
			throws Exception {
		builder.putStringResolverMethod(new StringResolverMethodDef(
				"com.sybase.sis.resolvers.CIMResolver",
				3));
		moreSupport(builder);
	}

	/**
	 * Adds the classes invoke loads at run time to the archive. Without them, resolution fails at
	 * install time.
	 */
	private static void moreSupport(ArchiveBuilderSupport builder)
			throws Exception {
		// Need to put in the handler classes for CIM as well
		builder.putClass("com.sybase.sis.resolvers.CIMResolver");
		builder.putClass("com.sybase.sis.wizardbean.SetSuiteWizard");
		builder.putClass("com.sybase.sis.cim.CIMObjects");
		builder.putPackage("org.apache.log4j",true);
		InstallTree.addCIMSupport(builder);
	}

	/**
	 * Look for an item in the iterator
	 * 
	 * @param items
	 *            the installable items to search
	 * @param thisItem
	 *            the name of the item
	 * @param version
	 *            the lower version bound, or null
	 * @param ver2
	 *            the upper version bound, or null
	 * @return the first matching item, or null
	 * @throws Exception
	 */
	private SWInstallableBase findItem(Iterator items, String thisItem,
			Version version, Version ver2) throws Exception {
		SWInstallableBase rc = null;
		while (items.hasNext()) {
			SWInstallableBase ib = (SWInstallableBase) items.next();
			// Names are compared case-sensitively. The first match in range is returned, not the
			// highest version.
			if (ib.getName().equals(thisItem)) {
				if (versionOK(ver2, version, ib.getVersion())) {
					rc = ib;
					break;
				}
			}
		}
		return rc;
	}

	/**
	 * @param ver2
	 *            the upper version bound, or null
	 * @param version
	 *            the lower version bound, or null
	 * @param ver
	 *            the version to check
	 * @return whether the version passes both bound checks
	 */
	private boolean versionOK(Version ver2, Version version, Version ver) {
		// ver2 is checked as the upper bound and version as the lower; both bounds are inclusive.
		// For example, with a range of 1.0 to 2.0, the version 2.0 passes. The parameter order is
		// the reverse of findItem's call.
		if (ver2 != null && ver2.compareTo(ver) < 0)
			return false;
		if (version != null && version.compareTo(ver) > 0)
			return false;
		return true;

	}

	/**
	 * Wrapper method provided for backward compatibility purposes.
	 * 
	 * @param arg
	 *            arguments
	 * @return replacement string for the argument
	 * @exception StringResolverException
	 *                any exception thrown will be a StringResolverException
	 */
	public String invokeWithValidation(String arg[])
			throws StringResolverException {
		return invoke(arg);
	} // for backward compatibility
}
