/*
 * Encodes arrays of CORBACIMObjectPath as CORBA sequences on streams and in Any values. Each
 * element is handed to CORBACIMObjectPathHelper. insert and extract go through write and read, and
 * the sequence TypeCode is built lazily and cached in _type.
 */
package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

//
// IDL:com/sybase/management/CORBAWBEM/CORBACIMObjectPathSeq:1.0
//
public abstract class CORBACIMObjectPathSeqHelper
{
    /**
     * Cached sequence TypeCode, filled in on the first call to type().
     */
    public static TypeCode _type = null;

    public static CORBACIMObjectPath[] read(InputStream istream)
    {
        CORBACIMObjectPath[] value;
        int len0 = 0;
        // The wire format is an unsigned-long count followed by that many structs. For example,
        // two paths are encoded as 2, then path 0's fields, then path 1's fields.
        len0 = istream.read_ulong();
        value = new CORBACIMObjectPath[len0];
        for(int i0 = 0; i0 < len0; i0++)
        {
            value[i0] = CORBACIMObjectPathHelper.read(istream);
        }
        return value;
    }

    public static void write(OutputStream ostream, CORBACIMObjectPath[] value)
    {
        if(value == null)
        {
            // A null array is written as an empty sequence: only a count of 0, with no elements.
            value = new CORBACIMObjectPath[0];
        }
        int len0 = value.length;
        ostream.write_ulong(len0);
        for(int i0 = 0; i0 < len0; i0++)
        {
            CORBACIMObjectPathHelper.write(ostream, value[i0]);
        }
    }

    public static TypeCode type()
    {
        if(_type == null)
        {
            ORB orb = ORB.init();
            // A bound of 0 gives an unbounded sequence whose element type is the ObjectPath struct
            // TypeCode.
            _type = orb.create_sequence_tc(0, CORBACIMObjectPathHelper.type());
        }
        return _type;
    }

    public static void insert(Any any, CORBACIMObjectPath[] value)
    {
        OutputStream out = any.create_output_stream();
        write(out, value);
        any.read_value(out.create_input_stream(), type());
    }

    public static CORBACIMObjectPath[] extract(Any any)
    {
        // Only an Any carrying exactly this sequence TypeCode is decoded; anything else raises
        // BAD_OPERATION.
        if(!any.type().equal(type()))
        {
            throw new BAD_OPERATION();
        }
        InputStream in = any.create_input_stream();
        return read(in);
    }

    public static String id()
    {
        return "IDL:com/sybase/management/CORBAWBEM/CORBACIMObjectPathSeq:1.0";
    }
}
