/*
 * Represents an unsigned 32-bit value as a Number backed by a long, accepting only 0 to 4294967295
 * whether built from a long or parsed from text, and throwing NumberFormatException otherwise;
 * decode just calls the String constructor. equals compares the stored long, while hashCode keeps
 * only its low 31 bits.
 */
package com.sybase.management.WBEM.CIM;

public class Uint32 extends Number
  {
  static final long serialVersionUID = 6492995703655470200L;

  public static final long MAX_VALUE = 4294967295L;
  public static final long MIN_VALUE = 0;

  private long _value;

  public Uint32 (long i) throws NumberFormatException
    {
    // Ensure that this value is a valid unsigned 32-bit integer. 
    if ((i <= MAX_VALUE) && (i >= MIN_VALUE))
      _value = i;
    else
      throw new NumberFormatException ("Value out of range");
    }

  public Uint32 (String s) throws NumberFormatException
    {
    long i = Long.parseLong (s);

    // Ensure that this value is a valid unsigned 32-bit integer.
    if ((i <= MAX_VALUE) && (i >= MIN_VALUE))
      _value = i;
    else
      throw new NumberFormatException ("Value out of range");
    }

  public String toString ()
    {
    return "" + _value;
    }

  public int hashCode ()
    {
    // Example: 4294967295 masks to 2147483647 and 2147483648 masks to 0, so the hash is never
    // negative and two unequal values can share a hash.
    return (int)(_value & 0x7FFFFFFF);
    }

  public boolean equals (Object obj)
    {
    // Check for same type
    if (obj instanceof Uint32 == false)
      return false;

    // Check for same value
    return ((Uint32)obj)._value == _value;
    }

  public static Uint32 decode (String s)
    {
    return new Uint32 (s);
    }

  public byte byteValue ()
    {
    return (byte)(_value & 0x007F);
    }

  public short shortValue ()
    {
    return (short)(_value & 0x00007FFF);
    }

  public int intValue ()
    {
    // Narrowing keeps the low 32 bits, so values above 2147483647 turn negative; 4294967295 gives
    // -1.
    return (int)_value;
    }

  public long longValue ()
    {
    return (_value);
    }

  public float floatValue ()
    {
    return (_value);
    }

  public double doubleValue ()
    {
    return (_value);
    }
  }
