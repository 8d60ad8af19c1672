/*
 * AgentClient that calls an in-process agent object by reflection. invokeMethod builds the
 * argument array from the CIMMethod's parameter list, matching each IN parameter to an input
 * property by case-insensitive name and creating a fresh holder for each OUT parameter, then finds
 * the agent's public method with a matching name, invokes it, and wraps the return value and each
 * holder's value as CIMValues. getProperty and getProperties map a property name to a no-argument
 * getter, such as status to getStatus, and wrap the result.
 */
package com.sybase.management.agent;

import com.sybase.management.WBEM.CIM.CIMMethod;
import com.sybase.management.WBEM.CIM.CIMParameter;
import com.sybase.management.WBEM.CIM.CIMProperty;
import com.sybase.management.WBEM.CIM.CIMValue;
import com.sybase.management.WBEM.CIM.Holder;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

import org.apache.log4j.Category;

public class LocalClient implements AgentClient {
    private static Category _cat;
    private Serializable _agent;
    private Class _agentClass;
    static Class cachedClass;

    /**
     * The agent's runtime class is kept here because every later lookup reflects over it.
     */
    public LocalClient(Serializable agent) {
        this._agent = agent;
        this._agentClass = this._agent.getClass();
    }

    public CIMValue invokeMethod(CIMMethod cm, Vector inVal, Vector outVal) throws AgentClientException {
        Vector _parms = cm.getParameters();
        Object[] args = new Object[_parms.size()];
        Vector holders = new Vector();

        CIMParameter parm;
        for(int i = 0; i < _parms.size(); ++i) {
            parm = (CIMParameter)_parms.elementAt(i);
            // A parameter without an OUT qualifier counts as input, so args keeps the method's
            // declared parameter order.
            if (parm.getQualifier("OUT") == null) {
                boolean found = false;

                // Example: parameter Lines matches input property lines; the first match wins, and
                // a parameter with no match aborts the call.
                for(int j = 0; j < inVal.size(); ++j) {
                    CIMProperty inprop = (CIMProperty)inVal.elementAt(j);

                    try {
                        if (inprop.getName().equalsIgnoreCase(parm.getName())) {
                            CIMValue cv = inprop.getValue();
                            args[i] = cv.getValue();
                            found = true;
                            break;
                        }
                    } catch (Exception e) {
                        _cat.error("Failed to decode input parameter: " + e);
                        // Anything thrown while reading the matched value, such as a property with
                        // no value, is logged and reported as a decode failure.
                        throw new AgentClientException("Failed to decode input parameter: " + e);
                    }
                }

                if (!found) {
                    _cat.error("Missing input parameter");
                    throw new AgentClientException("Missing input parameter");
                }
            } else {
                // OUT parameters are passed as holder objects filled in by the agent
                try {
                    String s = parm.getType().toJavaHolderType();
                    Class h = Class.forName(s);
                    // The holder class name comes from the parameter's type, and that class needs
                    // a public no-argument constructor.
                    args[i] = h.newInstance();
                } catch (Exception e) {
                    _cat.error("Bad OUT parameter: " + e);
                    throw new AgentClientException("Bad OUT parameter: " + e);
                }

                // Holders are kept in parameter order so outVal later receives OUT values in that
                // same order.
                holders.addElement(args[i]);
            }
        }

        Method m = null;

        Serializable returnValue;
        try {
            // Matching is by name only, ignoring case and parameter types, so with overloads
            // whichever method getMethods lists first is used.
            Method[] ma = this._agentClass.getMethods();

            for(int i = 0; i < ma.length; ++i) {
                if (ma[i].getName().equalsIgnoreCase(cm.getName())) {
                    m = ma[i];
                    break;
                }
            }

            if (m == null) {
                _cat.error("Method " + cm.getName() + " not found");
                throw new Exception("Method " + cm.getName() + " not found");
            }

            returnValue = (Serializable)m.invoke(this._agent, args);
        } catch (Exception e) {
            String s = null;
            // For an exception thrown inside the agent method, the caller sees that exception's
            // own message, not the reflection wrapper's.
            if (e instanceof InvocationTargetException) {
                Throwable throwable = ((InvocationTargetException)e).getTargetException();
                s = throwable.getMessage();
            } else {
                s = e.getMessage();
            }

            _cat.error("Error in agent invoke: " + s);
            throw new AgentClientException(s);
        }

        try {
            // OUT values are appended to the caller's outVal without clearing it; a failure here
            // is reported as a return assembly error.
            CIMValue result = new CIMValue(returnValue);

            for(int i = 0; i < holders.size(); ++i) {
                Holder h = (Holder)holders.elementAt(i);
                outVal.addElement(new CIMValue(h.getValue()));
            }

            return result;
        } catch (Exception e) {
            _cat.error("Error in return assembly: " + e);
            throw new AgentClientException("Error in return assembly: " + e);
        }
    }

