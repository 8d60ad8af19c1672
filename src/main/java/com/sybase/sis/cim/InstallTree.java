/*
 * Keeps one process-wide set of parsed product, feature and element definitions, together with the
 * CIM repository they are installed into. Definitions come from addProduct(InputStream), which
 * passes the stream and this tree to a new ParseXML, or directly from the add methods. Lookups
 * scan the sorted sets one by one, by name or by ProductID. install() registers the host, each
 * product with a selected feature, then the selected features and elements, and finally updates
 * the ones whose version changed; uninstall() removes selected features and elements that are no
 * longer referenced. initializeCIMRepository must run before install, uninstall or flush, and this
 * instance's monitor is the lock that InstallAdvisory and setSelectedFeature share.
 */
package com.sybase.sis.cim;

import com.installshield.archive.ArchiveBuilderSupport;
import com.sybase.management.WBEM.CIM.CIMVersion;
import com.sybase.management.WBEM.repository.CIMRepository;

import java.io.InputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

import org.apache.log4j.Category;

/**
 * InstallTree: Collection of InstallationDefinitions (products) and utility routines
 * for building the tree.
 * @see CIMRepository
 */
public class InstallTree
{
    public static final Category LOG
        = Category.getInstance(InstallTree.class.getName());
    /**
     * Created lazily by getTree. clearTree sets it to null so the next getTree builds an empty
     * tree, while callers still holding the old reference keep using it.
     */
    private static InstallTree _theTree;

    private CIMRepository _repos = null;
    /**
     * All three sets order entries by their compareTo. An add that compares equal to an existing
     * entry is ignored.
     */
    private TreeSet _products = new TreeSet();  //< InstallationDefinition
    private TreeSet _features = new TreeSet();
    private TreeSet _elements = new TreeSet();
    /**
     * Set by the first getNeededFeatures call. Only clearTree, by replacing the whole tree, starts
     * a fresh pass.
     */
    private boolean _closureComputed = false;

    /**
     * The three connection values stay "" until initializeCIMRepository stores them.
     */
    private String _repositoryURL = "";
    private String _repositoryUser = "";
    private String _repositoryPass = "";


    private InstallTree()
    {
    }

    /**
     * Synchronized on the class, so concurrent first calls still create a single tree.
     */
    public static synchronized InstallTree getTree()
    {
        if (_theTree == null)
            _theTree = new InstallTree();
        return _theTree;
    }

    /**
     * static method to adds packages needed to use CIM to
     * ArchiveBuilderSupport object.
     */
    public static void addCIMSupport(ArchiveBuilderSupport support)
        throws Exception
    {
        // Registers with the archive builder each package and class that the CIM code and its
        // dependencies load at run time.
        support.putPackage("com.sybase.sis.cim", true);
        support.putPackage("com.sybase.sis");
        support.putPackage("com.sybase.sis.lang", true);
        support.putClass("com.sybase.sis.wizardbean.SetSuiteWizard");
        support.putClass("com.sybase.sis.wizardbean.SYSAMLicensePanel");

        // cim and log4j classes
        support.putPackage("com.sybase.jdbc2", true);
        support.putPackage("com.sybase.jdbcx", true);
        support.putPackage("org.apache.log4j", true);
        support.putPackage("com.sybase.management.WBEM.CIM", true);
        support.putPackage("com.sybase.management.WBEM.repository", true);
        support.putPackage("com.sybase.management.WBEM.mof", true);
        support.putPackage("com.sybase.management.CORBAWBEM", true);
        support.putPackage("com.sybase.management.agent", true);
        support.putPackage("com.sybase.management.utils"); // package only

        // other dependencies, not needed by CIM classes
        support.putPackage("velmelio", true);
    }


    public static synchronized void clearTree()
    {
        // The static caches of ParseXML, CIMObjects and CIMUtil are reset together with the tree.
        _theTree = null;    // actually wipes out install tree
        ParseXML.clearElementLibrary();
        CIMObjects.clearSettingCache();
        CIMUtil.clearAssociationCache();
    }

    /**
     * Initialize instance of a CIMRepository.
     */
    public void initializeCIMRepository(String url, String user, String pass)
        throws Exception
    {
        // The values are stored before connecting, so the getters return them even when the
        // repository cannot be created.
        _repositoryURL = url;
        _repositoryUser = user;
        _repositoryPass = pass;
        try
        {
            // A constructor failure is printed and rethrown, so _repos is never left null here.
            _repos = new CIMRepository(url, user, pass);
        }
        catch (Throwable th)
        {
            th.printStackTrace();
            throw th;
        }
        // A failure in open propagates without the printed trace and leaves _repos set but not
        // open.
        _repos.open();
        LOG.info("CIMRepository version: " + _repos.getVersion());
    }

