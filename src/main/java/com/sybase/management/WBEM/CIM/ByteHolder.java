/*
 * Serializable Holder for one Byte that is null until given to the constructor or setValue.
 * getValue and getByteValue return that same object, the former typed as Serializable.
 */
package com.sybase.management.WBEM.CIM;

public class ByteHolder implements java.io.Serializable, Holder {

	static final long serialVersionUID = 2078726517247252904L;

	private Byte _value = null;
  public ByteHolder() {}
  public ByteHolder(Byte value) {
		this._value = value;
  }

	// Method from Holder Interface
	public java.io.Serializable getValue() {
		return _value;
	}
	// Method from ByteHolder
  public Byte getByteValue() {
		return _value;
  }
	public void setValue(Byte value) {
		this._value = value;
	}
}
