/*
 * Keeps the install records of a CIM repository: hosts, products, features, elements, checks and
 * services, plus the association instances that link them. The lookup-or-create methods build key
 * property vectors with makeProps and probe the repository. They treat a CIMException with ID
 * CIM_ERR_NOT_FOUND as absence, then create the instance and its links through createInstance and
 * createAssociation. The removal methods find links with enumAssociations and delete them before
 * the instances they point at. A static cache, shared by all instances, holds enumAssociations
 * results and is cleared by every create and delete made here. Host state is filled by
 * getHostPath(), which the methods that link to the host depend on: the static host name, the host
 * object path and its string form.
 */
package com.sybase.sis.cim;

import com.sybase.management.WBEM.CIM.CIMDataType;
import com.sybase.management.WBEM.CIM.CIMException;
import com.sybase.management.WBEM.CIM.CIMInstance;
import com.sybase.management.WBEM.CIM.CIMObjectPath;
import com.sybase.management.WBEM.CIM.CIMProperty;
import com.sybase.management.WBEM.CIM.CIMValue;
import com.sybase.management.WBEM.repository.CIMRepository;

import java.io.File;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Properties;
import java.util.TreeSet;
import java.util.Vector;

import org.apache.log4j.Category;

/** Utility to perform operations on a CIM repository as used by the Sybase Install Service.
 */
public class CIMUtil {
    /**
     * Log4j category for this class. Repository errors other than CIM_ERR_NOT_FOUND are logged
     * here at error level before they are rethrown.
     */
    public static final Category LOG = Category.getInstance(CIMUtil.class.getName());
    /**
     * Static, so cached enumAssociations results are shared by every CIMUtil instance in the
     * process. Keys are the concatenated query arguments and values are Vectors of association
     * instances. Every create or delete made through this class empties the whole table, and
     * clearAssociationCache empties it from outside.
     */
    private static Hashtable _enumCache = new Hashtable();

    /**
     * Repository taken from the install tree at construction; every read, create and delete in
     * this class goes to it.
     */
    private CIMRepository _repos = null;
    private InstallTree _it = null;
    // host name is computed and cached lazily
    private static String _hostName = null;
    /**
     * String form of _hostCOP, set only by getHostPath(). The methods that link to the host read
     * it as it stands, so it is null until getHostPath() or lookupOrCreateHost() has run on this
     * instance. These are createCollectionOfMSEs, lookupOrCreateElement, lookupOrCreateService and
     * removeService.
     */
    private String _hostComputerSystemPath = null;
    private CIMObjectPath _hostCOP = null;
    /**
     * Rebuilt by getHostPath(String) with the same keys as the host path; lookupOrCreateHost
     * creates it when the host is missing. findProductMSEs also calls getHostPath(String), which
     * replaces this instance with one for the product's host.
     */
    private CIMInstance _hostInstance = null;
    /**
     * Each SWElement built by getProductByMSE is appended here; the vector grows with each call
     * and is not cleared in this class.
     */
    private Vector _enumeratedElements = new Vector();
    /**
     * The string type is used for every string property and key built in this class.
     */
    private static final CIMDataType STRING_DT = new CIMDataType(CIMDataType.STRING);

    public CIMUtil() {
        this(InstallTree.getTree());
    }

    /**
     * Stores the tree and takes its repository once, here; the no-argument constructor passes
     * InstallTree.getTree().
     */
    public CIMUtil(InstallTree it) {
        _it = it;
        _repos = _it.getRepository();
    }

    /**
     * Returns the path of this host's Syb_ComputerSystem and creates the instance from
     * _hostInstance when the lookup reports CIM_ERR_NOT_FOUND. Any other CIMException is logged
     * and rethrown. Either way the result is _hostCOP, so the call also sets the host fields that
     * later associations use.
     */
    protected CIMObjectPath lookupOrCreateHost()
      throws Exception
    {
        // Rebuilds _hostCOP and _hostInstance and sets _hostComputerSystemPath before the lookup,
        // so these fields hold values even when the host already exists.
        getHostPath();
        try {
            _repos.getInstance(_hostCOP, true);
            return _hostCOP;
        } catch (CIMException e) {
            if (e.getID().equals("CIM_ERR_NOT_FOUND")) {
                createInstance(_hostCOP, _hostInstance);
                return _hostCOP;
            } else {
                LOG.error(e.toString());
                throw e;
            }
        }
    }

    /**
     * Builds the Syb_ComputerSystem keys and returns a path from them. It also stores a matching
     * instance in _hostInstance as a side effect, but it does not set _hostCOP. Example: for hostA
     * the keys are Name=hostA and CreationClassName=Syb_ComputerSystem.
     */
    protected CIMObjectPath getHostPath(String hostName)
    {
        Vector keys = makeProps(new String[][]
            {
                {"Name",                    hostName},
                {"CreationClassName",       "Syb_ComputerSystem"}
            });
        _hostInstance = new CIMInstance("Syb_ComputerSystem", keys);
        return new CIMObjectPath("Syb_ComputerSystem", keys);
    }

    private CIMObjectPath getHostPath() throws Exception
    {
        // The name is fetched lazily. Once set, the static _hostName is reused by every instance,
        // and setHostName can supply it beforehand.
        if ((_hostCOP == null) && (_hostName == null)) {
            _hostName = getHostName();
        }
        // Recomputed on each call from the current _hostName, so a name changed through
        // setHostName takes effect on the next call.
        _hostCOP = getHostPath(_hostName);
        _hostComputerSystemPath = _hostCOP.toString();
        
        return _hostCOP;
    }

    /**
     * Makes sure a Syb_Product with this name, vendor and version exists, then stores its path on
     * the product. It gives the product a new collection if the product has no collection ID yet.
     * A CIMException other than CIM_ERR_NOT_FOUND is logged and rethrown before anything is
     * created.
     */
    protected void lookupOrCreateProduct(SWProduct product) throws Exception
    {
        // IdentifyingNumber is the same constant for every product, so products differ only by
        // Name, Vendor and Version. The same four keys serve for both the path and the new
        // instance.
        Vector keys = makeProps(new String[][]
            {
                {"Name"             , product.getName()},
                {"Vendor",            product.getVendor()},
                {"Version",           product.getVersion().toString()},
                {"IdentifyingNumber", "unused"} // mandatory
            });

        CIMInstance cop = new CIMInstance("Syb_Product", keys);
        CIMObjectPath path = new CIMObjectPath("Syb_Product", keys);
        CIMInstance inst = null;
        try {
            inst = _repos.getInstance(path, true);
        } catch (CIMException e) {
            if (!e.getID().equals("CIM_ERR_NOT_FOUND")) {
                LOG.error(e.toString());
                throw e;
            }
        }

        // inst stays null only after CIM_ERR_NOT_FOUND, because any other error was rethrown
        // above.
        if (inst == null) {
            createInstance(path, cop);
        }
        // The path is recorded on the product whether the product was found or created.
        product.setObjectPath(path.toString());
        // createCollectionOfMSEs also creates the product's settings and links the collection to
        // the host through _hostComputerSystemPath, so it runs only for a product without a
        // collection ID.
        if (product.getMSEs() == null) {
            createCollectionOfMSEs(product);
        }
    }

    /**
     * Ensures the feature's Syb_SoftwareFeature exists and is a member of the feature's
     * collection, and returns its path. A newly created feature is also linked to its product
     * through CIM_ProductSoftwareFeatures; an existing feature is not relinked.
     */
    protected CIMObjectPath lookupOrCreateFeature(SWFeature feature)
      throws Exception
    {
        SWInstallableBase prod = feature.getProduct();
        // findFeature runs first because it stores an object path on the feature when the feature
        // had none or its path was not found. The parse on the next line depends on that path.
        CIMInstance cop = findFeature(feature);
        CIMObjectPath path = CIMObjectPath.parse(feature.getObjectPath());
        boolean create = false;

        // The same path is looked up a second time because findFeature may have returned an
        // instance that exists only in memory. Only CIM_ERR_NOT_FOUND here marks it for creation.
        try {
            _repos.getInstance(path, false);
        } catch (CIMException e) {
            if (e.getID().equals("CIM_ERR_NOT_FOUND")) {
                create = true;
            } else {
                LOG.error("Error looking up feature", e);
                throw e;
            }
        }

        // The product path for the Component link is read from the product object, so the product
        // must already carry its object path.
        if (create) {
            createInstance(path, cop);
            createAssociation("CIM_ProductSoftwareFeatures",
                              "Syb_Product", prod.getObjectPath(), "Product",
                              "Syb_SoftwareFeature", feature.getObjectPath(), "Component");
        }

        // With checkPath true, only a CollectedMSEs link for this exact feature path counts. A
        // same-named feature at another version in the collection therefore does not stop the new
        // link.
        if (featureIsInstalled(feature, true)) {
            return path;
        }

        // Reached only when this exact path is not yet collected, so calling this method twice
        // does not duplicate the membership link.
        createAssociation("CIM_CollectedMSEs",
                          "Syb_CollectionOfMSEs", feature.getMSEs(), "Collection",
                          "Syb_SoftwareFeature", feature.getObjectPath(), "Member");

        // is there a better way to determine and set installed version than calling findInstalled()?
        feature.findInstalled();

        return path;
    }

