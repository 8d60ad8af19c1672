/*
 * Defines a single int constant, value, equal to 2.
 */
package com.sybase.management.CORBAWBEM;

public interface SINT8_TYPE
{
  int value = 2;
}