    public CIMValue getProperty(CIMProperty req) throws AgentClientException {
        // Getter name: the first letter is upper-cased and get is prefixed, so status maps to
        // getStatus; an empty name throws an index exception before any lookup.
        String pName = req.getName();
        char[] n = pName.toCharArray();
        n[0] = Character.toUpperCase(n[0]);
        String methName = "get" + new String(n);
        Class[] paramTypes = new Class[0];

        Method m;
        try {
            // getMethod requires the getter to be public and take no arguments; a miss becomes an
            // AgentClientException carrying the reflection message.
            m = this._agentClass.getMethod(methName, paramTypes);
        } catch (Exception e) {
            throw new AgentClientException(e.toString());
        }

        Object[] args = new Object[0];

        Serializable returnValue;
        try {
            returnValue = (Serializable)m.invoke(this._agent, args);
        } catch (Exception e) {
            String message = null;
            if (e instanceof InvocationTargetException) {
                Throwable throwable = ((InvocationTargetException)e).getTargetException();
                message = throwable.getMessage();
            } else {
                message = e.getMessage();
            }

            _cat.error("Error in agent property invoke: " + message);
            throw new AgentClientException(message);
        }

        CIMValue result = new CIMValue(returnValue);
        return result;
    }

    public Vector getProperties(Vector propsReq) throws AgentClientException {
        // Results come back in request order, one CIMValue per property; the first failing
        // property aborts the whole request.
        Vector outVal = new Vector();

        for(int i = 0; i < propsReq.size(); ++i) {
            CIMProperty req = (CIMProperty)propsReq.elementAt(i);
            String pName = req.getName();
            char[] n = pName.toCharArray();
            n[0] = Character.toUpperCase(n[0]);
            String methName = "get" + new String(n);
            Class[] paramTypes = new Class[0];

            Method m;
            try {
                m = this._agentClass.getMethod(methName, paramTypes);
            } catch (Exception e) {
                throw new AgentClientException(e.toString());
            }

            Object[] args = new Object[0];

            Serializable returnValue;
            try {
                returnValue = (Serializable)m.invoke(this._agent, args);
            } catch (Exception e) {
                // Unlike getProperty, this path logs the raw reflection exception before
                // unwrapping its message.
                _cat.error("Error in agent property invoke: " + e);
                String message = null;
                if (e instanceof InvocationTargetException) {
                    Throwable throwable = ((InvocationTargetException)e).getTargetException();
                    message = throwable.getMessage();
                } else {
                    message = e.getMessage();
                }

                throw new AgentClientException(message);
            }

            CIMValue result = new CIMValue(returnValue);
            outVal.addElement(result);
        }

        return outVal;
    }

    static Class loadClass(String cls) {
        try {
            return Class.forName(cls);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static {
        // Category named after this class, resolved once during class loading.
        _cat = Category.getInstance((cachedClass == null ? (cachedClass = loadClass("com.sybase.management.agent.LocalClient")) : cachedClass).getName());
    }
}
