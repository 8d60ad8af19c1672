package com.sybase.management.WBEM.repository;

import com.sybase.management.WBEM.CIM.CIMClass;
import com.sybase.management.WBEM.CIM.CIMException;
import com.sybase.management.WBEM.CIM.CIMInstance;
import com.sybase.management.WBEM.CIM.CIMLocalInvoker;
import com.sybase.management.WBEM.CIM.CIMMethod;
import com.sybase.management.WBEM.CIM.CIMObjectPath;
import com.sybase.management.WBEM.CIM.CIMProperty;
import com.sybase.management.WBEM.CIM.CIMQualifier;
import com.sybase.management.WBEM.CIM.CIMQualifierType;
import com.sybase.management.WBEM.CIM.CIMValue;
import com.sybase.management.utils.UID;

import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.util.Enumeration;
import java.util.Vector;

import org.apache.log4j.Category;
import org.apache.log4j.Priority;

/**
 *  A high-level interface to a CIM repository.
 *
 *  <p>
 *
 *  The repository content is kept in a repository store. The store is either
 *  an XML store (for <code>file:</code> URLs) or a JDBC based store (for
 *  <code>jdbc:</code> URLs or an existing connection), optionally wrapped in
 *  a cache.
 */
public class CIMRepository {

    // Verbosity levels
    /** no info to be displayed */
    public final static int NONE    = 0;
    /** only error messages to be displayed */
    public final static int ERROR   = 1;
    /** only warning messages to be displayed */
    public final static int WARNING = 2;
    /** only informational messages to be displayed */
    public final static int INFO    = 3;
    /** debugging  messages to be displayed */
    public final static int DEBUG   = 4;

    /** URL of the database associated with this repository */
    protected String _URL      = null;
    /** The connection user */
    protected String _User     = null;
    /** The connection password */
    protected String _Password = null;

    /** default locale is 'en_US' */
    protected String _locale = "en_US";

    /**
     * repository version
     */
    static public final RepositoryVersion VERSION_1_0_0 =
	                    new RepositoryVersion("1.0.0");
    static public final RepositoryVersion VERSION = VERSION_1_0_0;


    // PRIVATE INTERFACE
    
    // The repository set while an agent's newInstance() method is invoked,
    // or null if none has been set.
	private static transient CIMRepository _currentRepository = null;

    // Verbosity of logging
	private int _verbosity;

    // The underlying repository store
    private CIMRepositoryStore _store = null;

    // Logging/tracing
    protected static Category _cat = 
                Category.getInstance(CIMRepository.class.getName()); 

    private CIMRepository() {}

    /**
     * Constructor for custom repositories
     */
    public CIMRepository(CIMRepositoryStore store) {
	_store = store;
    }


    /**
     * Constructs a CIM repository. The URL starts with either <code>file:</code>
     * or <code>jdbc:</code>. The repository is cached.
     * 
     * @param url the repository URL
     * @param user the user name
     * @param password the password
     *
     * @exception CIMException is thrown if anything goes wrong with the connection 
     */
    public CIMRepository(String url,
			 String user,
			 String password) throws CIMException {

	this(url, user, password, true, true);
    }

    
    /**
     * Constructs a CIM repository. The URL starts with either <code>file:</code>
     * or <code>jdbc:</code>.
     * 
     * @param url the repository URL
     * @param user the user name
     * @param password the password
     * @param cache repository caching enabled?
     *
     * @exception CIMException is thrown if anything goes wrong with the connection 
     */
    public CIMRepository(String url,
			 String user,
			 String password,
			 boolean cache) throws CIMException {

	this(url, user, password, cache, true);
    }


    /**
     * Constructs a CIM repository. The URL starts with either <code>file:</code>
     * or <code>jdbc:</code>.
     * 
     * @param url the repository URL
     * @param user the user name
     * @param password the password
     * @param cache repository caching enabled?
     * @param viaConnection create the store through the connection?
     *
     * @exception CIMException is thrown if anything goes wrong with the connection 
     */
    public CIMRepository(String url,
			 String user,
			 String password,
			 boolean cache,
             boolean viaConnection) throws CIMException {

        ASAConnection conn = null;
        _URL = url;
	    // The URL prefix picks the store: "file:" gives an XML store and "jdbc:" a JDBC store. Any
	    // other prefix is rejected, and the cache wrapper is never built for it.
	    if (url.startsWith("file:")) {
	        _store = new CIMRepositoryXML(url);
	    } else if (url.startsWith("jdbc:")) {
            try {
                conn = new ASAConnection(url,
					             user,
					             password);
            } catch (Exception e) {
                _cat.error("Failure opening database connection", e);
                throw new CIMException("CIM_ERR_FAILED",
				           e);
            }	    
            
            // With viaConnection set, the store class is created through the connection; otherwise
            // it is loaded by Class.forName in this JVM.
            _store = getASAStore(conn, viaConnection);
            
	    } else {
	        _cat.error("Failure opening database connection: Invalid URL: " + url);
            throw new CIMException("CIM_ERR_FAILED",
                       "Invalid URL: " + url);
        }
	// Wrap the repository in a cache if requested
	if (cache) {
	    wrapInCache();
	}
    }


    /**
     * Constructs a CIM repository around a connection.
     * 
     * @param cn the connection to use. 
     * @param cache repository caching enabled?
     *
     * @exception CIMException is thrown if anything goes wrong with the connection 
     */
    public static CIMRepository getRepository(Connection cn,
					                          boolean cache) throws CIMException {	
        return getRepository(cn, cache, true);
    }

    /**
     * Constructs a CIM repository around a connection.
     * 
     * @param cn the connection to use. 
     * @param cache repository caching enabled?
     * @param viaConnection create the store through the connection?
     *
     * @exception CIMException is thrown if anything goes wrong with the connection 
     */
    public static CIMRepository getRepository(Connection cn,
					                          boolean cache,
                                              boolean viaConnection) throws CIMException {

	// The private constructor leaves the store null, so the store must be set before the
	// repository is used.
	CIMRepository rep = new CIMRepository();
	ASAConnection asaCn = new ASAConnection();
	asaCn.setConnection(cn);
	// The caller's connection is wrapped in an ASAConnection but not opened here; it stays owned
	// by the caller.
	rep._store = rep.getASAStore(asaCn, viaConnection);
    
	// Wrap the repository in a cache if requested
	if (cache) {
	    rep.wrapInCache();
	}
	return rep;

   }


