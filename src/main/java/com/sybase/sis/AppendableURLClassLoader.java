/*
 * A URLClassLoader whose protected addURL is made public as addURLToSearch, so jars or directories
 * can join its search path after construction.
 */
package com.sybase.sis;

import java.net.URL;
import java.net.URLClassLoader;

// -----------------------------------------------------------------------------
// ---------- ---------- CLASS DEFINITION ---------- ----------
// -----------------------------------------------------------------------------

public class AppendableURLClassLoader extends URLClassLoader
{
    // --- CONSTRUCTOR ---

    public AppendableURLClassLoader( URL[] urls )  { super(urls); }
    /**
     * The parent is asked first, as standard class loader delegation requires.
     */
    public AppendableURLClassLoader( URL[] urls, ClassLoader parent )  
    { 
        super(urls, parent); 
    }


    // --- PUBLIC ACCESS ---

    public void  addURLToSearch( URL newLoc )  { addURL(newLoc); }

}
