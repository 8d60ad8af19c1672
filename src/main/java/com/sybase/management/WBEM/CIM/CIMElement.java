package com.sybase.management.WBEM.CIM;

import java.io.Serializable;

/**
 * CIMElement is a named CIM element.
 */
public class CIMElement
    implements Serializable {
	static final long serialVersionUID = -1136221654836921794L;

	/** Holds the name of the element */
    private String _name = null;
	
    /** Holds the lower case of the name of the element */
	private String _identifier = null;
  
    /** 
     * Construct the element.
     */
    public CIMElement() {}
	
    /** 
     * Construct the element.
     */
    public CIMElement(String name) { 
    	_name = name; 
    	// The lower-case identifier is kept in step with the name. A null name throws
    	// NullPointerException here and in setName.
    	_identifier = name.toLowerCase();
    }

    /**
     * Get the name of this element.
     */
    public String getName() {
        return _name;
    }

    /**
     * Set the name of this element.
     */
    public void setName(String name) {
        _name = name;
    	// This must stay paired with the assignment above so that _identifier always matches
    	// _name.
    	_identifier = name.toLowerCase();
    }
}
