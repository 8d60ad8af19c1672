/*
 * Client-side proxy for a remote home that locates CIM instances. Each finder marshals its
 * arguments into a request named after the operation, invokes it, and unmarshals either one
 * instance reference or a collection of them. Every method runs the same loop: it builds a fresh
 * request per attempt, retries up to ten times on TRANSIENT failures, closes the request in
 * finally, and maps user and system exceptions to EJB and RMI exceptions. The collection finders
 * switch on request.isRMI() between value-type encoding, which needs the Class objects cached in
 * the static fields at the bottom, and IDL helper encoding.
 */
package com.sybase.management.CORBAWBEM;

public class CIMInstanceIntfHome_Stub extends com.sybase.ejb.EJBHome implements com.sybase.management.CORBAWBEM.CIMInstanceIntfHome
{
    // Constructor
    public CIMInstanceIntfHome_Stub()
    {
        // The no-argument form delegates to the base class with no repository id or object
        // reference.
        super();
    }

    public CIMInstanceIntfHome_Stub(com.sybase.CORBA.ObjectRef ior)
    {
        // Binds the stub to an object reference and tags it with the home's IDL repository id, the
        // interface the remote object is expected to implement.
        super("IDL:com/sybase/management/CORBAWBEM/CIMInstanceIntfHome:1.0", ior);
    }

    // --- Home methods ---
    public com.sybase.management.CORBAWBEM.CIMInstanceIntf findByPrimaryKey(java.lang.String key)
        throws java.rmi.RemoteException, javax.ejb.FinderException
    {
        // The loop has no condition and ends only by a return or a throw. A TRANSIENT caught
        // before the tenth attempt falls through to the next iteration: attempts 1 to 9 retry, and
        // a failure on attempt 10 throws RemoteException.
        for (int retryCount = 1;; retryCount++)
        {
            org.omg.CORBA.portable.InputStream in = null;
            com.sybase.CORBA._Request request = null;

            try
            {
                // A new request is made on every attempt because finally closes the previous one.
                request = ((com.sybase.CORBA.ObjectRef)this).__request("findByPrimaryKey");
                // Opens the argument stream before the key is written; the stream object is not
                // kept because the string is written through the request itself.
                request.getOutputStream();

                // The key is sent as a plain string in both RMI and IDL modes, so this finder
                // needs no isRMI() branch.
                request.write_string(key);

                // Failures reported by the transport or the server surface here as the exceptions
                // caught below, before any reply is read.
                request.invoke();

                in = request.getInputStream();

                // return value
                com.sybase.management.CORBAWBEM.CIMInstanceIntf result = com.sybase.management.CORBAWBEM.CIMInstanceIntfHelper.read(in);
                // The reply holds a single object reference, decoded by CIMInstanceIntfHelper.
                return result;
            }
            catch (org.omg.CORBA.TRANSIENT ex) {
                // retry transient failures, giving up on the tenth attempt
                if (retryCount == 10) {
                    // Only the text of this last TRANSIENT reaches the caller; the failures of
                    // earlier attempts are discarded.
                    throw new java.rmi.RemoteException(ex.toString());
                }
            }
            catch (com.sybase.CORBA.UserException userEx)
            {
                // User exceptions arrive in one of two encodings. An RMI repository id is decoded
                // into a Java throwable by the request. The IDL FinderException id has a body that
                // is one message string.
                if (userEx.type.startsWith("RMI:"))
                {
                    java.lang.Throwable t = request.read_exception(userEx.type);
                    // instanceof also matches FinderException subclasses such as
                    // ObjectNotFoundException, so those keep their type. Any other decoded
                    // exception becomes an unchecked EJBException that carries only its toString
                    // text.
                    if (t instanceof javax.ejb.FinderException) { throw (javax.ejb.FinderException)t; }
                    else
                    {
                        throw new javax.ejb.EJBException(t.toString());
                    }
                }
                else if (userEx.type.equals("IDL:CtsComponents/FinderException:1.0"))
                {
                    // The IDL exception body is a single string, read from the exception's own
                    // input stream rather than from the request.
                    java.lang.String msg = userEx.input.read_string();
                    // The literal OBJECT_NOT_FOUND lets callers tell a missing entity from other
                    // finder failures. A reply carrying that message throws
                    // ObjectNotFoundException("OBJECT_NOT_FOUND"); any other text throws
                    // FinderException with that text.
                    if (msg.equals("OBJECT_NOT_FOUND")) { throw new javax.ejb.ObjectNotFoundException(msg); }
                    else { throw new javax.ejb.FinderException(msg); }
                }
                else
                {
                    // An unrecognised user exception id is reported as a RemoteException whose
                    // message is the repository id.
                    throw new java.rmi.RemoteException(userEx.type);
                }
            }
            catch (org.omg.CORBA.SystemException sysEx) {
                // TRANSIENT is a subclass of SystemException, so its catch clause must stay above
                // this one or retries would never happen. Every other system exception is
                // converted by RemoteException._throw and thrown without a retry.
                throw com.sybase.ejb.RemoteException._throw(sysEx);
            }
            finally
            {
                // Runs on every exit, including a retry, so each attempt releases its own request.
                // The null check covers a failure inside __request itself.
                if (request != null) { request.close(); }
            }
        }
    }

