package com.sybase.management.CORBAWBEM;

//
//  Tag Description
//
//  This interface contains a set of numeric constants that relate to the
//  data types defined in the CIM specification.
//
//  End of Tag Description
//
public interface CHAR16ARRAY_TYPE
{
// constant definition
	public static final int value = (int)28;
}
