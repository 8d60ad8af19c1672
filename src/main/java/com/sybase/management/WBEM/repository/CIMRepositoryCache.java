package com.sybase.management.WBEM.repository;

import com.sybase.management.WBEM.CIM.CIMClass;
import com.sybase.management.WBEM.CIM.CIMElement;
import com.sybase.management.WBEM.CIM.CIMException;
import com.sybase.management.WBEM.CIM.CIMInstance;
import com.sybase.management.WBEM.CIM.CIMMethod;
import com.sybase.management.WBEM.CIM.CIMObjectPath;
import com.sybase.management.WBEM.CIM.CIMProperty;
import com.sybase.management.WBEM.CIM.CIMQualifierType;
import com.sybase.management.WBEM.CIM.CIMValue;

import java.io.InputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Category;

/**
 * Takes a CIMRepositoryStore instance as a parameter for initialisation.
 * If a caller then writes anything which can be cached to the 
 * CIMRepositoryCache, e.g. an instance, it will not be flushed through 
 * the CIMRespositoryStore, only when the close or flush methods are called 
 * will records be sent to the underlying implementation.
 * <BR>
 * <BR>
 */
public class CIMRepositoryCache implements CIMRepositoryStore 
{
  /**
   * Looks the class up by name, caching the result in cacheClass, to get the log category name.
   */
  protected static Category _cat = Category.getInstance(
    (CIMRepositoryCache.cacheClass == null ? (cacheClass = classForName("com.sybase.management.WBEM.repository.CIMRepositoryCache")) : CIMRepositoryCache.cacheClass).getName()
  );

  static final int DIRTY = 0;
  static final int NEW = 1;
  static final int CLEAN = 2;
  static final int REMOVE = 3;

  private Hashtable _classes = new Hashtable();
  private Hashtable _instances = new Hashtable();
  private Hashtable _qualifierTypes = new Hashtable();

  /**
   * New instances exist only in memory until flush, so store-side association queries would miss
   * them. Those queries are refused until flush clears this flag.
   */
  private boolean _dirtyInstances = false; // while set, associator and reference queries fail

  private CIMRepositoryStore _store;

  /**
   * Use the CIMRepositoryStore instance passed which is used to
   * persist data.
   *
   * @param store a CIM Repository storage class which will be written to.
   */
  public CIMRepositoryCache(CIMRepositoryStore store)
  {
      _store = store;
      _dirtyInstances = false;
  }


  /**
   * Returns the version of the underlying store
   */
  public RepositoryVersion getVersion()
  {
      return _store.getVersion();
  }

  /**
   * Open the cache for use.
   */
  public void open() throws CIMException
  {
    _store.open();
  }

  /**
   * closes the CacheRepository object. Any updates, etc. will be
   * saved to the actual underlying CIMRespositoryStore implementation.
   */
  public void close() throws CIMException
  {
    flush();
    _store.close();
  }

  public Vector listQualifierTypes(CIMObjectPath namespacePath)
    throws CIMException
  {
    return _store.listQualifierTypes(namespacePath);
  }

  public Vector listClasses(CIMObjectPath path, 
                            boolean deep, 
                            boolean includeLocalOnly)
    throws CIMException
  {
    return _store.listClasses(path,deep,includeLocalOnly);
  }


  public Vector listInstances(Vector /*CIMObjectPath*/paths) 
    throws CIMException
  {
      Vector /* CIMObjectPath*/ names = _store.listInstances(paths);
      return cacheMergeInstances(names,paths,null,null);
  }

  public Vector listInstances(CIMObjectPath path, 
                              boolean deep) 
    throws CIMException
  {
    Vector /* CIMObjectPath */ v = listClasses(path,deep,false);
    return listInstances(v);
  }


  public Vector listInstances(Vector /* CIMObjectPath */ classPaths,
			      Vector /* CIMProperty */ requestProperties,
			      Vector /* CIMMethod */ methods) 
    throws CIMException
  {
      Vector names = _store.listInstances(classPaths, requestProperties, methods);
      return cacheMergeInstances(names, classPaths, requestProperties, methods);

  }


