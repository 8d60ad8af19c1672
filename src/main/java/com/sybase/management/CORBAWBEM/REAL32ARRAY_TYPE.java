/*
 * Defines a single int constant, value, equal to 25.
 */
package com.sybase.management.CORBAWBEM;

public interface REAL32ARRAY_TYPE
{
  int value = 25;
}
