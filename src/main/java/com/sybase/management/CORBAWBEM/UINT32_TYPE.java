/*
 * Defines a single int constant, value, equal to 5.
 */
package com.sybase.management.CORBAWBEM;

public interface UINT32_TYPE
{
  int value = 5;
}