  public Vector listInstances(CIMObjectPath path, 
			      boolean deep,
			      Vector /* CIMProperty */ requestProperties,
			      Vector /* CIMMethod */ methods)
    throws CIMException
  {
    Vector /* CIMObjectPath */ classPaths = listClasses(path,deep,false);
    return listInstances(classPaths, requestProperties, methods);
  }

  public Vector listClassAssociators(CIMObjectPath path, 
                                     String assocClass, 
                                     String resultClass, 
                                     String role, 
                                     String resultRole) 
    throws CIMException
  {
    return _store.listClassAssociators(path,assocClass,resultClass,role,resultRole);
  }

  public Vector listInstanceAssociators(CIMObjectPath path, 
                                        String assocClass, 
                                        String resultClass, 
                                        String role, 
                                        String resultRole) 
    throws CIMException
  {
      if (_dirtyInstances) {
      	throw new CIMException("CIM_ERR_FAILED",
    		    "Cache is dirty");
      }
    return _store.listInstanceAssociators(path,assocClass,resultClass,role,resultRole);
  }

  public Vector listClassReferences(CIMObjectPath path, 
                                     String resultClass, 
                                     String role )
    throws CIMException
  {
    return _store.listClassReferences(path, resultClass, role);
  }

  public Vector listInstanceReferences(CIMObjectPath path, 
                                        String resultClass, 
                                        String role ) 
    throws CIMException
  {
  	if (_dirtyInstances) {
      		throw new CIMException("CIM_ERR_FAILED",
    				     "Cache is dirty");
  	}

    return _store.listInstanceReferences(path, resultClass, role);
  }

  /**
   * Checks that the class exists in the cache table, and if nothing found
   * then checks the CIMRepositoryStore for it.
   */
  public boolean existsClass(CIMObjectPath p) throws CIMException
  {
    // not thread-safe
    _CacheElement ele = (_CacheElement)_classes.get(p.toString());
    if (ele != null)
    {
	return true;
    }
    else
    {
	return _store.existsClass(p);
    }
  }

  public boolean existsInstance(CIMObjectPath p) throws CIMException
  {
    _CacheElement ele = (_CacheElement)_instances.get(p.toString());
    if (ele != null)
    {
	// check if it has been deleted
	if (ele.getState() == REMOVE) 
	    return false;
	else
	    return true;
    }
    return _store.existsInstance(p);
  }

  public boolean existsQualifierType(CIMObjectPath p) throws CIMException
  {
    _CacheElement ele = (_CacheElement)_qualifierTypes.get(p.toString());
    if (ele != null)
    {
	return true;
    }
    else
    {
	return _store.existsQualifierType(p);
    }
  }

  /**
   * Saves the CIM Qualifier Type to the store and caches it.
   *
   * @seeAlso:
   *  CIMRepositoryStore.saveQualifierType
   */
  public void saveQualifierType(CIMObjectPath p, CIMQualifierType q)
    throws CIMException
  {
    if (_cat.isInfoEnabled()) {
      _cat.info("Add Qualifier Type: " + q.getName());
    }

    // The cache is keyed by name, but removeQualifierType and loadQualifierType look up by path
    // string, so these keys only match when the two strings are equal.
    if (_qualifierTypes.containsKey(q.getName()))
    {
      throw new CIMException("CIM_ERR_FAILED",
      	    				 "Already contains Qualifier Type ["+q.getName()+"]");     
    } else {
        _store.saveQualifierType(p,q);
	_CacheElement element = new _CacheElement(q,CLEAN);
	_qualifierTypes.put(q.getName(),element);
    }
  }

