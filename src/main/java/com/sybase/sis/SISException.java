/*
 * An exception that carries a resource key and optional format arguments instead of fixed text.
 * getMessage resolves the key through SISResourceGetter and appends any nested cause, and the
 * printStackTrace overrides print the cause's trace before this one.
 */
package com.sybase.sis;

import com.sybase.sis.lang.SISResourceGetter;

import java.io.PrintStream;
import java.io.PrintWriter;

public class  SISException  extends  Exception
{
    private String        _key = null;
    private Object[]      _args = null;
    private Throwable     _nested = null;


    // CONSTRUCTORS

    public  SISException( String key )
    {
        _key = key;
    }

    public  SISException( String key, Throwable nested )
    {
        _key = key;
        _nested = nested;
    }

    public  SISException( String key, Object[] args )
    {
        _key  = key;
        _args = args;
    }

    public  SISException( String key, Object[] args, Throwable nested )
    {
        _key  = key;
        _args = args;
        _nested = nested;
    }


    // ACCESSORS

    public String  getKey()
    {
        return  _key;
    }

    public String  getMessage()
    {
        String  msg = null;


        // If the resource for the key can't be retrieved, report the missing key instead
        try
        {
            // Any Throwable from the lookup switches to the "MissingResourceKey" message, with the
            // key as its argument.
            msg = SISResourceGetter.getFormatted( getKey(), _args );
        }
        catch  (Throwable  ex)
        {
            msg = SISResourceGetter.getFormatted( "MissingResourceKey", new String[] { getKey() } );
        }
        if  (_nested != null)
        {
            // Example: a nested IOException with message "disk" appends " (java.io.IOException:
            // disk)." to the text.
            msg += " (" + _nested + ").";
        }

        return  msg;
    }


    // CLASS METHOD OVERRIDES

    public void
    printStackTrace()
    {
        // Goes to System.out rather than the System.err that Throwable uses by default.
        printStackTrace( System.out );
    }

    public void
    printStackTrace( PrintStream  ps )
    {
        if  (_nested != null)
        {
            _nested.printStackTrace( ps );
        }
        super.printStackTrace( ps );
    }

    public void
    printStackTrace( PrintWriter  pw )
    {
        if  (_nested != null)
        {
            _nested.printStackTrace( pw );
        }
        super.printStackTrace( pw );
    }
}
