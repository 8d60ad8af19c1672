/*
 * Client proxy for the management session home. create sends a "create" request through the
 * inherited request support and decodes the reply with ManagementSessionHelper. Failures are
 * mapped onto RMI and EJB exceptions, and the request is closed after every attempt.
 */
package com.sybase.management.CORBAWBEM;

import com.sybase.CORBA.ObjectRef;
import com.sybase.CORBA.UserException;
import com.sybase.CORBA._Request;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.DuplicateKeyException;
import javax.ejb.EJBException;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.TRANSIENT;

public class ManagementSessionHome_Stub
  extends com.sybase.ejb.EJBHome
  implements ManagementSessionHome
{
  public ManagementSession create()
    throws RemoteException, CreateException
  {
    // On the first attempt failures is 1. After nine TRANSIENT errors it has reached 10, so the
    // tenth TRANSIENT error throws instead of retrying.
    short failures = 1;
    // transient failures are retried, giving up on the tenth
    do
    {
      _Request _rr = null;
      try
      {
        _rr = __request("create");
        _rr.invoke();
        return ManagementSessionHelper.read(_rr.getInputStream());
      }
      catch (TRANSIENT _ex)
      {
        if (failures == 10)
        {
          throw new RemoteException(_ex.toString());
        }
        failures = (short) (failures + 1);
      }
      catch (UserException _ex)
      {
        // An exception with an RMI repository id is decoded from the reply. Only a CreateException
        // is rethrown as it is; any other decoded exception becomes an EJBException that carries
        // its text.
        if (_ex.type.startsWith("RMI:"))
        {
          Throwable exception = _rr.read_exception(_ex.type);
          if ((exception instanceof CreateException))
          {
            throw (CreateException) exception;
          }
          throw new EJBException(exception.toString());
        }
        // The IDL form carries only a detail string. The text DUPLICATE_KEY becomes a
        // DuplicateKeyException, and any other text becomes a plain CreateException with that
        // text.
        if (_ex.type.equals("IDL:CtsComponents/CreateException:1.0"))
        {
          String detail = _ex.input.read_string();
          if (detail.equals("DUPLICATE_KEY"))
            throw new DuplicateKeyException(detail);
          throw new CreateException(detail);
        }
        // A user exception of any other type is reported as a RemoteException whose message is its
        // repository id.
        throw new RemoteException(_ex.type);
      }
      catch (SystemException _ex)
      {
        // System exceptions other than TRANSIENT are converted by _throw and thrown at once,
        // without a retry.
        throw com.sybase.ejb.RemoteException._throw(_ex);
      }
      finally
      {
        // The finally block runs on every path, including before a retry, so each attempt's
        // request is closed before the next is built.
        if (_rr != null)
          _rr.close();
      }
    }
    while (true);
  }

  public ManagementSessionHome_Stub()
  {
  }

  /**
   * Binds the stub to the given reference under the home's IDL repository id; the no-argument
   * constructor binds nothing.
   */
  public ManagementSessionHome_Stub(ObjectRef ref)
  {
    super("IDL:com/sybase/management/CORBAWBEM/ManagementSessionHome:1.0", ref);
  }
}
