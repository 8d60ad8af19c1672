package com.sybase.management.WBEM.CIM;

/**
 * An exception communicating messages through the CIMInvoker interface.
 * 
 */
public class CIMInvokerException extends Exception
{
	/**
	 * Carries only a message; no cause is attached.
	 */
	public CIMInvokerException(String msg)
	{
		super(msg);
	}
}
