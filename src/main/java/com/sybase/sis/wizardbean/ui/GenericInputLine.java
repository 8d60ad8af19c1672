package com.sybase.sis.wizardbean.ui;

import com.installshield.wizard.awt.AWTWizardBean;
import com.installshield.wizardx.ui.AbstractUIComponent;
import com.installshield.wizardx.ui.ConsoleUIComponent;
import com.installshield.wizardx.ui.DirectoryInputComponent;
import com.installshield.wizardx.ui.TextInputComponent;
import com.sybase.sis.AWTMnemonicLibrary;
import com.sybase.sis.TypedKeyInfo;
import com.sybase.sis.lang.SISResourceGetter;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.apache.log4j.Category;

/**
 * GenericInputLine: A class that contains all the needed components to handle some form of text based 
 * input.  This includes both Swing and AWT implementations with or without mnemonics.  The class
 * depends on Swing calling on createComponentUI() to render it.
 *
 * For using this class in a variety of situations please see the subclasses of GenericInputLine.
 */

public class GenericInputLine extends AbstractUIComponent implements ConsoleUIComponent
{

    private static final Category LOG = Category.getInstance( GenericInputLine.class.getName() );

	
	/** Component fields
	 */
	protected Component _inputComponent = null;
	protected Component _browseButtonComponent = null;
	protected LabelComponent _displayComponent = null;
	
	/**
	 * The following console widths are statically set as pre-defined field sizes. */
	public static int FIELD_SIZE_SMALL = 5;
	public static int FIELD_SIZE_MEDIUM = 15;
	public static int FIELD_SIZE_LARGE = 25;
	/**
	 * Sentinel width meaning "size the field to its default text"; with a null default the field
	 * falls back to FIELD_SIZE_MEDIUM columns.
	 */
	public static int FIELD_SIZE_FIT_TO_DEFAULT = -1;

	protected char _mnemonic =  '\0';
	protected int _inputWidth = GenericInputLine.FIELD_SIZE_FIT_TO_DEFAULT;
	protected String _defaultValue = "";
	protected String _labelText = "";
	
	public static final char PASSWORD_FIELD_ECHO_CHARACTER = '*';
	/**
	 * The value '\0' means no echo character, which gives a plain JTextField instead of a
	 * JPasswordField.
	 */
	char _echoChar = '\0';
	
	//////// Various state variables
	AWTWizardBean _containerPanel = null;
	boolean _uiCreated = false;
	boolean _inputLocked = false;
	boolean _inputBorderHidden = false;
	
	protected boolean _isFile = false;
	protected boolean _isInteger = false;
	protected boolean _checkForWritePermission = false;
	protected boolean _isConsole = false;
	protected boolean _isCombo = false;
	
	/**
	 * -999 is the "no bound" marker, and range checks run only when both bounds differ from it. As
	 * a result, -999 itself cannot be used as a real bound.
	 */
	protected int _minValue = -999;
	protected int _maxValue = -999;
	
	protected String[] _comboValues = null;
	
	
	/** Constructor method with basic default functionality.
	 * 
	 * @param labelText  Label text
	 * @param defaultValue  Starting input
	 * @param inputWidth Number of columns in the text field 
	 */
	public GenericInputLine( String labelText, String defaultValue, int inputWidth )
	{
		super();
		_inputWidth = inputWidth;
		_defaultValue = defaultValue;
		_labelText = labelText;
	}
	
	/** Constructor method that can take an array of strings and make a Combo box out of them.
	 * 
	 * @param labelText Label text
	 * @param comboValues The choices in the Combo Box
	 * @param inputWidth Number of columns in the combo box
	 */
	public GenericInputLine( String labelText, String[] comboValues, int inputWidth )
	{
		super();
		_inputWidth = inputWidth;
		_comboValues = comboValues;
		_labelText = labelText;
	}
	
	
	/** Constructor method that results in an input line with a mnemonic.
	 * @param labelText  Label text
	 * @param defaultValue  Starting input
	 * @param inputWidth Number of columns in the text field
	 * @param mnemonic The mnemonic character to associate with this input line
	 * @param containerPanel The AWTWizardPanel that the mnemonic should be associated
	 */
	public GenericInputLine( String labelText, String defaultValue, int inputWidth, char mnemonic, AWTWizardBean containerPanel )
	{
		this( labelText, defaultValue, inputWidth );
		_mnemonic = mnemonic;
		_containerPanel = containerPanel;
	}
	
