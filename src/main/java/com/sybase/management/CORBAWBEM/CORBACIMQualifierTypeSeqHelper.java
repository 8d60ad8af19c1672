/*
 * Marshals arrays of CORBACIMQualifierType as an unbounded CORBA sequence: an unsigned element
 * count, then each struct encoded in turn by CORBACIMQualifierTypeHelper. insert and extract carry
 * the same bytes through an Any, and extract first checks the type code. The sequence type code is
 * built lazily and shared through the static _type.
 */
package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class CORBACIMQualifierTypeSeqHelper
{

    public CORBACIMQualifierTypeSeqHelper()
    {
    }

    public static CORBACIMQualifierType[] read(InputStream inputstream)
    {
        // The leading count decides how many structs follow on the stream and so sets the array
        // size.
        int i = inputstream.read_ulong();
        CORBACIMQualifierType types[] = new CORBACIMQualifierType[i];
        for(int j = 0; j < i; j++)
            types[j] = CORBACIMQualifierTypeHelper.read(inputstream);

        return types;
    }

    public static void write(OutputStream outputstream, CORBACIMQualifierType types[])
    {
        // Null is sent as a zero-length sequence, so a null array and an empty array produce the
        // same bytes, a single count of 0.
        if(types == null)
            types = new CORBACIMQualifierType[0];
        int i = types.length;
        outputstream.write_ulong(i);
        for(int j = 0; j < i; j++)
            CORBACIMQualifierTypeHelper.write(outputstream, types[j]);

    }

    public static TypeCode type()
    {
        if(_type == null)
            _type = ORB.init().create_sequence_tc(0, CORBACIMQualifierTypeHelper.type());
        return _type;
    }

    public static void insert(Any any, CORBACIMQualifierType types[])
    {
        OutputStream outputstream = any.create_output_stream();
        write(outputstream, types);
        // The Any is filled by reading the bytes just written back in under this sequence's type
        // code.
        any.read_value(outputstream.create_input_stream(), type());
    }

    public static CORBACIMQualifierType[] extract(Any any)
    {
        // Any other contained type is refused with BAD_OPERATION.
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
        return "IDL:com/sybase/management/CORBAWBEM/CORBACIMQualifierTypeSeq:1.0";
    }

    public static TypeCode _type = null;

}
