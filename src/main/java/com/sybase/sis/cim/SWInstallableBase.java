package com.sybase.sis.cim;

import com.sybase.sis.SISException;
import com.sybase.sis.lang.SISResourceGetter;

import java.util.Iterator;

import org.apache.log4j.Category;

public abstract class SWInstallableBase implements SWInstallable
{

    public void setSelected(boolean  inSelection)
	throws Exception
      {
	// Selecting is refused only for installability 1 unless the select reason is 4; deselecting is
	// always allowed. The exception carries the install reason.
	if(_installability == 1 && _selectReason != 4 && inSelection)
	    throw new SISException("NotInstallable",new String[] {_installReason});
	_selected = inSelection;
        LOG.info((inSelection? "Select ": "Deselect ") + getName() + " " + this);
	// A deselected item has no select reason, so any reason set earlier is cleared here.
	if(!_selected)
	    _selectReason = -1;
      }

    public boolean isSelected()
	throws Exception
      {
	return(_selected);
      }

    public String getInstallReason()
      {
	return(_installReason);
      }

    public int getSelectReason()
      {
	return(_selectReason);
      }

    public void setSelectReason(int  inReason)
	throws Exception
      {
	// Only reasons 0 through 4 are accepted; anything else throws and leaves the current reason
	// unchanged.
	if(inReason>=0 && inReason<=4)
	  _selectReason = inReason;
	else
	    throw new SISException("InvalidSelectReason");
      }

    public String getInstallabilityString()
      {
	// Maps the installability code to a localized label. The initial value -1 and any code above
	// 10 fall through to UNKNOWN.
	switch(_installability)
	  {
	    case 0: return (SISResourceGetter.getString("INSTALLABLE"));
	    case 1: return (SISResourceGetter.getString("NOT_INSTALLABLE"));
	    case 2: return (SISResourceGetter.getString("PARTIALLY_INSTALLABLE"));
	    case 3: return (SISResourceGetter.getString("INSTALLED"));
	    case 4: return (SISResourceGetter.getString("UPGRADE"));
	    case 5: return (SISResourceGetter.getString("DOWNGRADE"));
	    case 6: return (SISResourceGetter.getString("MISSING_ELEMENTS"));
	    case 7: return (SISResourceGetter.getString("UNAVAILABLE_MISSING_ELEMENTS"));
	    case 8: return (SISResourceGetter.getString("UNINSTALLABLE"));
	    case 9: return (SISResourceGetter.getString("UNINSTALL_CONFLICTS"));
	    case 10: return (SISResourceGetter.getString("NOT_INSTALLED"));
	    default: return (SISResourceGetter.getString("UNKNOWN"));
	  }
      }

    /**
     *  Get the CIM ObjectPath for this element.
     *  @return The path to the object instance in the CIM database or null if it doesn't exist.
     */
     protected String getObjectPath()
      {
	// Check to see if we have it
        if(_objectPath != null)
	  {
	    // BADOBJECTPATH is compared by identity, so it is a sentinel for "already looked, not
	    // found" and never matches an ordinary path string, even an empty one.
	    if(_objectPath == BADOBJECTPATH)
		return(null);
	    else
		return(_objectPath);
	  }

	// If we get here, we don't have it.  Go ask CIM
	try
	  {
	    // We've not really looked for it yet so go find it now
	    _objectPath = BADOBJECTPATH;
	    // The sentinel is stored before the lookup so that a failed or empty lookup is cached and
	    // not repeated on later calls.
	    String path = findInstalled();
	    if(path!=null)
	      setObjectPath(path);
	  }
	catch(Exception e)
	  {
	    // A lookup failure is logged and treated as not found; the sentinel stays in place, so the
	    // next call returns null without asking again.
	    LOG.warn("Trouble looking up " + getName(),e);
	  }

	// Were we able to find it?
	if(_objectPath != null && _objectPath!=BADOBJECTPATH)
	  return(_objectPath);

	// If not, return null
	return(null);
      }

     /**
     * Set the CIM object path. This method is to be used by CIM code that already
     * has the object path and doesn't need to search for it.
     *
     *  @param inObjectPath The path to the CIM object.
     */

    protected void setObjectPath(String inObjectPath)
      {
	LOG.debug("ObjectPath for " + getName() + " set to " + inObjectPath);
	_objectPath = inObjectPath;
      }

     /**
     * Set the version of the installed objects.  Really, this is to be used
     * by CIM code that has discovered the version from the installed objects
     * and not by code trying to set it themselves.
     *
     * @param inVersion The version to be set.
     */
    protected void setInstalledVersion(Version inVersion)
      {
	LOG.debug("InstalledVersion for " + this + " set to " + inVersion);
	_installedVersion = inVersion;
      }

     /**
     * @return A version object or null if not applicable.
     */
    public Version getInstalledVersion()
      {
	return(_installedVersion);
      }

     /**
     * @return A version object or null if not applicable.
     */
    public Version getVersion()
      {
	return(_version);
      }

    /**
     * @return true if the installed version differs from the version in the install tree.
     */
    public boolean versionChanged()
      {
	// With no installed version there is nothing to compare, so the result is false whatever the
	// tree version is.
	Version iversion = getInstalledVersion();
	if(iversion==null)
	  return(false);		// If not installed, no version change can occur
	else
	  {
	    Version treeVersion = getVersion();
	    // Only a compareTo result of exactly zero counts as unchanged; newer and older installed
	    // versions both report a change.
	    if(iversion.compareTo(treeVersion)!=0)
	      return(true);
	    else
	      return(false);
	  }
      }

    /**
     * Locate a previously installed version of this product (feature) in the
     * database.
     * @return null if not installed or a CIM Object Path for this element.
     */
    protected abstract String findInstalled() throws Exception;

    public abstract String getMSEs();

    public abstract String getName();

    public abstract Iterator getFailedChecks()
	throws Exception;

    public abstract int getUnInstallability();

    public abstract int getInstallability();

    static Class loadClass(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    protected int _installability = -1;

    protected String _installReason;

    protected boolean _selected;

    protected int _selectReason = -1;

    /**
     * A distinct String instance is created so that identity comparison against it cannot match
     * any path or MSE value.
     */
    protected static final String BADOBJECTPATH = new String();

    private Version _installedVersion;

    protected Version _version;

    private String _objectPath;

    protected static final Category LOG;

    static Class cachedSWInstallableBaseClass;

    static
    {
        // The class object is cached in a static field the first time it is loaded; the logger
        // name is the fully qualified class name.
        LOG = Category.getInstance((cachedSWInstallableBaseClass != null ? cachedSWInstallableBaseClass : (cachedSWInstallableBaseClass = loadClass("com.sybase.sis.cim.SWInstallableBase"))).getName());
    }
}
