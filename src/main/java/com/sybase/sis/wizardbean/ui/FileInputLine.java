package com.sybase.sis.wizardbean.ui;

import com.installshield.wizard.WizardPanel;

import org.apache.log4j.Category;

/**
 * This class is used for creating a file input line.  It will generate the appropriate UI
 * for entering in a filename and enable the right features for using Swing/AWT with a file
 * selection box.  This file extends GenericInputLine.
 */
public class FileInputLine extends GenericInputLine 
{

	private static final Category LOG = Category.getInstance( FileInputLine.class.getName() );
	
	/** Constructor method with basic default functionality.
	 * @param label  Label text
	 * @param defaultValue  Starting input
	 * @param inputWidth Number of columns in the text field 
	 */
	public FileInputLine( String label, String defaultValue, int inputWidth )
	{
		super( label, defaultValue, inputWidth );
	    // The flag must be set after super() and before createComponentUI(), since the superclass
	    // constructor does not build the UI and the build reads _isFile to choose a
	    // TextBrowseButtonComponent.
	    _isFile = true;
		super.createComponentUI();
	}
	
	
	/** Constructor method that result in a file input line with a mnemonic.
	 * @param label  Label text
	 * @param defaultValue  Starting input
	 * @param inputWidth Number of columns in the text field
	 * @param mnemonic The mnemonic character to associate with this input line
	 * @param containerPanel The AWTWizardPanel that the mnemonic should be associated
	 */
	public FileInputLine( String label, String defaultValue, int inputWidth, char mnemonic, WizardPanel containerPanel )
	{
		// The mnemonic and container fields are assigned before the UI is built so that
		// createComponentUI() can attach them to the label.
		super( label, defaultValue, inputWidth );
		_mnemonic = mnemonic;
		_containerPanel = containerPanel;
	    _isFile = true;
		super.createComponentUI();
	}
	
	/** Constructor method that results in a file input line with a mnemonic and a checkForWritePermission flag.
	 * @param label  Label text
	 * @param defaultValue  Starting input
	 * @param inputWidth Number of columns in the text field
	 * @param mnemonic The mnemonic character to associate with this input line
	 * @param containerPanel The AWTWizardPanel that the mnemonic should be associated
	 * @param checkForWritePermission Passed on to the Text Browse Button to have it check
	 *        for write permission on the chosen file.
	 */
	public FileInputLine( String label, String defaultValue, int inputWidth, char mnemonic, WizardPanel containerPanel, boolean checkForWritePermission )
	{
		super( label, defaultValue, inputWidth );
		_mnemonic = mnemonic;
		_containerPanel = containerPanel;
		_isFile = true;
		// Passed on to the TextBrowseButtonComponent that createComponentUI() builds, so it must
		// be set before that call.
		_checkForWritePermission = checkForWritePermission;
		super.createComponentUI();
	}

}
