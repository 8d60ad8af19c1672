/*
 * Holds exactly one of thirty value kinds as a tagged union: the integer in _switch names the kind
 * (1 to 30, or 0 for none) and _object carries the payload. Each setter writes the tag and the
 * payload together, so the two always change as a pair. Each getter first checks that the tag
 * matches its kind and throws org.omg.CORBA.BAD_OPERATION if not, then casts and unboxes the
 * payload. Primitive payloads are boxed, while strings, arrays, date-times and object paths are
 * stored as given. CORBACIMValueHelper reads the tag through discriminator() to choose how the
 * payload is put on and taken off the wire.
 */
package com.sybase.management.CORBAWBEM;

public final class CORBACIMValue implements org.omg.CORBA.portable.IDLEntity
{
  /**
   * Tag naming the current kind. It is 0 (no member selected) after construction and after
   * __default(), and 1 to 30 after a typed setter.
   */
  private int _switch = 0;
  /**
   * Payload for the current tag. The byte, short and int kinds are all boxed as Integer, and the
   * getters narrow back. For example, uint8Value((byte)-1) stores Integer(-1), and uint8Value()
   * returns (byte)-1 again.
   */
  private Object _object = null;

  public CORBACIMValue() {}

  /**
   * Returns the raw tag without checking it, so it can be 0 or any value given to __default(int).
   */
  public int discriminator()
  {
    return _switch;
  }



  public byte 
 uint8Value ()
  {
    // The tag test keeps a caller from reading the payload as the wrong type. With tag 2 stored,
    // asking for kind 1 throws, even though both kinds hold a byte.
    if (_switch != 1)
    {
      throw new org.omg.CORBA.BAD_OPERATION ();
    }
    // The Integer holds the sign-extended byte, so this cast gives back exactly the byte that was
    // set.
    return (byte)((Integer)_object).intValue ();
  }

  public void 
 uint8Value (byte value)
  {
    // Setting any kind replaces both the tag and the payload, so whatever member was held before
    // is dropped.
    _switch = 1;
    _object = new Integer(value);

  }



  public byte 
 sint8Value ()
  {
    if (_switch != 2)
    {
      throw new org.omg.CORBA.BAD_OPERATION ();
    }
    return (byte)((Integer)_object).intValue ();
  }

  public void 
 sint8Value (byte value)
  {
    _switch = 2;
    _object = new Integer(value);

  }



  public short 
 uint16Value ()
  {
    if (_switch != 3)
    {
      throw new org.omg.CORBA.BAD_OPERATION ();
    }
    // The short passes through with no range check or conversion, so its 16 bits come back
    // unchanged.
    return (short)((Integer)_object).intValue ();
  }

  public void 
 uint16Value (short value)
  {
    _switch = 3;
    _object = new Integer(value);

  }



  public short 
 sint16Value ()
  {
    if (_switch != 4)
    {
      throw new org.omg.CORBA.BAD_OPERATION ();
    }
    return (short)((Integer)_object).intValue ();
  }

  public void 
 sint16Value (short value)
  {
    _switch = 4;
    _object = new Integer(value);

  }



  public int 
 uint32Value ()
  {
    if (_switch != 5)
    {
      throw new org.omg.CORBA.BAD_OPERATION ();
    }
    return ((Integer)_object).intValue ();
  }

  public void 
 uint32Value (int value)
  {
    _switch = 5;
    _object = new Integer(value);

  }



  public int 
 sint32Value ()
  {
    if (_switch != 6)
    {
      throw new org.omg.CORBA.BAD_OPERATION ();
    }
    return ((Integer)_object).intValue ();
  }

  public void 
 sint32Value (int value)
  {
    _switch = 6;
    _object = new Integer(value);

  }



  public long 
 uint64Value ()
  {
    if (_switch != 7)
    {
      throw new org.omg.CORBA.BAD_OPERATION ();
    }
    // Both 64-bit kinds are boxed as Long rather than Integer, so the cast here matches only the
    // setters for tags 7 and 8.
    return ((Long)_object).longValue ();
  }

