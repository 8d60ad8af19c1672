/*
 * Streamable wrapper that lets a CIMClassIntf array travel as an out or inout argument, handing
 * encoding and the TypeCode to CIMClassIntfListHelper.
 */
package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

final public class CIMClassIntfListHolder
   implements Streamable
{
     public com.sybase.management.CORBAWBEM.CIMClassIntf value[];

    public CIMClassIntfListHolder ()
    {
    }

    public CIMClassIntfListHolder (com.sybase.management.CORBAWBEM.CIMClassIntf[] __arg)
    {
        value = __arg;
    }

    public TypeCode _type ()
    {
        return CIMClassIntfListHelper.type ();
    }

    public void _read (InputStream in)
    {
        // Replaces value with a newly decoded array.
        value = CIMClassIntfListHelper.read (in);
    }

    public void _write (OutputStream out)
    {
        // A null value is written as an empty sequence by the helper.
        CIMClassIntfListHelper.write (out, value);
    }
}
