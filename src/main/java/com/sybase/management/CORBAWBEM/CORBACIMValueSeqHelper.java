/*
 * Marshals arrays of CORBACIMValue as an unbounded CORBA sequence: an unsigned long count followed
 * by each element in order, each through CORBACIMValueHelper. type() builds the sequence TypeCode
 * from the element union TypeCode on first use and caches it. insert and extract wrap read and
 * write around an Any in the same way as the element helper.
 */
package com.sybase.management.CORBAWBEM;

public abstract class CORBACIMValueSeqHelper
{
  public static org.omg.CORBA.TypeCode _type = null;
  public static com.sybase.management.CORBAWBEM.CORBACIMValue[] read (org.omg.CORBA.portable.InputStream istream)
  {
    com.sybase.management.CORBAWBEM.CORBACIMValue value[] = null;
    // The count is read into a Java int, and the array is sized from it before any element is
    // decoded.
    int _o_size1 = istream.read_ulong ();
    value = new com.sybase.management.CORBAWBEM.CORBACIMValue[_o_size1];
    {
      for (int _o_index = 0;_o_index < value.length; ++_o_index)
      {
        value[_o_index] = com.sybase.management.CORBAWBEM.CORBACIMValueHelper.read (istream);
      }
    }
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream,com.sybase.management.CORBAWBEM.CORBACIMValue[] value)
  {
    if (value == null)
    {
      // A null array is written as an empty sequence: a count of 0 and no elements.
      value = new com.sybase.management.CORBAWBEM.CORBACIMValue[0];
    }
      ostream.write_ulong (value.length);

    {
      for (int _i_index1 = 0;_i_index1 < value.length; ++_i_index1)
      {
        // Null elements are written by CORBACIMValueHelper as tag 0 with no payload.
        com.sybase.management.CORBAWBEM.CORBACIMValueHelper.write (ostream,value[_i_index1]);
      }
    }
  }

  public static org.omg.CORBA.TypeCode type()
  {
    if (_type == null)
    {
      org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
      // A bound of 0 makes the sequence unbounded. The element TypeCode is built here if it has
      // not been built yet.
      _type = orb.create_sequence_tc(0,com.sybase.management.CORBAWBEM.CORBACIMValueHelper.type());
    }
    return _type;
  }

    public static void insert (org.omg.CORBA.Any any, com.sybase.management.CORBAWBEM.CORBACIMValue[] value)
    {
    org.omg.CORBA.portable.OutputStream ostream = any.create_output_stream ();
    write(ostream, value);
    any.read_value(ostream.create_input_stream(), type());
  }

    public static com.sybase.management.CORBAWBEM.CORBACIMValue[] extract(org.omg.CORBA.Any any)
  {
    if (!any.type().equal(type())) 
      throw new org.omg.CORBA.BAD_OPERATION();
    return read(any.create_input_stream());
    }

  public static String id()
  {
    return "IDL:com/sybase/management/CORBAWBEM/CORBACIMValueSeq:1.0";
  }


}
