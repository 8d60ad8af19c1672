/*
 * Mutable box that lets a ManagementSessionHome reference travel as a CORBA out or inout argument;
 * _type, _read and _write delegate to ManagementSessionHomeHelper.
 */
package com.sybase.management.CORBAWBEM;

final public class ManagementSessionHomeHolder
  implements org.omg.CORBA.portable.Streamable
{
  public ManagementSessionHome value;

  public ManagementSessionHomeHolder()
  {
  }

  public ManagementSessionHomeHolder( ManagementSessionHome that)
  {
    this.value = that;
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return ManagementSessionHomeHelper.type();
  }
  
  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    this.value = ManagementSessionHomeHelper.read(in);
  }
  
  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    ManagementSessionHomeHelper.write(out,this.value);
  }
  
}
