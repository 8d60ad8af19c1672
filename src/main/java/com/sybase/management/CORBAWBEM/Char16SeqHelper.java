/*
 * Marshals char arrays as a CORBA sequence of wide characters: write sends a ulong count followed
 * by each char, and read rebuilds the array from that layout. insert and extract carry the same
 * encoding inside an Any, tagged with the unbounded wchar sequence TypeCode that type() builds
 * once and keeps in a shared static field. Char16SeqHolder delegates its streaming to these
 * methods.
 */
package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

abstract public class Char16SeqHelper
{
         public static char[] read (org.omg.CORBA.portable.InputStream istream)
         {
                  char value[]= null;

                  // Reads the count that write put first, then exactly that many wchars, so a
                  // count of 0 gives an empty array rather than null.
                  int size3 = (int)istream.read_ulong();
                  
                  value = new char[size3];
                  for( int i8 = 0; i8<size3; i8++)
                  {
                           value[i8] = istream.read_wchar();
                  }                  

                  return value;
         }

         public static void write (org.omg.CORBA.portable.OutputStream ostream, char[] value) 
         {
         
                  // A null array goes out as an empty sequence, so the receiver reads a count of 0
                  // and gets an empty array back, not null.
                  if(value == null)
                  {
                           value = new char[0];
                  }
                  ostream.write_ulong(value.length);
                  for( int i9 = 0; i9 < value.length; i9++)
                  {
                           ostream.write_wchar(value[i9]);
                  }
                  
         }

         public static TypeCode _type = null;
         public static TypeCode type()
         {
                  // Built on the first call and reused afterwards; bound 0 in create_sequence_tc
                  // makes the sequence unbounded.
                  if(_type == null)
                  {
                           ORB orb = ORB.init();
                           _type= orb.create_sequence_tc(0,orb.get_primitive_tc(TCKind.tk_wchar));
                  }
                  return _type;
         }

         public static void insert (Any a, char[] that) 
         {
                  org.omg.CORBA.portable.OutputStream out = a.create_output_stream();
                  write(out, that);
                  // The value is encoded into a scratch stream first, then loaded into the Any
                  // together with this TypeCode, so a later extract can check it.
                  a.read_value(out.create_input_stream(), type()); 
         }

         public static char[] extract (Any a) 
         {
                  // An Any holding any other TypeCode, such as a longlong sequence, is rejected
                  // with BAD_OPERATION before anything is read.
                  if ( !a.type().equal(type()) )
                  {
                           throw new BAD_OPERATION();
                  }
                  org.omg.CORBA.portable.InputStream in = a.create_input_stream();
                  return read(in);
         }


         public static String id()
         {
                  return "IDL:com/sybase/management/CORBAWBEM/Char16Seq:1.0";
         }


}
