/*
 * Converts CORBACIMProperty structs to and from CORBA streams and Any values, and builds their
 * TypeCode. read, write and the TypeCode member list all use one fixed order of eight fields,
 * mixing primitive stream calls with the qualifier-sequence, data-type and value helpers. insert
 * and extract go through write and read. The TypeCode is built on first use and cached in the
 * shared static _type.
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
// IDL:com/sybase/management/CORBAWBEM/CORBACIMProperty:1.0
//
public abstract class CORBACIMPropertyHelper
{
    /**
     * Cached struct TypeCode, null until the first call to type().
     */
    public static TypeCode _type = null;

    public static CORBACIMProperty read(InputStream istream)
    {
        // Decoding order: name, qualifiers, propertyDataType, sizeDataType, overridingProperty,
        // originClass, value, propagated. write follows this order exactly.
        CORBACIMProperty value = new CORBACIMProperty();
        value.name = istream.read_string();
        value.qualifiers = CORBACIMQualifierSeqHelper.read(istream);
        value.propertyDataType = CORBACIMDataTypeHelper.read(istream);
        // read_long yields a 32-bit signed value, which fits the int field directly.
        value.sizeDataType = istream.read_long();
        value.overridingProperty = istream.read_string();
        value.originClass = istream.read_string();
        value.value = CORBACIMValueHelper.read(istream);
        value.propagated = istream.read_boolean();
        return value;
    }

    public static void write(OutputStream ostream, CORBACIMProperty value)
    {
        if(value == null)
        {
            // A null property is replaced by a default struct, so all eight fields are still
            // emitted in order, with sizeDataType as 0 and propagated as false.
            value = new CORBACIMProperty();
        }
        ostream.write_string(value.name);
        CORBACIMQualifierSeqHelper.write(ostream, value.qualifiers);
        CORBACIMDataTypeHelper.write(ostream, value.propertyDataType);
        // Written between the data type and the two strings; moving it would shift every later
        // field during read.
        ostream.write_long(value.sizeDataType);
        ostream.write_string(value.overridingProperty);
        ostream.write_string(value.originClass);
        // The nested value is encoded by CORBACIMValueHelper at this point, just before the
        // trailing boolean.
        CORBACIMValueHelper.write(ostream, value.value);
        ostream.write_boolean(value.propagated);
    }

    public static String _idl()
    {
        return "com::sybase::management::CORBAWBEM::CORBACIMProperty";
    }

    public static TypeCode type()
    {
        if(_type == null)
        {
            // The no-argument ORB.init() returns the singleton ORB, which serves here only as a
            // TypeCode factory.
            ORB orb = ORB.init();
            StructMember[] members =
            {
                new StructMember("name", orb.get_primitive_tc(TCKind.tk_string), null),
                new StructMember("qualifiers", CORBACIMQualifierSeqHelper.type(), null),
                new StructMember("propertyDataType", CORBACIMDataTypeHelper.type(), null),
                new StructMember("sizeDataType", orb.get_primitive_tc(TCKind.tk_long), null),
                new StructMember("overridingProperty", orb.get_primitive_tc(TCKind.tk_string), null),
                new StructMember("originClass", orb.get_primitive_tc(TCKind.tk_string), null),
                new StructMember("value", CORBACIMValueHelper.type(), null),
                new StructMember("propagated", orb.get_primitive_tc(TCKind.tk_boolean), null)
            };
            // Members are listed in wire order. Creating this TypeCode also triggers the
            // qualifier-sequence, data-type and value TypeCodes.
            _type = orb.create_struct_tc(id(), "CORBACIMProperty", members);
        }
        return _type;
    }

    public static void insert(Any any, CORBACIMProperty value)
    {
        OutputStream out = any.create_output_stream();
        write(out, value);
        // The value is encoded into a temporary stream, and the Any then loads those bytes with
        // this struct TypeCode.
        any.read_value(out.create_input_stream(), type());
    }

    public static CORBACIMProperty extract(Any any)
    {
        // BAD_OPERATION is thrown for an Any of any other type, before any field is read.
        if(!any.type().equal(type()))
        {
            throw new BAD_OPERATION();
        }
        InputStream in = any.create_input_stream();
        return read(in);
    }

    public static String id()
    {
        return "IDL:com/sybase/management/CORBAWBEM/CORBACIMProperty:1.0";
    }
}