	/** Constructor method that results in an input line with a mnemonic.
	 * @param labelText  Label text
	 * @param defaultValue  Starting input
	 * @param inputWidth Number of columns in the text field
	 * @param echoChar The character to echo instead of real text
	 * @param mnemonic The mnemonic character to associate with this input line
	 * @param containerPanel  The AWTWizardPanel that the mnemonic is associated
	 */
	public GenericInputLine( String labelText, String defaultValue, int inputWidth, char echoChar, char mnemonic, AWTWizardBean containerPanel )
	{
		this( labelText, defaultValue, inputWidth, mnemonic, containerPanel );
		_echoChar = echoChar;
	}
	
	/** Constructor method that results in a hidden input line
	 * @param labelText Label text
	 * @param defaultValue Starting input
	 * @param inputWidth Number of columns in the text field
	 * @param echoChar The character to echo instead of real text
	 */
	public GenericInputLine( String labelText, String defaultValue, int inputWidth, char echoChar )
	{
		this( labelText, defaultValue, inputWidth );
		_echoChar = echoChar;
	}
	
	
	/** Creates the actual UI for the end user, this also adds all the defined mnemonics to the AWTContainer.
	 * This is the one method that is needed to get this item to display and work.  If you are using a Console
	 * based UI see consoleInteraction() documentation.  createComponentUI will also handle the lockInput text field methods.
	 * 
	 * Note: this needs to be called from a subclass in order for working inheritance.
	 */
	public void createComponentUI()
	{
		//////// Create the actual input component to be used
        if ( _isFile )
        {
	        _inputComponent = new TextBrowseButtonComponent( _defaultValue, _inputWidth, _checkForWritePermission );
	        ((TextBrowseButtonComponent)_inputComponent).createComponentUI();     
        }
		else if ( _isCombo )
		{
			LOG.debug( "Combo:" + _comboValues );
			_inputComponent = new ComboBoxComponent( _comboValues, _inputWidth );
			((ComboBoxComponent)_inputComponent).createComponentUI();
		}
        else if ( _inputWidth == GenericInputLine.FIELD_SIZE_FIT_TO_DEFAULT && _defaultValue != null )
        {
			if ( _echoChar != '\0' )
			{
				_inputComponent = new JPasswordField( _defaultValue );
				((JPasswordField) _inputComponent).setEchoChar( _echoChar );
			}
			else
			{
                _inputComponent = new JTextField( _defaultValue );
			}
		}
		else if ( _inputWidth == GenericInputLine.FIELD_SIZE_FIT_TO_DEFAULT && _defaultValue == null )
		{
			if ( _echoChar != '\0' )
			{
				_inputComponent = new JPasswordField( _defaultValue, GenericInputLine.FIELD_SIZE_MEDIUM );
				((JPasswordField) _inputComponent).setEchoChar( _echoChar );
			}
			else
			{
                _inputComponent = new JTextField( _defaultValue, GenericInputLine.FIELD_SIZE_MEDIUM );
			}
		}
		else
		{
	        if ( _echoChar != '\0' )
	        {
	        	_inputComponent = new JPasswordField( _defaultValue, _inputWidth );
	        	((JPasswordField) _inputComponent).setEchoChar( _echoChar );
	        }
	        else
	        {
	        	_inputComponent = new JTextField( _defaultValue, _inputWidth );
	            if ( _isInteger ) //Add a focus listener so that it verifies the input by getting focus lost
	            {
		        	_inputComponent.addFocusListener(new FocusAdapter() {
		        		public void focusLost(FocusEvent event) {
		        			JTextField tmpInputComponent = (JTextField) event.getSource();
							int val = 0;
		        			String valueTxt = tmpInputComponent.getText();
							// Empty text skips parsing and leaves val at 0, so an empty field
							// still fails the range check whenever 0 lies outside [min, max].
							if ( valueTxt.length() != 0 )
							{
								try
								{
									val = Integer.parseInt( valueTxt );
								}
								catch ( NumberFormatException n )
								{
		        					JOptionPane.showMessageDialog( null, SISResourceGetter.getString("integer_error"), SISResourceGetter.getString("integer_error_title"), JOptionPane.ERROR_MESSAGE );
		        					tmpInputComponent.requestFocus();
		        				}
							}
							
							//Do the range checking
							if ( ( _minValue != -999 && _maxValue != -999 ) &&
								 ( _minValue > val || val > _maxValue ) )
							{
		        				JOptionPane.showMessageDialog( null, 
		        						SISResourceGetter.getFormatted("integer_range_error", 
		        								new Object[]{ new Integer( _minValue ), new Integer( _maxValue ) } ), 
		        						SISResourceGetter.getString("integer_range_error_title"), 
		        						JOptionPane.ERROR_MESSAGE );
		        				tmpInputComponent.requestFocus();
							}
		        		}
		        	});

	            }
	        }
		}
        
        //////// Create the label component to be used
	    _displayComponent = new LabelComponent( _labelText, LabelComponent.ALIGNMENT_RIGHT );
	    _displayComponent.createComponentUI();
	    
	    //////// Add the components in.
	    super.setLayout( new BoxLayout( this, BoxLayout.X_AXIS ) );
	    super.add( _displayComponent );
	    // The label goes in first so it sits to the left on the X_AXIS box layout.
	    super.add( _inputComponent );
	   
	    //////// Attach and add the mnemonic
	    if ( _mnemonic != '\0' )
	    {
			_displayComponent.getSwingLabelComponent().setDisplayedMnemonic( _mnemonic );
			_displayComponent.getSwingLabelComponent().setLabelFor( _inputComponent );

	    	
			if ( _containerPanel != null )
			{
				// The Alt+mnemonic binding is registered with the container only when one was
				// given. Without a container, only the label's displayed mnemonic is set.
				AWTMnemonicLibrary.addMnemonic( _containerPanel, new TypedKeyInfo( InputEvent.ALT_MASK, _mnemonic ), _inputComponent );
			}
	    }
	    
	    
	    //////// This flag is used for other functions to make sure the text fields exist
	    _uiCreated = true;
	    
	    //////// Finally apply any state information that is applied by other functions that will get overriden with super.methods
	    if ( !_isCombo && !_isFile )
	    {
		    hideBorder( _inputBorderHidden );
		    lockInput( _inputLocked );
	    }
	    
	}
	
