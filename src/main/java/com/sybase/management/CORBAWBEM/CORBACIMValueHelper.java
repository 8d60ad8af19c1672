/*
 * Converts CORBACIMValue to and from CORBA streams. On the wire, a 32-bit long tag comes first,
 * followed by the payload encoded according to that tag. read creates a fresh value and calls the
 * setter that matches the tag it reads. write takes the tag from discriminator() and calls the
 * matching getter, so a payload can only be written under its own tag. type() builds the union
 * TypeCode on its first call and caches it in the shared static _type. insert and extract move a
 * value through an Any by way of write, read and type().
 */
package com.sybase.management.CORBAWBEM;

import com.sybase.ejb.cts.BooleanSeqHelper;
import com.sybase.ejb.cts.DoubleSeqHelper;
import com.sybase.ejb.cts.FloatSeqHelper;
import com.sybase.ejb.cts.LongSeqHelper;
import com.sybase.ejb.cts.OctetSeqHelper;
import com.sybase.ejb.cts.ShortSeqHelper;
import com.sybase.ejb.cts.StringSeqHelper;
import com.sybase.ejb.cts.ULongSeqHelper;
import com.sybase.ejb.cts.UShortSeqHelper;

public abstract class CORBACIMValueHelper
{
  /**
   * Cached union TypeCode. It is null until type() first runs and is then returned to every
   * caller, including CORBACIMValueSeqHelper.type().
   */
  public static org.omg.CORBA.TypeCode _type = null;
  public static com.sybase.management.CORBAWBEM.CORBACIMValue read (org.omg.CORBA.portable.InputStream istream)
  {
    com.sybase.management.CORBAWBEM.CORBACIMValue value = new com.sybase.management.CORBAWBEM.CORBACIMValue ();
    // The tag is read first because it alone decides how many bytes follow and how they are
    // decoded.
    int _l_disc = istream.read_long();

    // A tag outside 1 to 30 matches no case. Nothing more is read from the stream, and the result
    // keeps tag 0 with a null payload, so an incoming tag such as 31 is not preserved.
    switch (_l_disc)
    {

            case 1:
            // Tags 1 and 2 both read a single octet. The tag is the only thing that carries the
            // distinction between them.
            value.uint8Value (istream.read_octet ());
            break;



            case 2:
            value.sint8Value (istream.read_octet ());
            break;



            case 3:
            value.uint16Value (istream.read_ushort ());
            break;



            case 4:
            value.sint16Value (istream.read_short ());
            break;



            case 5:
            // read_ulong returns a Java int, so uint32 and sint32 reach the value as the same Java
            // type. They differ only in the wire primitive used.
            value.uint32Value (istream.read_ulong ());
            break;



            case 6:
            value.sint32Value (istream.read_long ());
            break;



            case 7:
            // read_ulonglong returns a Java long, which uint64Value stores as a Long under tag 7.
            value.uint64Value (istream.read_ulonglong ());
            break;



            case 8:
            value.sint64Value (istream.read_longlong ());
            break;



            case 9:
            value.stringValue (istream.read_string ());
            break;



            case 10:
            value.booleanValue (istream.read_boolean ());
            break;



            case 11:
            value.real32Value (istream.read_float ());
            break;



            case 12:
            value.real64Value (istream.read_double ());
            break;



            case 13:
            // A date-time is a nested type, so it is decoded by its own helper, which consumes its
            // part of the stream before this method returns.
            value.datetimeValue (CORBACIMDateTimeHelper.read (istream));
            break;



            case 14:
            value.char16Value (istream.read_wchar ());
            break;



            case 15:
            // Array kinds decode through sequence helpers. OctetSeqHelper serves both tag 15 and
            // tag 16, so their bytes on the wire are identical apart from the tag.
            value.uint8arrayValue (OctetSeqHelper.read (istream));
            break;



            case 16:
            value.sint8arrayValue (OctetSeqHelper.read (istream));
            break;



            case 17:
            value.uint16arrayValue (UShortSeqHelper.read (istream));
            break;



            case 18:
            value.sint16arrayValue (ShortSeqHelper.read (istream));
            break;



            case 19:
            value.uint32arrayValue (ULongSeqHelper.read (istream));
            break;



            case 20:
            value.sint32arrayValue (LongSeqHelper.read (istream));
            break;



            case 21:
            // The 64-bit arrays use helpers from this package, while the other sequence helpers
            // are imported from com.sybase.ejb.cts.
            value.uint64arrayValue (Uint64SeqHelper.read (istream));
            break;



            case 22:
            value.sint64arrayValue (Sint64SeqHelper.read (istream));
            break;



            case 23:
            value.stringarrayValue (StringSeqHelper.read (istream));
            break;



            case 24:
            value.booleanarrayValue (BooleanSeqHelper.read (istream));
            break;



            case 25:
            value.real32arrayValue (FloatSeqHelper.read (istream));
            break;



            case 26:
            value.real64arrayValue (DoubleSeqHelper.read (istream));
            break;



            case 27:
            value.datetimearrayValue (CORBACIMDateTimeSeqHelper.read (istream));
            break;



            case 28:
            value.char16arrayValue (Char16SeqHelper.read (istream));
            break;



            case 29:
            value.referenceValue (CORBACIMObjectPathHelper.read (istream));
            break;



            case 30:
            // Tag 30 is decoded exactly like tag 9, as a string, and only its tag differs.
            value.nullValue (istream.read_string ());
            break;


    }
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, com.sybase.management.CORBAWBEM.CORBACIMValue value)
  {
    // A null value is written as a new instance, which has tag 0, so the stream receives a single
    // long 0 and no payload.
    if (value == null)
    {
       value = new com.sybase.management.CORBAWBEM.CORBACIMValue ();
    }
    int _l_disc = value.discriminator ();
    // The tag must come before the payload so that read can choose the decoder for the bytes that
    // follow.
    ostream.write_long (_l_disc);

    // Tag 0, or any tag set through __default(int) outside 1 to 30, writes only the tag. For
    // example, after __default(99) only 99 is written, and read then yields a value with tag 0.
    switch (_l_disc)
    {

            case 1:
            // This getter runs only when the tag equals 1, so its BAD_OPERATION check cannot fire
            // here.
            ostream.write_octet (value.uint8Value ());
            break;



            case 2:
            ostream.write_octet (value.sint8Value ());
            break;



            case 3:
            // write_ushort takes the stored short bits as they are, matching read_ushort in read.
            ostream.write_ushort (value.uint16Value ());
            break;



            case 4:
            ostream.write_short (value.sint16Value ());
            break;



            case 5:
            ostream.write_ulong (value.uint32Value ());
            break;



            case 6:
            ostream.write_long (value.sint32Value ());
            break;



            case 7:
            ostream.write_ulonglong (value.uint64Value ());
            break;



            case 8:
            ostream.write_longlong (value.sint64Value ());
            break;



            case 9:
            ostream.write_string (value.stringValue ());
            break;



            case 10:
            ostream.write_boolean (value.booleanValue ());
            break;



            case 11:
            ostream.write_float (value.real32Value ());
            break;



            case 12:
            ostream.write_double (value.real64Value ());
            break;



            case 13:
            // Delegates to the date-time helper so that the nested fields are written in the same
            // order its read expects.
            CORBACIMDateTimeHelper.write (ostream,value.datetimeValue ());
            break;



            case 14:
            ostream.write_wchar (value.char16Value ());
            break;



            case 15:
            OctetSeqHelper.write (ostream,value.uint8arrayValue ());
            break;



            case 16:
            OctetSeqHelper.write (ostream,value.sint8arrayValue ());
            break;



            case 17:
            UShortSeqHelper.write (ostream,value.uint16arrayValue ());
            break;



            case 18:
            ShortSeqHelper.write (ostream,value.sint16arrayValue ());
            break;



            case 19:
            ULongSeqHelper.write (ostream,value.uint32arrayValue ());
            break;



            case 20:
            LongSeqHelper.write (ostream,value.sint32arrayValue ());
            break;



            case 21:
            Uint64SeqHelper.write (ostream,value.uint64arrayValue ());
            break;



            case 22:
            Sint64SeqHelper.write (ostream,value.sint64arrayValue ());
            break;



            case 23:
            StringSeqHelper.write (ostream,value.stringarrayValue ());
            break;



            case 24:
            BooleanSeqHelper.write (ostream,value.booleanarrayValue ());
            break;



            case 25:
            FloatSeqHelper.write (ostream,value.real32arrayValue ());
            break;



            case 26:
            DoubleSeqHelper.write (ostream,value.real64arrayValue ());
            break;



            case 27:
            CORBACIMDateTimeSeqHelper.write (ostream,value.datetimearrayValue ());
            break;



            case 28:
            Char16SeqHelper.write (ostream,value.char16arrayValue ());
            break;



            case 29:
            CORBACIMObjectPathHelper.write (ostream,value.referenceValue ());
            break;



            case 30:
            ostream.write_string (value.nullValue ());
            break;


    }
  }

