/*
 * Streamable holder for one CORBACIMValue, used as an out or inout carrier. _read replaces the
 * held value with a fresh decode, and _write marshals it through CORBACIMValueHelper, where null
 * goes out as the tag-0 default.
 */
package com.sybase.management.CORBAWBEM;

public final class CORBACIMValueHolder implements org.omg.CORBA.portable.Streamable
{
    /**
     * This field is public and may be null. Callers read or set it directly around a call.
     */
    public com.sybase.management.CORBAWBEM.CORBACIMValue value;

  public CORBACIMValueHolder()
  {
    value = null;
  }

  public CORBACIMValueHolder(com.sybase.management.CORBAWBEM.CORBACIMValue init)
  {
    value = init;
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return com.sybase.management.CORBAWBEM.CORBACIMValueHelper.type();
  }

  public void _read(org.omg.CORBA.portable.InputStream istream)
  {
    value = com.sybase.management.CORBAWBEM.CORBACIMValueHelper.read(istream);
  }

  public void _write(org.omg.CORBA.portable.OutputStream ostream)
  {
    com.sybase.management.CORBAWBEM.CORBACIMValueHelper.write(ostream,value);
  }
}
