/*
 * Defines a single int constant, value, equal to 30.
 */
package com.sybase.management.CORBAWBEM;

public interface NULL_TYPE
{
  int value = 30;
}
