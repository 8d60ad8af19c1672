package com.sybase.management.WBEM.CIM;

import java.math.BigInteger;

/**
 * Unsigned 64-bit value as a BigInteger, limited to 0 through 2^64-1. It inherits BigInteger
 * arithmetic, and those results are plain BigIntegers with no range check.
 */
public class Uint64 extends BigInteger
  {
  static final long serialVersionUID = 5576765885454965027L;

  public static final BigInteger MAX_VALUE = new BigInteger ("18446744073709551615");
  public static final BigInteger MIN_VALUE = new BigInteger ("0");

  /**
   * The value is copied through its decimal text because a super call must come first. A null
   * argument therefore throws NullPointerException before any range check.
   */
  public Uint64 (BigInteger bigInt)
    {
    super (bigInt.toString ());

    // Ensure that this value is a valid unsigned 64-bit integer.
    if ((this.compareTo (MIN_VALUE) < 0) ||
        (this.compareTo (MAX_VALUE) > 0))
      throw new NumberFormatException ("Value out of range");
    }

  /**
   * BigInteger parsing throws NumberFormatException for malformed text. The range check can only
   * run after super, so out-of-range text throws the same exception one step later.
   */
  public Uint64 (String s)
    {
    super (s);

    // Ensure that this value is a valid unsigned 64-bit integer.
    if ((this.compareTo (MIN_VALUE) < 0) ||
        (this.compareTo (MAX_VALUE) > 0))
      throw new NumberFormatException ("Value out of range");
    }

  public static Uint64 decode (String s)
    {
    return new Uint64 (s);
    }
  }
