// Stand-in for the vendor's EJB client base class com.sybase.ejb.EJBObject: a remote component
// reference whose stubs send their operations through the inherited ObjectRef.__request.
package com.sybase.ejb;

import com.sybase.CORBA.ObjectRef;

import java.rmi.RemoteException;

public class EJBObject extends ObjectRef {

    public EJBObject() {
    }

    public EJBObject(String repId, ObjectRef ref) {
	super(repId, ref);
    }

    // The project's stubs never call the four below; the component server stand-in has no such
    // operations.
    public javax.ejb.EJBHome getEJBHome() throws RemoteException {
	throw new RemoteException("getEJBHome is not supported");
    }

    public Object getPrimaryKey() throws RemoteException {
	throw new RemoteException("getPrimaryKey is not supported");
    }

    public void remove() throws RemoteException {
	throw new RemoteException("remove is not supported");
    }

    public javax.ejb.Handle getHandle() throws RemoteException {
	throw new RemoteException("getHandle is not supported");
    }

    public boolean isIdentical(javax.ejb.EJBObject obj) {
	return obj instanceof org.omg.CORBA.Object && _is_equivalent((org.omg.CORBA.Object) obj);
    }
}