    /**
     * Creates the object for an instance by invoking the static
     * <code>newInstance(CIMInstance)</code> method of the instance's agent class.
     *
     * @param rep a repository to search for this instance
     * @param i the instance to use
     *
     * @return the object created for this instance
     *
     * @exception Exception is thrown if anything goes wrong 
     */
    public final static Serializable getInstance(CIMRepository rep,
                                                 CIMInstance i) throws Exception {

	// Locate the proper class for instantiating this instance
        Method newInstanceMethod = null;

    	// The instance must have an Agent property; its value names the agent class, and a missing
    	// property or null value throws a NullPointerException.
    	String agentClass = i.getProperty("Agent").getValue().toString();
        Class cSrc = Class.forName("com.sybase.management.WBEM.CIM.CIMInstance");
        Class[] clz = new Class[] { cSrc };

        Serializable obj = rep.createClassInstanceByName(agentClass);

        Class cAgent = obj.getClass();


    	// Walks up from the agent's class to its superclasses until one has a public
    	// newInstance(CIMInstance); if Object is passed without finding one, the call fails.
    	while (true) {
            try {
	        newInstanceMethod = cAgent.getMethod("newInstance", clz);
		break;
	    } catch (NoSuchMethodException e) {
	        cAgent = cAgent.getSuperclass();
	    if (cAgent == null) {
	        throw new Exception("Cannot locate newInstance() method in class hierarchy");
	    }
	    continue;
	    }
	}
        
        Object[] args = new Object[] { i };

        try {
            // The class lock makes setting the current repository and running newInstance() one
            // step, so an agent that calls getCurrentRepository() during the call sees this
            // repository and not one set by another thread.
            synchronized (CIMRepository.class) {
                setCurrentRepository(rep);
                // newInstance is called with a null target, so it must be static.
                obj = (Serializable)newInstanceMethod.invoke(null, args);
            }
        } catch (InvocationTargetException ite) {
            // The agent's own exception is rethrown in place of the reflection wrapper; an Error
            // is turned into a plain Exception that keeps only its message.
            Throwable tExc = ite.getTargetException();
            if (tExc instanceof Exception) {
                throw (Exception)tExc;
            } else {
                throw new Exception(tExc.getMessage());
            }
        }
    
        return obj;	
    }
 



    /**
     * Sets the current repository.
     *
     * @param rep a repository
     */
    public static void setCurrentRepository(CIMRepository rep) {
	_currentRepository = rep;
    }

    /**
     * Returns the current repository.
     *
     * @return the current repository, if any is set, or null if none is set
     */
    public static CIMRepository getCurrentRepository() {
	return _currentRepository;
    }
    





    /**
     * Gets the repository version.
     *
     * @return the version of the repository
     */
    public RepositoryVersion getVersion() {
	return _store.getVersion();
    }


    /**
     * Opens the repository.
     *
     * @exception CIMException thrown if an error occurs while opening the repository
     */
    public void open() throws CIMException {
	_store.open();
    }
  

    /**
     * Closes the repository.
     *
     * @exception CIMException thrown if an error occurs while closing the repository
     */
    public void close() throws CIMException {
	_store.close();
    }
   

    /**
     * Flushes the repository.
     *
     * @exception CIMException thrown if an error occurs while flushing the repository
     */
    public void flush() throws CIMException {
	_store.flush();
    }
   

    /**
     * Set the repository's verbosity.
     * 
     *
     * @param level verbosity level
     */
    public void setVerbosity(int level) {
    // An unknown level keeps FATAL as the logging priority, yet the stored verbosity is still the
    // raw value passed in.
    Priority l = Priority.FATAL;
        _verbosity = level;
        switch (level) {
	    case NONE : {
            l = Priority.FATAL;
            break;
        }
	    case ERROR : {
            l = Priority.ERROR;
            break;
        }
	    case WARNING : {
            l = Priority.WARN;
            break;
	    }
	    case INFO: {
            l = Priority.INFO;
            break;
        }
	    case DEBUG: {
            l = Priority.DEBUG;
            break;
        }
        default: break;
        }
        _cat.setPriority(l);
    // The message is logged only when the new priority still allows INFO, that is for levels INFO
    // and DEBUG.
    if (_cat.isInfoEnabled()) {
            _cat.info("verbosity set to " + level);
    }

    }



    /**
     * Gets verbosity
     *
     * @return the verbosity level
     */
     public int getVerbosity() {
        return _verbosity;
    }



    /**
     * Sets the current loaded locale. The default locale is en_US.
     *
     * @param locale a locale string in en_US format
     */
    public void setLocale(String locale) {
	_locale = locale;
	// The locale is kept here and also passed on to the store, so the store must already be set.
	_store.setLocale(locale);
    }



    /**
     * Returns the repository's current locale.
     *
     * @return a locale string (default is en_US)
     */
    public String getLocale() {
	return _locale;
    }
 


    /**
     * Gets the repository URL
     *
     * @return the URL
     */
    public String getURL() {
	return _URL;
    }


    /**
     * Returns a unique ID
     *
     * @return a new unique ID
     */
    public String getUID() {
	// A new UID is made on every call.
	return (new UID()).toString();
    }



    /**
     * Removes a qualifier type from the repository.
     *
     *
     * @param path the qualifier type path
     * @exception CIMException thrown if an error occurs while removing from the repository
     */
    public void deleteQualifierType(CIMObjectPath path)
			     throws CIMException {

    if (_cat.isDebugEnabled()) {
            _cat.debug("Deleting qualifier type: " + path.getObjectName());
        }
	_store.removeQualifierType(path);
    }
   

    /**
     * Removes a class from the repository.
     *
     * @param path the class path
     * @exception CIMException thrown if an error occurs while removing from the repository
     */
    public void deleteClass(CIMObjectPath path)
			     throws CIMException {

    if (_cat.isDebugEnabled()) {
            _cat.debug("Deleting class: " + path.getObjectName());
        }
	_store.removeClass(path);
    }
   

    /**
     * Removes an instance from the repository.
     *
     * @param path the instance path
     * @exception CIMException thrown if an error occurs while removing from the repository
     */
    public void deleteInstance(CIMObjectPath path)
			     throws CIMException {

    if (_cat.isDebugEnabled()) {
            _cat.debug("Deleting instance: " + path.toString());
        }
	_store.removeInstance(path);
    }

   
    /**
     * Creates a Qualifier type in the repository.
     *
     *
     * @param path the qualifier type path
     * @param q the qualifier type
     * @exception CIMException thrown if an error occurs while creating the qualifier type
     */
    public void createQualifierType(CIMObjectPath path,
				    CIMQualifierType q)
			     throws CIMException {

    if (_cat.isInfoEnabled()) {
            _cat.info("Create Qualifier Type:");
        }
    if (_cat.isInfoEnabled()) {
            _cat.info("Qualifier Type: " + q.getName());
        }
    if (_cat.isInfoEnabled()) {
            _cat.info("Data Type: " + q.getType().toString());
        }

	_store.saveQualifierType(path, q);
    }
   

