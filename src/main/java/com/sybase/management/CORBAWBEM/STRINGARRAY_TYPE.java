/*
 * Defines a single int constant, value, equal to 23.
 */
package com.sybase.management.CORBAWBEM;

public interface STRINGARRAY_TYPE
{
  int value = 23;
}
