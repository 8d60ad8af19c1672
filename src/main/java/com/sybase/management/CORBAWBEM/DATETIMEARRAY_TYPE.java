/*
 * Defines a single int constant, value, equal to 27.
 */
package com.sybase.management.CORBAWBEM;

public interface DATETIMEARRAY_TYPE
{
  int value = 27;
}
