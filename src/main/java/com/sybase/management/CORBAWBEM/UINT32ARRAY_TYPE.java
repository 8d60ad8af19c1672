/*
 * Defines a single int constant, value, equal to 19.
 */
package com.sybase.management.CORBAWBEM;

public interface UINT32ARRAY_TYPE
{
  int value = 19;
}
