/*
 * Converts CORBACIMQualifier structs to and from CORBA streams and Any values, and builds their
 * TypeCode. read, write and the TypeCode member list all use the order name, qualifierValue,
 * qualifierType, propagated, flavor, with nested parts handled by the value, qualifier-type and
 * flavor-sequence helpers. insert and extract go through write and read. The TypeCode is built on
 * first use and kept in the shared static _type.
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
// IDL:com/sybase/management/CORBAWBEM/CORBACIMQualifier:1.0
//
public abstract class CORBACIMQualifierHelper
{
    /**
     * Cached struct TypeCode; null until type() is first called.
     */
    public static TypeCode _type = null;

    public static CORBACIMQualifier read(InputStream istream)
    {
        // Fields are decoded in the same order write emits them, so each nested helper reads only
        // its own portion of the stream.
        CORBACIMQualifier value = new CORBACIMQualifier();
        value.name = istream.read_string();
        value.qualifierValue = CORBACIMValueHelper.read(istream);
        value.qualifierType = CORBACIMQualifierTypeHelper.read(istream);
        value.propagated = istream.read_boolean();
        value.flavor = CORBACIMFlavorSeqHelper.read(istream);
        return value;
    }

    public static void write(OutputStream ostream, CORBACIMQualifier value)
    {
        if(value == null)
        {
            // A null qualifier is replaced by a default struct, so all five fields are still
            // written in order, with propagated as false.
            value = new CORBACIMQualifier();
        }
        ostream.write_string(value.name);
        CORBACIMValueHelper.write(ostream, value.qualifierValue);
        CORBACIMQualifierTypeHelper.write(ostream, value.qualifierType);
        // The boolean sits between the qualifier type and the flavor sequence; read expects it at
        // exactly this position.
        ostream.write_boolean(value.propagated);
        CORBACIMFlavorSeqHelper.write(ostream, value.flavor);
    }

    public static String _idl()
    {
        return "com::sybase::management::CORBAWBEM::CORBACIMQualifier";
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
                new StructMember("qualifierValue", CORBACIMValueHelper.type(), null),
                new StructMember("qualifierType", CORBACIMQualifierTypeHelper.type(), null),
                new StructMember("propagated", orb.get_primitive_tc(TCKind.tk_boolean), null),
                new StructMember("flavor", CORBACIMFlavorSeqHelper.type(), null)
            };
            // The member list follows wire order. Creating it also builds the value,
            // qualifier-type and flavor-sequence TypeCodes.
            _type = orb.create_struct_tc(id(), "CORBACIMQualifier", members);
        }
        return _type;
    }

    public static void insert(Any any, CORBACIMQualifier value)
    {
        OutputStream out = any.create_output_stream();
        write(out, value);
        // The value is encoded into a scratch stream, which the Any then reads under this
        // TypeCode.
        any.read_value(out.create_input_stream(), type());
    }

    public static CORBACIMQualifier extract(Any any)
    {
        // Extraction is allowed only when the Any's TypeCode equals this struct's; otherwise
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
        return "IDL:com/sybase/management/CORBAWBEM/CORBACIMQualifier:1.0";
    }
}
