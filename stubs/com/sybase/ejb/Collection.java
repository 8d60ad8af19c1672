// Stand-in for the vendor's EJB client class com.sybase.ejb.Collection: the java.util.Collection a
// finder returns over the references it received.
package com.sybase.ejb;

import java.util.ArrayList;
import java.util.Arrays;

public class Collection extends ArrayList {

    public Collection(Object[] items) {
	super(Arrays.asList(items));
    }
}
