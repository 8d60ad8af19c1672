// Stand-in for the vendor's EJB client class com.sybase.ejb.PrimaryKey: turns a primary key sent as
// a string back into the key object. The keys here are the strings the finders take.
package com.sybase.ejb;

public class PrimaryKey {

    public static Object getObject(String key) {
	return key;
    }
}
