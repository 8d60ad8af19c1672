/*
 * Publishes the integer 15 as the constant value of the UINT8ARRAY_TYPE interface.
 */
package com.sybase.management.CORBAWBEM;

public interface UINT8ARRAY_TYPE {
	public static final int value = 15;  

}
