/*
 * Represents an unsigned 16-bit value as a Number backed by an int, rejecting anything outside 0
 * to 65535 at construction so every instance stays in that range. The String constructor, which
 * decode calls, applies the same check after Integer.parseInt, and equals and hashCode both work
 * from the stored int.
 */
package com.sybase.management.WBEM.CIM;

public class Uint16 extends Number
  {
  static final long serialVersionUID = 5876804715023896406L;

  public static final int MAX_VALUE = 65535;
  public static final int MIN_VALUE = 0;

  private int _value;

  public Uint16 (int i) throws NumberFormatException
    {
    // Ensure that this value is a valid unsigned 16-bit integer.
    if ((i <= MAX_VALUE) && (i >= MIN_VALUE))
      _value = i;
    else
      throw new NumberFormatException ("Value out of range");
    }

  public Uint16 (String s) throws NumberFormatException
    {
    // Integer.parseInt throws NumberFormatException on non-numeric text, so bad text and an
    // out-of-range number such as 70000 both surface as the same exception type.
    int i = Integer.parseInt (s);

    // Ensure that this value is a valid unsigned 16-bit integer.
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
    if (obj instanceof Uint16 == false)
      return false;

    // Check for same value
    return ((Uint16)obj)._value == _value;
    }

  public static Uint16 decode (String s)
    {
    return new Uint16 (s);
    }

  public byte byteValue ()
    {
    return (byte)(_value & 0x007F);
    }

  public short shortValue ()
    {
    // Narrowing keeps the low 16 bits, so values above 32767 turn negative; 65535 comes back as
    // -1.
    return (short)_value;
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
