/*
 * Shared colors, fonts and a layout spacing for the wizard UI, in static fields that are not
 * final, so any code can reassign them. The colors follow the system palette, and the fonts use
 * the logical Dialog family.
 */
package com.sybase.sis.wizardbean.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.SystemColor;

import javax.swing.UIManager;

public abstract class UIConstants
{
    public static Color SYB_BACKGROUND_COLOR           = SystemColor.window;         
    public static Color SYB_FOREGROUND_COLOR           = SystemColor.windowText;
    public static Color SYB_BUTTON_BACKGROUND_COLOR    = SystemColor.control;
    public static Color SYB_BUTTON_FOREGROUND_COLOR    = SystemColor.controlText;
    public static Color SYB_BORDER_COLOR               = SystemColor.controlHighlight;
    /**
     * Read from UIManager's "textHighlight" key when the class loads, and null if the look and
     * feel has no such key.
     */
    public static Color SYB_TEXT_HIGHLIGHT_COLOR       = UIManager.getColor("textHighlight");

    /**
     * Title, heading and sub-heading fonts are bold at 20, 16 and 12 points; the standard font is
     * plain at 12.
     */
    public static Font SYB_TITLE_FONT                  = new Font("Dialog", Font.BOLD, 20);
    public static Font SYB_HEADING_FONT                = new Font("Dialog", Font.BOLD, 16);
    public static Font SYB_SUB_HEADING_FONT            = new Font("Dialog", Font.BOLD, 12);
    public static Font SYB_STANDARD_FONT               = new Font("Dialog", Font.PLAIN, 12);
    
    public static int SYB_COLUMN_LAYOUT_SPACING        = 20; 
    
}
