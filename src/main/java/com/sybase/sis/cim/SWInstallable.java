package com.sybase.sis.cim;

import java.util.Iterator;

/**
 * This SWInstallable represents the method needed to uniquely identify and handle installation of an object. *
 */
public interface SWInstallable extends Installability {

    /**
     * Selection reason codes are returned by getSelectReason; SELECT_OFF is the only negative
     * value.
     */
    int SELECT_OFF = -1;

    int SELECT_DEFAULT_ON = 0;

    int SELECT_REQUIRED_OTHER = 1;

    int SELECT_EXPLICIT = 2;

    int SELECT_DEFAULT_OFF = 3;

    int SELECT_HYPOTHETICAL = 4;

    /**
     * Set whether it should be selected at install time.
     */
    void setSelected(boolean sel) throws Exception;

    /**
     * Asks whether this object is selected or should be installed.
     * 
     * @return boolean indicating whether or not this object should eventually be installed. This is apposed to a
     *         programmatic check of isInstalled which when on will indicate at the end of an install if something will happen.
     */
    boolean isSelected() throws Exception;

    /**
     * Check whether it is installable,
     * 
     * @see InstallConstants
     * 
     * @return int indicating the installability
     */
    int getInstallability();

    /**
     * Return the reason the object cannot be installed if it is not installable. The format returned will currently be formatted
     * via the installability methodology
     * 
     * @see InstallConstants
     * 
     * @return String indicating the reason
     */
    String getInstallReason();

    /**
     * Check to determine whether object is uninstallable.
     * 
     * @return int indicating the uninstallability (see InstallConstants).
     */
    int getUnInstallability();

    /**
     * Method getSelectReason
     * 
     * @return int code for the reason or method this was selected. (see InstallConstants).
     */
    int getSelectReason();

    /**
     * Method setSelectReason set the select reason.
     * 
     * @param selectReason
     */
    void setSelectReason(int selectReason) throws Exception;

    /**
     * Retrieve an Iterator on all failed checks.
     * 
     * @return Iterator of failed SWCheck objects
     */
    public Iterator getFailedChecks() throws Exception;

    String getName();

    Version getInstalledVersion();

    Version getVersion();

}