  /**
   * Saves the CIM Class to the store and caches the stored copy.
   *
   * @seeAlso:
   *  CIMRepositoryStore.saveClass
   */
  public void saveClass(CIMObjectPath p, CIMClass c)
    throws CIMException
  {
    if (_cat.isInfoEnabled()) {
      _cat.info("Add Class: " + c.getName());
    }

      if (_classes.containsKey(c.getName())) {
      	throw new CIMException("CIM_ERR_ALREADY_EXISTS",
    		    "Already contains Class ["+c.getName()+"]");
      }
    _store.saveClass(p,c);
    // The class is reloaded from the store so the cache holds the stored copy rather than the
    // caller's object.
    CIMElement c1 = _store.loadClass(p);
    _CacheElement element = new _CacheElement(c1,CLEAN);
    _classes.put(c1.getName(),element);
  }

  /**
   * Saves the CIM Instance to the cache. This will be stored on flush.
   *
   * @seeAlso:
   *  CIMRepositoryStore.saveInstance
   */
  public void saveInstance(CIMObjectPath p, CIMInstance i)
      throws CIMException
  {
      if (_cat.isInfoEnabled()) {
	_cat.info("Add Instance: " + i.getName());
      }
      if (_instances.containsKey(i.getName()) || _store.existsInstance(p))
      {
	throw new CIMException("CIM_ERR_FAILED",
			       "Already contains Instance ["+i.getName()+"]");
          }
      _CacheElement element = new _CacheElement(i,NEW);
      // Only the cache is changed here; the store does not see the instance until flush.
      _instances.put(i.getName(),element);
      // de-optimization
      _dirtyInstances = true;
  }



  public void removeQualifierType(CIMObjectPath p)
    throws CIMException 
  {

    if (_cat.isInfoEnabled()) {
      _cat.info("Delete Qualifier Type: " + p.toString());
    }

    _CacheElement element = (_CacheElement)_qualifierTypes.get(p.toString());
    if (element != null)
    {
	_qualifierTypes.remove(p.toString());
    }
    
    _store.removeQualifierType(p);
  }

  public void removeClass(CIMObjectPath p)
    throws CIMException
  {
    
    if (_cat.isInfoEnabled()) {
      _cat.info("Delete Class (cache): " + p.toString());
    }
    _CacheElement element = (_CacheElement)_classes.get(p.toString());
    
    if (element != null)
    {
	_classes.remove(p.toString());
    }
    _store.removeClass(p);
  }

  public void removeInstance(CIMObjectPath p)
    throws CIMException 
  {
    
    if (_cat.isInfoEnabled()) {
      _cat.info("Delete Instance (cache): " + p.toString());
    }
    _CacheElement element = (_CacheElement)_instances.get(p.toString());

    if (element == null) 
    {
	// if it hasn't been loaded, it needs to be
	CIMInstance emptyInstance;
	// A REMOVE placeholder is cached so that flush deletes the instance from the store and lookups
	// report it as missing before then.
	emptyInstance = _store.loadInstance(p);
	_CacheElement emptyElement = new _CacheElement(emptyInstance,REMOVE);
	_instances.put(emptyInstance.getName(),emptyElement);
    }
    else 
    {
	if (element.getState() == NEW)
	{
	    //if there is a new instance in the cache can just
	    // remove from cache
	    if (_cat.isDebugEnabled())
		_cat.debug("Found NEW instance in cache ... remove from cache completely");
	    // A NEW instance was never written to the store, so dropping it from the cache is enough.
	    _instances.remove(p.toString());
	}
	else if (element.getState() == REMOVE)
	{
	    throw new CIMException("CIM_ERR_FAILED",
				   "Already deleted from cache");
	}
	else
	{
	    // soft delete, removed from the store on flush
	    if (_cat.isDebugEnabled())
		_cat.debug("Instance dirty ... mark for deletion");
	    // Both DIRTY and CLEAN entries become REMOVE, so any pending update is discarded and flush
	    // only deletes.
	    element.setState(REMOVE);
	}
    }
  }
  
  public void updateQualifierType(CIMObjectPath p, CIMQualifierType q) 
    throws CIMException 
  {
    throw new CIMException("CIM_ERR_NOT_SUPPORTED");
  }
    

