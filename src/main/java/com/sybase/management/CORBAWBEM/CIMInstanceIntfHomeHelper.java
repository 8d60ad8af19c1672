/*
 * Static CORBA helper for CIMInstanceIntfHome. It reads and writes the reference on a stream and
 * narrows it to a CIMInstanceIntfHome_Stub. It also inserts the reference into an Any and extracts
 * it again, with extraction checked against the TypeCode from type().
 */
package com.sybase.management.CORBAWBEM;

import com.sybase.CORBA.ObjectRef;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

// Referenced classes of package com.sybase.management.CORBAWBEM:
//            CIMInstanceIntfHome, CIMInstanceIntfHome_Stub

public abstract class CIMInstanceIntfHomeHelper
{

    /**
     * Cached interface TypeCode, created on the first type() call from id() and the simple name.
     */
    public static TypeCode _type;

    public CIMInstanceIntfHomeHelper()
    {
    }

    public static CIMInstanceIntfHome read(InputStream inputstream)
    {
        // Uses unchecked_narrow, so whatever reference arrives is wrapped without asking the
        // remote side its type; a null reference reads back as null.
        return unchecked_narrow(inputstream.read_Object());
    }

    public static void write(OutputStream outputstream, CIMInstanceIntfHome cimintanceintfhome)
    {
        outputstream.write_Object((org.omg.CORBA.Object)cimintanceintfhome);
    }

    public static CIMInstanceIntfHome narrow(org.omg.CORBA.Object obj)
    {
        if(obj == null)
            return null;
        // An _is_a test against both the IDL and RMI ids; if both fail the method returns null
        // rather than throwing.
        if(!obj._is_a("IDL:com/sybase/management/CORBAWBEM/CIMInstanceIntfHome:1.0") && !obj._is_a("RMI:com.sybase.management.CORBAWBEM.CIMInstanceIntfHome:0000000000000000"))
            return null;
        else
            return new CIMInstanceIntfHome_Stub((ObjectRef)obj);
    }

    public static CIMInstanceIntfHome unchecked_narrow(org.omg.CORBA.Object obj)
    {
        if(obj == null)
            return null;
        else
            return new CIMInstanceIntfHome_Stub((ObjectRef)obj);
    }

    public static String _idl()
    {
        return "com::sybase::management::CORBAWBEM::CIMInstanceIntfHome";
    }

    public static TypeCode type()
    {
        if(_type == null)
            _type = ORB.init().create_interface_tc(id(), "CIMInstanceIntfHome");
        return _type;
    }

    public static void insert(Any any, CIMInstanceIntfHome cimintanceintfhome)
    {
        OutputStream outputstream = any.create_output_stream();
        write(outputstream, cimintanceintfhome);
        // The reference is written to a scratch stream, and that stream is loaded into the Any
        // together with the TypeCode, so extract can later compare types.
        any.read_value(outputstream.create_input_stream(), type());
    }

    public static CIMInstanceIntfHome extract(Any any)
    {
        if(!any.type().equal(type()))
        {
            throw new BAD_OPERATION();
        } else
        {
            InputStream inputstream = any.create_input_stream();
            return read(inputstream);
        }
    }

    public static String id()
    {
        return "IDL:com/sybase/management/CORBAWBEM/CIMInstanceIntfHome:1.0";
    }
}
