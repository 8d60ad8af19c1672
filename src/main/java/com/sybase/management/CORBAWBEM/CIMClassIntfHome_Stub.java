/*
 * Client-side proxy for a remote home that finds CIMClassIntf objects. Each finder opens a named
 * request, writes its arguments, invokes it and decodes the reply, choosing RMI value encoding or
 * IDL helper encoding per request through isRMI(). A CORBA TRANSIENT failure repeats the whole
 * call, up to ten attempts. Other system exceptions go through
 * com.sybase.ejb.RemoteException._throw, and user exceptions become FinderException,
 * ObjectNotFoundException, EJBException or RemoteException. Each attempt's request is closed in
 * finally before the next attempt or the return, and the RMI path shares two static Class fields
 * that classForName fills on first use.
 */
package com.sybase.management.CORBAWBEM;

import com.sybase.CORBA.ObjectRef;
import com.sybase.CORBA.UserException;
import com.sybase.CORBA._Request;
import com.sybase.ejb.EJBHome;

import java.rmi.RemoteException;

import javax.ejb.EJBException;
import javax.ejb.FinderException;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

//
// Stub class for CIMClassIntfHome
//
public class CIMClassIntfHome_Stub extends EJBHome implements CIMClassIntfHome 
{
    // Constructors

     public CIMClassIntfHome_Stub()
    {
        super();
    }

      public CIMClassIntfHome_Stub(ObjectRef ref)
    {
        // Passes the repository id of the home interface to EJBHome together with the object
        // reference.
        super("IDL:com/sybase/management/CORBAWBEM/CIMClassIntfHome:1.0",ref);
    }

    // Methods

    public  CIMClassIntf findByPrimaryKey(String p1) throws
	RemoteException,
	FinderException
    {
	_Request __request = null;
	CIMClassIntf __result = null;
	// Attempts 1 through 9 that end in TRANSIENT fall through to finally and loop again; the tenth
	// throws RemoteException, so at most ten invocations are made.
	int __no_retry_count_ = 10;

	for (int __retry_ = 1;;__retry_++)
	{
	   // Cleared on every pass so that, if opening the request throws, finally does not close the
	   // previous attempt's request a second time.
	   __request = null;
	   try 
	   {
	    __request = this.__request("findByPrimaryKey");
	    __request.getOutputStream();
	    
	    	    // The key is written as a plain string in both encodings, so no isRMI() branch is
	    	    // needed here.
	    	    __request.write_string(p1);
	    
	    __request.invoke();
	    InputStream __in = (InputStream)__request.getInputStream();
	    
	    // The reply holds one object reference, decoded by CIMClassIntfHelper; returning from
	    // inside try still runs finally, which closes the request.
	    __result = com.sybase.management.CORBAWBEM.CIMClassIntfHelper.read(__in);
	    return __result;	    
	    } // try
	    catch (org.omg.CORBA.TRANSIENT __ex) 
	     {
	      if (__retry_ == __no_retry_count_) {
                throw new RemoteException(__ex.toString());               
            }
	    }
	    catch (UserException __ex) 
	    {
		// User exception type ids beginning with RMI: carry a Java exception; read_exception
		// rebuilds it from the reply so its class can be checked.
		if ( __ex.type.startsWith ("RMI:", 0) )
		{
		    java.lang.Throwable __ex2 = __request.read_exception (__ex.type);
		    if (__ex2 instanceof javax.ejb.FinderException)
		    {
		        throw (javax.ejb.FinderException)__ex2;
		    }
		    else
		    {
			throw new EJBException(__ex2.toString());
		    }
		}
		else if  ( __ex.type.equals ("IDL:CtsComponents/FinderException:1.0"))
		{  
		    // The IDL FinderException body holds a single string; the exact text OBJECT_NOT_FOUND
		    // selects the narrower ObjectNotFoundException, and any other text becomes the
		    // FinderException message.
		    String __rem0 = __ex.input.read_string ();
		     if (__rem0.equals("OBJECT_NOT_FOUND"))
		     {
		         throw new javax.ejb.ObjectNotFoundException(__rem0);
		     }
		    throw new javax.ejb.FinderException(__rem0);
		}
		// Any other user exception type is reported only by its type id.
		throw new RemoteException (__ex.type);
	    }
	    catch (SystemException __ex) 
	    {
		// TRANSIENT is a SystemException subclass, so its catch must stay above this one; every
		// other system exception is converted here without a retry.
		throw com.sybase.ejb.RemoteException._throw(__ex);
	    }
	    finally 
	    {
		if (__request != null)
		    __request.close ();
	    }
       } // for
    } // findByPrimaryKey


    // Methods