    /**
     * Deletes the CollectedMSEs link of the feature's currently installed version.
     *
     * @param feature the SWFeature to be updated
     */
    protected void updateFeature(SWFeature feature)
      throws Exception
    {
        LOG.debug("Updating feature " + feature.getName() +
                  " from version " + feature.getInstalledVersion() +
                  " to " + feature.getVersion());
        SWProduct prod = feature.getProduct();
        // The path is built from the installed version, not the target version, so it names the
        // old feature instance. Example: an update from 1.0 to 2.0 removes the links of the
        // feature whose Version key is 1.0 and leaves the 2.0 feature alone.
        Vector v = makeProps(new String[][] {
                                {"Name"             , feature.getName()},
                                {"ProductName"      , prod.getName()},
                                {"Vendor"           , prod.getVendor()},
                                {"Version"          , feature.getInstalledVersion().toString()},
                                {"IdentifyingNumber", "unused"}
                             });  // mandatory
        CIMObjectPath path = new CIMObjectPath("Syb_SoftwareFeature", v);
        // Only the CollectedMSEs links between that old feature and the feature's collection are
        // deleted. The old Syb_SoftwareFeature instance and its product and element links are not
        // touched here.
        deleteInstances(enumAssociations("CIM_CollectedMSEs", "Syb_SoftwareFeature", path.toString(), "Member",
                                         "Syb_CollectionOfMSEs", feature.getMSEs(), "Collection"));
    }

    /* Looks the feature up by its object path. If it has no path or the path is
       not found, the path is built from the feature's name, product and version,
       stored on the feature, and looked up instead. If not found, a new instance with those keys
       is returned for the caller to create. */

    protected CIMInstance findFeature(SWFeature feature) throws Exception
    {
        CIMInstance cop = null;
        String instPath = feature.getObjectPath();
        if (instPath != null) {
            try {
                cop = getInstance(instPath, false);
            } catch (CIMException e) {
                if (e.getID().equals("CIM_ERR_NOT_FOUND")) {
                    cop = null;
                } else {
                    LOG.error ("Error looking up feature", e);
                    throw e;
                }
            }
        }
        // Reached when the feature had no path or its stored path was not found. The keys come
        // from the feature's own version and from its product's name and vendor.
        if (cop == null) {
            SWProduct prod = feature.getProduct();
            Vector v = makeProps(new String[][] {
                                    {"Name"             , feature.getName()},
                                    {"ProductName"      , prod.getName()},
                                    {"Vendor"           , prod.getVendor()},
                                    {"Version"          , feature.getVersion().toString()},
                                    {"IdentifyingNumber", "unused"}
                                 }); // mandatory
            cop = new CIMInstance("Syb_SoftwareFeature", v);

            CIMObjectPath path = new CIMObjectPath("Syb_SoftwareFeature", v);

            // The path is stored before the lookup, so a feature that is not found still leaves
            // with the path under which lookupOrCreateFeature will create it.
            feature.setObjectPath(path.toString());
            try {
                // On CIM_ERR_NOT_FOUND a new instance with the same keys takes its place; that
                // instance exists only in memory until the caller creates it.
                cop = _repos.getInstance(path, false);
            } catch (CIMException e) {
                if (e.getID().equals("CIM_ERR_NOT_FOUND")) {
                    cop = new CIMInstance("Syb_SoftwareFeature", v);
                } else {
                    LOG.error("Error looking up feature", e);
                    throw e;
                }
            }
        }

        return cop;
    }

    /**
     * Finds the installed Syb_SoftwareElement for the element, records its installed version on
     * the element, and returns null when none is found. With no object path it searches the
     * element's collection by name; with a path it fetches that path directly. A CIMException
     * other than CIM_ERR_NOT_FOUND is logged and rethrown.
     */
    protected CIMInstance findElement(SWElement element)  throws Exception
    {
        String elemPath = element.getObjectPath();
        if (elemPath == null) {
            String mseID = element.getMSEs();
            if (mseID == null) {
                LOG.debug("Element " + element.getName() + " is not installed.");
                return null;
            }
            // The Member path is null, so every Syb_SoftwareElement member of the collection is
            // listed; the loop below picks one by name.
            Enumeration assocs =
                  enumAssociations("CIM_CollectedMSEs", "Syb_SoftwareElement", null, "Member",
                                   "Syb_CollectionOfMSEs", mseID, "Collection");

            CIMInstance inst;
            while (assocs.hasMoreElements()) {
                CIMInstance assoc = (CIMInstance)assocs.nextElement();
                inst = followReference(assoc, "Member");
                // The first member whose Name matches is used whatever its version, so a later
                // member with the same name is never examined.
                if (inst.getProperty("Name").getValue().toString().equals(element.getName())) {
                    LOG.debug("Found installed instance of " + element.getName() +
                              " as " + inst.getName());
                    Version version = Version.fromString(inst.getProperty("Version")
                                                             .getValue()
                                                             .toString());
                    element.setInstalledVersion(version);
                    // The object path is adopted only when the versions are equal. Example: with
                    // 1.0 installed and 2.0 wanted, the installed version is set to 1.0, the path
                    // stays null and the 1.0 instance is still returned. lookupOrCreateElement
                    // then sees the null path and creates a 2.0 element.
                    if (version.compareTo(element.getVersion()) == 0) {
                        element.setObjectPath(inst.getName());
                    }

                    return inst;
                }
            }
            LOG.debug("Element " + element.getName() + " was not installed.");
            return null;

        } else {
            // Unlike the search branch, a known path is kept even when its Version differs from
            // the element's version; only the installed version is refreshed.
            try {
                CIMInstance inst = getInstance(elemPath, false);
                LOG.debug("Found installed instance of " + element.getName() + " as " +
                          inst.getName());

                element.setInstalledVersion(Version.fromString(inst.getProperty("Version").getValue().toString()));
                return inst;
            } catch (CIMException e) {
                if (e.getID().equals("CIM_ERR_NOT_FOUND")) {
                    return null;
                } else {
                    LOG.error ("Error looking up element", e);
                    throw e;
                }
            }
        }
    }

