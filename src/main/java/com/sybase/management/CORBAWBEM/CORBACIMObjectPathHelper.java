/*
 * Converts CORBACIMObjectPath structs to and from CORBA streams and Any values, and describes them
 * with a TypeCode. read and write handle the fields in one fixed order: nameSpace, objectName,
 * then keys, which CORBACIMPropertySeqHelper encodes. insert and extract reuse write and read, and
 * extract first checks the Any's TypeCode against type(). The TypeCode is built on the first call
 * to type() and then kept in the shared static _type.
 */
package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

//
// IDL:com/sybase/management/CORBAWBEM/CORBACIMObjectPath:1.0
//
public abstract class CORBACIMObjectPathHelper
{
    /**
     * Cached struct TypeCode, null until type() first runs; insert, extract and the holder all
     * reuse this one instance.
     */
    public static TypeCode _type = null;

    public static CORBACIMObjectPath read(InputStream istream)
    {
        // Fields are filled in exactly the order write emits them; reading them in any other order
        // would misparse the stream.
        CORBACIMObjectPath value = new CORBACIMObjectPath();
        value.nameSpace = istream.read_string();
        value.objectName = istream.read_string();
        value.keys = CORBACIMPropertySeqHelper.read(istream);
        return value;
    }

    public static void write(OutputStream ostream, CORBACIMObjectPath value)
    {
        // A null argument is swapped for a default-constructed struct, so the stream still gets
        // all three fields in order.
        if(value == null)
        {
            value = new CORBACIMObjectPath();
        }
        ostream.write_string(value.nameSpace);
        ostream.write_string(value.objectName);
        // keys goes last, as a length-prefixed sequence, matching the last step of read.
        CORBACIMPropertySeqHelper.write(ostream, value.keys);
    }

    public static String _idl()
    {
        return "com::sybase::management::CORBAWBEM::CORBACIMObjectPath";
    }

    public static TypeCode type()
    {
        if(_type == null)
        {
            // The no-argument ORB.init() returns the singleton ORB, used here only as a TypeCode
            // factory.
            ORB orb = ORB.init();
            StructMember[] members =
            {
                new StructMember("nameSpace", orb.get_primitive_tc(TCKind.tk_string), null),
                new StructMember("objectName", orb.get_primitive_tc(TCKind.tk_string), null),
                new StructMember("keys", CORBACIMPropertySeqHelper.type(), null)
            };
            // The member order in the TypeCode matches the field order used by read and write.
            // Building it also builds the nested property-sequence TypeCode.
            _type = orb.create_struct_tc(id(), "CORBACIMObjectPath", members);
        }
        return _type;
    }

    public static void insert(Any any, CORBACIMObjectPath value)
    {
        OutputStream out = any.create_output_stream();
        write(out, value);
        // The value is encoded into a scratch stream, and then that stream is loaded into the Any
        // under this struct's TypeCode.
        any.read_value(out.create_input_stream(), type());
    }

    public static CORBACIMObjectPath extract(Any any)
    {
        // An Any of any other type is rejected with BAD_OPERATION before its stream is decoded.
        if(!any.type().equal(type()))
        {
            throw new BAD_OPERATION();
        }
        InputStream in = any.create_input_stream();
        return read(in);
    }

    public static String id()
    {
        return "IDL:com/sybase/management/CORBAWBEM/CORBACIMObjectPath:1.0";
    }
}
