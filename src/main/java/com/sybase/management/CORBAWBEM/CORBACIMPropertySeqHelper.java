/*
 * Encodes CORBACIMProperty arrays as CORBA sequences on streams and in Any values, handing each
 * element to CORBACIMPropertyHelper. CORBACIMObjectPathHelper uses this class for its keys field.
 * The unbounded sequence TypeCode is created once and cached in _type.
 */
package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

//
// IDL:com/sybase/management/CORBAWBEM/CORBACIMPropertySeq:1.0
//
public abstract class CORBACIMPropertySeqHelper
{
    /**
     * Cached sequence TypeCode, filled in the first time type() is called.
     */
    public static TypeCode _type = null;

    public static CORBACIMProperty[] read(InputStream istream)
    {
        CORBACIMProperty[] value;
        int len0 = 0;
        // The count comes first as an unsigned long, followed by that many property structs. For
        // example, a count of 0 produces an empty array and reads nothing more.
        len0 = istream.read_ulong();
        value = new CORBACIMProperty[len0];
        for(int i0 = 0; i0 < len0; i0++)
        {
            value[i0] = CORBACIMPropertyHelper.read(istream);
        }
        return value;
    }

    public static void write(OutputStream ostream, CORBACIMProperty[] value)
    {
        if(value == null)
        {
            // A null array becomes an empty one, so only a 0 count reaches the stream.
            value = new CORBACIMProperty[0];
        }
        int len0 = value.length;
        ostream.write_ulong(len0);
        for(int i0 = 0; i0 < len0; i0++)
        {
            CORBACIMPropertyHelper.write(ostream, value[i0]);
        }
    }

    public static TypeCode type()
    {
        if(_type == null)
        {
            ORB orb = ORB.init();
            // Bound 0 declares an unbounded sequence of the property struct type.
            _type = orb.create_sequence_tc(0, CORBACIMPropertyHelper.type());
        }
        return _type;
    }

    public static void insert(Any any, CORBACIMProperty[] value)
    {
        OutputStream out = any.create_output_stream();
        write(out, value);
        any.read_value(out.create_input_stream(), type());
    }

    public static CORBACIMProperty[] extract(Any any)
    {
        // Any values whose TypeCode is not equal to this sequence type are rejected with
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
        return "IDL:com/sybase/management/CORBAWBEM/CORBACIMPropertySeq:1.0";
    }
}
