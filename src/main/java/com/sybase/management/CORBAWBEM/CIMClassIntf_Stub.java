/*
 * Client-side proxy for a remote CIMClassIntf object. Each call builds a named request through the
 * inherited __request, writes any arguments, invokes it and decodes the reply. Replies and user
 * exceptions are decoded by value through a cached Class when the request reports RMI, and through
 * the IDL helper classes otherwise. Both remote methods share the same retry loop and close their
 * request in finally on every attempt, so each retry starts from a fresh request.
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

public class CIMClassIntf_Stub extends EJBObject implements CIMClassIntf
{

    /**
     * Cached Class objects for by-value decoding, filled on first use by loadClass and shared by
     * all stubs; null means not yet loaded.
     */
    static Class classCORBACIMClass;
    static Class classCORBACIMException;

    public CIMClassIntf_Stub()
    {
    }

    public CIMClassIntf_Stub(ObjectRef objectref)
    {
        super("IDL:com/sybase/management/CORBAWBEM/CIMClassIntf:1.0", objectref);
    }

    public CORBACIMClass getClass(boolean flag)
        throws RemoteException, CORBACIMException
    {
        // Attempt counter: the first nine TRANSIENT failures raise it from 1 to 10, and the tenth
        // makes the handler throw RemoteException instead of looping.
        int i = 1;
        _Request request;
        // Transient failures are retried, up to 10 attempts
        while(true)
        {
            request = null;
            try
            {
                request = __request("getClass");
                request.getOutputStream().write_boolean(flag);
                request.invoke();
                InputStream inputstream = request.getInputStream();
                CORBACIMClass corbacimclass;
                // RMI replies are read as a value of the loaded class; otherwise
                // CORBACIMClassHelper decodes the result from the input stream.
                if(request.isRMI())
                {
                    Class class1 = classCORBACIMClass;
                    if(class1 == null)
                         classCORBACIMClass = class1 = loadClass("com.sybase.management.CORBAWBEM.CORBACIMClass");
                    corbacimclass = (CORBACIMClass)request.read_value(class1);
                } else
                {
                    corbacimclass = CORBACIMClassHelper.read(inputstream);
                }
                return corbacimclass;
            }
            catch(TRANSIENT transient1)
            {
                if(i == 10)
                    throw new RemoteException(transient1.toString());
                i++;
            }
            catch(UserException userexception)
            {
                // Type ids prefixed with RMI: carry a Java exception: a CORBACIMException is
                // rethrown as declared, and any other throwable becomes an EJBException holding
                // only its string form.
                if(userexception.type.startsWith("RMI:"))
                {
                    Throwable throwable = request.read_exception(userexception.type);
                    if(throwable instanceof CORBACIMException)
                        throw (CORBACIMException)throwable;
                    else
                        throw new EJBException(throwable.toString());
                }
                // An IDL-typed CORBACIMException is decoded the same two ways as the result; any
                // other user exception type surfaces as a RemoteException whose message is the
                // type id.
                if(userexception.type.equals("IDL:com/sybase/management/CORBAWBEM/CORBACIMException:1.0"))
                {
                    if(request.isRMI())
                    {
                        Class class2 = classCORBACIMException;
                        if(class2 == null)
                             classCORBACIMException = class2 = loadClass("com.sybase.management.CORBAWBEM.CORBACIMException");
                        throw (CORBACIMException)request.read_value(class2);
                    } else
                    {
                        throw CORBACIMExceptionHelper.read(userexception.input);
                    }
                } else
                {
                    throw new RemoteException(userexception.type);
                }
            }
            catch(SystemException systemexception)
            {
                // System exceptions other than TRANSIENT are not retried; the value returned by
                // _throw is thrown at once.
                throw com.sybase.ejb.RemoteException._throw(systemexception);
            }
            finally
            {
                if(request != null)
                    request.close();
            }
        }
    }

    public Object getPrimaryKey()
        throws RemoteException
    {
        int i = 1;
        _Request request;
        // Transient failures are retried, up to 10 attempts
        while(true)
        {
            request = null;
            try
            {
                // Passes both an operation name and an attribute-getter name; the string read from
                // the reply is turned into the key object by PrimaryKey.getObject.
                request = __request("getPrimaryKey", "_get_primaryKey");
                request.invoke();
                request.getInputStream();
                return PrimaryKey.getObject(request.read_string());
            }
            catch(TRANSIENT transient1)
            {
                if(i == 10)
                    throw new RemoteException(transient1.toString());
                i++;
            }
            catch(UserException userexception)
            {
                if(userexception.type.startsWith("RMI:"))
                {
                    Throwable throwable = request.read_exception(userexception.type);
                    throw new EJBException(throwable.toString());
                } else
                {
                    throw new RemoteException(userexception.type);
                }
            }
            catch(SystemException systemexception)
            {
                throw com.sybase.ejb.RemoteException._throw(systemexception);
            }
            finally
            {
                if(request != null)
                    request.close();
            }
        }
    }

    /**
     * Resolves a class by name for the caches above, turning ClassNotFoundException into
     * NoClassDefFoundError so callers need not declare a checked exception.
     */
    static Class loadClass(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}
