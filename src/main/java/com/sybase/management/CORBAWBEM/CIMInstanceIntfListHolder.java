/*
 * Holds a CIMInstanceIntf array as a mutable out or inout CORBA parameter, handing its type code,
 * reading and writing to CIMInstanceIntfListHelper; value starts null with the no-argument
 * constructor and is replaced on each _read.
 */
package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CIMInstanceIntfListHolder implements Streamable
{

    public CIMInstanceIntfListHolder()
    {
    }
    public CIMInstanceIntfListHolder(CIMInstanceIntf intfs[])
    {
        value = intfs;
    }
    public TypeCode _type()
    {
        return CIMInstanceIntfListHelper.type();
    }
    public void _read(InputStream input)
    {
        value = CIMInstanceIntfListHelper.read(input);
    }
    public void _write(OutputStream output)
    {
        CIMInstanceIntfListHelper.write(output, value);
    }
    public CIMInstanceIntf value[];
}
