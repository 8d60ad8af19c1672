/*
 * Home interface for CIMInstanceIntf references: finders look one up by primary key string or by
 * name, or return Collections of matches for an object path as instances, associators or
 * references. Every finder may fail with RemoteException or FinderException.
 */
package com.sybase.management.CORBAWBEM;

import java.rmi.RemoteException;
import java.util.Collection;

import javax.ejb.EJBHome;
import javax.ejb.FinderException;

import org.omg.CORBA.portable.IDLEntity;

public interface CIMInstanceIntfHome
    extends EJBHome, IDLEntity
{

    public abstract CIMInstanceIntf findByPrimaryKey(String s)
        throws RemoteException, FinderException;

    public abstract Collection findInstances(CORBACIMObjectPath corbacimobjectpath, boolean flag, CORBACIMClass corbacimclass)
        throws RemoteException, FinderException;

    public abstract Collection findAssociators(CORBACIMObjectPath corbacimobjectpath, String s, String s1, String s2, String s3)
        throws RemoteException, FinderException;

    public abstract Collection findReferences(CORBACIMObjectPath corbacimobjectpath, String s, String s1)
        throws RemoteException, FinderException;

    public abstract CIMInstanceIntf findByName(String s)
        throws RemoteException, FinderException;
}
