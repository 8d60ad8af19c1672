/*
 * Presents a list of labeled choices as Swing radio buttons, which the group keeps to one
 * selection, or as independent check boxes. The labels and the selection are mirrored in a private
 * ChoiceComponent, which answers queries when _isGUISupported is false and drives console
 * interaction. Constructors build one button per label and then call initChoiceComponent, which
 * rebuilds the ChoiceComponent from _labels. Add, insert and remove by index update the buttons,
 * _labels and then the ChoiceComponent, always in that order. Selection setters write to both
 * sides, and console-mode state changes are re-posted to the listeners kept in _listeners, with
 * this object as the event source.
 */
package com.sybase.sis.wizardbean.ui;

import com.installshield.wizard.WizardPanel;
import com.installshield.wizardx.ui.AbstractUIComponent;
import com.installshield.wizardx.ui.ChoiceComponent;
import com.installshield.wizardx.ui.ChoiceComponentEvent;
import com.installshield.wizardx.ui.ChoiceComponentListener;
import com.installshield.wizardx.ui.ConsoleUIComponent;
import com.sybase.sis.AWTMnemonicLibrary;
import com.sybase.sis.wizardbean.ChoiceComponentListenerAdapter;

import java.awt.Color;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

/**
 * A choice component built from Swing radio buttons or check boxes. A private
 * ChoiceComponent is kept alongside for console interaction and console-mode
 * events.
 */
