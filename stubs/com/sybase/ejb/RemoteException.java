// Stand-in for the vendor's EJB client class com.sybase.ejb.RemoteException: maps a CORBA system
// exception to java.rmi.RemoteException as the standard RMI-IIOP mapping does.
package com.sybase.ejb;

public class RemoteException {

    public static java.rmi.RemoteException _throw(org.omg.CORBA.SystemException ex) {
	return javax.rmi.CORBA.Util.mapSystemException(ex);
    }
}
