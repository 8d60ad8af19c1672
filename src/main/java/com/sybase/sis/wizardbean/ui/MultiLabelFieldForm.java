/*
 * Lays out a list of GenericInputLine rows as a two-column form, labels on the left and fields on
 * the right, or prompts each row in turn on the console. It also reads or writes every row at
 * once. All methods share the rows in _formLines. Plain GenericInputLine rows get their input
 * components only when createComponentUI or consoleInteraction runs, so call one of these before
 * reading values. getFormContents returns one Properties per row keyed by CONTENTS_LABEL_KEY and
 * CONTENTS_FIELD_KEY. fillForm accepts that same shape and matches rows by label text.
 */
package com.sybase.sis.wizardbean.ui;

import com.installshield.wizardx.ui.AbstractUIComponent;
import com.installshield.wizardx.ui.ConsoleUIComponent;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

public class MultiLabelFieldForm extends AbstractUIComponent implements ConsoleUIComponent
{
    /**
     * Rows in display order; each element is cast to GenericInputLine wherever it is used.
     */
    protected Vector _formLines = null;
    public static final String CONTENTS_LABEL_KEY = "Label";
    public static final String CONTENTS_FIELD_KEY = "Field";
        
    public MultiLabelFieldForm()
    {
        super();
        _formLines = new Vector();
    }

    public MultiLabelFieldForm( String[] labelTexts )
    {
        this();
        for ( int i = 0; i < labelTexts.length; i++ )
        {
        	addFormLine( labelTexts[i] );
        }
    }

    public MultiLabelFieldForm( GenericInputLine[] inputLines )
    {
        super();
        // Copies the array's elements into a new Vector, so later addFormLine calls leave the
        // caller's array unchanged.
        _formLines = new Vector( Arrays.asList( inputLines ) );
    }

    public void addFormLine( GenericInputLine newFormLine )
    {
        _formLines.addElement( newFormLine );
    }

    /** 
	 * @param labelText 
	 */
    public void addFormLine( String labelText )
    {
        // The empty default with FIELD_SIZE_FIT_TO_DEFAULT makes createComponentUI build a
        // JTextField from "" with no column count.
        addFormLine( new GenericInputLine( labelText, "", GenericInputLine.FIELD_SIZE_FIT_TO_DEFAULT ) );
    }

    public void createComponentUI()
    {
        super.setLayout( new GridBagLayout() );

    	// x stays 0 while y grows by one per row, so row i puts its label at (0,i) and its field
    	// at (1,i); the third row lands at gridy 2. Each line's createComponentUI runs first so
    	// getLabel and getField return built components.
    	for ( int i = 0, x = 0, y = 0; i < _formLines.size(); i++ )
    	{
    		((GenericInputLine)_formLines.elementAt( i )).createComponentUI();
        
    		GridBagConstraints leftConstraints = new GridBagConstraints();

    		leftConstraints.gridx = x;
    		leftConstraints.gridy = y;
    		// Two pixels on each side leave a four-pixel gap between label and field.
    		leftConstraints.insets = new Insets( 0, 0, 0, 2 );
    		leftConstraints.anchor = GridBagConstraints.WEST;
    		super.add( ((GenericInputLine)_formLines.elementAt( i )).getLabel(), leftConstraints );

    		GridBagConstraints rightConstraints = new GridBagConstraints();	
    		rightConstraints.gridx = x + 1;
    		rightConstraints.gridy = y++;
    		rightConstraints.insets = new Insets( 0, 2, 0, 0 );
    		rightConstraints.anchor = GridBagConstraints.WEST;
    		super.add( ((GenericInputLine)_formLines.elementAt( i )).getField(), rightConstraints );
    	}	
	}
    
    /**
     * Rows are prompted one after another in list order.
     */
    public void consoleInteraction()
    {
        for ( int i = 0; i < _formLines.size(); i++ )
        {
        	((GenericInputLine)_formLines.elementAt( i )).consoleInteraction();
        }
	}

    public void clearForm()
    {
    	for ( int i = 0; i < _formLines.size(); i++ ) 
    	{
    		((GenericInputLine)_formLines.elementAt( i )).clearLine();    
    	}
    }

    public Properties[] getFormContents()
    {
    	Properties[] formContents = new Properties[ _formLines.size() ];
        for ( int i = 0; i < _formLines.size(); i++ )
        {
        	// A null label or input becomes "" before put, because Properties, as a Hashtable,
        	// rejects null values.
        	formContents[ i ] = new Properties();
        	String labelText = ((GenericInputLine)_formLines.elementAt( i )).getLabelText();
        	String inputText = ((GenericInputLine)_formLines.elementAt( i )).getInputText();
        	if ( inputText == null )
        	{
        		inputText = "";
        	}
        	if ( labelText == null )
        	{
        		labelText = "";
        	}
        	formContents[ i ].put( CONTENTS_LABEL_KEY, labelText );
        	formContents[ i ].put( CONTENTS_FIELD_KEY, inputText );
        }    
       	return formContents;
    }
   
    public void fillForm( Properties[] contents )
    {
    	for ( int j = 0; j < contents.length; j++ ) 
    	{
    		for ( int i = 0; i < _formLines.size(); i++ )
    		{
    			// Every row whose label matches gets the value, so rows sharing a label are all
    			// filled. An entry matching no row is ignored.
    			if ( contents[j].get( CONTENTS_LABEL_KEY ).equals( ((GenericInputLine)_formLines.elementAt( i )).getLabel().getText() ) )
    			{
    				((GenericInputLine)_formLines.elementAt( i )).setInputText( (String)contents[j].get( CONTENTS_FIELD_KEY ) );
    			}
    		}
    	}
    }

    public void setFormContents( GenericInputLine[] newLines )
    {
        // Only replaces the rows; createComponentUI or consoleInteraction must run again to show
        // them.
        _formLines = new Vector( Arrays.asList( newLines ) );
    }
    
    /** This method will return the text field in the row with labelText
     *  @param labelText 
     *  @return String 
     */
    public String getValue( String labelText )
    {
        for ( int i = 0; i < _formLines.size(); i++ )
        {
            // Matches against the label given at construction and returns the first match's input,
            // or null if no row matches.
            if( ((GenericInputLine)_formLines.elementAt( i ))._labelText.equals( labelText ) )
            {
                return ((GenericInputLine)_formLines.elementAt( i )).getInputText();
            }
        }
        return null;
    }
    
    //////////////////Check Form
    /** 
	 * @return boolean 
	 */
    public boolean isFormEmpty()
    {
    	boolean empty = true;
    	Enumeration formElements = _formLines.elements();
    	while ( formElements.hasMoreElements() )
    	{
    		// Empty only if every row's text has length 0; a form with no rows counts as empty.
    		empty &= ((GenericInputLine)formElements.nextElement()).getInputText().length() == 0;        	
    	}
    	return empty;
    }
    
    /** 
	 * @return boolean 
	 */
    public boolean isFormIncomplete()
    {
    	Enumeration formElements = _formLines.elements();
    	while ( formElements.hasMoreElements() )
    	{
    		// Stops at the first row with empty text; a form with no rows is never incomplete.
    		if ( ((GenericInputLine)formElements.nextElement()).getInputText().length() == 0 ) 
    		{
    			return true;
    		}
    	}
    	return false;
    }
}