	/** This method displays the UI as a console based interface.
	 * It has the same function as createComponentUI, but is meant for the console aspect.
	 * Integer lines keep asking until a valid value within the range is entered.
	 */
	public void consoleInteraction()
	{
		_isConsole  = true;

		//Create the label for the console Interface
		_displayComponent = new LabelComponent( _labelText );
		_displayComponent.consoleInteraction();
		
		if ( _isFile )
		{
			_inputComponent = new TextBrowseButtonComponent( _defaultValue, _inputWidth, _checkForWritePermission );
			((TextBrowseButtonComponent)_inputComponent).consoleInteraction();
		}
		else if ( _isCombo )
		{
			_inputComponent = new ComboBoxComponent( _comboValues, _inputWidth );
			((ComboBoxComponent)_inputComponent).consoleInteraction();
		}
		else
		{
			if ( _isInteger )
			{
				boolean redo = true;
				String text = null;

				while ( redo )
				{
	        		getTTYDisplay().showNewline();
					text = getTTYDisplay().queryValue( "", _defaultValue, "" );
					int val = 0;
					
					try {
						val = Integer.parseInt( text );
						
						// A value is accepted when no full range is set, or when min <= val <=
						// max. For example, with min 1 and max 10, an entry of 0 or 11 is asked
						// again.
						if ( !( _minValue != -999 && _maxValue != -999 ) || 
							 ( _minValue <= val && val <= _maxValue ) )
						{
							redo = false;
						}
						else
						{
		        			getTTYDisplay().showText( SISResourceGetter.getFormatted("integer_range_error", 
	        								new Object[]{ new Integer( _minValue ), new Integer( _maxValue ) } ) );
		        			getTTYDisplay().showNewline();
						}
						
					}
					catch ( NumberFormatException n )
					{
	        			getTTYDisplay().showText( SISResourceGetter.getString("integer_error") );
	        			getTTYDisplay().showNewline();
	        		}
				}

				// Integer lines end here without creating a TextInputComponent. The text is
				// therefore stored only through setInputText() on whatever component exists.
				setInputText( text );
				return;
			}

			//Create the actual input component for the console interface
			_inputComponent = new TextInputComponent( _defaultValue, true );
			((TextInputComponent)_inputComponent).consoleInteraction();
            
		}

	}
	
	
	public void setMnemonic( char mnemonicCharacter )
	{
		_mnemonic =  mnemonicCharacter;
	
	}

