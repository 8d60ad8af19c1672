package com.sybase.management.CORBAWBEM;

// FileInfo CIM Components

//
//  Tag Name
//
//  CIM Components
//
//  End of Tag Name
//

//
//  Tag Description
//
//  This interface contains a set of numeric constants that relate to the
//  data types defined in the CIM specification.
//
//  End of Tag Description
//
public interface BOOLEANARRAY_TYPE
{
// constant definition
	public static final int value = (int)24;
}
