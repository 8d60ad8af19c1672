/*
 * Checks that a required software element is available, named by the SoftwareElementName property
 * and optionally bounded by lower and upper versions. performCheck first reuses a cached
 * satisfying object path, then searches the CIM repository once for installed elements in range.
 * Failing that, it falls back to the install tree, where the element must exist, have a version in
 * range and be selected. setProperties clears the cached result so that the next check starts
 * over.
 */
package com.sybase.sis.cim;

import com.sybase.sis.lang.SISResourceGetter;

import java.util.Iterator;
import java.util.Properties;

public class SWVersionCheck extends SWCheckBase
{

    public SWVersionCheck()
    {
        _required = null;
        _checkedRepository = false;
    }

    public boolean performCheck()
    throws Exception
    {

       // Once a repository element has satisfied the check, later calls return true without
       // searching again.
       if(_satisfier != null) {		// If we found a suitable element, we're done.

	   return(true);

	}
       if(!_checkedRepository)
       {
	   // Set before searching so the repository is queried at most once per set of properties,
	   // even when it finds nothing.
	   _checkedRepository = true;

	   LOG.debug("perform repository check for " + getName());
	   if(checkRepository())
	       return(true);
       }

       LOG.debug("perform install tree check for " + getName());
        _required = InstallTree.getTree().getElement(_requiredElement);
        // An element outside the version range is reported the same way as a missing one, and
        // _required is cleared.
        if(_required == null || !versionOK(_required.getVersion()))
        {
            LOG.info("Element " + _requiredElement + " is not in the suite.");
            setReason(SISResourceGetter.getFormatted("ElementNotAvailable", new String[] {
                _requiredElement
            }));
            _required = null;
            return false;
        }
        if(!_required.isSelected())
        {
            LOG.info("Element " + _requiredElement + " is not selected in the suite.");
            setReason(SISResourceGetter.getFormatted("ElementNotSelected", new String[] {
                _requiredElement
            }));
            return false;
        } else
        {
            return true;
        }
    }

    public boolean checkRepository()
    {
        try
        {
            SWElement element = null;
            CIMUtil cimUtil = new CIMUtil(InstallTree.getTree());
            for(Iterator it = cimUtil.findRequiredElements(_requiredElement); it.hasNext();)
            {
                SWElement candidate = (SWElement)it.next();
                Version version = candidate.getVersion();
                // Candidates out of range are skipped; among the rest the highest version wins,
                // and on equal versions the later candidate replaces the earlier one because the
                // test uses <=.
                if(!versionOK(version))
                    continue;

                // We found one but is it really the best one?

                if(element==null || element.getVersion().compareTo(version)<=0)
                    element = candidate;
                else
                    LOG.debug("ignoring element " + candidate.getObjectPath() + " because it is back-rev");
            }

            if(element != null)
            {
                _satisfier = element.getObjectPath();
                LOG.info("Version check satisfied by: " + _satisfier);
                return true;
            }
        }
        catch(Exception exception)
        {
	    // Any repository failure is logged and treated as not found, so performCheck goes on to
	    // the install tree.
	    LOG.error("Exception accessing repository",exception);
        }
        return false;
    }

    public void setProperties(Properties properties)
    throws Exception
    {
	_satisfier = null;	// If properties are changing, we have to redo the check.
	_checkedRepository = false;
        super.setProperties(properties);
        _requiredElement = properties.getProperty("SoftwareElementName");
        LOG.info("SoftwareElementName in check is: " + _requiredElement);
        if(_requiredElement == null)
            missingRequired("SoftwareElementName", getName());
        // A bound absent from the new properties keeps its earlier value, so previously set bounds
        // still apply.
        String lowerVersion = properties.getProperty("LowerSoftwareElementVersion");
	if(lowerVersion!=null)
	    _lowerVersion = Version.fromString(lowerVersion);
        String upperVersion = properties.getProperty("UpperSoftwareElementVersion");
	if(upperVersion!=null)
	    _upperVersion = Version.fromString(upperVersion);
    }

    public SWElement getRequiredElement()
    throws Exception
    {
        // _required is set only on the install-tree path, so it can be null when the repository
        // satisfied the check.
        performCheck();
        return _required;
    }

    public String satisfyingElement()
        throws Exception
    {
	performCheck(); 
	if(_satisfier!=null)	// There may be more than one satisfying check so it may already be set.
	    return(_satisfier);

	// Without a repository match, the object path of the install-tree element is used instead.
	return(getRequiredElement().getObjectPath());
    }

    public boolean isInstalled()
    {
	return(_satisfier!=null);
      }

    public boolean versionOK(Version inVersion)
    {
        // Both bounds are inclusive, so a version equal to a bound passes; a null bound leaves
        // that side open.
        if(_lowerVersion != null && _lowerVersion.compareTo(inVersion) >0)
            return false;
        if(_upperVersion != null && _upperVersion.compareTo(inVersion)<0)
            return false;
        else
            return true;
    }

     /**
      * Property keys that setProperties reads.
      */
     public static final String ELEMENT_NAME_PROPERTY = "SoftwareElementName";

     public static final String LOW_VERSION_PROPERTY = "LowerSoftwareElementVersion";

     public static final String HIGH_VERSION_PROPERTY = "UpperSoftwareElementVersion";

     private SWElement _required;

     private String _requiredElement;

     private String _satisfier;

     private Version _upperVersion;

     private Version _lowerVersion;

     private boolean _checkedRepository;


}
