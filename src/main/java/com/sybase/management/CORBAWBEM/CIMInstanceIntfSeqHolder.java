/*
 * Holds a CIMInstanceIntf array as a mutable out or inout CORBA parameter, passing type code,
 * reading and writing through CIMInstanceIntfSeqHelper, which writes a null value as an empty
 * sequence.
 */
package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CIMInstanceIntfSeqHolder implements Streamable
{

    public CIMInstanceIntfSeqHolder()
    {
    }
    public CIMInstanceIntfSeqHolder(CIMInstanceIntf intfs[])
    {
        value = intfs;
    }
    public TypeCode _type()
    {
        return CIMInstanceIntfSeqHelper.type();
    }
    public void _read(InputStream input)
    {
        value = CIMInstanceIntfSeqHelper.read(input);
    }
    public void _write(OutputStream output)
    {
        CIMInstanceIntfSeqHelper.write(output, value);
    }
    public CIMInstanceIntf value[];
}
