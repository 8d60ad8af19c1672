package com.sybase.management.WBEM.CIM;

import java.io.Serializable;

/**
 * This interface must be implemented by all holder types
 */
 
public interface Holder 
{
    //
    // Public Methods
    //

    /**
     * Get the current value of this holder's underlying data type.
     *
     * @return Serializable the holder value.
     *
     */
    public Serializable getValue (); 
}