    /**
     * Moves an installed element to the element's new object path.
     *
     * The steps taken here are:
     * <ol>
     * <li>remove the CollectedMSEs link to the old element</li>
     * <li>for each CIM_SoftwareFeatureSoftwareElements link to the old element, link the feature
     *     to the new element unless already linked, then remove the old link</li>
     * <li>WHERE Syb_CheckDependency.Antecedent = oldElement, point the association to the new element</li>
     * <li>WHERE CIM_SoftwareElementServiceImplementation.Antecedent = oldElement, point the association
     *     to the new element</li>
     * <li>remove the old element together with its remaining associations, checks and services</li>
     * </ol>
     *
     * @param element The element to be updated.
     */
    protected void updateElement(SWElement element) throws Exception
    {
        LOG.debug("Updating element " + element.getName() + " from version " +
                  element.getInstalledVersion() + " to " + element.getVersion());
        String oldElementPath = null;
        // The old element is found by name among the collection's members. Its membership link is
        // deleted as soon as it matches, and the search stops at that first match.
        Enumeration assocs = enumAssociations("CIM_CollectedMSEs", "Syb_SoftwareElement", null, "Member",
                                              "Syb_CollectionOfMSEs", element.getMSEs(),
                                              "Collection");
        CIMInstance member = null;
        while (assocs.hasMoreElements()) {
            CIMInstance assoc = (CIMInstance)assocs.nextElement();
            CIMInstance candidate = followReference(assoc, "Member");
            if (candidate.getProperty("Name").getValue().toString().equals(element.getName())) {
                member = candidate;
                deleteInstance(assoc.getName());
                break;
            }
        }

        // If no member matched, member is null and there is no old element to move.
        if (member == null) {
            LOG.debug("No installed instance of " + element.getName() + " to update.");
            return;
        }
        // From here on the old element is known only by this path, and element.getObjectPath()
        // stands for the new element in every link made below.
        oldElementPath = member.getName();
        assocs = enumAssociations("CIM_SoftwareFeatureSoftwareElements", "Syb_SoftwareElement",
                                  oldElementPath, "PartComponent", "Syb_SoftwareFeature", null,
                                  "GroupComponent");
        while (assocs.hasMoreElements()) {
            CIMInstance assoc = (CIMInstance)assocs.nextElement();
            CIMInstance feature = followReference(assoc, "GroupComponent");
            String newName = feature.getProperty("Name").getValue().toString();
            LOG.debug("migrating SFSE links to feature " + newName);
            boolean addAssoc = true;

            // This query runs again on every pass. createAssociation clears the cache, so a link
            // made in an earlier pass is seen here. Example: two old links to features named Core
            // give one new link to Core, not two.
            Enumeration existFeatures = enumAssociations("CIM_SoftwareFeatureSoftwareElements",
                                                         "Syb_SoftwareElement",
                                                         element.getObjectPath(), "PartComponent",
                                                         "Syb_SoftwareFeature", null, "GroupComponent");
            while (existFeatures.hasMoreElements()) {
                CIMInstance instance = (CIMInstance)existFeatures.nextElement();
                CIMInstance existFeature = followReference(instance, "GroupComponent");
                String existName = existFeature.getProperty("Name").getValue().toString();
                if (existName.equals(newName)) {
                    LOG.debug("This feature already has a link to " + existName);
                    addAssoc = false;
                    break;
                }
            }

            if (addAssoc) {
                createAssociation("CIM_SoftwareFeatureSoftwareElements",
                                  "Syb_SoftwareFeature", feature.getName(), "GroupComponent",
                                  "Syb_SoftwareElement", element.getObjectPath(), "PartComponent");
            }
            // The old link is deleted whether or not a new one was added. The outer loop walks a
            // snapshot Vector, so clearing the cache does not disturb it.
            deleteInstance(assoc.getName());
        }

        // Each element that depended on the old element is made to depend on the new one, and the
        // Dependent path is copied from the old association.
        assocs = enumAssociations("Syb_CheckDependency", "Syb_SoftwareElement", oldElementPath, "Antecedent",
                                  "Syb_SoftwareElement", null, "Dependent");
        while (assocs.hasMoreElements()) {
            CIMInstance assoc = (CIMInstance)assocs.nextElement();
            createAssociation("Syb_CheckDependency", "Syb_SoftwareElement",
                              assoc.getProperty("Dependent").getValue().toString(), "Dependent",
                              "Syb_SoftwareElement", element.getObjectPath(), "Antecedent");
            deleteInstance(assoc.getName());
        }

        // The service side has no class filter, so services of any class are matched.
        // classFromPath recovers each service's class from the text of its path for the new link.
        assocs = enumAssociations("CIM_SoftwareElementServiceImplementation", "Syb_SoftwareElement",
                                  oldElementPath, "Antecedent", null, null, "Dependent");
        while (assocs.hasMoreElements()) {
            CIMInstance assoc = (CIMInstance)assocs.nextElement();
            String oldService = assoc.getProperty("Dependent").getValue().toString();

            createAssociation("CIM_SoftwareElementServiceImplementation",
                              classFromPath(oldService), oldService, "Dependent",      // need to get class
                              "Syb_SoftwareElement", element.getObjectPath(), "Antecedent");
            deleteInstance(assoc.getName());
        }
        // removeElement deletes whatever still refers to the old path, including its checks and
        // the dependencies in which it is the dependent, and then deletes the old element.
        removeElement(oldElementPath, element.getMSEs());
    }

    /**
     * Returns the installed items that depend on the element.
     *
     * @param element the element in question
     * @param mses the MSEs for the element
     * @return SWFeatures of the same product and SWProducts of other products depending on the element.
     */
    protected Collection getElementDependencies(SWElement element, String mses)
      throws Exception
    {
        // Walks the Syb_CheckDependency links that have the element's installed instance as
        // antecedent. For each dependent element it reads product data from the dependent's first
        // feature, and host and install path from its collection. Dependents in the collection
        // named by mses add their features directly. Dependents elsewhere add an
        // InstalledSWProduct that holds those features. The set is empty when the element is not
        // installed.
        HashSet results = new HashSet();
        // findElement also records the installed version on the element and may set its object
        // path.
        CIMInstance elemInst = findElement(element);

        if (elemInst != null) {
            Enumeration assocs =
                  enumAssociations("Syb_CheckDependency", "Syb_SoftwareElement",
                                   elemInst.getName(), "Antecedent",
                                   "Syb_SoftwareElement", null, "Dependent");
            while (assocs.hasMoreElements()) {
                String depPath = ((CIMInstance)assocs.nextElement()).getProperty("Dependent")
                                                                    .getValue().toString();

                LOG.debug("Check dependency to " + element.getName() + " from " + depPath);

                boolean sameProd = true;

                // Look for the collection from the dependent association instance.
                String collMSEs = firstAssociationPath("CIM_CollectedMSEs", "Syb_SoftwareElement", depPath, "Member",
                                                       "Syb_CollectionOfMSEs", null, "Collection");
                // Look for CIM_SoftwareFeatureSoftwareElements(PartComponent, Syb_SoftwareElement)
                CIMInstance featInst = firstAssociationInstance("CIM_SoftwareFeatureSoftwareElements", "Syb_SoftwareElement", depPath, "PartComponent",
                                                                "Syb_SoftwareFeature", null, "GroupComponent");
                // Product name, version and vendor come from the first feature linked to the
                // dependent element; the Syb_SoftwareFeature keys built by findFeature carry these
                // values.
                String productName = featInst.getProperty("ProductName").getValue().toString();
                String version = featInst.getProperty("Version").getValue().toString();
                String vendor  = featInst.getProperty("Vendor").getValue().toString();

                // Reads Name from the first Syb_ComputerSystem member of the dependent's
                // collection, which is the host link that createCollectionOfMSEs makes.
                String host = firstAssociationInstanceProperty("Name", "CIM_CollectedMSEs",
                                                               "Syb_CollectionOfMSEs", collMSEs, "Collection",
                                                               "Syb_ComputerSystem", null, "Member");

                String instDir = firstAssociationInstanceProperty("Path", "CIM_CollectionSetting",
                                                                  "Syb_CollectionOfMSEs", collMSEs, "Collection",
                                                                  "Syb_InstallSetting", null, "Setting");
                // getAbsolutePath resolves a relative setting Path against the working directory
                // of the process.
                File f = new File(instDir);

                SWProduct prod = new InstalledSWProduct(productName,
                                                        Version.fromString(version),
                                                        vendor,
                                                        f.getAbsolutePath());
                prod.setHost(host);
                // The same-product test compares the collection paths as plain strings, so mses
                // must be in the same text form that the repository stores.
                if (!collMSEs.equals(mses)) {
                    sameProd = false;
                }
                // This may be on a different product if it's a shared library or some other
                // cross-product dependency.  In that case, return a SWProduct instead of a feature
                // and let the caller create the feature.
                Enumeration features = enumAssociations("CIM_SoftwareFeatureSoftwareElements", "Syb_SoftwareElement", depPath, "PartComponent",
                                                        "Syb_SoftwareFeature", null, "GroupComponent");
                // Every feature that holds the dependent element is added, not only the first one
                // read above.
                while (features.hasMoreElements()) {
                    String featurePath = ((CIMInstance)features.nextElement()).getProperty("GroupComponent").getValue().toString();
                    CIMInstance instance = getInstance(featurePath, false);
                    String featName = instance.getProperty("Name").getValue().toString();
                    LOG.debug("adding intra product feature " + featName);
                    SWFeature feature = new SWFeature(featName, "", false);
                    feature.setProduct(prod);

                    // other product: collect the feature under that product.
                    if (!sameProd) {
                        prod.addFeature(feature);
                        feature.setProduct(prod);

                    // same product: return the feature itself.
                    } else {
                        results.add(feature);
                    }
                }

                // The product carries the features gathered above. For a same-product dependency
                // it is built but not returned.
                if (!sameProd) {
                    results.add(prod);
                }
            }
        }

        return results;
    }

