/*
 * Defines a single int constant, value, equal to 6.
 */
package com.sybase.management.CORBAWBEM;

public interface SINT32_TYPE
{
  int value = 6;
}
