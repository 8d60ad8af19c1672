/*
 * Shows a task's progress in a lazily built Swing panel: a status title, a read-only wrapping
 * detail text, a progress bar and a cancel button beneath it. Every public entry point that
 * touches the widgets first builds them through createUI when _content is still null, so the calls
 * may come in any order. updateProgress copies the status description, detail and percentage from
 * each Progress it receives, and pressing cancel notifies cancel listeners through the inherited
 * fireCancelPerformed.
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
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Progress renderer showing a status title, a status detail text, a progress bar
 * and an optional cancel button.
 */
public class SISProgress extends AbstractCancelableProgressRenderer implements AWTProgressRenderer, ActionListener  {

	/**
	 * createUI reads this flag when it makes the button, so a value set before the UI exists still
	 * applies.
	 */
	private boolean _cancelable = false;
	private ISProgressBar _progressBar = null;
	private Container _content = null;
	private JButton _cancelButton = null;
	private String _message = 
		SISResourceGetter.getString("progressbar_default_message");
	private String _title = 
		SISResourceGetter.getString("progressbar_default_title");
	private JLabel _label = null;
	private JTextArea _text = null;

	public void setCancelable(boolean cancelable) {
		_cancelable = cancelable;
		// The button is created only by createUI, so the UI must exist before its visibility can
		// be set.
		if (_content == null) createUI();
		_cancelButton.setVisible(_cancelable);
	}

	public boolean isCancelable() {
		return _cancelable;
	}

	private void createUI() {

		_progressBar = new ISProgressBar();

		Container labelPanel = new JPanel(new BorderLayout());
		_label  = new JLabel(_title);
		_text = new JTextArea(_message, 5, 30);
		_text.setEnabled(false);
		_text.setLineWrap(true);
		_text.setFont(UIConstants.SYB_STANDARD_FONT);
		_text.setBackground(UIConstants.SYB_BACKGROUND_COLOR);

		labelPanel.add(_label, BorderLayout.NORTH);
		labelPanel.add(_text, BorderLayout.CENTER);

		Container buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		_cancelButton = new JButton(SISResourceGetter.getString("cancel"));
		_cancelButton.addActionListener(this);
		buttonPanel.add(_cancelButton);
		_cancelButton.setVisible(_cancelable);

		Container progressPanel = new JPanel(new BorderLayout());
		progressPanel.add(_progressBar, BorderLayout.NORTH);
		progressPanel.add(buttonPanel, BorderLayout.SOUTH);

		Container gridPanel = new JPanel(new GridBagLayout());
		// Arguments are row, then column: all three cells share row 2, and with fill NONE the
		// 0.25/0.5/0.25 weights give spare width to the empty side panels, keeping the progress
		// panel centred.
		gridPanel.add(new JPanel(), constrain(2, 0, 0.25));
		gridPanel.add(progressPanel, constrain(2, 1, 0.5));
		gridPanel.add(new JPanel(), constrain(2, 2, 0.25));

		_content = new JPanel();
		_content.setLayout(new BoxLayout(_content, BoxLayout.Y_AXIS));
		_content.add(labelPanel);
		_content.add(gridPanel);

	}

	public Component getComponent() {
		if (_content == null) createUI();
		return _content;
	}

	public void startProgress() { 
		// Builds the UI on first use, since a task may start before the component is requested.
		if (_content == null) createUI();
		_progressBar.setProgress(0);
	}

	public void updateProgress(Progress p) { 
		if (_content == null) createUI();
		// Each update replaces the default title and message with the Progress status.
		_label.setText(p.getStatusDescription());
		_text.setText(p.getStatusDetail());
		_progressBar.setProgress(p.getPercentComplete());
	}

	/**
	 * Nothing is reset here, so the last status and percentage stay shown.
	 */
	public void endProgress() { }

	private GridBagConstraints constrain( int y, int x, double w) {
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = x;
		constraints.gridy = y;
		constraints.weightx = w;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.NONE;
		return constraints;
	}

	/**
	 * The cancel button is the only component registered with this listener.
	 */
	public void actionPerformed(ActionEvent e) {
		fireCancelPerformed();
	}

}