  public void updateClass(CIMObjectPath p, CIMClass c) 
    throws CIMException 
  {
    throw new CIMException("CIM_ERR_NOT_SUPPORTED");
  }

  public void updateInstance(CIMObjectPath p, CIMInstance i)
    throws CIMException 
  {
    // We need to check if an existing entry exists, if it exists update the
    // element with the passed CIMInstance object, and set it's state to DIRTY
    // (a NEW entry stays NEW) such that on flush it is removed from the store and saved again ...
    // if it doesn't exist, we must check the CIMRepositoryStore object and
    // add it to the cache, the state being now DIRTY.
    _CacheElement element = (_CacheElement)_instances.get(i.getName());
    if (element == null)
    {
	if (_cat.isDebugEnabled())
	    _cat.debug("Didn't find instance in cache");
	// The store must already hold the instance, otherwise flush would try to remove something that
	// is not there.
	if (!_store.existsInstance(p))
	{
	    throw new CIMException("CIM_ERR_NOT_FOUND");
	}
	else 
	{
	    _CacheElement emptyElement = new _CacheElement(i,DIRTY);
	    _instances.put(i.getName(),emptyElement);
	}
    }
    else 
    {
	if (_cat.isDebugEnabled())
	    _cat.debug("Found instance in cache");
	
	if (element.getState() == REMOVE)
	{
	    throw new CIMException("CIM_ERR_NOT_FOUND");
	}
	else 
	{
	    element.setElement(i);
	    if (element.getState() != NEW)
		element.setState(DIRTY);
	}
    }
  }
    

  public void updateProperty(CIMObjectPath p, String name, CIMValue v)
    throws CIMException
  {
    Object element = _instances.get(p.toString());
    CIMInstance i = null;
    _CacheElement newElement = null;

    if (element == null)
    {
	if (_cat.isDebugEnabled())
	    _cat.debug("Didn't find instance in cache");
	// not in cache
	i = _store.loadInstance(p); // may throw a CIMException
	if (i == null) // just in case the impl changes and it can return null
	{
	  throw new CIMException("CIM_ERR_NOT_FOUND");
	}
	newElement = new _CacheElement(i,CLEAN);
	element = newElement;
	_instances.put(i.getName(),element);
    }
    else
    {
	if (_cat.isDebugEnabled())
	    _cat.debug("Found instance in cache");
	// A property of a deleted instance cannot be changed.
	if (((_CacheElement)element).getState() == REMOVE)
	{
	    throw new CIMException("CIM_ERR_NOT_FOUND");
	}
	i = (CIMInstance)((_CacheElement)element).getElement();
    }

    CIMProperty property = i.getProperty(name);
    if (property == null)
    {
	throw new CIMException("CIM_ERR_NOT_FOUND",
			       "Property "+name+" not found");
    }
    if (property.isKey()) 
    {
	throw new CIMException("CIM_ERR_FAILED",
		    "Cannot update key property "+name);
    }
      if (_cat.isDebugEnabled())
	  _cat.debug("Update property to " + v.toString());
      property.setValue(v);
      if (((_CacheElement)element).getState() != NEW)
	  ((_CacheElement)element).setState(DIRTY);
  }


  public CIMQualifierType loadQualifierType(CIMObjectPath p)
    throws CIMException 
  {
    if (_cat.isInfoEnabled()) {
      _cat.info("Find Qualifier Type: " + p.toString());
    }

    CIMQualifierType qual = null;
    _CacheElement element = (_CacheElement)_qualifierTypes.get(p.toString());
    if (element == null) 
    {
      // We have a cache miss, so retrieve it from the store
	qual = _store.loadQualifierType(p);
	if (qual != null)
	    {
		element = new _CacheElement(qual,CLEAN);
		_qualifierTypes.put(qual.getName(),element);
	    }
    } else {
    	qual = (CIMQualifierType) element.getElement();
    }
    return qual;
  }


