/*
 * Declares the calls for running a CIM method and reading one or several property values; each can
 * fail with CIMInvokerException.
 */
package com.sybase.management.WBEM.CIM;

import java.util.Vector;

/**
 * Interface to the invoke mechanism.
 * 
 */
public interface CIMInvoker
{
	CIMValue invokeMethod(CIMMethod method, Vector params_in, Vector params_out)
		throws CIMInvokerException;


	CIMValue getProperty(CIMProperty property)
		throws CIMInvokerException;


	Vector getProperties(Vector properties)
		throws CIMInvokerException;

}
