package com.sybase.sis.wizardbean.ui;

import com.installshield.util.TTYDisplay;
import com.installshield.wizardx.ui.AbstractUIComponent;
import com.installshield.wizardx.ui.ConsoleUIComponent;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.util.Arrays;
import java.util.StringTokenizer;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.text.html.HTMLDocument;

import org.apache.log4j.Category;

/**
 * Swing component that shows HTML or text in a read-only editor pane, and in console mode pages
 * the plain text held in _text.
 */
public class EditorPaneComponent
    extends AbstractUIComponent
    implements ConsoleUIComponent
{
    /**
     * Log4j category for debug output of this component.
     */
    private static final Category LOG = Category.getInstance(EditorPaneComponent.class.getName());
    
    protected JEditorPane _editor = null;
    protected JScrollPane _scrollPane = null;
    protected String _text = null;
    protected StringReader _reader = null;
    protected BufferedReader _br = null;
    protected StringReader _sr = null;
    /**
     * Read by the wrapping code in consoleInteraction, so it must be set before any line wider
     * than the console is paged.
     */
    protected String _locationID = null;
    /**
     * Text gathered for the current console page; displayPageText prints it and then clears it.
     */
    protected String _pText = "";
    /**
     * Number of lines in _pText; a page is shown when it reaches the page length.
     */
    protected int _clen = 0;
    /**
     * Set to false when the user answers "q" at a page prompt, which ends every paging loop.
     */
    protected boolean _repeat = true;
    protected String _continueString = "";
   
    // Predefined cursors
    private static final Cursor waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
    private static final Cursor defaultCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
    private static final Cursor handCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
    
    /**
     * Creates the editor pane and the scroll pane.
     */
    public EditorPaneComponent() 
    {
        // Build the JEditorPane to display the content in
        _editor = new JEditorPane();
        _scrollPane = new JScrollPane();
        
        // Add a listener to listen for changes to the Document property
        _editor.addPropertyChangeListener(new PropertyChangeListener() {
            // Each time a new document is installed the pane shows the wait cursor; nothing in
            // this class restores the default cursor.
            public void propertyChange(PropertyChangeEvent evt) {
                if ( evt.getPropertyName().equals("document") )
                {
                    LOG.debug("document property chnaged");
                    
                    // Change the cursor 
                    _editor.setCursor(waitCursor);
                }
            }
        } );
    }	
    
    /**
     * This is the entry point for Console Interaction 
     */
    public void consoleInteraction() { 
        int c_size;
        // Number of console lines shown before the user is prompted to continue.
        int pagelen = 19;
        getTTYDisplay();
        // Two columns are kept free as a margin; for an 80-column console a line may hold 78
        // characters.
        c_size = TTYDisplay.getConsoleWidth() -2;

        // Cleared here so a "q" given in an earlier session does not cut off this one.
        _repeat = true;
        
        if( _text != null )
        {
            try 
            {
                //_text has got the text which is to be displayed in the panel
                //_reader is the reader for _text
                
                _reader = new StringReader(_text);
                _br = new BufferedReader(_reader);
                
                String eachLine;
                
                // The loop ends when the text is exhausted or the user quits at a prompt.
                while( ( (eachLine = _br.readLine()) != null ) && _repeat )
                {
                    //eachLine is one line of the text, which has to be displayed in the console
                    if( eachLine.length() <= c_size ) 
                    {                               
                        // A line that fits is copied unchanged, and a page is flushed once pagelen
                        // lines have built up.
                        _pText = _pText + eachLine + "\n" ;
                        _clen++;                
                        if( _clen == pagelen )
                            displayPageText();
                    }
                    else 
                    {
                        // If the location is PRC, Japan or Korea,
                        // need to use the hard character wrap.
                        if("PRC".equalsIgnoreCase(_locationID)
                            || "Japan".equalsIgnoreCase(_locationID)
                            || "Korea".equalsIgnoreCase(_locationID)) {
                            
                            _sr = new StringReader(eachLine);
                            // Only half the width is used per chunk, on the view that each of
                            // these characters fills about two columns; a width of 78 gives
                            // 39-character chunks.
                            char [] linebuffer = new char[c_size/2];
                            
                            while(_sr.read(linebuffer, 0, c_size/2) != -1 && _repeat) {
                                // The whole buffer is appended, so a short final chunk carries the
                                // blank padding from the fill below.
                                _pText += new String(linebuffer) + "\n";
                                _clen++;
                                // Reset the buffer
                                Arrays.fill(linebuffer,0,c_size/2, ' ');
                                if( _clen == pagelen )
                                    displayPageText();
                            }
                            _sr.close();
                        } else {
                            // The line is longer than the width of the console window
                            
                            StringTokenizer st = new StringTokenizer(eachLine, " \t");
                            
                            String wLine = "";
                            String lastLine = "";
            
                            while ( st.hasMoreTokens() && _repeat)
                            {
                                String temp = st.nextToken();
                                
                                // Every word is followed by one space, so runs of whitespace
                                // collapse into a single space.
                                wLine = wLine + temp + " ";
                                
                                // The word that pushes the line past the width starts the next
                                // line, and the line built before it is emitted.
                                if ( wLine.length() > c_size )
                                {         
                                    _pText = _pText + lastLine + "\n" ;
                                    _clen++;
                                    wLine = temp + " ";
                                    if( _clen == pagelen )
                                        displayPageText();
                                }
                                
                                lastLine=wLine;
                            }
                            // wLine is never null here, so the remaining words are always emitted,
                            // even when the last line is empty.
                            if ( wLine != null )
                            {
                                _pText = _pText + wLine + "\n" ;
                                _clen++;
                                if( _clen == pagelen )
                                    displayPageText();
                            }
                        }
                    } // else
                } // while
                
                // the last partial page is shown too, and nothing is kept for the next call
                if( _clen > 0 && _repeat )
                    displayPageText();
                _clen = 0;
                _pText = "";
                _br.close();
                _reader.close();
            }
            catch (Exception e) 
            {
                // Read and prompt failures are only logged, so console paging stops quietly.
                LOG.debug("Exception:" + e.toString() );
            } 
        } // if text != null 
    } // consoleInteraction
    
    /**
     * This is a Utility method created to display the text page by page
     */
    public void displayPageText() {
        // Shows the collected page, then asks the user whether to continue.
        String cmd;
        
        getTTYDisplay();
        TTYDisplay.showText(_pText);
        getTTYDisplay();
        cmd = TTYDisplay.queryValue(getContinueString()," ");
        
        // Only "q" in either case stops paging; any other answer moves on to the next page.
        if(cmd.equalsIgnoreCase("q"))  {
            _repeat = false;
        }
        // The page buffer is reset whatever the answer, so the next page starts empty.
        _clen = 0;
        _pText = "";
    } // DisplayPageText()
    
    /**
     * Provide an initial UI. This method does the following:
     * <li> creates the JEditorPane and the Scroller if they are missing
     * <li> makes the JEditorPane read-only and puts it into the Scroller
     * <li> the Scroller is added to the ui component
     * <p>
     */
    public void createComponentUI() 
    {
        if(_editor == null)
            _editor = new JEditorPane();
        
        if(_scrollPane == null)
            _scrollPane = new JScrollPane();
        
        _editor.setEditable(false);
        
        // The viewport shows just one view, so the layout constraint has no effect there.
        _scrollPane.getViewport().add(_editor, BorderLayout.CENTER);
        super.add(_scrollPane, BorderLayout.CENTER);
    }
    
    /**
     * This method is used to Add an URL to the editor pane
     * @param url URL.
     * @exception java.io.IOException
     */
    public void setPage(final URL url) throws IOException
    {
        _editor.setPage(url);
    }
    
    /**
     * This method is used to Add an Document to the editor pane
     * @param doc the Document.
     */
    public void setDocument(final HTMLDocument doc)
    {
        _editor.setDocument(doc);
    }
    
    /**
     * This method is used to Add the content type to the editor pane.
     * @param content the content type.
     */
    public void setContentType(final String content)
    {
        _editor.setContentType(content);
    }
    
    /**
     * This method is used to Set the Text to be shown in the Panel
     * @param text String to be displayed in the Panel
     */	
    public void setText(final String text)
    {
        _text = text;
    }
    
    /**
     * This method is used to get the Text to be shown in the Panel
     * @return String to be displayed in the Panel
     */	
    public String getText()
    {
        return _text;
    }
    
    /**
     * This method is used to get the URL shown in the editor pane
     * @param url not used.
     * @return URL
     */
    public URL getPage(final URL url)
    {
        // The argument is ignored; the URL comes from the editor pane.
        return _editor.getPage();
    }
    
    /**
     * This method is used to get the Document of the editor pane
     * @return Document
     */
    public HTMLDocument getDocument()
    {
        // Throws ClassCastException when the pane holds a non-HTML document, such as plain text.
        return (HTMLDocument)_editor.getDocument();
    }
    
    /**
     * This method is used to get the contents type from the editor pane
     * @return String
     */
    public String getContentType()
    {
        return _editor.getContentType();
    }
    
    /**
     * This method is used to set the LocationID
     * @param locationID String
     */
    public void setLocationID(String locationID)
    {
        _locationID = locationID;
    }
    
    /**
     * This method is used to get the LocationID
     * @return String
     */
    public String getLocationID()
    {
        return _locationID;
    }
    
    /**
     * This method is used to set the continueString
     * @param continueString String
     */
    public void setContinueString(String continueString)
    {
        _continueString = continueString;
    }
    
    /**
     * This method is used to get the continueString
     * @return String
     */
    public String getContinueString()
    {
        return _continueString;
    }

}