    public java.util.Collection findInstances(com.sybase.management.CORBAWBEM.CORBACIMObjectPath arg0, boolean arg1, com.sybase.management.CORBAWBEM.CORBACIMClass arg2)
        throws java.rmi.RemoteException, javax.ejb.FinderException
    {
        for (int retryCount = 1;; retryCount++)
        {
            org.omg.CORBA.portable.InputStream in = null;
            org.omg.CORBA.portable.OutputStream os = null;
            com.sybase.CORBA._Request request = null;

            try
            {
                request = ((com.sybase.CORBA.ObjectRef)this).__request("findInstances");
                os = request.getOutputStream();

                // isRMI() picks the wire format. RMI value encoding needs the argument's Class,
                // while IDL encoding uses the generated helper. The same test is repeated for each
                // structured argument and for the result, so the format stays consistent within
                // one call.
                if (request.isRMI())
                {
                    // The Class is resolved once by class$ and cached in a static field.
                    // Concurrent first calls may each resolve it, which only repeats the same
                    // Class.forName lookup.
                    request.write_value(arg0, (class$com$sybase$management$CORBAWBEM$CORBACIMObjectPath != null ? class$com$sybase$management$CORBAWBEM$CORBACIMObjectPath : (class$com$sybase$management$CORBAWBEM$CORBACIMObjectPath = class$("com.sybase.management.CORBAWBEM.CORBACIMObjectPath"))));
                }
                else
                {
                    com.sybase.management.CORBAWBEM.CORBACIMObjectPathHelper.write(os, arg0);
                }

                // The boolean goes straight onto the stream in both modes. It must stay between
                // the path and the class to match the operation's parameter order.
                os.write_boolean(arg1);

                if (request.isRMI())
                {
                    request.write_value(arg2, (class$com$sybase$management$CORBAWBEM$CORBACIMClass != null ? class$com$sybase$management$CORBAWBEM$CORBACIMClass : (class$com$sybase$management$CORBAWBEM$CORBACIMClass = class$("com.sybase.management.CORBAWBEM.CORBACIMClass"))));
                }
                else
                {
                    com.sybase.management.CORBAWBEM.CORBACIMClassHelper.write(os, arg2);
                }

                request.invoke();

                in = request.getInputStream();

                // An RMI reply carries a serialized Collection. An IDL reply carries a sequence of
                // object references, which is wrapped in com.sybase.ejb.Collection, so both
                // branches return a java.util.Collection.
                if (request.isRMI()) {
                    // return value
                    return (java.util.Collection)request.read_value((class$java$util$Collection != null ? class$java$util$Collection : (class$java$util$Collection = class$("java.util.Collection"))));
                }
                else
                {
                    // return value
                    com.sybase.management.CORBAWBEM.CIMInstanceIntf[] result = com.sybase.management.CORBAWBEM.CIMInstanceIntfListHelper.read(in);
                    return new com.sybase.ejb.Collection(result);
                }
            }
            catch (org.omg.CORBA.TRANSIENT ex) {
                // retry transient failures, giving up on the tenth attempt
                if (retryCount == 10) {
                    throw new java.rmi.RemoteException(ex.toString());
                }
            }
            catch (com.sybase.CORBA.UserException userEx)
            {
                if (userEx.type.startsWith("RMI:"))
                {
                    java.lang.Throwable t = request.read_exception(userEx.type);
                    if (t instanceof javax.ejb.FinderException) { throw (javax.ejb.FinderException)t; }
                    else
                    {
                        throw new javax.ejb.EJBException(t.toString());
                    }
                }
                else if (userEx.type.equals("IDL:CtsComponents/FinderException:1.0"))
                {
                    java.lang.String msg = userEx.input.read_string();
                    if (msg.equals("OBJECT_NOT_FOUND")) { throw new javax.ejb.ObjectNotFoundException(msg); }
                    else { throw new javax.ejb.FinderException(msg); }
                }
                else
                {
                    throw new java.rmi.RemoteException(userEx.type);
                }
            }
            catch (org.omg.CORBA.SystemException sysEx) {
                throw com.sybase.ejb.RemoteException._throw(sysEx);
            }
            finally
            {
                if (request != null) { request.close(); }
            }
        }
    }

