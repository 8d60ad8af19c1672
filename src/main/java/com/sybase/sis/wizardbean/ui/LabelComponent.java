package com.sybase.sis.wizardbean.ui;

import com.installshield.wizardx.ui.AbstractUIComponent;
import com.installshield.wizardx.ui.ConsoleUIComponent;
import com.sybase.sis.lang.SISResourceGetter;

import java.awt.FlowLayout;

import javax.swing.JLabel;

/**
 * Class LabelComponent extends AbstractUIComponent and shows a label either in Swing
 * or through the InstallShield console based interaction.
 */
public class LabelComponent extends AbstractUIComponent implements ConsoleUIComponent {

    protected String _labelText = SISResourceGetter.getString("label_component_default_text");
    protected JLabel _displayLabel = null;
    protected boolean _renderedFlag = false;
    /**
     * Holds one of the ALIGNMENT_* values, which line up with FlowLayout's CENTER 1, RIGHT 2 and
     * LEFT 0, so the value is passed to FlowLayout as it is.
     */
    protected int _currentAlignment = LabelComponent.ALIGNMENT_CENTER;
    public static int ALIGNMENT_CENTER = 1;
    public static int ALIGNMENT_RIGHT = 2;
    public static int ALIGNMENT_LEFT = 0;
    
	/** Constructor method which takes a string as the label text.
	 *  @param labelText  Label text
	 */
	public LabelComponent( String labelText )
	{
		super();
		_labelText = labelText;
	}
	
	
	/** Creates a Label with a set label alignment.  Label alignments can be:
	 * LabelComponent.ALIGNMENT_CENTER (default), LabelComponent.ALIGNMENT_LEFT, or LabelComponent.ALIGNMENT_RIGHT
	 * Please see label alignment updaters, as this can be updated Example:
	 * <code> Setting the alignment to change at runtime </code>
	 * <code> LabelComponent l = new LabelComponent( "text" ); </code>
	 * <code> l.setLabelAlignment( LabelComponent.ALIGNMENT_RIGHT ); </code>
	 * @param labelText  Label text 
	 * @param labelAlignment The label alignement for this component 
	 */
	public LabelComponent( String labelText, int labelAlignment )
	{
		this( labelText );
		setLabelAlignment( labelAlignment );
	}


	public void initSwingComponents()
	{
		_displayLabel = new JLabel( _labelText );
	}

	/** Creates the console based UI for this module.
	 * This method writes a new line and prints out the text to the end user in console mode.
	 */
	public void consoleInteraction()
	{
		getTTYDisplay().showNewline();
		getTTYDisplay().showText( _labelText );
	}

	/** Creates the Swing based UI for this module.
	 * This method creates the JLabel if needed and lays it out with the current alignment.
	 */
	public void createComponentUI()
	{
		// The JLabel is reused across calls, so a re-layout keeps the same label instance.
		if ( _displayLabel == null )
		{
			_displayLabel = new JLabel( _labelText );
		}

		super.setLayout( new FlowLayout( _currentAlignment ) );
		
		// Clearing first lets this method run again on an alignment change without adding the
		// label twice.
		super.removeAll();
		super.add( _displayLabel );
		
		_renderedFlag = true;
	}

	/**
	 * Sets the alignment and re-lays out the label if it is already rendered.
	 */
	public void setLabelAlignment( int alignment )
	{
		_currentAlignment = alignment;
		
		// Before the first render only the alignment is stored; it is applied when
		// createComponentUI() runs.
		if ( _renderedFlag )
		{
			createComponentUI();
		}
	}
	
	public int getLabelAlignment(  )
	{
		return _currentAlignment;
	}
	
	///////// Swing Component and Information accessors and updaters
	public JLabel getSwingLabelComponent()
	{
		return _displayLabel;
	}
	
	/** 
	 * @return String 
	 */
	public String getText()
	{
		return _labelText;
	}

}
