/*
 * Installs the Sybase colour scheme as global Swing UIManager defaults and, when the wizard runs
 * with the AWT UI, sets that UI's background and foreground colours directly. The execute method
 * does this at run time. The build method runs when the wizard is built and packages helper
 * classes so they are available when the wizard runs. UIManager entries only affect Swing
 * components whose UI is installed after they are put, so this action must run before the themed
 * panels are created.
 */
package com.sybase.sis.wizardbean;

import com.installshield.util.TTYDisplay;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.WizardUI;
import com.installshield.wizard.awt.AWTWizardUI;
import com.sybase.sis.wizardbean.ui.UIConstants;

import java.io.IOException;

import javax.swing.FocusManager;
import javax.swing.UIManager;

/**
 * Sets the Sybase colours globally on the Swing UIManager and applies the
 * background and foreground colours to the AWT wizard UI.<p>
 * Also bundles the mnemonic and listener helper classes with the wizard.
 */
public class LookAndFeelMatcher extends WizardAction {
	private static FocusManager _focusManager = FocusManager.getCurrentManager(); // tab focus workaround for JRE 1.4

	public void execute(WizardBeanEvent evt){
		UIManager.put("Button.foreground", UIConstants.SYB_BUTTON_FOREGROUND_COLOR);
		UIManager.put("Button.background", UIConstants.SYB_BUTTON_BACKGROUND_COLOR);
		UIManager.put("Label.foreground", UIConstants.SYB_FOREGROUND_COLOR);
		UIManager.put("Label.background", UIConstants.SYB_BACKGROUND_COLOR);
		UIManager.put("CheckBox.foreground", UIConstants.SYB_BUTTON_FOREGROUND_COLOR);
		UIManager.put("CheckBox.background", UIConstants.SYB_BUTTON_BACKGROUND_COLOR);
		
		UIManager.put("RadioButton.foreground", UIConstants.SYB_BUTTON_FOREGROUND_COLOR);
		UIManager.put("RadioButton.background", UIConstants.SYB_BUTTON_BACKGROUND_COLOR);
		
		UIManager.put("Panel.foreground", UIConstants.SYB_FOREGROUND_COLOR);
		UIManager.put("Panel.background", UIConstants.SYB_BACKGROUND_COLOR);
		UIManager.put("Table.background", UIConstants.SYB_BACKGROUND_COLOR);
		UIManager.put("Table.foreground", UIConstants.SYB_FOREGROUND_COLOR);
		
		// Dialogs take the button colour pair rather than the panel colours used for most other
		// containers.
		UIManager.put("Dialog.background", UIConstants.SYB_BUTTON_BACKGROUND_COLOR);
		UIManager.put("Dialog.foreground", UIConstants.SYB_BUTTON_FOREGROUND_COLOR);
		
		UIManager.put("ScrollPane.background", UIConstants.SYB_BACKGROUND_COLOR);
		UIManager.put("ScrollPane.foreground", UIConstants.SYB_FOREGROUND_COLOR);
		UIManager.put("Viewport.background", UIConstants.SYB_BACKGROUND_COLOR);
		UIManager.put("Viewport.foreground", UIConstants.SYB_FOREGROUND_COLOR);
		
		UIManager.put("OptionPane.background", UIConstants.SYB_BACKGROUND_COLOR);
		UIManager.put("OptionPane.foreground", UIConstants.SYB_FOREGROUND_COLOR);
		
		UIManager.put("TabbedPane.foreground", UIConstants.SYB_FOREGROUND_COLOR);
		UIManager.put("TabbedPane.background", UIConstants.SYB_BACKGROUND_COLOR);
		//highlight of selected tab
		UIManager.put("TabbedPane.selected", UIConstants.SYB_TEXT_HIGHLIGHT_COLOR);
		
		// Any UI that is not an AWTWizardUI gets only the UIManager defaults above.
		WizardUI ui = super.getWizard().getUI();
		if (ui instanceof AWTWizardUI){
			AWTWizardUI awtUI = (AWTWizardUI)ui;
			awtUI.setBackgroundColor(UIConstants.SYB_BACKGROUND_COLOR);
			awtUI.setForegroundColor(UIConstants.SYB_FOREGROUND_COLOR);
		}
	}
	
	public void build(WizardBuilderSupport support){
		try{
			support.putClass("com.sybase.sis.TypedKeyInfo");
			support.putClass("com.sybase.sis.AWTMnemonicLibrary");
			// An anonymous inner class compiles to its own class file, so it has to be packaged
			// separately from its outer class.
			support.putClass("com.sybase.sis.AWTMnemonicLibrary$1");
			support.putClass("com.sybase.sis.wizardbean.ChoiceComponentListenerAdapter");
		}catch (IOException e){
			e.printStackTrace();
			TTYDisplay.print(e.getMessage());
		}
	}
}