    /**
     * Creates a Class in the repository.
     *
     *
     * @param path the class path
     * @param c the class
     * @exception CIMException thrown if an error occurs while creating the class
     */
    public void createClass(CIMObjectPath path,
			    CIMClass c)
			     throws CIMException {

        String className = c.getName();
        String parentClass = c.getSuperClass();

    if (_cat.isInfoEnabled()) {
            _cat.info("Create Class:");
        }
    if (_cat.isInfoEnabled()) {
            _cat.info("Class name: " + className);
        }
    if (_cat.isInfoEnabled()) {
            _cat.info("Super Class name: " + parentClass);
        }

        CIMClass parent = null;
     
        if (parentClass != null) {
            // The superclass must already be in the repository, because createClass loads it
            // before merging.
            parent = _store.loadClass(new CIMObjectPath(parentClass));
        }


	// Check for & prepare the elements inherited from the parent
        // (set overridden properties, copy property qualifiers, remove redundant
        // properties,...)
        handleProperties(c, parent);

        // Same thing as for properties
        handleMethods(c, parent);

	_store.saveClass(path, c);
    }
   

    /**
     * Creates an instance in the repository using the corresponding class in the
     * repository.
     *
     *
     * @param path the instance path
     * @param i the instance
     * @exception CIMException thrown if an error occurs while creating the instance
     *
     * @return the instance path as constructed from the instance values
     */
    public CIMObjectPath createInstance(CIMObjectPath path,
					CIMInstance i)
			     throws CIMException {

    if (_cat.isInfoEnabled()) {
            _cat.info("Create Instance:");
        }
    if (_cat.isInfoEnabled()) {
            _cat.info("Instance Path: " + path.toString());
        }

        // The path given is used only for logging; the instance is saved under the path rebuilt
        // from its key values.
        path = checkInstance(i);

	_store.saveInstance(path, i);
    
        return path;
    }



    /**
     * Gets a class from the repository
     *
     *
     * @param path the class path
     * @param local only return the local elements of the class?
     * @exception CIMException thrown if an error occurs while retrieving from the
     * repository
     *
     */
    public CIMClass getClass(CIMObjectPath path,
			     boolean local) throws CIMException {

    if (_cat.isDebugEnabled()) {
            _cat.debug("Get class: " + path.getObjectName());
        }
           
	CIMClass toRet = _store.loadClass(path);

        // localElements() is applied to the loaded class, so a null return from the store fails
        // here rather than returning null.
        if (local) toRet = toRet.localElements();
	return toRet;
    }


    /**
     * Gets a qualifier type from the repository
     *
     *
     * @param path the qualifier type path
     * @exception CIMException thrown if an error occurs while retrieving from the
     * repository
     *
     */
    public CIMQualifierType getQualifierType(CIMObjectPath path) throws CIMException {

    if (_cat.isDebugEnabled()) {
            _cat.debug("Get qualifier type: " + path.getObjectName());
        }
           
	return _store.loadQualifierType(path);
    }



    /**
     * Gets a property from the repository
     *
     *
     * @param instPath the instance path
     * @param propertyName the property for which to load the value
     * @exception CIMException thrown if an error occurs while retrieving from the
     * repository
     *
     */
    public CIMValue getProperty(CIMObjectPath instPath,
				String propertyName)
			    throws CIMException {

    if (_cat.isDebugEnabled()) {
            _cat.debug("Get property: " + instPath.getObjectName() + "." + propertyName);
        }
           
	return _store.loadProperty(instPath, propertyName);
	    
    }



    /**
     * Gets an instance from the repository
     *
     *
     * @param path the instance path
     * @param local only return the local elements of the instance?
     * @exception CIMException thrown if an error occurs while retrieving from the
     * repository
     *
     */
    public CIMInstance getInstance(CIMObjectPath path,
				   boolean local) throws CIMException {

    if (_cat.isDebugEnabled()) {
            _cat.debug("Get instance: " + path.toString());
        }
           
	CIMInstance inst = _store.loadInstance(path);

        if (local) inst = inst.localElements();

	return inst;
    }



    /**
     * Updates or replaces a qualifier type in the repository
     *
     *
     * @param path the qualifier type path
     * @param q the qualifier type
     * @exception CIMException thrown if an error occurs while updating the
     * repository
     *
     */
    public void setQualifierType(CIMObjectPath path, CIMQualifierType q) throws CIMException {

    if (_cat.isInfoEnabled()) {
            _cat.info("Called setQualifierType");
        }

	_store.updateQualifierType(path, q);
    }

    
    /**
     * Updates an existing class in the repository with a new class.
     *
     *
     * @param path the class path
     * @param c the new class that is to replace the existing one
     * @exception CIMException thrown if the class doesn't exist or an error
     * occurs while updating the repository
     *
     */
    public void setClass(CIMObjectPath path,
			 CIMClass c) throws CIMException {

    if (_cat.isInfoEnabled()) {
            _cat.info("Called setClass");
        }

	if (!_store.existsClass(path)) {
	    throw new CIMException("CIM_ERR_NOT_FOUND",
				   "Class with path " + path.toString() +
				   " doesn't exist");
	}
	    
	_store.updateClass(path, c);
	    
    }


    /**
     * Sets an instance in the repository with the new one.
     *
     *
     * @param path the instance path
     * @param i the new instance
     * @exception CIMException thrown if the instance doesn't exist or an error
     * occurs while updating the repository
     *
     */
    public void setInstance(CIMObjectPath path,
			    CIMInstance i) throws CIMException {

    if (_cat.isInfoEnabled()) {
            _cat.info("Set Instance");
        }
    if (_cat.isInfoEnabled()) {
            _cat.info("Instance path: " + path.toString());
        }

        // Checking the instance also recomputes the path from the instance values
        path = checkInstance(i);

	// Existence is checked against the path rebuilt from the instance values, not the path passed
	// in, so changing a key value makes the check fail.
	if (!_store.existsInstance(path)) {
	    throw new CIMException("CIM_ERR_NOT_FOUND",
				   "Instance with path " + path.toString() +
				   " doesn't exist");
        }
	
	_store.updateInstance(path, i);
    }