	public char getMnemonic(  )
	{
		
		return _mnemonic;
		
	}
	
	//////// Convenience methods
	public void setMnemonic( String mnemonicText)
	{
		// Throws on an empty string; only the first character is used, so "Save" gives 'S'.
		_mnemonic =  mnemonicText.toCharArray()[0];
	
	}
	
	public LabelComponent getLabel()
	{
		return _displayComponent;
	}
	
	public Component getField()
	{
		return _inputComponent;
	}




    /////// input handling stuff

	/** 
	 * @return String 
	 */
	public String getInputText()
	{
    	if ( _inputComponent instanceof TextInputComponent )
    	{
			return ((TextInputComponent)_inputComponent).getText();
		}
		else if ( _inputComponent instanceof JTextField )
		{
			return ((JTextField) _inputComponent).getText();
		}
		else if ( _inputComponent instanceof TextBrowseButtonComponent )
		{
			return ((TextBrowseButtonComponent)_inputComponent).getText();
		}
		else if ( _inputComponent instanceof ComboBoxComponent )
		{
			return ((ComboBoxComponent)_inputComponent).getText();
		}
		
		// Returned for component types not listed above, and before any UI has been created.
		return null;
	}
	
	/** 
	 * @return String 
	 */
	public String getLabelText()
	{
		// Throws until createComponentUI() or consoleInteraction() has created the label.
		return _displayComponent.getText();
	}

	/** This method sets the text of the input field.
	 * @param text The desired text to be placed in the text field
	 */
	public void setInputText( String text )
	{
    	if ( _inputComponent instanceof TextInputComponent )
    	{
			((TextInputComponent)_inputComponent).setText( text );
		}
		else if ( _inputComponent instanceof JTextField )
		{
			((JTextField) _inputComponent).setText( text );
		}
        else if ( _inputComponent instanceof DirectoryInputComponent )
		{
			((DirectoryInputComponent)_inputComponent).getInputComponent().setText( text );
		}
	}
	
	/** This method clears the text field.
	 */
	public void clearLine()
	{
		setInputText( "" );
	}
	
	//////// State related methods
	
	/** Hide the border of the input component
	 * @param hidden  boolean
	 */
	public void hideBorder( boolean hidden )
	{
		_inputBorderHidden = hidden;
		
		if ( _uiCreated )
		{
			if ( hidden )
			{
				((JTextField) _inputComponent).setBorder( BorderFactory.createEmptyBorder() );
			}
			else
			{
				// A fresh JTextField is made only to borrow the current look-and-feel default
				// border.
				JComponent tmpInputComponent = new JTextField();
				((JTextField) _inputComponent).setBorder( tmpInputComponent.getBorder() );
			}
		}
	}
	
	/** Lock or unlock the text field.
	 * @param locked  boolean
	 */
	public void lockInput( boolean locked )
	{
		_inputLocked = locked;
		
		if ( _uiCreated )
		{
			((JTextField) _inputComponent).setEditable( !locked );
        	((JTextField) _inputComponent).setBackground( UIConstants.SYB_BACKGROUND_COLOR );
		}
	}
	

	
}
