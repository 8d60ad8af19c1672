package com.sybase.sis.productbean;

/**
 * A value action to be performed on a value.  So for example, if a new 
 * data value is to be set for a given value name, an object of this class
 * is used to store the value of that data as well as the type 
 * of the data. 
 */

class ValueAction implements java.io.Serializable
{
	static final long serialVersionUID = -5561343567315735845L;

    /**
     * Reference count; starts at 1 and is changed only through the methods below, with no lower
     * bound.
     */
    private int count;
    //value of this entry. If the action is 4 then value is ""
    private String value;
    //registry action to be performed on this value. Should be a value 
    //ACTION_
    private int action;    
    //type of this value  Should be a value REG_
    private int type;
    
	/**
	 * Constructor for recording values for Install.
	 * @param value value data; ignored when action is 4.
	 * @param action action to be performed.  See constants.
	 * @param type type of the value.  See constants
	 * for more information.
	 *
	 */
	    
    ValueAction(String value, int action, int type)
    {
		// For action 4 the given data is discarded and an empty string stored, so getValue returns
		// "" for it.
		this.value = ((action==4) ? "" : value);
		this.action = action;
		this.type = type;
		this.count = 1;
		W32RegistryState.debug("ValueAction created: " + toString());
    }
    /**
     * get count.
     * @return number of references.
     */
    final int getCount()
    {
    	return count;
    }
    
    /**
     * Get value.
     * @return value of this entry
     */
    final String getValue()
    {
    	return value;
    }
     
    /**
     * Get action.
     * @return action performed
     */
    final int getAction()
    {
    	return action;
    }  
        
    /**
     * Get type.
     * @return type of this value
     */
    final int getType()
    {
    	return type;
    }
        
    /**
     * Plain increment with no synchronization; callers must not share an instance across threads
     * while counting.
     */
    final void incCount()
    {
    	count++;
    }
    final void decCount()
    {
    	count--;
    }

    final void setCount(int c)
    {
    	count = c;
    }
    
    /**
     * stringize all this crap...
     */
    
    public final String toString()
    {
    		// Format is value:action:type:count, using W32RegistryAction to name the action and
    		// type.
    		return value + ":" + W32RegistryAction.actionToString(action) + ":" 
    		+ W32RegistryAction.typeToString(type) + ":" + count;
    }
    
}
