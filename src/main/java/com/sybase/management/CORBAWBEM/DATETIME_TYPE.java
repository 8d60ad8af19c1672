/*
 * Defines a single int constant, value, equal to 13.
 */
package com.sybase.management.CORBAWBEM;

public interface DATETIME_TYPE
{
  int value = 13;
}