  public void 
 uint64Value (long value)
  {
    _switch = 7;
    _object = new Long(value);

  }



  public long 
 sint64Value ()
  {
    if (_switch != 8)
    {
      throw new org.omg.CORBA.BAD_OPERATION ();
    }
    return ((Long)_object).longValue ();
  }

  public void 
 sint64Value (long value)
  {
    _switch = 8;
    _object = new Long(value);

  }



  public String 
 stringValue ()
  {
    if (_switch != 9)
    {
      throw new org.omg.CORBA.BAD_OPERATION ();
    }
    // Returns null if the setter was given null, because the setter stores its argument without a
    // check.
    return (String)_object;
  }

  public void 
 stringValue (String value)
  {
    _switch = 9;
    _object = value;

  }



  public boolean 
 booleanValue ()
  {
    if (_switch != 10)
    {
      throw new org.omg.CORBA.BAD_OPERATION ();
    }
    return ((Boolean)_object).booleanValue ();
  }

  public void 
 booleanValue (boolean value)
  {
    _switch = 10;
    _object = new Boolean(value);

  }



  public float 
 real32Value ()
  {
    if (_switch != 11)
    {
      throw new org.omg.CORBA.BAD_OPERATION ();
    }
    return ((Float)_object).floatValue ();
  }

  public void 
 real32Value (float value)
  {
    _switch = 11;
    _object = new Float(value);

  }



  public double 
 real64Value ()
  {
    if (_switch != 12)
    {
      throw new org.omg.CORBA.BAD_OPERATION ();
    }
    return ((Double)_object).doubleValue ();
  }

  public void 
 real64Value (double value)
  {
    _switch = 12;
    _object = new Double(value);

  }



  public CORBACIMDateTime 
 datetimeValue ()
  {
    if (_switch != 13)
    {
      throw new org.omg.CORBA.BAD_OPERATION ();
    }
    return (CORBACIMDateTime)_object;
  }

  public void 
 datetimeValue (CORBACIMDateTime value)
  {
    _switch = 13;
    // Stores the caller's object itself rather than a copy, so later changes to that object show
    // through this value.
    _object = value;

  }



  public char 
 char16Value ()
  {
    if (_switch != 14)
    {
      throw new org.omg.CORBA.BAD_OPERATION ();
    }
    return ((Character)_object).charValue ();
  }

  public void 
 char16Value (char value)
  {
    _switch = 14;
    _object = new Character(value);

  }



  public byte[]
 uint8arrayValue ()
  {
    if (_switch != 15)
    {
      throw new org.omg.CORBA.BAD_OPERATION ();
    }
    // Returns the same array the setter stored. Writing into it changes this value's contents.
    return (byte[])_object;
  }

  public void 
 uint8arrayValue (byte[] value)
  {
    _switch = 15;
    // Tags 15 and 16 both hold byte[]. Only the tag tells them apart, so a sint8 array cannot be
    // read through this getter.
    _object = value;

  }



  public byte[]
 sint8arrayValue ()
  {
    if (_switch != 16)
    {
      throw new org.omg.CORBA.BAD_OPERATION ();
    }
    return (byte[])_object;
  }

  public void 
 sint8arrayValue (byte[] value)
  {
    _switch = 16;
    _object = value;

  }



  public short[]
 uint16arrayValue ()
  {
    if (_switch != 17)
    {
      throw new org.omg.CORBA.BAD_OPERATION ();
    }
    return (short[])_object;
  }

  public void 
 uint16arrayValue (short[] value)
  {
    _switch = 17;
    _object = value;

  }



  public short[]
 sint16arrayValue ()
  {
    if (_switch != 18)
    {
      throw new org.omg.CORBA.BAD_OPERATION ();
    }
    return (short[])_object;
  }

  public void 
 sint16arrayValue (short[] value)
  {
    _switch = 18;
    _object = value;

  }



  public int[]
 uint32arrayValue ()
  {
    if (_switch != 19)
    {
      throw new org.omg.CORBA.BAD_OPERATION ();
    }
    return (int[])_object;
  }

