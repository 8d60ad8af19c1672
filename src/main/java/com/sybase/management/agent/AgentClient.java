/*
 * Client view of an agent: invokes a method with input values, filling an output vector, and reads
 * one or more properties as CIMValues.
 */
package com.sybase.management.agent;

import com.sybase.management.WBEM.CIM.CIMMethod;
import com.sybase.management.WBEM.CIM.CIMProperty;
import com.sybase.management.WBEM.CIM.CIMValue;

import java.util.Vector;

public interface AgentClient {
    CIMValue invokeMethod(CIMMethod cm, Vector inVal, Vector outVal) throws AgentClientException;

    CIMValue getProperty(CIMProperty req) throws AgentClientException;

    Vector getProperties(Vector propsReq) throws AgentClientException;
}