    public CIMRepository getRepository()
    {
        return _repos;
    }

    /**
     * Parse and add the contents of a stream.
     */
    public void addProduct(InputStream is)
        throws Exception
    {
        // A new parser per stream, so parsing state is not shared between calls.
        new ParseXML().parse(this, is);
    }

    public Iterator getProducts()
        throws Exception
    {
        return _products.iterator();
    }

    /**
     * Returns null when no check failed. After an exception it returns an empty but non-null
     * iterator, so hasProblems() is true in that case.
     */
    public Iterator getProblems()
    {
        try
        {
            Iterator failedChecks = getFailedChecks();
            if (failedChecks.hasNext())
                return failedChecks;
            else
                return null;
        }
        catch (Exception ex)
        {
            LOG.error(ex.getLocalizedMessage(), ex);
            return new TreeSet().iterator();
        }
    }

    public boolean hasProblems()
    {
        return (getProblems() != null);
    }

    public Iterator getFeatures()
        throws Exception
    {
        // Copies the selected features into a fresh set, so later changes to _features do not
        // affect an iterator already handed out.
        TreeSet sorted = new TreeSet();
        Iterator it = _features.iterator();
        while (it.hasNext())
        {
            SWFeature def = (SWFeature)it.next();
            if (def.isSelected())
            {
                sorted.add(def);
            }
        }
        return sorted.iterator();
    }

    public Iterator getAllFeatures()
        throws Exception
    {
        return _features.iterator();
    }

    /**
     * Names of all features that are upgrades.
     */
    public Collection getUpgradeFeatures()
    {
        // Holds names in the tree's feature order. If an exception occurs, the names collected so
        // far are returned.
        Vector result = new Vector();
        try
        {
            Iterator it = getAllFeatures();
            while (it.hasNext())
            {
                SWFeature feat = (SWFeature)it.next();
                if (feat.getInstallability() == Installability.UPGRADE)
                    result.add(feat.getName());
            }
        }
        catch (Exception ex)
        {
            LOG.error(ex.getLocalizedMessage(), ex);
            return result;
        }
        return result;
    }

    public Iterator getElements()
        throws Exception
    {
        TreeSet sorted = new TreeSet();
        Iterator it = _elements.iterator();
        while (it.hasNext())
        {
            SWElement def = (SWElement)it.next();
            if (def.isSelected())
            {
                sorted.add(def);
            }
        }
        return sorted.iterator();
    }


    /**
     * Get all unique failed checks for configuration.
     */
    public Iterator getFailedChecks()
        throws Exception
    {
        // Failed checks from all selected features are merged, and checks that compare equal are
        // kept once.
        TreeSet sorted = new TreeSet();
        Iterator it = getAllFeatures();
        while (it.hasNext())
        {
            SWFeature feat = (SWFeature)it.next();
            // If the feature is selected by the configuration, then check
            // for failed checks.  Otherwise, do "partial" evaluation to
            // retain proper information inside of each check object.
            if (feat.isSelected())
            {
                Collection checks = feat.getFailedCheckTree();
                if (checks != null)
                    sorted.addAll(checks);
            }
            else
            {
                // partial check, as we need to collect status and violation
                // information from subchecks.
                Collection checks = feat.getFailedCheckTree();
            }
        }
        return sorted.iterator();
    }


    /**
     * Get all unique checks for uninstall.
     */
    public Iterator getUninstallChecks()
        throws Exception
    {
        TreeSet sorted = new TreeSet();
        Iterator it = getAllFeatures();
        while (it.hasNext())
        {
            SWFeature feat = (SWFeature)it.next();
            // Fetched for every feature, but only selected features add their checks to the
            // result.
            Collection checks = feat.getUninstallCheckTree();

            if ( feat.isSelected() && (checks != null) )
                sorted.addAll(checks);
        }
        return sorted.iterator();
    }

