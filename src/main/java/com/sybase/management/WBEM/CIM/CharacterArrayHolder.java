/*
 * Holds a possibly null Character array and returns it either as a Serializable through getValue
 * or typed through getCharacterArrayValue; setValue stores the given reference.
 */
package com.sybase.management.WBEM.CIM;

import java.io.Serializable;

public class CharacterArrayHolder implements Serializable, Holder {
	
	static final long serialVersionUID= 5540415149668440726L;


	private Character[] _value= null;

	public CharacterArrayHolder() {
		_value= null;
	}

	public CharacterArrayHolder(Character[] value) {
		_value= value;
	}

	public Serializable getValue() {
		return _value;
	}
	
	public Character[] getCharacterArrayValue() {
		return _value;
	}

	public void setValue(Character[] value) {
		_value= value;
	}
}
