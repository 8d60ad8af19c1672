package com.sybase.sis.wizardbean.ui;

import com.installshield.wizardx.ui.AbstractUIComponent;
import com.installshield.wizardx.ui.ConsoleUIComponent;
import com.sybase.sis.lang.SISResourceGetter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Category;

/**
 * This is a UI component that wraps browse button functionality,
 * along with a field for text.  This allows
 * the user to type a path in the field or browse.
 */

public class TextBrowseButtonComponent extends AbstractUIComponent implements ConsoleUIComponent, ActionListener
{
    private static final Category LOG = Category.getInstance(TextBrowseButtonComponent.class.getName());
    
    protected JButton _browseButton = null;
    protected boolean _renderedFlag = false;
    protected boolean _inConsoleMode = false;
    private String _defaultValue = null;
    private JTextField _textField = null;
    private JPanel _buttonPanel = null;
    private boolean _checkForWritePermission = false;
    private String _consoleValue = null;

    /**
     * Standard constructor
     */
    public TextBrowseButtonComponent(String defaultValue, int numCols, boolean checkForWritePermission) 
    {
        _defaultValue = defaultValue;
        _checkForWritePermission = checkForWritePermission;
        init(defaultValue,numCols);
    }
    
    /**
     * actionPerformed - called when the button is clicked
     * Launch a file chooser, and update the
     * text field.
     */
    public void actionPerformed(ActionEvent evt) 
    {
        // Reopens the chooser while the chosen file's parent directory is not writable; cancel
        // ends the loop.
        if (evt.getSource() == _browseButton) 
        {
            boolean doneFlag = false;
            JFileChooser fc = new JFileChooser();
            
            while (!doneFlag)
            {
                doneFlag = true;
                
                if (fc.showDialog(null, SISResourceGetter.getString("button_ok")) == JFileChooser.APPROVE_OPTION)  
                { 
                    // The text field is updated before the write check, so a rejected path stays
                    // visible until the user picks again.
                    _defaultValue = fc.getSelectedFile().getAbsolutePath();
                    _textField.setText(_defaultValue);
                    
                    // Now check if we can write to this directory
                    if (_checkForWritePermission)
                    {
                        File selectedFile = new File(_defaultValue);
                        
                        // get parent dir
                        File parentDir = selectedFile.getParentFile();
                        
                        if (!parentDir.canWrite())
                        {
                            JOptionPane.showMessageDialog(null,
                                                          SISResourceGetter.getString("file_no_write_permission"),
                                                          SISResourceGetter.getString("file_no_write_permission"),
                                                          JOptionPane.ERROR_MESSAGE);
                            
                            doneFlag = false;
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Initialize the component
     * @param defaultPath - the starting path to be put in the text field
     * @param numCols - the number of columns of the JTextField
     */
    public void init(String defaultPath, int numCols) 
    {
        // Runs from the constructor, where _inConsoleMode is still false, so the Swing parts are
        // always built.
        if (!_inConsoleMode)
        {
            _browseButton = new JButton(SISResourceGetter.getString("browse_button_label"));
            _browseButton.addActionListener(this);
            
            _buttonPanel = new JPanel();
            _buttonPanel.setLayout(new BoxLayout(_buttonPanel,BoxLayout.X_AXIS));
            
            // Built from the field, not defaultPath; both hold the same value when called from the
            // constructor.
            _textField = new JTextField(_defaultValue,numCols);
            _buttonPanel.add(_textField);
            _buttonPanel.add(_browseButton);

            LOG.debug("ButtonPanel added...textvalue="+_defaultValue);
         
        } 
    }

    /**
     * Queries the path on the console, asking again while its parent
     * directory is not writable if write permission is checked
     */
    public void consoleInteraction()
    {
        _inConsoleMode = true;
        getTTYDisplay().showNewline();
        boolean checkedOK = false;
   
        // An empty answer falls back to _defaultValue.
        _consoleValue = getTTYDisplay().queryValue("",_defaultValue,"");
        
        if (_checkForWritePermission)
        {
            // Asks again until the parent directory is writable; a bare name resolves against the
            // working directory.
            while (!checkedOK)
            {
                File selectedFile = new File(_consoleValue).getAbsoluteFile();
                
                // get parent dir
                File parentDir = selectedFile.getParentFile();
            
                if (!parentDir.canWrite())
                {
                   getTTYDisplay().showText(SISResourceGetter.getString(
                       "file_no_write_permission"));
                   getTTYDisplay().showNewline();
                   _consoleValue = getTTYDisplay().queryValue("",_defaultValue,"");
                }
                else
                {
                    checkedOK = true;
                }
            }
        }
    }

    public void createComponentUI() 
    {
        super.removeAll();
        // Needs the panel built by init; clearing first keeps repeated calls from adding it twice.
        super.add(_buttonPanel);
        _renderedFlag = true;
    }
    
    public String getText()
    {
        // After console interaction the typed value is returned, otherwise the text field content.
        if (_inConsoleMode)
        {
            return _consoleValue;
        }
        else
        {
            return _textField.getText();
        }    
    }
}
