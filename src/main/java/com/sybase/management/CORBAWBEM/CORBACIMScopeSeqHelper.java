/*
 * Marshals arrays of CORBACIMScope as an unbounded CORBA sequence: an unsigned count, then one
 * signed long for each scope, written through CORBACIMScopeHelper. For example, scopes 1 and 2 are
 * sent as count 2 followed by the values 1 and 2. insert and extract move this encoding through an
 * Any after checking its type code, and the sequence type code is cached in the static _type.
 */
package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class CORBACIMScopeSeqHelper
{

    public CORBACIMScopeSeqHelper()
    {
    }

    public static CORBACIMScope[] read(InputStream inputstream)
    {
        // The count read first fixes the array length, and that many scopes are then read in
        // order.
        int i = inputstream.read_ulong();
        CORBACIMScope scopes[] = new CORBACIMScope[i];
        for(int j = 0; j < i; j++)
            scopes[j] = CORBACIMScopeHelper.read(inputstream);

        return scopes;
    }

    public static void write(OutputStream outputstream, CORBACIMScope scopes[])
    {
        // A null array is sent as count 0, so the reader gets an empty array rather than null.
        if(scopes == null)
            scopes = new CORBACIMScope[0];
        int i = scopes.length;
        outputstream.write_ulong(i);
        for(int j = 0; j < i; j++)
            CORBACIMScopeHelper.write(outputstream, scopes[j]);

    }

    public static TypeCode type()
    {
        if(_type == null)
            _type = ORB.init().create_sequence_tc(0, CORBACIMScopeHelper.type());
        return _type;
    }

    public static void insert(Any any, CORBACIMScope scopes[])
    {
        OutputStream outputstream = any.create_output_stream();
        write(outputstream, scopes);
        any.read_value(outputstream.create_input_stream(), type());
    }

    public static CORBACIMScope[] extract(Any any)
    {
        // Any other contained type is rejected with BAD_OPERATION.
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
        return "IDL:com/sybase/management/CORBAWBEM/CORBACIMScopeSeq:1.0";
    }

    public static TypeCode _type = null;

}
