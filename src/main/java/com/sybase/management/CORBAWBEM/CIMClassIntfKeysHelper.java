/*
 * Marshals a string sequence as an unsigned-long count followed by each string, and builds the
 * matching unbounded sequence TypeCode for putting the array into an Any and taking it out.
 */
package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class CIMClassIntfKeysHelper
{
    public static String[] read (InputStream in)
    {
	String offer[] = null;
	// The count is read into a Java int, so a count above Integer.MAX_VALUE turns negative and the
	// array creation throws.
	int __length = in.read_ulong ();
	offer = new String[__length];
	for (int __i0 = 0; __i0 < offer.length; __i0++) {
	    offer[__i0] = in.read_string ();
	}
	return offer;
    } // read

    public static void write (OutputStream out, String[] __val)
    {
	     // A null array goes out as an empty sequence, so it reads back as a zero-length array
	     // rather than null.
	     if (__val == null)
	     {
	         String __bzero[] = new String[0];
	         __val = __bzero;
	     }
	     out.write_ulong (__val.length);
	     for (int __i0 = 0 ; __i0 < __val.length ; __i0++) {
	         out.write_string(__val[__i0]);
	     }
    } // write

    public static TypeCode type ()
    {
	if (_type == null)
	{
		ORB orb = ORB.init ();
		// Bound 0 makes the sequence unbounded; the TypeCode is built once and then kept in _type.
		_type = orb.create_sequence_tc (0, orb.get_primitive_tc(TCKind.tk_string));
	}
	return _type;
    }

	
    public static void insert (Any a, String[] that)
    {
        OutputStream out = a.create_output_stream ();
        write (out, that);
        a.read_value (out.create_input_stream (), type ());
    }

    public static String[] extract (Any a)
    {
        // Extraction fails with BAD_OPERATION unless the Any holds exactly this sequence type.
        if (!a.type ().equal (type ()))
        {
            throw new BAD_OPERATION ();
        }
        return read (a.create_input_stream ());
    }

    public static TypeCode _type = null;
    public static String id ()
    {
        return "IDL:com/sybase/management/CORBAWBEM/CIMClassIntfKeys:1.0";
    }

}
