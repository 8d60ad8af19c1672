package com.sybase.sis.lang;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Provides access to the resource bundle for this suite's installer components.
 */
public final class SISResourceGetter {

    /**
     * Loaded once when the class is first used; a missing bundle makes class initialization fail.
     */
    private static final ResourceBundle RB = ResourceBundle.getBundle("com/sybase/sis/lang/SISResourceBundle");

    private final static MessageFormat BAD_MESSAGE = new MessageFormat("{0} [illegal message format in resource bundle]");

    /**
     * Get a string resource; a key that cannot be looked up is returned itself.
     */
    public static String getString (String key) {
        // Catches missing keys, non-string values and a null key; a null key returns null.
        try {
            return RB.getString(key);
        } catch (Exception e) {
            return key;
        }
    }

    /**
     * Get a formatted message; with null args the string is returned unformatted.
     */
    public static String getFormatted (String key, Object[] args) {
        if (args == null) {
            return getString(key);
        }
        return getFormat(key).format(args);
    }

    /**
     * Get a format specifier for a message.
     */
    public static MessageFormat getFormat (String key) {
        String msg = getString(key);
        try {
            // A single quote in the text begins a quoted part, so it must be doubled to appear.
            return new MessageFormat(msg);
        } catch (IllegalArgumentException e) {
            // Returns a format that prints the key and a note instead of failing: key X gives "X
            // [illegal message format in resource bundle]".
            return new MessageFormat(BAD_MESSAGE.format(new Object[]{key}));
        }
    }
}