    /**
     * Sets a property value in the repository.
     *
     *
     * @param instPath the instance path
     * @param propertyName the property name to set
     * @param pv the new property value
     * @exception CIMException thrown if an error occurs while setting the property
     *
     */
    public void setProperty(CIMObjectPath instPath,
			    String propertyName,
			    CIMValue pv)
	throws CIMException {

    if (_cat.isInfoEnabled()) {
            _cat.info("Called setProperty");
        }
           
	_store.updateProperty(instPath, propertyName, pv);
    }
   


    /**
     * Gets an enumeration of the paths of classes or instances associated with
     * the given one. A path without keys denotes a class.
     *
     *
     * @param path the source class or instance path
     * @param resultClass the resulting association result class
     * @param assoc the association class
     * @param role the role
     * @param resultRole the resulting role
     *
     * @return the associators
     *
     */
    public Enumeration associatorNames(CIMObjectPath path,
				       String resultClass,
				       String assoc,
				       String role,
				       String resultRole) throws CIMException {

    if (_cat.isInfoEnabled()) {
            _cat.info("Called associatorNames");
        }
           
	Vector assocs = null;
        boolean isClass = false;
	Vector l = new Vector();

	// Get the keys
        if (path.getKeys() == null ||
            path.getKeys().size() == 0) {

	    isClass = true;
        }

        if (isClass) {
            assocs = _store.listClassAssociators(path, resultClass, assoc, role, resultRole);
	} else {
            assocs = _store.listInstanceAssociators(path, resultClass, assoc, role, resultRole);
        }
	
	try {
	    for (int i = 0 ; i < assocs.size() ; i++) {
		CIMObjectPath cp = (CIMObjectPath)assocs.elementAt(i);
	    
	    l.addElement(cp);
	}
	} catch (Exception e) {
	    _cat.error("Error: " + e, e);
            throw new CIMException("CIM_ERR_FAILED", e);
	}

   
	return l.elements();
    }



    /**
     * Gets an enumeration of classes or instances associated with the given one.
     * A path without keys denotes a class.
     *
     *
     * @param path the source class or instance path
     * @param resultClass the resulting association result class
     * @param assoc the association class
     * @param role the role
     * @param resultRole the resulting role
     * @param includeQualifiers not used
     * @param includeClassOrigin not used
     * @param propertyList not used
     *
     * @return the associated classes or instances
     *
     */
    public Enumeration associators(CIMObjectPath path,
				   String resultClass,
				   String assoc,
				   String role,
				   String resultRole,
				   boolean includeQualifiers,
				   boolean includeClassOrigin,
				   String[] propertyList)
	throws CIMException {

    if (_cat.isInfoEnabled()) {
            _cat.info("Called associators");
        }
           
	Vector assocs = null;
        boolean isClass = false;
	Vector l = new Vector();

	// Get the keys
        if (path.getKeys() == null ||
            path.getKeys().size() == 0) {


	    isClass = true;
        }

	try {

        if (isClass) {
            assocs = _store.listClassAssociators(path, resultClass, assoc, role, resultRole);
	} else {
            assocs = _store.listInstanceAssociators(path, resultClass, assoc, role, resultRole);
        }

	    for (int i = 0 ; i < assocs.size() ; i++) {
	    CIMObjectPath cp = (CIMObjectPath)assocs.elementAt(i);
	    if (isClass) {

	            if (_cat.isDebugEnabled()) {
            			_cat.debug("Class: " + cp.toString());
	            }
	    
		    l.addElement(_store.loadClass(cp));
		} else {

	            if (_cat.isDebugEnabled()) {
            			_cat.debug("Instance: " + cp.toString());
	            }

		    l.addElement(_store.loadInstance(cp));
		}
	}
	} catch (Exception e) {
	    _cat.error("Error: " + e, e);
            throw new CIMException("CIM_ERR_FAILED", e);
	}

	return l.elements();
    }



    /**
     * Returns an enumeration of reference paths. A path without keys denotes
     * a class.
     *
     * @param path the source class or instance path
     * @param assocClass the association class
     * @param role the role
     * @return an enumeration of reference paths
     *
     */
     public Enumeration referenceNames(CIMObjectPath path,
                      String assocClass,
                      String role) throws CIMException {

    if (_cat.isInfoEnabled()) {
            _cat.info("Called referenceNames");
        }

	Vector refs = null;
	boolean isClass = false;
	Vector l = new Vector();

	// Get the keys
        if (path.getKeys() == null  || path.getKeys().size() == 0) {
	    isClass = true;
	}

        if (isClass) {
            refs = _store.listClassReferences(path, assocClass, role);
	} else {
            refs = _store.listInstanceReferences(path, assocClass, role);
	}

	try {
	    for (int i = 0 ; i < refs.size() ; i++) {
	    CIMObjectPath cp = (CIMObjectPath)refs.elementAt(i);
	    
	    l.addElement(cp);
	}
        } catch (Exception e) {
	    _cat.error("Error: " + e, e);
            throw new CIMException("CIM_ERR_FAILED", e);
	}
	return l.elements();
	
    }



    /**
     * Gets an enumeration of classes or instances referencing the given one.
     * A path without keys denotes a class.
     *
     *
     * @param path the source class or instance path
     * @param assoc the association class
     * @param role the role
     * @param includeQualifiers not used
     * @param includeClassOrigin not used
     * @param propertyList not used
     *
     * @return the referencing classes or instances
     *
     */
    public Enumeration references(CIMObjectPath path,
				  String assoc,
				  String role,
				  boolean includeQualifiers,
				  boolean includeClassOrigin,
				  String[] propertyList)
	throws CIMException {

    if (_cat.isInfoEnabled()) {
            _cat.info("Called references");
        }
           
	Vector refs = null;
	int i = 0;
	Vector l = new Vector();
        boolean isClass = false;

	// Get the keys
        if (path.getKeys() == null || path.getKeys().size() == 0) {
	    isClass = true;
	}

        if (isClass) {
	    refs = _store.listClassReferences(path, assoc, role);
	    for (i = 0 ; i < refs.size() ; i++) {
	    // Class references come back from the store as object paths, like instance references.
	    String cName = ((CIMObjectPath)refs.elementAt(i)).getObjectName();
	    if (_cat.isDebugEnabled()) {
            		_cat.debug("Class: " + cName);
	    }

	    l.addElement(_store.loadClass(new CIMObjectPath(cName)));
	}
	} else {
            refs = _store.listInstanceReferences(path, assoc, role);
	    for (i = 0 ; i < refs.size() ; i++) {
            CIMObjectPath cp = (CIMObjectPath)refs.elementAt(i);
	    if (_cat.isDebugEnabled()) {
            		_cat.debug("Instance: " + cp.toString());
        }
	    
	    l.addElement(_store.loadInstance(cp));
        }
	}

	return l.elements();
	
    }



