/*
 * Holds named components as tabs, shown in a JTabbedPane in GUI mode and as a console menu
 * otherwise. addTab only fills the sorted map _tabs; initSwingComponents, reached from
 * createComponentUI, copies the map into the pane, so later tabs reach only the map. The map order
 * puts the localized "Normal" name first and then sorts the rest, and pane indexes, console choice
 * indexes and _tabs.values() all follow it. consoleInteraction lets the user pick tabs until the
 * done choice and runs every ConsoleUIComponent nested in each picked tab.
 */
package com.sybase.sis.wizardbean.ui;

import com.installshield.wizardx.ui.AbstractUIComponent;
import com.installshield.wizardx.ui.ChoiceComponent;
import com.installshield.wizardx.ui.ChoiceComponentEvent;
import com.installshield.wizardx.ui.ChoiceComponentListener;
import com.installshield.wizardx.ui.ConsoleUIComponent;
import com.sybase.sis.lang.SISResourceGetter;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A container class that keeps many components, all of which are labeled with
 * strings.
 */
public class TabbedContainer extends AbstractUIComponent implements ConsoleUIComponent
{
    protected JTabbedPane _physicalPane         = null;
    protected TreeMap     _tabs                 = null;
    /**
     * False until initSwingComponents runs; draw, undraw and setVisible do nothing until then.
     */
    protected boolean     _isGUISupported;
    
    /**
     * Static, so every constructor call overwrites the value that all instances share.
     */
    public static String CONSOLE_DONE_CHOICE    = null;
    /**
     * Set by the console menu's listener and read by getShownComponent when no GUI exists.
     */
    protected String     _chosenTab             = null;

    public TabbedContainer()
    {
        // the localized "Normal" tab always sorts first
        _tabs = new TreeMap(new Comparator()
        {
            public int compare(Object o1, Object o2)
            {
                String langNormal = SISResourceGetter.getString("Normal");
                
                if (o1.equals(langNormal) && o1.equals(o2))
                {
                    return 0;
                }
                else if (o1.equals(langNormal))
                {
                    return -1;
                }
                else if (o2.equals(langNormal))
                {
                    return 1;
                }
                
                // Other names use case-sensitive String.compareTo; keys "Zeta", "Normal" and
                // "Alpha" sort as Normal, Alpha, Zeta.
                return ((String) o1).compareTo((String) o2);
            }
        });
        
        CONSOLE_DONE_CHOICE = SISResourceGetter.getString("tabbed_container_console_done_choice");  
    }
    
       
    public void initSwingComponents()
    {
        _isGUISupported = true;
        _physicalPane = new JTabbedPane();
        _physicalPane.setBorder(BorderFactory.createEmptyBorder());
        
        if (_tabs.size() > 0)
        {
            Iterator iter = _tabs.keySet().iterator();
            
            while (iter.hasNext())
            {
                String key = (String)iter.next();
                Component component = (Component)_tabs.get(key);
                // Tabs are added in map order, so pane index i holds the i-th key.
                _physicalPane.addTab(key, component);
            }
        }
        
        // By the time stateChanged runs, the selected index is already the new tab, so undraw and
        // draw both act on it, leave it visible, and validate then lays out the pane again.
        _physicalPane.addChangeListener(new ChangeListener() 
        {
            public void stateChanged(ChangeEvent e) 
            {
                undraw();
                draw();
                _physicalPane.validate();
            }
        });
    }

    public void draw()
    {
        if (_isGUISupported)
        {
            // Needs at least one tab: with none the index is -1 and getComponentAt throws.
            int index = _physicalPane.getSelectedIndex();
            _physicalPane.getComponentAt(index).setVisible(true);
        }
    }

    public void undraw()
    {
        if (_isGUISupported)
        {
            int index = _physicalPane.getSelectedIndex();
            _physicalPane.getComponentAt(index).setVisible(false);
        }
    }
    
    public void addTab(String name, Icon icon, Component comp)
    {
        // The icon is not used, and a repeated name replaces the earlier component.
        _tabs.put(name, comp);
    }