  public CIMClass loadClass(CIMObjectPath p)
    throws CIMException
  {
    String classname = p.toString();
    int dotIndex = classname.indexOf(".");
    if (dotIndex != -1) 
	classname = classname.substring(0,dotIndex);
    if (_cat.isInfoEnabled()) {
      _cat.info("Find Class: " + classname);
    }
    CIMClass cls = null;
    _CacheElement classElement = (_CacheElement)_classes.get(classname);
    if (classElement == null) 
    {
      // We have a cache miss, so retrieve it from the store
	cls = _store.loadClass(p);
	if (cls != null)
	    {
		classElement = new _CacheElement(cls,CLEAN);
		_classes.put(classname,classElement);
	    }
    } else {
    	cls = (CIMClass) classElement.getElement();
    }
    return cls;
  }

  public CIMInstance loadInstance(CIMObjectPath p)
    throws CIMException
  {
      if (_cat.isInfoEnabled()) {
	  _cat.info("Find Instance: " + p.toString());
      }
      CIMInstance inst = null;
      _CacheElement element = (_CacheElement)_instances.get(p.toString());
      if (element == null)
      {
	  inst = _store.loadInstance(p);
	  if (inst != null) 
	      { 
		  element = new _CacheElement(inst,CLEAN); 
		  _instances.put(inst.getName(),element); 
	      }
	  if (_cat.isDebugEnabled())
	      _cat.debug("Didn't find instance in cache");
      }
      else 
      {
	  if (element.getState() == REMOVE)
	  {
	      throw new CIMException("CIM_ERR_NOT_FOUND");
	  }
	  else
	  {
	      inst = (CIMInstance)element.getElement();
	      if (_cat.isDebugEnabled())
		  _cat.debug("Found instance in cache");
	  }
      }
      return inst;
  }


  public CIMValue loadProperty(CIMObjectPath p, String name)
      throws CIMException 
  {
      CIMInstance i = loadInstance(p);
      // getProperty may return null here for an unknown name, which then throws a
      // NullPointerException.
      CIMValue v = i.getProperty(name).getValue();
      
      return v;
  }


  public void setLocale(String locale)
  {
      _store.setLocale(locale);
  }


  public String getLocale()
  {
      return _store.getLocale();
  }


  public Serializable createClassInstanceByName(String name) 
      throws Exception
  {
      return _store.createClassInstanceByName(name);
  }

	public void updateJar(String jarns, InputStream ins, int length) 
		throws Exception
	{
		_store.updateJar(jarns,ins,length);
	}

  public Serializable createAgent(CIMInstance inst) 
      throws Exception
  {
      return _store.createAgent(inst);
  }


  /**
   * Flushes all cached instances out to the persistent store
   * in a single transaction.
   */

  public void flush() throws CIMException
  {
    Enumeration e = _instances.elements();
    CIMInstance inst;
    CIMObjectPath path;
    _CacheElement element;

    if (_cat.isInfoEnabled())
    {
	_cat.info("About to flush cache ...");
    }
    
    _store.startTransaction();
    try 
    {
	while (e.hasMoreElements())
	{
	    element = (_CacheElement)e.nextElement();
	    inst = (CIMInstance) element.getElement();
	    path = inst.getPath();
	    
	    switch(element.getState()) {
	    case NEW:
		{
		    _store.saveInstance(path, inst);
		    break;
		}
	    case DIRTY:
		{
		    _store.removeInstance(path);
		    _store.saveInstance(path, inst);
		    break;
		}
	    case REMOVE:
		{
		    _store.removeInstance(path);
		    break;
		}
	    case CLEAN:
		{
		    // no need to do anything
		    break;
		}
	    default:
		{
		    // do nothing
		    break;
		}
	    }
	    
    	}
    } catch (Exception ie) {
      _cat.error("flush: error flushing cache: " + ie);
	_store.abortTransaction();
	// The transaction is aborted and the cache is kept unchanged, so flush can be retried.
	throw new CIMException("CIM_ERR_FAILED", ie);
    }

      // if the commit fails, report which references are invalid
      try {
	  _store.commitTransaction();
      }
      catch (CIMException e1)
      {
	  if (_cat.isInfoEnabled())
	      _cat.info("Got exception on cache flush: " + e1);
	  // After an abort, every reference in the cached instances is resolved one by one to report
	  // which targets cannot be loaded.
	  _store.abortTransaction();
	  // then check for references in the new instances to see if they can actually
	  // be loaded.
	  Vector /* CIMProperty */ propertyList = checkInstances(_instances);
	  // return which references are invalid
	  String reasons = "";
	  for (int x = 0; x < propertyList.size(); x++)
	      {
		  if (x > 0) 
		      reasons = reasons + ", ";
		  reasons = reasons + "'"+ (((CIMProperty)propertyList.elementAt(x)).getValue()).toString()+"'";
	      }
	  if (propertyList.size() > 0) 
	      throw new CIMException("CIM_ERR_FAILED",
				     "The following references are invalid: "+reasons);
	  else
	      throw new CIMException("CIM_ERR_FAILED",
				     "Unknown failure reason");
      }
    
      // clear the cache
      _instances = new Hashtable();
      _dirtyInstances = false;
  }

