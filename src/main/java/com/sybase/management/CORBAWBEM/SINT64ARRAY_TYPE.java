/*
 * Defines a single int constant, value, equal to 22.
 */
package com.sybase.management.CORBAWBEM;

public interface SINT64ARRAY_TYPE
{
  int value = 22;
}
