/*
 * Defines a single int constant, value, equal to 8.
 */
package com.sybase.management.CORBAWBEM;

public interface SINT64_TYPE
{
  int value = 8;
}
