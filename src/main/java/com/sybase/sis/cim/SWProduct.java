/*
 * Models a product as a set of features and derives most of its state from them: it is selected
 * when any feature is selected, its installability is folded from the features' codes, and its
 * failed checks are those of each feature in turn. Products compare, order and hash by name and
 * version, so two instances with the same name and version string count as one product in sets and
 * maps. MSEs are looked up lazily through CIMUtil and cached. getInstallability also records a
 * not-licensed reason and the license features needed, so getNeededLicenses is filled only after
 * that call.
 */
package com.sybase.sis.cim;

import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.TreeSet;

import org.apache.log4j.Category;

public class SWProduct extends SWInstallableBase
	implements Comparable
{
    /**
     * Features and setting classes are kept in TreeSets, so they stay sorted and any entries that
     * compare equal are dropped; install directory, host and MSEs start unset.
     */
    protected SWProduct(String inName, Version inVersion, String inVendor)
    {
	_features = new TreeSet();
        _MSEs = null;
        _settingClasses = new TreeSet();
        _installDir = null;
        _host = null;
        _neededLicenses = new TreeSet();
	_name = inName;
	_version = inVersion;
	_vendor = inVendor;
    }

    public Iterator getFeatures()
    {
	return(_features.iterator());
    }

    public String getName()
    {
	return(_name);
    }

    public String getVendor()
    {
	return(_vendor);
    }

    /**
     * Builds a ProductID from name and version on both sides and lets ProductID decide the order;
     * the argument must be an SWInstallable or the cast throws ClassCastException.
     */
    public int compareTo(Object inOther)
    {
	int ans = 0;
	ProductID mine = new ProductID(_name, _version);
	SWInstallable other = (SWInstallable)inOther;
	ProductID his = new ProductID(other.getName(), other.getVersion());
	ans = mine.compareTo(his);
	return(ans);
    }

    protected void addFeature(SWFeature feature)
    {
	// Sets the back-link first so the feature can reach this product through getProduct, as
	// UninstallAdvisory does.
	feature.setProduct(this);
	_features.add(feature);
    }

    /**
     * Products are never looked up directly, so the inherited getObjectPath finds nothing and
     * caches its not-found marker.
     */
    protected String findInstalled()
	throws Exception
    {
	return(null);
    }

    public String getMSEs()
    {
        if(_MSEs == null)
        {
            // Stores the sentinel before searching, so a lookup that fails or finds nothing is not
            // repeated on later calls.
            _MSEs = BADOBJECTPATH;
            // The lookup's return value is ignored and the answer is read back from _MSEs, so it
            // becomes non-null only if the lookup stores it through setMSEs.
            try
            {
                (new CIMUtil(InstallTree.getTree())).findProductMSEs(this);
            }
            catch(Exception exception)
            {
                LOG.info("Did not find existing MSEs for " + getName(), exception);
            }
        }
        // Identity comparison against the shared sentinel instance, which callers see as null.
        if(_MSEs == BADOBJECTPATH)
            return(null);
        else
            return(_MSEs);
    }

    protected void setMSEs(String inMSEs)
    {
	_MSEs = inMSEs;
    }

    protected void addSettingClass(String className)
    {
	_settingClasses.add(className);
    }

    protected Iterator getSettingClasses()
    {
	return(_settingClasses.iterator());
    }

    /**
     * Product selection is derived from the features in isSelected, so requests to select the
     * product itself are ignored.
     */
    public void setSelected(boolean inSelection)
	throws Exception
    {
    }

    public boolean isSelected()
	throws Exception
    {
	boolean ans = false;
	SWFeature next;
	// The loop condition tests ans, so it stops at the first selected feature; an empty feature
	// set gives false.
	for(Iterator enum1 = getFeatures(); enum1.hasNext() && !ans; ans = next.isSelected()) next = (SWFeature)enum1.next();

	return(ans);
    }

    public int getInstallability()
    {
	// Starts at 1 (not installable), which is the answer when there are no features or no feature
	// raises it.
	int answer = 1;
	Iterator enum1 = getFeatures();
	while(enum1.hasNext()) 
        {
	    SWFeature feature = (SWFeature)enum1.next();
	    // Codes 3, 4 and 5 overwrite whatever came before, so the result depends on the TreeSet
	    // order: features coded 3 then 4 give 4, but 4 then 3 give 3.
	    switch(feature.getInstallability())
            {
                //
                // If one is installable, we are installable
                //

                case 0: return 0;
                                
                //
                // If one is not licensed, we are not licensed.
                
                case 1: if((feature.getInstallReason()).equals("Not Licensed"))
                                    {
                                        // Only a not-licensed feature records a reason and its
                                        // license feature; other not-installable features leave
                                        // the answer untouched.
                                        _installReason = "Not Licensed";
                                        _neededLicenses.add(feature.getLicenseFeature());
                                    }
                                    break;

                //
                // If at least one is partially installable and we have not already had one, 
                // we are partially installable

                case 2:  if(answer == 1 || answer == 6)
                                           {
                                              // Partial installability does not replace an
                                              // installed, upgrade or downgrade answer already
                                              // reached.
                                              answer = 2;
                                           }
                                           break;

                //
                // If at least one is installed, we are installed
                //

                case 3: answer = 3;
                                     break;

                //
                // If at least one is to be an upgrade, we are to be an upgrade
                //

                case 4: answer = 4;
                                   break;

                //
                // If at least one is to be a downgrade, we are to be a downgrade
                //

                case 5: answer = 5;
                                     break;

                // If at least one feature is missing an element, we are missing an element
                //
                
                case 6: if(answer == 1)
                                            {
                                                // Missing elements only replaces the starting value,
                                                // never any stronger answer found earlier.
                                                answer = 6;
                                            }
                                            LOG.debug("Missing elements for " + feature.getName());
                                            break;

                // Any other code, including 7 through 10 and -1, leaves the answer as it is.
                default: break;
            }
        }
        return(answer);                                   
    } //End method

    public int getSelectReason()
    {
        // Products keep no select reason of their own, and setSelectReason below ignores its
        // argument.
        return (-1);
    }

    public void setSelectReason(int inSelectReason)
    throws Exception
    {
    }

    public Iterator getFailedChecks()
    {
        // Joins the failed checks of every feature into one iterator, taking each feature's
        // iterator only when the previous one is used up.
        class PFeatureCheckIterator implements Iterator
        {

            /**
             * Called from the field initializer, so the feature iterator is captured when this
             * iterator is created; an exception leaves it null.
             */
            private Iterator _getFeatures()
            {
                try
                {
                    return getFeatures();
                }
                catch (Exception exception)
                {
                    LOG.error("Unexpected exception", exception);
                }
                return null;
            }

            public boolean hasNext()
            {
                try
                {
                    // Skips features whose check iterators are empty. Any exception, such as
                    // asking for a feature when the product has none, is logged and reported as no
                    // more elements.
                    while(true)
                    {
                        if(_i == null)
                            _i = _next();
                        if(_i.hasNext())
                            return true;
                        if(!_f.hasNext())
                            return false;
                        _i = null;
                    }
                }
                catch(Exception exception)
                {
                    LOG.error("Unexpected exception", exception);
                }
                return false;
            }

            public Object next()
                throws NoSuchElementException
            {
                try
                {
                    // Follows the same walk as hasNext but returns the element; when every feature
                    // is used up or an exception occurs it throws NoSuchElementException.
                    while(true)
                    {
                        if(_i == null)
                            _i = _next();
                        if(_i.hasNext())
                            return _i.next();
                        if(!_f.hasNext())
                            break;
                        _i = null;
                    }
                }
                catch(Exception exception)
                {
                    LOG.error("Unexpected exception", exception);
                }
                throw new NoSuchElementException();
            }

            public void remove()
            {
                throw new UnsupportedOperationException();
            }

            /**
             * Moves to the next feature and takes its check iterator; the loops above reset _i to
             * null to trigger this.
             */
            private Iterator _next()
                throws Exception
            {
                SWFeature swfeature = (SWFeature)_f.next();
                return swfeature.getFailedChecks();
            }

            final Iterator _f = _getFeatures();
            Iterator _i;
            

            PFeatureCheckIterator()
            {
                _i = null;
            }
        }
        return new PFeatureCheckIterator();
    }

    public void setInstallDir(String dirString)
    {
        _installDir = dirString;
    }

    public String getInstallDir()
    {
        return _installDir;
    }

    public void setHost(String hostString)
    {
        _host = hostString;
    }

    public String getHost()
    {
        return _host;
    }

    public int getUnInstallability()
    {
        // Always 8, which getInstallabilityString reports as UNINSTALLABLE and UninstallAdvisory
        // treats as uninstallable.
        return 8;
    }

    public Collection getNeededLicenses()
    {
        // Returns the live set that getInstallability fills, so it stays empty until that has run;
        // the TreeSet drops repeated license features.
        return _neededLicenses;
    }

    public boolean equals(Object inThat)
    {
	if(inThat instanceof SWProduct)
	  {
	    SWProduct that = (SWProduct)inThat;
	    // Versions are compared by their string form, as in hashCode below, so products that are
	    // equal here also hash alike.
	    if(this.getName().equals(that.getName()) && this.getVersion().toString().equals(that.getVersion().toString()))
	      return(true);
	  }
	return(false);
      }

    public int hashCode()
      {
	return(getName().hashCode() + getVersion().toString().hashCode());
      }

    public ProductID getProductIdentifier()
    {
        return(new ProductID(_name, _version));
    }

	static Class loadClass(String s)
	{
	  try
	    {
	      return(Class.forName(s));
	    }
	  catch(ClassNotFoundException ex)
	    {
	      throw new NoClassDefFoundError(ex.getMessage());
	    }
	}

	protected String _name;

	protected TreeSet _features;

	protected String _vendor;

	protected String _MSEs;

	protected TreeSet _settingClasses;

	protected String _installDir;

	protected String _host;

	private Collection _neededLicenses;

	protected static final Category LOG;

	static Class cachedSWProductClass;

	static
	{
		// Resolves the class by name once and caches it in cachedSWProductClass to name the log4j
		// category.
		LOG = Category.getInstance((cachedSWProductClass != null ? cachedSWProductClass : (cachedSWProductClass = loadClass("com.sybase.sis.cim.SWProduct"))).getName());
	}
}
