/*
 * Holds a possibly null Character and returns it as a Serializable through getValue or typed
 * through getCharacterValue; setValue replaces it.
 */
package com.sybase.management.WBEM.CIM;

import java.io.Serializable;

public class CharacterHolder implements Serializable, Holder {
	
	static final long serialVersionUID= 53116531752847195L;


	private Character _value= null;

	public CharacterHolder() {
	}

	public CharacterHolder(Character value) {
		_value= value;
	}

	public Serializable getValue() {
		return _value;
	}

	public Character getCharacterValue() {
		return _value;
	}
	
	public void setValue(Character value) {
		_value= value;
	}
}
