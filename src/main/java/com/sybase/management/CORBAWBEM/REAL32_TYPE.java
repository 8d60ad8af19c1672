/*
 * Defines a single int constant, value, equal to 11.
 */
package com.sybase.management.CORBAWBEM;

public interface REAL32_TYPE
{
  int value = 11;
}
