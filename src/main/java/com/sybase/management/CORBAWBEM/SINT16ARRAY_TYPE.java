/*
 * Defines a single int constant, value, equal to 18.
 */
package com.sybase.management.CORBAWBEM;

public interface SINT16ARRAY_TYPE
{
  int value = 18;
}
