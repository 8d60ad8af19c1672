/*
 * Encodes and decodes CIMInstanceIntf arrays as a CORBA sequence, a count followed by each element
 * as an object reference, and wraps that encoding in Any values checked against a lazily built
 * sequence type code.
 */
package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class CIMInstanceIntfSeqHelper
{

    public CIMInstanceIntfSeqHelper()
    {
    }
    public static CIMInstanceIntf[] read(InputStream input)
    {
        // The element count comes first as an unsigned long; a count of zero yields an empty
        // array.
        int i = input.read_ulong();
        CIMInstanceIntf intfs[] = new CIMInstanceIntf[i];
        for(int j = 0; j < i; j++)
            intfs[j] = CIMInstanceIntfHelper.read(input);

        return intfs;
    }
    public static void write(OutputStream output, CIMInstanceIntf intfs[])
    {
        // A null array is sent as an empty sequence, so readers get a zero-length array back
        // rather than null.
        if(intfs == null)
            intfs = new CIMInstanceIntf[0];
        int i = intfs.length;
        output.write_ulong(i);
        for(int j = 0; j < i; j++)
            output.write_Object((org.omg.CORBA.Object)intfs[j]);

    }
    public static TypeCode type()
    {
        // Built once on first use with a bound of zero, meaning an unbounded sequence, then cached
        // in the public static field.
        if(_type == null)
            _type = ORB.init().create_sequence_tc(0, CIMInstanceIntfHelper.type());
        return _type;
    }
    public static void insert(Any any, CIMInstanceIntf intfs[])
    {
        OutputStream output = any.create_output_stream();
        write(output, intfs);
        any.read_value(output.create_input_stream(), type());
    }
    public static CIMInstanceIntf[] extract(Any any)
    {
        // Type codes must match exactly, otherwise BAD_OPERATION is thrown and nothing is read.
        if(!any.type().equal(type()))
        {
            throw new BAD_OPERATION();
        } else
        {
            InputStream input = any.create_input_stream();
            return read(input);
        }
    }
    public static String id()
    {
        return "IDL:com/sybase/management/CORBAWBEM/CIMInstanceIntfSeq:1.0";
    }
    public static TypeCode _type;

}
