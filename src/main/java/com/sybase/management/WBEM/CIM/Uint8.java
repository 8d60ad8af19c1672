/*
 * Represents an unsigned 8-bit value as a Number backed by a short, holding only 0 to 255; both
 * constructors, and decode through the String one, enforce that range and throw
 * NumberFormatException otherwise. equals and hashCode are both based on the stored short.
 */
package com.sybase.management.WBEM.CIM;

public class Uint8 extends Number
  {
  static final long serialVersionUID = -3477109083553007757L;

  public static final short MAX_VALUE = 255;
  public static final short MIN_VALUE = 0;

  private short _value;

  public Uint8 (short i) throws NumberFormatException
    {
    // Ensure that this value is a valid unsigned 8-bit integer. 
    if ((i <= MAX_VALUE) && (i >= MIN_VALUE))
      _value = i;
    else
      throw new NumberFormatException ("Value out of range");
    }

  public Uint8 (String s) throws NumberFormatException
    {
    // Short.parseShort throws by itself for text outside -32768 to 32767 such as 40000, while text
    // like 300 parses and then fails the range check below.
    short i = Short.parseShort (s);

    // Ensure that this value is a valid unsigned 8-bit integer.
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
    return _value;
    }

  public boolean equals (Object obj)
    {
    // Check for same type
    if (obj instanceof Uint8 == false)
      return false;

    // Check for same value
    return ((Uint8)obj)._value == _value;
    }

  public static Uint8 decode (String s)
    {
    return new Uint8 (s);
    }

  public byte byteValue ()
    {
    // The cast keeps the low 8 bits, so values above 127 turn negative: 200 becomes -56 and 255
    // becomes -1.
    return (byte)_value;
    }

  public short shortValue ()
    {
    return (_value);
    }

  public int intValue ()
    {
    return (_value);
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
