package com.sybase.management.WBEM.repository;

import com.sybase.management.WBEM.CIM.CIMClass;
import com.sybase.management.WBEM.CIM.CIMException;
import com.sybase.management.WBEM.CIM.CIMInstance;
import com.sybase.management.WBEM.CIM.CIMObjectPath;
import com.sybase.management.WBEM.CIM.CIMQualifierType;
import com.sybase.management.WBEM.CIM.CIMValue;

import java.io.InputStream;
import java.io.Serializable;
import java.util.Vector;

/**
 ** Defines the API of a CIM repository
 */

public interface CIMRepositoryStore
{

    /////////////////////////////////////////////////////////////
    // Version
    /////////////////////////////////////////////////////////////

    RepositoryVersion getVersion();

    /////////////////////////////////////////////////////////////
    // Control
    /////////////////////////////////////////////////////////////

    void open() throws CIMException;
    /**
     * Releases the store opened by open(); UpdateJAR calls it after updateJar returns, but not
     * when updateJar throws.
     */
    void close() throws CIMException;
    /**
     * Separate from close(), so a caller can push pending writes while keeping the store open.
     */
    void flush() throws CIMException;

    /////////////////////////////////////////////////////////////
    // List
    /////////////////////////////////////////////////////////////

    /**
     ** Return a list qualifier type names
     ** @param repositoryPath pathname of repository to list
     ** @return vector of CIMNames
     */

    Vector listQualifierTypes(CIMObjectPath repositoryPath)
        throws CIMException;
    /**
     ** Return a list of class names in the namespace specified.
     **  @param objectPath  the namespace and name of the class to retrive.
     **  If the class name is <tt>null</tt>, this operation returns all 
     **  classes of the specified namespace.
     **  @param subclasses if not ''false'', the
     **  operation returns all sub classes of the class.
     **  @param localOnly restricts the result to local elements
     ** @return vector of class names
     */

    Vector listClasses(CIMObjectPath objectPath, boolean subclasses,
        boolean localOnly) throws CIMException;

    /**
     ** Return a list instances whose cim classes match the object paths in the 
     ** vector
     ** @param objectPaths  vector of CIM object path.
     ** @return vector of instances.
     */

    Vector listInstances(Vector objectPaths) throws CIMException;
    /**
     ** Return a list of instances which match the qualifiers in the 
     ** vector
     ** @param objectPath namespace to search, and name of class to return
     ** @param deep if not false, the operation 
     ** returns all sub-instances of <tt>className</tt> in the repository.
     ** @return vector of CIMInstances
     */

    Vector listInstances(CIMObjectPath objectPath, boolean deep)
        throws CIMException;


    /**
     ** Return a list instances whose cim classes match the object paths in the 
     ** vector
     ** @param objectPaths  vector of CIM object path.
     ** @param conditionPropNames is a vector of strings. Each element is the
     ** name of the property to be used for selection on the corresponding
     ** element of <tt>conditionPropValues</tt>.
     ** @param conditionPropValues is a Vector of CIM Object---either 
     ** CIMDataObject or MOValue--- to use for conditional selection.
     ** @return vector of instances.
     */

    Vector listInstances(Vector objectPaths,Vector conditionPropNames, 
        Vector conditionPropValues) throws CIMException;

    /**
     ** Return a list of instances which match the qualifiers in the 
     ** vector
     ** @param objectPath namespace to search, and name of class to return
     ** @param deep if not false, the operation 
     ** returns all sub-instances of <tt>className</tt> in the repository.
     ** @param conditionPropNames is a vector of strings. Each element is the
     ** name of the property to be used for selection on the corresponding
     ** element of <tt>conditionPropValues</tt>.
     ** @param conditionPropValues is a Vector of CIM Object---either 
     ** CIMDataObject or MOValue--- to use for conditional selection.
     ** @return vector of CIMInstances
     */

    Vector listInstances(CIMObjectPath objectPath, boolean deep,
        Vector conditionPropNames, Vector conditionPropValues)
        throws CIMException;

