/*
 * Streamable holder for one CIMInstanceIntf reference, so it can be passed as an out or inout
 * value; _read and _write delegate to CIMInstanceIntfHelper, and _type reports the helper's
 * TypeCode.
 */
package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

// Referenced classes of package com.sybase.management.CORBAWBEM:
//            CIMInstanceIntfHelper, CIMInstanceIntf

public final class CIMInstanceIntfHolder
    implements Streamable
{

    public CIMInstanceIntf value;

    public CIMInstanceIntfHolder()
    {
    }

    public CIMInstanceIntfHolder(CIMInstanceIntf cimintanceintf)
    {
        value = cimintanceintf;
    }

    public TypeCode _type()
    {
        return CIMInstanceIntfHelper.type();
    }

    public void _read(InputStream inputstream)
    {
        // Replaces value with a stub built without type checking.
        value = CIMInstanceIntfHelper.read(inputstream);
    }

    public void _write(OutputStream outputstream)
    {
        CIMInstanceIntfHelper.write(outputstream, value);
    }
}