    /**
     * Enumeration of qualifier types
     *
     *
     * @param anyElementtypePath the path passed to the store
     */
    public Enumeration enumQualifierTypes(CIMObjectPath anyElementtypePath)
                         throws CIMException {

	return _store.listQualifierTypes(anyElementtypePath).elements();
    }



    /**
     * Enumeration of class paths
     *
     *
     * @param className the class path
     * @param deep deep?
     */
    public Enumeration enumClass(CIMObjectPath className,
				 boolean deep)
	 throws CIMException {

    return _store.listClasses(className, deep, false).elements();
	
    }


    /**
     * Enumeration of classes
     *
     *
     * @param className the class path
     * @param deep deep?
     * @param local local only?
     */
    public Enumeration enumClass(CIMObjectPath className,
				 boolean deep,
				 boolean local) 
	 throws CIMException {
	
        Vector toRet = new Vector();

	// Only the paths are listed first; each class is then loaded one at a time, so the enumeration
	// holds full CIMClass objects.
	Vector classes = _store.listClasses(className, deep, false);
        CIMClass c;
	for (int i = 0 ; i < classes.size() ; i++) {
	    CIMObjectPath p = (CIMObjectPath)classes.elementAt(i);

            c = _store.loadClass(p);
            if (local) c = c.localElements();
            toRet.addElement(c);


	}

	return toRet.elements();

    }



    /**
     * Enumeration of instance paths of a class
     *
     *
     * @param className the class path
     * @param deep deep?
     */
    public Enumeration enumInstances(CIMObjectPath className,
				     boolean deep)
	 throws CIMException {

    return _store.listInstances(className, deep).elements();
    }






    /**
     * Enumeration of instances of a class
     *
     *
     * @param className the class path
     * @param deep deep?
     * @param local local only?
     */
    public Enumeration enumInstances(CIMObjectPath className,
				     boolean deep,
				     boolean local)
	 throws CIMException {
	
	Vector results = new Vector();
	Vector instances = _store.listInstances(className, deep);

	for (int i = 0 ; i < instances.size() ; i++) {

		CIMObjectPath p = (CIMObjectPath)instances.elementAt(i);
		CIMInstance inst = _store.loadInstance(p);

        if (local) inst = inst.localElements();

	    results.addElement(inst);
	}

	return results.elements();
    }

    


    /**
     * Enumeration of instance paths of a class, filtered by property values
     *
     *
     * @param className the class path
     * @param deep deep?
     * @param propNames the property names
     * @param propValues the property values
     */
    public Enumeration enumInstances(CIMObjectPath className,
				     boolean deep,
				     Vector propNames,
				     Vector propValues)
	 throws CIMException {

    return _store.listInstances(className,
				    deep,
				    propNames,
				    propValues).elements();

    }






    
    /**
     * Enumeration of instances of a class, filtered by property values
     *
     *
     * @param className the class path
     * @param deep deep?
     * @param local local only?
     * @param propNames the property names
     * @param propValues the property values
     */
    public Enumeration enumInstances(CIMObjectPath className,
				     boolean deep,
				     boolean local,
				     Vector propNames,
				     Vector propValues)
	 throws CIMException {
	
	Vector results = new Vector();
	Vector instances = _store.listInstances(className,
						deep,
						propNames,
						propValues);

	for (int i = 0 ; i < instances.size() ; i++) {

	    CIMObjectPath p = (CIMObjectPath)instances.elementAt(i);
	    CIMInstance inst = _store.loadInstance(p);

        if (local) inst = inst.localElements();

        results.addElement(inst);
	}

	return results.elements();
    }



    /**
     * Invokes a method on an instance.
     *
     *
     * @param object the object on which to invoke the method
     * @param methodName the method to invoke
     * @param ins a vector of in parameters
     * @param outs a vector to contain the out parameters
     *
     * @return the return value. Out parameters are set in the outs vector.
     *
     */
    public CIMValue invokeMethod(CIMObjectPath object,
				 String methodName,
				 Vector ins,
				 Vector outs)
			 throws CIMException {

	// Loading a missing instance can fail before the null check is reached, depending on the
	// store.
	CIMInstance sourceCI = getInstance(object, false);

        if (sourceCI == null) throw new CIMException("CIM_ERR_NOT_FOUND",
			    "Instance " + object.toString() + " not found");

        Serializable agent = null;

        try {
	    // The agent is created through the store, and any failure is reported as CIM_ERR_FAILED.
	    agent = createAgent(sourceCI);
	} catch (Exception e) {
	    throw new CIMException("CIM_ERR_FAILED", e);
        }

        return invokeMethod(object, agent, methodName, ins, outs);

    }

    /**
     * Invokes a method on an instance.
     *
     *
     * @param object the object on which to invoke the method
     * @param agent the agent on which the method is invoked
     * @param methodName the method to invoke
     * @param ins a vector of in parameters
     * @param outs a vector to contain the out parameters
     *
     * @return the return value. Out parameters are set in the outs vector.
     *
     */
    public CIMValue invokeMethod(CIMObjectPath object,
                 Serializable agent,
				 String methodName,
				 Vector ins,
				 Vector outs)
			 throws CIMException {

        // The method is looked up in the class named by the instance path, with all inherited
        // elements included.
        CIMClass cls = getClass(object, false);
            if (cls == null) throw new CIMException("CIM_ERR_NOT_FOUND",
                        "Class " + object.getObjectName() + " not found");

        CIMMethod meth = cls.getMethod(methodName);
            if (meth == null) throw new CIMException("CIM_ERR_METHOD_NOT_FOUND");


        try {
            // A new invoker is built for each call, and any failure in the invocation is reported
            // as CIM_ERR_FAILED.
            CIMLocalInvoker invoker = new CIMLocalInvoker(agent);
            return invoker.invokeMethod(meth, ins, outs);
        } catch (Exception e) {
            throw new CIMException("CIM_ERR_FAILED", e);
        }
    }



	/**
	 * Creates an instance of the named class through the store.
	 *
	 * @param instanceClass the name of the class to instantiate
     *
     * @return a new instance of the class
     *
	 */
    public Serializable createClassInstanceByName(String instanceClass) throws Exception {
        return _store.createClassInstanceByName(instanceClass);
    }