    /**
     * Rebuilds an InstalledSWProduct from the repository for one collection path. Name, version
     * and vendor come from the collection's first feature member. The install directory comes from
     * its Syb_InstallSetting and the host from its Syb_ComputerSystem member. Each feature member
     * becomes an SWFeature and each of its elements an SWElement, linked both ways.
     */
    public SWProduct getProductByMSE(String mses) throws Exception {
    	
        // For each feature in the collection
        //    create the feature
        //    for each element in feature
        //        create the element
        //        link the element to the feature
        //    link the feature to the product
        
		CIMInstance CSE = firstAssociationInstance("CIM_CollectedMSEs", "Syb_CollectionOfMSEs", mses, "Collection", "Syb_SoftwareFeature", null, "Member");
		// The collection needs at least one Syb_SoftwareFeature member; with none, CSE is null and
		// this line throws NullPointerException.
		String prodName = CSE.getProperty("ProductName").getValue().toString();
		String version = CSE.getProperty("Version").getValue().toString();
		String vendor  = CSE.getProperty("Vendor").getValue().toString();
		String instDir = firstAssociationInstanceProperty("Path", "CIM_CollectionSetting",
                                                                  "Syb_CollectionOfMSEs", mses, "Collection",
                                                                  "Syb_InstallSetting", null, "Setting");
		File f = new File(instDir);
		SWProduct prod = new InstalledSWProduct(prodName,
                                                        Version.fromString(version),
                                                        vendor,
                                                        f.getAbsolutePath());

		String host = firstAssociationInstanceProperty("Name", "CIM_CollectedMSEs",
                                                               "Syb_CollectionOfMSEs", mses, "Collection",
                                                               "Syb_ComputerSystem", null, "Member");
		prod.setHost(host);
		Enumeration featEnum = enumAssociations("CIM_CollectedMSEs", "Syb_CollectionOfMSEs", mses, "Collection", "Syb_SoftwareFeature", null, "Member");
		while (featEnum.hasMoreElements()) {
			CIMInstance featInstance = followReference((CIMInstance)featEnum.nextElement(), "Member");
                	String  featName = featInstance.getProperty("Name").getValue().toString();
                	SWFeature feat = new SWFeature(featName, "", false);
			prod.addFeature(feat);
                	feat.setProduct(prod);

			// Elements are found from each feature's own path, so an element shared by two
			// features is built twice, as two separate SWElement objects.
			Enumeration elemEnum = enumAssociations("CIM_SoftwareFeatureSoftwareElements", "Syb_SoftwareFeature",
							 featInstance.getPath().toString(), "GroupComponent", "Syb_SoftwareElement",
								null, "PartComponent");
			while (elemEnum.hasMoreElements()) {
                		CIMInstance elemInstance = followReference((CIMInstance)elemEnum.nextElement(), "PartComponent");
                		String elemName = elemInstance.getProperty("Name").getValue().toString();
                		Version elemVersion = Version.fromString(elemInstance.getProperty("Version").getValue().toString());
                		// The element instance must carry all of these properties;
                		// lookupOrCreateElement writes TargetOperatingSystem as a key and
                		// BuildNumber and Manufacturer as plain properties.
                		String os = elemInstance.getProperty("TargetOperatingSystem").getValue().toString();
                		String buildNo = elemInstance.getProperty("BuildNumber").getValue().toString();
                		String manu = elemInstance.getProperty("Manufacturer").getValue().toString();
                		SWElement element = new SWElement(elemName, elemVersion, os, buildNo, manu);
                		feat.addElement(element);
                		element.addFeature(feat);
                		_enumeratedElements.addElement(element);
            		}
        	}
		return prod;
    }

    /*
     * Always returns an empty collection.
     */
    protected Collection getServiceDependencies(SWElement element, String key)
      throws Exception
    {
        return new TreeSet();
    }

    /**
     * Creates the element's Syb_SoftwareElement, with its checks, services, host link and
     * collection link, when findElement leaves no object path. It then links every selected
     * containing feature to the element. Returns the new path, or null when the element already
     * had a path after findElement.
     */
    protected CIMObjectPath lookupOrCreateElement(SWElement element)         // passed element has its features.
      throws Exception
    {
        CIMObjectPath path = null;
        // Called for its side effect. It sets the object path only for an installed instance of
        // the same version, so a different installed version leads to a new element below.
        findElement(element);

        if (element.getObjectPath() == null) {          // Instance is not already installed on _host.
            // A fresh repository UID becomes SoftwareElementID, so each created element gets a
            // distinct path even for the same name and version.
            String uid = _repos.getUID();
            LOG.info("Creating Syb_SoftwareElement for " + element.getName());
            Vector keys = makeProps(new String[][]
                {
                    {"Name"                     , element.getName()},
                    {"Version"                  , element.getVersion().toString()},
                    {"SoftwareElementID"        , uid},
                    {"SoftwareElementState"     , "3"},
                    {"TargetOperatingSystem"    , element.getOs()}
                });
            path = new CIMObjectPath("Syb_SoftwareElement", keys);

            // Manufacturer and BuildNumber go only into the instance, not the path. The five keys
            // stay separate, and createCheck copies them as the base of each check's keys.
            Vector props = (Vector)keys.clone();
            props.addAll(makeProps(new String[][]
                {
                    {"Manufacturer"             , element.getManufacturer()},
                    {"BuildNumber"              , element.getBuild()}
                }));
            CIMInstance cop = new CIMInstance("Syb_SoftwareElement", props);
            // The path is stored on the element before its checks and services are created,
            // because those link to their owning element's object path.
            element.setObjectPath(path.toString());
            createInstance(path, cop);

            // A version check whose requirement is unmet calls lookupOrCreateElement for the
            // required element, so creation can recurse through createCheck.
            Iterator checks = element.getChecks();
            while (checks.hasNext()) {
                createCheck((SWCheck)checks.next(), keys);
            }

            Iterator services = element.getServices();
            while (services.hasNext()) {
                lookupOrCreateService((SWService)services.next());
            }

            // Links the element to this host through _hostComputerSystemPath, so getHostPath()
            // must have run on this instance.
            createAssociation("CIM_InstalledSoftwareElement",
                              "Syb_ComputerSystem", _hostComputerSystemPath, "System",
                              "Syb_SoftwareElement", element.getObjectPath(), "Software");

            createAssociation("CIM_CollectedMSEs",
                              "Syb_CollectionOfMSEs", element.getMSEs(), "Collection",
                              "Syb_SoftwareElement", element.getObjectPath(), "Member");

            // is there a better way to determine and set installed version than calling findInstalled()?
            element.findInstalled();
        }

        // Do this for each feature regardless.
        Iterator features = element.getContainingFeatures();
        // Runs for existing elements too, so a feature selected later still gets linked to an
        // element that is already installed.
        while (features.hasNext()) {
            SWFeature feature = (SWFeature)features.next();
            if (feature.isSelected()) {
                Enumeration SFSEs =
                         enumAssociations("CIM_SoftwareFeatureSoftwareElements",
                                          "Syb_SoftwareFeature", feature.getObjectPath(), "GroupComponent",
                                          "Syb_SoftwareElement", element.getObjectPath(), "PartComponent");

                // Both paths are given, so the query returns only a link between exactly this
                // feature and this element; a link is created only when there is none.
                if (!SFSEs.hasMoreElements()) {
                    createAssociation("CIM_SoftwareFeatureSoftwareElements",
                                      "Syb_SoftwareFeature", feature.getObjectPath(), "GroupComponent",
                                      "Syb_SoftwareElement", element.getObjectPath(), "PartComponent");
                }
            }
        }

        return path;
    }

