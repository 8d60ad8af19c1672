/*
 * Converts between CORBA object references and the ManagementSession interface, and carries such
 * references inside Any values. narrow checks the remote type against both the IDL and RMI
 * repository ids before wrapping the reference in a ManagementSession_Stub. unchecked_narrow, and
 * read through it, wrap the reference without any check. insert and extract pair write and read
 * with the interface TypeCode that type() caches, and ManagementSessionHolder delegates to these
 * methods.
 */
package com.sybase.management.CORBAWBEM;

import com.sybase.CORBA.ObjectRef;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.TypeCode;

abstract public class ManagementSessionHelper
{
         public static ManagementSession read (org.omg.CORBA.portable.InputStream istream)
         {
                  // Skips the type check that narrow performs; if read_Object yields null, the
                  // result is null too.
                  return unchecked_narrow(istream.read_Object());
         }

         public static void write (org.omg.CORBA.portable.OutputStream ostream, ManagementSession value) 
         {
                  // The cast throws ClassCastException for a ManagementSession that is not also an
                  // org.omg.CORBA.Object.
                  ostream.write_Object((org.omg.CORBA.Object) value);
         }

         public static ManagementSession narrow(org.omg.CORBA.Object obj)
         {
                  if (obj == null)
                  {
                           return null;
                  }
                  else if (!( obj._is_a("IDL:com/sybase/management/CORBAWBEM/ManagementSession:1.0") || obj._is_a("RMI:com.sybase.management.CORBAWBEM.ManagementSession:0000000000000000")))
                  {
                           return null;
                  }
                  // The cast requires the reference to be this ORB's ObjectRef; any other
                  // reference class throws ClassCastException.
                  ManagementSession result = new ManagementSession_Stub((ObjectRef)obj);
                  return result;
                  
         }

         public static ManagementSession unchecked_narrow(org.omg.CORBA.Object obj)
         {
                  if (obj == null)
                  {
                           return null;
                  }
                  // Wraps any non-null reference, so a wrong remote type surfaces only later, when
                  // an operation is invoked.
                  ManagementSession result = new ManagementSession_Stub((ObjectRef)obj);
                  return result;
                  
         }

         public static String _idl()
         {
                  return "com::sybase::management::CORBAWBEM::ManagementSession";
         }

         public static TypeCode _type = null;
         public static TypeCode type()
         {
                  // Built on the first call from id() and the simple interface name, then reused
                  // by every insert and extract.
                  if( _type == null )
                  {
                           org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
                           _type = orb.create_interface_tc(id(),"ManagementSession");
                  }
                  return _type;
         }

         public static void insert (Any a, ManagementSession that) 
         {
                  org.omg.CORBA.portable.OutputStream out = a.create_output_stream();
                  write(out, that);
                  a.read_value(out.create_input_stream(), type()); 
         }

         public static ManagementSession extract (Any a) 
         {
                  // Only an Any whose TypeCode equals this interface TypeCode is read; any other
                  // Any raises BAD_OPERATION.
                  if ( !a.type().equal(type()) )
                  {
                           throw new BAD_OPERATION();
                  }
                  org.omg.CORBA.portable.InputStream in = a.create_input_stream();
                  return read(in);
         }


         public static String id()
         {
                  return "IDL:com/sybase/management/CORBAWBEM/ManagementSession:1.0";
         }


}