	/**
	 * Updates or creates the JAR file.
	 *
	 * The bytes are read from the input stream by the store.
	 *
	 *
	 * @param file name of the JAR file to create
	 * @param stream stream to read the bytes from
	 * @param length length of the jar file
	 */
    public void updateJar(String file, InputStream stream, int length)
    throws Exception {
        _store.updateJar(file, stream, length);
    }

	/**
	 * Creates the agent for an instance through the store.
	 *
     * @param instance the instance
     *
     * @return the agent
     *
	 */

    public Serializable createAgent(CIMInstance instance) throws Exception {
        return _store.createAgent(instance);

    }
 

    /**
     * Checks an instance before insertion
     *
     * <p>
     *
     * When an instance is updated or created, this method is called in order to
     * validate the instance against its class:
     *
     * <ul>
     *   <li> The class must exist and must not be abstract.
     *   <li> Missing properties with a default value in the class get that value.
     *   <li> Required or key properties must be present.
     *   <li> Property qualifiers must have the same type as in the class; missing
     *        qualifiers are copied from the class.
     *   <li> All property references are checked for key compliance.
     * </ul>
     * 
     *
     * @param i the instance
     * @return the instance path as constructed from the instance values
     */
    private CIMObjectPath checkInstance(CIMInstance i)
	    throws CIMException {

        // Keep this for later
        String className = i.getClassName();

        // We use the parent class to check for most of the stuff
        CIMClass c = getClass(new CIMObjectPath(className), false);
        if (c == null) {
            throw new CIMException("CIM_ERR_INVALID_CLASS",
                       "Class " + className + " does not exist");
        }

        // Cannot instantiate an abstract class
        CIMQualifier aq = c.getQualifier("Abstract");
        if (aq != null) {
            // The Abstract qualifier value is cast to Boolean, so a class whose Abstract qualifier
            // holds a non-boolean value fails here with a ClassCastException rather than a
            // CIMException.
            if (((Boolean)aq.getValue().getValue()).booleanValue()) {
                throw new CIMException("CIM_ERR_FAILED",
                       "Cannot instantiate an abstract class");
            }
        }

	// For all properties: find the corresponding property in the instance and
	// check for coherency
	Vector props = c.getProperties();
	
	for (int j = 0 ; j < props.size() ; j++) {
	    
	    CIMProperty prop = (CIMProperty)props.elementAt(j);
	    String propName = prop.getName();
	     
	    // Check for default value setup
	    if (_cat.isDebugEnabled()) {
            	    _cat.debug("Class property: " + propName);
	    }

	    CIMValue defValue = prop.getValue();
	    CIMProperty ip = i.getProperty(propName);

    	    if (defValue != null) {
	    	// Only a property that is missing from the instance gets the class default; a property
	    	// present with a null value keeps its null and is not filled in.
	    	if (ip == null || (ip != null && ip.getValue() == null)) {

		    if (ip == null) {
		    	i.setProperty(propName, defValue);
		    }    
	    	}
    	    }

	    // A Required or Key property only has to be present in the instance; its value may still
	    // be null and this check passes.
	    if (prop.getQualifier("Required") != null ||
	    		prop.getQualifier("Key") != null) {

		if (ip == null) {
        	    throw new CIMException("CIM_ERR_FAILED",
                           "Missing required property " + prop.getName());
		}
    	    }

	    // If an instance-property is specified, then we check it, but must
	    // also take the qualifiers inherited from the parent class.
	    if (ip != null) {

	    	if (_cat.isDebugEnabled()) {
	    	    _cat.debug("Checking instance prop " + propName);
		}

		// The instance property takes the origin class of the class property, so an instance
		// always reports where each property was defined, whatever origin it arrived with.
		ip.setOriginClass(prop.getOriginClass());
	    	// Check that the instance property qualifiers have the same
	    	// type as the class property qualifiers
	    	Vector qldefs = ip.getQualifiers();
	    	for (int k = 0 ; k < qldefs.size() ; k++) {
		    CIMQualifier ql = (CIMQualifier)qldefs.elementAt(k);
	    	    String qlName = ql.getName();
	    	
	    	    // Locate the corresponding qualifier in the property, if any
	    	    CIMQualifier prop_ql = prop.getQualifier(qlName);
		    if (prop_ql != null &&
		        prop_ql.getValue() != null &&
		        ql.getValue() != null) {

		    	// Only the CIM data types of the two qualifier values are compared, not the values
		    	// themselves; a qualifier missing on either side, or holding a null value, is not
		    	// compared at all.
		    	if (prop_ql.getValue().getType().getType() !=
                            ql.getValue().getType().getType()) {

		        throw new CIMException("CIM_ERR_FAILED",
                           "Incompatible qualifier " + qlName + " for property " +
                            propName + " in class " + className + " [ " +
                            prop_ql.getValue().getType() + " != " +
                                ql.getValue().getType() + "]");
		    }
		}
	    }

	    qldefs = prop.getQualifiers();
	    for (int k = 0 ; k < qldefs.size() ; k++) {
		    CIMQualifier ql = (CIMQualifier)qldefs.elementAt(k);
	    	    String qlName = ql.getName();
	    	
	    	    // If not there then add it now
	    	    if (ip.getQualifier(qlName) == null) {

                if (_cat.isDebugEnabled()) {
                	_cat.debug("Add qualifier " + qlName + " to instance property");
                }
                ip.addQualifier(ql);
            }
	    }
	    }
	}
	
	// Now for all property references verify that the keys of the referenced
	// path are really keys of the referenced class.
	props = i.getProperties();

	for (int j = 0 ; j < props.size() ; j++) {
	    CIMProperty p = (CIMProperty)props.elementAt(j);
	    
	    if (p.isReference()) {
        	if (_cat.isDebugEnabled()) {
        	    _cat.debug("Checking reference " + p.getName() + ": " + p.toString());
		}
		// The reference value is read back from its string form, so it must parse as an object
		// path; its keys are then checked against the referenced class, which must exist in this
		// repository.
		CIMObjectPath objectName = CIMObjectPath.parse(p.getValue().toString());
		Vector keys = objectName.getKeys();

		// Check the keys
		c = getClass(objectName, false);
		for (int k = 0 ; k < keys.size() ; k++) {
		    CIMProperty key = (CIMProperty)keys.elementAt(k);
		    CIMProperty property = c.getProperty(key.getName());
		    if (property == null || !property.isKey()) {
    	            throw new CIMException("CIM_ERR_FAILED",
                               "Instance property reference " + p.getName() +
                               " includes non-existent key " + key.getName() +
                               " in class " + objectName.getObjectName());
		}
	    }
	    }
	}
	
	// Reset the new set of properties
	i.setProperties(props);

	// Finally reset the instance name from the path computed from the
	// instance values
	 
	CIMObjectPath instancePath = i.getPath();
	// The instance name is rebuilt from its key values, so the path the caller passed to create or
	// set an instance is replaced by the one computed here.
	i.setName(instancePath.toString());
    return instancePath;
    }
 

