/*
 * Streamable holder for an array of CORBACIMValue, used as an out or inout carrier. _read and
 * _write delegate to CORBACIMValueSeqHelper, so a null array is written as an empty sequence.
 */
package com.sybase.management.CORBAWBEM;

public final class CORBACIMValueSeqHolder implements org.omg.CORBA.portable.Streamable
{
    /**
     * Public and possibly null. _read always replaces it with a newly allocated array.
     */
    public com.sybase.management.CORBAWBEM.CORBACIMValue[] value;

  public CORBACIMValueSeqHolder()
  {
    value = null;
  }

  public CORBACIMValueSeqHolder(com.sybase.management.CORBAWBEM.CORBACIMValue[] init)
  {
    value = init;
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return com.sybase.management.CORBAWBEM.CORBACIMValueSeqHelper.type();
  }

  public void _read(org.omg.CORBA.portable.InputStream istream)
  {
    value = com.sybase.management.CORBAWBEM.CORBACIMValueSeqHelper.read(istream);
  }

  public void _write(org.omg.CORBA.portable.OutputStream ostream)
  {
    com.sybase.management.CORBAWBEM.CORBACIMValueSeqHelper.write(ostream,value);
  }
}
