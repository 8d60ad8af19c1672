/*
 * Package-private holder with one field, _qualifierTypeName, and no methods.
 */
package com.sybase.management.WBEM.repository.support;

class _QualTypeInfo
{
    String _qualifierTypeName;
}
