/*
 * Static CORBA helper for CIMInstanceIntf. read and write move object references on a stream, and
 * narrow and unchecked_narrow wrap a reference in a CIMInstanceIntf_Stub. insert and extract carry
 * the reference inside an Any tagged with the TypeCode from type().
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
//            CIMInstanceIntf, CIMInstanceIntf_Stub

public abstract class CIMInstanceIntfHelper
{

    /**
     * Built lazily by type() and reused afterwards; null until the first call.
     */
    public static TypeCode _type;

    public CIMInstanceIntfHelper()
    {
    }

    public static CIMInstanceIntf read(InputStream inputstream)
    {
        // Reading performs no type check, so a reference of another interface still yields a stub.
        return unchecked_narrow(inputstream.read_Object());
    }

    public static void write(OutputStream outputstream, CIMInstanceIntf cimintanceintf)
    {
        outputstream.write_Object((org.omg.CORBA.Object)cimintanceintf);
    }

    public static CIMInstanceIntf narrow(org.omg.CORBA.Object obj)
    {
        if(obj == null)
            return null;
        // Accepts either the IDL or the RMI repository id; a reference matching neither gives
        // null, not an exception, so callers must check the result.
        if(!obj._is_a("IDL:com/sybase/management/CORBAWBEM/CIMInstanceIntf:1.0") && !obj._is_a("RMI:com.sybase.management.CORBAWBEM.CIMInstanceIntf:0000000000000000"))
            return null;
        else
            return new CIMInstanceIntf_Stub((ObjectRef)obj);
    }

    public static CIMInstanceIntf unchecked_narrow(org.omg.CORBA.Object obj)
    {
        if(obj == null)
            return null;
        else
            return new CIMInstanceIntf_Stub((ObjectRef)obj);
    }

    public static String _idl()
    {
        return "com::sybase::management::CORBAWBEM::CIMInstanceIntf";
    }

    public static TypeCode type()
    {
        if(_type == null)
            _type = ORB.init().create_interface_tc(id(), "CIMInstanceIntf");
        return _type;
    }

    public static void insert(Any any, CIMInstanceIntf cimintanceintf)
    {
        OutputStream outputstream = any.create_output_stream();
        write(outputstream, cimintanceintf);
        any.read_value(outputstream.create_input_stream(), type());
    }

    public static CIMInstanceIntf extract(Any any)
    {
        // The Any's TypeCode must equal this interface's, else BAD_OPERATION is thrown before any
        // reading.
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
        return "IDL:com/sybase/management/CORBAWBEM/CIMInstanceIntf:1.0";
    }
}
