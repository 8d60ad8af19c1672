/*
 * Defines a single int constant, value, equal to 20.
 */
package com.sybase.management.CORBAWBEM;

public interface SINT32ARRAY_TYPE
{
  int value = 20;
}
