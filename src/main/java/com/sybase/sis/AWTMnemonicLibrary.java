package com.sybase.sis;

import com.installshield.wizard.awt.AWTWizardBean;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.util.Hashtable;

/* ************************************************************************************

  Provide a common Keyboard mnemonic library to associate a keycombination

  (modifiers,keycharacter) with the component which should be focused when pressed. 

  This is used by certain panels in place of the InstallShield supplied mechanism.

 ********************************************************************************** */

public class AWTMnemonicLibrary 
{
   // lookup library to support the required keyboard short-cuts.
   // Indexed on the calling AWTWizardBean; each entry is a table that maps a
   // TypedKeyInfo key combination to the component to focus.
   // 
   // For details of the modifier and key values, see java.awt.event.KeyEvent.
   protected static Hashtable _keyComboLibrary = null; 


   // public method which is used by an AWTWizardBean to associate a short-cut with the given component.
   // The key combination is comprised of the current modifier and the symbol associated with it.
   public static void addMnemonic( AWTWizardBean callingBean, TypedKeyInfo keyCombo, Component componentToFocus )
   {
      if ( _keyComboLibrary == null )
         _keyComboLibrary = new Hashtable();

      // for any AWTWizardBeans that call this routine, we add a new entry 
      if ( !_keyComboLibrary.containsKey( callingBean ) )
         _keyComboLibrary.put( callingBean, new Hashtable() );

      // add key with key combination and associated component
      ( (Hashtable)_keyComboLibrary.get( callingBean ) ).put( keyCombo, componentToFocus );
   }

   /**
    * Shortcut for the common case: the char combined with the Alt modifier.
    */
   public static void addMnemonic( AWTWizardBean callingBean, char keyCombo, Component componentToFocus )
   {
      addMnemonic( callingBean, new TypedKeyInfo( KeyEvent.ALT_MASK , keyCombo ), componentToFocus );
   }


   // returns the component corresponding to a given key combination
   public static Component getComponentToSetFocus( AWTWizardBean wp, TypedKeyInfo keyCombo )
   {
      // Throws NullPointerException if no mnemonic was ever added, or none was added for this
      // bean.
      return (Component)( (Hashtable)AWTMnemonicLibrary._keyComboLibrary.get(wp) ).get( keyCombo );
   }

   //
   // Registers all the mnemonics defined for the given panel.
   // AWTEventListeners need to be added to the specific key events that this panel will handle.
   // There is one AWTEventListener for each panel which uses this.
   //
   public static void registerAllComponents( final com.installshield.wizard.awt.AWTWizardBean wp )
   {
      // Listens to every key event in the toolkit, not just this panel's, so the bean lookup below
      // filters them.
      wp.getComponent().getToolkit().addAWTEventListener(
         new AWTEventListener()
         {
            public void eventDispatched( AWTEvent e )
            {
               if ( e instanceof KeyEvent )
               {
                  KeyEvent kev = (KeyEvent)e;

                  // Returns early so panels without mnemonics never reach the lookup, which would
                  // throw.
                  if ( ( AWTMnemonicLibrary._keyComboLibrary == null ) || 
                       ( !AWTMnemonicLibrary._keyComboLibrary.containsKey(wp) ) )  // no key combinations associated with this panel
                     return;
                  else
                  {
                     // The modifiers and char of the event must equal a registered TypedKeyInfo
                     // exactly.
                     Component comp = AWTMnemonicLibrary.getComponentToSetFocus( wp, new TypedKeyInfo( kev.getModifiers(), kev.getKeyChar() ) );

                     // Hidden components are skipped so focus doesn't jump to another panel.
                     if ( ( comp != null ) && ( comp.isShowing() ) )
                        comp.requestFocus();
                  }
               }
            }
         },
         AWTEvent.KEY_EVENT_MASK   );

   }
}
