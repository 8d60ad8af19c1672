/*
 * Publishes the integer 1 as the constant value of the UINT8_TYPE interface.
 */
package com.sybase.management.CORBAWBEM;

public interface UINT8_TYPE {
	public static final int value = 1;  

}
