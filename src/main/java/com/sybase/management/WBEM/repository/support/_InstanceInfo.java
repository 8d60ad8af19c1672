/*
 * Package-private holder with one field, _className, and no methods.
 */
package com.sybase.management.WBEM.repository.support;

class _InstanceInfo
{
    String _className;
}