    /**
     * Returns the MSEs if the specified product is installed on its host.
     *
     * @param product The product to look for.
     * @return MSEs iff the product is installed.
     */
    protected String findProductMSEs(SWProduct product)
      throws Exception
    {
        CIMObjects cObjs = new CIMObjects(_repos);
        // getHostPath(String) builds the path for the product's own host, which may differ from
        // this host, and also replaces _hostInstance.
        Iterator collMSEs = cObjs.getManagedSystemElementIDs(getHostPath(product.getHost()));
        String installDir = product.getInstallDir();
        String productName = product.getName();
        LOG.debug("Looking for product " + product.getName() + " installed in " + installDir +
                  " on " + product.getHost());
        while (collMSEs.hasNext()) {
            String mse = (String)collMSEs.next();
            LOG.debug("Collection ID: " + mse);

            // For each of the host's top-level collections, check for products with the same path.
            CIMInstance featInst = firstAssociationInstance("CIM_CollectedMSEs", "Syb_CollectionOfMSEs", mse, "Collection",
                                                            "Syb_SoftwareFeature", null, "Member");
            // A collection with no feature member is logged and skipped; the search goes on with
            // the next collection.
            if (featInst == null) {
                LOG.error("Error traversing MSEs. This path has terminated");
                continue;
            }

            String prodName = featInst.getProperty("ProductName").getValue().toString();
            // The first filter is the product name read from the collection's first feature; the
            // install directory is compared only when the names match.
            if (!prodName.equals(productName)) {
                LOG.debug("wrong product: " + prodName);
                continue;
            }
            // Both paths are trimmed and compared as File objects, which compare pathnames without
            // resolving them. Example: "/opt/app " matches "/opt/app", but the relative "opt/app"
            // does not.
            String installed = cObjs.getSetting(mse, "Path");
            installed = installed.trim();
            installDir = installDir.trim();
            File f1 = new File(installed);
            File f2 = new File(installDir);

            // The first collection whose name and directory both match wins. Its ID is stored on
            // the product, and the installed version is taken from the first feature's Version.
            if (f1.equals(f2)) {
                LOG.debug("Found installed product " + product.getName());
                product.setMSEs(mse);
                // is there a better way to determine this?
                product.setInstalledVersion(Version.fromString(featInst.getProperty("Version").getValue().toString()));
                return mse;
            } else {
                LOG.debug("wrong location");
                continue;
            }
        }
        return null;
    }

    /**
     * Returns whether or not the specified feature is installed on its host.
     *
     * @param feature The feature to be checked.
     * @return True iff the feature is installed on the target system.
     */
    protected boolean featureIsInstalled(SWFeature feature) throws Exception {
        return featureIsInstalled(feature, false);
    }

    /**
     * Returns whether or not the specified feature is installed on its host.
     *
     * @param feature The feature to be checked.
     * @param checkPath if true then check object path when looking for installed feature
     * @return True iff the feature is installed on the target system.
     */
    private boolean featureIsInstalled(SWFeature feature, boolean checkPath) throws Exception
    {
        // A feature with no collection ID is reported as not installed, without a repository
        // query.
        String featureMSE = feature.getMSEs();
        if (featureMSE == null) {
            return false;
        }
        String fPath = null;
        // With checkPath false the Member path stays null, so any Syb_SoftwareFeature in the
        // collection with a matching Name counts. Example: feature Core at 2.0 is reported
        // installed when Core 1.0 is in the collection, unless checkPath limits the query to the
        // 2.0 path.
        if (checkPath) {
            fPath = feature.getObjectPath();
        }
        Enumeration features = enumAssociations("CIM_CollectedMSEs", "Syb_SoftwareFeature", fPath, "Member",
                                                "Syb_CollectionOfMSEs", featureMSE, "Collection");

        while (features.hasMoreElements()) {
            CIMInstance assoc = (CIMInstance)features.nextElement();
            CIMInstance member = followReference(assoc, "Member");
            if (member.getProperty("Name").getValue().toString().equals(feature.getName())) return true;
        }
        return false;
    }

    /**
     * Creates a new Syb_CollectionOfMSEs keyed by a fresh UID and one setting instance per setting
     * class of the product. It links the collection to each setting and to this host. The
     * collection path is stored on the product and returned.
     */
    protected CIMObjectPath createCollectionOfMSEs(SWProduct product)
      throws Exception
    {
        CIMObjectPath path = null;
        String collectionID = _repos.getUID();              // generate a new uid
        Vector keys = makeProps(new String[][] {{"CollectionID", collectionID}});
        path = new CIMObjectPath("Syb_CollectionOfMSEs", keys);  // enough info to recreate the object.
        CIMInstance cop = new CIMInstance("Syb_CollectionOfMSEs", keys);

        // Stored before the create, so the product already carries the ID even if a later step
        // throws.
        product.setMSEs(path.toString());
        LOG.info("Creating Syb_CollectionOfMSEs for " + product.getName());
        createInstance(path, cop);

        Iterator settingClasses = product.getSettingClasses();
        while (settingClasses.hasNext()) {
            String settingClass = (String)settingClasses.next();
            String settingID = _repos.getUID();          // generate a new uid
            Vector key = makeProps(new String[][] {{"SettingID", settingID}});
            Vector sProps = (Vector)key.clone();
            // Only Syb_InstallSetting gets a Path property, which holds the product's install
            // directory; other setting classes carry just their SettingID. Path is not a key,
            // because sPath is built from the key alone.
            if (settingClass.equals("Syb_InstallSetting")) {
                sProps.addAll(makeProps(new String[][] {{"Path", product.getInstallDir()}}));
            }
            CIMInstance setting =  new CIMInstance(settingClass, sProps);
            CIMObjectPath sPath = new CIMObjectPath(settingClass, key);
            createInstance(sPath, setting);

            createAssociation("CIM_CollectionSetting", "Syb_CollectionOfMSEs", path.toString(), "Collection",
                              settingClass, sPath.toString(), "Setting");
        }

        // getProductByMSE and getElementDependencies read the host name from this host membership.
        // removeEmptyCollectionOfMSEs ignores it when deciding whether a collection is empty.
        createAssociation("CIM_CollectedMSEs",
                          "Syb_CollectionOfMSEs", path.toString(), "Collection",
                          "Syb_ComputerSystem", _hostComputerSystemPath, "Member");
        return path;
    }

    /**
     * Re-points dependency association between elements in the same product.
     *
     * @param deleted the feature to be deleted.
     * @param keep1 feature whose elements become the new antecedents
     * @param keep2 feature whose elements are the dependents to re-point
     */
    public void swapDependency(SWFeature deleted, SWFeature keep1, SWFeature keep2)
      throws Exception
    {
        // For each element of deleted that is the antecedent of a dependency whose dependent
        // belongs to keep2, this makes the same-named keep1 element the antecedent and deletes the
        // old link. Example: if keep2's element E depends on deleted's libA, E then depends on
        // keep1's libA. Dependents outside keep2 keep their links.
        Hashtable keep2Paths = new Hashtable();
        Iterator keep2Elems =  keep2.getElements();
        while (keep2Elems.hasNext()) {
            SWInstallableBase keepElem = (SWElement)keep2Elems.next();
            keep2Paths.put(keepElem.getObjectPath(), keepElem);
        }

        // keep1 elements are matched by name alone, so keep1 needs an element with the same name
        // as each deleted antecedent that has a keep2 dependent.
        Hashtable keep1Names = new Hashtable();
        Iterator keep1Elems =  keep1.getElements();
        while (keep1Elems.hasNext()) {
            SWElement keep1Elem = (SWElement)keep1Elems.next();
            keep1Names.put(keep1Elem.getName(), keep1Elem);
        }
        Hashtable keepNames = new Hashtable();
        Iterator delElems =  deleted.getElements();
        while (delElems.hasNext()) {
            SWElement dElem = (SWElement)delElems.next();
            Enumeration assocs = enumAssociations("Syb_CheckDependency", "Syb_SoftwareElement",
                                  dElem.getObjectPath(), "Antecedent",
                                  "Syb_SoftwareElement", null, "Dependent");
            while (assocs.hasMoreElements()) {
                CIMInstance instance = (CIMInstance)assocs.nextElement();
                String depPath = instance.getProperty("Dependent").getValue().toString();
                // Dependents are recognised by the exact text of their object path, as stored on
                // the keep2 elements.
                if (keep2Paths.containsKey(depPath)) {
                    SWInstallableBase keepElem = (SWElement)keep2Paths.get(depPath);

                    //add new association between this dependent path and the keep1 element
                    //delete old one.
                    SWInstallableBase keepAnt = (SWElement)keep1Names.get(dElem.getName());
                    createAssociation("Syb_CheckDependency", "Syb_SoftwareElement",
                        keepElem.getObjectPath(), "Dependent", "Syb_SoftwareElement", keepAnt.getObjectPath(), "Antecedent");
                    // Both paths are set, so only the links between this deleted element and this
                    // dependent are removed. The outer enumeration is a snapshot and is not
                    // affected by the deletes.
                    Enumeration dAssociations = enumAssociations("Syb_CheckDependency", "Syb_SoftwareElement",
                                dElem.getObjectPath(), "Antecedent",
                                 "Syb_SoftwareElement", depPath, "Dependent");
                    while (dAssociations.hasMoreElements()) {
                        CIMInstance dInstance = (CIMInstance)dAssociations.nextElement();
                        deleteInstance(dInstance.getName());
                    }
                }
            }
        }
    }

