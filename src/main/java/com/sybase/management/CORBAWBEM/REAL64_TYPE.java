/*
 * Defines a single int constant, value, equal to 12.
 */
package com.sybase.management.CORBAWBEM;

public interface REAL64_TYPE
{
  int value = 12;
}
