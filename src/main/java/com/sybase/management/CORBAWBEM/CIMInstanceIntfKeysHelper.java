/*
 * Marshals an unbounded sequence of strings. read and write use a length prefix followed by each
 * string, and insert and extract pass the same encoding through an Any tagged with the cached
 * TypeCode.
 */
package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

public abstract class CIMInstanceIntfKeysHelper
{
  public static org.omg.CORBA.TypeCode _type = null;
  public static String[] read (org.omg.CORBA.portable.InputStream istream)
  {
    String value[] = null;
    // The unsigned length is read into an int, so a count above Integer.MAX_VALUE turns negative
    // and the array allocation throws NegativeArraySizeException.
    int _len0 = istream.read_ulong ();
    value = new String [_len0];
    for (int _o0 = 0; _o0 < value.length; ++_o0)
      value[_o0] = istream.read_string ();
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, String[] value)
  {
    // A null array is sent as an empty sequence, so a reader gets a zero-length array rather than
    // null.
    if (value == null)
    {
      value = new String [0];
    }
    ostream.write_ulong (value.length);
    for (int _i0 = 0; _i0 < value.length; ++_i0)
      ostream.write_string (value[_i0]);
  }

  public static TypeCode type ()
  {
    // Built once and cached in the public _type field; a bound of 0 makes the sequence unbounded.
    if (_type == null)
    {
      org.omg.CORBA.ORB _orb = org.omg.CORBA.ORB.init ();
      _type = _orb.create_sequence_tc (0, _orb.get_primitive_tc (TCKind.tk_string));
    }
    return _type;
  }

  public static void insert (org.omg.CORBA.Any any, String[] value )
  {
    org.omg.CORBA.portable.OutputStream _out = any.create_output_stream ();
    write (_out, value);
    any.read_value (_out.create_input_stream (), type ());
  }

  public static String[] extract (org.omg.CORBA.Any any)
  {
    if (!any.type ().equal (type()))
      throw  new org.omg.CORBA.BAD_OPERATION ();
    return read (any.create_input_stream ());
  }

  public static String id ()
  {
    return "IDL:com/sybase/management/CORBAWBEM/CIMInstanceIntfKeys:1.0";
  }

}
