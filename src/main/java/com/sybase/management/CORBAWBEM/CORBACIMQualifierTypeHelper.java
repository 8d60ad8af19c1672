/*
 * Encodes and decodes CORBACIMQualifierType as a CORBA struct of five members: name, dataType,
 * scope, flavor and defaultValue. The read, write and type methods must all follow that same
 * member order, because the stream carries no field names and every field is read back purely by
 * its position. Each nested field is handed to its own helper; scope and flavor go through the
 * sequence helpers. insert and extract move the value through an Any, and type() caches the struct
 * type code in the static _type.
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

public abstract class CORBACIMQualifierTypeHelper
{

    public CORBACIMQualifierTypeHelper()
    {
    }

    public static CORBACIMQualifierType read(InputStream inputstream)
    {
        // Fields are read in the same order write emits them; changing either order without the
        // other misaligns every later field.
        CORBACIMQualifierType qualifierType = new CORBACIMQualifierType();
        qualifierType.name = inputstream.read_string();
        qualifierType.dataType = CORBACIMDataTypeHelper.read(inputstream);
        qualifierType.scope = CORBACIMScopeSeqHelper.read(inputstream);
        qualifierType.flavor = CORBACIMFlavorSeqHelper.read(inputstream);
        qualifierType.defaultValue = CORBACIMValueHelper.read(inputstream);
        return qualifierType;
    }

    public static void write(OutputStream outputstream, CORBACIMQualifierType qualifierType)
    {
        // A null argument is replaced by an empty instance, so all five fields are written from
        // their defaults, which here are nulls handed on to the field helpers.
        if(qualifierType == null)
            qualifierType = new CORBACIMQualifierType();
        outputstream.write_string(qualifierType.name);
        CORBACIMDataTypeHelper.write(outputstream, qualifierType.dataType);
        // Through CORBACIMScopeSeqHelper, a null scope array is sent as an empty sequence.
        CORBACIMScopeSeqHelper.write(outputstream, qualifierType.scope);
        CORBACIMFlavorSeqHelper.write(outputstream, qualifierType.flavor);
        CORBACIMValueHelper.write(outputstream, qualifierType.defaultValue);
    }

    public static String _idl()
    {
        return "com::sybase::management::CORBAWBEM::CORBACIMQualifierType";
    }

    public static TypeCode type()
    {
        if(_type == null)
        {
            ORB orb = ORB.init();
            // These five members describe the wire layout, so their order has to match the order
            // used by read and write.
            StructMember members[] = new StructMember[5];
            members[0] = new StructMember("name", orb.get_primitive_tc(TCKind.tk_string), null);
            members[1] = new StructMember("dataType", CORBACIMDataTypeHelper.type(), null);
            members[2] = new StructMember("scope", CORBACIMScopeSeqHelper.type(), null);
            members[3] = new StructMember("flavor", CORBACIMFlavorSeqHelper.type(), null);
            members[4] = new StructMember("defaultValue", CORBACIMValueHelper.type(), null);
            // The struct is registered under the repository id returned by id(), which is what
            // type-code equality in extract compares against.
            _type = orb.create_struct_tc(id(), "CORBACIMQualifierType", members);
        }
        return _type;
    }

    public static void insert(Any any, CORBACIMQualifierType qualifierType)
    {
        OutputStream outputstream = any.create_output_stream();
        write(outputstream, qualifierType);
        any.read_value(outputstream.create_input_stream(), type());
    }

    public static CORBACIMQualifierType extract(Any any)
    {
        // Only an Any whose type code equals this struct type is decoded; any other type raises
        // BAD_OPERATION.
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
        return "IDL:com/sybase/management/CORBAWBEM/CORBACIMQualifierType:1.0";
    }

    public static TypeCode _type = null;

}
