/*
 * Encodes and decodes CORBACIMScope as a CORBA struct whose only member is a 32-bit signed long.
 * write and read move that one int, insert and extract carry it inside an Any, and type() builds
 * the matching struct type code once and caches it in the static _type. The member list built in
 * type() has to agree with what read and write put on the wire.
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

public abstract class CORBACIMScopeHelper
{

    public CORBACIMScopeHelper()
    {
    }

    public static CORBACIMScope read(InputStream inputstream)
    {
        CORBACIMScope scope = new CORBACIMScope();
        // The CORBA long maps directly to a Java int, so a stream value of 5 gives a scope of 5.
        scope.scope = inputstream.read_long();
        return scope;
    }

    public static void write(OutputStream outputstream, CORBACIMScope scope)
    {
        // A null scope is written as a default instance, so its value goes out as 0 and reads back
        // as a scope of 0, not as null.
        if(scope == null)
            scope = new CORBACIMScope();
        outputstream.write_long(scope.scope);
    }

    public static String _idl()
    {
        return "com::sybase::management::CORBAWBEM::CORBACIMScope";
    }

    public static TypeCode type()
    {
        if(_type == null)
        {
            ORB orb = ORB.init();
            StructMember members[] = new StructMember[1];
            // The single member is a tk_long, which matches the read_long and write_long calls
            // above.
            members[0] = new StructMember("scope", orb.get_primitive_tc(TCKind.tk_long), null);
            // The repository id from id() names the struct, and extract compares type codes built
            // from it.
            _type = orb.create_struct_tc(id(), "CORBACIMScope", members);
        }
        return _type;
    }

    public static void insert(Any any, CORBACIMScope scope)
    {
        OutputStream outputstream = any.create_output_stream();
        write(outputstream, scope);
        // The Any takes a stream made from the bytes just written, tagged with the struct type
        // code.
        any.read_value(outputstream.create_input_stream(), type());
    }

    public static CORBACIMScope extract(Any any)
    {
        // A mismatched type code raises BAD_OPERATION instead of decoding the Any's bytes as a
        // scope.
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
        return "IDL:com/sybase/management/CORBAWBEM/CORBACIMScope:1.0";
    }

    public static TypeCode _type = null;

}