    /**
     * Handles a class' properties against those inherited from a superclass. 
     *
     * <p>
     *
     * This method handles the following operations:
     *
     * <ul>
     *   <li> Set the origin class of properties without one </li>
     *   <li> Remove properties originating from another class </li>
     *   <li> Mark overridden superclass properties and copy their qualifiers </li>
     *   <li> Add properties from superclass     </li>
     * </ul>
     *
     */
    private void handleProperties(CIMClass c, CIMClass superClass) throws CIMException {

	// The class's own property vector is edited in place and then stored back, so removals and
	// appended superclass properties change the CIMClass passed by the caller.
	Vector oldProps = c.getAllProperties();
   	String originClass = c.getName();

        String superClassName = null;
        Vector mergedProps = null;

        if (superClass != null) {

            superClassName = c.getSuperClass();

            // Clone the props so that the object properties are not affected by
            // changes to the copies
            Vector sprops = superClass.getAllProperties();
            mergedProps = new Vector();
    	    for (int i = 0 ; i < sprops.size() ; i++) {
    	        // Superclass properties are cloned so that marking one as overridden, or appending
    	        // it to this class, does not change the stored superclass.
    	        mergedProps.addElement(((CIMProperty)sprops.elementAt(i)).clone());
    	    }
        }

    	if (_cat.isInfoEnabled()) {
        	_cat.info("Handle props for " + originClass); 
		}

	// Properties defined in another class are removed here; the
	// superclass properties are added afterwards.
	for (int i = 0 ; i < oldProps.size() ; i++) {

	    CIMProperty prop = (CIMProperty)oldProps.elementAt(i);
	    String propName = prop.getName();
	    String oClass = prop.getOriginClass();

	    // A property with no origin class is taken as newly defined here; one whose origin is this
	    // class (compared ignoring case) is kept as is.
	    if ((oClass == null) || (oClass.length() == 0)) {
	        prop.setOriginClass(originClass);
	    } else if (oClass.equalsIgnoreCase(originClass)) {
	    	    // Already defined in this class
	    } else {
		if (_cat.isInfoEnabled()) {
		    _cat.info("Remove property: " + propName + " - " + oClass);
		} oldProps.removeElementAt(i);
		    i--;
		    // The property comes from another class
		    continue;
		}
	    
	    CIMQualifier overridesQualifier = prop.getQualifier("Override");
	    if (overridesQualifier != null) {

            // An Override qualifier with no superclass has nothing to override and is rejected.
            if (superClassName == null) throw new CIMException("CIM_ERR_FAILED");

            // The Override value names the overridden property as either "prop" or "Super.prop",
            // for example "CIM_Base.Name" overriding Name.
            CIMProperty overProp = locateProperty(originClass,
                                  propName,
                                  mergedProps,
                                  overridesQualifier.getValue().toString());
            
            // The overridden copy is recorded as "ThisClass.prop", which makes locateProperty skip
            // it for later unqualified overrides.
            overProp.setOverridingProperty(originClass + "." + prop.getName());

            Vector vq = overProp.getQualifiers();

            for (int k = 0 ; k < vq.size() ; k++) {
                CIMQualifier q = (CIMQualifier)vq.elementAt(k);
                try {
                    // Overridden qualifiers are copied onto the overriding property; where the
                    // name already exists addQualifier throws and the overriding property's own
                    // qualifier is kept.
                    prop.addQualifier(q);

	                if (_cat.isDebugEnabled()) {
	                     _cat.debug("Add qualifier " +
                          q.getName() + " to prop " + prop.getName());}
                } catch (CIMException ce) {
                    // Ignore due to conflicting qualifier name
                }
	        }
	    }
	}
    	    
	// If necessary, add the properties from the parent class
    	if (superClass != null) {
	    // Inherited properties are appended after this class's own properties, including copies
	    // that were marked as overridden.
	    for (int i = 0 ; i < mergedProps.size() ; i++) {
                oldProps.addElement((CIMProperty)mergedProps.elementAt(i));
	    }
    	}
   	    
	// Save the property list for later access
	c.setProperties(oldProps);
    }


    /**
     * Locates a property in the list of properties.
     *
     * <p>
     *
     * The name of the property specified is either a full name <code>class.property</code>
     * or just the property name.
     *
     * @param source the source class (for the property)
     * @param propName the name of the property
     * @param mergedProps the properties to search
     * @param overSpec the overriding specification
     *
     * @return the property to which this overridable property corresponds. A 
     * non null value
     *
     * @exception CIMException is thrown if an abnormal situation occurs (property not
     * found)
     *
     */
    private CIMProperty locateProperty(String source,
                       String propName,
                       Vector mergedProps,
                       String overSpec)
                throws CIMException {

        String superClassName = null;

        int pos = overSpec.indexOf('.');
        if (pos >= 0) {
            superClassName = overSpec.substring(0, pos);
            overSpec = overSpec.substring(pos + 1);
        }

    // Names are compared ignoring case; "Super.Size" matches a property named "size".
    if (!overSpec.equalsIgnoreCase(propName)) {
            throw new CIMException("CIM_ERR_FAILED",
               "Overridden property must have same name as the overridden property");
    }

	for (int i = 0 ; i < mergedProps.size() ; i++) {
	    CIMProperty prop = (CIMProperty)mergedProps.elementAt(i);

	    // Without a class qualifier, a property that has already been overridden is skipped, so an
	    // unqualified override matches the one not yet overridden.
	    if (superClassName == null &&
            prop.getOverridingProperty() != null) {
		    continue;
	    }

        if (prop.getName().equalsIgnoreCase(overSpec)) {
                // With a class qualifier, the origin class must also match, ignoring case.
                if (superClassName == null ||
                    (superClassName != null &&
                    prop.getOriginClass().equalsIgnoreCase(superClassName))) {

                return prop;
            }
	    }
    	}

    throw new CIMException("CIM_ERR_FAILED",
                       "Unable to locate overridden property " + overSpec +
                       " while defining " + source);
}


