/*
 * Marshals arrays of CORBACIMQualifier as an unbounded CORBA sequence: an unsigned count followed
 * by each element, and each element is encoded by CORBACIMQualifierHelper. insert and extract move
 * the same encoding into and out of an Any, and extract checks the Any's type code first. The
 * sequence type code is built once and cached in the shared static _type.
 */
package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class CORBACIMQualifierSeqHelper
{

    public CORBACIMQualifierSeqHelper()
    {
    }

    public static CORBACIMQualifier[] read(InputStream inputstream)
    {
        // The count is the first item on the stream and sets the array length; exactly that many
        // qualifiers are then read in order.
        int i = inputstream.read_ulong();
        CORBACIMQualifier qualifiers[] = new CORBACIMQualifier[i];
        for(int j = 0; j < i; j++)
            qualifiers[j] = CORBACIMQualifierHelper.read(inputstream);

        return qualifiers;
    }

    public static void write(OutputStream outputstream, CORBACIMQualifier qualifiers[])
    {
        // A null array is sent as an empty sequence, so the receiver gets a zero-length array and
        // never null; for example, null writes only the count 0.
        if(qualifiers == null)
            qualifiers = new CORBACIMQualifier[0];
        int i = qualifiers.length;
        outputstream.write_ulong(i);
        for(int j = 0; j < i; j++)
            CORBACIMQualifierHelper.write(outputstream, qualifiers[j]);

    }

    public static TypeCode type()
    {
        if(_type == null)
            _type = ORB.init().create_sequence_tc(0, CORBACIMQualifierHelper.type());
        return _type;
    }

    public static void insert(Any any, CORBACIMQualifier qualifiers[])
    {
        OutputStream outputstream = any.create_output_stream();
        write(outputstream, qualifiers);
        // The Any takes its value from a stream built from the bytes just written, labelled with
        // this sequence's type code.
        any.read_value(outputstream.create_input_stream(), type());
    }

    public static CORBACIMQualifier[] extract(Any any)
    {
        // An Any holding any other type is refused with BAD_OPERATION before any bytes are read.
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
        return "IDL:com/sybase/management/CORBAWBEM/CORBACIMQualifierSeq:1.0";
    }

    public static TypeCode _type = null;

}