  /**
   * Adjusts the store's list of instance paths to match the cache. NEW instances of requested
   * classes are added if they pass the property and method filters. DIRTY entries replace a
   * matching name, and REMOVE entries delete it. The names vector is changed in place and
   * returned.
   */
  private Vector /* CIMObjectPath */ cacheMergeInstances(Vector /* CIMObjectPath */ names,
							  Vector /* CIMObjectPath */ request,
							  Vector /* CIMProperty */ properties,
							  Vector /* CIMMethod */ methods)
      throws CIMException
  {
      CIMObjectPath path;
      Enumeration en;
      _CacheElement element;
      CIMInstance inst;
      String key;
      String classname;

      en = _instances.keys();
      nextInstance:
      while (en.hasMoreElements()) 
      {
	  // check names vector
	  key = (String)en.nextElement();
	  element = (_CacheElement)_instances.get(key);
	  inst = (CIMInstance) element.getElement();
	  classname = inst.getClassName();
	  path = new CIMObjectPath(classname, inst.getKeyValuePairs());
	  switch(element.getState()) 
	  {
	  case NEW:
	  {
	      // we find if it exists in request
	      for (int i = 0; i < request.size(); i++) 
	      {
		  CIMObjectPath p1 = (CIMObjectPath)request.elementAt(i);
		  if (p1.getObjectName().equals(classname)) 
		  {
		      if (properties != null) 
		      {
			  Vector requestprops = properties;
			  for (int x = 0; x < requestprops.size(); x++)
			  {
			      CIMProperty prop1 = (CIMProperty)requestprops.elementAt(x);
			      CIMProperty prop2 = inst.getProperty(prop1.getName());
			      // A filter property with a null value only requires the property to exist;
			      // otherwise the string forms of the two values must match.
			      if ((prop2 == null) 
				  || ((prop1.getValue() != null) && (prop2.getValue() == null || !prop1.getValue().toString().equals(prop2.getValue().toString())))) 
				  continue nextInstance;
			  }
		      }
		      if (methods != null) 
		      {
			  Vector requestmethods = methods;
			  for (int x = 0; x < requestmethods.size(); x++)
			  {
			      CIMMethod meth1 = (CIMMethod)requestmethods.elementAt(x);
			      String methodname = meth1.getName();
			      CIMClass class_ = loadClass(p1);
			      CIMMethod m = class_.getMethod(methodname);
			      if (m == null)
			      {
				  continue nextInstance;
			      }
			  }
		      }
		      if (_cat.isDebugEnabled())
			  _cat.debug("Add: " + path.toString());
		      names.addElement(path);
		      // Ends the scan of requested classes, so an instance is added at most once.
		      break;
		  }
	      }
	      break;
	  }
	  case DIRTY:
	  {
	      // If it exists in the names vector then replace
	      // if not do nothing
	      for (int i = 0; i < names.size(); i++) 
	      {
		  CIMObjectPath p1 = (CIMObjectPath)names.elementAt(i);
		  if (p1.toString().equals(key)) 
		  {
		      if (_cat.isDebugEnabled())
			  _cat.debug("Replace: " + p1.toString());
		      names.setElementAt(path, i);
		      break;
		  }
	      }
	      break;
	  }
	  case REMOVE:
	  {
	      // If it exists in names, remove it
	      for (int i = 0; i < names.size(); i++) 
	      {
		  CIMObjectPath p1 = (CIMObjectPath)names.elementAt(i);
		  if (p1.toString().equals(key)) 
		  {
		      if (_cat.isDebugEnabled())
			  _cat.debug("Remove: " + p1.toString());
		      names.removeElementAt(i);
		      break;
		  }
	      }
	      break;
	  }
	  default:
	      break;
	  }
      }
      return names;
  }

