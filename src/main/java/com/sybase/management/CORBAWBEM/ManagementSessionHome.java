/*
 * Declares the EJB home for management sessions, also usable as a CORBA IDL entity; create yields
 * a ManagementSession or throws CreateException.
 */
package com.sybase.management.CORBAWBEM;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

import org.omg.CORBA.portable.IDLEntity;

public abstract interface ManagementSessionHome
  extends EJBHome, IDLEntity
{
  public abstract ManagementSession create()
    throws RemoteException, CreateException;
}
