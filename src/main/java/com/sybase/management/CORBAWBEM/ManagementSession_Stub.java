/*
 * Client-side proxy for a remote management session. Each public method packs its arguments into a
 * request named after the remote operation, sends it, and then unpacks either the reply or the
 * remote error. Every method follows the same template. It builds the request with the inherited
 * __request, writes the arguments in parameter order, and chooses between RMI value encoding and
 * IDL helper classes according to isRMI(). It then invokes the request and reads the result the
 * same way. A TRANSIENT failure is retried on a fresh request, up to ten attempts in all. User
 * exceptions become CORBACIMException, EJBException or RemoteException, and other failures are
 * collected and rethrown after the loop. The static Class fields, filled lazily through loadClass,
 * are shared by all methods and instances.
 */
package com.sybase.management.CORBAWBEM;

import com.sybase.CORBA.UserException;
import com.sybase.ejb.cts.StringSeqHelper;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.TRANSIENT;

/**
 * The class keeps no instance fields of its own. All per-call state lives in local variables
 * inside each method's retry loop, and the only shared state is the static Class cache at the
 * bottom. The request plumbing it relies on (__request, the _Request object it returns, and
 * EJBObject's constructors) is inherited.
 */
public class ManagementSession_Stub extends com.sybase.ejb.EJBObject
    implements ManagementSession
{
  // Constructors
  public ManagementSession_Stub() {
  }

  /**
   * Binds the proxy to a live object reference. The no-argument constructor above runs only the
   * superclass's no-argument constructor, so a proxy built that way gets no reference from this
   * class.
   */
  public ManagementSession_Stub(final com.sybase.CORBA.ObjectRef _ref) {
    // The repository id uses the IDL:path:version form. The exception handlers below match a user
    // exception's type against an id of the same form.
    super("IDL:com/sybase/management/CORBAWBEM/ManagementSession:1.0", _ref);
  }

  // setProperty class/method
  public void setProperty(final CORBACIMObjectPath objPath, final String propertyName, final CORBACIMValue value)
    throws java.rmi.RemoteException, CORBACIMException
  {
    // Holds the failure that ends the loop by break. The success path returns from inside the try
    // and the UserException path throws from its catch, so the code after the loop runs only after
    // a break. Every break is preceded by an assignment here, so the value is never null at that
    // point.
    Throwable exception = null;
    // Counts attempts, not extra retries. Attempts 1 to 9 that hit TRANSIENT loop again, and
    // attempt 10 gives up, so at most ten requests are sent for one call.
    final int MAX_RETRIES = 10;
    // No loop condition: the loop ends only through return on success, a throw out of the
    // UserException catch, or break after exception has been stored.
    for(int curRetry = 1; true; curRetry++) {

 // declare variables
       com.sybase.CORBA._Request org_omg_CORBA_Request = null;
       // Declared inside the loop and assigned after __request, so each retry writes into the
       // stream of its own new request and never into a closed one.
       org.omg.CORBA.portable.OutputStream org_omg_CORBA_Request_output;
      // The whole exchange, from building the request to reading its reply, sits in one try. That
      // way the catch clauses see errors from any step, including marshalling and class loading,
      // not only from invoke.
      try {

/*  build CORBA Request object */
org_omg_CORBA_Request = __request("setProperty");
 // The stream is still needed even though strings go through the request's own write_string. The
 // IDL helpers and write_boolean write to the stream directly.
 org_omg_CORBA_Request_output = org_omg_CORBA_Request.getOutputStream();
/*  marshall parameters */
if (org_omg_CORBA_Request.isRMI()) { org_omg_CORBA_Request.write_value(objPath, ((corbacimObjectPathClass == null)?(corbacimObjectPathClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMObjectPath")):corbacimObjectPathClass)); } else { CORBACIMObjectPathHelper.write(org_omg_CORBA_Request_output, objPath); }
// The arguments go out in parameter order: objPath, then propertyName, then value. Reordering
// these lines changes the wire layout without any compile error.
org_omg_CORBA_Request.write_string(propertyName);
// isRMI() is asked again for each argument. In RMI mode the value is written with its Java class,
// which is looked up once and cached in corbacimValueClass. Otherwise CORBACIMValueHelper writes
// it in IDL layout.
if (org_omg_CORBA_Request.isRMI()) { org_omg_CORBA_Request.write_value(value, ((corbacimValueClass == null)?(corbacimValueClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMValue")):corbacimValueClass)); } else { CORBACIMValueHelper.write(org_omg_CORBA_Request_output, value); }
/*  execute the request */
org_omg_CORBA_Request.invoke();

        // A void operation: success means invoke returned without throwing, and no reply body is
        // read. The finally block still closes the request before the caller resumes.
        return;
      } catch (TRANSIENT _tex) {
        // Worked trace: a TRANSIENT on attempts 1 through 9 reaches continue. A TRANSIENT on
        // attempt 10 stores a RemoteException built from the TRANSIENT's text and breaks. The
        // TRANSIENT object itself is not attached as a cause.
        if (curRetry == MAX_RETRIES) {
          exception = new java.rmi.RemoteException(_tex.toString());
          break;
        }
        // continue still runs the finally block, so the failed request is closed before the next
        // iteration builds a fresh one. Nothing in the loop waits between attempts.
        continue;
      } catch (UserException _ue) {
/*  read the exception from the stream */
        if (_ue.type.startsWith("RMI:")) {
          // RMI/IDL exception
          exception = org_omg_CORBA_Request.read_exception(_ue.type);
        // An RMI-style user exception is decoded by read_exception from its type id. This method
        // declares only CORBACIMException, so that type is thrown as itself and any other decoded
        // type is reported through an unchecked exception.
        if (exception instanceof CORBACIMException) {
          // A throw from inside a catch clause leaves the try statement directly. The later
          // SystemException and Throwable catches of this same try never see it, and the post-loop
          // code is skipped, but finally still closes the request.
          throw (CORBACIMException)exception;
        } else {
          // EJBException is unchecked, so it needs no throws clause. Only the decoded exception's
          // toString text travels with it.
          throw new javax.ejb.EJBException(exception.toString());
        }
      }
      // Non-RMI user exceptions are matched by exact repository id. Only the declared
      // CORBACIMException is decoded: in RMI mode through read_value with the cached exception
      // class, otherwise by CORBACIMExceptionHelper from the exception's own input stream.
      if (_ue.type.equals("IDL:com/sybase/management/CORBAWBEM/CORBACIMException:1.0")) {
        // IDL exception
        if (org_omg_CORBA_Request.isRMI()) { throw (CORBACIMException)org_omg_CORBA_Request.read_value(((corbacimExceptionClass == null)?(corbacimExceptionClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMException")):corbacimExceptionClass));
 } else { throw CORBACIMExceptionHelper.read(_ue.input);
 }
      } else {
        // Any other id becomes a RemoteException whose message is just the id string. The
        // exception body is left unread.
        throw new java.rmi.RemoteException(_ue.type);
      }
      } catch (SystemException _sex) {
        // Any system exception other than TRANSIENT ends the loop on the first attempt. Order
        // matters here: TRANSIENT is a SystemException subtype, and Java requires its catch to
        // come before this one.
        exception = com.sybase.ejb.RemoteException._throw(_sex);
        break;
      } catch (Throwable tt) {
        // Stores anything else thrown in the try, such as the NoClassDefFoundError from loadClass
        // or a runtime error during marshalling. The object is kept unchanged and rethrown after
        // the loop, with no retry.
        exception = tt;
        break;
      } finally {
        // Null only when __request itself failed on this attempt. The variable is reset to null at
        // the top of every iteration, so an earlier attempt's request is never closed twice.
        if (org_omg_CORBA_Request != null) {
            org_omg_CORBA_Request.close();
        }
      }
    }
    // The post-loop checks keep the failure's real type. Unchecked exceptions and RemoteException,
    // which the method declares, are thrown as themselves.
    if (exception instanceof java.lang.RuntimeException) {
      throw (java.lang.RuntimeException)exception;
    }
    // Reached mainly by the RemoteException built when the tenth TRANSIENT attempt fails, and by
    // whatever RemoteException._throw produced from a system exception.
    if (exception instanceof java.rmi.RemoteException) {
      throw (java.rmi.RemoteException)exception;
    }
    // What remains are Errors or checked throwables outside the throws clause. rethrow throws them
    // unchanged, and the throw keyword here only tells the compiler that this statement never
    // completes normally.
    throw rethrow(exception);
  }

  // getClass class/method
  public CORBACIMClass getClass(final CORBACIMObjectPath objPath, final boolean fetchNonLocalProperties)
    throws java.rmi.RemoteException, CORBACIMException
  {
    // Same attempt loop as setProperty, but success returns a decoded CORBACIMClass. A failure
    // while reading the reply is therefore handled by the same catches as a failure while sending.
    Throwable exception = null;
    final int MAX_RETRIES = 10;
    for(int curRetry = 1; true; curRetry++) {

 // declare variables
       com.sybase.CORBA._Request org_omg_CORBA_Request = null;
       // Used both for the value argument when IDL helpers are in play and for the boolean flag,
       // which is always written to the stream.
       org.omg.CORBA.portable.OutputStream org_omg_CORBA_Request_output;
       // Assigned only after invoke returns, so the reply is read only for an attempt that
       // actually completed its call.
       org.omg.CORBA.portable.InputStream org_omg_CORBA_Request_input;
      try {

/*  build CORBA Request object */
org_omg_CORBA_Request = __request("getClass");
 org_omg_CORBA_Request_output = org_omg_CORBA_Request.getOutputStream();
/*  marshall parameters */
if (org_omg_CORBA_Request.isRMI()) { org_omg_CORBA_Request.write_value(objPath, ((corbacimObjectPathClass == null)?(corbacimObjectPathClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMObjectPath")):corbacimObjectPathClass)); } else { CORBACIMObjectPathHelper.write(org_omg_CORBA_Request_output, objPath); }
// The boolean goes straight onto the output stream in both modes, since primitives have no RMI/IDL
// split. The wire order is objPath, then fetchNonLocalProperties.
org_omg_CORBA_Request_output.write_boolean(fetchNonLocalProperties);
/*  execute the request */
org_omg_CORBA_Request.invoke();

/*  read the returned value from the stream */
org_omg_CORBA_Request_input = org_omg_CORBA_Request.getInputStream();
        // Typed as Object because the two decoding branches have different static result types.
        // The cast at the return joins them.
        Object _objResult;
        // RMI mode decodes a value of class CORBACIMClass, cached in corbacimClassClass and shared
        // with getInstance, setClass, createClass, the enumInstances overloads and any other
        // method that first needs it. IDL mode reads with CORBACIMClassHelper from the reply
        // stream.
        if (org_omg_CORBA_Request.isRMI()) { _objResult = org_omg_CORBA_Request.read_value(((corbacimClassClass == null)?(corbacimClassClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMClass")):corbacimClassClass)); } else { _objResult = CORBACIMClassHelper.read(org_omg_CORBA_Request_input); }

        // If the decoded object is not a CORBACIMClass, the cast throws ClassCastException. That
        // lands in the Throwable catch, ends the loop without retry, and reaches the caller
        // unchanged through the RuntimeException check.
        return (CORBACIMClass)_objResult;
      } catch (TRANSIENT _tex) {
        // A TRANSIENT raised at any step in the try, not only during invoke, starts the next
        // attempt. The whole operation is then sent again on a new request.
        if (curRetry == MAX_RETRIES) {
          exception = new java.rmi.RemoteException(_tex.toString());
          break;
        }
        continue;
      } catch (UserException _ue) {
/*  read the exception from the stream */
        if (_ue.type.startsWith("RMI:")) {
          // RMI/IDL exception
          exception = org_omg_CORBA_Request.read_exception(_ue.type);
        if (exception instanceof CORBACIMException) {
          throw (CORBACIMException)exception;
        } else {
          throw new javax.ejb.EJBException(exception.toString());
        }
      }
      if (_ue.type.equals("IDL:com/sybase/management/CORBAWBEM/CORBACIMException:1.0")) {
        // IDL exception
        if (org_omg_CORBA_Request.isRMI()) { throw (CORBACIMException)org_omg_CORBA_Request.read_value(((corbacimExceptionClass == null)?(corbacimExceptionClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMException")):corbacimExceptionClass));
 } else { throw CORBACIMExceptionHelper.read(_ue.input);
 }
      } else {
        throw new java.rmi.RemoteException(_ue.type);
      }
      } catch (SystemException _sex) {
        // Whatever type _throw returns decides which of the three post-loop throws delivers it:
        // RuntimeException, RemoteException, or rethrow for anything else.
        exception = com.sybase.ejb.RemoteException._throw(_sex);
        break;
      } catch (Throwable tt) {
        exception = tt;
        break;
      } finally {
        // Runs on every exit path: return with a result, continue for a retry, break, or a throw
        // from the UserException catch. On return, the result was already decoded before this
        // close, because the return expression is evaluated first.
        if (org_omg_CORBA_Request != null) {
            org_omg_CORBA_Request.close();
        }
      }
    }
    if (exception instanceof java.lang.RuntimeException) {
      throw (java.lang.RuntimeException)exception;
    }
    if (exception instanceof java.rmi.RemoteException) {
      throw (java.rmi.RemoteException)exception;
    }
    throw rethrow(exception);
  }

  // getProperty class/method
  public CORBACIMValue getProperty(final CORBACIMObjectPath objPath, final String propertyName)
    throws java.rmi.RemoteException, CORBACIMException
  {
    // Fetches one property value of the object at objPath. Two arguments go out, a path and a
    // string, and one value comes back.
    Throwable exception = null;
    final int MAX_RETRIES = 10;
    for(int curRetry = 1; true; curRetry++) {

 // declare variables
       com.sybase.CORBA._Request org_omg_CORBA_Request = null;
       org.omg.CORBA.portable.OutputStream org_omg_CORBA_Request_output;
       org.omg.CORBA.portable.InputStream org_omg_CORBA_Request_input;
      try {

/*  build CORBA Request object */
org_omg_CORBA_Request = __request("getProperty");
 org_omg_CORBA_Request_output = org_omg_CORBA_Request.getOutputStream();
/*  marshall parameters */
if (org_omg_CORBA_Request.isRMI()) { org_omg_CORBA_Request.write_value(objPath, ((corbacimObjectPathClass == null)?(corbacimObjectPathClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMObjectPath")):corbacimObjectPathClass)); } else { CORBACIMObjectPathHelper.write(org_omg_CORBA_Request_output, objPath); }
// Like every string parameter in this class, propertyName goes through the request's write_string
// rather than the output stream used for booleans.
org_omg_CORBA_Request.write_string(propertyName);
/*  execute the request */
org_omg_CORBA_Request.invoke();

/*  read the returned value from the stream */
org_omg_CORBA_Request_input = org_omg_CORBA_Request.getInputStream();
        // Holds either branch's decoded value until the cast at the return.
        Object _objResult;
        // Reuses corbacimValueClass, the same cached class setProperty and invokeMethod use.
        // Whichever of these methods runs first in RMI mode pays for the Class.forName lookup.
        if (org_omg_CORBA_Request.isRMI()) { _objResult = org_omg_CORBA_Request.read_value(((corbacimValueClass == null)?(corbacimValueClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMValue")):corbacimValueClass)); } else { _objResult = CORBACIMValueHelper.read(org_omg_CORBA_Request_input); }

        // Example: if attempts 1 and 2 hit TRANSIENT and attempt 3 succeeds, the caller simply
        // gets the value from attempt 3. By then the first two requests have each been closed by
        // finally.
        return (CORBACIMValue)_objResult;
      } catch (TRANSIENT _tex) {
        // The comparison is with equality, not greater-or-equal. Since curRetry rises by one from
        // 1, it reaches 10 exactly on the tenth attempt.
        if (curRetry == MAX_RETRIES) {
          exception = new java.rmi.RemoteException(_tex.toString());
          break;
        }
        continue;
      } catch (UserException _ue) {
/*  read the exception from the stream */
        if (_ue.type.startsWith("RMI:")) {
          // RMI/IDL exception
          exception = org_omg_CORBA_Request.read_exception(_ue.type);
        // In RMI mode the server's exception arrives as a decoded Java object. Only the declared
        // type is passed on as a checked exception.
        if (exception instanceof CORBACIMException) {
          throw (CORBACIMException)exception;
        } else {
          throw new javax.ejb.EJBException(exception.toString());
        }
      }
      if (_ue.type.equals("IDL:com/sybase/management/CORBAWBEM/CORBACIMException:1.0")) {
        // IDL exception
        if (org_omg_CORBA_Request.isRMI()) { throw (CORBACIMException)org_omg_CORBA_Request.read_value(((corbacimExceptionClass == null)?(corbacimExceptionClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMException")):corbacimExceptionClass));
 } else { throw CORBACIMExceptionHelper.read(_ue.input);
 }
      } else {
        // An unrecognised user exception id reaches the caller only as text inside a
        // RemoteException.
        throw new java.rmi.RemoteException(_ue.type);
      }
      } catch (SystemException _sex) {
        // A system exception other than TRANSIENT is not retried; its converted form goes to the
        // post-loop checks.
        exception = com.sybase.ejb.RemoteException._throw(_sex);
        break;
      } catch (Throwable tt) {
        exception = tt;
        break;
      } finally {
        if (org_omg_CORBA_Request != null) {
            org_omg_CORBA_Request.close();
        }
      }
    }
    if (exception instanceof java.lang.RuntimeException) {
      throw (java.lang.RuntimeException)exception;
    }
    if (exception instanceof java.rmi.RemoteException) {
      throw (java.rmi.RemoteException)exception;
    }
    throw rethrow(exception);
  }

  // getInstance class/method
  public CORBACIMInstance getInstance(final CORBACIMObjectPath objPath, final CORBACIMClass inputClass, final boolean fetchNonLocalProperties)
    throws java.rmi.RemoteException, CORBACIMException
  {
    // Reads one instance at objPath. The caller also supplies a CORBACIMClass, sent as the second
    // argument, followed by the fetchNonLocalProperties flag.
    Throwable exception = null;
    final int MAX_RETRIES = 10;
    for(int curRetry = 1; true; curRetry++) {

 // declare variables
       com.sybase.CORBA._Request org_omg_CORBA_Request = null;
       org.omg.CORBA.portable.OutputStream org_omg_CORBA_Request_output;
       org.omg.CORBA.portable.InputStream org_omg_CORBA_Request_input;
      try {

/*  build CORBA Request object */
org_omg_CORBA_Request = __request("getInstance");
 org_omg_CORBA_Request_output = org_omg_CORBA_Request.getOutputStream();
/*  marshall parameters */
if (org_omg_CORBA_Request.isRMI()) { org_omg_CORBA_Request.write_value(objPath, ((corbacimObjectPathClass == null)?(corbacimObjectPathClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMObjectPath")):corbacimObjectPathClass)); } else { CORBACIMObjectPathHelper.write(org_omg_CORBA_Request_output, objPath); }
// Two value arguments of different classes in one request. Each is encoded on its own, so
// corbacimClassClass may be loaded here for the first time even when the path class is already
// cached.
if (org_omg_CORBA_Request.isRMI()) { org_omg_CORBA_Request.write_value(inputClass, ((corbacimClassClass == null)?(corbacimClassClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMClass")):corbacimClassClass)); } else { CORBACIMClassHelper.write(org_omg_CORBA_Request_output, inputClass); }
// The flag is written last. Positional wire encodings carry no field names, so it must stay after
// inputClass to line up with the reader.
org_omg_CORBA_Request_output.write_boolean(fetchNonLocalProperties);
/*  execute the request */
org_omg_CORBA_Request.invoke();

/*  read the returned value from the stream */
org_omg_CORBA_Request_input = org_omg_CORBA_Request.getInputStream();
        // Declared here rather than before the try because only the success path of this attempt
        // needs it.
        Object _objResult;
        // The decoded type is CORBACIMInstance. In RMI mode its class is cached in
        // corbacimInstanceClass, which createInstance and setInstance also use when writing
        // instances.
        if (org_omg_CORBA_Request.isRMI()) { _objResult = org_omg_CORBA_Request.read_value(((corbacimInstanceClass == null)?(corbacimInstanceClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMInstance")):corbacimInstanceClass)); } else { _objResult = CORBACIMInstanceHelper.read(org_omg_CORBA_Request_input); }

        // The cast is the only type check on the reply; a mismatch ends the call at once through
        // the Throwable catch.
        return (CORBACIMInstance)_objResult;
      } catch (TRANSIENT _tex) {
        if (curRetry == MAX_RETRIES) {
          exception = new java.rmi.RemoteException(_tex.toString());
          break;
        }
        continue;
      } catch (UserException _ue) {
/*  read the exception from the stream */
        if (_ue.type.startsWith("RMI:")) {
          // RMI/IDL exception
          exception = org_omg_CORBA_Request.read_exception(_ue.type);
        if (exception instanceof CORBACIMException) {
          throw (CORBACIMException)exception;
        } else {
          throw new javax.ejb.EJBException(exception.toString());
        }
      }
      if (_ue.type.equals("IDL:com/sybase/management/CORBAWBEM/CORBACIMException:1.0")) {
        // IDL exception
        if (org_omg_CORBA_Request.isRMI()) { throw (CORBACIMException)org_omg_CORBA_Request.read_value(((corbacimExceptionClass == null)?(corbacimExceptionClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMException")):corbacimExceptionClass));
 } else { throw CORBACIMExceptionHelper.read(_ue.input);
 }
      } else {
        throw new java.rmi.RemoteException(_ue.type);
      }
      } catch (SystemException _sex) {
        // Unlike TRANSIENT, any other system exception stops after the first attempt, whatever the
        // current curRetry.
        exception = com.sybase.ejb.RemoteException._throw(_sex);
        break;
      } catch (Throwable tt) {
        exception = tt;
        break;
      } finally {
        // The request belongs to this attempt alone, and closing it here keeps at most one open
        // request per loop iteration.
        if (org_omg_CORBA_Request != null) {
            org_omg_CORBA_Request.close();
        }
      }
    }
    if (exception instanceof java.lang.RuntimeException) {
      throw (java.lang.RuntimeException)exception;
    }
    if (exception instanceof java.rmi.RemoteException) {
      throw (java.rmi.RemoteException)exception;
    }
    throw rethrow(exception);
  }

  // setClass class/method
  public void setClass(final CORBACIMObjectPath objPath, final CORBACIMClass inputClass)
    throws java.rmi.RemoteException, CORBACIMException
  {
    // Writes a class definition to objPath. As a void operation, success means invoke returned,
    // and there is nothing to decode.
    Throwable exception = null;
    final int MAX_RETRIES = 10;
    for(int curRetry = 1; true; curRetry++) {

 // declare variables
       com.sybase.CORBA._Request org_omg_CORBA_Request = null;
       org.omg.CORBA.portable.OutputStream org_omg_CORBA_Request_output;
      try {

/*  build CORBA Request object */
org_omg_CORBA_Request = __request("setClass");
 org_omg_CORBA_Request_output = org_omg_CORBA_Request.getOutputStream();
/*  marshall parameters */
if (org_omg_CORBA_Request.isRMI()) { org_omg_CORBA_Request.write_value(objPath, ((corbacimObjectPathClass == null)?(corbacimObjectPathClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMObjectPath")):corbacimObjectPathClass)); } else { CORBACIMObjectPathHelper.write(org_omg_CORBA_Request_output, objPath); }
// inputClass is the second and last argument. In RMI mode it is tagged with the CORBACIMClass
// class object, which getClass also uses when reading.
if (org_omg_CORBA_Request.isRMI()) { org_omg_CORBA_Request.write_value(inputClass, ((corbacimClassClass == null)?(corbacimClassClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMClass")):corbacimClassClass)); } else { CORBACIMClassHelper.write(org_omg_CORBA_Request_output, inputClass); }
/*  execute the request */
org_omg_CORBA_Request.invoke();

        // The return happens inside the try, so finally closes the request before control reaches
        // the caller.
        return;
      } catch (TRANSIENT _tex) {
        if (curRetry == MAX_RETRIES) {
          exception = new java.rmi.RemoteException(_tex.toString());
          break;
        }
        // Each retry marshals both arguments again from the caller's objects onto a new request.
        // Nothing written during the failed attempt is reused.
        continue;
      } catch (UserException _ue) {
/*  read the exception from the stream */
        if (_ue.type.startsWith("RMI:")) {
          // RMI/IDL exception
          exception = org_omg_CORBA_Request.read_exception(_ue.type);
        if (exception instanceof CORBACIMException) {
          throw (CORBACIMException)exception;
        } else {
          throw new javax.ejb.EJBException(exception.toString());
        }
      }
      if (_ue.type.equals("IDL:com/sybase/management/CORBAWBEM/CORBACIMException:1.0")) {
        // IDL exception
        if (org_omg_CORBA_Request.isRMI()) { throw (CORBACIMException)org_omg_CORBA_Request.read_value(((corbacimExceptionClass == null)?(corbacimExceptionClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMException")):corbacimExceptionClass));
 } else { throw CORBACIMExceptionHelper.read(_ue.input);
 }
      } else {
        // A user exception with any other id is reported without reading its body.
        throw new java.rmi.RemoteException(_ue.type);
      }
      } catch (SystemException _sex) {
        exception = com.sybase.ejb.RemoteException._throw(_sex);
        break;
      } catch (Throwable tt) {
        exception = tt;
        break;
      } finally {
        if (org_omg_CORBA_Request != null) {
            org_omg_CORBA_Request.close();
        }
      }
    }
    if (exception instanceof java.lang.RuntimeException) {
      throw (java.lang.RuntimeException)exception;
    }
    if (exception instanceof java.rmi.RemoteException) {
      throw (java.rmi.RemoteException)exception;
    }
    throw rethrow(exception);
  }

  // invokeMethod class/method
  public CORBACIMValue invokeMethod(final CORBACIMObjectPath objPath, final String methodName, final CORBACIMProperty[] inputParams, final CORBACIMValueSeqHolder outParams)
    throws java.rmi.RemoteException, CORBACIMException
  {
    // Calls a named method on the object at objPath, passing input properties and an in/out
    // holder. The reply carries the method's return value followed by the new contents of the
    // holder.
    Throwable exception = null;
    final int MAX_RETRIES = 10;
    for(int curRetry = 1; true; curRetry++) {

 // declare variables
       com.sybase.CORBA._Request org_omg_CORBA_Request = null;
       org.omg.CORBA.portable.OutputStream org_omg_CORBA_Request_output;
       org.omg.CORBA.portable.InputStream org_omg_CORBA_Request_input;
      try {

/*  build CORBA Request object */
org_omg_CORBA_Request = __request("invokeMethod");
 org_omg_CORBA_Request_output = org_omg_CORBA_Request.getOutputStream();
/*  marshall parameters */
if (org_omg_CORBA_Request.isRMI()) { org_omg_CORBA_Request.write_value(objPath, ((corbacimObjectPathClass == null)?(corbacimObjectPathClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMObjectPath")):corbacimObjectPathClass)); } else { CORBACIMObjectPathHelper.write(org_omg_CORBA_Request_output, objPath); }
// The method name is a plain string, second on the wire after the path.
org_omg_CORBA_Request.write_string(methodName);
// The array is written whole. In RMI mode it is a value of the array class named by the JVM
// descriptor for CORBACIMProperty[]; otherwise CORBACIMPropertySeqHelper writes it as an IDL
// sequence.
if (org_omg_CORBA_Request.isRMI()) { org_omg_CORBA_Request.write_value(inputParams, ((corbacimPropertyArrayClass == null)?(corbacimPropertyArrayClass=loadClass("[Lcom.sybase.management.CORBAWBEM.CORBACIMProperty;")):corbacimPropertyArrayClass)); } else { CORBACIMPropertySeqHelper.write(org_omg_CORBA_Request_output, inputParams); }
// The holder's current array is sent as the inbound half of the in/out parameter. If outParams is
// null, this line throws NullPointerException, which the Throwable catch stores and the post-loop
// check rethrows, with no retry.
if (org_omg_CORBA_Request.isRMI()) { org_omg_CORBA_Request.write_value(outParams.value, ((corbacimValueArrayClass == null)?(corbacimValueArrayClass=loadClass("[Lcom.sybase.management.CORBAWBEM.CORBACIMValue;")):corbacimValueArrayClass)); } else { CORBACIMValueSeqHelper.write(org_omg_CORBA_Request_output, outParams.value); }
/*  execute the request */
org_omg_CORBA_Request.invoke();

/*  read the returned value from the stream */
org_omg_CORBA_Request_input = org_omg_CORBA_Request.getInputStream();
        // The return value is read before the out values. Both travel in one reply, and swapping
        // the two reads would decode each with the wrong type.
        Object _objResult;
        // Uses the single-value class; the out values below use the array class instead.
        if (org_omg_CORBA_Request.isRMI()) { _objResult = org_omg_CORBA_Request.read_value(((corbacimValueClass == null)?(corbacimValueClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMValue")):corbacimValueClass)); } else { _objResult = CORBACIMValueHelper.read(org_omg_CORBA_Request_input); }
        Object _objoutParams;
        // The same cached array class serves for both sending and receiving the out values, so the
        // lookup done while sending is reused here.
        if (org_omg_CORBA_Request.isRMI()) { _objoutParams = org_omg_CORBA_Request.read_value(((corbacimValueArrayClass == null)?(corbacimValueArrayClass=loadClass("[Lcom.sybase.management.CORBAWBEM.CORBACIMValue;")):corbacimValueArrayClass)); } else { _objoutParams = CORBACIMValueSeqHelper.read(org_omg_CORBA_Request_input); }
// The holder is updated only after both reads succeed. If the call or a read fails, the caller's
// holder keeps the array it passed in. On a retry, that same array is sent again.
outParams.value = (CORBACIMValue[]) _objoutParams;

        // Example: if the server answers with a value v and a sequence of two values, the caller
        // gets v as the result and outParams.value becomes a new two-element array.
        return (CORBACIMValue)_objResult;
      } catch (TRANSIENT _tex) {
        // A TRANSIENT on the tenth attempt ends the call without touching outParams.
        if (curRetry == MAX_RETRIES) {
          exception = new java.rmi.RemoteException(_tex.toString());
          break;
        }
        continue;
      } catch (UserException _ue) {
/*  read the exception from the stream */
        if (_ue.type.startsWith("RMI:")) {
          // RMI/IDL exception
          exception = org_omg_CORBA_Request.read_exception(_ue.type);
        if (exception instanceof CORBACIMException) {
          throw (CORBACIMException)exception;
        } else {
          throw new javax.ejb.EJBException(exception.toString());
        }
      }
      if (_ue.type.equals("IDL:com/sybase/management/CORBAWBEM/CORBACIMException:1.0")) {
        // IDL exception
        if (org_omg_CORBA_Request.isRMI()) { throw (CORBACIMException)org_omg_CORBA_Request.read_value(((corbacimExceptionClass == null)?(corbacimExceptionClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMException")):corbacimExceptionClass));
 } else { throw CORBACIMExceptionHelper.read(_ue.input);
 }
      } else {
        throw new java.rmi.RemoteException(_ue.type);
      }
      } catch (SystemException _sex) {
        exception = com.sybase.ejb.RemoteException._throw(_sex);
        break;
      } catch (Throwable tt) {
        exception = tt;
        break;
      } finally {
        if (org_omg_CORBA_Request != null) {
            org_omg_CORBA_Request.close();
        }
      }
    }
    if (exception instanceof java.lang.RuntimeException) {
      throw (java.lang.RuntimeException)exception;
    }
    if (exception instanceof java.rmi.RemoteException) {
      throw (java.rmi.RemoteException)exception;
    }
    throw rethrow(exception);
  }

  // createInstance class/method
  public CORBACIMObjectPath createInstance(final CORBACIMObjectPath objPath, final CORBACIMInstance newInstance)
    throws java.rmi.RemoteException, CORBACIMException
  {
    // Creates newInstance under objPath and returns the path the server reports for it.
    Throwable exception = null;
    final int MAX_RETRIES = 10;
    for(int curRetry = 1; true; curRetry++) {

 // declare variables
       com.sybase.CORBA._Request org_omg_CORBA_Request = null;
       org.omg.CORBA.portable.OutputStream org_omg_CORBA_Request_output;
       org.omg.CORBA.portable.InputStream org_omg_CORBA_Request_input;
      try {

/*  build CORBA Request object */
org_omg_CORBA_Request = __request("createInstance");
 org_omg_CORBA_Request_output = org_omg_CORBA_Request.getOutputStream();
/*  marshall parameters */
if (org_omg_CORBA_Request.isRMI()) { org_omg_CORBA_Request.write_value(objPath, ((corbacimObjectPathClass == null)?(corbacimObjectPathClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMObjectPath")):corbacimObjectPathClass)); } else { CORBACIMObjectPathHelper.write(org_omg_CORBA_Request_output, objPath); }
// The new instance is the only argument besides the path. RMI mode tags it with the shared
// corbacimInstanceClass.
if (org_omg_CORBA_Request.isRMI()) { org_omg_CORBA_Request.write_value(newInstance, ((corbacimInstanceClass == null)?(corbacimInstanceClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMInstance")):corbacimInstanceClass)); } else { CORBACIMInstanceHelper.write(org_omg_CORBA_Request_output, newInstance); }
/*  execute the request */
org_omg_CORBA_Request.invoke();

/*  read the returned value from the stream */
org_omg_CORBA_Request_input = org_omg_CORBA_Request.getInputStream();
        Object _objResult;
        // The result reuses corbacimObjectPathClass, the same cached Class used to write the
        // objPath argument, so in RMI mode no extra lookup is needed.
        if (org_omg_CORBA_Request.isRMI()) { _objResult = org_omg_CORBA_Request.read_value(((corbacimObjectPathClass == null)?(corbacimObjectPathClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMObjectPath")):corbacimObjectPathClass)); } else { _objResult = CORBACIMObjectPathHelper.read(org_omg_CORBA_Request_input); }

        // A retry after TRANSIENT sends the creation again, because each attempt is a complete,
        // independent request.
        return (CORBACIMObjectPath)_objResult;
      } catch (TRANSIENT _tex) {
        if (curRetry == MAX_RETRIES) {
          // After ten attempts the caller gets a RemoteException and no path.
          exception = new java.rmi.RemoteException(_tex.toString());
          break;
        }
        continue;
      } catch (UserException _ue) {
/*  read the exception from the stream */
        if (_ue.type.startsWith("RMI:")) {
          // RMI/IDL exception
          exception = org_omg_CORBA_Request.read_exception(_ue.type);
        if (exception instanceof CORBACIMException) {
          throw (CORBACIMException)exception;
        } else {
          throw new javax.ejb.EJBException(exception.toString());
        }
      }
      if (_ue.type.equals("IDL:com/sybase/management/CORBAWBEM/CORBACIMException:1.0")) {
        // IDL exception
        if (org_omg_CORBA_Request.isRMI()) { throw (CORBACIMException)org_omg_CORBA_Request.read_value(((corbacimExceptionClass == null)?(corbacimExceptionClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMException")):corbacimExceptionClass));
 } else { throw CORBACIMExceptionHelper.read(_ue.input);
 }
      } else {
        throw new java.rmi.RemoteException(_ue.type);
      }
      } catch (SystemException _sex) {
        exception = com.sybase.ejb.RemoteException._throw(_sex);
        break;
      } catch (Throwable tt) {
        exception = tt;
        break;
      } finally {
        if (org_omg_CORBA_Request != null) {
            org_omg_CORBA_Request.close();
        }
      }
    }
    if (exception instanceof java.lang.RuntimeException) {
      throw (java.lang.RuntimeException)exception;
    }
    if (exception instanceof java.rmi.RemoteException) {
      throw (java.rmi.RemoteException)exception;
    }
    throw rethrow(exception);
  }

  // authenticate class/method
  public void authenticate(final String username, final String password)
    throws java.rmi.RemoteException, CORBACIMException
  {
    // Sends a user name and a password. With no value-type arguments and a void result, this is
    // the only method here that touches the static Class cache solely to decode a
    // CORBACIMException in RMI mode.
    Throwable exception = null;
    final int MAX_RETRIES = 10;
    for(int curRetry = 1; true; curRetry++) {

 // declare variables
       com.sybase.CORBA._Request org_omg_CORBA_Request = null;
      // No stream variable is kept, because both arguments are strings written through the request
      // itself.
      try {

/*  build CORBA Request object */
org_omg_CORBA_Request = __request("authenticate");
 // The stream returned here is not stored, since both arguments below are written through the
 // request, not through the stream.
 org_omg_CORBA_Request.getOutputStream();
/*  marshall parameters */
org_omg_CORBA_Request.write_string(username);
// The order is username, then password, and both are written as plain strings in either mode.
org_omg_CORBA_Request.write_string(password);
/*  execute the request */
org_omg_CORBA_Request.invoke();

        // Any refusal by the server can only arrive as an exception out of invoke, handled by the
        // catches below. There is no return value to check.
        return;
      } catch (TRANSIENT _tex) {
        // A TRANSIENT resends both strings on a new request, up to ten attempts in all.
        if (curRetry == MAX_RETRIES) {
          exception = new java.rmi.RemoteException(_tex.toString());
          break;
        }
        continue;
      } catch (UserException _ue) {
/*  read the exception from the stream */
        if (_ue.type.startsWith("RMI:")) {
          // RMI/IDL exception
          exception = org_omg_CORBA_Request.read_exception(_ue.type);
        if (exception instanceof CORBACIMException) {
          throw (CORBACIMException)exception;
        } else {
          throw new javax.ejb.EJBException(exception.toString());
        }
      }
      if (_ue.type.equals("IDL:com/sybase/management/CORBAWBEM/CORBACIMException:1.0")) {
        // IDL exception
        if (org_omg_CORBA_Request.isRMI()) { throw (CORBACIMException)org_omg_CORBA_Request.read_value(((corbacimExceptionClass == null)?(corbacimExceptionClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMException")):corbacimExceptionClass));
 } else { throw CORBACIMExceptionHelper.read(_ue.input);
 }
      } else {
        // Unmatched ids become a RemoteException whose message is just the id.
        throw new java.rmi.RemoteException(_ue.type);
      }
      } catch (SystemException _sex) {
        exception = com.sybase.ejb.RemoteException._throw(_sex);
        break;
      } catch (Throwable tt) {
        exception = tt;
        break;
      } finally {
        if (org_omg_CORBA_Request != null) {
            org_omg_CORBA_Request.close();
        }
      }
    }
    if (exception instanceof java.lang.RuntimeException) {
      throw (java.lang.RuntimeException)exception;
    }
    if (exception instanceof java.rmi.RemoteException) {
      throw (java.rmi.RemoteException)exception;
    }
    throw rethrow(exception);
  }

  // createNameSpace class/method
  public void createNameSpace(final CORBACIMNameSpace inputNameSpace)
    throws java.rmi.RemoteException, CORBACIMException
  {
    // Creates a namespace. Together with deleteNameSpace, it is one of the two methods whose only
    // argument is a CORBACIMNameSpace rather than an object path.
    Throwable exception = null;
    final int MAX_RETRIES = 10;
    for(int curRetry = 1; true; curRetry++) {

 // declare variables
       com.sybase.CORBA._Request org_omg_CORBA_Request = null;
       // Needed only when the IDL helper branch writes the namespace.
       org.omg.CORBA.portable.OutputStream org_omg_CORBA_Request_output;
      try {

/*  build CORBA Request object */
org_omg_CORBA_Request = __request("createNameSpace");
 // Fetched before the isRMI() test below, so it exists for whichever branch that test picks.
 org_omg_CORBA_Request_output = org_omg_CORBA_Request.getOutputStream();
/*  marshall parameters */
if (org_omg_CORBA_Request.isRMI()) { org_omg_CORBA_Request.write_value(inputNameSpace, ((corbacimNameSpaceClass == null)?(corbacimNameSpaceClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMNameSpace")):corbacimNameSpaceClass)); } else { CORBACIMNameSpaceHelper.write(org_omg_CORBA_Request_output, inputNameSpace); }
/*  execute the request */
org_omg_CORBA_Request.invoke();

        // Success means invoke returned without exception, since no reply body is read for this
        // void operation.
        return;
      } catch (TRANSIENT _tex) {
        if (curRetry == MAX_RETRIES) {
          // The message carries only the TRANSIENT's toString text from the tenth attempt.
          exception = new java.rmi.RemoteException(_tex.toString());
          break;
        }
        continue;
      } catch (UserException _ue) {
/*  read the exception from the stream */
        if (_ue.type.startsWith("RMI:")) {
          // RMI/IDL exception
          exception = org_omg_CORBA_Request.read_exception(_ue.type);
        if (exception instanceof CORBACIMException) {
          throw (CORBACIMException)exception;
        } else {
          throw new javax.ejb.EJBException(exception.toString());
        }
      }
      if (_ue.type.equals("IDL:com/sybase/management/CORBAWBEM/CORBACIMException:1.0")) {
        // IDL exception
        if (org_omg_CORBA_Request.isRMI()) { throw (CORBACIMException)org_omg_CORBA_Request.read_value(((corbacimExceptionClass == null)?(corbacimExceptionClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMException")):corbacimExceptionClass));
 } else { throw CORBACIMExceptionHelper.read(_ue.input);
 }
      } else {
        throw new java.rmi.RemoteException(_ue.type);
      }
      } catch (SystemException _sex) {
        // Converted through the same _throw call as in every other method. The converted object's
        // type decides which throw after the loop is used.
        exception = com.sybase.ejb.RemoteException._throw(_sex);
        break;
      } catch (Throwable tt) {
        exception = tt;
        break;
      } finally {
        if (org_omg_CORBA_Request != null) {
            org_omg_CORBA_Request.close();
        }
      }
    }
    if (exception instanceof java.lang.RuntimeException) {
      throw (java.lang.RuntimeException)exception;
    }
    if (exception instanceof java.rmi.RemoteException) {
      throw (java.rmi.RemoteException)exception;
    }
    throw rethrow(exception);
  }

  // deleteNameSpace class/method
  public void deleteNameSpace(final CORBACIMNameSpace inputNameSpace)
    throws java.rmi.RemoteException, CORBACIMException
  {
    // The mirror of createNameSpace: the argument encoding is the same, so the two requests differ
    // on the wire only in the operation name given to __request.
    Throwable exception = null;
    final int MAX_RETRIES = 10;
    for(int curRetry = 1; true; curRetry++) {

 // declare variables
       com.sybase.CORBA._Request org_omg_CORBA_Request = null;
       org.omg.CORBA.portable.OutputStream org_omg_CORBA_Request_output;
      try {

/*  build CORBA Request object */
org_omg_CORBA_Request = __request("deleteNameSpace");
 // As in createNameSpace, the stream is fetched before the mode test.
 org_omg_CORBA_Request_output = org_omg_CORBA_Request.getOutputStream();
/*  marshall parameters */
if (org_omg_CORBA_Request.isRMI()) { org_omg_CORBA_Request.write_value(inputNameSpace, ((corbacimNameSpaceClass == null)?(corbacimNameSpaceClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMNameSpace")):corbacimNameSpaceClass)); } else { CORBACIMNameSpaceHelper.write(org_omg_CORBA_Request_output, inputNameSpace); }
/*  execute the request */
org_omg_CORBA_Request.invoke();

        // Nothing is read back, and finally closes the request before returning.
        return;
      } catch (TRANSIENT _tex) {
        if (curRetry == MAX_RETRIES) {
          // After ten TRANSIENT attempts, the namespace deletion is reported as a RemoteException.
          exception = new java.rmi.RemoteException(_tex.toString());
          break;
        }
        continue;
      } catch (UserException _ue) {
/*  read the exception from the stream */
        if (_ue.type.startsWith("RMI:")) {
          // RMI/IDL exception
          exception = org_omg_CORBA_Request.read_exception(_ue.type);
        if (exception instanceof CORBACIMException) {
          throw (CORBACIMException)exception;
        } else {
          throw new javax.ejb.EJBException(exception.toString());
        }
      }
      if (_ue.type.equals("IDL:com/sybase/management/CORBAWBEM/CORBACIMException:1.0")) {
        // IDL exception
        if (org_omg_CORBA_Request.isRMI()) { throw (CORBACIMException)org_omg_CORBA_Request.read_value(((corbacimExceptionClass == null)?(corbacimExceptionClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMException")):corbacimExceptionClass));
 } else { throw CORBACIMExceptionHelper.read(_ue.input);
 }
      } else {
        throw new java.rmi.RemoteException(_ue.type);
      }
      } catch (SystemException _sex) {
        exception = com.sybase.ejb.RemoteException._throw(_sex);
        break;
      } catch (Throwable tt) {
        exception = tt;
        break;
      } finally {
        if (org_omg_CORBA_Request != null) {
            org_omg_CORBA_Request.close();
        }
      }
    }
    if (exception instanceof java.lang.RuntimeException) {
      throw (java.lang.RuntimeException)exception;
    }
    if (exception instanceof java.rmi.RemoteException) {
      throw (java.rmi.RemoteException)exception;
    }
    throw rethrow(exception);
  }

  // deleteClass class/method
  public void deleteClass(final CORBACIMObjectPath objPath)
    throws java.rmi.RemoteException, CORBACIMException
  {
    // Deletes the class at objPath, which is the only argument.
    Throwable exception = null;
    final int MAX_RETRIES = 10;
    for(int curRetry = 1; true; curRetry++) {

 // declare variables
       com.sybase.CORBA._Request org_omg_CORBA_Request = null;
       org.omg.CORBA.portable.OutputStream org_omg_CORBA_Request_output;
      try {

/*  build CORBA Request object */
org_omg_CORBA_Request = __request("deleteClass");
 // A single path argument; its encoding follows the same RMI/IDL split used for every objPath in
 // this class.
 org_omg_CORBA_Request_output = org_omg_CORBA_Request.getOutputStream();
/*  marshall parameters */
if (org_omg_CORBA_Request.isRMI()) { org_omg_CORBA_Request.write_value(objPath, ((corbacimObjectPathClass == null)?(corbacimObjectPathClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMObjectPath")):corbacimObjectPathClass)); } else { CORBACIMObjectPathHelper.write(org_omg_CORBA_Request_output, objPath); }
/*  execute the request */
org_omg_CORBA_Request.invoke();

        // The request is closed by finally even on this success path.
        return;
      } catch (TRANSIENT _tex) {
        if (curRetry == MAX_RETRIES) {
          // Ten attempts at most; for example, a TRANSIENT on every attempt produces exactly ten
          // requests and then this RemoteException.
          exception = new java.rmi.RemoteException(_tex.toString());
          break;
        }
        continue;
      } catch (UserException _ue) {
/*  read the exception from the stream */
        if (_ue.type.startsWith("RMI:")) {
          // RMI/IDL exception
          exception = org_omg_CORBA_Request.read_exception(_ue.type);
        if (exception instanceof CORBACIMException) {
          throw (CORBACIMException)exception;
        } else {
          throw new javax.ejb.EJBException(exception.toString());
        }
      }
      if (_ue.type.equals("IDL:com/sybase/management/CORBAWBEM/CORBACIMException:1.0")) {
        // IDL exception
        if (org_omg_CORBA_Request.isRMI()) { throw (CORBACIMException)org_omg_CORBA_Request.read_value(((corbacimExceptionClass == null)?(corbacimExceptionClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMException")):corbacimExceptionClass));
 } else { throw CORBACIMExceptionHelper.read(_ue.input);
 }
      } else {
        throw new java.rmi.RemoteException(_ue.type);
      }
      } catch (SystemException _sex) {
        // Other system exceptions end the loop on the first attempt.
        exception = com.sybase.ejb.RemoteException._throw(_sex);
        break;
      } catch (Throwable tt) {
        exception = tt;
        break;
      } finally {
        if (org_omg_CORBA_Request != null) {
            org_omg_CORBA_Request.close();
        }
      }
    }
    if (exception instanceof java.lang.RuntimeException) {
      throw (java.lang.RuntimeException)exception;
    }
    if (exception instanceof java.rmi.RemoteException) {
      throw (java.rmi.RemoteException)exception;
    }
    throw rethrow(exception);
  }

  // deleteInstance class/method
  public void deleteInstance(final CORBACIMObjectPath objPath)
    throws java.rmi.RemoteException, CORBACIMException
  {
    // Same single-path shape as deleteClass; only the operation name differs.
    Throwable exception = null;
    final int MAX_RETRIES = 10;
    for(int curRetry = 1; true; curRetry++) {

 // declare variables
       com.sybase.CORBA._Request org_omg_CORBA_Request = null;
       org.omg.CORBA.portable.OutputStream org_omg_CORBA_Request_output;
      try {

/*  build CORBA Request object */
org_omg_CORBA_Request = __request("deleteInstance");
 // The stream is used only by the IDL helper branch below.
 org_omg_CORBA_Request_output = org_omg_CORBA_Request.getOutputStream();
/*  marshall parameters */
if (org_omg_CORBA_Request.isRMI()) { org_omg_CORBA_Request.write_value(objPath, ((corbacimObjectPathClass == null)?(corbacimObjectPathClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMObjectPath")):corbacimObjectPathClass)); } else { CORBACIMObjectPathHelper.write(org_omg_CORBA_Request_output, objPath); }
/*  execute the request */
org_omg_CORBA_Request.invoke();

        // Returns with no reply body to read.
        return;
      } catch (TRANSIENT _tex) {
        if (curRetry == MAX_RETRIES) {
          exception = new java.rmi.RemoteException(_tex.toString());
          break;
        }
        // Each loop pass builds, sends and closes its own request.
        continue;
      } catch (UserException _ue) {
/*  read the exception from the stream */
        if (_ue.type.startsWith("RMI:")) {
          // RMI/IDL exception
          exception = org_omg_CORBA_Request.read_exception(_ue.type);
        if (exception instanceof CORBACIMException) {
          throw (CORBACIMException)exception;
        } else {
          throw new javax.ejb.EJBException(exception.toString());
        }
      }
      if (_ue.type.equals("IDL:com/sybase/management/CORBAWBEM/CORBACIMException:1.0")) {
        // IDL exception
        if (org_omg_CORBA_Request.isRMI()) { throw (CORBACIMException)org_omg_CORBA_Request.read_value(((corbacimExceptionClass == null)?(corbacimExceptionClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMException")):corbacimExceptionClass));
 } else { throw CORBACIMExceptionHelper.read(_ue.input);
 }
      } else {
        throw new java.rmi.RemoteException(_ue.type);
      }
      } catch (SystemException _sex) {
        exception = com.sybase.ejb.RemoteException._throw(_sex);
        break;
      } catch (Throwable tt) {
        exception = tt;
        break;
      } finally {
        if (org_omg_CORBA_Request != null) {
            org_omg_CORBA_Request.close();
        }
      }
    }
    if (exception instanceof java.lang.RuntimeException) {
      throw (java.lang.RuntimeException)exception;
    }
    if (exception instanceof java.rmi.RemoteException) {
      throw (java.rmi.RemoteException)exception;
    }
    throw rethrow(exception);
  }

  // deleteQualifierType class/method
  public void deleteQualifierType(final CORBACIMObjectPath objPath)
    throws java.rmi.RemoteException, CORBACIMException
  {
    // Same single-path shape as deleteClass and deleteInstance, with its own operation name.
    Throwable exception = null;
    final int MAX_RETRIES = 10;
    for(int curRetry = 1; true; curRetry++) {

 // declare variables
       com.sybase.CORBA._Request org_omg_CORBA_Request = null;
       org.omg.CORBA.portable.OutputStream org_omg_CORBA_Request_output;
      try {

/*  build CORBA Request object */
org_omg_CORBA_Request = __request("deleteQualifierType");
 // As in the other delete methods, only objPath follows.
 org_omg_CORBA_Request_output = org_omg_CORBA_Request.getOutputStream();
/*  marshall parameters */
if (org_omg_CORBA_Request.isRMI()) { org_omg_CORBA_Request.write_value(objPath, ((corbacimObjectPathClass == null)?(corbacimObjectPathClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMObjectPath")):corbacimObjectPathClass)); } else { CORBACIMObjectPathHelper.write(org_omg_CORBA_Request_output, objPath); }
/*  execute the request */
org_omg_CORBA_Request.invoke();

        // A void result, so this attempt is finished once invoke returns.
        return;
      } catch (TRANSIENT _tex) {
        if (curRetry == MAX_RETRIES) {
          // The original TRANSIENT is reduced to its text in the RemoteException message.
          exception = new java.rmi.RemoteException(_tex.toString());
          break;
        }
        continue;
      } catch (UserException _ue) {
/*  read the exception from the stream */
        if (_ue.type.startsWith("RMI:")) {
          // RMI/IDL exception
          exception = org_omg_CORBA_Request.read_exception(_ue.type);
        if (exception instanceof CORBACIMException) {
          throw (CORBACIMException)exception;
        } else {
          throw new javax.ejb.EJBException(exception.toString());
        }
      }
      if (_ue.type.equals("IDL:com/sybase/management/CORBAWBEM/CORBACIMException:1.0")) {
        // IDL exception
        if (org_omg_CORBA_Request.isRMI()) { throw (CORBACIMException)org_omg_CORBA_Request.read_value(((corbacimExceptionClass == null)?(corbacimExceptionClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMException")):corbacimExceptionClass));
 } else { throw CORBACIMExceptionHelper.read(_ue.input);
 }
      } else {
        throw new java.rmi.RemoteException(_ue.type);
      }
      } catch (SystemException _sex) {
        exception = com.sybase.ejb.RemoteException._throw(_sex);
        break;
      } catch (Throwable tt) {
        exception = tt;
        break;
      } finally {
        if (org_omg_CORBA_Request != null) {
            org_omg_CORBA_Request.close();
        }
      }
    }
    if (exception instanceof java.lang.RuntimeException) {
      throw (java.lang.RuntimeException)exception;
    }
    if (exception instanceof java.rmi.RemoteException) {
      throw (java.rmi.RemoteException)exception;
    }
    throw rethrow(exception);
  }

  // enumNameSpace class/method
  public CORBACIMNameSpace[] enumNameSpace(final CORBACIMObjectPath objPath, final boolean deep)
    throws java.rmi.RemoteException, CORBACIMException
  {
    // Lists the namespaces under objPath. The deep flag is sent with it, and an array of
    // namespaces comes back.
    Throwable exception = null;
    final int MAX_RETRIES = 10;
    for(int curRetry = 1; true; curRetry++) {

 // declare variables
       com.sybase.CORBA._Request org_omg_CORBA_Request = null;
       org.omg.CORBA.portable.OutputStream org_omg_CORBA_Request_output;
       org.omg.CORBA.portable.InputStream org_omg_CORBA_Request_input;
      try {

/*  build CORBA Request object */
org_omg_CORBA_Request = __request("enumNameSpace");
 org_omg_CORBA_Request_output = org_omg_CORBA_Request.getOutputStream();
/*  marshall parameters */
if (org_omg_CORBA_Request.isRMI()) { org_omg_CORBA_Request.write_value(objPath, ((corbacimObjectPathClass == null)?(corbacimObjectPathClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMObjectPath")):corbacimObjectPathClass)); } else { CORBACIMObjectPathHelper.write(org_omg_CORBA_Request_output, objPath); }
// The flag follows the path on the output stream in both modes.
org_omg_CORBA_Request_output.write_boolean(deep);
/*  execute the request */
org_omg_CORBA_Request.invoke();

/*  read the returned value from the stream */
org_omg_CORBA_Request_input = org_omg_CORBA_Request.getInputStream();
        // Typed as Object so the RMI and IDL branches can share one cast at the return.
        Object _objResult;
        // In RMI mode the array class is loaded from the JVM descriptor form "[L" plus the class
        // name plus ";", which Class.forName accepts for array types. IDL mode reads an IDL
        // sequence through CORBACIMNameSpaceSeqHelper.
        if (org_omg_CORBA_Request.isRMI()) { _objResult = org_omg_CORBA_Request.read_value(((corbacimNameSpaceArrayClass == null)?(corbacimNameSpaceArrayClass=loadClass("[Lcom.sybase.management.CORBAWBEM.CORBACIMNameSpace;")):corbacimNameSpaceArrayClass)); } else { _objResult = CORBACIMNameSpaceSeqHelper.read(org_omg_CORBA_Request_input); }

        // The cast checks the array's runtime type. If the decoded object is not a
        // CORBACIMNameSpace array, a ClassCastException ends the call with no retry.
        return (CORBACIMNameSpace[])_objResult;
      } catch (TRANSIENT _tex) {
        if (curRetry == MAX_RETRIES) {
          exception = new java.rmi.RemoteException(_tex.toString());
          break;
        }
        continue;
      } catch (UserException _ue) {
/*  read the exception from the stream */
        if (_ue.type.startsWith("RMI:")) {
          // RMI/IDL exception
          exception = org_omg_CORBA_Request.read_exception(_ue.type);
        if (exception instanceof CORBACIMException) {
          throw (CORBACIMException)exception;
        } else {
          throw new javax.ejb.EJBException(exception.toString());
        }
      }
      if (_ue.type.equals("IDL:com/sybase/management/CORBAWBEM/CORBACIMException:1.0")) {
        // IDL exception
        if (org_omg_CORBA_Request.isRMI()) { throw (CORBACIMException)org_omg_CORBA_Request.read_value(((corbacimExceptionClass == null)?(corbacimExceptionClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMException")):corbacimExceptionClass));
 } else { throw CORBACIMExceptionHelper.read(_ue.input);
 }
      } else {
        throw new java.rmi.RemoteException(_ue.type);
      }
      } catch (SystemException _sex) {
        // Converted and stored; no retry for system exceptions other than TRANSIENT.
        exception = com.sybase.ejb.RemoteException._throw(_sex);
        break;
      } catch (Throwable tt) {
        exception = tt;
        break;
      } finally {
        if (org_omg_CORBA_Request != null) {
            org_omg_CORBA_Request.close();
        }
      }
    }
    if (exception instanceof java.lang.RuntimeException) {
      throw (java.lang.RuntimeException)exception;
    }
    if (exception instanceof java.rmi.RemoteException) {
      throw (java.rmi.RemoteException)exception;
    }
    throw rethrow(exception);
  }

  // enumClass class/method (overloaded)
  public CORBACIMClass[] enumClass(final CORBACIMObjectPath objPath, final boolean deep, final boolean fetchNonLocalProperties)
    throws java.rmi.RemoteException, CORBACIMException
  {
    // The three-argument enumClass overload returns full class definitions. The two-argument
    // overload returns only paths.
    Throwable exception = null;
    final int MAX_RETRIES = 10;
    for(int curRetry = 1; true; curRetry++) {

 // declare variables
       com.sybase.CORBA._Request org_omg_CORBA_Request = null;
       org.omg.CORBA.portable.OutputStream org_omg_CORBA_Request_output;
       org.omg.CORBA.portable.InputStream org_omg_CORBA_Request_input;
      // __request receives two names: a short name with Java-style parameter types and a longer
      // name with boxed IDL type names spelled out. Which one goes on the wire is decided inside
      // __request. The pair must differ from the pair used by the two-argument overload.
      try {

/*  build CORBA Request object */
org_omg_CORBA_Request = __request("enumClass__CORBACIMObjectPath__boolean__boolean", "enumClass__org_omg_boxedIDL_com_sybase_management_CORBAWBEM_CORBACIMObjectPath__boolean__boolean");
 org_omg_CORBA_Request_output = org_omg_CORBA_Request.getOutputStream();
/*  marshall parameters */
if (org_omg_CORBA_Request.isRMI()) { org_omg_CORBA_Request.write_value(objPath, ((corbacimObjectPathClass == null)?(corbacimObjectPathClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMObjectPath")):corbacimObjectPathClass)); } else { CORBACIMObjectPathHelper.write(org_omg_CORBA_Request_output, objPath); }
// The two flags go out in parameter order, deep then fetchNonLocalProperties, after the path.
org_omg_CORBA_Request_output.write_boolean(deep);
// Swapping this line with the previous one would exchange the meanings of the two flags without
// any compile error.
org_omg_CORBA_Request_output.write_boolean(fetchNonLocalProperties);
/*  execute the request */
org_omg_CORBA_Request.invoke();

/*  read the returned value from the stream */
org_omg_CORBA_Request_input = org_omg_CORBA_Request.getInputStream();
        Object _objResult;
        // Reads an array of class definitions. RMI mode caches the array class in
        // corbacimClassArrayClass, which associatorClasses and referenceClasses also use.
        if (org_omg_CORBA_Request.isRMI()) { _objResult = org_omg_CORBA_Request.read_value(((corbacimClassArrayClass == null)?(corbacimClassArrayClass=loadClass("[Lcom.sybase.management.CORBAWBEM.CORBACIMClass;")):corbacimClassArrayClass)); } else { _objResult = CORBACIMClassSeqHelper.read(org_omg_CORBA_Request_input); }

        // The decoded array is returned to the caller after finally has closed the request.
        return (CORBACIMClass[])_objResult;
      } catch (TRANSIENT _tex) {
        if (curRetry == MAX_RETRIES) {
          exception = new java.rmi.RemoteException(_tex.toString());
          break;
        }
        continue;
      } catch (UserException _ue) {
/*  read the exception from the stream */
        if (_ue.type.startsWith("RMI:")) {
          // RMI/IDL exception
          exception = org_omg_CORBA_Request.read_exception(_ue.type);
        if (exception instanceof CORBACIMException) {
          throw (CORBACIMException)exception;
        } else {
          throw new javax.ejb.EJBException(exception.toString());
        }
      }
      if (_ue.type.equals("IDL:com/sybase/management/CORBAWBEM/CORBACIMException:1.0")) {
        // IDL exception
        if (org_omg_CORBA_Request.isRMI()) { throw (CORBACIMException)org_omg_CORBA_Request.read_value(((corbacimExceptionClass == null)?(corbacimExceptionClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMException")):corbacimExceptionClass));
 } else { throw CORBACIMExceptionHelper.read(_ue.input);
 }
      } else {
        throw new java.rmi.RemoteException(_ue.type);
      }
      } catch (SystemException _sex) {
        // Not retried; the converted exception leaves through the post-loop checks.
        exception = com.sybase.ejb.RemoteException._throw(_sex);
        break;
      } catch (Throwable tt) {
        exception = tt;
        break;
      } finally {
        if (org_omg_CORBA_Request != null) {
            org_omg_CORBA_Request.close();
        }
      }
    }
    if (exception instanceof java.lang.RuntimeException) {
      throw (java.lang.RuntimeException)exception;
    }
    if (exception instanceof java.rmi.RemoteException) {
      throw (java.rmi.RemoteException)exception;
    }
    throw rethrow(exception);
  }

  // enumClass class/method (overloaded)
  public CORBACIMObjectPath[] enumClass(final CORBACIMObjectPath objPath, final boolean deep)
    throws java.rmi.RemoteException, CORBACIMException
  {
    // Same Java name as the three-argument overload, but it returns CORBACIMObjectPath[]. Java
    // picks the overload by argument count, and the distinct name pair passed to __request keeps
    // the two apart remotely.
    Throwable exception = null;
    final int MAX_RETRIES = 10;
    for(int curRetry = 1; true; curRetry++) {

 // declare variables
       com.sybase.CORBA._Request org_omg_CORBA_Request = null;
       org.omg.CORBA.portable.OutputStream org_omg_CORBA_Request_output;
       org.omg.CORBA.portable.InputStream org_omg_CORBA_Request_input;
      // The names given to __request below end in a single boolean, which sets this operation
      // apart from its three-argument sibling.
      try {

/*  build CORBA Request object */
org_omg_CORBA_Request = __request("enumClass__CORBACIMObjectPath__boolean", "enumClass__org_omg_boxedIDL_com_sybase_management_CORBAWBEM_CORBACIMObjectPath__boolean");
 org_omg_CORBA_Request_output = org_omg_CORBA_Request.getOutputStream();
/*  marshall parameters */
if (org_omg_CORBA_Request.isRMI()) { org_omg_CORBA_Request.write_value(objPath, ((corbacimObjectPathClass == null)?(corbacimObjectPathClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMObjectPath")):corbacimObjectPathClass)); } else { CORBACIMObjectPathHelper.write(org_omg_CORBA_Request_output, objPath); }
// Only the deep flag follows the path; there is no fetchNonLocalProperties here.
org_omg_CORBA_Request_output.write_boolean(deep);
/*  execute the request */
org_omg_CORBA_Request.invoke();

/*  read the returned value from the stream */
org_omg_CORBA_Request_input = org_omg_CORBA_Request.getInputStream();
        Object _objResult;
        // Reads an array of paths. The array class cached in corbacimObjectPathArrayClass is
        // shared with the enumInstances path overload and the associator and reference name
        // methods.
        if (org_omg_CORBA_Request.isRMI()) { _objResult = org_omg_CORBA_Request.read_value(((corbacimObjectPathArrayClass == null)?(corbacimObjectPathArrayClass=loadClass("[Lcom.sybase.management.CORBAWBEM.CORBACIMObjectPath;")):corbacimObjectPathArrayClass)); } else { _objResult = CORBACIMObjectPathSeqHelper.read(org_omg_CORBA_Request_input); }

        // Paths only; fetching full definitions is left to the other overload or to getClass.
        return (CORBACIMObjectPath[])_objResult;
      } catch (TRANSIENT _tex) {
        if (curRetry == MAX_RETRIES) {
          exception = new java.rmi.RemoteException(_tex.toString());
          break;
        }
        continue;
      } catch (UserException _ue) {
/*  read the exception from the stream */
        if (_ue.type.startsWith("RMI:")) {
          // RMI/IDL exception
          exception = org_omg_CORBA_Request.read_exception(_ue.type);
        if (exception instanceof CORBACIMException) {
          throw (CORBACIMException)exception;
        } else {
          throw new javax.ejb.EJBException(exception.toString());
        }
      }
      if (_ue.type.equals("IDL:com/sybase/management/CORBAWBEM/CORBACIMException:1.0")) {
        // IDL exception
        if (org_omg_CORBA_Request.isRMI()) { throw (CORBACIMException)org_omg_CORBA_Request.read_value(((corbacimExceptionClass == null)?(corbacimExceptionClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMException")):corbacimExceptionClass));
 } else { throw CORBACIMExceptionHelper.read(_ue.input);
 }
      } else {
        throw new java.rmi.RemoteException(_ue.type);
      }
      } catch (SystemException _sex) {
        // The converted system exception is not retried.
        exception = com.sybase.ejb.RemoteException._throw(_sex);
        break;
      } catch (Throwable tt) {
        exception = tt;
        break;
      } finally {
        if (org_omg_CORBA_Request != null) {
            org_omg_CORBA_Request.close();
        }
      }
    }
    if (exception instanceof java.lang.RuntimeException) {
      throw (java.lang.RuntimeException)exception;
    }
    if (exception instanceof java.rmi.RemoteException) {
      throw (java.rmi.RemoteException)exception;
    }
    throw rethrow(exception);
  }

  // enumInstances class/method (overloaded)
  public CORBACIMObjectPath[] enumInstances(final CORBACIMObjectPath objPath, final boolean deep, final CORBACIMClass inputClass)
    throws java.rmi.RemoteException, CORBACIMException
  {
    // This enumInstances overload returns instance paths. The four-argument overload returns full
    // instances.
    Throwable exception = null;
    final int MAX_RETRIES = 10;
    for(int curRetry = 1; true; curRetry++) {

 // declare variables
       com.sybase.CORBA._Request org_omg_CORBA_Request = null;
       org.omg.CORBA.portable.OutputStream org_omg_CORBA_Request_output;
       org.omg.CORBA.portable.InputStream org_omg_CORBA_Request_input;
      // Both names given to __request encode the three parameter types. The four-argument overload
      // extends them with a trailing boolean, which keeps the two distinct.
      try {

/*  build CORBA Request object */
org_omg_CORBA_Request = __request("enumInstances__CORBACIMObjectPath__boolean__CORBACIMClass", "enumInstances__org_omg_boxedIDL_com_sybase_management_CORBAWBEM_CORBACIMObjectPath__boolean__org_omg_boxedIDL_com_sybase_management_CORBAWBEM_CORBACIMClass");
 org_omg_CORBA_Request_output = org_omg_CORBA_Request.getOutputStream();
/*  marshall parameters */
if (org_omg_CORBA_Request.isRMI()) { org_omg_CORBA_Request.write_value(objPath, ((corbacimObjectPathClass == null)?(corbacimObjectPathClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMObjectPath")):corbacimObjectPathClass)); } else { CORBACIMObjectPathHelper.write(org_omg_CORBA_Request_output, objPath); }
// Wire order: path, deep flag, then the class argument. A boolean sitting between two value
// arguments makes this order easy to break when editing.
org_omg_CORBA_Request_output.write_boolean(deep);
// In RMI mode inputClass is tagged with corbacimClassClass; otherwise CORBACIMClassHelper writes
// it.
if (org_omg_CORBA_Request.isRMI()) { org_omg_CORBA_Request.write_value(inputClass, ((corbacimClassClass == null)?(corbacimClassClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMClass")):corbacimClassClass)); } else { CORBACIMClassHelper.write(org_omg_CORBA_Request_output, inputClass); }
/*  execute the request */
org_omg_CORBA_Request.invoke();

/*  read the returned value from the stream */
org_omg_CORBA_Request_input = org_omg_CORBA_Request.getInputStream();
        Object _objResult;
        // Decodes an array of paths, the same shape as the two-argument enumClass result.
        if (org_omg_CORBA_Request.isRMI()) { _objResult = org_omg_CORBA_Request.read_value(((corbacimObjectPathArrayClass == null)?(corbacimObjectPathArrayClass=loadClass("[Lcom.sybase.management.CORBAWBEM.CORBACIMObjectPath;")):corbacimObjectPathArrayClass)); } else { _objResult = CORBACIMObjectPathSeqHelper.read(org_omg_CORBA_Request_input); }

        // The cast fails with ClassCastException if the reply held another array type, and that
        // ends the call through the Throwable catch.
        return (CORBACIMObjectPath[])_objResult;
      } catch (TRANSIENT _tex) {
        if (curRetry == MAX_RETRIES) {
          exception = new java.rmi.RemoteException(_tex.toString());
          break;
        }
        continue;
      } catch (UserException _ue) {
/*  read the exception from the stream */
        if (_ue.type.startsWith("RMI:")) {
          // RMI/IDL exception
          exception = org_omg_CORBA_Request.read_exception(_ue.type);
        if (exception instanceof CORBACIMException) {
          throw (CORBACIMException)exception;
        } else {
          throw new javax.ejb.EJBException(exception.toString());
        }
      }
      if (_ue.type.equals("IDL:com/sybase/management/CORBAWBEM/CORBACIMException:1.0")) {
        // IDL exception
        if (org_omg_CORBA_Request.isRMI()) { throw (CORBACIMException)org_omg_CORBA_Request.read_value(((corbacimExceptionClass == null)?(corbacimExceptionClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMException")):corbacimExceptionClass));
 } else { throw CORBACIMExceptionHelper.read(_ue.input);
 }
      } else {
        throw new java.rmi.RemoteException(_ue.type);
      }
      } catch (SystemException _sex) {
        // System exceptions other than TRANSIENT stop the loop on the first attempt.
        exception = com.sybase.ejb.RemoteException._throw(_sex);
        break;
      } catch (Throwable tt) {
        exception = tt;
        break;
      } finally {
        if (org_omg_CORBA_Request != null) {
            org_omg_CORBA_Request.close();
        }
      }
    }
    if (exception instanceof java.lang.RuntimeException) {
      throw (java.lang.RuntimeException)exception;
    }
    if (exception instanceof java.rmi.RemoteException) {
      throw (java.rmi.RemoteException)exception;
    }
    throw rethrow(exception);
  }

  // enumInstances class/method (overloaded)
  public CORBACIMInstance[] enumInstances(final CORBACIMObjectPath objPath, final boolean deep, final CORBACIMClass inputClass, final boolean fetchNonLocalProperties)
    throws java.rmi.RemoteException, CORBACIMException
  {
    // The four-argument enumInstances returns full instances rather than paths, selected by the
    // extra trailing flag.
    Throwable exception = null;
    final int MAX_RETRIES = 10;
    for(int curRetry = 1; true; curRetry++) {

 // declare variables
       com.sybase.CORBA._Request org_omg_CORBA_Request = null;
       org.omg.CORBA.portable.OutputStream org_omg_CORBA_Request_output;
       org.omg.CORBA.portable.InputStream org_omg_CORBA_Request_input;
      // The name pair below differs from the three-argument overload's pair only in the trailing
      // boolean.
      try {

/*  build CORBA Request object */
org_omg_CORBA_Request = __request("enumInstances__CORBACIMObjectPath__boolean__CORBACIMClass__boolean", "enumInstances__org_omg_boxedIDL_com_sybase_management_CORBAWBEM_CORBACIMObjectPath__boolean__org_omg_boxedIDL_com_sybase_management_CORBAWBEM_CORBACIMClass__boolean");
 org_omg_CORBA_Request_output = org_omg_CORBA_Request.getOutputStream();
/*  marshall parameters */
if (org_omg_CORBA_Request.isRMI()) { org_omg_CORBA_Request.write_value(objPath, ((corbacimObjectPathClass == null)?(corbacimObjectPathClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMObjectPath")):corbacimObjectPathClass)); } else { CORBACIMObjectPathHelper.write(org_omg_CORBA_Request_output, objPath); }
// The deep flag sits between the path and the class, as in the three-argument overload.
org_omg_CORBA_Request_output.write_boolean(deep);
if (org_omg_CORBA_Request.isRMI()) { org_omg_CORBA_Request.write_value(inputClass, ((corbacimClassClass == null)?(corbacimClassClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMClass")):corbacimClassClass)); } else { CORBACIMClassHelper.write(org_omg_CORBA_Request_output, inputClass); }
// fetchNonLocalProperties is written last, after inputClass.
org_omg_CORBA_Request_output.write_boolean(fetchNonLocalProperties);
/*  execute the request */
org_omg_CORBA_Request.invoke();

/*  read the returned value from the stream */
org_omg_CORBA_Request_input = org_omg_CORBA_Request.getInputStream();
        Object _objResult;
        // Reads an array of instances, cached in RMI mode in corbacimInstanceArrayClass, which
        // associatorInstances and referenceInstances also use.
        if (org_omg_CORBA_Request.isRMI()) { _objResult = org_omg_CORBA_Request.read_value(((corbacimInstanceArrayClass == null)?(corbacimInstanceArrayClass=loadClass("[Lcom.sybase.management.CORBAWBEM.CORBACIMInstance;")):corbacimInstanceArrayClass)); } else { _objResult = CORBACIMInstanceSeqHelper.read(org_omg_CORBA_Request_input); }

        // Example: a reply holding three instances yields a three-element array, returned once
        // finally has closed the request.
        return (CORBACIMInstance[])_objResult;
      } catch (TRANSIENT _tex) {
        if (curRetry == MAX_RETRIES) {
          exception = new java.rmi.RemoteException(_tex.toString());
          break;
        }
        continue;
      } catch (UserException _ue) {
/*  read the exception from the stream */
        if (_ue.type.startsWith("RMI:")) {
          // RMI/IDL exception
          exception = org_omg_CORBA_Request.read_exception(_ue.type);
        if (exception instanceof CORBACIMException) {
          throw (CORBACIMException)exception;
        } else {
          throw new javax.ejb.EJBException(exception.toString());
        }
      }
      if (_ue.type.equals("IDL:com/sybase/management/CORBAWBEM/CORBACIMException:1.0")) {
        // IDL exception
        if (org_omg_CORBA_Request.isRMI()) { throw (CORBACIMException)org_omg_CORBA_Request.read_value(((corbacimExceptionClass == null)?(corbacimExceptionClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMException")):corbacimExceptionClass));
 } else { throw CORBACIMExceptionHelper.read(_ue.input);
 }
      } else {
        throw new java.rmi.RemoteException(_ue.type);
      }
      } catch (SystemException _sex) {
        // Not retried, whatever the attempt number.
        exception = com.sybase.ejb.RemoteException._throw(_sex);
        break;
      } catch (Throwable tt) {
        exception = tt;
        break;
      } finally {
        if (org_omg_CORBA_Request != null) {
            org_omg_CORBA_Request.close();
        }
      }
    }
    if (exception instanceof java.lang.RuntimeException) {
      throw (java.lang.RuntimeException)exception;
    }
    if (exception instanceof java.rmi.RemoteException) {
      throw (java.rmi.RemoteException)exception;
    }
    throw rethrow(exception);
  }

  // enumQualifierTypes class/method
  public CORBACIMQualifierType[] enumQualifierTypes(final CORBACIMObjectPath objPath)
    throws java.rmi.RemoteException, CORBACIMException
  {
    // Lists the qualifier types at objPath. The path is the only argument, and an array is
    // returned.
    Throwable exception = null;
    final int MAX_RETRIES = 10;
    for(int curRetry = 1; true; curRetry++) {

 // declare variables
       com.sybase.CORBA._Request org_omg_CORBA_Request = null;
       org.omg.CORBA.portable.OutputStream org_omg_CORBA_Request_output;
       org.omg.CORBA.portable.InputStream org_omg_CORBA_Request_input;
      try {

/*  build CORBA Request object */
org_omg_CORBA_Request = __request("enumQualifierTypes");
 // The stream is needed only if the path goes through the IDL helper.
 org_omg_CORBA_Request_output = org_omg_CORBA_Request.getOutputStream();
/*  marshall parameters */
if (org_omg_CORBA_Request.isRMI()) { org_omg_CORBA_Request.write_value(objPath, ((corbacimObjectPathClass == null)?(corbacimObjectPathClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMObjectPath")):corbacimObjectPathClass)); } else { CORBACIMObjectPathHelper.write(org_omg_CORBA_Request_output, objPath); }
/*  execute the request */
org_omg_CORBA_Request.invoke();

/*  read the returned value from the stream */
org_omg_CORBA_Request_input = org_omg_CORBA_Request.getInputStream();
        Object _objResult;
        // Reads an array of qualifier types. In RMI mode the class comes from
        // corbacimQualifierTypeArrayClass, which no other method uses.
        if (org_omg_CORBA_Request.isRMI()) { _objResult = org_omg_CORBA_Request.read_value(((corbacimQualifierTypeArrayClass == null)?(corbacimQualifierTypeArrayClass=loadClass("[Lcom.sybase.management.CORBAWBEM.CORBACIMQualifierType;")):corbacimQualifierTypeArrayClass)); } else { _objResult = CORBACIMQualifierTypeSeqHelper.read(org_omg_CORBA_Request_input); }

        // A mismatched reply type ends the call through the Throwable catch, without retry.
        return (CORBACIMQualifierType[])_objResult;
      } catch (TRANSIENT _tex) {
        if (curRetry == MAX_RETRIES) {
          exception = new java.rmi.RemoteException(_tex.toString());
          break;
        }
        continue;
      } catch (UserException _ue) {
/*  read the exception from the stream */
        if (_ue.type.startsWith("RMI:")) {
          // RMI/IDL exception
          exception = org_omg_CORBA_Request.read_exception(_ue.type);
        if (exception instanceof CORBACIMException) {
          throw (CORBACIMException)exception;
        } else {
          throw new javax.ejb.EJBException(exception.toString());
        }
      }
      if (_ue.type.equals("IDL:com/sybase/management/CORBAWBEM/CORBACIMException:1.0")) {
        // IDL exception
        if (org_omg_CORBA_Request.isRMI()) { throw (CORBACIMException)org_omg_CORBA_Request.read_value(((corbacimExceptionClass == null)?(corbacimExceptionClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMException")):corbacimExceptionClass));
 } else { throw CORBACIMExceptionHelper.read(_ue.input);
 }
      } else {
        throw new java.rmi.RemoteException(_ue.type);
      }
      } catch (SystemException _sex) {
        // Converted and handed to the post-loop checks.
        exception = com.sybase.ejb.RemoteException._throw(_sex);
        break;
      } catch (Throwable tt) {
        exception = tt;
        break;
      } finally {
        if (org_omg_CORBA_Request != null) {
            org_omg_CORBA_Request.close();
        }
      }
    }
    if (exception instanceof java.lang.RuntimeException) {
      throw (java.lang.RuntimeException)exception;
    }
    if (exception instanceof java.rmi.RemoteException) {
      throw (java.rmi.RemoteException)exception;
    }
    throw rethrow(exception);
  }

  // getQualifierType class/method
  public CORBACIMQualifierType getQualifierType(final CORBACIMObjectPath objPath)
    throws java.rmi.RemoteException, CORBACIMException
  {
    // Fetches a single qualifier type at objPath.
    Throwable exception = null;
    final int MAX_RETRIES = 10;
    for(int curRetry = 1; true; curRetry++) {

 // declare variables
       com.sybase.CORBA._Request org_omg_CORBA_Request = null;
       org.omg.CORBA.portable.OutputStream org_omg_CORBA_Request_output;
       org.omg.CORBA.portable.InputStream org_omg_CORBA_Request_input;
      try {

/*  build CORBA Request object */
org_omg_CORBA_Request = __request("getQualifierType");
 // Single path argument, encoded by the usual RMI/IDL split.
 org_omg_CORBA_Request_output = org_omg_CORBA_Request.getOutputStream();
/*  marshall parameters */
if (org_omg_CORBA_Request.isRMI()) { org_omg_CORBA_Request.write_value(objPath, ((corbacimObjectPathClass == null)?(corbacimObjectPathClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMObjectPath")):corbacimObjectPathClass)); } else { CORBACIMObjectPathHelper.write(org_omg_CORBA_Request_output, objPath); }
/*  execute the request */
org_omg_CORBA_Request.invoke();

/*  read the returned value from the stream */
org_omg_CORBA_Request_input = org_omg_CORBA_Request.getInputStream();
        Object _objResult;
        // Reads one CORBACIMQualifierType. The cached class is shared with createQualifierType and
        // setQualifierType, which write values of the same class.
        if (org_omg_CORBA_Request.isRMI()) { _objResult = org_omg_CORBA_Request.read_value(((corbacimQualifierTypeClass == null)?(corbacimQualifierTypeClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMQualifierType")):corbacimQualifierTypeClass)); } else { _objResult = CORBACIMQualifierTypeHelper.read(org_omg_CORBA_Request_input); }

        // Returned after the reply is fully read; finally then closes the request.
        return (CORBACIMQualifierType)_objResult;
      } catch (TRANSIENT _tex) {
        if (curRetry == MAX_RETRIES) {
          exception = new java.rmi.RemoteException(_tex.toString());
          break;
        }
        continue;
      } catch (UserException _ue) {
/*  read the exception from the stream */
        if (_ue.type.startsWith("RMI:")) {
          // RMI/IDL exception
          exception = org_omg_CORBA_Request.read_exception(_ue.type);
        if (exception instanceof CORBACIMException) {
          throw (CORBACIMException)exception;
        } else {
          throw new javax.ejb.EJBException(exception.toString());
        }
      }
      if (_ue.type.equals("IDL:com/sybase/management/CORBAWBEM/CORBACIMException:1.0")) {
        // IDL exception
        if (org_omg_CORBA_Request.isRMI()) { throw (CORBACIMException)org_omg_CORBA_Request.read_value(((corbacimExceptionClass == null)?(corbacimExceptionClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMException")):corbacimExceptionClass));
 } else { throw CORBACIMExceptionHelper.read(_ue.input);
 }
      } else {
        throw new java.rmi.RemoteException(_ue.type);
      }
      } catch (SystemException _sex) {
        // No retry for system exceptions other than TRANSIENT.
        exception = com.sybase.ejb.RemoteException._throw(_sex);
        break;
      } catch (Throwable tt) {
        exception = tt;
        break;
      } finally {
        if (org_omg_CORBA_Request != null) {
            org_omg_CORBA_Request.close();
        }
      }
    }
    if (exception instanceof java.lang.RuntimeException) {
      throw (java.lang.RuntimeException)exception;
    }
    if (exception instanceof java.rmi.RemoteException) {
      throw (java.rmi.RemoteException)exception;
    }
    throw rethrow(exception);
  }

  // createQualifierType class/method
  public void createQualifierType(final CORBACIMObjectPath objPath, final CORBACIMQualifierType inputQualifier)
    throws java.rmi.RemoteException, CORBACIMException
  {
    // Creates a qualifier type at objPath. The call is void, so success means invoke returned.
    Throwable exception = null;
    final int MAX_RETRIES = 10;
    for(int curRetry = 1; true; curRetry++) {

 // declare variables
       com.sybase.CORBA._Request org_omg_CORBA_Request = null;
       org.omg.CORBA.portable.OutputStream org_omg_CORBA_Request_output;
      try {

/*  build CORBA Request object */
org_omg_CORBA_Request = __request("createQualifierType");
 // The stream is needed by both helper branches below when not in RMI mode.
 org_omg_CORBA_Request_output = org_omg_CORBA_Request.getOutputStream();
/*  marshall parameters */
if (org_omg_CORBA_Request.isRMI()) { org_omg_CORBA_Request.write_value(objPath, ((corbacimObjectPathClass == null)?(corbacimObjectPathClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMObjectPath")):corbacimObjectPathClass)); } else { CORBACIMObjectPathHelper.write(org_omg_CORBA_Request_output, objPath); }
// The qualifier is the second argument. RMI mode tags it with corbacimQualifierTypeClass, the same
// class getQualifierType reads with.
if (org_omg_CORBA_Request.isRMI()) { org_omg_CORBA_Request.write_value(inputQualifier, ((corbacimQualifierTypeClass == null)?(corbacimQualifierTypeClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMQualifierType")):corbacimQualifierTypeClass)); } else { CORBACIMQualifierTypeHelper.write(org_omg_CORBA_Request_output, inputQualifier); }
/*  execute the request */
org_omg_CORBA_Request.invoke();

        // Nothing to read back; the request is closed by finally.
        return;
      } catch (TRANSIENT _tex) {
        if (curRetry == MAX_RETRIES) {
          // After the tenth TRANSIENT attempt the creation is reported as a RemoteException.
          // Earlier attempts each resent it in full.
          exception = new java.rmi.RemoteException(_tex.toString());
          break;
        }
        continue;
      } catch (UserException _ue) {
/*  read the exception from the stream */
        if (_ue.type.startsWith("RMI:")) {
          // RMI/IDL exception
          exception = org_omg_CORBA_Request.read_exception(_ue.type);
        if (exception instanceof CORBACIMException) {
          throw (CORBACIMException)exception;
        } else {
          throw new javax.ejb.EJBException(exception.toString());
        }
      }
      if (_ue.type.equals("IDL:com/sybase/management/CORBAWBEM/CORBACIMException:1.0")) {
        // IDL exception
        if (org_omg_CORBA_Request.isRMI()) { throw (CORBACIMException)org_omg_CORBA_Request.read_value(((corbacimExceptionClass == null)?(corbacimExceptionClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMException")):corbacimExceptionClass));
 } else { throw CORBACIMExceptionHelper.read(_ue.input);
 }
      } else {
        throw new java.rmi.RemoteException(_ue.type);
      }
      } catch (SystemException _sex) {
        exception = com.sybase.ejb.RemoteException._throw(_sex);
        break;
      } catch (Throwable tt) {
        exception = tt;
        break;
      } finally {
        if (org_omg_CORBA_Request != null) {
            org_omg_CORBA_Request.close();
        }
      }
    }
    if (exception instanceof java.lang.RuntimeException) {
      throw (java.lang.RuntimeException)exception;
    }
    if (exception instanceof java.rmi.RemoteException) {
      throw (java.rmi.RemoteException)exception;
    }
    throw rethrow(exception);
  }

  // setQualifierType class/method
  public void setQualifierType(final CORBACIMObjectPath objPath, final CORBACIMQualifierType inputQualifier)
    throws java.rmi.RemoteException, CORBACIMException
  {
    // Same arguments and encoding as createQualifierType; only the operation name passed to
    // __request differs.
    Throwable exception = null;
    final int MAX_RETRIES = 10;
    for(int curRetry = 1; true; curRetry++) {

 // declare variables
       com.sybase.CORBA._Request org_omg_CORBA_Request = null;
       org.omg.CORBA.portable.OutputStream org_omg_CORBA_Request_output;
      try {

/*  build CORBA Request object */
org_omg_CORBA_Request = __request("setQualifierType");
 // Used only when the helpers write the two arguments.
 org_omg_CORBA_Request_output = org_omg_CORBA_Request.getOutputStream();
/*  marshall parameters */
if (org_omg_CORBA_Request.isRMI()) { org_omg_CORBA_Request.write_value(objPath, ((corbacimObjectPathClass == null)?(corbacimObjectPathClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMObjectPath")):corbacimObjectPathClass)); } else { CORBACIMObjectPathHelper.write(org_omg_CORBA_Request_output, objPath); }
// Written second, after the path, exactly as in createQualifierType.
if (org_omg_CORBA_Request.isRMI()) { org_omg_CORBA_Request.write_value(inputQualifier, ((corbacimQualifierTypeClass == null)?(corbacimQualifierTypeClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMQualifierType")):corbacimQualifierTypeClass)); } else { CORBACIMQualifierTypeHelper.write(org_omg_CORBA_Request_output, inputQualifier); }
/*  execute the request */
org_omg_CORBA_Request.invoke();

        // A void operation: returns as soon as invoke succeeds.
        return;
      } catch (TRANSIENT _tex) {
        if (curRetry == MAX_RETRIES) {
          // Ten attempts at most before this RemoteException.
          exception = new java.rmi.RemoteException(_tex.toString());
          break;
        }
        continue;
      } catch (UserException _ue) {
/*  read the exception from the stream */
        if (_ue.type.startsWith("RMI:")) {
          // RMI/IDL exception
          exception = org_omg_CORBA_Request.read_exception(_ue.type);
        if (exception instanceof CORBACIMException) {
          throw (CORBACIMException)exception;
        } else {
          throw new javax.ejb.EJBException(exception.toString());
        }
      }
      if (_ue.type.equals("IDL:com/sybase/management/CORBAWBEM/CORBACIMException:1.0")) {
        // IDL exception
        if (org_omg_CORBA_Request.isRMI()) { throw (CORBACIMException)org_omg_CORBA_Request.read_value(((corbacimExceptionClass == null)?(corbacimExceptionClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMException")):corbacimExceptionClass));
 } else { throw CORBACIMExceptionHelper.read(_ue.input);
 }
      } else {
        throw new java.rmi.RemoteException(_ue.type);
      }
      } catch (SystemException _sex) {
        exception = com.sybase.ejb.RemoteException._throw(_sex);
        break;
      } catch (Throwable tt) {
        exception = tt;
        break;
      } finally {
        if (org_omg_CORBA_Request != null) {
            org_omg_CORBA_Request.close();
        }
      }
    }
    if (exception instanceof java.lang.RuntimeException) {
      throw (java.lang.RuntimeException)exception;
    }
    if (exception instanceof java.rmi.RemoteException) {
      throw (java.rmi.RemoteException)exception;
    }
    throw rethrow(exception);
  }

  // createClass class/method
  public void createClass(final CORBACIMObjectPath objPath, final CORBACIMClass newClass)
    throws java.rmi.RemoteException, CORBACIMException
  {
    // Creates a class at objPath from newClass. It has the same argument shape as setClass, but a
    // different operation name.
    Throwable exception = null;
    final int MAX_RETRIES = 10;
    for(int curRetry = 1; true; curRetry++) {

 // declare variables
       com.sybase.CORBA._Request org_omg_CORBA_Request = null;
       org.omg.CORBA.portable.OutputStream org_omg_CORBA_Request_output;
      try {

/*  build CORBA Request object */
org_omg_CORBA_Request = __request("createClass");
 // Needed only for the IDL helper branches.
 org_omg_CORBA_Request_output = org_omg_CORBA_Request.getOutputStream();
/*  marshall parameters */
if (org_omg_CORBA_Request.isRMI()) { org_omg_CORBA_Request.write_value(objPath, ((corbacimObjectPathClass == null)?(corbacimObjectPathClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMObjectPath")):corbacimObjectPathClass)); } else { CORBACIMObjectPathHelper.write(org_omg_CORBA_Request_output, objPath); }
// newClass goes second and shares corbacimClassClass with every other method that moves a
// CORBACIMClass.
if (org_omg_CORBA_Request.isRMI()) { org_omg_CORBA_Request.write_value(newClass, ((corbacimClassClass == null)?(corbacimClassClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMClass")):corbacimClassClass)); } else { CORBACIMClassHelper.write(org_omg_CORBA_Request_output, newClass); }
/*  execute the request */
org_omg_CORBA_Request.invoke();

        // Returns with no reply body read.
        return;
      } catch (TRANSIENT _tex) {
        if (curRetry == MAX_RETRIES) {
          // The creation is resent on each earlier TRANSIENT attempt, then reported here after the
          // tenth.
          exception = new java.rmi.RemoteException(_tex.toString());
          break;
        }
        continue;
      } catch (UserException _ue) {
/*  read the exception from the stream */
        if (_ue.type.startsWith("RMI:")) {
          // RMI/IDL exception
          exception = org_omg_CORBA_Request.read_exception(_ue.type);
        if (exception instanceof CORBACIMException) {
          throw (CORBACIMException)exception;
        } else {
          throw new javax.ejb.EJBException(exception.toString());
        }
      }
      if (_ue.type.equals("IDL:com/sybase/management/CORBAWBEM/CORBACIMException:1.0")) {
        // IDL exception
        if (org_omg_CORBA_Request.isRMI()) { throw (CORBACIMException)org_omg_CORBA_Request.read_value(((corbacimExceptionClass == null)?(corbacimExceptionClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMException")):corbacimExceptionClass));
 } else { throw CORBACIMExceptionHelper.read(_ue.input);
 }
      } else {
        throw new java.rmi.RemoteException(_ue.type);
      }
      } catch (SystemException _sex) {
        exception = com.sybase.ejb.RemoteException._throw(_sex);
        break;
      } catch (Throwable tt) {
        exception = tt;
        break;
      } finally {
        if (org_omg_CORBA_Request != null) {
            org_omg_CORBA_Request.close();
        }
      }
    }
    if (exception instanceof java.lang.RuntimeException) {
      throw (java.lang.RuntimeException)exception;
    }
    if (exception instanceof java.rmi.RemoteException) {
      throw (java.rmi.RemoteException)exception;
    }
    throw rethrow(exception);
  }

  // setInstance class/method
  public void setInstance(final CORBACIMObjectPath objPath, final CORBACIMInstance modifiedInstance)
    throws java.rmi.RemoteException, CORBACIMException
  {
    // Writes modifiedInstance to objPath and is void. The argument shape matches createInstance,
    // but this method returns nothing.
    Throwable exception = null;
    final int MAX_RETRIES = 10;
    for(int curRetry = 1; true; curRetry++) {

 // declare variables
       com.sybase.CORBA._Request org_omg_CORBA_Request = null;
       org.omg.CORBA.portable.OutputStream org_omg_CORBA_Request_output;
      try {

/*  build CORBA Request object */
org_omg_CORBA_Request = __request("setInstance");
 // Used only when the arguments go through the IDL helpers.
 org_omg_CORBA_Request_output = org_omg_CORBA_Request.getOutputStream();
/*  marshall parameters */
if (org_omg_CORBA_Request.isRMI()) { org_omg_CORBA_Request.write_value(objPath, ((corbacimObjectPathClass == null)?(corbacimObjectPathClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMObjectPath")):corbacimObjectPathClass)); } else { CORBACIMObjectPathHelper.write(org_omg_CORBA_Request_output, objPath); }
// The instance is written second, with the shared corbacimInstanceClass in RMI mode.
if (org_omg_CORBA_Request.isRMI()) { org_omg_CORBA_Request.write_value(modifiedInstance, ((corbacimInstanceClass == null)?(corbacimInstanceClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMInstance")):corbacimInstanceClass)); } else { CORBACIMInstanceHelper.write(org_omg_CORBA_Request_output, modifiedInstance); }
/*  execute the request */
org_omg_CORBA_Request.invoke();

        // Success means invoke returned; finally then closes the request.
        return;
      } catch (TRANSIENT _tex) {
        if (curRetry == MAX_RETRIES) {
          // The message carries only the tenth TRANSIENT's text.
          exception = new java.rmi.RemoteException(_tex.toString());
          break;
        }
        continue;
      } catch (UserException _ue) {
/*  read the exception from the stream */
        if (_ue.type.startsWith("RMI:")) {
          // RMI/IDL exception
          exception = org_omg_CORBA_Request.read_exception(_ue.type);
        if (exception instanceof CORBACIMException) {
          throw (CORBACIMException)exception;
        } else {
          throw new javax.ejb.EJBException(exception.toString());
        }
      }
      if (_ue.type.equals("IDL:com/sybase/management/CORBAWBEM/CORBACIMException:1.0")) {
        // IDL exception
        if (org_omg_CORBA_Request.isRMI()) { throw (CORBACIMException)org_omg_CORBA_Request.read_value(((corbacimExceptionClass == null)?(corbacimExceptionClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMException")):corbacimExceptionClass));
 } else { throw CORBACIMExceptionHelper.read(_ue.input);
 }
      } else {
        throw new java.rmi.RemoteException(_ue.type);
      }
      } catch (SystemException _sex) {
        exception = com.sybase.ejb.RemoteException._throw(_sex);
        break;
      } catch (Throwable tt) {
        exception = tt;
        break;
      } finally {
        if (org_omg_CORBA_Request != null) {
            org_omg_CORBA_Request.close();
        }
      }
    }
    if (exception instanceof java.lang.RuntimeException) {
      throw (java.lang.RuntimeException)exception;
    }
    if (exception instanceof java.rmi.RemoteException) {
      throw (java.rmi.RemoteException)exception;
    }
    throw rethrow(exception);
  }

  // associatorInstanceNames class/method
  public CORBACIMObjectPath[] associatorInstanceNames(final CORBACIMObjectPath objPath, final String assocClass, final String resultClass, final String role, final String resultRole)
    throws java.rmi.RemoteException, CORBACIMException
  {
    // Returns paths of objects associated with objPath, filtered by four string arguments. The
    // call sends a path and four strings and reads back an array of paths.
    Throwable exception = null;
    final int MAX_RETRIES = 10;
    for(int curRetry = 1; true; curRetry++) {

 // declare variables
       com.sybase.CORBA._Request org_omg_CORBA_Request = null;
       org.omg.CORBA.portable.OutputStream org_omg_CORBA_Request_output;
       org.omg.CORBA.portable.InputStream org_omg_CORBA_Request_input;
      try {

/*  build CORBA Request object */
org_omg_CORBA_Request = __request("associatorInstanceNames");
 org_omg_CORBA_Request_output = org_omg_CORBA_Request.getOutputStream();
/*  marshall parameters */
if (org_omg_CORBA_Request.isRMI()) { org_omg_CORBA_Request.write_value(objPath, ((corbacimObjectPathClass == null)?(corbacimObjectPathClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMObjectPath")):corbacimObjectPathClass)); } else { CORBACIMObjectPathHelper.write(org_omg_CORBA_Request_output, objPath); }
// The four strings are written back to back in parameter order: assocClass, resultClass, role,
// resultRole. Because they share one type, a swap here would compile and silently change the
// query.
org_omg_CORBA_Request.write_string(assocClass);
org_omg_CORBA_Request.write_string(resultClass);
org_omg_CORBA_Request.write_string(role);
// resultRole is the last argument on the wire.
org_omg_CORBA_Request.write_string(resultRole);
/*  execute the request */
org_omg_CORBA_Request.invoke();

/*  read the returned value from the stream */
org_omg_CORBA_Request_input = org_omg_CORBA_Request.getInputStream();
        Object _objResult;
        // Decodes an array of paths using the shared corbacimObjectPathArrayClass in RMI mode.
        if (org_omg_CORBA_Request.isRMI()) { _objResult = org_omg_CORBA_Request.read_value(((corbacimObjectPathArrayClass == null)?(corbacimObjectPathArrayClass=loadClass("[Lcom.sybase.management.CORBAWBEM.CORBACIMObjectPath;")):corbacimObjectPathArrayClass)); } else { _objResult = CORBACIMObjectPathSeqHelper.read(org_omg_CORBA_Request_input); }

        // The array's runtime type is checked by this cast.
        return (CORBACIMObjectPath[])_objResult;
      } catch (TRANSIENT _tex) {
        if (curRetry == MAX_RETRIES) {
          exception = new java.rmi.RemoteException(_tex.toString());
          break;
        }
        continue;
      } catch (UserException _ue) {
/*  read the exception from the stream */
        if (_ue.type.startsWith("RMI:")) {
          // RMI/IDL exception
          exception = org_omg_CORBA_Request.read_exception(_ue.type);
        if (exception instanceof CORBACIMException) {
          throw (CORBACIMException)exception;
        } else {
          throw new javax.ejb.EJBException(exception.toString());
        }
      }
      if (_ue.type.equals("IDL:com/sybase/management/CORBAWBEM/CORBACIMException:1.0")) {
        // IDL exception
        if (org_omg_CORBA_Request.isRMI()) { throw (CORBACIMException)org_omg_CORBA_Request.read_value(((corbacimExceptionClass == null)?(corbacimExceptionClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMException")):corbacimExceptionClass));
 } else { throw CORBACIMExceptionHelper.read(_ue.input);
 }
      } else {
        throw new java.rmi.RemoteException(_ue.type);
      }
      } catch (SystemException _sex) {
        // Not retried; converted and stored for the post-loop checks.
        exception = com.sybase.ejb.RemoteException._throw(_sex);
        break;
      } catch (Throwable tt) {
        exception = tt;
        break;
      } finally {
        if (org_omg_CORBA_Request != null) {
            org_omg_CORBA_Request.close();
        }
      }
    }
    if (exception instanceof java.lang.RuntimeException) {
      throw (java.lang.RuntimeException)exception;
    }
    if (exception instanceof java.rmi.RemoteException) {
      throw (java.rmi.RemoteException)exception;
    }
    throw rethrow(exception);
  }

  // associatorInstances class/method
  public CORBACIMInstance[] associatorInstances(final CORBACIMObjectPath objPath, final String assocClass, final String resultClass, final String role, final String resultRole, final boolean includeQualifiers, final boolean includeClassOrigin, final String[] propertyList)
    throws java.rmi.RemoteException, CORBACIMException
  {
    // The instance form of associatorInstanceNames. The same four filter strings are followed by
    // two flags and a property list, and full instances come back.
    Throwable exception = null;
    final int MAX_RETRIES = 10;
    for(int curRetry = 1; true; curRetry++) {

 // declare variables
       com.sybase.CORBA._Request org_omg_CORBA_Request = null;
       org.omg.CORBA.portable.OutputStream org_omg_CORBA_Request_output;
       org.omg.CORBA.portable.InputStream org_omg_CORBA_Request_input;
      try {

/*  build CORBA Request object */
org_omg_CORBA_Request = __request("associatorInstances");
 org_omg_CORBA_Request_output = org_omg_CORBA_Request.getOutputStream();
/*  marshall parameters */
if (org_omg_CORBA_Request.isRMI()) { org_omg_CORBA_Request.write_value(objPath, ((corbacimObjectPathClass == null)?(corbacimObjectPathClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMObjectPath")):corbacimObjectPathClass)); } else { CORBACIMObjectPathHelper.write(org_omg_CORBA_Request_output, objPath); }
// The filter strings go in the same order as in associatorInstanceNames.
org_omg_CORBA_Request.write_string(assocClass);
org_omg_CORBA_Request.write_string(resultClass);
org_omg_CORBA_Request.write_string(role);
org_omg_CORBA_Request.write_string(resultRole);
// The two flags follow the strings on the output stream, includeQualifiers first.
org_omg_CORBA_Request_output.write_boolean(includeQualifiers);
org_omg_CORBA_Request_output.write_boolean(includeClassOrigin);
// The property list is a String array. RMI mode sends it as a value of the String[] class, cached
// in stringArrayClass; otherwise the imported StringSeqHelper writes it as an IDL sequence.
if (org_omg_CORBA_Request.isRMI()) { org_omg_CORBA_Request.write_value(propertyList, ((stringArrayClass == null)?(stringArrayClass=loadClass("[Ljava.lang.String;")):stringArrayClass)); } else { StringSeqHelper.write(org_omg_CORBA_Request_output, propertyList); }
/*  execute the request */
org_omg_CORBA_Request.invoke();

/*  read the returned value from the stream */
org_omg_CORBA_Request_input = org_omg_CORBA_Request.getInputStream();
        Object _objResult;
        // Reads an array of instances with the shared corbacimInstanceArrayClass.
        if (org_omg_CORBA_Request.isRMI()) { _objResult = org_omg_CORBA_Request.read_value(((corbacimInstanceArrayClass == null)?(corbacimInstanceArrayClass=loadClass("[Lcom.sybase.management.CORBAWBEM.CORBACIMInstance;")):corbacimInstanceArrayClass)); } else { _objResult = CORBACIMInstanceSeqHelper.read(org_omg_CORBA_Request_input); }

        // Example: if the reply holds two instances, the caller gets a two-element array once
        // finally has closed the request.
        return (CORBACIMInstance[])_objResult;
      } catch (TRANSIENT _tex) {
        if (curRetry == MAX_RETRIES) {
          exception = new java.rmi.RemoteException(_tex.toString());
          break;
        }
        continue;
      } catch (UserException _ue) {
/*  read the exception from the stream */
        if (_ue.type.startsWith("RMI:")) {
          // RMI/IDL exception
          exception = org_omg_CORBA_Request.read_exception(_ue.type);
        if (exception instanceof CORBACIMException) {
          throw (CORBACIMException)exception;
        } else {
          throw new javax.ejb.EJBException(exception.toString());
        }
      }
      if (_ue.type.equals("IDL:com/sybase/management/CORBAWBEM/CORBACIMException:1.0")) {
        // IDL exception
        if (org_omg_CORBA_Request.isRMI()) { throw (CORBACIMException)org_omg_CORBA_Request.read_value(((corbacimExceptionClass == null)?(corbacimExceptionClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMException")):corbacimExceptionClass));
 } else { throw CORBACIMExceptionHelper.read(_ue.input);
 }
      } else {
        throw new java.rmi.RemoteException(_ue.type);
      }
      } catch (SystemException _sex) {
        // No retry for non-TRANSIENT system exceptions.
        exception = com.sybase.ejb.RemoteException._throw(_sex);
        break;
      } catch (Throwable tt) {
        exception = tt;
        break;
      } finally {
        if (org_omg_CORBA_Request != null) {
            org_omg_CORBA_Request.close();
        }
      }
    }
    if (exception instanceof java.lang.RuntimeException) {
      throw (java.lang.RuntimeException)exception;
    }
    if (exception instanceof java.rmi.RemoteException) {
      throw (java.rmi.RemoteException)exception;
    }
    throw rethrow(exception);
  }

  // associatorClassNames class/method
  public CORBACIMObjectPath[] associatorClassNames(final CORBACIMObjectPath objPath, final String assocClass, final String resultClass, final String role, final String resultRole)
    throws java.rmi.RemoteException, CORBACIMException
  {
    // Same arguments as associatorInstanceNames, and also returns paths; only the operation name
    // given to __request differs.
    Throwable exception = null;
    final int MAX_RETRIES = 10;
    for(int curRetry = 1; true; curRetry++) {

 // declare variables
       com.sybase.CORBA._Request org_omg_CORBA_Request = null;
       org.omg.CORBA.portable.OutputStream org_omg_CORBA_Request_output;
       org.omg.CORBA.portable.InputStream org_omg_CORBA_Request_input;
      try {

/*  build CORBA Request object */
org_omg_CORBA_Request = __request("associatorClassNames");
 // Fetched before the mode test on the first argument.
 org_omg_CORBA_Request_output = org_omg_CORBA_Request.getOutputStream();
/*  marshall parameters */
if (org_omg_CORBA_Request.isRMI()) { org_omg_CORBA_Request.write_value(objPath, ((corbacimObjectPathClass == null)?(corbacimObjectPathClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMObjectPath")):corbacimObjectPathClass)); } else { CORBACIMObjectPathHelper.write(org_omg_CORBA_Request_output, objPath); }
// The same four-string order as the other associator methods.
org_omg_CORBA_Request.write_string(assocClass);
org_omg_CORBA_Request.write_string(resultClass);
org_omg_CORBA_Request.write_string(role);
org_omg_CORBA_Request.write_string(resultRole);
/*  execute the request */
org_omg_CORBA_Request.invoke();

/*  read the returned value from the stream */
org_omg_CORBA_Request_input = org_omg_CORBA_Request.getInputStream();
        Object _objResult;
        // An array of paths, read with the cached array class or CORBACIMObjectPathSeqHelper.
        if (org_omg_CORBA_Request.isRMI()) { _objResult = org_omg_CORBA_Request.read_value(((corbacimObjectPathArrayClass == null)?(corbacimObjectPathArrayClass=loadClass("[Lcom.sybase.management.CORBAWBEM.CORBACIMObjectPath;")):corbacimObjectPathArrayClass)); } else { _objResult = CORBACIMObjectPathSeqHelper.read(org_omg_CORBA_Request_input); }

        // A reply of another array type fails this cast and ends the call.
        return (CORBACIMObjectPath[])_objResult;
      } catch (TRANSIENT _tex) {
        if (curRetry == MAX_RETRIES) {
          exception = new java.rmi.RemoteException(_tex.toString());
          break;
        }
        continue;
      } catch (UserException _ue) {
/*  read the exception from the stream */
        if (_ue.type.startsWith("RMI:")) {
          // RMI/IDL exception
          exception = org_omg_CORBA_Request.read_exception(_ue.type);
        if (exception instanceof CORBACIMException) {
          throw (CORBACIMException)exception;
        } else {
          throw new javax.ejb.EJBException(exception.toString());
        }
      }
      if (_ue.type.equals("IDL:com/sybase/management/CORBAWBEM/CORBACIMException:1.0")) {
        // IDL exception
        if (org_omg_CORBA_Request.isRMI()) { throw (CORBACIMException)org_omg_CORBA_Request.read_value(((corbacimExceptionClass == null)?(corbacimExceptionClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMException")):corbacimExceptionClass));
 } else { throw CORBACIMExceptionHelper.read(_ue.input);
 }
      } else {
        throw new java.rmi.RemoteException(_ue.type);
      }
      } catch (SystemException _sex) {
        // Converted and stored; no retry.
        exception = com.sybase.ejb.RemoteException._throw(_sex);
        break;
      } catch (Throwable tt) {
        exception = tt;
        break;
      } finally {
        if (org_omg_CORBA_Request != null) {
            org_omg_CORBA_Request.close();
        }
      }
    }
    if (exception instanceof java.lang.RuntimeException) {
      throw (java.lang.RuntimeException)exception;
    }
    if (exception instanceof java.rmi.RemoteException) {
      throw (java.rmi.RemoteException)exception;
    }
    throw rethrow(exception);
  }

  // associatorClasses class/method
  public CORBACIMClass[] associatorClasses(final CORBACIMObjectPath objPath, final String assocClass, final String resultClass, final String role, final String resultRole, final boolean fetchNonLocalProperties, final boolean includeClassOrigin, final String[] propertyList)
    throws java.rmi.RemoteException, CORBACIMException
  {
    // Class-level counterpart of associatorInstances. Its first flag is fetchNonLocalProperties
    // where associatorInstances has includeQualifiers, and it returns class definitions.
    Throwable exception = null;
    final int MAX_RETRIES = 10;
    for(int curRetry = 1; true; curRetry++) {

 // declare variables
       com.sybase.CORBA._Request org_omg_CORBA_Request = null;
       org.omg.CORBA.portable.OutputStream org_omg_CORBA_Request_output;
       org.omg.CORBA.portable.InputStream org_omg_CORBA_Request_input;
      try {

/*  build CORBA Request object */
org_omg_CORBA_Request = __request("associatorClasses");
 // Needed for the helper branches and the two boolean writes.
 org_omg_CORBA_Request_output = org_omg_CORBA_Request.getOutputStream();
/*  marshall parameters */
if (org_omg_CORBA_Request.isRMI()) { org_omg_CORBA_Request.write_value(objPath, ((corbacimObjectPathClass == null)?(corbacimObjectPathClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMObjectPath")):corbacimObjectPathClass)); } else { CORBACIMObjectPathHelper.write(org_omg_CORBA_Request_output, objPath); }
// The four filter strings follow the path in the same order as the other associator methods.
org_omg_CORBA_Request.write_string(assocClass);
org_omg_CORBA_Request.write_string(resultClass);
org_omg_CORBA_Request.write_string(role);
org_omg_CORBA_Request.write_string(resultRole);
// The two flags come after the strings, fetchNonLocalProperties first.
org_omg_CORBA_Request_output.write_boolean(fetchNonLocalProperties);
org_omg_CORBA_Request_output.write_boolean(includeClassOrigin);
// propertyList uses the same String[] encoding as in associatorInstances.
if (org_omg_CORBA_Request.isRMI()) { org_omg_CORBA_Request.write_value(propertyList, ((stringArrayClass == null)?(stringArrayClass=loadClass("[Ljava.lang.String;")):stringArrayClass)); } else { StringSeqHelper.write(org_omg_CORBA_Request_output, propertyList); }
/*  execute the request */
org_omg_CORBA_Request.invoke();

/*  read the returned value from the stream */
org_omg_CORBA_Request_input = org_omg_CORBA_Request.getInputStream();
        Object _objResult;
        // Reads an array of class definitions using corbacimClassArrayClass.
        if (org_omg_CORBA_Request.isRMI()) { _objResult = org_omg_CORBA_Request.read_value(((corbacimClassArrayClass == null)?(corbacimClassArrayClass=loadClass("[Lcom.sybase.management.CORBAWBEM.CORBACIMClass;")):corbacimClassArrayClass)); } else { _objResult = CORBACIMClassSeqHelper.read(org_omg_CORBA_Request_input); }

        // The result is returned after the reply is fully decoded.
        return (CORBACIMClass[])_objResult;
      } catch (TRANSIENT _tex) {
        if (curRetry == MAX_RETRIES) {
          exception = new java.rmi.RemoteException(_tex.toString());
          break;
        }
        continue;
      } catch (UserException _ue) {
/*  read the exception from the stream */
        if (_ue.type.startsWith("RMI:")) {
          // RMI/IDL exception
          exception = org_omg_CORBA_Request.read_exception(_ue.type);
        if (exception instanceof CORBACIMException) {
          throw (CORBACIMException)exception;
        } else {
          throw new javax.ejb.EJBException(exception.toString());
        }
      }
      if (_ue.type.equals("IDL:com/sybase/management/CORBAWBEM/CORBACIMException:1.0")) {
        // IDL exception
        if (org_omg_CORBA_Request.isRMI()) { throw (CORBACIMException)org_omg_CORBA_Request.read_value(((corbacimExceptionClass == null)?(corbacimExceptionClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMException")):corbacimExceptionClass));
 } else { throw CORBACIMExceptionHelper.read(_ue.input);
 }
      } else {
        throw new java.rmi.RemoteException(_ue.type);
      }
      } catch (SystemException _sex) {
        // Not retried, whatever the attempt number.
        exception = com.sybase.ejb.RemoteException._throw(_sex);
        break;
      } catch (Throwable tt) {
        exception = tt;
        break;
      } finally {
        if (org_omg_CORBA_Request != null) {
            org_omg_CORBA_Request.close();
        }
      }
    }
    if (exception instanceof java.lang.RuntimeException) {
      throw (java.lang.RuntimeException)exception;
    }
    if (exception instanceof java.rmi.RemoteException) {
      throw (java.rmi.RemoteException)exception;
    }
    throw rethrow(exception);
  }

  // referenceInstanceNames class/method
  public CORBACIMObjectPath[] referenceInstanceNames(final CORBACIMObjectPath objPath, final String resultClass, final String role)
    throws java.rmi.RemoteException, CORBACIMException
  {
    // Returns paths of objects that refer to objPath. It is filtered by two strings only,
    // resultClass and role, unlike the four used by the associator methods.
    Throwable exception = null;
    final int MAX_RETRIES = 10;
    for(int curRetry = 1; true; curRetry++) {

 // declare variables
       com.sybase.CORBA._Request org_omg_CORBA_Request = null;
       org.omg.CORBA.portable.OutputStream org_omg_CORBA_Request_output;
       org.omg.CORBA.portable.InputStream org_omg_CORBA_Request_input;
      try {

/*  build CORBA Request object */
org_omg_CORBA_Request = __request("referenceInstanceNames");
 // Used by the IDL helper branch for the path.
 org_omg_CORBA_Request_output = org_omg_CORBA_Request.getOutputStream();
/*  marshall parameters */
if (org_omg_CORBA_Request.isRMI()) { org_omg_CORBA_Request.write_value(objPath, ((corbacimObjectPathClass == null)?(corbacimObjectPathClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMObjectPath")):corbacimObjectPathClass)); } else { CORBACIMObjectPathHelper.write(org_omg_CORBA_Request_output, objPath); }
// resultClass is written before role, and both go through the request's write_string.
org_omg_CORBA_Request.write_string(resultClass);
org_omg_CORBA_Request.write_string(role);
/*  execute the request */
org_omg_CORBA_Request.invoke();

/*  read the returned value from the stream */
org_omg_CORBA_Request_input = org_omg_CORBA_Request.getInputStream();
        Object _objResult;
        // An array of paths, decoded by the usual RMI/IDL split.
        if (org_omg_CORBA_Request.isRMI()) { _objResult = org_omg_CORBA_Request.read_value(((corbacimObjectPathArrayClass == null)?(corbacimObjectPathArrayClass=loadClass("[Lcom.sybase.management.CORBAWBEM.CORBACIMObjectPath;")):corbacimObjectPathArrayClass)); } else { _objResult = CORBACIMObjectPathSeqHelper.read(org_omg_CORBA_Request_input); }

        // The cast checks the decoded array's runtime type.
        return (CORBACIMObjectPath[])_objResult;
      } catch (TRANSIENT _tex) {
        if (curRetry == MAX_RETRIES) {
          exception = new java.rmi.RemoteException(_tex.toString());
          break;
        }
        continue;
      } catch (UserException _ue) {
/*  read the exception from the stream */
        if (_ue.type.startsWith("RMI:")) {
          // RMI/IDL exception
          exception = org_omg_CORBA_Request.read_exception(_ue.type);
        if (exception instanceof CORBACIMException) {
          throw (CORBACIMException)exception;
        } else {
          throw new javax.ejb.EJBException(exception.toString());
        }
      }
      if (_ue.type.equals("IDL:com/sybase/management/CORBAWBEM/CORBACIMException:1.0")) {
        // IDL exception
        if (org_omg_CORBA_Request.isRMI()) { throw (CORBACIMException)org_omg_CORBA_Request.read_value(((corbacimExceptionClass == null)?(corbacimExceptionClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMException")):corbacimExceptionClass));
 } else { throw CORBACIMExceptionHelper.read(_ue.input);
 }
      } else {
        throw new java.rmi.RemoteException(_ue.type);
      }
      } catch (SystemException _sex) {
        // Converted once, with no further attempts.
        exception = com.sybase.ejb.RemoteException._throw(_sex);
        break;
      } catch (Throwable tt) {
        exception = tt;
        break;
      } finally {
        if (org_omg_CORBA_Request != null) {
            org_omg_CORBA_Request.close();
        }
      }
    }
    if (exception instanceof java.lang.RuntimeException) {
      throw (java.lang.RuntimeException)exception;
    }
    if (exception instanceof java.rmi.RemoteException) {
      throw (java.rmi.RemoteException)exception;
    }
    throw rethrow(exception);
  }

  // referenceInstances class/method
  public CORBACIMInstance[] referenceInstances(final CORBACIMObjectPath objPath, final String resultClass, final String role, final boolean includeQualifiers, final boolean includeClassOrigin, final String[] propertyList)
    throws java.rmi.RemoteException, CORBACIMException
  {
    // The instance form of referenceInstanceNames. The two filter strings are followed by two
    // flags and a property list, and full instances come back.
    Throwable exception = null;
    final int MAX_RETRIES = 10;
    for(int curRetry = 1; true; curRetry++) {

 // declare variables
       com.sybase.CORBA._Request org_omg_CORBA_Request = null;
       org.omg.CORBA.portable.OutputStream org_omg_CORBA_Request_output;
       org.omg.CORBA.portable.InputStream org_omg_CORBA_Request_input;
      try {

/*  build CORBA Request object */
org_omg_CORBA_Request = __request("referenceInstances");
 // Needed for the helper branches and the flags.
 org_omg_CORBA_Request_output = org_omg_CORBA_Request.getOutputStream();
/*  marshall parameters */
if (org_omg_CORBA_Request.isRMI()) { org_omg_CORBA_Request.write_value(objPath, ((corbacimObjectPathClass == null)?(corbacimObjectPathClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMObjectPath")):corbacimObjectPathClass)); } else { CORBACIMObjectPathHelper.write(org_omg_CORBA_Request_output, objPath); }
// The two filter strings come first, in the same order as in referenceInstanceNames.
org_omg_CORBA_Request.write_string(resultClass);
org_omg_CORBA_Request.write_string(role);
// includeQualifiers, then includeClassOrigin, each written straight to the stream.
org_omg_CORBA_Request_output.write_boolean(includeQualifiers);
org_omg_CORBA_Request_output.write_boolean(includeClassOrigin);
// The property list uses the String[] encoding shared with the associator methods.
if (org_omg_CORBA_Request.isRMI()) { org_omg_CORBA_Request.write_value(propertyList, ((stringArrayClass == null)?(stringArrayClass=loadClass("[Ljava.lang.String;")):stringArrayClass)); } else { StringSeqHelper.write(org_omg_CORBA_Request_output, propertyList); }
/*  execute the request */
org_omg_CORBA_Request.invoke();

/*  read the returned value from the stream */
org_omg_CORBA_Request_input = org_omg_CORBA_Request.getInputStream();
        Object _objResult;
        // Reads an array of instances.
        if (org_omg_CORBA_Request.isRMI()) { _objResult = org_omg_CORBA_Request.read_value(((corbacimInstanceArrayClass == null)?(corbacimInstanceArrayClass=loadClass("[Lcom.sybase.management.CORBAWBEM.CORBACIMInstance;")):corbacimInstanceArrayClass)); } else { _objResult = CORBACIMInstanceSeqHelper.read(org_omg_CORBA_Request_input); }

        // The result is returned once fully decoded; finally then closes the request.
        return (CORBACIMInstance[])_objResult;
      } catch (TRANSIENT _tex) {
        if (curRetry == MAX_RETRIES) {
          exception = new java.rmi.RemoteException(_tex.toString());
          break;
        }
        continue;
      } catch (UserException _ue) {
/*  read the exception from the stream */
        if (_ue.type.startsWith("RMI:")) {
          // RMI/IDL exception
          exception = org_omg_CORBA_Request.read_exception(_ue.type);
        if (exception instanceof CORBACIMException) {
          throw (CORBACIMException)exception;
        } else {
          throw new javax.ejb.EJBException(exception.toString());
        }
      }
      if (_ue.type.equals("IDL:com/sybase/management/CORBAWBEM/CORBACIMException:1.0")) {
        // IDL exception
        if (org_omg_CORBA_Request.isRMI()) { throw (CORBACIMException)org_omg_CORBA_Request.read_value(((corbacimExceptionClass == null)?(corbacimExceptionClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMException")):corbacimExceptionClass));
 } else { throw CORBACIMExceptionHelper.read(_ue.input);
 }
      } else {
        throw new java.rmi.RemoteException(_ue.type);
      }
      } catch (SystemException _sex) {
        // Not retried.
        exception = com.sybase.ejb.RemoteException._throw(_sex);
        break;
      } catch (Throwable tt) {
        exception = tt;
        break;
      } finally {
        if (org_omg_CORBA_Request != null) {
            org_omg_CORBA_Request.close();
        }
      }
    }
    if (exception instanceof java.lang.RuntimeException) {
      throw (java.lang.RuntimeException)exception;
    }
    if (exception instanceof java.rmi.RemoteException) {
      throw (java.rmi.RemoteException)exception;
    }
    throw rethrow(exception);
  }

  // referenceClassNames class/method
  public CORBACIMObjectPath[] referenceClassNames(final CORBACIMObjectPath objPath, final String resultClass, final String role)
    throws java.rmi.RemoteException, CORBACIMException
  {
    // Same arguments as referenceInstanceNames, and also returns paths; only the operation name
    // differs.
    Throwable exception = null;
    final int MAX_RETRIES = 10;
    for(int curRetry = 1; true; curRetry++) {

 // declare variables
       com.sybase.CORBA._Request org_omg_CORBA_Request = null;
       org.omg.CORBA.portable.OutputStream org_omg_CORBA_Request_output;
       org.omg.CORBA.portable.InputStream org_omg_CORBA_Request_input;
      try {

/*  build CORBA Request object */
org_omg_CORBA_Request = __request("referenceClassNames");
 // Fetched before the first mode test.
 org_omg_CORBA_Request_output = org_omg_CORBA_Request.getOutputStream();
/*  marshall parameters */
if (org_omg_CORBA_Request.isRMI()) { org_omg_CORBA_Request.write_value(objPath, ((corbacimObjectPathClass == null)?(corbacimObjectPathClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMObjectPath")):corbacimObjectPathClass)); } else { CORBACIMObjectPathHelper.write(org_omg_CORBA_Request_output, objPath); }
// resultClass, then role, the same order as in the other reference methods.
org_omg_CORBA_Request.write_string(resultClass);
org_omg_CORBA_Request.write_string(role);
/*  execute the request */
org_omg_CORBA_Request.invoke();

/*  read the returned value from the stream */
org_omg_CORBA_Request_input = org_omg_CORBA_Request.getInputStream();
        Object _objResult;
        // An array of paths, read with the shared cache or the sequence helper.
        if (org_omg_CORBA_Request.isRMI()) { _objResult = org_omg_CORBA_Request.read_value(((corbacimObjectPathArrayClass == null)?(corbacimObjectPathArrayClass=loadClass("[Lcom.sybase.management.CORBAWBEM.CORBACIMObjectPath;")):corbacimObjectPathArrayClass)); } else { _objResult = CORBACIMObjectPathSeqHelper.read(org_omg_CORBA_Request_input); }

        // A mismatched array type ends the call through the Throwable catch.
        return (CORBACIMObjectPath[])_objResult;
      } catch (TRANSIENT _tex) {
        if (curRetry == MAX_RETRIES) {
          exception = new java.rmi.RemoteException(_tex.toString());
          break;
        }
        continue;
      } catch (UserException _ue) {
/*  read the exception from the stream */
        if (_ue.type.startsWith("RMI:")) {
          // RMI/IDL exception
          exception = org_omg_CORBA_Request.read_exception(_ue.type);
        if (exception instanceof CORBACIMException) {
          throw (CORBACIMException)exception;
        } else {
          throw new javax.ejb.EJBException(exception.toString());
        }
      }
      if (_ue.type.equals("IDL:com/sybase/management/CORBAWBEM/CORBACIMException:1.0")) {
        // IDL exception
        if (org_omg_CORBA_Request.isRMI()) { throw (CORBACIMException)org_omg_CORBA_Request.read_value(((corbacimExceptionClass == null)?(corbacimExceptionClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMException")):corbacimExceptionClass));
 } else { throw CORBACIMExceptionHelper.read(_ue.input);
 }
      } else {
        throw new java.rmi.RemoteException(_ue.type);
      }
      } catch (SystemException _sex) {
        // Converted and stored; no retry.
        exception = com.sybase.ejb.RemoteException._throw(_sex);
        break;
      } catch (Throwable tt) {
        exception = tt;
        break;
      } finally {
        if (org_omg_CORBA_Request != null) {
            org_omg_CORBA_Request.close();
        }
      }
    }
    if (exception instanceof java.lang.RuntimeException) {
      throw (java.lang.RuntimeException)exception;
    }
    if (exception instanceof java.rmi.RemoteException) {
      throw (java.rmi.RemoteException)exception;
    }
    throw rethrow(exception);
  }

  // referenceClasses class/method
  public CORBACIMClass[] referenceClasses(final CORBACIMObjectPath objPath, final String resultClass, final String role, final boolean fetchNonLocalProperties, final boolean includeClassOrigin, final String[] propertyList)
    throws java.rmi.RemoteException, CORBACIMException
  {
    // Class-level counterpart of referenceInstances. Its first flag is fetchNonLocalProperties,
    // and it returns class definitions.
    Throwable exception = null;
    final int MAX_RETRIES = 10;
    for(int curRetry = 1; true; curRetry++) {

 // declare variables
       com.sybase.CORBA._Request org_omg_CORBA_Request = null;
       org.omg.CORBA.portable.OutputStream org_omg_CORBA_Request_output;
       org.omg.CORBA.portable.InputStream org_omg_CORBA_Request_input;
      try {

/*  build CORBA Request object */
org_omg_CORBA_Request = __request("referenceClasses");
 // Needed for the helper branches and the two flags.
 org_omg_CORBA_Request_output = org_omg_CORBA_Request.getOutputStream();
/*  marshall parameters */
if (org_omg_CORBA_Request.isRMI()) { org_omg_CORBA_Request.write_value(objPath, ((corbacimObjectPathClass == null)?(corbacimObjectPathClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMObjectPath")):corbacimObjectPathClass)); } else { CORBACIMObjectPathHelper.write(org_omg_CORBA_Request_output, objPath); }
// The two filter strings follow the path.
org_omg_CORBA_Request.write_string(resultClass);
org_omg_CORBA_Request.write_string(role);
// Flags are in parameter order, fetchNonLocalProperties then includeClassOrigin.
org_omg_CORBA_Request_output.write_boolean(fetchNonLocalProperties);
org_omg_CORBA_Request_output.write_boolean(includeClassOrigin);
// The String[] property list is written last.
if (org_omg_CORBA_Request.isRMI()) { org_omg_CORBA_Request.write_value(propertyList, ((stringArrayClass == null)?(stringArrayClass=loadClass("[Ljava.lang.String;")):stringArrayClass)); } else { StringSeqHelper.write(org_omg_CORBA_Request_output, propertyList); }
/*  execute the request */
org_omg_CORBA_Request.invoke();

/*  read the returned value from the stream */
org_omg_CORBA_Request_input = org_omg_CORBA_Request.getInputStream();
        Object _objResult;
        // Reads an array of class definitions using corbacimClassArrayClass.
        if (org_omg_CORBA_Request.isRMI()) { _objResult = org_omg_CORBA_Request.read_value(((corbacimClassArrayClass == null)?(corbacimClassArrayClass=loadClass("[Lcom.sybase.management.CORBAWBEM.CORBACIMClass;")):corbacimClassArrayClass)); } else { _objResult = CORBACIMClassSeqHelper.read(org_omg_CORBA_Request_input); }

        // Returned after decoding, before finally closes the request.
        return (CORBACIMClass[])_objResult;
      } catch (TRANSIENT _tex) {
        if (curRetry == MAX_RETRIES) {
          exception = new java.rmi.RemoteException(_tex.toString());
          break;
        }
        continue;
      } catch (UserException _ue) {
/*  read the exception from the stream */
        if (_ue.type.startsWith("RMI:")) {
          // RMI/IDL exception
          exception = org_omg_CORBA_Request.read_exception(_ue.type);
        if (exception instanceof CORBACIMException) {
          throw (CORBACIMException)exception;
        } else {
          throw new javax.ejb.EJBException(exception.toString());
        }
      }
      if (_ue.type.equals("IDL:com/sybase/management/CORBAWBEM/CORBACIMException:1.0")) {
        // IDL exception
        if (org_omg_CORBA_Request.isRMI()) { throw (CORBACIMException)org_omg_CORBA_Request.read_value(((corbacimExceptionClass == null)?(corbacimExceptionClass=loadClass("com.sybase.management.CORBAWBEM.CORBACIMException")):corbacimExceptionClass));
 } else { throw CORBACIMExceptionHelper.read(_ue.input);
 }
      } else {
        throw new java.rmi.RemoteException(_ue.type);
      }
      } catch (SystemException _sex) {
        // Converted once, with no retry.
        exception = com.sybase.ejb.RemoteException._throw(_sex);
        break;
      } catch (Throwable tt) {
        exception = tt;
        break;
      } finally {
        if (org_omg_CORBA_Request != null) {
            org_omg_CORBA_Request.close();
        }
      }
    }
    if (exception instanceof java.lang.RuntimeException) {
      throw (java.lang.RuntimeException)exception;
    }
    if (exception instanceof java.rmi.RemoteException) {
      throw (java.rmi.RemoteException)exception;
    }
    throw rethrow(exception);
  }

  /**
   * Lazily filled cache of Class objects for RMI-mode marshalling. Each field starts null and is
   * set by the first method that needs it, through the ternary pattern around loadClass. Because
   * the fields are static, every proxy instance shares them. There is no synchronization, so
   * concurrent first uses may each call loadClass before one result is stored.
   */
  static java.lang.Class corbacimObjectPathClass;
  /**
   * Shared by setProperty, getProperty and invokeMethod.
   */
  static java.lang.Class corbacimValueClass;
  /**
   * Read only in the UserException handlers, to decode a CORBACIMException sent as an RMI value.
   */
  static java.lang.Class corbacimExceptionClass;
  /**
   * Used for both writing and reading single CORBACIMClass values.
   */
  static java.lang.Class corbacimClassClass;
  /**
   * Used for writing instances in getInstance's reply, createInstance and setInstance.
   */
  static java.lang.Class corbacimInstanceClass;
  /**
   * Filled from the JVM array descriptor for CORBACIMProperty[]; used only by invokeMethod.
   */
  static java.lang.Class corbacimPropertyArrayClass;
  /**
   * Used only by invokeMethod, for both halves of the in/out parameter.
   */
  static java.lang.Class corbacimValueArrayClass;
  /**
   * Used by the two namespace create/delete methods.
   */
  static java.lang.Class corbacimNameSpaceClass;
  /**
   * Used only by enumNameSpace's reply.
   */
  static java.lang.Class corbacimNameSpaceArrayClass;
  /**
   * Shared by the class-returning enumClass overload, associatorClasses and referenceClasses.
   */
  static java.lang.Class corbacimClassArrayClass;
  /**
   * Shared by every method that returns an array of paths.
   */
  static java.lang.Class corbacimObjectPathArrayClass;
  /**
   * Shared by the instance-returning enumInstances overload, associatorInstances and
   * referenceInstances.
   */
  static java.lang.Class corbacimInstanceArrayClass;
  /**
   * Used only by enumQualifierTypes.
   */
  static java.lang.Class corbacimQualifierTypeArrayClass;
  /**
   * Shared by getQualifierType, createQualifierType and setQualifierType.
   */
  static java.lang.Class corbacimQualifierTypeClass;
  /**
   * Used for the propertyList parameter of associatorInstances, associatorClasses,
   * referenceInstances and referenceClasses.
   */
  static java.lang.Class stringArrayClass;

  /**
   * Resolves a class by name for the Class cache. It accepts both plain names and array
   * descriptors such as "[Ljava.lang.String;".
   */
  static Class loadClass(final String theClassName) {
    try{
      // Uses the single-argument Class.forName, which resolves through the class loader that
      // defined this class and initializes the class.
      return Class.forName(theClassName);
    } catch (ClassNotFoundException cnfe) {
      // Turns the checked lookup failure into an Error so that it can be raised inside the ternary
      // expressions. Inside a method's try, the Throwable catch stores it and rethrow delivers it
      // unchanged, with no retry.
      throw new NoClassDefFoundError(cnfe.getMessage());
    }
  }

  // Rethrows any throwable unchanged, whether checked or not.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
    // Generic sneaky throw: the cast to T is erased at runtime, so the original throwable leaves
    // unchanged. At the call sites, the compiler treats the thrown type as unchecked. The
    // RuntimeException return type lets callers write throw before the call, so the compiler
    // accepts that the method ends there.
    throw (T) thrown;
  }
}
