/*
 * Defines a single int constant, value, equal to 29.
 */
package com.sybase.management.CORBAWBEM;

public interface REFERENCE_TYPE
{
  int value = 29;
}
