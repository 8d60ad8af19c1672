/*
 * Defines a single int constant, value, equal to 17.
 */
package com.sybase.management.CORBAWBEM;

public interface UINT16ARRAY_TYPE
{
  int value = 17;
}