  private Vector /* CIMProperty */
      checkInstances(Hashtable instances) throws CIMException
  {
      if (_cat.isInfoEnabled())
	  _cat.info("Checking new instances for consistency");

      Vector /* CIMProperty */ propertyList = new Vector();
      for (Enumeration enum1 = instances.elements(); enum1.hasMoreElements();)
      {
	  _CacheElement e = (_CacheElement) enum1.nextElement();
	  CIMInstance inst = (CIMInstance) e.getElement();

	  if (_cat.isDebugEnabled())
	      {
		  _cat.debug("Check "+inst.getName());
	      }

	  Vector properties = inst.getProperties();
	  for (int x = 0; x < properties.size(); x++) 
	  {
	      CIMProperty property = (CIMProperty)properties.elementAt(x);
	      if (property.isReference())
	      {
		  // Each reference is checked through loadInstance, so a target that is only in the cache
		  // counts as valid, and one marked REMOVE counts as invalid.
		  CIMObjectPath opath = CIMObjectPath.parse(property.getValue().toString());
		  // doesn't check classes
		  try 
		  {
		      loadInstance(opath);
		  }
		  catch (CIMException e1)
		  {
		      if (_cat.isDebugEnabled())
			  _cat.debug("Could not locate the instance "+opath.toString());

		      propertyList.addElement(property);
		  }		      
	      }
	  }
      }
      
      return propertyList;
  }
      

  public void startTransaction() throws CIMException
  {
    // does nothing; flush() runs its own transaction on the store
  }

  public void commitTransaction() throws CIMException
  {
  }

  public void abortTransaction() throws CIMException
  {
  }

  static Class cacheClass; /* synthetic field */
  
  /**
   * Loads a class by name, rethrowing a missing class as NoClassDefFoundError.
   */
  static Class classForName(String s)
  {
    try
    {
      return Class.forName(s);
    }
    catch (ClassNotFoundException classnotfoundexception)
    {
      throw new NoClassDefFoundError(classnotfoundexception.getMessage());
    }
  }

/**
 * Inner Class that represents an element in the cache. Two common
 * elements are a state and an actual element which represents
 * either a <i>
 * @see CIMClass 
 * @see CIMInstance
 * @see CIMQualifierType
 * </i>
 * <p>
 * The state is as follows:
 * <UL><LI>
 * DIRTY - this needs to be updated in the store
 * </LI><LI>
 * NEW - this needs to be saved to the store
 * </LI><LI>
 * CLEAN - this matches the store
 * </LI><LI>
 * REMOVE - this needs to be removed from the underlying store
 * </LI></UL>
 * </p>
 */

  private class _CacheElement {

    protected int _state;
    protected Object _element;

    _CacheElement (Object e, int state) {
      _element = e;
      _state = state;
    }

    int getState() {
      return _state;
    }

    void setState(int state) {
      _state = state;
    }

    void setElement(Object obj)
    {
	_element = obj;
    }

    Object getElement() {
      return _element;
    }

  }
}