    /**
     ** Return a list of association classes which relate the specified object 
     ** path. The role, where given, restricts matches to a particular role in 
     ** classes
     ** @param objectPath namespace and class name 
     ** @param assocClass association class to match (null to ignore)
     ** @param valueClass value class to match (null to ignore)
     ** @param role role to match (null to ignore)
     ** @param valueRole value role to match (null to ignore)
     ** @return vector of CIMNames
     **/
    Vector listClassAssociators(CIMObjectPath objectPath,
        String assocClass, String valueClass, String role, String valueRole)
        throws CIMException;


    /**
     ** Works like <tt>listClassAssociators()</tt> but, if optional
     ** parameters are null then returns
     ** all the associations defined on all the childs of <tt>objectPath</tt>.
     ** @param objectPath namespace and class name 
     ** @param assocClass association class to match (null to ignore)
     ** @param valueClass value class to match (null to ignore)
     ** @param role role to match (null to ignore)
     ** @param valueRole value role to match (null to ignore)
     ** @return vector of CIMInstances
     **/
    Vector listInstanceAssociators(CIMObjectPath objectPath,
            String assocClass, String valueClass, String role, String valueRole)
            throws CIMException;

    /**
     ** This method finds the association classes related to <tt>objectPath</tt>
     ** and returns the association instances that refer to <tt>objectPath</tt>
     ** @param objectPath namespace and class name 
     ** @param assocClass association class to match (null to ignore)
     ** @param role role to match (null to ignore)
     ** @return vector of CIMNames
     **/
    Vector listClassReferences(CIMObjectPath objectPath, 
	String assocClass, String role)
        throws CIMException;

    /**
     ** Works like <tt>listClassReferences()</tt> but, if optional
     ** parameters are null then
     ** returns all the references defined on all the childs of <tt>classPath</tt>
     ** @param objectPath namespace and class name 
     ** @param assocClass association class to match (null to ignore)
     ** @param role role to match (null to ignore)
     ** @return vector of CIMInstances
     **/
    Vector listInstanceReferences(CIMObjectPath objectPath,
            String assocClass, String role)
            throws CIMException;

    /////////////////////////////////////////////////////////////
    // Exists
    /////////////////////////////////////////////////////////////


    /**
     ** Check if the qualifier type exists in this namespace (not
     ** subjected to rules of inheritance).
     ** @param objectPath name of the qualifier type
     */
    boolean existsQualifierType(CIMObjectPath objectPath)  throws CIMException;
    /**
     ** Check if the class exists in this namespace
     ** @param objectPath name of the class
     */
    boolean existsClass(CIMObjectPath objectPath) throws CIMException;
    /**
     ** Check if the instance exists in this namespace
     ** @param objectPath key of the instance
     */
    boolean existsInstance(CIMObjectPath objectPath) throws CIMException;

    /////////////////////////////////////////////////////////////
    // Remove
    /////////////////////////////////////////////////////////////

    /**
     ** Remove the specified qualifier type
     ** @param objectPath name of the qualifier type to remove
     */
    void removeQualifierType(CIMObjectPath objectPath) throws CIMException;
    /**
     ** Remove the specified class. If some class
     ** is derived from this and mandatory=true then it is an error. If
     ** some class is deruve from this and mandatory=false, remove this
     ** class name (only leave local copies)
     ** @param objectPath name of the class to remove
     */
    void removeClass(CIMObjectPath objectPath) throws CIMException;
    /**
     ** Remove the specified instance
     ** @param objectPath key of the instance to remove
     */
    void removeInstance(CIMObjectPath objectPath) throws CIMException;


    /////////////////////////////////////////////////////////////
    // Save
    /////////////////////////////////////////////////////////////


    /**
     ** Save the specified qualifier type
     ** @param objectPath 
     ** @param qualifierTypeToSave qualifier type to save
     */
    void saveQualifierType(CIMObjectPath objectPath,
        CIMQualifierType qualifierTypeToSave)
        throws CIMException;
    /**
     ** Save the specified class
     ** @param objectPath 
     ** @param classToSave class to save
     */
    void saveClass(CIMObjectPath objectPath,
        CIMClass classToSave) throws CIMException;
    /**
     ** Save the specified instance
     ** @param objectPath 
     ** @param instanceToSave instance to save
     */
    void saveInstance(CIMObjectPath objectPath,
        CIMInstance instanceToSave)
        throws CIMException;

