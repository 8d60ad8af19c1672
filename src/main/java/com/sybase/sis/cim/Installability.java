package com.sybase.sis.cim;

/**
 * Installability status values for products and features, and the
 * reason used when a license is missing.
 *
 * A feature or product is NOT_INSTALLABLE if it has failed version or
 * query checks, or if it requires (upward) features/products.
 * A query with an associated need is MISSING_ELEMENTS.
 * @see InstallAdvisory
 * @see InstallTree
 */
public interface Installability
{
    /**
     * Codes 0 to 10 are compared by value in switches; changing one changes every branch that
     * tests it.
     */
    int INSTALLABLE = 0;
    int NOT_INSTALLABLE = 1;
    /**
     * A product where some but not all of its features are
     * NOT_INSTALLABLE.
     */
    int PARTIALLY_INSTALLABLE = 2;
    int INSTALLED = 3;
    /**
     * This particular feature (or product, if all its elements) is an upgrade
     * to the repository; more generally, element may be replaced with
     * different MSEs or MSRs
     */
    int UPGRADE = 4;
    /**
     * This particular feature (or product, if all its elements...) is less
     * than what is installed in the repository; more generally, elements
     * would be replaced by a less capable element (for instance, dev to
     * svr for an ase)
     */
    int DOWNGRADE = 5;
    /**
     * missing elements on which this is not dependent;
     * needed for features that can be conditionally installed.
     */
    int MISSING_ELEMENTS = 6;
    /**
     * missing elements: thus, whole product can't be installed.
     */
    int UNAVAILABLE_MISSING_ELEMENTS = 7;
    /**
     * Used for repository objects rather than installation definitions.
     */
    int UNINSTALLABLE = 8;      // for repository objects
    int UNINSTALL_CONFLICTS = 9;
    /**
     * not installed since not selected.
     */
    int NOT_INSTALLED = 10;

   
    /**
     * @see SWInstallableBase#_installReason
     */
    static final String REASON_NOT_LICENSED = "Not Licensed";
}
