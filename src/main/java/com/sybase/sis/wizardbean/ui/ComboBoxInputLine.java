package com.sybase.sis.wizardbean.ui;

import com.installshield.wizard.WizardPanel;

import org.apache.log4j.Category;

/**
 *	Input line whose input area is a combo box
 */
public class ComboBoxInputLine
extends GenericInputLine
{
   private static final Category LOG =
      Category.getInstance("com.sybase.sis.wizardbean.ui.IntegerInputLine");

  /**
   * Constructs a new line with a label and a combo box of the passed items
   */
   public ComboBoxInputLine(String label, java.lang.String[] _items, int length)
   {
      super(label,_items, length);
      _isCombo = true ;
      // _isCombo must be set before createComponentUI so the input area is built as a combo box.
      super.createComponentUI();
   }

   /**
    * Constructs a new line with a label and a combo box of the passed items,
    * using the passed mnemonic and containing panel.
    *
    * @param label
    * @param _items
    * @param length
    * @param mnemonic
    * @param containerPanel
    */
   public ComboBoxInputLine(String label, java.lang.String[]  _items, int length,
                            char mnemonic, WizardPanel containerPanel)
   {
      super(label, _items, length);
      // Mnemonic and container panel are set before building the UI so it can use them.
      _mnemonic = mnemonic;
      _containerPanel = containerPanel;
      _isCombo = true;
      super.createComponentUI();
   }



}
