/*
 * Client-side proxy for a remote CIMInstanceIntf object: each method opens a named request, writes
 * its arguments, invokes it and decodes the reply, using RMI value encoding when the request
 * reports isRMI and the IDL helpers otherwise. Every method shares one loop that retries on
 * TRANSIENT up to a limit, closes the request after each attempt and maps user and system
 * exceptions to CORBACIMException, EJBException or RemoteException. The static Class fields are a
 * cache filled on first use through classForName and shared by all instances.
 */
package com.sybase.management.CORBAWBEM;

import com.sybase.CORBA.ObjectRef;
import com.sybase.CORBA.UserException;
import com.sybase.CORBA._Request;
import com.sybase.ejb.EJBObject;
import com.sybase.ejb.PrimaryKey;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.TRANSIENT;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class CIMInstanceIntf_Stub extends EJBObject
    implements CIMInstanceIntf
{

    public CIMInstanceIntf_Stub()
    {
    }

    public CIMInstanceIntf_Stub(ObjectRef ref)
    {
        // The repository id names the IDL interface this stub speaks for and is handed to
        // EJBObject together with the remote reference.
        super("IDL:com/sybase/management/CORBAWBEM/CIMInstanceIntf:1.0", ref);
    }

    public void setProperty(String propertyName, CORBACIMValue cimvalue)
        throws RemoteException, CORBACIMException
    {
        // Declared outside the loop so the finally block and the exception handlers can reach the
        // request of the current attempt.
        _Request _request = null;
        // Up to 10 attempts; a TRANSIENT failure retries the call
        for(int i = 10; ;)
            try
            {
                // Cleared first so that if __request throws, finally does not close the previous
                // attempt's request a second time.
                _request = null;
                _request = __request("setProperty");
                OutputStream outputstream = _request.getOutputStream();
                // Arguments are written in the order the server reads them: the property name,
                // then the value.
                _request.write_string(propertyName);
                // With RMI encoding the value is sent as a value of the cached CORBACIMValue
                // class; otherwise CORBACIMValueHelper writes it in IDL form on the raw output
                // stream.
                if(_request.isRMI())
                    _request.write_value(cimvalue, cimValueClass != null ? cimValueClass : (cimValueClass = classForName("com.sybase.management.CORBAWBEM.CORBACIMValue")));
                else
                    CORBACIMValueHelper.write(outputstream, cimvalue);
                _request.invoke();
                // setProperty returns nothing, so a successful invoke ends the loop without
                // reading a reply stream.
                return;
            }
            catch(TRANSIENT transientException)
            {
                // i counts down from 10; the tenth TRANSIENT in a row ends the loop with a
                // RemoteException, while earlier ones fall through and the loop tries again with a
                // new request.
                if(--i == 0)
                    throw new RemoteException(transientException.toString());
            }
            catch(UserException userexception)
            {
                // A type prefixed with RMI: carries a Java exception in RMI form; a
                // CORBACIMException is rethrown as is and anything else is wrapped as an
                // EJBException carrying only its string form.
                if(userexception.type.startsWith("RMI:"))
                {
                    java.lang.Throwable throwable = _request.read_exception(userexception.type);
                    if(throwable instanceof CORBACIMException)
                        throw (CORBACIMException)throwable;
                    throw new EJBException(throwable.toString());
                }
                // The IDL repository id of CORBACIMException is decoded either as an RMI value or
                // by its helper from the exception's input stream, matching the encoding used for
                // arguments.
                if(userexception.type.equals("IDL:com/sybase/management/CORBAWBEM/CORBACIMException:1.0"))
                {
                    if(_request.isRMI())
                        throw (CORBACIMException)_request.read_value(cimExceptionClass != null ? cimExceptionClass : (cimExceptionClass = classForName("com.sybase.management.CORBAWBEM.CORBACIMException")));
                    throw CORBACIMExceptionHelper.read(userexception.input);
                }
                // Any other user exception surfaces as a RemoteException whose message is the
                // exception type string.
                throw new RemoteException(userexception.type);
            }
            catch(SystemException systemexception)
            {
                // Other system exceptions are not retried; TRANSIENT is a SystemException subclass
                // and is caught first above, so only it reaches the retry path.
                throw com.sybase.ejb.RemoteException._throw(systemexception);
            }
            finally
            {
                // Runs after every attempt, whether it returned, threw or is about to retry, so
                // each request is closed before a new one is made.
                if(_request != null)
                    _request.close();
            }

    }

    public CORBACIMValue getProperty(String propertyName)
        throws RemoteException, CORBACIMException
    {
        _Request _request = null;
        // Up to 10 attempts; a TRANSIENT failure retries the call
        for(int i = 10; ;)
            try
            {
                _request = null;
                _request = __request("getProperty");
                // The returned stream is not used; the name is written through the request itself.
                _request.getOutputStream();
                _request.write_string(propertyName);
                _request.invoke();
                // The reply stream is fetched after invoke so the helper branch has a stream to
                // read the returned value from.
                InputStream inputstream = _request.getInputStream();
                if(_request.isRMI())
                    return (CORBACIMValue)_request.read_value(cimValueClass != null ? cimValueClass : (cimValueClass = classForName("com.sybase.management.CORBAWBEM.CORBACIMValue")));
                else
                    return CORBACIMValueHelper.read(inputstream);
            }
            catch(TRANSIENT transientException)
            {
                // Same countdown as setProperty: ten TRANSIENT failures in total turn into a
                // RemoteException.
                if(--i == 0)
                    throw new RemoteException(transientException.toString());
            }
            catch(UserException userexception)
            {
                if(userexception.type.startsWith("RMI:"))
                {
                    java.lang.Throwable throwable = _request.read_exception(userexception.type);
                    if(throwable instanceof CORBACIMException)
                        throw (CORBACIMException)throwable;
                    throw new EJBException(throwable.toString());
                }
                if(userexception.type.equals("IDL:com/sybase/management/CORBAWBEM/CORBACIMException:1.0"))
                {
                    if(_request.isRMI())
                        throw (CORBACIMException)_request.read_value(cimExceptionClass != null ? cimExceptionClass : (cimExceptionClass = classForName("com.sybase.management.CORBAWBEM.CORBACIMException")));
                    throw CORBACIMExceptionHelper.read(userexception.input);
                }
                throw new RemoteException(userexception.type);
            }
            catch(SystemException systemexception)
            {
                throw com.sybase.ejb.RemoteException._throw(systemexception);
            }
            finally
            {
                if(_request != null)
                    _request.close();
            }

    }

    public CORBACIMInstance getInstance(boolean flag)
        throws RemoteException, CORBACIMException
    {
        _Request _request = null;
        // Up to 10 attempts; a TRANSIENT failure retries the call
        for(int i = 10; ;)
            try
            {
                _request = null;
                _request = __request("getInstance");
                OutputStream outputstream = _request.getOutputStream();
                // The flag goes straight onto the output stream as a CORBA boolean, unlike the
                // string arguments of the other methods, which are written through the request.
                outputstream.write_boolean(flag);
                _request.invoke();
                InputStream inputstream = _request.getInputStream();
                // The reply is one CORBACIMInstance, decoded as an RMI value of the cached class
                // or by CORBACIMInstanceHelper.
                if(_request.isRMI())
                    return (CORBACIMInstance)_request.read_value(cimInstanceClass != null ? cimInstanceClass : (cimInstanceClass = classForName("com.sybase.management.CORBAWBEM.CORBACIMInstance")));
                else
                    return CORBACIMInstanceHelper.read(inputstream);
            }
            catch(TRANSIENT transientException)
            {
                if(--i == 0)
                    throw new RemoteException(transientException.toString());
            }
            catch(UserException userexception)
            {
                if(userexception.type.startsWith("RMI:"))
                {
                    java.lang.Throwable throwable = _request.read_exception(userexception.type);
                    if(throwable instanceof CORBACIMException)
                        throw (CORBACIMException)throwable;
                    throw new EJBException(throwable.toString());
                }
                if(userexception.type.equals("IDL:com/sybase/management/CORBAWBEM/CORBACIMException:1.0"))
                {
                    if(_request.isRMI())
                        throw (CORBACIMException)_request.read_value(cimExceptionClass != null ? cimExceptionClass : (cimExceptionClass = classForName("com.sybase.management.CORBAWBEM.CORBACIMException")));
                    throw CORBACIMExceptionHelper.read(userexception.input);
                }
                throw new RemoteException(userexception.type);
            }
            catch(SystemException systemexception)
            {
                throw com.sybase.ejb.RemoteException._throw(systemexception);
            }
            finally
            {
                if(_request != null)
                    _request.close();
            }

    }

    /**
     * holder is an in/out parameter: its current value is sent with the call and replaced by the
     * array the server returns, so holder must not be null.
     */
    public CORBACIMValue invokeMethod(String methodName, CORBACIMProperty properties[], CORBACIMValueSeqHolder holder)
        throws RemoteException, CORBACIMException
    {
        _Request _request = null;
        // Up to 10 attempts; a TRANSIENT failure retries the call
        for(int i = 10; ;)
            try
            {
                _request = null;
                _request = __request("invokeMethod");
                OutputStream outputstream = _request.getOutputStream();
                _request.write_string(methodName);
                // Properties travel as a CORBACIMProperty array; the class name uses the JVM array
                // descriptor form that Class.forName expects for array classes.
                if(_request.isRMI())
                    _request.write_value(properties, cimPropertyArrayClass != null ? cimPropertyArrayClass : (cimPropertyArrayClass = classForName("[Lcom.sybase.management.CORBAWBEM.CORBACIMProperty;")));
                else
                    CORBACIMPropertySeqHelper.write(outputstream, properties);
                // holder.value is sent as the input half of the in/out argument, after the
                // properties.
                if(_request.isRMI())
                    _request.write_value(holder.value, cimValueArrayClass != null ? cimValueArrayClass : (cimValueArrayClass = classForName("[Lcom.sybase.management.CORBAWBEM.CORBACIMValue;")));
                else
                    CORBACIMValueSeqHelper.write(outputstream, holder.value);
                _request.invoke();
                InputStream inputstream = _request.getInputStream();
                // The reply holds the return value first and the updated value array second, and
                // must be read in that order in both encodings.
                if(_request.isRMI())
                {
                    CORBACIMValue result = (CORBACIMValue)_request.read_value(cimValueClass != null ? cimValueClass : (cimValueClass = classForName("com.sybase.management.CORBAWBEM.CORBACIMValue")));
                    if(_request.isRMI())
                        holder.value = (CORBACIMValue[])_request.read_value(cimValueArrayClass != null ? cimValueArrayClass : (cimValueArrayClass = classForName("[Lcom.sybase.management.CORBAWBEM.CORBACIMValue;")));
                    else
                        holder.value = CORBACIMValueSeqHelper.read(inputstream);
                    // holder.value is only replaced once the reply has been decoded, so a
                    // TRANSIENT retry resends the caller's original values.
                    return result;
                } else
                {
                    CORBACIMValue result = CORBACIMValueHelper.read(inputstream);
                    holder.value = CORBACIMValueSeqHelper.read(inputstream);
                    return result;
                }
            }
            catch(TRANSIENT transientException)
            {
                if(--i == 0)
                    throw new RemoteException(transientException.toString());
            }
            catch(UserException userexception)
            {
                if(userexception.type.startsWith("RMI:"))
                {
                    java.lang.Throwable throwable = _request.read_exception(userexception.type);
                    if(throwable instanceof CORBACIMException)
                        throw (CORBACIMException)throwable;
                    throw new EJBException(throwable.toString());
                }
                if(userexception.type.equals("IDL:com/sybase/management/CORBAWBEM/CORBACIMException:1.0"))
                {
                    if(_request.isRMI())
                        throw (CORBACIMException)_request.read_value(cimExceptionClass != null ? cimExceptionClass : (cimExceptionClass = classForName("com.sybase.management.CORBAWBEM.CORBACIMException")));
                    throw CORBACIMExceptionHelper.read(userexception.input);
                }
                throw new RemoteException(userexception.type);
            }
            catch(SystemException systemexception)
            {
                throw com.sybase.ejb.RemoteException._throw(systemexception);
            }
            finally
            {
                if(_request != null)
                    _request.close();
            }

    }

    public Object getPrimaryKey()
        throws RemoteException
    {
        _Request _request = null;
        // Up to 10 attempts; a TRANSIENT failure retries the call
        for(int i = 10; ;)
            try
            {
                _request = null;
                // This request is opened with two operation names and writes no arguments.
                _request = __request("getPrimaryKey", "_get_primaryKey");
                _request.invoke();
                _request.getInputStream();
                // The key comes back as a string and PrimaryKey.getObject turns it into the
                // returned object.
                return PrimaryKey.getObject(_request.read_string());
            }
            catch(TRANSIENT transientException)
            {
                if(--i == 0)
                    throw new RemoteException(transientException.toString());
            }
            catch(UserException userexception)
            {
                // No user exception is declared here, so RMI-form exceptions all become
                // EJBException and others RemoteException; none is rethrown as CORBACIMException.
                if(userexception.type.startsWith("RMI:"))
                {
                    java.lang.Throwable throwable = _request.read_exception(userexception.type);
                    throw new EJBException(throwable.toString());
                }
                throw new RemoteException(userexception.type);
            }
            catch(SystemException systemexception)
            {
                throw com.sybase.ejb.RemoteException._throw(systemexception);
            }
            finally
            {
                if(_request != null)
                    _request.close();
            }

    }

    /**
     * Loads a class by name, turning ClassNotFoundException into NoClassDefFoundError so the
     * inline cache expressions need no checked-exception handling.
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    /**
     * Classes passed to read_value and write_value for RMI encoding, each loaded on first use by
     * the inline ternaries and reused afterwards.
     */
    static Class cimValueClass;
    static Class cimExceptionClass;
    static Class cimInstanceClass;
    static Class cimPropertyArrayClass;
    static Class cimValueArrayClass;
}
