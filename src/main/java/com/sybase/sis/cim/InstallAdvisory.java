/*
 * Builds a snapshot of whether one product or feature in the shared InstallTree can be installed.
 * The static factories look the definition up while holding the tree's monitor, create an advisory
 * and call fill, which turns the definition's installability status into flags, needed licenses,
 * needed feature names and an installed version. For a MISSING_ELEMENTS status, fill hands the
 * advisory back to the tree, which adds the names of the features that contain the required
 * elements. The static isInstallable helpers give a yes or no without building an advisory, and
 * report false on any exception.
 */
package com.sybase.sis.cim;

import java.util.Collection;
import java.util.Iterator;
import java.util.TreeSet;

import org.apache.log4j.Category;

/**
 * Describes how a product or feature can be installed.
 */
public class InstallAdvisory
    implements Installability
{
    private static final Category LOG
      = Category.getInstance(InstallAdvisory.class.getName());

    /**
     * Set once by the constructor, from the product name or the feature name that was passed to a
     * factory.
     */
    public String _chosenName;        ///< Feature  tag or name
    /**
     * Assigned only at the end of fill. It stays null when fill returns early, and is "" when the
     * tree finds no installed version.
     */
    protected String _installedVersion = null;    ///< if installed
    /**
     * Filled only through addNeededFeature. The TreeSet drops duplicate names and keeps them in
     * natural String order.
     */
    protected TreeSet _neededFeatures = new TreeSet();
    protected ProductID _neededProduct = null;
    /**
     * setNeededLicenses can replace this set with the caller's collection. fill then adds into
     * whichever collection is current.
     */
    protected Collection _neededLicenses = new TreeSet();
    protected boolean _isUpgrade = false;
    protected boolean _isDowngrade = false;
    protected boolean _isOverwrite = false;
    protected boolean _requiresMissingElements = false;
    protected boolean _requiresMissingLicense = false;
    protected boolean _selected = false;

    /**
     * Private: instances come only from the static factories, which always call fill right after
     * construction.
     */
    private InstallAdvisory(String name)
    {
        _chosenName = name;
    }

    protected void setSelected(boolean selected)
    {
        _selected = selected;
    }

    void addNeededFeature(String featureName)
    {
        _neededFeatures.add(featureName);
    }

    void setNeededProduct(ProductID neededProduct)
    {
        _neededProduct = neededProduct;
    }

    void setNeededLicenses(Collection neededLicenses)
    {
        _neededLicenses = neededLicenses;
    }

    /**
     * Callers hold the tree's monitor, so the status and the tree data read here cannot change
     * part-way through.
     */
    void fill(SWInstallable installable, InstallTree tree)
        throws Exception
    {
        // Copied before the switch, so the selection is recorded even on the paths that return
        // early.
        setSelected(installable.isSelected());

        int status = installable.getInstallability();
        LOG.debug(installable + " " + installable.getName()
          + " installability is " + status);

        switch (status)
        {
        case INSTALLABLE:
            return;
        case NOT_INSTALLABLE:  // missing elements
        case UNAVAILABLE_MISSING_ELEMENTS:
            String reason = installable.getInstallReason();
            // A null reason counts as a plain missing-elements case. Products contribute their
            // whole license collection and features contribute one license feature. Any other type
            // sets the flag but adds no license.
            if (reason != null && reason.equals(REASON_NOT_LICENSED))
            {
                _requiresMissingLicense = true;
                if (installable instanceof SWProduct)
                    _neededLicenses.addAll(
                        ((SWProduct)installable).getNeededLicenses());
                else if (installable instanceof SWFeature)
                    _neededLicenses.add(
                        ((SWFeature)installable).getLicenseFeature());
            }
            // Set on both branches, so an unlicensed definition reports requiresMissingLicense and
            // requiresMissingElements together.
            _requiresMissingElements = true;
            return;
        case PARTIALLY_INSTALLABLE:
            // No flag is set and no version is recorded here, so this advisory's isInstallable()
            // returns true.
            LOG.error(installable + " is partially installable");
            return;
        case INSTALLED:
            _isOverwrite = true;
            // The break cases, and any status no case matches, fall through to the
            // installed-version lookup.
            break;
        case UPGRADE:
            _isUpgrade = true;
            break;
        case DOWNGRADE:
            _isDowngrade = true;
            break;
        case MISSING_ELEMENTS:
            // Here _requiresMissingElements stays false. isInstallable() becomes false only if the
            // tree adds at least one containing feature.
            tree.adviseNeeded(this, installable);
            return;
        }
        _installedVersion = tree.getInstalledVersion(installable);
    }

    /**
     * Does not need to have lock on installableTree.
     */
    static boolean isInstallable(SWFeature def)
        throws Exception
    {
        // Locks the same monitor that the factories and InstallTree.setSelectedFeature use. The
        // lock is reentrant, so callers that already hold it are fine.
        synchronized (InstallTree.getTree())
        {
            switch (def.getInstallability())
            {
            // Only these two statuses block installation. MISSING_ELEMENTS, PARTIALLY_INSTALLABLE
            // and the rest return true, which differs from the instance isInstallable().
            case NOT_INSTALLABLE: // missing elements
            case UNAVAILABLE_MISSING_ELEMENTS:
                return false;
            }
        }
        return true;
    }

    public static boolean
    isInstallableFeature(String featureName, ProductID neededBy)
    {
        try
        {
            // Looks the feature up only inside the product neededBy. If either is absent the
            // answer is false.
            SWFeature def = InstallTree.getTree().getFeature(
              featureName, neededBy);
            if (def == null)
                return false;
            return isInstallable(def);
        }
        catch (Exception ex)
        {
            LOG.error("Exception checking installability for " + featureName, ex);
            return false;   // a cheat; might be an error
        }
    }

    public static boolean isInstallableProduct(ProductID product)
    {
        try
        {
            InstallTree tree = InstallTree.getTree();
            synchronized (tree)
            {
                SWProduct pdef = tree.getProduct(product);
                if (pdef == null)
                    return false;
                // True as soon as one feature passes. A product with no features returns false.
                Iterator it = pdef.getFeatures();
                while (it.hasNext())
                    if (isInstallable((SWFeature)it.next()))
                        return true;
            }
            return false;
        }
        catch (Exception ex)
        {
            LOG.error("Exception checking installability for "
              + product.getName(), ex);
            return false; // error???
        }
    }
    
    public static InstallAdvisory
    getInstallAdvisoryForProduct(ProductID product)
    {
        InstallAdvisory advisory = null;
        try
        {
            InstallTree tree = InstallTree.getTree();
            synchronized (tree)
            {
                SWProduct pdef = tree.getProduct(product);
                // An undefined product gives null, and so does a failure inside fill.
                if (pdef == null)
                    return null;
                advisory = new InstallAdvisory(product.getName());
                advisory.fill(pdef, tree);
            }
        }
        catch (Exception ex)
        {
            LOG.error("Exception getting install advisory for "
              + product.getName(), ex);
            advisory = null;
        }

        return advisory;
    }

    public static InstallAdvisory
    getInstallAdvisoryForFeature(String featureName)
    {
        // A null product makes the lookup search every feature in the tree by name.
        return getInstallAdvisoryForFeature(featureName, null);
    }

    /**
     *
     * @param featureName String
     * @return InstallAdvisory
     */
    public static InstallAdvisory getInstallAdvisoryForFeature(
        String featureName, ProductID neededBy)
    {
        InstallAdvisory advisory = null;
        try
        {
            InstallTree tree = InstallTree.getTree();
            synchronized (tree)
            {
                // get feature definition
                SWFeature def = null;
                // With neededBy the match is scoped to that product. Without it the first feature
                // of that name in the tree's order wins.
                if (neededBy == null)
                    def = tree.getFeature(featureName);
                else
                    def = tree.getFeature(featureName, neededBy);
                if (def == null)
                    return null;
                advisory = new InstallAdvisory(featureName);
                advisory.fill(def, tree);
            }
        }
        catch (Exception ex)
        {
            LOG.error("Exception getting install advisory for " + featureName, ex);
            advisory = null;
        }

        return advisory;
    }

    // ==== Informative methods ====

    public boolean hasNeededFeatures()
    {
        return  (!_neededFeatures.isEmpty());
    }

    public String[] getNeededFeatures()
    {
        return (String[])_neededFeatures.toArray(new String[0]);
    }

    public String getNeededFeature()
    {
        // Returns the smallest name in String order; for example, needs {"b", "a"} give "a".
        if (!hasNeededFeatures())
        {
            return null;
        }
        return (String)_neededFeatures.first();
    }

    public ProductID getNeededProduct()
    {
        return _neededProduct;
    }
    
    public Collection getNeededLicenses()
    {
        // Returns the live collection, so a caller's changes show up in this advisory.
        return _neededLicenses;
    }

    public boolean isSelected()
    {
        return _selected;    // by configuration
    }

    // ==== Predictive methods ====

    public boolean isInstallable()
    {
        // Upgrade, downgrade and overwrite do not affect this answer. For example, INSTALLED gives
        // true, while MISSING_ELEMENTS with one containing feature "X" gives false.
        return !hasNeededFeatures() && !requiresMissingElements()
          && !requiresMissingLicense();
    }

    public boolean isUpgrade()
    {
        return _isUpgrade;
    }

    public boolean isDowngrade()
    {
        return _isDowngrade;
    }

    public boolean isOverwrite()
    {
        return _isOverwrite;
    }

    public boolean requiresMissingElements()
    {
        return _requiresMissingElements;
    }

    public boolean requiresMissingLicense()
    {
        return _requiresMissingLicense;
    }

    // ==== dependent methods ====

    /**
     * If !isInstallable(), return null.
     *
     * @return String
     */
    public String getInstalledVersion()
    {
        // Null after an early return in fill, "" when the tree reports no version, otherwise the
        // version's string form.
        return _installedVersion;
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
