/*
 * Marshals arrays of CIMClassIntf object references as an unsigned-long count followed by each
 * reference, reading elements back through CIMClassIntfHelper. The sequence TypeCode is built once
 * from CIMClassIntfHelper's element TypeCode and used by insert and extract on an Any. The home
 * stub's finders use read to decode their non-RMI replies.
 */
package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class CIMClassIntfListHelper
{
    public static com.sybase.management.CORBAWBEM.CIMClassIntf[] read (InputStream in)
    {
	com.sybase.management.CORBAWBEM.CIMClassIntf offer[] = null;
	// The count is read into a Java int, so a count above Integer.MAX_VALUE turns negative and the
	// array creation throws.
	int __length = in.read_ulong ();
	offer = new com.sybase.management.CORBAWBEM.CIMClassIntf[__length];
	for (int __i0 = 0; __i0 < offer.length; __i0++) {
	    offer[__i0] = com.sybase.management.CORBAWBEM.CIMClassIntfHelper.read (in);
	}
	return offer;
    } // read

    public static void write (OutputStream out, com.sybase.management.CORBAWBEM.CIMClassIntf[] __val)
    {
	     // A null array goes out as an empty sequence, so it reads back as a zero-length array.
	     if (__val == null)
	     {
	         com.sybase.management.CORBAWBEM.CIMClassIntf __bzero[] = new com.sybase.management.CORBAWBEM.CIMClassIntf[0];
	         __val = __bzero;
	     }
	     out.write_ulong (__val.length);
	     for (int __i0 = 0 ; __i0 < __val.length ; __i0++) {
	         // Each element is cast to a CORBA object; an element that is not one throws
	         // ClassCastException.
	         out.write_Object((org.omg.CORBA.Object) __val[__i0]);
	     }
    } // write

    public static TypeCode type ()
    {
	if (_type == null)
	{
		ORB orb = ORB.init ();
		_type = orb.create_sequence_tc (0, com.sybase.management.CORBAWBEM.CIMClassIntfHelper.type ());
	}
	return _type;
    }

	
    public static void insert (Any a, com.sybase.management.CORBAWBEM.CIMClassIntf[] that)
    {
        OutputStream out = a.create_output_stream ();
        write (out, that);
        // The sequence is written to a stream and then read back into the Any together with its
        // TypeCode.
        a.read_value (out.create_input_stream (), type ());
    }

    public static com.sybase.management.CORBAWBEM.CIMClassIntf[] extract (Any a)
    {
        if (!a.type ().equal (type ()))
        {
            throw new BAD_OPERATION ();
        }
        return read (a.create_input_stream ());
    }

    public static TypeCode _type = null;
    public static String id ()
    {
        return "IDL:com/sybase/management/CORBAWBEM/CIMClassIntfList:1.0";
    }

}
