package com.sybase.management.CORBAWBEM;

// FileInfo CIM Components


//
//  Tag Description
//
//  Home interface for finding CIM class beans.
//
//  End of Tag Description
//
public interface CIMClassIntfHome extends javax.ejb.EJBHome, org.omg.CORBA.portable.IDLEntity
{

//-----------------------------------------------------------------------------
//
//  Function Name
//
//  findClasses
//
//  End of Function Name
//
//  Function Public Summary
//
//  Finds all classes either inheriting from or inherited by a specified class
//
//  End of Function Public Summary
//
//  Function Syntax
//
//  public java.util.Collection findClasses(CORBACIMObjectPath iClass, boolean iSub)
//
//  End of Function Syntax
//
//  Function Parameters
//
//                  iClass - ClassName to find.
//                  iSub   - If true, will find subclasses. Otherwise superclasses.
//
//  End of Function Parameters
//
//-----------------------------------------------------------------------------
//
	public java.util.Collection findClasses(CORBACIMObjectPath iClass, boolean iSub) throws javax.ejb.FinderException, java.rmi.RemoteException;

//-----------------------------------------------------------------------------
//
//  Function Name
//
//  findAssociators
//
//  End of Function Name
//
//  Function Public Summary
//
//  Find instances associated with this object
//
//  End of Function Public Summary
//
//  Function Syntax
//
//  public java.util.Collection findAssociators( CORBACIMObjectPath iInstance, String iResultClass, String iAssocClass, String iRole, String iResultRole)
//
//  End of Function Syntax
//
//  Function Parameters
//
//                  iInstance        The CIM instance
//                  iResultClass     The result CIM class name
//                  iAssocClass      The Association class name
//                  iRole            The source role name or null
//                  iResultRole      The result role name or null
//
//  End of Function Parameters
//
//  Function Description
//  Find associations related to this object by Role.
//  End of Function Description
//
//-----------------------------------------------------------------------------
//
	public java.util.Collection findAssociators( CORBACIMObjectPath iInstance, String iResultClass, String iAssocClass, String iRole, String iResultRole) throws javax.ejb.FinderException, java.rmi.RemoteException;

//-----------------------------------------------------------------------------
//
//  Function Name
//
//  findReferences
//
//  End of Function Name
//
//  Function Public Summary
//
//  Find instances reference with this object
//
//  End of Function Public Summary
//
//  Function Syntax
//
//  public java.util.Collection findReferences( CORBACIMObjectPath iInstance, String iResultClass, String iRole)
//
//  End of Function Syntax
//
//  Function Parameters
//
//                  iInstance    The CIM instance
//                  iResultClass The result CIMClass
//                  iRole        The source role name
//
//  End of Function Parameters
//
//  Function Description
//  Find associations related to this object by Role.
//  End of Function Description
//
//-----------------------------------------------------------------------------
//
	public java.util.Collection findReferences( CORBACIMObjectPath iInstance, String iResultClass, String iRole) throws javax.ejb.FinderException, java.rmi.RemoteException;

//-----------------------------------------------------------------------------
//
//  Function Name
//
//  findByPrimaryKey
//
//  End of Function Name
//
//  Function Public Summary
//
//  Finds the CIM class bean with the specified primary key.
//
//  End of Function Public Summary
//
//  Function Syntax
//
//  public CIMClassIntf findByPrimaryKey(String primaryKey)
//
//  End of Function Syntax
//
//  Function Parameters
//
//                  primaryKey  The primary key for a CIMClass instance
//
//  End of Function Parameters
//
//-----------------------------------------------------------------------------
//
	public CIMClassIntf findByPrimaryKey(String primaryKey) throws javax.ejb.FinderException, java.rmi.RemoteException;
}
