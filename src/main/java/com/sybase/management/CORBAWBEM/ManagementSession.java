/*
 * Declares the remote operations of a management session, usable both as an EJB remote interface
 * and as a CORBA IDL entity. Most operations address the managed model through a
 * CORBACIMObjectPath. Together they cover namespaces, classes, instances, qualifier types,
 * properties, method invocation, and association and reference queries. Every operation can fail
 * with RemoteException or with CORBACIMException. Clients get an instance from
 * ManagementSessionHome.create, and over CORBA the reference is wrapped as a
 * ManagementSession_Stub by ManagementSessionHelper.
 */
package com.sybase.management.CORBAWBEM;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

import org.omg.CORBA.portable.IDLEntity;

public abstract interface ManagementSession
  extends EJBObject, IDLEntity
{
  /**
   * setProperty and getProperty both pick the target by object path plus a property-name string;
   * the setter takes the new CORBACIMValue.
   */
  public abstract void setProperty(CORBACIMObjectPath corbacimobjectpath, String s, CORBACIMValue corbacimvalue) throws RemoteException, CORBACIMException;
  
  public abstract CORBACIMClass getClass(CORBACIMObjectPath corbacimobjectpath, boolean flag) throws RemoteException, CORBACIMException;
  
  public abstract CORBACIMValue getProperty(CORBACIMObjectPath corbacimobjectpath, String s) throws RemoteException, CORBACIMException;
  
  /**
   * getInstance takes a CORBACIMClass alongside the path and flag, so callers need the class
   * available before fetching an instance.
   */
  public abstract CORBACIMInstance getInstance(CORBACIMObjectPath corbacimobjectpath, CORBACIMClass corbacimclass, boolean flag) throws RemoteException, CORBACIMException;
  
  public abstract void setClass(CORBACIMObjectPath corbacimobjectpath, CORBACIMClass corbacimclass) throws RemoteException, CORBACIMException;
  
  /**
   * Input arguments go in as CORBACIMProperty entries, and results come back two ways: the
   * returned CORBACIMValue and the value array in the CORBACIMValueSeqHolder.
   */
  public abstract CORBACIMValue invokeMethod(CORBACIMObjectPath corbacimobjectpath, String s, CORBACIMProperty[] arrayOfCORBACIMProperty, CORBACIMValueSeqHolder arrayOfCORBACIMValue) throws RemoteException, CORBACIMException;
  
  /**
   * createInstance returns a CORBACIMObjectPath rather than a full instance.
   */
  public abstract CORBACIMObjectPath createInstance(CORBACIMObjectPath corbacimobjectpath, CORBACIMInstance corbaciminstance) throws RemoteException, CORBACIMException;
  
  /**
   * authenticate returns nothing, so a rejected login shows up only as an exception.
   */
  public abstract void authenticate(String s1, String s2) throws RemoteException, CORBACIMException;
  
  public abstract void createNameSpace(CORBACIMNameSpace corbacimnamespace) throws RemoteException, CORBACIMException;
  
  public abstract void deleteNameSpace(CORBACIMNameSpace corbacimnamespace) throws RemoteException, CORBACIMException;
  
  public abstract void deleteClass(CORBACIMObjectPath corbacimobjectpath) throws RemoteException, CORBACIMException;
  
  public abstract void deleteInstance(CORBACIMObjectPath corbacimobjectpath) throws RemoteException, CORBACIMException;
  
  public abstract void deleteQualifierType(CORBACIMObjectPath corbacimobjectpath) throws RemoteException, CORBACIMException;
  
  public abstract CORBACIMNameSpace[] enumNameSpace(CORBACIMObjectPath corbacimobjectpath, boolean flag) throws RemoteException, CORBACIMException;
  
  /**
   * enumClass is overloaded. The three-argument form returns full CORBACIMClass objects, while the
   * two-argument form returns only object paths.
   */
  public abstract CORBACIMClass[] enumClass(CORBACIMObjectPath corbacimobjectpath, boolean flag1, boolean flag2) throws RemoteException, CORBACIMException;
  
  public abstract CORBACIMObjectPath[] enumClass(CORBACIMObjectPath corbacimobjectpath, boolean flag) throws RemoteException, CORBACIMException;
  
  /**
   * enumInstances is overloaded in the same way. The three-argument form returns paths, and the
   * four-argument form returns CORBACIMInstance objects. Its second boolean comes after the class
   * argument, so arguments must follow this exact order.
   */
  public abstract CORBACIMObjectPath[] enumInstances(CORBACIMObjectPath corbacimobjectpath, boolean flag, CORBACIMClass corbacimclass) throws RemoteException, CORBACIMException;
  
  public abstract CORBACIMInstance[] enumInstances(CORBACIMObjectPath corbacimobjectpath, boolean flag1, CORBACIMClass corbacimclass, boolean flag2) throws RemoteException, CORBACIMException;
  
  public abstract CORBACIMQualifierType[] enumQualifierTypes(CORBACIMObjectPath corbacimobjectpath) throws RemoteException, CORBACIMException;
  
  /**
   * getQualifierType and deleteQualifierType take only a path, while createQualifierType and
   * setQualifierType also take the CORBACIMQualifierType to store.
   */
  public abstract CORBACIMQualifierType getQualifierType(CORBACIMObjectPath corbacimobjectpath) throws RemoteException, CORBACIMException;
  
  public abstract void createQualifierType(CORBACIMObjectPath corbacimobjectpath, CORBACIMQualifierType corbacimqualifiertype) throws RemoteException, CORBACIMException;
  
  public abstract void setQualifierType(CORBACIMObjectPath corbacimobjectpath, CORBACIMQualifierType corbacimqualifiertype) throws RemoteException, CORBACIMException;
  
  public abstract void createClass(CORBACIMObjectPath corbacimobjectpath, CORBACIMClass corbacimclass) throws RemoteException, CORBACIMException;
  
  public abstract void setInstance(CORBACIMObjectPath corbacimobjectpath, CORBACIMInstance corbaciminstance) throws RemoteException, CORBACIMException;
  
  /**
   * The ...Names queries return object paths from a path and four strings; associatorInstances and
   * associatorClasses return full objects and also take two flags and a String array.
   */
  public abstract CORBACIMObjectPath[] associatorInstanceNames(CORBACIMObjectPath corbacimobjectpath, String s1, String s2, String s3, String s4) throws RemoteException, CORBACIMException;
  
  public abstract CORBACIMInstance[] associatorInstances(CORBACIMObjectPath corbacimobjectpath, String s1, String s2, String s3, String s4, boolean flag1, boolean flag2, String[] arrayOfString) throws RemoteException, CORBACIMException;
  
  public abstract CORBACIMObjectPath[] associatorClassNames(CORBACIMObjectPath corbacimobjectpath, String s1, String s2, String s3, String s4) throws RemoteException, CORBACIMException;
  
  public abstract CORBACIMClass[] associatorClasses(CORBACIMObjectPath corbacimobjectpath, String s1, String s2, String s3, String s4, boolean flag1, boolean flag2, String[] arrayOfString) throws RemoteException, CORBACIMException;
  
  /**
   * The reference queries mirror the associator ones with two strings instead of four;
   * referenceInstanceNames and referenceClassNames return paths, the other two return full
   * objects.
   */
  public abstract CORBACIMObjectPath[] referenceInstanceNames(CORBACIMObjectPath corbacimobjectpath, String s1, String s2) throws RemoteException, CORBACIMException;
  
  public abstract CORBACIMInstance[] referenceInstances(CORBACIMObjectPath corbacimobjectpath, String s1, String s2, boolean flag1, boolean flag2, String[] arrayOfString) throws RemoteException, CORBACIMException;
  
  public abstract CORBACIMObjectPath[] referenceClassNames(CORBACIMObjectPath corbacimobjectpath, String s1, String s2) throws RemoteException, CORBACIMException;
  
  public abstract CORBACIMClass[] referenceClasses(CORBACIMObjectPath corbacimobjectpath, String s1, String s2, boolean flag1, boolean flag2, String[] arrayOfString) throws RemoteException, CORBACIMException;
}
