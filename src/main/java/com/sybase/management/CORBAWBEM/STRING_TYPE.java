/*
 * Defines a single int constant, value, equal to 9.
 */
package com.sybase.management.CORBAWBEM;

public interface STRING_TYPE
{
  int value = 9;
}