    /**
     * Handles a class' methods against those inherited from a superclass. 
     *
     * <p>
     *
     * This method handles the following operations:
     *
     * <ul>
     *   <li> Set the origin class of methods without one </li>
     *   <li> Remove methods originating from another class </li>
     *   <li> Mark overridden superclass methods and copy their qualifiers </li>
     *   <li> Add methods from superclass     </li>
     * </ul>
     *
     */
    private void handleMethods(CIMClass c, CIMClass superClass) throws CIMException {


	// Methods without an origin class are defined in this class; methods
	// from another class are removed.
    	Vector meths = c.getMethods();
	String className = c.getName();

        String superClassName = null;
        Vector mergedMeths = null;

    	if (superClass != null) {

            superClassName = c.getSuperClass();

            Vector smeths = superClass.getAllMethods();
            mergedMeths = new Vector();
    	    for (int i = 0 ; i < smeths.size() ; i++) {
    	        mergedMeths.addElement(((CIMMethod)smeths.elementAt(i)).clone());
    	    }
        }
    	
    	if (_cat.isInfoEnabled()) {
        	_cat.info("Handle methods for " + className);
        }
	
	for (int i = 0 ; i < meths.size() ; i++) {
	    CIMMethod meth = (CIMMethod)meths.elementAt(i);
	    String methName = meth.getName();
	    String oClass = meth.getOriginClass();

	    if ((oClass == null) || (oClass.length() == 0)) {
	        meth.setOriginClass(className);
	    } else if (oClass.equalsIgnoreCase(className)) {
		    // Already defined in this class
	    } else {
		if (_cat.isInfoEnabled()) {
        	    _cat.info("Remove method: " + methName + " - " + oClass);
		}
        // As for properties, stepping the index back keeps the next method from being skipped once
        // the current one is removed.
        meths.removeElementAt(i);
            i--;
    	    continue;
	    }
	    
	    CIMQualifier overridesQualifier = meth.getQualifier("Override");
	    if (overridesQualifier != null) {
            // Has overridden, so locate the overridden method
            if (superClassName == null) {
	        throw new CIMException("CIM_ERR_FAILED");
	    }
    
        CIMMethod overMeth =
                locateMethod(className,
                 methName,
                 mergedMeths,
                 overridesQualifier.getValue().toString());

        // The overridden copy is recorded as "ThisClass.method", which keeps locateMethod from
        // matching it again for an unqualified override.
        overMeth.setOverridingMethod(className + "." + methName);

		Vector qualifiers = meth.getQualifiers();
		Vector overQualifiers = overMeth.getQualifiers();
		for (int j = 0 ; j < overQualifiers.size() ; j++) {
            CIMQualifier q = (CIMQualifier)overQualifiers.elementAt(j);
            // Only qualifiers that the overriding method lacks are appended, so its own qualifiers
            // take precedence.
            if (meth.getQualifier(q.getName()) == null) {
                if (_cat.isDebugEnabled()) {
                    _cat.debug("Add qualifier " +
                        q.getName() + " to method " + meth.getName());
		        }
                qualifiers.addElement(q);
            }
	        }
	    meth.setQualifiers(qualifiers);
            }
	}
    	    
    	if (superClass != null) {
	    for (int i = 0 ; i < mergedMeths.size() ; i++) {
                meths.addElement((CIMMethod)mergedMeths.elementAt(i));
	    }
    	}
   	    
	// Save the method list for later access
	c.setMethods(meths);
    }


    /**
     * Locates a method in the list of methods.
     *
     * <p>
     *
     * The name of the method specified is either a full name <code>class.method</code>
     * or just the method name.
     *
     * @param source the source class (for the method)
     * @param methName the name of the method
     * @param mergedMeths the methods to search
     * @param overSpec the overriding specification
     *
     * @return the method to which this overridable method corresponds. A 
     * non null value
     *
     * @exception CIMException is thrown if an abnormal situation occurs (method not
     * found)
     *
     */
    private CIMMethod locateMethod(String source,
                       String methName,
                       Vector mergedMeths,
                       String overSpec)
                throws CIMException {

        String superClassName = null;

        int pos = overSpec.indexOf('.');
        if (pos >= 0) {
            superClassName = overSpec.substring(0, pos);
            overSpec = overSpec.substring(pos + 1);
        }

    // An override must keep its name, ignoring case, and any class prefix is removed before
    // comparing.
    if (!overSpec.equalsIgnoreCase(methName)) {
            throw new CIMException("CIM_ERR_FAILED",
               "Overridden method must have same name as the overridden method");
    }

    
        for (int i = 0 ; i < mergedMeths.size() ; i++) {
	    CIMMethod meth = (CIMMethod)mergedMeths.elementAt(i);

            // Without a class qualifier, a method that has already been overridden is skipped;
            // with one, the origin class must match.
            if (superClassName == null &&
            meth.getOverridingMethod() != null) {
		    continue;
	    }

            if (meth.getName().equalsIgnoreCase(overSpec)) {

                    if (superClassName == null ||
            (superClassName != null &&
                  meth.getOriginClass().equalsIgnoreCase(superClassName))) {

        	    return meth;
                }
	    }
        }

    	throw new CIMException("CIM_ERR_FAILED",
                       "Unable to locate overridden method " + overSpec +
                " while defining " + source);
    }
    

    /**
     * Given an ASA jdbc connection, returns an internal repository store
     *
     *
     * @param cn the connection
     * @param check create the store class through the connection?
     *
     * @return a CIMRepositoryStore instance
     *
     */
    private CIMRepositoryStore getASAStore(ASAConnection cn, boolean check) throws CIMException {

        CIMRepositoryStore store = null;

    String newClass = "com.sybase.management.WBEM.repository.support.CIMRepositoryASA";
	
	try {

        if (check) {
        store =
                    (CIMRepositoryStore)cn.createClassInstanceByName(
                     newClass);
        } else {
            Class wrapperClass = Class.forName(newClass);
        store = (CIMRepositoryStore)wrapperClass.newInstance();
        }

        // Only stores that implement JDBCConnectionWrapper receive the JDBC connection; any other
        // store gets no connection from here.
        if (store instanceof JDBCConnectionWrapper) {
                ((JDBCConnectionWrapper)store).setConnection(
                                        cn.getConnection());
            }
    } catch (Exception e) {
        // Any failure while creating or connecting the store, including a wrong class or a failed
        // cast, is reported as CIM_ERR_FAILED.
        _cat.error("Connection is not a valid CIM Repository database", e);
        throw new CIMException("CIM_ERR_FAILED", e);
    }

    return store;
    }



    /**
     * Wraps the repository in a cache store
     */
    private void wrapInCache() {

	// The cache wraps the current store, so the store must already be set when this is called;
	// calling it again would stack caches.
	_store = new CIMRepositoryCache(_store);
    }

}