    /////////////////////////////////////////////////////////////
    // Update
    /////////////////////////////////////////////////////////////

    /**
     ** Update the specified qualifier type
     ** @param objectPath key of qualifier type to update
     ** @param qualifierToUpdate qualifier to update
     */
    void updateQualifierType(CIMObjectPath objectPath,
        CIMQualifierType qualifierToUpdate)
        throws CIMException;
    /**
     ** Update the specified class
     ** @param objectPath key of the class to update
     ** @param classToUpdate class to update
     */
    void updateClass(CIMObjectPath objectPath,
            CIMClass classToUpdate)
        throws CIMException;
    /**
     ** Update the specified instance
     ** @param objectPath
     ** @param instanceToUpdate instance to update
     */
    void updateInstance(CIMObjectPath objectPath,
                    CIMInstance instanceToUpdate)
        throws CIMException;
    /**
     ** Update the specified property in the specified class or instance
     ** @param objectPath
     ** @param propertyName name of property to be updated
     ** @param newValue new value of the property
     */
    void updateProperty(CIMObjectPath objectPath,
        String propertyName, CIMValue newValue)
        throws CIMException;


    /////////////////////////////////////////////////////////////
    // Load
    /////////////////////////////////////////////////////////////

    /**
     ** Load the specified qualiferType
     ** @param objectPath
     */
    CIMQualifierType loadQualifierType(CIMObjectPath objectPath)
        throws CIMException;
    /**
     ** Load the specified class
     ** @param objectPath
     */
    CIMClass loadClass(CIMObjectPath objectPath)
        throws CIMException;
    /**
     ** Load the specified instance
     ** @param objectPath
     */
    CIMInstance loadInstance(CIMObjectPath objectPath)
        throws CIMException;


    /**
     ** Load the specified property in the specified class or instance
     ** @param objectPath
     ** @param propertyName name of property to be returned
     */
    CIMValue loadProperty(CIMObjectPath objectPath,
            String propertyName)
        throws CIMException;


    /////////////////////////////////////////////////////////////
    // Transactions
    /////////////////////////////////////////////////////////////

    /**
     ** Start a transaction for all the operations that follows. The
     ** start of a transaction does not begin a unit of work.
     */
     void startTransaction()  throws CIMException;
     /**
      ** Commit all the operations from the startTransaction
      ** and ends the current unit of work.
      */
     void commitTransaction()  throws CIMException;
     /**
      ** Rollback all the operations from the startTransaction
      ** and end the current unit of work.
      */
     void abortTransaction()  throws CIMException;


    /**
     ** This method sets the current locale for this repository.
     ** <p>
     ** The qualifier list of all CIM objects that are stored in
     ** this implementation are expected to carry the resources
     ** to be used for the specified locale.
     ** @param locale is a string defining the locale for subsequent
     ** accesses to the repository. Format for the string is the same as in
     ** Java, i.e. [{en|jp|fr|de|it|...}[_{en|uk|ge}]]
     */
    void setLocale(String locale);
    /**
     ** This method return the current locale.
     */
    String getLocale();


    /////////////////////////////////////////////////////////////
    // Agent
    /////////////////////////////////////////////////////////////

    /**
     ** Create a CIMRepository standard resource object 
     ** of the class with the given name.
     */
    Serializable createClassInstanceByName(String name) throws Exception;

    /**
     * The version argument is the integer that UpdateJAR parses from its -n option; a non-numeric
     * value fails there, before this method is reached.
     */
    void updateJar(String jarName, InputStream jarFileStream,int version) 
		   throws Exception;

    /**
     * Declared with the broad Exception rather than CIMException, like the other agent methods, so
     * callers must handle any failure type.
     */
    Serializable createAgent(CIMInstance mAgent) throws Exception;

}
