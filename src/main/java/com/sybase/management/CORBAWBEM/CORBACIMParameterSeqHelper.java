/*
 * Encodes CORBACIMParameter arrays as CORBA sequences on streams and in Any values, passing each
 * element to CORBACIMParameterHelper. insert and extract go through write and read. The unbounded
 * sequence TypeCode is created once and cached in _type.
 */
package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

//
// IDL:com/sybase/management/CORBAWBEM/CORBACIMParameterSeq:1.0
//
public abstract class CORBACIMParameterSeqHelper
{
    /**
     * Cached sequence TypeCode, filled in the first time type() is called.
     */
    public static TypeCode _type = null;

    public static CORBACIMParameter[] read(InputStream istream)
    {
        CORBACIMParameter[] value;
        int len0 = 0;
        // Reads an unsigned-long element count, then that many structs. For example, a count of 3
        // is followed by three parameters, each in name, dataType, qualifiers order.
        len0 = istream.read_ulong();
        value = new CORBACIMParameter[len0];
        for(int i0 = 0; i0 < len0; i0++)
        {
            value[i0] = CORBACIMParameterHelper.read(istream);
        }
        return value;
    }

    public static void write(OutputStream ostream, CORBACIMParameter[] value)
    {
        if(value == null)
        {
            // A null array is sent as an empty sequence: one count of 0 and no elements.
            value = new CORBACIMParameter[0];
        }
        int len0 = value.length;
        ostream.write_ulong(len0);
        for(int i0 = 0; i0 < len0; i0++)
        {
            CORBACIMParameterHelper.write(ostream, value[i0]);
        }
    }

    public static TypeCode type()
    {
        if(_type == null)
        {
            ORB orb = ORB.init();
            // Bound 0 means unbounded; the element TypeCode comes from CORBACIMParameterHelper.
            _type = orb.create_sequence_tc(0, CORBACIMParameterHelper.type());
        }
        return _type;
    }

    public static void insert(Any any, CORBACIMParameter[] value)
    {
        OutputStream out = any.create_output_stream();
        write(out, value);
        any.read_value(out.create_input_stream(), type());
    }

    public static CORBACIMParameter[] extract(Any any)
    {
        // Decoding proceeds only if the Any's TypeCode equals this sequence type; otherwise
        // BAD_OPERATION is thrown.
        if(!any.type().equal(type()))
        {
            throw new BAD_OPERATION();
        }
        InputStream in = any.create_input_stream();
        return read(in);
    }

    public static String id()
    {
        return "IDL:com/sybase/management/CORBAWBEM/CORBACIMParameterSeq:1.0";
    }
}
