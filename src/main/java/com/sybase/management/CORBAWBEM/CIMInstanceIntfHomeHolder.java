/*
 * Holder for a CIMInstanceIntfHome reference, letting it travel as an out or inout parameter; all
 * three Streamable operations forward to CIMInstanceIntfHomeHelper.
 */
package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

// Referenced classes of package com.sybase.management.CORBAWBEM:
//            CIMInstanceIntfHomeHelper, CIMInstanceIntfHome

public final class CIMInstanceIntfHomeHolder
    implements Streamable
{

    public CIMInstanceIntfHome value;

    public CIMInstanceIntfHomeHolder()
    {
    }

    public CIMInstanceIntfHomeHolder(CIMInstanceIntfHome cimintanceintfhome)
    {
        value = cimintanceintfhome;
    }

    public TypeCode _type()
    {
        return CIMInstanceIntfHomeHelper.type();
    }

    public void _read(InputStream inputstream)
    {
        // Overwrites value with an unchecked stub, or with null when read_Object yields null.
        value = CIMInstanceIntfHomeHelper.read(inputstream);
    }

    public void _write(OutputStream outputstream)
    {
        CIMInstanceIntfHomeHelper.write(outputstream, value);
    }
}
