// Stand-in for the vendor's EJB client base class com.sybase.ejb.EJBHome: a remote home reference
// whose stubs send their operations through the inherited ObjectRef.__request.
package com.sybase.ejb;

import com.sybase.CORBA.ObjectRef;

import java.rmi.RemoteException;

public class EJBHome extends ObjectRef {

    public EJBHome() {
    }

    public EJBHome(String repId, ObjectRef ref) {
	super(repId, ref);
    }

    // The project's stubs never call these; the component server stand-in has no such operations.
    public void remove(javax.ejb.Handle handle) throws RemoteException {
	throw new RemoteException("remove is not supported");
    }

    public void remove(Object primaryKey) throws RemoteException {
	throw new RemoteException("remove is not supported");
    }

    public javax.ejb.EJBMetaData getEJBMetaData() throws RemoteException {
	throw new RemoteException("getEJBMetaData is not supported");
    }

    public javax.ejb.HomeHandle getHomeHandle() throws RemoteException {
	throw new RemoteException("getHomeHandle is not supported");
    }
}
