package com.sybase.management.CORBAWBEM;

// FileInfo CIM Components


//
//  Tag Description
//
//  Class to represent an instance of a CIM class.
//
//  End of Tag Description
//
public interface CIMClassIntf extends javax.ejb.EJBObject, org.omg.CORBA.portable.IDLEntity
{
	/**
	 * Declared again from javax.ejb.EJBObject so this remote interface states it directly. The
	 * value returned is the bean's key, the same kind of key that
	 * CIMClassIntfHome.findByPrimaryKey accepts.
	 */
	public Object getPrimaryKey() throws java.rmi.RemoteException;

//-----------------------------------------------------------------------------------------
//
//  Function Name
//
//  getClass
//
//  End of Function Name
//
//  Function Public Summary
//
//  Gets the definition of this object's class as a CORBACIMClass
//
//  End of Function Public Summary
//
//  Function Syntax
//
//  public CORBACIMClass getClass(boolean iLocalOnly) throws java.rmi.RemoteException, CORBACIMException
//
//  End of Function Syntax
//
//  Function Parameters
//
//                  iLocalOnly - True if QualifierList and all Properties in all referenced
//                               classes should include their origin.  Properties in the class
//                               itself will have origin assigned anyway.
//
//  End of Function Parameters
//
//  Function Description
//  Return a CORBACIMClass object representation of the current object's class.
//  End of Function Description
//
//-----------------------------------------------------------------------------------------
//
	public CORBACIMClass getClass(boolean iLocalOnly) throws  java.rmi.RemoteException, CORBACIMException ;
}
