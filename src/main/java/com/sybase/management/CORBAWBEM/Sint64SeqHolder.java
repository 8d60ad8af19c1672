/*
 * Mutable box that lets a long array travel as a CORBA out or inout argument; _type, _read and
 * _write delegate to Sint64SeqHelper.
 */
package com.sybase.management.CORBAWBEM;

final public class Sint64SeqHolder
  implements org.omg.CORBA.portable.Streamable
{
  public long[] value;

  public Sint64SeqHolder()
  {
  }

  public Sint64SeqHolder( long[] that)
  {
    this.value = that;
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return Sint64SeqHelper.type();
  }
  
  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    this.value = Sint64SeqHelper.read(in);
  }
  
  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    Sint64SeqHelper.write(out,this.value);
  }
  
}