    public java.util.Collection findAssociators(com.sybase.management.CORBAWBEM.CORBACIMObjectPath arg0, java.lang.String arg1, java.lang.String arg2, java.lang.String arg3, java.lang.String arg4)
        throws java.rmi.RemoteException, javax.ejb.FinderException
    {
        for (int retryCount = 1;; retryCount++)
        {
            org.omg.CORBA.portable.InputStream in = null;
            org.omg.CORBA.portable.OutputStream os = null;
            com.sybase.CORBA._Request request = null;

            try
            {
                request = ((com.sybase.CORBA.ObjectRef)this).__request("findAssociators");
                os = request.getOutputStream();

                // The object path uses the same encoding switch as in findInstances.
                if (request.isRMI())
                {
                    request.write_value(arg0, (class$com$sybase$management$CORBAWBEM$CORBACIMObjectPath != null ? class$com$sybase$management$CORBAWBEM$CORBACIMObjectPath : (class$com$sybase$management$CORBAWBEM$CORBACIMObjectPath = class$("com.sybase.management.CORBAWBEM.CORBACIMObjectPath"))));
                }
                else
                {
                    com.sybase.management.CORBAWBEM.CORBACIMObjectPathHelper.write(os, arg0);
                }

                // The four strings follow the path in declaration order. Reordering these writes
                // would shift every argument the server reads.
                request.write_string(arg1);

                request.write_string(arg2);

                request.write_string(arg3);

                request.write_string(arg4);

                request.invoke();

                in = request.getInputStream();

                // The result is decoded as in findInstances: a Collection value in RMI mode, or a
                // reference sequence wrapped as a collection otherwise.
                if (request.isRMI()) {
                    // return value
                    return (java.util.Collection)request.read_value((class$java$util$Collection != null ? class$java$util$Collection : (class$java$util$Collection = class$("java.util.Collection"))));
                }
                else
                {
                    // return value
                    com.sybase.management.CORBAWBEM.CIMInstanceIntf[] result = com.sybase.management.CORBAWBEM.CIMInstanceIntfListHelper.read(in);
                    return new com.sybase.ejb.Collection(result);
                }
            }
            catch (org.omg.CORBA.TRANSIENT ex) {
                // retry transient failures, giving up on the tenth attempt
                if (retryCount == 10) {
                    throw new java.rmi.RemoteException(ex.toString());
                }
            }
            catch (com.sybase.CORBA.UserException userEx)
            {
                if (userEx.type.startsWith("RMI:"))
                {
                    java.lang.Throwable t = request.read_exception(userEx.type);
                    if (t instanceof javax.ejb.FinderException) { throw (javax.ejb.FinderException)t; }
                    else
                    {
                        throw new javax.ejb.EJBException(t.toString());
                    }
                }
                else if (userEx.type.equals("IDL:CtsComponents/FinderException:1.0"))
                {
                    java.lang.String msg = userEx.input.read_string();
                    if (msg.equals("OBJECT_NOT_FOUND")) { throw new javax.ejb.ObjectNotFoundException(msg); }
                    else { throw new javax.ejb.FinderException(msg); }
                }
                else
                {
                    throw new java.rmi.RemoteException(userEx.type);
                }
            }
            catch (org.omg.CORBA.SystemException sysEx) {
                throw com.sybase.ejb.RemoteException._throw(sysEx);
            }
            finally
            {
                if (request != null) { request.close(); }
            }
        }
    }