public class SwingChoiceComponent extends AbstractUIComponent implements ConsoleUIComponent,
                                                                         ChoiceComponentListener
{
    /**
     * For radio buttons
     */
    protected ButtonGroup _buttonGroup      = null;
    /**
     * Contains JRadioButtons or JCheckBoxes
     */
    protected Vector      _buttons          = null;
    /**
     * Used for console interaction and console-mode events.
     */
    protected ChoiceComponent _choiceComponent  = null;
    /**
     * Determines if we use a JRadioButton or JCheckBox
     */
    protected int         _compType = TYPE_RADIO;
    /**
     * Component type for radio buttons
     */
    public static final int TYPE_RADIO = 0;
    /**
     * Component type for check boxes
     */
    public static final int TYPE_CHECK = 1;
    /**
     * True if the component is to handle events in console mode
     */
    protected boolean        _inConsoleMode = false;
    /**
     * False if the underlying Swing components should not be created or used.
     */
    protected boolean        _isGUISupported = true;
    /**
     * Listens to us so we can re-post to them in choiceComponentStateChanged()
     */
    protected Vector         _listeners = new Vector();

    /**
     * The underlying strings for the labels.
     */
    protected String[] _labels = new String[0];

    /**
     * Creates a SwingChoiceComponent that uses the given type of component
     * (JCheckBox or JRadioButton). The label still needs to be set later.
     */
    public SwingChoiceComponent(int type)
    {
        // Only the type is recorded here: no buttons and no ChoiceComponent are created, so
        // _buttons and _choiceComponent stay null.
        _compType = type;
    }

    public SwingChoiceComponent(String label, int type, boolean isGUISupported)
    {
        // A single label becomes a one-element array, which for check boxes gives the lone box
        // that getSwingComponents documents.
        this(new String[] { label }, type, isGUISupported);
    }

    public SwingChoiceComponent(String[] labels, int type, boolean isGUISupported)
    {
        // Chained first so _compType is set before createButton reads it below.
        this(type);
        // The vector is created even without GUI support, so its size is zero and the loops over
        // it do nothing.
        _buttons = new Vector();
        _labels = labels;
        _isGUISupported = isGUISupported;
        
        if (_isGUISupported)
        {
            // only radio buttons are added to the group
	        _buttonGroup = new ButtonGroup();
	        // Buttons are created in label order, so _buttons index i, _labels[i] and
	        // ChoiceComponent option i all name the same choice.
	        for (int i = 0; i < labels.length; i++)
	        {
	            AbstractButton button = createButton(labels[i], _compType);
	    
	            // Only the group makes radio selection exclusive; check boxes stay independent.
	            if (_compType == TYPE_RADIO)
	            {
	                _buttonGroup.add(button);
	            }
	            
	            _buttons.addElement(button);
	        }
        }
        // Runs after _labels is set because initChoiceComponent reads getLabels(); on this first
        // call _choiceComponent is null, so the selection starts empty.
        initChoiceComponent();
    }

    public SwingChoiceComponent(String[] labels, int type, int[] selectedIndices, boolean isGUISupported)
    {
        this(labels, type, isGUISupported);
        // Applied after the buttons and the ChoiceComponent exist; setSelectedIndex(int[]) clears
        // both before selecting.
        setSelectedIndex(selectedIndices);
    }

    /**
     * Adds the mnemonics and the panel from which to grab them to the components.
     * Assumes that the char array is at least of length 1.
     */    
    public SwingChoiceComponent(String[] labels, int type, int[] selections,
                                char[] mnemonics, WizardPanel panel,
                                boolean isGUISupported)
    {
        this(labels, type, selections, isGUISupported);
        
        if (_isGUISupported)
        {
	        Enumeration e = _buttons.elements();
	        // i advances only when panel is non-null, so with a panel button k gets mnemonics[k]
	        // and the array needs one entry per button; with a null panel every button gets
	        // mnemonics[0].
	        int i = 0; // makes assumptions about length of char array
	        
	        while (e.hasMoreElements())
	        {
	            AbstractButton component = (AbstractButton) e.nextElement();
	            component.setMnemonic(mnemonics[i]);
	            
	            if (panel != null)
	            {
		            AWTMnemonicLibrary.addMnemonic(panel, mnemonics[i], component);
		            i++;
	            }
	        }
        }
    }

    /**
     * Adds the mnemonics and the panel from which to grab them to the components.
     * Assumes that the Character array is at least of length 1.
     */   
    public SwingChoiceComponent(String[] labels, int type, int[] selections,
                                Character[] mnemonics, WizardPanel panel,
                                boolean isGUISupported)
    {
        // Same as the char[] version, but each Character is unboxed; a null element throws
        // NullPointerException at charValue().
        this(labels, type, selections, isGUISupported);
        
        if (_isGUISupported)
        {
	        Enumeration e = _buttons.elements();
	        int i = 0; // makes assumptions about length of char array
	        
	        while (e.hasMoreElements())
	        {
	            AbstractButton component = (AbstractButton) e.nextElement();
	            component.setMnemonic(mnemonics[i].charValue());
	            
	            if (panel != null)
	            {
		            AWTMnemonicLibrary.addMnemonic(panel, 
                                                   mnemonics[i].charValue(),
		                                           component);
		            i++;
	            }
	        }
        }
    }    
    
    /**
     * Recreates the private ChoiceComponent used for console and event
     * handling, keeping the current selection.
     */
    protected void initChoiceComponent()
    {
        // Starts empty for the first build, when no earlier ChoiceComponent exists.
        int[] selection = new int[0];

        if (_choiceComponent != null)
        {
            // The selection is carried over as numbers, not labels: with [A,B,C] and index 2
            // selected, insertButton("X", 0) rebuilds with [X,A,B,C] and index 2, which is now B.
            selection = _choiceComponent.getSelectedIndexes();
        }

        _choiceComponent = new ChoiceComponent(getLabels());

        // Check boxes map to multiple selection and radio buttons to single selection; any other
        // _compType leaves the ChoiceComponent's defaults.
        if (_compType == TYPE_CHECK)
        {
            _choiceComponent.setComponentType(2);
            _choiceComponent.setMultipleSelection(true);
        }
        else if (_compType == TYPE_RADIO)
        {
            _choiceComponent.setComponentType(3);
            _choiceComponent.setMultipleSelection(false);
        }
            
        _choiceComponent.setSelectedIndexes(selection);
        // Registering this object routes the new ChoiceComponent's state changes into
        // choiceComponentStateChanged for re-posting.
        _choiceComponent.addChoiceComponentListener(this);
        _choiceComponent.createComponentUI();
    }

    public void consoleInteraction()
    {
        // Set before delegating so that events raised during console interaction are forwarded;
        // nothing shown here resets it to false.
        _inConsoleMode = true;
        _choiceComponent.consoleInteraction();
    }

    public void createComponentUI()
    {
        if (_isGUISupported)
        {
	        // The vertical BoxLayout stacks the buttons; removeAll lets add, insert and remove
	        // call this again and get the current _buttons order with no duplicates.
	        super.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	        super.removeAll();
	        
	        Enumeration e = _buttons.elements();
	        
	        while (e.hasMoreElements())
	        {
	            super.add((AbstractButton) e.nextElement());
	        }
        }
    }

    /**
     * Returns the labels of the choices.
     */
    public String[] getLabels()
    {
        return _labels;
    }

    public void setLabels(String[] labels)
    {
        // With a GUI, only the existing buttons get new text, labels beyond the button count get
        // no button, and the ChoiceComponent keeps its old options; without a GUI it is rebuilt
        // from the new labels.
        _labels = labels;
        
        if (_isGUISupported)
        {
	        for (int i = 0; i < labels.length && i < _buttons.size(); i++)
	        {
	            ((AbstractButton) _buttons.elementAt(i)).setText(labels[i]);
	        }
        }
        else
        {
            initChoiceComponent();
        }
    }

    /**
     * Returns the buttons of this container.
     * For checkboxes, possibly an array of length 1
     */
    public AbstractButton[] getSwingComponents()
    {
        if (_isGUISupported)
        {
	        // The result is a new array, so changing it does not change _buttons; without a GUI it
	        // is empty.
	        AbstractButton[] comps = new AbstractButton[_buttons.size()];
	        
	        for (int i = 0; i < comps.length; i++)
	        {
	            comps[i] = (AbstractButton) _buttons.elementAt(i);
	        }
	
	        return comps;
        }
        else
        {
            return new AbstractButton[0];
        }
    }

    public int getComponentType()
    {
        return _compType;
    }

    /**
     * Returns the index of the first existing component with the given label
     */
    public int getButtonIndex(String label)
    {
        if (_isGUISupported)
        {
	        for (int i = 0; i < _buttons.size(); i++)
	        {
	            // Compares against each button's current text; label must be non-null because
	            // equals is called on it.
	            if (label.equals(((AbstractButton) _buttons.elementAt(i)).getText()))
	            {
	                return i;
	            }
	        }
	        return -1;
        }
        else // Use ChoiceComponent's methods
        {
            // These options were built from _labels by initChoiceComponent.
            String[] options = _choiceComponent.getOptions();
            
            for (int i = 0; i < options.length; i++)
            {
                if (options[i].equals(label))
                {
                    return i;
                }
            }
            
            return -1;
        }
    }

    public int getButtonIndex(AbstractButton component)
    {
        if (_isGUISupported)
        {
	        for (int i = 0; i < _buttons.size(); i++)
	        {
	            // Without a GUI no button is held, so the answer is always -1.
	            if (component.equals((AbstractButton) _buttons.elementAt(i)))
	            {
	                return i;
	            }
	        }
	        return -1;
        }
        else
        {
            return -1;
        }
    }

    public void addButton(String label)
    {
        if (_isGUISupported)
        {
	        AbstractButton component = createButton(label, _compType);
	        
	        if (_compType == TYPE_RADIO)
	        {
	            // A new radio button joins the existing group, so it is exclusive with the others.
	            _buttonGroup.add(component);
	        }
	        _buttons.addElement(component);
	        createComponentUI();
        }
        
        // _labels is grown by copying through a Vector because arrays cannot be resized.
        Vector labels = new Vector(Arrays.asList(_labels));
        labels.addElement(label);
        _labels = (String[]) labels.toArray(new String[0]);
        
        initChoiceComponent();
    }

    public void insertButton(String label, int index)
    {
        if (_isGUISupported)
        {
	        AbstractButton component = createButton(label, _compType);
	        
	        if (_compType == TYPE_RADIO)
	        {
	            _buttonGroup.add(component);
	        }
	        // index must lie from 0 to the current size, or Vector throws
	        // ArrayIndexOutOfBoundsException; the same index is used for the label so both lists
	        // stay aligned.
	        _buttons.insertElementAt(component, index);
	        createComponentUI();
        }
        
        Vector labels = new Vector(Arrays.asList(_labels));
        labels.insertElementAt(label, index);
        _labels = (String[]) labels.toArray(new String[0]);
        
        initChoiceComponent();
    }

    /**
     * Either a JRadioButton or JCheckBox depending on the type passed in
     */
    protected AbstractButton createButton(String label, int type)
    {
        if (type == TYPE_RADIO)
        {
            return new JRadioButton(label);
        }
        else if (type == TYPE_CHECK)
        {
            return new JCheckBox(label);
        }

        // Any type other than TYPE_RADIO or TYPE_CHECK yields null.
        return null;
    }

    public void removeButton(int index)
    {
        if (_isGUISupported)
        {
	        // The button is fetched before it is removed so it can also be taken out of the group.
	        AbstractButton toRemove = getSwingComponents()[index];
	        
	        _buttons.remove(index);
	        _buttonGroup.remove(toRemove);
	        createComponentUI();
        }
        
        // The label at the same index is dropped, and then the ChoiceComponent is rebuilt with the
        // old selection numbers.
        Vector labels = new Vector(Arrays.asList(_labels));
        labels.remove(index);
        _labels = (String[]) labels.toArray(new String[0]);
        
        initChoiceComponent();
    }

    public void removeButton(AbstractButton component)
    {
        if (_isGUISupported)
        {
	        // This touches only the Swing side: _labels and the ChoiceComponent keep the entry.
	        _buttons.remove(component);
	        _buttonGroup.remove(component);
	        createComponentUI();
        }
    }

    public void setSelectedIndex(int index, boolean selected)
    {
        if (_isGUISupported)
        {
	        AbstractButton button = (AbstractButton) _buttons.elementAt(index);
	        button.setSelected(selected);
        }
        
        // The current selection is turned into an Integer Vector so one index can be added without
        // duplication or removed by value; with {1,3}, (2,true) gives {1,3,2} and (3,false) then
        // gives {1,2}.
        int[] selections = _choiceComponent.getSelectedIndexes();
        Vector newSelections = new Vector();
        
        for (int i = 0; i < selections.length; i++)
        {
            newSelections.addElement(new Integer(selections[i]));
        }
        
        if (selected)
        {
            Integer inted = new Integer(index);
            
            if (!newSelections.contains(inted))
            {
                newSelections.addElement(inted);
            }
        }
        else
        {
            // removeElement matches by Integer.equals, so a fresh Integer with the same value
            // finds the stored one.
            newSelections.removeElement(new Integer(index));
        }
        
        selections = new int[newSelections.size()];
        
        for (int i = 0; i < selections.length; i++)
        {
            int in = ((Integer) newSelections.elementAt(i)).intValue();
            selections[i] = in;
        }
        
        _choiceComponent.setSelectedIndexes(selections);
    }

    public void clearSelections()
    {
        int count = 0;
        
        if (_isGUISupported)
        {
	        Enumeration e = _buttons.elements();
	        
	        while (e.hasMoreElements())
	        {
	            AbstractButton button = (AbstractButton) e.nextElement();
	            button.setSelected(false);
	            count++;
	        }
        }
        
        // The ChoiceComponent side is emptied whether or not a GUI exists.
        _choiceComponent.setSelectedIndexes(new int[0]);
    }

    /**
     * Clears and then sets selections. Good to do this for RadioButton groups
     */
    public void setSelectedIndex(int[] indices)
    {
        clearSelections();
        _choiceComponent.setSelectedIndexes(indices);
        
        if (_isGUISupported)
        {
	        // Each index must be below the button count. For radio buttons the group leaves only
	        // the last index in the array selected in Swing, while the ChoiceComponent gets the
	        // whole array.
	        for (int i = 0; i < indices.length; i++)
	        {
	            AbstractButton component = (AbstractButton) _buttons.elementAt(indices[i]);
	            component.setSelected(true);
	        }
        }
    }

    public void setEnabled(int index, boolean enabled)
    {
        if (_isGUISupported)
        {
	        AbstractButton component = (AbstractButton) _buttons.elementAt(index);
	        component.setEnabled(enabled);
        }
    }

    public void disableAll()
    {
        if (_isGUISupported)
        {
	        Enumeration e = _buttons.elements();
	        
	        while (e.hasMoreElements())
	        {
	            AbstractButton component = (AbstractButton) e.nextElement();
	            component.setEnabled(false);
	        }
        }
    }

    public void setEnabled(int[] indices)
    {
        if (_isGUISupported)
        {
	        // Everything is disabled first, so only the listed indices end up enabled; for three
	        // buttons, {1} leaves just button 1 enabled.
	        disableAll();
	    
	        for (int i = 0; i < indices.length; i++)
	        {
	            AbstractButton component = (AbstractButton) _buttons.elementAt(indices[i]);
	            component.setEnabled(true);
	        }
        }
    }

    /**
     * Delegates this to our underlying components, using
     * a ChoiceComponentListenerAdapter per button
     */
    public void addChoiceComponentListener(ChoiceComponentListener listener)
    {
        // Kept even without a GUI, because console-mode events are re-posted to every listener in
        // this vector.
        _listeners.addElement(listener);
        
        if (_isGUISupported)
        {
	        Enumeration e = _buttons.elements();
	        
	        while (e.hasMoreElements())
	        {
	            AbstractButton component = (AbstractButton) e.nextElement();
	            // Each current button gets its own adapter; buttons added later by addButton or
	            // insertButton do not get one.
	            component.addActionListener(
	                new ChoiceComponentListenerAdapter(listener,
	                                                   _buttonGroup,
	                                                   this));
	        }
        }
    }

    public void setColorScheme(Color foreground, Color background)
    {
        if (_isGUISupported)
        {
	        // These calls go to this class's overrides, which color each button rather than this
	        // container.
	        setForeground(foreground);
	        setBackground(background);
        }
    }

    public void setForeground(Color c)
    {
        if (_isGUISupported)
        {
	        Enumeration e = _buttons.elements();
	        
	        while (e.hasMoreElements())
	        {
	            AbstractButton comp = (AbstractButton) e.nextElement();
	            comp.setForeground(c);
	        }
        }
    }

    public void setBackground(Color c)
    {
        if (_isGUISupported)
        {
	        Enumeration e = _buttons.elements();
	        
	        while (e.hasMoreElements())
	        {
	            AbstractButton comp = (AbstractButton) e.nextElement();
	            comp.setBackground(c);
	        }
        }
    }

    public int[] getSelectedIndexes()
    {
        if (_isGUISupported)
        {
	        Vector selections = new Vector();
	        
	        // Read from the buttons, not the ChoiceComponent, in ascending order: if buttons 0 and
	        // 2 are checked, the result is {0,2}.
	        for (int i = 0; i < _buttons.size(); i++)
	        {
	            if (((AbstractButton) _buttons.elementAt(i)).isSelected())
	            {
	                selections.addElement(new Integer(i));
	            }
	        }
	        
	        int[] selected = new int[selections.size()];
	        
	        for (int i = 0; i < selections.size(); i++)
	        {
	            selected[i] = ((Integer) selections.elementAt(i)).intValue();
	        }
	        
	        return selected;
        }
        else // Use ChoiceComponent's methods
        {
            return _choiceComponent.getSelectedIndexes();
        }
    }

    public boolean isSelected(int index)
    {
        if (_isGUISupported)
        {
            return ((AbstractButton) _buttons.elementAt(index)).isSelected();
        }
        else
        {
            return _choiceComponent.isSelectedIndex(index);
        }
    }

    public boolean isConsoleSelected(int index)
    {
        // Always consults the ChoiceComponent, even when a GUI exists, by a linear scan.
        int[] selections = _choiceComponent.getSelectedIndexes();
        for (int i = 0; i < selections.length; i++)
        {
            if (selections[i] == index)
            {
                return true;
            }
        }
        return false;
    }

    public boolean isEnabled(int index)
    {
        if (_isGUISupported)
        {
            return ((AbstractButton) _buttons.elementAt(index)).isEnabled();
        }
        else
        {
            // Without a GUI, every index reports disabled.
            return false;
        }
    }

    public boolean isSingleButton()
    {
        if (_isGUISupported)
        {
	        if (_buttons.size() == 1)
	        {
	            return true;
	        }
	        return false;
        }
        else
        {
            // Counts the AWT child components of the ChoiceComponent rather than its options.
            return _choiceComponent.getComponents().length == 1;
        }
    }

    public AbstractButton getFirstButton()
    {
        if (_isGUISupported)
        {
            // Throws ArrayIndexOutOfBoundsException when no buttons exist.
            return (AbstractButton) _buttons.elementAt(0);
        }
        else
        {
            return null;
        }
    }

    public void choiceComponentStateChanged(ChoiceComponentEvent e)
    {
        // Outside console mode nothing is forwarded; GUI listeners are reached through the
        // per-button adapters instead.
        if (_inConsoleMode)
        {
            // The event is rebuilt with this object as its source, so listeners never see the
            // private ChoiceComponent; item, index and state are copied unchanged.
            ChoiceComponentEvent newEvent = new ChoiceComponentEvent(this,
                                                                     e.getItem(),
                                                                     e.getSelectedIndex(),
                                                                     e.getState());
            Enumeration listeners = _listeners.elements();
    
            while (listeners.hasMoreElements())
            {
                ChoiceComponentListener listener = (ChoiceComponentListener) listeners.nextElement();
                listener.choiceComponentStateChanged(newEvent);
            }
        }
    }
}
