package com.sybase.sis.wizardbean.ui;

import com.installshield.wizard.WizardPanel;

import javax.swing.JTextField;

import org.apache.log4j.Category;

/**
 * IntegerInputLine: This is a class that is meant to deal with integer information.  It still uses
 * GenericInputLine to handle the UI, but it uses custom functionality to handle integers.  It can use any of the
 * functionality of GenericInputLine along with GenericInputLine UI options.
 *
 * Variants
 * 1. Getters methods: getInputText(), getLabelText()
 * 2. Setter methods: setInputText( String )
 * 3. Clear Line : clearLine()
 * 4. Invoking consoleInteraction() will place the UI into a console based UI
 *
 * State modifying methods
 * 1. Lock the input line with lockInput( true ).
 * 2. Unlock the input line with lockInput( false )
 * 3. Hide or show the border with hideBorder()
 *
 * Special methods to compare integer information, which do not use the compareTo() method:
 * 1. isLessThan( ) : Is the int less than the comparison field
 * 2. isGreaterThan( ) : Is the int greater than the comparison field
 * 3. isInRange( ) : Is the integer between a certain range defined by two numbers
 *
 */

public class IntegerInputLine extends GenericInputLine
{

	private static final Category LOG = Category.getInstance( IntegerInputLine.class.getName() );
    
	/**
	 * These fields hide the superclass fields of the same names, so the constructors write through
	 * super. to reach the ones the UI build reads.
	 */
	protected int _inputWidth = GenericInputLine.FIELD_SIZE_FIT_TO_DEFAULT;
	protected char _mnemonic = '\0';
	protected String _labelText = null;
	
	WizardPanel _containerPanel = null;
	
	/** Constructor method with basic default functionality.
	 * @param label  Label text
	 * @param defaultValue  Starting input
	 * @param inputWidth Number of columns in the text field 
	 */
	public IntegerInputLine( String label, String defaultValue, int inputWidth )
	{
		super( label, defaultValue, inputWidth );
		
	    // Set before the build so the focus listener that validates integers is attached.
	    this._isInteger = true;
		super.createComponentUI();
	}
	
	/** Constructor method that results in a integer input line with a mnemonic.
	 * @param label  Label text
	 * @param defaultValue  Starting input
	 * @param inputWidth Number of columns in the text field
	 * @param mnemonic The mnemonic character to associate with this input line
	 * @param containerPanel The AWTWizardPanel that the mnemonic should be associated
	 */
	public IntegerInputLine( String label, String defaultValue, int inputWidth, char mnemonic, WizardPanel containerPanel )
	{
		super( label, defaultValue, inputWidth );
		super._mnemonic = mnemonic;
		super._containerPanel = containerPanel;
		
	    this._isInteger = true;
		super.createComponentUI();
	}
	
	/** Constructor method that results in a integer input line with a mnemonic and a valid range.
	 * @param label  Label text
	 * @param defaultValue  Starting input
	 * @param minValue The lowest accepted value
	 * @param maxValue The highest accepted value
	 * @param inputWidth Number of columns in the text field
	 * @param mnemonic The mnemonic character to associate with this input line
	 * @param containerPanel The AWTWizardPanel that the mnemonic should be associated
	 */
	public IntegerInputLine( String label, String defaultValue, int minValue, int maxValue, int inputWidth, char mnemonic, WizardPanel containerPanel )
	{
		super( label, defaultValue, inputWidth );
		// Both bounds must differ from -999 for the range check to take effect.
		this._minValue = minValue;
		this._maxValue = maxValue;
		super._mnemonic = mnemonic;
		super._containerPanel = containerPanel;
		
	    this._isInteger = true;
		super.createComponentUI();
	}
	
	// Special methods
	public boolean isInRange( int lower, int upper ) throws Exception
	{
		String intString = ((JTextField)_inputComponent).getText();
		int intRef = Integer.parseInt( intString );
		
		if ( lower <= intRef && intRef <= upper )
		{
			return true;
		}
		return false;
	}
	
	/**
	 * True only for strict greater-than: with comparison 3, an entry of 3 gives false.
	 */
	public boolean isGreaterThan( int comparison ) throws Exception
	{
		String intString = ((JTextField)_inputComponent).getText();
		int intRef = Integer.parseInt( intString );
		
		if ( comparison < intRef )
		{
			return true;
		}
		return false;
		
	}
	
	/**
	 * True only for strict less-than; it parses the text the same way and throws the same way.
	 */
	public boolean isLessThan( int comparison ) throws Exception
	{
		String intString = ((JTextField)_inputComponent).getText();
		int intRef = Integer.parseInt( intString );
		
		if ( comparison > intRef )
		{
			return true;
		}
		return false;
		
	}
	
}
