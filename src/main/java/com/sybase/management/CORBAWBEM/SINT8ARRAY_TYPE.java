/*
 * Defines a single int constant, value, equal to 16.
 */
package com.sybase.management.CORBAWBEM;

public interface SINT8ARRAY_TYPE
{
  int value = 16;
}
