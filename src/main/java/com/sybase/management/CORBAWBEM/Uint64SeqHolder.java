/*
 * Wraps a long array in a Streamable and delegates its TypeCode and marshalling to
 * Uint64SeqHelper. _read replaces value with a freshly read array, and _write sends the current
 * one, with null going out as an empty sequence.
 */
package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.TypeCode;

public final class Uint64SeqHolder implements org.omg.CORBA.portable.Streamable
{
    public long[] value;

    public Uint64SeqHolder ()
    {
    }
    public Uint64SeqHolder (long[] val)
    {
        value = val;
    }
    public TypeCode _type ()
    {
        return Uint64SeqHelper.type ();
    }
    public void _read (org.omg.CORBA.portable.InputStream input)
    {
        value = Uint64SeqHelper.read(input);
    }
    public void _write (org.omg.CORBA.portable.OutputStream output)
    {
        Uint64SeqHelper.write(output,value);
    }
}
