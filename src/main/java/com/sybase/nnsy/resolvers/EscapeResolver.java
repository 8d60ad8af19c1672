/*
 * Implements a string resolver named ESC that puts an escape symbol before each listed character
 * in a text. It also registers itself with a wizard or product build, so that the class and the
 * log4j package it logs through are bundled.
 */
package com.sybase.nnsy.resolvers;

import com.installshield.product.ProductBuilderSupport;
import com.installshield.util.StringResolverMethod;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.StringResolverMethodDef;

import org.apache.log4j.Category;

public class EscapeResolver extends StringResolverMethod
{
    private static final Category LOG = Category.getInstance( EscapeResolver.class.getName() );

    public String getName()
    {
        return "ESC";
    }

    public String invokeWithValidation( String[] args )
    {
        return invoke( args );
    }

    /**
     * Builds the result in place in a StringBuffer, so each insertion shifts the later chars and
     * the loop bound grows with them.
     */
    public String invoke( String[] args )
    {
        // Rejoin the arguments; the part after the last comma holds the escape symbol and the chars to escape
        String orig = args[0];
        for( int i=1; i<args.length; i++ )
            orig += "," + args[i];
        // At least one comma is needed: with none, lastIndexOf returns -1 and substring throws,
        // and an empty part after the last comma makes charAt(0) throw.
        StringBuffer toReturn = new StringBuffer( orig.substring( 0, orig.lastIndexOf(",") ) );
        StringBuffer escChars = new StringBuffer( orig.substring( orig.lastIndexOf(",") + 1 ) );

        char escSymb = escChars.charAt(0);
        escChars.deleteCharAt(0);
        LOG.debug( "Escape " + escSymb + " in " + toReturn + " for the following chars " + escChars + "." );

        for( int j=0; j<toReturn.length(); j++ )
            for( int k=0; k<escChars.length(); k++ )
                if( toReturn.substring( j, (j+1) ).equals( escChars.substring( k, (k+1) ) ) )
                {
                    // Example: args "x:y" and "\:" give text "x:y", symbol '\' and list ":"; at
                    // j=1 the colon matches, the text becomes "x\:y", and j moves onto the colon
                    // so the next pass starts at 'y'.
                    toReturn.insert( j, escSymb );
                    j++;  // The loop needs some extra pushing...
                }

        LOG.debug( "The escaped string: " + toReturn );
        return toReturn.toString();
    }

    /**
     * Both overloads register the same resolver definition, class and log4j package, one on a
     * wizard build and one on a product build.
     */
    public static void addEscapeResolverSupport( WizardBuilderSupport bs )
        throws Exception
    {
        bs.putStringResolverMethod( new StringResolverMethodDef( EscapeResolver.class.getName(), 
                                        3 ) );
        bs.putClass( EscapeResolver.class.getName() );

        bs.putPackage( "org.apache.log4j", true );
    }

    public static void addEscapeResolverSupport( ProductBuilderSupport pbs )
        throws Exception
    {
        pbs.putStringResolverMethod( new StringResolverMethodDef( EscapeResolver.class.getName(), 
                                         3 ) );
        pbs.putClass( EscapeResolver.class.getName() );

        pbs.putPackage( "org.apache.log4j", true );
    }
}
