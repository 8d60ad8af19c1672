/*
 * Defines a single int constant, value, equal to 0.
 */
package com.sybase.management.CORBAWBEM;

public interface INVALID_TYPE
{
  int value = 0;
}
