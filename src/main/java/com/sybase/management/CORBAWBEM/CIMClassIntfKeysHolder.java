/*
 * Wraps a string array in a Streamable so it can travel as an out or inout argument, handing all
 * encoding and the TypeCode to CIMClassIntfKeysHelper.
 */
package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

final public class CIMClassIntfKeysHolder
   implements Streamable
{
     public String value[];

    public CIMClassIntfKeysHolder ()
    {
    }

    public CIMClassIntfKeysHolder (String[] __arg)
    {
        value = __arg;
    }

    public TypeCode _type ()
    {
        return CIMClassIntfKeysHelper.type ();
    }

    public void _read (InputStream in)
    {
        // Replaces value with a newly decoded array rather than filling the old one.
        value = CIMClassIntfKeysHelper.read (in);
    }

    public void _write (OutputStream out)
    {
        // A null value is written as an empty sequence by the helper.
        CIMClassIntfKeysHelper.write (out, value);
    }
}