    public java.util.Collection findReferences(com.sybase.management.CORBAWBEM.CORBACIMObjectPath arg0, java.lang.String arg1, java.lang.String arg2)
        throws java.rmi.RemoteException, javax.ejb.FinderException
    {
        for (int retryCount = 1;; retryCount++)
        {
            org.omg.CORBA.portable.InputStream in = null;
            org.omg.CORBA.portable.OutputStream os = null;
            com.sybase.CORBA._Request request = null;

            try
            {
                request = ((com.sybase.CORBA.ObjectRef)this).__request("findReferences");
                os = request.getOutputStream();

                if (request.isRMI())
                {
                    request.write_value(arg0, (class$com$sybase$management$CORBAWBEM$CORBACIMObjectPath != null ? class$com$sybase$management$CORBAWBEM$CORBACIMObjectPath : (class$com$sybase$management$CORBAWBEM$CORBACIMObjectPath = class$("com.sybase.management.CORBAWBEM.CORBACIMObjectPath"))));
                }
                else
                {
                    com.sybase.management.CORBAWBEM.CORBACIMObjectPathHelper.write(os, arg0);
                }

                // Two strings follow the path, in parameter order.
                request.write_string(arg1);

                request.write_string(arg2);

                request.invoke();

                in = request.getInputStream();

                if (request.isRMI()) {
                    // return value
                    return (java.util.Collection)request.read_value((class$java$util$Collection != null ? class$java$util$Collection : (class$java$util$Collection = class$("java.util.Collection"))));
                }
                else
                {
                    // return value
                    com.sybase.management.CORBAWBEM.CIMInstanceIntf[] result = com.sybase.management.CORBAWBEM.CIMInstanceIntfListHelper.read(in);
                    return new com.sybase.ejb.Collection(result);
                }
            }
            catch (org.omg.CORBA.TRANSIENT ex) {
                // retry transient failures, giving up on the tenth attempt
                if (retryCount == 10) {
                    throw new java.rmi.RemoteException(ex.toString());
                }
            }
            catch (com.sybase.CORBA.UserException userEx)
            {
                if (userEx.type.startsWith("RMI:"))
                {
                    java.lang.Throwable t = request.read_exception(userEx.type);
                    if (t instanceof javax.ejb.FinderException) { throw (javax.ejb.FinderException)t; }
                    else
                    {
                        throw new javax.ejb.EJBException(t.toString());
                    }
                }
                else if (userEx.type.equals("IDL:CtsComponents/FinderException:1.0"))
                {
                    java.lang.String msg = userEx.input.read_string();
                    if (msg.equals("OBJECT_NOT_FOUND")) { throw new javax.ejb.ObjectNotFoundException(msg); }
                    else { throw new javax.ejb.FinderException(msg); }
                }
                else
                {
                    throw new java.rmi.RemoteException(userEx.type);
                }
            }
            catch (org.omg.CORBA.SystemException sysEx) {
                throw com.sybase.ejb.RemoteException._throw(sysEx);
            }
            finally
            {
                if (request != null) { request.close(); }
            }
        }
    }

    public com.sybase.management.CORBAWBEM.CIMInstanceIntf findByName(java.lang.String arg0)
        throws java.rmi.RemoteException, javax.ejb.FinderException
    {
        for (int retryCount = 1;; retryCount++)
        {
            org.omg.CORBA.portable.InputStream in = null;
            com.sybase.CORBA._Request request = null;

            try
            {
                // Same exchange as findByPrimaryKey under a different operation name: one plain
                // string goes out and one instance reference comes back.
                request = ((com.sybase.CORBA.ObjectRef)this).__request("findByName");
                request.getOutputStream();

                request.write_string(arg0);

                request.invoke();

                in = request.getInputStream();

                // return value
                com.sybase.management.CORBAWBEM.CIMInstanceIntf result = com.sybase.management.CORBAWBEM.CIMInstanceIntfHelper.read(in);
                return result;
            }
            catch (org.omg.CORBA.TRANSIENT ex) {
                // retry transient failures, giving up on the tenth attempt
                if (retryCount == 10) {
                    throw new java.rmi.RemoteException(ex.toString());
                }
            }
            catch (com.sybase.CORBA.UserException userEx)
            {
                if (userEx.type.startsWith("RMI:"))
                {
                    java.lang.Throwable t = request.read_exception(userEx.type);
                    if (t instanceof javax.ejb.FinderException) { throw (javax.ejb.FinderException)t; }
                    else
                    {
                        throw new javax.ejb.EJBException(t.toString());
                    }
                }
                else if (userEx.type.equals("IDL:CtsComponents/FinderException:1.0"))
                {
                    java.lang.String msg = userEx.input.read_string();
                    if (msg.equals("OBJECT_NOT_FOUND")) { throw new javax.ejb.ObjectNotFoundException(msg); }
                    else { throw new javax.ejb.FinderException(msg); }
                }
                else
                {
                    throw new java.rmi.RemoteException(userEx.type);
                }
            }
            catch (org.omg.CORBA.SystemException sysEx) {
                throw com.sybase.ejb.RemoteException._throw(sysEx);
            }
            finally
            {
                if (request != null) { request.close(); }
            }
        }
    }

    /**
     * Resolves a class by name to fill the cached Class fields. ClassNotFoundException is rethrown
     * as the unchecked NoClassDefFoundError, so the finder signatures need not declare it.
     */
    static java.lang.Class class$(java.lang.String className) { try { return java.lang.Class.forName(className); } catch (java.lang.ClassNotFoundException cnfe) { throw new java.lang.NoClassDefFoundError(cnfe.getMessage()); } }
    /**
     * Each of these fields starts null, is filled on first use by an isRMI() branch, and is then
     * shared by every finder.
     */
    static java.lang.Class class$com$sybase$management$CORBAWBEM$CORBACIMObjectPath;
    static java.lang.Class class$com$sybase$management$CORBAWBEM$CORBACIMClass;
    static java.lang.Class class$java$util$Collection;
}