    /**
     * Creates a check and links it to its target element.
     *
     * @param check The check to be created.
     * @param eProps The properties of the target element.
     * @return The object path of the check.
     */
    protected CIMObjectPath createCheck(SWCheck check, Vector eProps) throws Exception {
        CIMObjectPath path = null;
        // A check's keys are its element's key properties plus a new CheckID, so each check path
        // is unique and also carries its element's identity.
        Vector cProps = (Vector)eProps.clone(); // start with the element's keys
        String checkID = _repos.getUID();
        cProps.add(new CIMProperty("CheckID", new CIMValue(checkID, STRING_DT))); // plus checkID

        String CIMClass = check.getCIMClass();
        path = new CIMObjectPath(CIMClass, cProps);

        // The check's own properties go into the instance only, as string values, and not into its
        // path.
        Vector props = (Vector)cProps.clone();
        Properties p = check.getProperties();
        Enumeration names = p.propertyNames();
        while (names.hasMoreElements()) {          // scroll through implementation-specific props
            String key = (String)names.nextElement();
            String value = p.getProperty(key);
            props.add(new CIMProperty(key, new CIMValue(value, STRING_DT)));
        }
        createInstance(path, new CIMInstance(check.getCIMClass(), props));

        SWInstallableBase elem = check.getElement();
        // Links the check to its element through the element's stored object path, which must
        // already be set when this runs.
        createAssociation("CIM_SoftwareElementChecks", check.getCIMClass(), path.toString(), "Check",
                          "Syb_SoftwareElement", elem.getObjectPath(), "Element");

        // A version check also records a Syb_CheckDependency from the satisfying element to this
        // element. When no satisfying element is known yet, the required element is looked up or
        // created first, which may recurse into createCheck for that element's own checks.
        if (check instanceof SWVersionCheck) {
            SWVersionCheck vc = (SWVersionCheck)check;
            if (vc.satisfyingElement() == null) {
                // If the dependency is not satisfied, attempt to find one.
                SWElement req = ((SWVersionCheck)check).getRequiredElement();
                lookupOrCreateElement(req);

                req.getObjectPath();
            }
            createAssociation("Syb_CheckDependency", "Syb_SoftwareElement",
                              ((SWVersionCheck)check).satisfyingElement(), "Antecedent",
                              "Syb_SoftwareElement", elem.getObjectPath(), "Dependent");
        }
        return path;
    }

    /**
     * Returns the path of the service that findService finds. Otherwise it creates a service named
     * by a fresh UID on this host and links it to its element, to the element's collection and to
     * this host. It then adds the service to the element.
     */
    protected CIMObjectPath lookupOrCreateService(SWService service) throws Exception
    {
        CIMInstance inst = findService(service);
        if (inst == null) {
            String srvID = _repos.getUID();
            // SystemName uses the static _hostName, and the HostedService link below uses
            // _hostComputerSystemPath, so both depend on getHostPath() having run.
            Vector keys = makeProps(new String[][] {
                                       {"Name"                   , srvID},
                                       {"CreationClassName"      , service.getCIMClass()},
                                       {"SystemCreationClassName", "Syb_ComputerSystem"},
                                       {"SystemName"             , _hostName}
                                    });

            CIMObjectPath path = new CIMObjectPath(service.getCIMClass(), keys);
            createInstance(path, new CIMInstance(service.getCIMClass(), keys));

            SWElement elem = (SWElement)service.getElement();
            createAssociation("CIM_SoftwareElementServiceImplementation",
                              service.getCIMClass(), path.toString(), "Dependent",
                              "Syb_SoftwareElement", elem.getObjectPath(), "Antecedent");

	    createAssociation("CIM_CollectedMSEs",
                              "Syb_CollectionOfMSEs", elem.getMSEs(), "Collection",
                              service.getCIMClass(), path.toString(), "Member");

            createAssociation("CIM_HostedService",
                              "Syb_ComputerSystem", _hostComputerSystemPath, "Antecedent",
                              service.getCIMClass(), path.toString(), "Dependent");

            elem.addService(service);
            return path;
        }
        return inst.getPath();
    }

    /**
     * Without an object path, takes the first member of the service's class in its collection;
     * with one, fetches that path. Returns null when the service has no collection ID or nothing
     * is found. Any other CIMException is logged and rethrown.
     */
    protected CIMInstance findService(SWService service) throws Exception
    {
        CIMInstance serv = null;
        if (service.getObjectPath() == null) {
            String mseID = service.getMSEs();
            if (mseID == null) {
                LOG.debug("Service " + service.getName() + " is not installed.");
                return null;
            }
            Enumeration assocs = enumAssociations("CIM_CollectedMSEs", service.getCIMClass(),
                                       null, "Member",
                                       "Syb_CollectionOfMSEs", mseID, "Collection");

            // Only the class is matched, not the name, so when the collection holds several
            // services of that class the first one listed is returned.
            if (assocs.hasMoreElements()) {
                CIMInstance assoc = (CIMInstance)assocs.nextElement();
                serv = followReference(assoc, "Member");
            }
        } else {
            try {
                serv = getInstance(service.getObjectPath(), false);
            } catch (CIMException e) {
                if (e.getID().equals("CIM_ERR_NOT_FOUND")) {
                    serv = null;
                }
                else {
                    LOG.error ("Error looking up service", e);
                    throw e;
                }
            }
        }
        if (serv != null){
            LOG.debug("Found installed instance of " + service.getName() +
                      " as " + serv.getName());
            return serv;

        } else {
            LOG.debug("Service " + service.getName() + " was not installed.");
            return null;
        }
    }

    /**
     * Given a service type and an MSE, traverse
     * an MSE association and return the path of the first such service
     * in the CollectionOfMSEs if that service exists.
     *
     * @param CIMClass service class
     * @param mseID CollectionOfMSE path
     * @return service path, if any
     */
    public String findService(String CIMClass, String mseID) throws Exception
    {
        CIMObjectPath cop = null;
        // Runs the same query as findService(SWService) without an object path and returns the
        // path as text, or null when the collection holds no service of that class.
        Enumeration services = enumAssociations("CIM_CollectedMSEs", CIMClass,
                                   null, "Member",
                                   "Syb_CollectionOfMSEs", mseID, "Collection");

        if (services.hasMoreElements()) {
            CIMInstance assoc = (CIMInstance)services.nextElement();
            CIMInstance service = followReference(assoc, "Member");
            return service.getPath().toString();
        }
        return null;
    }

    /**
     * Given an element name, find all elements, of any version,
     * in this engn.
     *
     * @param eName element name.
     * @return elements found in _repos
     */
    public Iterator findRequiredElements(String eName) throws Exception
     {
        // Lists every element installed on the computer system that CIMObjects reports, then keeps
        // those whose Software path contains Name=, the element name and a comma.
        Enumeration elements = enumAssociations("CIM_InstalledSoftwareElement", "Syb_SoftwareElement", null, "Software",
                                                "Syb_ComputerSystem", new CIMObjects(_repos).getComputerSystem().toString(), "System");
        LinkedList results = new LinkedList();
        // The trailing comma stops prefix matches: for libA the search text is "Name=libA,", which
        // does not occur in a path that holds Name=libAB,.
        String glob = "Name=" + eName + ",";
        while (elements.hasMoreElements()) {
            CIMInstance assoc = (CIMInstance)elements.nextElement();
            String objPath = assoc.getProperty("Software").getValue().toString();
            if (objPath.indexOf(glob) != -1) {
                CIMInstance elemInst = _repos.getInstance(CIMObjectPath.parse(objPath), false);
                Version vers = Version.fromString(elemInst.getProperty("Version").getValue().toString());
                // Each result is an SWElement with only its name, version and object path set; os,
                // build and manufacturer are null.
                SWInstallableBase inst = new SWElement(eName, vers, null, null, null);
                inst.setObjectPath(objPath);
                results.add(inst);
            }
        }
        return results.iterator();
    }

