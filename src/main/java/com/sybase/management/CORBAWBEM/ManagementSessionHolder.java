/*
 * Mutable box that lets a ManagementSession reference travel as a CORBA out or inout argument;
 * _type, _read and _write delegate to ManagementSessionHelper.
 */
package com.sybase.management.CORBAWBEM;

final public class ManagementSessionHolder
  implements org.omg.CORBA.portable.Streamable
{
  public ManagementSession value;

  public ManagementSessionHolder()
  {
  }

  public ManagementSessionHolder( ManagementSession that)
  {
    this.value = that;
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return ManagementSessionHelper.type();
  }
  
  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    this.value = ManagementSessionHelper.read(in);
  }
  
  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    ManagementSessionHelper.write(out,this.value);
  }
  
}
