/*
 * Mutable box that lets a char array travel as a CORBA out or inout argument; _type, _read and
 * _write all delegate to Char16SeqHelper.
 */
package com.sybase.management.CORBAWBEM;

final public class Char16SeqHolder
  implements org.omg.CORBA.portable.Streamable
{
  public char[] value;

  public Char16SeqHolder()
  {
  }

  public Char16SeqHolder( char[] that)
  {
    this.value = that;
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return Char16SeqHelper.type();
  }
  
  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    this.value = Char16SeqHelper.read(in);
  }
  
  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    Char16SeqHelper.write(out,this.value);
  }
  
}
