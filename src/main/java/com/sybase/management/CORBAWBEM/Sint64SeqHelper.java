/*
 * Marshals Java long arrays as a CORBA sequence of 64-bit signed integers: write emits a ulong
 * count and then each element as a longlong, and read rebuilds the array in the same order. insert
 * and extract wrap that encoding in an Any, tagged with the unbounded longlong sequence TypeCode
 * that type() creates once and keeps in a shared static field. Sint64SeqHolder uses these methods
 * for its streaming.
 */
package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

abstract public class Sint64SeqHelper
{
         public static long[] read (org.omg.CORBA.portable.InputStream istream)
         {
                  long value[]= null;

                  // The leading ulong is the element count written by write; exactly that many
                  // longlongs follow, and a count of 0 yields an empty array.
                  int size6 = (int)istream.read_ulong();
                  
                  value = new long[size6];
                  for( int i10 = 0; i10<size6; i10++)
                  {
                           value[i10] = istream.read_longlong();
                  }                  

                  return value;
         }

         public static void write (org.omg.CORBA.portable.OutputStream ostream, long[] value) 
         {
         
                  // A null array is encoded as an empty sequence, so a round trip turns null into
                  // a zero-length array.
                  if(value == null)
                  {
                           value = new long[0];
                  }
                  ostream.write_ulong(value.length);
                  for( int i11 = 0; i11 < value.length; i11++)
                  {
                           ostream.write_longlong(value[i11]);
                  }
                  
         }

         public static TypeCode _type = null;
         public static TypeCode type()
         {
                  // Created on the first call and reused afterwards; bound 0 makes the sequence
                  // unbounded.
                  if(_type == null)
                  {
                           ORB orb = ORB.init();
                           _type= orb.create_sequence_tc(0,orb.get_primitive_tc(TCKind.tk_longlong));
                  }
                  return _type;
         }

         public static void insert (Any a, long[] that) 
         {
                  org.omg.CORBA.portable.OutputStream out = a.create_output_stream();
                  write(out, that);
                  // The value is encoded into a temporary stream first, then loaded into the Any
                  // with this TypeCode, so extract can later match it.
                  a.read_value(out.create_input_stream(), type()); 
         }

         public static long[] extract (Any a) 
         {
                  // An Any with any other TypeCode, for example a wchar sequence, raises
                  // BAD_OPERATION before any data is read.
                  if ( !a.type().equal(type()) )
                  {
                           throw new BAD_OPERATION();
                  }
                  org.omg.CORBA.portable.InputStream in = a.create_input_stream();
                  return read(in);
         }


         public static String id()
         {
                  return "IDL:com/sybase/management/CORBAWBEM/Sint64Seq:1.0";
         }


}
