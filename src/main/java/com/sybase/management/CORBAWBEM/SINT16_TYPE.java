/*
 * Defines a single int constant, value, equal to 4.
 */
package com.sybase.management.CORBAWBEM;

public interface SINT16_TYPE
{
  int value = 4;
}
