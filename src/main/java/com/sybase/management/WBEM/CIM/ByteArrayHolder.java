/*
 * Serializable Holder for a Byte array that is null until set through the constructor or setValue.
 * getValue and getByteArrayValue both return that same stored reference, not a copy.
 */
package com.sybase.management.WBEM.CIM;

public class ByteArrayHolder implements java.io.Serializable, Holder {

	static final long serialVersionUID = 4310159522012285895L;

	private Byte[] _value = null;
  public ByteArrayHolder() {}
  public ByteArrayHolder(Byte[] value) {
		this._value = value;
  }

	// Method from Holder Interface
	public java.io.Serializable getValue() {
		return _value;
	}
	// Method from ByteArrayHolder
  public Byte[] getByteArrayValue() {
		return _value;
  }
	public void setValue(Byte[] value) {
		this._value = value;
	}
}