    /**
     * Removes the feature's membership in its collection and its links to the collection's
     * elements. Only association instances are deleted; the feature and element instances stay in
     * the repository.
     */
    protected void removeFeature(SWFeature feature) throws Exception
    {
        if (feature.getMSEs() == null) {
        	return;
	}
        Enumeration features;
        features = enumAssociations("CIM_CollectedMSEs", "Syb_SoftwareFeature", feature.getObjectPath(), "Member",
                                    "Syb_CollectionOfMSEs", feature.getMSEs(), "Collection");
        // No membership link for this path means the feature is not in this collection, so a
        // warning is logged and nothing else is deleted.
        if (!features.hasMoreElements()) {
            LOG.warn("Attempted to remove feature " + feature.getName() + " that is not installed.");
            return;
        }
        deleteInstances(features);
        Enumeration eList;
        eList = enumAssociations("CIM_CollectedMSEs", "Syb_SoftwareElement", null, "Member",
                                 "Syb_CollectionOfMSEs", feature.getMSEs(), "Collection");

        // Every element member of the collection is checked, so this feature's link to any of them
        // is removed, while other features' links to the same elements remain.
        while (eList.hasMoreElements()) {
            CIMInstance assoc = (CIMInstance)eList.nextElement();
            String elemPath = assoc.getProperty("Member").getValue().toString();
            Enumeration elems = enumAssociations("CIM_SoftwareFeatureSoftwareElements", "Syb_SoftwareFeature",
                                                 feature.getObjectPath(), "GroupComponent",
                                                 "Syb_SoftwareElement", elemPath, "PartComponent");
            deleteInstances(elems);
        }
    }

    /**
     * Removes the element only when a collection ID is given, the element has an object path and
     * no Syb_SoftwareFeature still links to it; otherwise it logs why and returns.
     */
    protected void removeElementIfUnreferenced(SWElement element, String mseID) throws Exception
    {
        // If there is no MSE or if the element hasn't been installed, there is no work to be done.
        if ((mseID == null) || (element.getObjectPath() == null)) {
            LOG.debug("Not removing element " + element.getName() + " because it is not installed here.");
            return;
        } else {
            // Look up the features still referencing this element.
            Enumeration referencingFeatures =
                 enumAssociations("CIM_SoftwareFeatureSoftwareElements", "Syb_SoftwareFeature", null, "GroupComponent",
                                  "Syb_SoftwareElement", element.getObjectPath(), "PartComponent");

            // Any remaining CIM_SoftwareFeatureSoftwareElements link keeps the element; links
            // already dropped by removeFeature no longer count.
            if (referencingFeatures.hasMoreElements()) {
                LOG.debug("Not removing " + element.getName() + " because it is still in use.");
                return;
            }
            LOG.info("Removing element " + element.getName());
            removeElement(element.getObjectPath(), mseID);
        }
    }

    /**
     * Deletes everything attached to the element at oPath, then the element itself. Checks and
     * services are deleted together with their links, and the other links are deleted on their
     * own. The associations go first, so none is left referring to the deleted element.
     */
    private void removeElement(String oPath, String msePath) throws Exception
    {
        Enumeration checks =
                 enumAssociations("CIM_SoftwareElementChecks", null, null, "Check",
                                  "Syb_SoftwareElement", oPath, "Element");

        while (checks.hasMoreElements()) {          // Delete each check & its check container.
            CIMInstance assoc = (CIMInstance)checks.nextElement();
            // The Check path is read before the association is deleted, and the check instance at
            // that path is deleted afterwards.
            String checkPath = assoc.getProperty("Check").getValue().toString();
            deleteInstance(assoc);
            deleteInstance(checkPath);
        }

        // Each service that the element implements goes through removeService with the element's
        // collection, which also drops the service's collection, hosted and provides-service
        // links.
        Enumeration assocs = enumAssociations("CIM_SoftwareElementServiceImplementation", null, null, "Dependent",
                                          "Syb_SoftwareElement", oPath, "Antecedent");
        while (assocs.hasMoreElements()) {
            CIMInstance assoc = (CIMInstance)assocs.nextElement();
            String servPath = assoc.getProperty("Dependent").getValue().toString();
            deleteInstance(assoc);                                              // Delete service association.
            removeService(servPath, msePath);
        }

        deleteInstances(enumAssociations("CIM_CollectedMSEs", "Syb_SoftwareElement", oPath, "Member",
                                         "Syb_CollectionOfMSEs", msePath, "Collection"));

        deleteInstances(enumAssociations("CIM_InstalledSoftwareElement", "Syb_SoftwareElement", oPath, "Software",
                                         "Syb_ComputerSystem", null, "System"));

        // Dependencies are deleted in both directions: links where this element is the dependent
        // and links where it is the antecedent.
        deleteInstances(enumAssociations("Syb_CheckDependency", "Syb_SoftwareElement", oPath, "Dependent",
                                         "Syb_SoftwareElement", null, "Antecedent"));

        deleteInstances(enumAssociations("Syb_CheckDependency", "Syb_SoftwareElement", null, "Dependent",
                                         "Syb_SoftwareElement", oPath, "Antecedent"));

        deleteInstances(enumAssociations("CIM_ProvidesServiceToElement", "Syb_SoftwareElement", oPath, "Dependent",
                                         "Syb_Service", null, "Antecedent"));

        // Deleted last, after every association that refers to it.
        deleteInstance(oPath);
    }

    /**
     * Deletes a service and its links. The service class is taken from the text of path, so the
     * path must start with the class name followed by a dot. Host links are matched against
     * _hostComputerSystemPath, the host of this instance.
     */
    public void removeService(String path, String mseID) throws Exception
    {
        // delete CollectedMSE and service.
        String servClass = classFromPath(path);
        deleteInstances(enumAssociations("CIM_CollectedMSEs", "Syb_CollectionOfMSEs", mseID, "Collection",
                                         servClass, path, "Member"));

        // be sure to delete implementation of that service.
        deleteInstances(enumAssociations("CIM_SoftwareElementServiceImplementation", servClass, path, "Dependent",
                                         "Syb_SoftwareElement", null, "Antecedent"));

        deleteInstances(enumAssociations("CIM_ProvidesServiceToElement", "Syb_SoftwareElement", null, "Dependent",
                                         servClass, path, "Antecedent"));

        deleteInstances(enumAssociations("CIM_HostedService", "Syb_ComputerSystem", _hostComputerSystemPath, "Antecedent",
                                         servClass, path, "Dependent"));

        deleteInstance(path);
    }

    /**
     * Deletes a collection, its member links, and its settings with their links, but only when no
     * member other than a Syb_ComputerSystem remains. A null ID is ignored.
     */
    protected void removeEmptyCollectionOfMSEs(String mseID) throws Exception
    {
        if (mseID == null) return;

        boolean empty = true;

        // Don't delete a Collection with any member other than the computer system
        Enumeration children =
                enumAssociations("CIM_CollectedMSEs", "Syb_CollectionOfMSEs", mseID, "Collection",
                                 null, null, "Member");

        while (children.hasMoreElements()) {
            CIMInstance assoc = (CIMInstance)children.nextElement();
            String childMSE = assoc.getProperty("Member").getValue().toString();
            // Membership is judged from the Member path text. A path containing Syb_ComputerSystem
            // counts as the host link that createCollectionOfMSEs adds, and any other member makes
            // the collection non-empty.
            if (childMSE.indexOf("Syb_ComputerSystem") == -1) {
                empty = false;
                break;
            }
        }
        if (!empty) {
            LOG.debug("MSE not empty - leaving it alone: " + mseID);
            return;
        }
        // Only host membership links remain at this point, so this removes the collection from its
        // host.
        deleteInstances(enumAssociations("CIM_CollectedMSEs", "Syb_CollectionOfMSEs", mseID, "Collection",
                                         null, null, "Member"));

        Enumeration settings = enumAssociations("CIM_CollectionSetting", null, null, "Setting",
                                                "Syb_CollectionOfMSEs", mseID, "Collection");
        while (settings.hasMoreElements()) {
            CIMInstance instance = (CIMInstance)settings.nextElement();
            String settingsID = instance.getProperty("Setting").getValue().toString();
            deleteInstance(instance); // Delete the actual association.
            deleteInstance(settingsID); // and its target, the actual setting.
        }
        deleteInstance(mseID); // and finally the collectionOfMSEs container itself.
    }

    /**
     * Creates an association instance whose two reference properties hold path1 and path2, typed
     * by className1 and className2; both properties also form its path. Example: prop1 Collection
     * holding a collection path and prop2 Member holding a feature path. The cache is cleared, so
     * later enumerations see the new link.
     */
    private void createAssociation(String assocClass,
                                   String className1, String path1, String prop1,
                                   String className2, String path2, String prop2)
      throws Exception
    {
        LOG.info("Creating association " + assocClass +
                  " from " + className1 + "." + prop1 + "=" + path1 +
                  " to " + className2 + "." + prop2 + "=" + path2);
        Vector keys = new Vector();

        CIMDataType type1 = new CIMDataType(className1);
        CIMDataType type2 = new CIMDataType(className2);
        keys.add(new CIMProperty(prop1, new CIMValue(path1, type1)));
        keys.add(new CIMProperty(prop2, new CIMValue(path2, type2)));

        CIMInstance cop = new CIMInstance(assocClass, keys);
        createInstance(new CIMObjectPath(assocClass, keys), cop);
        _enumCache.clear();
    }

