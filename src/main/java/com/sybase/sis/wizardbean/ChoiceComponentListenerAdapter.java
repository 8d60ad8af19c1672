/*
 * Turns Swing button ActionEvents into ChoiceComponentEvents for a ChoiceComponentListener,
 * carrying the button's text, its position within an optional ButtonGroup and its selected state.
 * Events from sources that are not AbstractButtons are ignored. The event source is the one given
 * to the constructor or, if none was given, the first button that fires, which is then reused for
 * every later event.
 */
package com.sybase.sis.wizardbean;

import com.installshield.wizardx.ui.ChoiceComponentEvent;
import com.installshield.wizardx.ui.ChoiceComponentListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;

/**
 * This class is an attempt to make the
 * Swing consumption of the WizardX ChoiceComponentEvents
 * more palatable.  It provides basic behavior for use
 * with RadioButtons.
 * 
 */
public class ChoiceComponentListenerAdapter implements ActionListener
{
	protected ButtonGroup _buttonGroup = null;
	protected ChoiceComponentListener _ccListener = null;
	protected Object _source = null;

	public ChoiceComponentListenerAdapter( ChoiceComponentListener ccListener )
	{
		_ccListener = ccListener; 
	}
	
	public ChoiceComponentListenerAdapter( ChoiceComponentListener ccListener, ButtonGroup buttonGroup )
	{
		this( ccListener );
		_buttonGroup = buttonGroup;
	} 	
	
	public ChoiceComponentListenerAdapter( ChoiceComponentListener ccListener, Object source )
	{
		this( ccListener );
		_source = source;
	} 	
	
	public ChoiceComponentListenerAdapter( ChoiceComponentListener ccListener, ButtonGroup buttonGroup, Object source )
	{
		this( ccListener, buttonGroup );
		_source = source; 
	} 	
	 
	public void actionPerformed( ActionEvent adapted )
	{
		Object source = adapted.getSource();
	
		if ( source instanceof AbstractButton )
		{
			AbstractButton bdfCurrent = (AbstractButton)source;
			if ( _source == null )
				_source = bdfCurrent;
				
			int buttonNum = 0;
			
			if ( _buttonGroup != null )
			{
				// Counts the group's buttons that come before the match in enumeration order, so
				// the third of three buttons gives 2; with no group, or a button outside the
				// group, the index stays 0.
				int currentElement = 0;
				Enumeration buttonList = _buttonGroup.getElements();
				while ( buttonList.hasMoreElements() )
				{		
					// if we have a match.. move on
					if ( bdfCurrent.equals(buttonList.nextElement()) )
						buttonNum = currentElement;
					else // if not, go forward and keep searching 
						currentElement++;
				} 				
			}
							
			// The selected flag is read after the click has already toggled the button, so it
			// reports the button's new state.
			_ccListener.choiceComponentStateChanged( new ChoiceComponentEvent( _source, bdfCurrent.getText(), buttonNum, bdfCurrent.isSelected() ) );
		}
	}
}
