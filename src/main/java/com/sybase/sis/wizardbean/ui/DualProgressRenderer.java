/*
 * Progress renderer showing a title, a detail text area, a main and a secondary progress bar with
 * its own caption, and an optional cancel button. createUI builds the widgets lazily when
 * getComponent, setCancelable or updateProgress first needs them; startProgress does not, so one
 * of those must come first. updateProgress copies the main status from any Progress, but the
 * secondary bar and caption only from a DualProcessProgress. Pressing cancel notifies the base
 * class's cancel listeners.
 */
package com.sybase.sis.wizardbean.ui;

import com.installshield.util.Progress;
import com.installshield.wizard.AbstractCancelableProgressRenderer;
import com.installshield.wizard.awt.AWTProgressRenderer;
import com.installshield.wizard.awt.ISProgressBar;
import com.sybase.sis.lang.SISResourceGetter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Implements progress renderer for two progress bars and a second label
 */
public class DualProgressRenderer
	extends AbstractCancelableProgressRenderer
	implements AWTProgressRenderer, ActionListener
{
	private boolean 					_cancelable 	 = false	;
 	protected ISProgressBar 			_mainProgressBar = null		;
 	protected ISProgressBar 			_secondaryProgressBar = null	;
 	private Container 				_content 		 = null		;
 	private JButton					_cancelButton 	 = null		;
 	private String 					_message 		 = ""		;
 	private String 					_title 		 	 = ""		;
	private JLabel 					_secondaryTitle 	= null		;
	private JLabel 					_label 			= null		;
	private JTextArea 				_text 		 	= null		;

	/**
	 *	set the dialog to be cancelable or not
	 */
	public void setCancelable(boolean isCancelable)
	{
		_cancelable = isCancelable;
		// Widgets are built first so the button exists before its visibility is set.
		if(_content == null) createUI();
		_cancelButton.setVisible(_cancelable);
	}

	/**
	 *	return the current state of this progress renderer with respect to
	 *	cancelation
	 */
	public boolean isCancelable()
	{
		return _cancelable;
	}

	private void createUI()
	{
		_mainProgressBar 	= new ISProgressBar();
		_secondaryProgressBar = new ISProgressBar();
        JPanel p = new JPanel(new BorderLayout());
        _label = new JLabel(_title);
        _text 			= new JTextArea(_message, 5, 30);
        // Disabled so the area displays detail text without taking input.
        _text.setEnabled(false);
		_text.setLineWrap(true);
       	_text.setFont(UIConstants.SYB_STANDARD_FONT);
        p.add(_label, BorderLayout.NORTH);
        p.add(_text, BorderLayout.CENTER);
        
        JPanel cPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        _cancelButton = new JButton(SISResourceGetter.getString("cancel"));
        _cancelButton.addActionListener(this);
        cPanel.add(_cancelButton);
        _cancelButton.setVisible(_cancelable);
       			
		JPanel outline = new JPanel(new BorderLayout());
		JPanel progressArea = new JPanel();
		progressArea.setLayout(new BoxLayout(progressArea,BoxLayout.Y_AXIS));
		
		progressArea.add(_mainProgressBar);
		// Gap between the bars: at least 1, preferably 10, at most 20 pixels high.
		progressArea.add(new Box.Filler(new Dimension(0,1),new Dimension(0,10),new Dimension(0,20)));
		progressArea.add(_secondaryProgressBar);
		JPanel secondaryTitlePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		_secondaryTitle = new JLabel();
		secondaryTitlePanel.add(_secondaryTitle);
		progressArea.add(secondaryTitlePanel);
		
		outline.add(progressArea,BorderLayout.NORTH);
		outline.add(cPanel,BorderLayout.SOUTH);
		
        // Three cells in one row weighted 0.25, 0.5 and 0.25; the empty side panels take the spare
        // width so the outline stays centred at its preferred size.
        JPanel all = new JPanel(new GridBagLayout());
        all.add(new JPanel(), constrain(2, 0, 0.25));
        all.add(outline, constrain(2, 1, .5));
        all.add(new JPanel(), constrain(2, 2, .25));

        _content = new JPanel();
        _content.setLayout(new BoxLayout(_content, BoxLayout.Y_AXIS));
        _content.add(p);
        _content.add(all);
	}
	
    public Component getComponent()
    {
      if ( _content == null )
      {
        createUI();
      }
      return _content;
    }

    public void startProgress()
    {
  	  // Both bars restart at zero.
  	  _mainProgressBar.setProgress(0);
  	  _secondaryProgressBar.setProgress(0);
    }

    public void updateProgress(Progress progress)
    {
      	if( _content == null )
      	{
        	createUI();
      	}
        // Other Progress types leave the secondary bar and caption at their last values.
        if(progress instanceof DualProcessProgress) {
        	_secondaryTitle.setText(((DualProcessProgress)progress).getSubTitle());
        	_secondaryProgressBar.setProgress(((DualProcessProgress)progress).getSubPercentComplete());
        }        
        _label.setText(progress.getStatusDescription());
        _text.setText(progress.getStatusDetail());
        _mainProgressBar.setProgress(progress.getPercentComplete());
      	// Validating and repainting makes the changed texts and bars show at once.
      	_content.validate();
      	_content.repaint();
    }
    
  	public void endProgress()
  	{
  	}

    /**
     * grid bag constraints
     */
    private GridBagConstraints constrain(int anchor, int weighty, double weightx)
    {
      // The first argument becomes gridy and the second gridx, so constrain(2, 1, .5) places a
      // cell at column 1, row 2 with horizontal weight 0.5; fill NONE keeps each cell at its
      // preferred size.
      GridBagConstraints c = new GridBagConstraints();
      c.gridx = weighty;
      c.gridy = anchor;
      c.weightx = weightx;
      c.anchor = GridBagConstraints.CENTER;
      c.fill = GridBagConstraints.NONE;

      return c;
    }
	
    /**
     * Cancel button pressed: notify the cancel listeners.
     */
    public void actionPerformed(ActionEvent event)
    {
      	// Every press notifies the cancel listeners, even though the button is only visible when
      	// cancelable.
      	fireCancelPerformed();
    }
}
