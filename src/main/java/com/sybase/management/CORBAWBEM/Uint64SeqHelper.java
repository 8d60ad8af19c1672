/*
 * Marshals a Java long array as an unbounded CORBA sequence of unsigned 64-bit integers, and moves
 * it into and out of an Any. read and write share one layout: a ulong element count followed by
 * one ulonglong per element. insert and extract reuse them through the Any's own streams. type()
 * builds the sequence TypeCode once and caches it for extract, insert and the holder class.
 */
package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

/**
 * Helper class for : Uint64Seq
 */

abstract public class Uint64SeqHelper
{
    public static TypeCode _type;

    //  Read Uint64Seq from a marshalled stream
    public static long[] read (org.omg.CORBA.portable.InputStream istream)
    {
        long value[] = null;
        // The count comes first on the wire and sizes the array, so a count of 0 yields an empty,
        // non-null array.
        int _len0 = istream.read_ulong();
        value = new long[_len0];
        for (int _o1 = 0;_o1 < value.length; ++_o1)
            value[_o1] = istream.read_ulonglong();
        return value;
    }

    //  Write Uint64Seq into a marshalled stream
    public static void write (org.omg.CORBA.portable.OutputStream ostream, long[] value)
    {
        // A null array goes out as an empty sequence, which is just a ulong 0. For {5, 9} the
        // stream gets 2, 5, 9.
        if(value == null) value=new long[0];
        int _l1 = value.length;
        ostream.write_ulong(_l1);
        for (int _l1_cont1=0;_l1_cont1 < _l1;_l1_cont1++)
        {
                ostream.write_ulonglong(value[_l1_cont1]);
        }
    }

    //  Returns TypeCode object
    public static TypeCode type()
    {
        if (_type == null) {
            ORB orb = ORB.init();
            // Bound 0 makes the sequence unbounded. ORB.init() with no arguments returns the
            // singleton ORB, which is used here only as a TypeCode factory.
            _type = orb.create_sequence_tc(0, orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_ulonglong));
        }
        return _type;
    }

    //  Insert value into Any
    public static void insert (Any any, long[] value)
    {
         org.omg.CORBA.portable.OutputStream stream = any.create_output_stream();
         write(stream, value);
        // Reading the written bytes back with type() stores both the value and the TypeCode in the
        // Any, which is what extract checks.
        any.read_value(stream.create_input_stream(), type());
    }

    //  Extract value from Any
    public static long[] extract (Any any)
    {
        // Only an Any whose TypeCode equals this sequence type is decoded; any other content
        // raises BAD_OPERATION.
        if (!any.type().equal(type()))
            throw new BAD_OPERATION();
         else
            return read(any.create_input_stream());
    }

    public static String id()
    {
        return "IDL:com/sybase/management/CORBAWBEM/Uint64Seq:1.0";
    }
 }