    public  java.util.Collection findClasses(com.sybase.management.CORBAWBEM.CORBACIMObjectPath p1, boolean p2 ) throws
	RemoteException,
	FinderException
    {
	_Request __request = null;
	java.util.Collection __result = null;
	int __no_retry_count_ = 10;

	for (int __retry_ = 1;;__retry_++)
	{
	   __request = null;
	   try 
	   {
	    __request = this.__request("findClasses");
	    OutputStream __out = __request.getOutputStream();
	    
	    	    // On RMI requests the path is sent as a serialized value, using the cached Class;
	    	    // otherwise CORBACIMObjectPathHelper writes it.
	    	    if (__request.isRMI()) {
			// The first RMI call stores the Class in the static field, and later calls reuse it
			// instead of calling Class.forName again.
			Class tmpVal = corbaCimObjectPathClass;
			if(tmpVal == null)
				tmpVal = corbaCimObjectPathClass = classForName("com.sybase.management.CORBAWBEM.CORBACIMObjectPath");
			__request.write_value(p1, tmpVal);
	    	    } else {
			com.sybase.management.CORBAWBEM.CORBACIMObjectPathHelper.write(__out, (CORBACIMObjectPath) p1);
	    	    }
	        // Arguments follow the path in declaration order, because the receiver reads them by
	        // position.
	        __out.write_boolean(p2);
	    
	    __request.invoke();
	    InputStream __in = (InputStream)__request.getInputStream();
	    
	    	    // The reply uses the same isRMI() choice as the request: a serialized Collection
	    	    // for RMI, otherwise a length-prefixed CIMClassIntf sequence.
	    	    if (__request.isRMI()) {
			Class tmpVal = collectionClass;
			if(tmpVal == null)
				tmpVal = collectionClass = classForName("java.util.Collection");
			__result = (java.util.Collection)__request.read_value(tmpVal);
		    
	    	    } else {
	    	    	com.sybase.management.CORBAWBEM.CIMClassIntf __value[] = com.sybase.management.CORBAWBEM.CIMClassIntfListHelper.read(__in);
	    	    	// The decoded array is wrapped in com.sybase.ejb.Collection, so both encodings
	    	    	// hand the caller a java.util.Collection.
	    	    	__result = (java.util.Collection)new com.sybase.ejb.Collection(__value);
	    	    }
	    return __result;
	    } // try
	    catch (org.omg.CORBA.TRANSIENT __ex) 
	     {
	      if (__retry_ == __no_retry_count_) {
                throw new RemoteException(__ex.toString());               
            }
	    }
	    catch (UserException __ex) 
	    {
		if ( __ex.type.startsWith ("RMI:", 0) )
		{
		    java.lang.Throwable __ex2 = __request.read_exception (__ex.type);
		    if (__ex2 instanceof javax.ejb.FinderException)
		    {
		        throw (javax.ejb.FinderException)__ex2;
		    }
		    else
		    {
			throw new EJBException(__ex2.toString());
		    }
		}
		else if  ( __ex.type.equals ("IDL:CtsComponents/FinderException:1.0"))
		{  
		    String __rem0 = __ex.input.read_string ();
		     if (__rem0.equals("OBJECT_NOT_FOUND"))
		     {
		         throw new javax.ejb.ObjectNotFoundException(__rem0);
		     }
		    throw new javax.ejb.FinderException(__rem0);
		}
		throw new RemoteException (__ex.type);
	    }
	    catch (SystemException __ex) 
	    {
		throw com.sybase.ejb.RemoteException._throw(__ex);
	    }
	    finally 
	    {
		if (__request != null)
		    __request.close ();
	    }
       } // for
    } // findClasses

    
    // Methods

    public  java.util.Collection findAssociators(com.sybase.management.CORBAWBEM.CORBACIMObjectPath p1, String p2, String p3, String p4, String p5 ) throws
	RemoteException,
	FinderException
    {
	_Request __request = null;
	java.util.Collection __result = null;
	int __no_retry_count_ = 10;

	for (int __retry_ = 1;;__retry_++)
	{
	   __request = null;
	   try 
	   {
	    __request = this.__request("findAssociators");
	    OutputStream __out = __request.getOutputStream();
	    
	    	    if (__request.isRMI()) {
			Class tmpVal = corbaCimObjectPathClass;
			if(tmpVal == null)
				tmpVal = corbaCimObjectPathClass = classForName("com.sybase.management.CORBAWBEM.CORBACIMObjectPath");
			__request.write_value(p1, tmpVal);
	    	    } else {
			com.sybase.management.CORBAWBEM.CORBACIMObjectPathHelper.write(__out, (CORBACIMObjectPath) p1);
	    	    }
	        // The four strings follow the path in the same order as parameters p2 to p5.
	        __request.write_string(p2);
	        __request.write_string(p3);
	        __request.write_string(p4);
	        __request.write_string(p5);
	    
	    __request.invoke();
	    InputStream __in = (InputStream)__request.getInputStream();
	    
	    	    if (__request.isRMI()) {
			Class tmpVal = collectionClass;
			if(tmpVal == null)
				tmpVal = collectionClass = classForName("java.util.Collection");
			__result = (java.util.Collection)__request.read_value(tmpVal);
		    
	    	    } else {
	    	    	com.sybase.management.CORBAWBEM.CIMClassIntf __value[] = com.sybase.management.CORBAWBEM.CIMClassIntfListHelper.read(__in);
	    	    	__result = (java.util.Collection)new com.sybase.ejb.Collection(__value);
	    	    }
	    return __result;
	    } // try
	    catch (org.omg.CORBA.TRANSIENT __ex) 
	     {
	      if (__retry_ == __no_retry_count_) {
                throw new RemoteException(__ex.toString());               
            }
	    }
	    catch (UserException __ex) 
	    {
		if ( __ex.type.startsWith ("RMI:", 0) )
		{
		    java.lang.Throwable __ex2 = __request.read_exception (__ex.type);
		    if (__ex2 instanceof javax.ejb.FinderException)
		    {
		        throw (javax.ejb.FinderException)__ex2;
		    }
		    else
		    {
			throw new EJBException(__ex2.toString());
		    }
		}
		else if  ( __ex.type.equals ("IDL:CtsComponents/FinderException:1.0"))
		{  
		    String __rem0 = __ex.input.read_string ();
		     if (__rem0.equals("OBJECT_NOT_FOUND"))
		     {
		         throw new javax.ejb.ObjectNotFoundException(__rem0);
		     }
		    throw new javax.ejb.FinderException(__rem0);
		}
		throw new RemoteException (__ex.type);
	    }
	    catch (SystemException __ex) 
	    {
		throw com.sybase.ejb.RemoteException._throw(__ex);
	    }
	    finally 
	    {
		if (__request != null)
		    __request.close ();
	    }
       } // for
    } // findAssociators

    
    // Methods

