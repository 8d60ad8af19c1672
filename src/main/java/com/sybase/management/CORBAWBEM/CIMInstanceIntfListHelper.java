/*
 * Marshals a sequence of CIMInstanceIntf object references. read decodes each element with
 * CIMInstanceIntfHelper after a length prefix, write emits each element as a CORBA object, and
 * insert and extract pass that encoding through an Any.
 */
package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.TypeCode;

public abstract class CIMInstanceIntfListHelper
{
  public static org.omg.CORBA.TypeCode _type = null;
  public static CIMInstanceIntf[] read (org.omg.CORBA.portable.InputStream istream)
  {
    CIMInstanceIntf value[] = null;
    // Counts above Integer.MAX_VALUE turn negative in the int and fail at allocation.
    int _len0 = istream.read_ulong ();
    value = new CIMInstanceIntf[_len0];
    for (int _o0 = 0; _o0 < value.length; ++_o0)
      value[_o0] = CIMInstanceIntfHelper.read (istream);
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, CIMInstanceIntf[] value)
  {
    // Null is written as an empty sequence.
    if (value == null)
    {
      value = new CIMInstanceIntf[0];
    }
    ostream.write_ulong (value.length);
    // Each element must be an org.omg.CORBA.Object, or the cast throws ClassCastException.
    for (int _i0 = 0; _i0 < value.length; ++_i0)
      ostream.write_Object ((org.omg.CORBA.Object) value[_i0]);
  }

  public static TypeCode type ()
  {
    if (_type == null)
    {
      // The element TypeCode comes from CIMInstanceIntfHelper, so that type is built first and
      // then cached here.
      _type = org.omg.CORBA.ORB.init ().create_sequence_tc (0, CIMInstanceIntfHelper.type ());
    }
    return _type;
  }

  public static void insert (org.omg.CORBA.Any any, CIMInstanceIntf[] value )
  {
    org.omg.CORBA.portable.OutputStream _out = any.create_output_stream ();
    write (_out, value);
    any.read_value (_out.create_input_stream (), type ());
  }

  public static CIMInstanceIntf[] extract (org.omg.CORBA.Any any)
  {
    if (!any.type ().equal (type()))
      throw  new org.omg.CORBA.BAD_OPERATION ();
    return read (any.create_input_stream ());
  }

  public static String id ()
  {
    return "IDL:com/sybase/management/CORBAWBEM/CIMInstanceIntfList:1.0";
  }

}
