/*
 * Remote interface reachable both as an EJB object and as an IDL entity: it gets and sets a value
 * by name, fetches a whole CORBACIMInstance, and invokes a named method whose out values come back
 * through the CORBACIMValueSeqHolder.
 */
package com.sybase.management.CORBAWBEM;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

import org.omg.CORBA.portable.IDLEntity;

public interface CIMInstanceIntf
    extends EJBObject, IDLEntity
{

    public abstract void setProperty(String s, CORBACIMValue corbacimvalue)
        throws RemoteException, CORBACIMException;

    public abstract CORBACIMValue getProperty(String s)
        throws RemoteException, CORBACIMException;

    public abstract CORBACIMInstance getInstance(boolean flag)
        throws RemoteException, CORBACIMException;

    public abstract CORBACIMValue invokeMethod(String s, CORBACIMProperty acorbacimproperty[], CORBACIMValueSeqHolder corbacimvalueseqholder)
        throws RemoteException, CORBACIMException;

    public abstract Object getPrimaryKey()
        throws RemoteException;
}
