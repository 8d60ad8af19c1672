package com.sybase.sis.productbean;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Informaion for a registry key which this Windows registry execute with by 
 * tracking changes for that key.  These will be set when a key is created
 * or potentially the first time when a key or value is changed.
 * <p>
 * The <code>KeyInfo</code> class keeps track of the name of the key,
 * a sequence value which is set to keep track of the order in which 
 * a key is encountered such that when it is rolled back it is rolled back in
 * an order that is too disruptive to existing values in the registry.  
 * When keys are rolled back they are rolled back in reverse order. This
 * class also holds references to all of the affected values under this 
 * key.
 * 
 *
 */

class KeyInfo implements java.io.Serializable
{
	static final long serialVersionUID = -7903132322176176177L;
	//root of this key
	private int root;
	//key rooted under
    private String subkey;
    //has this key just been created by the installer?
    private boolean created;
    //ordinal value of this key in the registry list
    private int seq; 
    //knstructor
    KeyInfo(int root, String subkey, int seq, boolean created)
    {
		// The created flag is assigned again below from the argument; the final value is always
		// the argument.
		this.created = false;
		this.root = root;
		this.subkey = subkey;
		this.seq = seq;
		this.created = created;
		values = new Hashtable<String, Vector<ValueAction>>(5);
		// Logging calls toString, which reads values, so values must be assigned before this line.
		W32RegistryState.debug("KeyInfo created for: " + toString());
    }
    
    
    /**
     * This the hastable of values for this key.  It is indexed by the name
     * of the value, and for a give value name, a vector of all registry
     * actions on that value is maintained.  Not very space efficient but 
     * registry accesses shouldn't be as perfomance critical as disk I/O.
     * Each element in the values vector is of class ValueAction
     */
    private Hashtable<String, Vector<ValueAction>> values;
	/**
	 * Entry point for value metadata.  Called to track a value name.  
	 * <p>
	 * This is used by the client code to create the hashable
	 * of values which record the history of the registry for this value name.
	 * @param name value name.  Default is "".
	 * @param value action recorded for <code>name</code>.
	 */	
    void addValue (String name, ValueAction value)
    {
    	//lookup hashtable of values for given name
    	Vector<ValueAction> valuesHistory = values.get(name);
    	// A name's vector is created on first use only; later actions append to it in call order.
    	if (valuesHistory==null){
    		valuesHistory = new Vector<ValueAction>(5);
    		values.put(name, valuesHistory);// add this name to the values array
    		W32RegistryState.debug("Value name added: " + name);
    	}
    	//add the action to the name
    	valuesHistory.addElement(value);
    }
    
	/**
	 * Add persistent record for a new value name.
	 * @param name value name for key.
	 * @param value value to set for <code>name</code>.
	 * @param action action to be performed on the value
	 * @param type type of the value.  See constants
	 * in <code>W32Registry</code> for more information.
	 */
    final void addValue (String name, String value, int action, int type)
    {
    	addValue(name, new ValueAction(value, action, type));
    }

	/**
	 * Remove persistent state of a value.
	 * @param name value name for key.
	 * @param ord ordinal of this value in the list of values of the name.
	 * Should be tha last in the list and should be called with the current
	 * list size.
	 */    
    void removeValueAt (String name, int ord)
    {
    	// Removing the last action for a name also drops the name, so valueNameExists stays false
    	// for names with no history.
    	W32RegistryState.debug("remove value from " + name + " at:" + ord);
    	Vector<ValueAction> values = getValueActions(name);
    	// Throws ArrayIndexOutOfBoundsException if ord is not a valid index, including for an
    	// untracked name, whose vector is a fresh empty one.
    	values.removeElementAt(ord);
    	if (values.size()==0)
    		this.values.remove(name);
    }
    
    /**
     * Is a value name tracked for this key?
     * @param name value name for key.
     * @return true if the value name has recorded actions
     */    
    final boolean valueNameExists(String name)
    {
    	return values.containsKey(name);
    }
    
    /**
     * Return an enumeration of all value names.
     * @return Enumeration of all value names in this key
     */
    final Enumeration names ()
    {
    	return values.keys();
    }
    /**
     * Return a vector of all value actions for a given value name.
     * @param name value name for key.
     * @return Vector of value actions on the given value name 
     */    
    final Vector<ValueAction> getValueActions(String name)
    {
    	Vector<ValueAction> retval = values.get(name);
    	// An unknown name yields a new empty vector that is not stored, so adding to it does not
    	// change this key.
    	if (retval==null)
    		retval = new Vector<ValueAction>(1);
    	return retval;
    }
    
    /**
     * Was the key already existing, or was it created?  
     * @return true if within this suite we created it, 
     * false if it was created outside of the suite
     */
    final boolean keyCreated()
    {
    	return created;
    }
    /**
     * Get the sequence value assigned on creation of this record
     * which, in part, determines the order in which keys are rolled back.
     * @return sequence value of this key.
     */
    final int getSequence()
    {
		return seq;
    }
    /**
     * Which root was this key in.
     * @return root value of this key.
     */
    final int getRoot()
    {
		return root;
    }

    /**
     * Key value.
     * @return key value of this key.
     */
    final String getKey()
    {
    	return subkey;
    }
        
    /**
     * stringize all this crap...
     */
    
    public String toString()
    {
    	StringBuffer output = new StringBuffer(W32RegistryState.makeKeyName(root, subkey));
    	output.append("  seq: " + seq + ", created=" + created + ":\n");
    	if (values.size()>0) {
		    Enumeration names = names();
		    // Hashtable.keys never returns null, so this branch is not reached in practice.
		    if (names==null) return "Null value names list"; 
		    while (names.hasMoreElements()){
		        String name = (String)names.nextElement();
			    output.append("\n    " + name + "=\n");
			    Vector val = (Vector)values.get(name);
			    if (val==null || val.size()==0) 
			    	output.append("        Null/empty values vector");
			    else {
				    int size = val.size();
			    	for (int j=0; j<size; j++) {
					    ValueAction value = (ValueAction)val.elementAt(j);
					    if (value==null)
					        output.append("        Null value element");
					    else	        
					        output.append("        " + value.toString() + "\n");
			    	}
			    }
	    	}
    	}
    	return output.toString();
    }

}