    /**
     * Install the products into the repository.
     */
    public void install()
        throws Exception
    {
        CIMUtil cu = new CIMUtil(this);
        // The host is looked up or created before any product, feature or element is registered.
        cu.lookupOrCreateHost();

        Iterator prods = getProducts();
        while (prods.hasNext())
        {
            SWProduct prod = (SWProduct)prods.next();
            SWProduct newerPrd = null;
            SWProduct older = null;

            LOG.debug("Check for product:" + prod.getName() + ":version:" + prod.getVersion());

            // register the product once if any of its features is selected
            Iterator featItr = prod.getFeatures();
            while(featItr.hasNext()){
                SWFeature feat = (SWFeature) featItr.next();
                LOG.debug("Feature " + feat.getName() + "isSelected:" + feat.isSelected());
                if (feat.isSelected())
                {
                    cu.lookupOrCreateProduct(prod);
                    break;
                }
            }

        }

        // tracker of features to be updated
        Vector changedFeatures = new Vector();

        Iterator newFeatures = getFeatures();
        while (newFeatures.hasNext())
        {
            SWFeature nf = (SWFeature)newFeatures.next();
            if (nf.versionChanged())
                changedFeatures.add(nf);
        }

        Iterator elements = null;
        Iterator features = null;
        features = getFeatures();
        while (features.hasNext())
        {
            SWFeature feat = (SWFeature)features.next();
            LOG.debug("Feature:" + feat.getName());
            cu.lookupOrCreateFeature(feat);
        }

        // The same pattern as for features: changed elements are gathered first and updated at the
        // very end.
        Vector changedElements = new Vector();
        elements = getElements();
        while (elements.hasNext())
        {
            SWElement el = (SWElement)elements.next();
            if (el.versionChanged())
                changedElements.add(el);
        }

        elements = getElements();
        while (elements.hasNext())
        {
            SWElement el = (SWElement)elements.next();
            cu.lookupOrCreateElement(el);
        }

        // update top level
        Iterator feats = changedFeatures.iterator();
        while (feats.hasNext())
            cu.updateFeature((SWFeature)feats.next());

        // update elements
        Iterator els = changedElements.iterator();
        while (els.hasNext())
            cu.updateElement((SWElement)els.next());

    }

    /**
     * Uninstall the selected products.
     */
    public void uninstall()
        throws Exception
    {
        CIMUtil cu = new CIMUtil(this);

        Iterator pitr = getProducts();
        while(pitr.hasNext()){
            SWProduct prd = (SWProduct) pitr.next();
            // Unselected products are skipped entirely, features and elements included.
            if(!prd.isSelected())
                continue;
            Iterator fitr = prd.getFeatures();
            while(fitr.hasNext()){
                SWFeature feat = (SWFeature) fitr.next();
                if(feat.isSelected()){
                   cu.removeFeature(feat);
                }
                // remove element
                Iterator eitr  = feat.getElements();
                while(eitr.hasNext()){
                    SWElement ele = (SWElement) eitr.next();
                    cu.removeElementIfUnreferenced(ele, prd.getMSEs());
                }
            }
            // Runs once per selected product, after all its features have been processed.
            cu.removeEmptyCollectionOfMSEs(prd.getMSEs());
        }

        getFeatures();
    }

    /**
     * Control a selected feature.
     */
    public void selectFeature(String featureName)
    {
        setSelectedFeature(featureName, true);
    }

    public void deselectFeature(String featureName)
    {
        setSelectedFeature(featureName, false);
    }

    /**
     * Synchronized on the instance, the monitor InstallAdvisory also locks. A name that is not
     * found, or a failure in setSelected, is logged and not thrown.
     */
    private synchronized void setSelectedFeature(
        String featureName, boolean selected)
    {
        // The lookup is by name alone, so the first matching feature in the tree's order is the
        // one changed.
        SWInstallableBase def = getFeature(featureName);
        if (def == null)
        {
            LOG.error("Feature " + featureName + " not found for "
              + ((selected) ? "select" : "deselect"));
            return;
        }
        try
        {
            def.setSelected(selected);
        }
        catch (Exception ex)
        {
            LOG.error("Feature " + featureName
              + ((selected) ? "select" : "deselect") + " failed", ex);
        }
        return;
    }

    // ========================================

    public SWProduct getProduct(String prodName)
    {
        // Wraps the name in a ProductID with a null version and matches it through
        // ProductID.equals.
        return getProduct(new ProductID(prodName, (Version)null));
    }

    /**
     * Query routine official.
     */
    public SWProduct getProduct(ProductID prod)
    {
        // A linear scan that returns the first product whose identifier equals the query. A miss
        // is logged at info and gives null.
        Iterator it = _products.iterator();
        while (it.hasNext())
        {
            SWProduct p = (SWProduct)it.next();
            if (prod.equals(p.getProductIdentifier()))
                return p;
        }

        LOG.info("Product " + prod.getName() + " not found");
        return null;
    }

    /**
     * Query routine intended for internal use.
     */
    public SWFeature getFeature(String featureName)
    {
        // If several products define a feature with this name, the first one in the set's order is
        // returned.
        Iterator it = _features.iterator();
        while (it.hasNext())
        {
            SWFeature f = (SWFeature)it.next();
            if (f.getName().equals(featureName))
                return f;
        }
        return null;
    }