    // null path means look across all instances
    protected Enumeration enumAssociations(String assocClass,
                                           String className1, String path1, String prop1,
                                           String className2, String path2, String prop2)
      throws Exception
    {
        // The cache key is the plain concatenation of all seven arguments, with a null becoming
        // the text null. Example: ("A","B",null,"C","D","E","F") gives "ABnullCDEF".
        String key = assocClass + className1 + path1 + prop1 + className2 + path2 + prop2;
        Vector v = (Vector)_enumCache.get(key);
        // A hit returns a new Enumeration over the cached Vector. The Vector stays intact when the
        // cache is cleared, so callers can delete instances while they iterate.
        if (v != null) {
            LOG.debug("Found association in CIMUtil cache");
            return v.elements();
        }

        Vector keys = new Vector();

        // Only sides with a path become key properties of the query; a null path leaves that side
        // open.
        if (path1 != null) {
            CIMDataType type1 = new CIMDataType(className1);
            keys.add(new CIMProperty(prop1, new CIMValue(path1, type1)));
        }

        if (path2 != null) {
            CIMDataType type2 = new CIMDataType(className2);
            keys.add(new CIMProperty(prop2, new CIMValue(path2, type2)));
        }

        Enumeration enumVal = _repos
            .enumInstances(CIMObjectPath.parse(assocClass),
                           false,
                           false,
                           keys,
                           null);

        // When a side is open, results are filtered by class using the text of the association's
        // path. Example: prop2 Member with className2 Syb_SoftwareFeature keeps only instances
        // whose path contains Member="Syb_SoftwareFeature. followed by the rest. A null class name
        // skips the filter for that side.
        if (path1 == null || path2 == null) {
            Vector possible = new Vector();

            while (enumVal.hasMoreElements()) {
                CIMInstance cop = (CIMInstance)enumVal.nextElement();
                String sPath = cop.getName();

                if (path2 == null) {            // prune all associations whose prop2 side is not of className2.
                    String side = prop2 + "=\"" + className2 + ".";
                    if ((path2 == null) && (className2 != null) &&
                        sPath.indexOf(side) == -1 ) {
                        continue;
                    }
                }

                if (path1 == null) {            // prune all associations whose prop1 side is not of className1.
                    String side = prop1 + "=\"" + className1 + ".";
                    if ((path1 == null) && (className1 != null) &&
                        sPath.indexOf(side) == -1 ) {
                        continue;
                    }
                }
                possible.add(cop);
            }

            enumVal = possible.elements();
        }
        // Results are copied into a Vector so they can be cached and enumerated again; an empty
        // result is cached as well.
        Vector tmpVector = new Vector();
        while (enumVal.hasMoreElements()) {
            tmpVector.addElement(enumVal.nextElement());
        }

        _enumCache.put(key, tmpVector);
        return tmpVector.elements();
    }

    /**
     * Deletes each instance in turn. Each delete clears the cache, which does not affect a
     * snapshot enumeration returned by enumAssociations.
     */
    private void deleteInstances(Enumeration instances)
      throws Exception
    {
        while (instances.hasMoreElements()) {
            CIMInstance instance = (CIMInstance)instances.nextElement();
            deleteInstance(instance);
        }
    }

    /**
     * The instance's name is parsed as its object path, and the cache is cleared after the delete
     * so that stale enumerations are not served.
     */
    private void deleteInstance(CIMInstance instance) throws Exception
    {
        CIMObjectPath path = CIMObjectPath.parse(instance.getName());
        LOG.info("deleting " + path);
        _repos.deleteInstance(path);
        _enumCache.clear();
    }

    /**
     * Deletes by a path given as text, then clears the cache in the same way.
     */
    private void deleteInstance(String refPath) throws Exception
    {
        CIMObjectPath path = CIMObjectPath.parse(refPath);
        LOG.info("deleting " + path);
        _repos.deleteInstance(path);
        _enumCache.clear();
    }

    /**
     * Parses the text path and fetches the instance. Any CIMException, CIM_ERR_NOT_FOUND included,
     * reaches the caller.
     */
    private CIMInstance getInstance(String path, boolean deep) throws Exception
    {
        return _repos.getInstance(CIMObjectPath.parse(path), deep);
    }

    /**
     * Turns rows of {name, value} into string-typed CIMProperty objects, in row order. Example:
     * {{"CollectionID", id}} gives one property. Each row needs at least two entries.
     */
    private static Vector makeProps(String[][] propVals)
    {
        // Create the properties vector.
        Vector keys = new Vector();
        for (int i = 0; i < propVals.length ; i++) {
            keys.add(new CIMProperty(propVals[i][0],
                                     new CIMValue(propVals[i][1], STRING_DT)));
        }
        return keys;
    }

    /**
     * The cache is cleared before the repository call, so it is empty even when the create throws.
     */
    private CIMObjectPath createInstance(CIMObjectPath path, CIMInstance instance) throws Exception
    {
        LOG.info("Creating instance: " + path.toString());
        _enumCache.clear();
        return _repos.createInstance(path, instance);
    }

    /**
     * Returns the prop2 side, as text, of the first association the query matches, or null when
     * there is none. Callers put the side they want to reach in the second position.
     */
    protected String firstAssociationPath(String assocClass,
                                          String className1, String path1, String prop1,
                                          String className2, String path2, String prop2)
      throws Exception
    {
        Enumeration assocs =
              enumAssociations(assocClass, className1, path1, prop1, className2, path2, prop2);

        if (assocs.hasMoreElements()) {
            CIMInstance assoc = (CIMInstance)assocs.nextElement();
            return assoc.getProperty(prop2).getValue().toString();
        }
        return null;
    }

    /**
     * Fetches the instance at that path, or returns null when no association matched.
     */
    protected CIMInstance firstAssociationInstance(String assocClass,
                                                   String className1, String path1, String prop1,
                                                   String className2, String path2, String prop2)
      throws Exception
    {
        String oPath = firstAssociationPath(assocClass, className1, path1, prop1, className2, path2, prop2);
        if (oPath != null) {
            return _repos.getInstance(CIMObjectPath.parse(oPath), false);
        }
        return null;
    }

    /**
     * Reads the reference held in prop as a path and fetches the instance it points to.
     */
    protected CIMInstance followReference(CIMInstance instance, String prop)
      throws Exception
    {
        String nextPath = instance.getProperty(prop).getValue().toString();
        return _repos.getInstance(CIMObjectPath.parse(nextPath), false);
    }

    /**
     * A matching association must exist and must have reqProp. With no match, result is null and
     * the call throws NullPointerException.
     */
    protected String firstAssociationInstanceProperty(String reqProp,
                                                      String assocClass,
                                                      String className1, String path1, String prop1,
                                                      String className2, String path2, String prop2)
      throws Exception
    {
        CIMInstance result =
            firstAssociationInstance(assocClass, className1, path1, prop1, className2, path2, prop2);
        return result.getProperty(reqProp).getValue().toString();
    }

    /**
     * Sets the static name for all instances. When it is set before getHostName() runs,
     * getHostPath and the service SystemName use it instead of the value from
     * CIMValue.getHostName().
     */
    protected static void setHostName(String hostName) {
        LOG.debug("Setting hostname in unittest mode to " + hostName);
        _hostName = hostName;
    }

    /**
     * Looks the name up once and keeps it in the static field for every instance.
     */
    protected static String getHostName() throws Exception
    {
        if (_hostName == null) {
                _hostName = CIMValue.getHostName();
        }
        return _hostName;
    }

    /**
     * Returns the text before the first dot of an object path. Example: "Syb_Service.Name=x" gives
     * "Syb_Service". A path with no dot makes substring throw StringIndexOutOfBoundsException.
     */
    private static String classFromPath(String oPath) {
        return oPath.substring(0, oPath.indexOf("."));
    }

    /**
     * Empties the shared cache. Without this, enumAssociations keeps serving old results after
     * repository changes made other than through this class's create and delete helpers, which
     * clear the cache themselves.
     */
    public static void clearAssociationCache() {
        _enumCache.clear();
    }
}