    /**
     * Goes down through each container level and pulls out all
     * of the embedded ConsoleUIComponents. If there are none,
     * returns with an empty Vector
     */
    protected Vector getConsoleComponents(Component c)
    {
        Vector consoleComps = new Vector();

        // base case, our component is it
        if (c instanceof ConsoleUIComponent)
        {
            // A ConsoleUIComponent is taken whole and its children are not searched.
            consoleComps.addElement(c);
        }
        // we have a container instance, so
        else if (c instanceof Container)
        {
            Component[] innerKids = ((Container) c).getComponents();

            for (int i = 0; i < innerKids.length; i++)
            {
                if (innerKids[i] != null && innerKids[i] instanceof ConsoleUIComponent)
                {
                    consoleComps.addElement(innerKids[i]);
                }
                else if (innerKids[i] instanceof Container)
                {
                    // Nested containers are searched depth-first in child order.
                    consoleComps.addAll(getConsoleComponents((Container) innerKids[i]));
                }
            }

            return consoleComps;
        }

        return consoleComps;
    }

    public void createComponentUI()
    {
        // make the container look nice
        Container console_cont = new JPanel();
        
        // Creating the pane lazily here is also what switches on GUI mode.
        if (_physicalPane == null)
        {
            initSwingComponents();
        }

        console_cont.add(_physicalPane);
        super.setLayout(new FlowLayout(FlowLayout.CENTER));

        super.add(console_cont);
    }

    public ChoiceComponent generateConsoleChoiceComponent()
    {
        // Tab names come in map order, with the done choice last, so choice index i is tab index
        // i.
        Vector tabNames = new Vector(_tabs.keySet());
        tabNames.addElement(CONSOLE_DONE_CHOICE);
        ChoiceComponent choiceComp = new ChoiceComponent((String[])tabNames.toArray(new String[0]));
        choiceComp.setComponentType(3);
        choiceComp.setMultipleSelection(false);

        choiceComp.addChoiceComponentListener(
            new ChoiceComponentListener()
            {
                public void choiceComponentStateChanged(ChoiceComponentEvent e)
                {
                    _chosenTab = e.getItem();
                }
            }
        );

        // The first entry is selected by default; with no tabs that entry is the done choice, so
        // consoleInteraction's loop never runs.
        choiceComp.setSelectedIndex(0); // default

        return choiceComp;
    }

    /**
     * Provides console access to the underlying components. The user picks a
     * tab until the done choice is selected.
     */
    public void consoleInteraction()
    {
        ChoiceComponent choiceComp = generateConsoleChoiceComponent();

        while (!choiceComp.getSelectedItem().equals(CONSOLE_DONE_CHOICE))
        {
            // get the display...
            choiceComp.consoleInteraction();
            // then run the console interaction of the chosen tab's components
            if (!choiceComp.getSelectedItem().equals(CONSOLE_DONE_CHOICE))
            {
                // The done choice is last, so any other index is a valid tab index.
                consoleInteraction(choiceComp.getSelectedIndex());
            }
        }
    }

    /**
     * Runs the console interaction of the console components in the tab
     * at the given index.
     */
    public void consoleInteraction(int index)
    {
        Enumeration e = null; 
        
        if (_isGUISupported)
        {
            e = getConsoleComponents(_physicalPane.getComponentAt(index)).elements();
        }
        else
        {
            // values() follows key order, matching the menu built by
            // generateConsoleChoiceComponent.
            e = getConsoleComponents((Component)_tabs.values().toArray()[index]).elements();
        }
        
        while (e.hasMoreElements())
        {
            ((ConsoleUIComponent) e.nextElement()).consoleInteraction();
        }
    }
    
    public JTabbedPane getSwingTabbedPane()
    {
        return _physicalPane;
    }

    public void setVisible(boolean visible)
    {
        // Without a GUI the call is ignored, including the inherited visibility change.
        if (_isGUISupported)
        {
            super.setVisible(visible);
	
	        if (visible)
	        {
	            draw();
	        }
	        else
	        {
	            undraw();
	        }
        }
    }

    public Component getShownComponent()
    {
        if (_isGUISupported)
        {
            return _physicalPane.getSelectedComponent();
        }
        else
        {
            // After the done choice is picked, _chosenTab holds the done label, which is not a
            // tab, so the result is null.
            return (Component)_tabs.get(_chosenTab);
        }
    }

    public void setShownComponent(Component c)
    {
        try
        {
	        _physicalPane.setSelectedComponent(c);
        }
        catch (IllegalArgumentException e)
        {
            // the component is not a tab; the selection is left unchanged
        }
    }
}
