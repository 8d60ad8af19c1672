/*
 * Publishes the integer 7 as the constant value of the UINT64_TYPE interface.
 */
package com.sybase.management.CORBAWBEM;

public interface UINT64_TYPE {
	public static final int value = 7;  

}
