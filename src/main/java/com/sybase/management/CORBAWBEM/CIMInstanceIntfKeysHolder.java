/*
 * Carries a keys array for out and inout parameters. It delegates streaming and the TypeCode to
 * CIMInstanceIntfKeysHelper, so the holder and the helper share one encoding.
 */
package com.sybase.management.CORBAWBEM;

public final class CIMInstanceIntfKeysHolder	implements org.omg.CORBA.portable.Streamable
{
  public String value[] = null;

  public CIMInstanceIntfKeysHolder ()
  {
  }

  public CIMInstanceIntfKeysHolder (String[] initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = CIMInstanceIntfKeysHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    CIMInstanceIntfKeysHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return CIMInstanceIntfKeysHelper.type ();
  }

}