  public void 
 uint32arrayValue (int[] value)
  {
    _switch = 19;
    _object = value;

  }



  public int[]
 sint32arrayValue ()
  {
    if (_switch != 20)
    {
      throw new org.omg.CORBA.BAD_OPERATION ();
    }
    return (int[])_object;
  }

  public void 
 sint32arrayValue (int[] value)
  {
    _switch = 20;
    _object = value;

  }



  public long[]
 uint64arrayValue ()
  {
    if (_switch != 21)
    {
      throw new org.omg.CORBA.BAD_OPERATION ();
    }
    return (long[])_object;
  }

  public void 
 uint64arrayValue (long[] value)
  {
    _switch = 21;
    _object = value;

  }



  public long[]
 sint64arrayValue ()
  {
    if (_switch != 22)
    {
      throw new org.omg.CORBA.BAD_OPERATION ();
    }
    return (long[])_object;
  }

  public void 
 sint64arrayValue (long[] value)
  {
    _switch = 22;
    _object = value;

  }



  public String[]
 stringarrayValue ()
  {
    if (_switch != 23)
    {
      throw new org.omg.CORBA.BAD_OPERATION ();
    }
    return (String[])_object;
  }

  public void 
 stringarrayValue (String[] value)
  {
    _switch = 23;
    _object = value;

  }



  public boolean[]
 booleanarrayValue ()
  {
    if (_switch != 24)
    {
      throw new org.omg.CORBA.BAD_OPERATION ();
    }
    return (boolean[])_object;
  }

  public void 
 booleanarrayValue (boolean[] value)
  {
    _switch = 24;
    _object = value;

  }



  public float[]
 real32arrayValue ()
  {
    if (_switch != 25)
    {
      throw new org.omg.CORBA.BAD_OPERATION ();
    }
    return (float[])_object;
  }

  public void 
 real32arrayValue (float[] value)
  {
    _switch = 25;
    _object = value;

  }



  public double[]
 real64arrayValue ()
  {
    if (_switch != 26)
    {
      throw new org.omg.CORBA.BAD_OPERATION ();
    }
    return (double[])_object;
  }

  public void 
 real64arrayValue (double[] value)
  {
    _switch = 26;
    _object = value;

  }



  public CORBACIMDateTime[]
 datetimearrayValue ()
  {
    if (_switch != 27)
    {
      throw new org.omg.CORBA.BAD_OPERATION ();
    }
    return (CORBACIMDateTime[])_object;
  }

  public void 
 datetimearrayValue (CORBACIMDateTime[] value)
  {
    _switch = 27;
    _object = value;

  }



  public char[]
 char16arrayValue ()
  {
    if (_switch != 28)
    {
      throw new org.omg.CORBA.BAD_OPERATION ();
    }
    return (char[])_object;
  }

  public void 
 char16arrayValue (char[] value)
  {
    _switch = 28;
    _object = value;

  }



  public CORBACIMObjectPath 
 referenceValue ()
  {
    if (_switch != 29)
    {
      throw new org.omg.CORBA.BAD_OPERATION ();
    }
    return (CORBACIMObjectPath)_object;
  }

  public void 
 referenceValue (CORBACIMObjectPath value)
  {
    _switch = 29;
    _object = value;

  }



  public String 
 nullValue ()
  {
    if (_switch != 30)
    {
      throw new org.omg.CORBA.BAD_OPERATION ();
    }
    // Kind 30 carries a String payload, as kind 9 does, but under its own tag.
    return (String)_object;
  }

  public void 
 nullValue (String value)
  {
    _switch = 30;
    _object = value;

  }


  /**
   * Puts the value back into the no-member state of a new instance: tag 0 and no payload.
   */
  public void __default()
  {
    _switch = 0;
    _object = null;
  }

  /**
   * Accepts any int as the tag and clears the payload. After __default(5), uint32Value() passes
   * the tag check but fails to unbox null, and reference kinds such as stringValue() return null.
   */
  public void __default(int discriminator)
  {
    _switch = discriminator;
    _object = null;

  }

}
