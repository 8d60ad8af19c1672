/*
 * Holds a possibly null Double array and returns it either as a Serializable through getValue or
 * typed through getDoubleArrayValue; setValue stores the given reference.
 */
package com.sybase.management.WBEM.CIM;

import java.io.Serializable;

public class DoubleArrayHolder implements Serializable, Holder {
	
	static final long serialVersionUID= 7537603128592145007L;


	private Double[] _value= null;

	public DoubleArrayHolder() {
		_value= null;
	}

	public DoubleArrayHolder(Double[] value) {
		_value= value;
	}

	public Serializable getValue() {
		return _value;
	}
	
	public Double[] getDoubleArrayValue() {
		return _value;
	}

	public void setValue(Double[] value) {
		_value= value;
	}
}
