/*
 * Offers a list of options as a single-selection choice component shown in a panel for the GUI, or
 * asks the same list through TTYDisplay in console mode. getText returns the console answer once
 * consoleInteraction has run, otherwise the GUI selection, so createComponentUI must have built
 * the choice before a GUI read.
 */
package com.sybase.sis.wizardbean.ui;

import com.installshield.util.TTYDisplay;
import com.installshield.wizardx.ui.AbstractUIComponent;
import com.installshield.wizardx.ui.ChoiceComponent;
import com.installshield.wizardx.ui.ChoiceComponentListener;
import com.installshield.wizardx.ui.ConsoleUIComponent;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.apache.log4j.Category;

/**
 *	Creates a single-selection choice component from the passed options.
 *	Implements ConsoleUIComponent so the options can also be queried on the console.
 */
public class ComboBoxComponent
extends AbstractUIComponent
implements ConsoleUIComponent
{
   private static final Category LOG =
      Category.getInstance(ComboBoxComponent.class.getName());
	protected JComboBox _box = null;
	protected boolean  _renderedFlag = false;
    private JPanel     _panel = null;
    private ChoiceComponent _cp = null;
    private String[]   _options = null;
    private String     _retValue = null;


	protected boolean _isConsoleMode = false;

	public ComboBoxComponent(String [] comboVector, int defaultSelected)
	{
		LOG.debug("ComboBoxVector:" + comboVector);
		// _isConsoleMode is still false during construction, so the choice component and panel are
		// always built here; console mode is only switched on later.
		if(!_isConsoleMode)
		{
			_cp = new ChoiceComponent();
			_cp.setOptions(comboVector);
            _cp.setMultipleSelection( false );
            _cp.setComponentType( 1 );
            // The first option starts selected whatever defaultSelected holds.
            _cp.setSelectedIndex(0);
            _panel = new JPanel();
            _panel.add(_cp);
		}
            _options = comboVector;
	}

	public void consoleInteraction()
	{
		// Construct console infrastructure.
		//
		_isConsoleMode = true;

        getTTYDisplay();
        TTYDisplay.showNewline();
        getTTYDisplay();
        // The first option is offered as the default answer, and the reply is kept in _retValue
        // for getText.
        _retValue = TTYDisplay.queryValue("", _options[0], _options, "");
	}

   public void createComponentUI()
   {
      // Removing old children first means repeated calls leave exactly one panel.
      super.removeAll();
      super.add(_panel);
      _cp.createComponentUI();
	  _renderedFlag = true;
   }

     public ChoiceComponent getChoiceComponent()

     {
       return _cp;
     }

    /**
      * @return the console answer in console mode, otherwise the selected item
      */
     public String getText()
     {
        if ( _isConsoleMode )
           return _retValue;

        else
           return _cp.getSelectedItem().toString();
     }


   public void addChoiceComponentListener(ChoiceComponentListener listener)
   {
      _cp.addChoiceComponentListener(listener);
   }
}