  /**
   * Returns the scoped IDL name of the union. The repository form used in the TypeCode comes from
   * id().
   */
  public static String _idl()
  {
    return "com::sybase::management::CORBAWBEM::CORBACIMValue";
  }

  public static org.omg.CORBA.TypeCode type()
  {
    if (_type == null)
    {
      // The no-argument ORB.init() returns the singleton ORB, which is used here only to create
      // TypeCodes and Anys.
      org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
      // One Any per union member, each to hold that member's case label.
      org.omg.CORBA.Any[] _a_members = 
      { 
        orb.create_any(),
        orb.create_any(),
        orb.create_any(),
        orb.create_any(),
        orb.create_any(),
        orb.create_any(),
        orb.create_any(),
        orb.create_any(),
        orb.create_any(),
        orb.create_any(),
        orb.create_any(),
        orb.create_any(),
        orb.create_any(),
        orb.create_any(),
        orb.create_any(),
        orb.create_any(),
        orb.create_any(),
        orb.create_any(),
        orb.create_any(),
        orb.create_any(),
        orb.create_any(),
        orb.create_any(),
        orb.create_any(),
        orb.create_any(),
        orb.create_any(),
        orb.create_any(),
        orb.create_any(),
        orb.create_any(),
        orb.create_any(),
        orb.create_any()
      };
       // Labels 1 to 30 are inserted as longs, so the member at index i gets label i+1. For
       // example, _a_members[12] holds 13, the date-time tag used by the switch in read and write.
       _a_members[0].insert_long(1);
       _a_members[1].insert_long(2);
       _a_members[2].insert_long(3);
       _a_members[3].insert_long(4);
       _a_members[4].insert_long(5);
       _a_members[5].insert_long(6);
       _a_members[6].insert_long(7);
       _a_members[7].insert_long(8);
       _a_members[8].insert_long(9);
       _a_members[9].insert_long(10);
       _a_members[10].insert_long(11);
       _a_members[11].insert_long(12);
       _a_members[12].insert_long(13);
       _a_members[13].insert_long(14);
       _a_members[14].insert_long(15);
       _a_members[15].insert_long(16);
       _a_members[16].insert_long(17);
       _a_members[17].insert_long(18);
       _a_members[18].insert_long(19);
       _a_members[19].insert_long(20);
       _a_members[20].insert_long(21);
       _a_members[21].insert_long(22);
       _a_members[22].insert_long(23);
       _a_members[23].insert_long(24);
       _a_members[24].insert_long(25);
       _a_members[25].insert_long(26);
       _a_members[26].insert_long(27);
       _a_members[27].insert_long(28);
       _a_members[28].insert_long(29);
       _a_members[29].insert_long(30);
      // Each member pairs a name, a label and a payload TypeCode. The order and types must match
      // the cases in read and write, or an Any's TypeCode would describe bytes different from
      // those marshalled.
      org.omg.CORBA.UnionMember[] _members =
      {
        
                new org.omg.CORBA.UnionMember("uint8Value",_a_members[0],orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_octet),null),

        
                new org.omg.CORBA.UnionMember("sint8Value",_a_members[1],orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_octet),null),

        
                new org.omg.CORBA.UnionMember("uint16Value",_a_members[2],orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_ushort),null),

        
                new org.omg.CORBA.UnionMember("sint16Value",_a_members[3],orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_short),null),

        
                new org.omg.CORBA.UnionMember("uint32Value",_a_members[4],orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_ulong),null),

        
                new org.omg.CORBA.UnionMember("sint32Value",_a_members[5],orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_long),null),

        
                new org.omg.CORBA.UnionMember("uint64Value",_a_members[6],orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_ulonglong),null),

        
                new org.omg.CORBA.UnionMember("sint64Value",_a_members[7],orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_longlong),null),

        
                new org.omg.CORBA.UnionMember("stringValue",_a_members[8],orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_string),null),

        
                new org.omg.CORBA.UnionMember("booleanValue",_a_members[9],orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean),null),

        
                new org.omg.CORBA.UnionMember("real32Value",_a_members[10],orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_float),null),

        
                new org.omg.CORBA.UnionMember("real64Value",_a_members[11],orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_double),null),

        
                new org.omg.CORBA.UnionMember("datetimeValue",_a_members[12],CORBACIMDateTimeHelper.type(),null),

        
                new org.omg.CORBA.UnionMember("char16Value",_a_members[13],orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_wchar),null),

        
                new org.omg.CORBA.UnionMember("uint8arrayValue",_a_members[14],OctetSeqHelper.type(),null),

        
                new org.omg.CORBA.UnionMember("sint8arrayValue",_a_members[15],OctetSeqHelper.type(),null),

        
                new org.omg.CORBA.UnionMember("uint16arrayValue",_a_members[16],UShortSeqHelper.type(),null),

        
                new org.omg.CORBA.UnionMember("sint16arrayValue",_a_members[17],ShortSeqHelper.type(),null),

        
                new org.omg.CORBA.UnionMember("uint32arrayValue",_a_members[18],ULongSeqHelper.type(),null),

        
                new org.omg.CORBA.UnionMember("sint32arrayValue",_a_members[19],LongSeqHelper.type(),null),

        
                new org.omg.CORBA.UnionMember("uint64arrayValue",_a_members[20],Uint64SeqHelper.type(),null),

        
                new org.omg.CORBA.UnionMember("sint64arrayValue",_a_members[21],Sint64SeqHelper.type(),null),

        
                new org.omg.CORBA.UnionMember("stringarrayValue",_a_members[22],StringSeqHelper.type(),null),

        
                new org.omg.CORBA.UnionMember("booleanarrayValue",_a_members[23],BooleanSeqHelper.type(),null),

        
                new org.omg.CORBA.UnionMember("real32arrayValue",_a_members[24],FloatSeqHelper.type(),null),

        
                new org.omg.CORBA.UnionMember("real64arrayValue",_a_members[25],DoubleSeqHelper.type(),null),

        
                new org.omg.CORBA.UnionMember("datetimearrayValue",_a_members[26],CORBACIMDateTimeSeqHelper.type(),null),

        
                new org.omg.CORBA.UnionMember("char16arrayValue",_a_members[27],Char16SeqHelper.type(),null),

        
                new org.omg.CORBA.UnionMember("referenceValue",_a_members[28],CORBACIMObjectPathHelper.type(),null),

        
                new org.omg.CORBA.UnionMember("nullValue",_a_members[29],orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_string),null)

      };
      // The discriminator TypeCode is tk_long, matching read_long and write_long. No default
      // member is given, so a label 0 has no member in this TypeCode.
      _type = orb.create_union_tc(com.sybase.management.CORBAWBEM.CORBACIMValueHelper.id(), "CORBACIMValue", orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_long), _members);
    }
    return _type;
  }

    /**
     * Marshals the value into the Any's own output stream, then loads those bytes back into the
     * Any tagged with the union TypeCode.
     */
    public static void insert (org.omg.CORBA.Any any, com.sybase.management.CORBAWBEM.CORBACIMValue value)
    {
    org.omg.CORBA.portable.OutputStream ostream = any.create_output_stream ();
    write(ostream, value);
    any.read_value(ostream.create_input_stream(), type());
  }

    /**
     * The TypeCode equality check comes first, so an Any holding any other type throws
     * BAD_OPERATION instead of being decoded as this union.
     */
    public static com.sybase.management.CORBAWBEM.CORBACIMValue extract(org.omg.CORBA.Any any)
  {
    if (!any.type().equal(type())) 
      throw new org.omg.CORBA.BAD_OPERATION();
    return read(any.create_input_stream());
    }

  /**
   * Repository id that type() gives to the union TypeCode, and that extract therefore depends on
   * through type().
   */
  public static String id()
  {
    return "IDL:com/sybase/management/CORBAWBEM/CORBACIMValue:1.0";
  }


}
