/*
 * Converts CORBACIMParameter structs to and from CORBA streams and Any values, and provides their
 * TypeCode. Fields always travel in the order name, dataType, qualifiers; the last two are
 * delegated to CORBACIMDataTypeHelper and CORBACIMQualifierSeqHelper. insert and extract go
 * through write and read, and the TypeCode is built on first use and cached in _type.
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
// IDL:com/sybase/management/CORBAWBEM/CORBACIMParameter:1.0
//
public abstract class CORBACIMParameterHelper
{
    /**
     * Shared cached TypeCode; it stays null until type() runs for the first time.
     */
    public static TypeCode _type = null;

    public static CORBACIMParameter read(InputStream istream)
    {
        // Each field is read in the same order write uses, so that every nested helper starts at
        // its own bytes.
        CORBACIMParameter value = new CORBACIMParameter();
        value.name = istream.read_string();
        value.dataType = CORBACIMDataTypeHelper.read(istream);
        value.qualifiers = CORBACIMQualifierSeqHelper.read(istream);
        return value;
    }

    public static void write(OutputStream ostream, CORBACIMParameter value)
    {
        // A null argument becomes a default struct, so the three fields are still written in
        // sequence.
        if(value == null)
        {
            value = new CORBACIMParameter();
        }
        ostream.write_string(value.name);
        CORBACIMDataTypeHelper.write(ostream, value.dataType);
        // Qualifiers are written last as a length-prefixed sequence, which mirrors the final step
        // of read.
        CORBACIMQualifierSeqHelper.write(ostream, value.qualifiers);
    }

    public static String _idl()
    {
        return "com::sybase::management::CORBAWBEM::CORBACIMParameter";
    }

    public static TypeCode type()
    {
        if(_type == null)
        {
            // The no-argument ORB.init() returns the singleton ORB, used only to create TypeCodes.
            ORB orb = ORB.init();
            StructMember[] members =
            {
                new StructMember("name", orb.get_primitive_tc(TCKind.tk_string), null),
                new StructMember("dataType", CORBACIMDataTypeHelper.type(), null),
                new StructMember("qualifiers", CORBACIMQualifierSeqHelper.type(), null)
            };
            // The struct TypeCode lists its members in wire order. Building it also builds the
            // dataType and qualifier-sequence TypeCodes.
            _type = orb.create_struct_tc(id(), "CORBACIMParameter", members);
        }
        return _type;
    }

    public static void insert(Any any, CORBACIMParameter value)
    {
        OutputStream out = any.create_output_stream();
        write(out, value);
        // The value is encoded into a temporary stream, and the Any then reads that stream
        // together with this TypeCode.
        any.read_value(out.create_input_stream(), type());
    }

    public static CORBACIMParameter extract(Any any)
    {
        // A type mismatch is reported as BAD_OPERATION before any bytes are decoded.
        if(!any.type().equal(type()))
        {
            throw new BAD_OPERATION();
        }
        InputStream in = any.create_input_stream();
        return read(in);
    }

    public static String id()
    {
        return "IDL:com/sybase/management/CORBAWBEM/CORBACIMParameter:1.0";
    }
}