    public  java.util.Collection findReferences(com.sybase.management.CORBAWBEM.CORBACIMObjectPath p1, String p2, String p3 ) throws
	RemoteException,
	FinderException
    {
	_Request __request = null;
	java.util.Collection __result = null;
	int __no_retry_count_ = 10;

	for (int __retry_ = 1;;__retry_++)
	{
	   __request = null;
	   try 
	   {
	    __request = this.__request("findReferences");
	    OutputStream __out = __request.getOutputStream();
	    
	    	    if (__request.isRMI()) {
			Class tmpVal = corbaCimObjectPathClass;
			if(tmpVal == null)
				tmpVal = corbaCimObjectPathClass = classForName("com.sybase.management.CORBAWBEM.CORBACIMObjectPath");
			__request.write_value(p1, tmpVal);
	    	    } else {
			com.sybase.management.CORBAWBEM.CORBACIMObjectPathHelper.write(__out, (CORBACIMObjectPath) p1);
	    	    }
	        // The two strings follow the path, p2 then p3.
	        __request.write_string(p2);
	        __request.write_string(p3);
	    
	    __request.invoke();
	    InputStream __in = (InputStream)__request.getInputStream();
	    
	    	    if (__request.isRMI()) {
			Class tmpVal = collectionClass;
			if(tmpVal == null)
				tmpVal = collectionClass = classForName("java.util.Collection");
			__result = (java.util.Collection)__request.read_value(tmpVal);
		    
	    	    } else {
	    	    	com.sybase.management.CORBAWBEM.CIMClassIntf __value[] = com.sybase.management.CORBAWBEM.CIMClassIntfListHelper.read(__in);
	    	    	__result = (java.util.Collection)new com.sybase.ejb.Collection(__value);
	    	    }
	    return __result;
	    } // try
	    catch (org.omg.CORBA.TRANSIENT __ex) 
	     {
	      if (__retry_ == __no_retry_count_) {
                throw new RemoteException(__ex.toString());               
            }
	    }
	    catch (UserException __ex) 
	    {
		if ( __ex.type.startsWith ("RMI:", 0) )
		{
		    java.lang.Throwable __ex2 = __request.read_exception (__ex.type);
		    if (__ex2 instanceof javax.ejb.FinderException)
		    {
		        throw (javax.ejb.FinderException)__ex2;
		    }
		    else
		    {
			throw new EJBException(__ex2.toString());
		    }
		}
		else if  ( __ex.type.equals ("IDL:CtsComponents/FinderException:1.0"))
		{  
		    String __rem0 = __ex.input.read_string ();
		     if (__rem0.equals("OBJECT_NOT_FOUND"))
		     {
		         throw new javax.ejb.ObjectNotFoundException(__rem0);
		     }
		    throw new javax.ejb.FinderException(__rem0);
		}
		throw new RemoteException (__ex.type);
	    }
	    catch (SystemException __ex) 
	    {
		throw com.sybase.ejb.RemoteException._throw(__ex);
	    }
	    finally 
	    {
		if (__request != null)
		    __request.close ();
	    }
       } // for
    } // findReferences

    
    // Methods

      static Class classForName(String name) {
        // ClassNotFoundException is rethrown as NoClassDefFoundError, an Error that none of the
        // finders' catch clauses handle, so it leaves the call after finally closes the request.
        try {
            return Class.forName (name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    /**
     * Both caches start null, are used only on the RMI path and are set by whichever finder needs
     * them first.
     */
    static Class corbaCimObjectPathClass;
    static Class collectionClass;
} // End Class CIMClassIntfHome_Stub