    public SWFeature getFeature(String featureName, ProductID prodId)
    {
        SWProduct p;
        // Null when the product is missing or has no feature of this name.
        if ((p = getProduct(prodId)) != null)
        {
            Iterator it = p.getFeatures();
            while (it.hasNext())
            {
                SWFeature f = (SWFeature)it.next();
                if (f.getName().equals(featureName))
                    return f;
            }
        }
        return null;
    }

    public SWElement getElement(String elementName)
    {
        Iterator it = _elements.iterator();
        while (it.hasNext())
        {
            SWElement e = (SWElement)it.next();
            if (e.getName().equals(elementName))
                return e;
        }
        return null;
    }

    public String getInstalledVersion(SWInstallable instbl)
    {
        CIMVersion version = instbl.getInstalledVersion();
        // Maps a missing installed version to "" rather than null.
        return version != null ? version.toString() : "";
    }

    public void adviseNeeded(InstallAdvisory advisory, SWInstallable instbl)
        throws Exception
    {
        adviseNeededFeatures(advisory, instbl);
    }

    /**
     * Fills in the neededFeatures field with the features containing
     * the elements required by failed version checks.
     *
     * @param advisory the Installability advisory to be filled.
     * @param instbl the context InstallationDefinitionBase containing query base.
     */
    protected synchronized void adviseNeededFeatures(
        InstallAdvisory advisory, SWInstallable instbl)
        throws Exception
    {
        Iterator checks = instbl.getFailedChecks();
        while (checks.hasNext())
        {
            Object c = checks.next();
            if (c instanceof SWVersionCheck)
            {
                SWVersionCheck vc = (SWVersionCheck)c;
                SWElement needed = vc.getRequiredElement();
                if (needed == null)
                    continue;
                if (needed == null)
                    continue;
                Iterator feats = needed.getContainingFeatures();
                while (feats.hasNext())
                {
                    SWFeature feat = (SWFeature)feats.next();
                    advisory.addNeededFeature(feat.getName());
                }
            }
        }
    }

    // ===== Internal 'citizen' methods =====

    public void addProduct(SWProduct def)
        throws Exception
    {
        LOG.debug("Add Product:" + def.getName() + ":" + def.getVersion());
        // Ignored if an equal product is already present.
        _products.add(def);
    }

    public void addFeature(SWFeature def)
        throws Exception
    {
        _features.add(def);
    }

    public void addElement(SWElement def)
        throws Exception
    {
        _elements.add(def);
    }

    public void flush()
        throws Exception
    {
        // Requires initializeCIMRepository to have set _repos first.
        _repos.flush();
    }

    public String[] getNeededFeatures(String featureName, ProductID prodId)
        throws Exception
    {
        // The first call asks every element and then every feature for its needs, in that order.
        // The results are discarded, and failures are logged at info without stopping the pass.
        if (!_closureComputed)
        {
            Iterator elit = _elements.iterator();
            while (elit.hasNext())
            {
                SWElement instbl = (SWElement)elit.next();
                try
                {
                    instbl.getNeededElements();
                }
                catch (Exception ex)
                {
                    LOG.info(ex.getLocalizedMessage(), ex);
                }
            }

            Iterator featit = _features.iterator();
            while (featit.hasNext())
            {
                SWFeature instbl = (SWFeature)featit.next();
                try
                {
                    instbl.getNeededFeatures();
                }
                catch (Exception ex)
                {
                    LOG.info(ex.getLocalizedMessage(), ex);
                }
            }
            // Set even if some definitions failed, so the pass runs once per tree instance.
            _closureComputed = true;
        }

        String neededFeatures[];
        // An unknown feature, or one absent from the given product, yields an empty array rather
        // than null.
        if (getFeature(featureName, prodId) == null)
        {
            LOG.warn("Unable to find feature " + featureName);
            neededFeatures = new String[0];
        }
        else
        {
            // The names follow the iteration order of the feature's needed-features collection.
            SWFeature nf[] = (SWFeature[])getFeature(
              featureName, prodId).getNeededFeatures().toArray(new SWFeature[0]);
            neededFeatures = new String[nf.length];
            for (int i = 0; i < neededFeatures.length; ++i)
                neededFeatures[i] = nf[i].getName();
        }
        return neededFeatures;
    }

    public String getRepositoryURL()
    {
        // "" until initializeCIMRepository sets the URL.
        return _repositoryURL;
    }

    public String getRepositoryUser()
    {
        return _repositoryUser;
    }

    public String getRepositoryPass()
    {
        return _repositoryPass;
    }
 

    static Class class$(String p1)
    {
        try
        {
            // Resolves a class by name. A lookup failure is rethrown as NoClassDefFoundError with
            // the same message.
            return Class.forName(p1);
        }
        catch (ClassNotFoundException ex)
        {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
