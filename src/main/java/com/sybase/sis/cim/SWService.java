/*
 * Holds a service's descriptive data, such as name, CIM class, agent, start mode and system name,
 * along with links to its element and product. Its installed state comes from asking CIMUtil for a
 * matching service instance. The name of that instance becomes the object path that the inherited
 * getObjectPath caches.
 */
package com.sybase.sis.cim;

import com.sybase.management.WBEM.CIM.CIMInstance;

import java.util.Iterator;
import java.util.Properties;

import org.apache.log4j.Category;

public class SWService extends SWInstallableBase
	implements Comparable
{

    public SWService()
    {
        super();
    }

    public void setMSE(String inMSE)
    {
        _mse = inMSE;
    }
    
    public String getMSE()
    {
        return _mse;
    }
       
    public void setSystemName(String inSystemName)
    {
        _systemName = inSystemName;
    }
    
    public String getSystemName()
    {
        return _systemName;
    }
    	
    public void setName(String name)
    {
        _name = name;
    }
    
    public String getName()
    {
        return _name;
    }
    
    public void setElement(SWElement element)
    {
        _element = element;
    }
    
    public SWElement getElement()
    {
        return _element;
    }
    
    public void setProduct(SWProduct product)
    {
        _product = product;
    }
    
    public SWProduct getProduct()
    {
        return _product;
    }

    public void setCIMClass(String cimClass)
    {
        _cimClass = cimClass;
    }
    
    public String getCIMClass()
    {
        return _cimClass;
    }

    public void setAgent(String agent)
    {
        _agent = agent;
    }
    
    public String getAgent()
    {
        return _agent;
    }

    public void setStartMode(String startMode)
    {
        _startMode = startMode;
    }
    
    public String getStartMode()
    {
        return _startMode;    
    }


    public int compareTo(Object another)
    {
	// Orders services by the difference of their hash codes; hashCode is not overridden here, so
	// the inherited one decides the order.
	return(hashCode() - another.hashCode());
    }

    protected String findInstalled() throws Exception
    {
	String existing = null;

	// Returns null when no matching service instance exists, and the base class then caches its
	// not-found marker.
	CIMUtil cimUtil = new CIMUtil(InstallTree.getTree());
	CIMInstance instance = cimUtil.findService(this);
	if(instance!=null)
	    existing = instance.getName();

	return(existing);
    }

    public String getMSEs()
    {
        // Delegates to the linked element, so setElement must be called before this.
        return (_element.getMSEs());
    }

    public int getInstallability()
    {
        // Fixed at 1, the code that getInstallabilityString maps to NOT_INSTALLABLE;
        // getUnInstallability below returns the same code.
        return 1;
    }

    public int getUnInstallability()
    {
        return 1;
    }

    
    public Iterator getFailedChecks()
    {
        // Returns null rather than an empty iterator, so callers must check for null.
        return null;
    }
    
    public void setProperties(Properties properties)
    {
        // Only the Mode property is read; if it is absent, the start mode becomes null.
        setStartMode(properties.getProperty("Mode"));
    }


   static Class loadClass(String s)
   {
       try
       {
           return Class.forName(s);
       }
       catch (ClassNotFoundException e)
       {
           throw new NoClassDefFoundError(e.getMessage());
       }
   }
    
    
    private SWElement _element;
    private SWProduct _product;
    private String _name;
    private String _cimClass;
    private String _agent;
    private String _startMode;
    private String _mse;
    private String _systemName;

    static Class cachedSWServiceClass;
    /**
     * Resolves the class once through loadClass and caches it to name the log4j category.
     */
    private static final Category LOG = Category.getInstance((cachedSWServiceClass != null ? cachedSWServiceClass : (cachedSWServiceClass = loadClass("com.sybase.sis.cim.SWService"))).getName());
}
