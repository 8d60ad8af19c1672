/*
 * Defines a single int constant, value, equal to 21.
 */
package com.sybase.management.CORBAWBEM;

public interface UINT64ARRAY_TYPE
{
  int value = 21;
}
