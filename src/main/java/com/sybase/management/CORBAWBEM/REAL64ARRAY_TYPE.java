/*
 * Defines a single int constant, value, equal to 26.
 */
package com.sybase.management.CORBAWBEM;

public interface REAL64ARRAY_TYPE
{
  int value = 26;
}
