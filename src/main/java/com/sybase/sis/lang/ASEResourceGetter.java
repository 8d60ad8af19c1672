package com.sybase.sis.lang;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Provides access to the resource bundle for this suite's components.
 * 
 */
public final class ASEResourceGetter {

    /**
     * The bundle is loaded once when the class initializes; if it cannot be found, class
     * initialization fails and no method here is usable.
     */
    private static final ResourceBundle RB = ResourceBundle.getBundle("com/sybase/sis/lang/ASEResourceBundle");   

    private final static MessageFormat BAD_MESSAGE = new MessageFormat("{0} [illegal message format in resource bundle]");
    
    /**
     * Get a string resource.
     */
    public static String getString (String key) {
        // Any lookup failure, including a missing key, falls back to returning the key itself, so
        // callers never get null or an exception.
        try {
            return RB.getString(key);
        } catch (Exception e) {
            //if the key cannot be looked up in the resource bundle, return the key.
            return key;
        }
    }

    /**
     * Get a character.
     * @param key the resource key
     * @return the character, or a space if there isn't one
     */
    public static char getChar (String key) {
        try {
            // Returns the first character of the resolved string; an empty string throws and falls
            // through to the space.
            return getString(key).toCharArray()[0];
        } catch (Exception e) {
            return (' ');
        }
    }

    /**
     * Get a formatted message.
     */
    public static String getFormatted (String key, Object[] args) {
        // With null args the string is returned unformatted, so quote and brace escapes in it are
        // not processed.
        if (args == null) {
            return getString(key);
        }
        
        return getFormat(key).format(args);
    }
    
    /**
     * Get a format specifier for a message.
     */
    public static MessageFormat getFormat (String key) {
        MessageFormat format = null;
        String msg = getString(key);
        try {
            format = new MessageFormat(msg);
        } catch (IllegalArgumentException e) {
            // A malformed pattern is replaced by a fixed pattern holding the key, e.g. "greeting
            // [illegal message format in resource bundle]".
            format = new MessageFormat(BAD_MESSAGE.format(new Object[]{key}));
        }

        return format;
    }

}
