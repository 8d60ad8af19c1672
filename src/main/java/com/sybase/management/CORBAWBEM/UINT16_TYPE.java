/*
 * Defines a single int constant, value, equal to 3.
 */
package com.sybase.management.CORBAWBEM;

public interface UINT16_TYPE
{
  int value = 3;
}
