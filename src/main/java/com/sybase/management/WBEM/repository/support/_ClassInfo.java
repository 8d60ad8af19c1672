/*
 * Package-private holder of a parent name and an association flag.
 */
package com.sybase.management.WBEM.repository.support;

class _ClassInfo
{
    String _parentName;
    boolean _isAssociation;
}
