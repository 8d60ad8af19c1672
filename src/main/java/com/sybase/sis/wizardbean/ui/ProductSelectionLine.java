package com.sybase.sis.wizardbean.ui;

import com.installshield.util.TTYDisplay;
import com.installshield.wizard.WizardBean;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.awt.ColumnConstraints;
import com.installshield.wizard.awt.ColumnLayout;
import com.installshield.wizardx.panels.ExtendedWizardPanel;
import com.installshield.wizardx.ui.AbstractUIComponent;
import com.installshield.wizardx.ui.ChoiceComponentEvent;
import com.installshield.wizardx.ui.ChoiceComponentListener;
import com.installshield.wizardx.ui.ConsoleUIComponent;
import com.sybase.sis.install.InstallableFeature;
import com.sybase.sis.install.InstallableProduct;
import com.sybase.sis.install.InstallableSuite;
import com.sybase.sis.lang.SISResourceGetter;
import com.sybase.sis.wizardbean.SybaseProductPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import org.apache.log4j.Category;

/**
 * product selection line
 */

public class ProductSelectionLine extends AbstractUIComponent implements
		ConsoleUIComponent, ChoiceComponentListener {

	private final static Category LOG = Category.getInstance(ProductSelectionLine.class.getName());

	private SybaseProductPanel _productPanel = null;
	private InstallableProduct _product = null;
	private InstallableFeature[] _features = null;

	// the options
	private SwingChoiceComponent _productCheck = null;

	// buttons
	private JButton _detailsButton = null;

	// labels
	private JLabel _featureCountLabel = null;
	private JLabel _advisoryLabel = null;

	// the panel to select features.
	private FeatureSelectionPanel _featureSelectPanel = null;
	// the feature choose dialog.
	private JDialog _featureDialog = null;

	/**
	 * Shared by every line of one group so their check boxes can be padded to a common width; it
	 * is reset only by startNewLineGrouping.
	 */
	protected static int _largestLineWidth = 0;
	private boolean _oneOfMany = false;
	private Panel _subPanel = null;
	private int _size = 0;
	protected boolean _isGUISupported = false;

	// valid value for _oneOfMany.
	public static boolean ONE_OF_MANY = true;
	public static boolean STANDALONE = false;

	public static boolean ACTIVATED = true;
	public static boolean DEACTIVATED = false;

	protected boolean _initialState = DEACTIVATED;

	/**
	 * @param combo
	 *            - the product panel that owns this line
	 * @param product
	 *            - the product shown by this line
	 * @param oneOfMany
	 *            - ONE_OF_MANY if the line is part of a group of lines,
	 *            STANDALONE otherwise
	 */
	public ProductSelectionLine(SybaseProductPanel combo,
			InstallableProduct product, boolean oneOfMany) {
		_productPanel = combo;
		_product = product;

		// initialize features
		_features = product.getFeatureList();

		_oneOfMany = oneOfMany;

		// Console mode is chosen whenever the wizard UI is not an AWT one; this flag decides
		// whether Swing state (enablement, colours, width measuring) is touched at all.
		_isGUISupported = ((WizardBean) _productPanel).getWizard().getUI() instanceof AWTWizardUI;

		// A standalone line resets the shared width, so it never inherits a width measured by
		// lines of an earlier group.
		if (_oneOfMany == STANDALONE) {
			startNewLineGrouping();
		}

		_featureSelectPanel = new FeatureSelectionPanel(_product,
				_isGUISupported);
		// initialize check box
		initializeCheckBox();
	}

	/**
	 * called when the customize button is pressed
	 * 
	 * @param e
	 *            ActionEvent
	 */
	public void actionButtonPressed(ActionEvent e) {
		// create a savepoint for the ISSuite.
		InstallableSuite.getSuite().savepoint();
		// popup the dlg for the features of a product.
		_featureDialog.setVisible(true);
	}

	/**
	 * console mode The interaction with user
	 */
	public void consoleInteraction() {

		// Features are only offered in console mode once the product itself is selected.
		_productCheck.consoleInteraction();

		// delegate user-choice info to the features selection panel.
		if ((_productCheck.isSelected(0)) && (_featureSelectPanel != null)) {
			_featureSelectPanel.consoleInteraction();
			// as the dialog's OK button does: the choices may have changed other products' lines
			_productPanel.propagate();
		}
	}

	/**
	 * initialize the checkbox
	 */
	protected void initializeCheckBox() {

		String productName = _product.getDisplayName();

		_productCheck = new SwingChoiceComponent(productName,
				SwingChoiceComponent.TYPE_CHECK, _isGUISupported);
		_productCheck.addChoiceComponentListener(this);

		if (_isGUISupported) {
			_productCheck.setEnabled(0, _product.isInstallable());
			_productCheck.setBackground(UIConstants.SYB_BACKGROUND_COLOR);
			_productCheck.setForeground(UIConstants.SYB_FOREGROUND_COLOR);

			// update the largest pane width
				if (_oneOfMany == ONE_OF_MANY) {
						// build the check box UI to measure its width.
						_productCheck.createComponentUI();
					// The wider of minimum and preferred width is kept, e.g. 120 and 140 give 140;
					// the group maximum only grows here.
					_size = Math.max(_productCheck.getMinimumSize().width,
							_productCheck.getPreferredSize().width);

					if (_size >= _largestLineWidth) {
							_largestLineWidth = _size;
					}
				}
		}
	}

	/**
	 * swing items.
	 */
	public void createComponentUI() {

		// the advisory can be removed by setting the system property "SIS.CIM.Shutoff"
		if (System.getProperty("SIS.CIM.Shutoff") == null) {
			String advisory = _product.getAdvisory();
			_advisoryLabel = new JLabel(advisory);
			_advisoryLabel.setVisible(true);
		}

		// create features customize button.
		_detailsButton = new JButton(SISResourceGetter
				.getString("button_customize"));
		_detailsButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				actionButtonPressed(e);
			}
		});

		_productCheck.createComponentUI();

		// populate UI componments of the features panel which selected.
		if (_featureSelectPanel != null) {
			_featureSelectPanel.createComponentUI();
		}

		// space procuts check with filler
		Panel pane = new Panel();
		// initialize the feature count label
		_featureCountLabel = new JLabel();

		pane.add(_productCheck);

		if (_oneOfMany == ONE_OF_MANY) {
			// Pads this line up to the widest line seen so far, e.g. 200 - 140 gives a 60 pixel
			// filler. Lines built before a wider one was measured get less padding, so all lines
			// of a group should be constructed before any createComponentUI call.
			Dimension spaceSize = new Dimension(_largestLineWidth - _size, 0);
			Box.Filler spacer = new Box.Filler(spaceSize, spaceSize, spaceSize);
			pane.add(spacer);
		}

		_subPanel = new Panel();
		_subPanel.setLayout(new BoxLayout(_subPanel, BoxLayout.X_AXIS));
		_subPanel.removeAll();

		_subPanel.add(pane);
		_subPanel.add(_detailsButton);
		// enable/disable details button.
		_detailsButton.setEnabled(_product.isInstallable());

		// put a filler between checboxes and feature counts label
		Dimension minDim = new Dimension(5, 0);
		Box.Filler dummy = new Box.Filler(minDim, minDim, minDim);
		_subPanel.add(dummy);

		_subPanel.add(_featureCountLabel);

		super.setLayout(new ColumnLayout(0));
		super.add(_subPanel, ColumnConstraints.createLeftAlign());

		if (_advisoryLabel != null) {
			super.add(_advisoryLabel, ColumnConstraints.createLeftAlign());
		}

		// create features dialog
		if (_featureSelectPanel != null) {
			// create choose features dlg
			_featureDialog = new JDialog(((AWTWizardUI) ((WizardBean) _productPanel)
					.getWizard().getUI()).getFrame());

			// dialog layout
			_featureDialog.getContentPane().setLayout(new GridBagLayout());
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.gridx = 0;
			constraints.gridy = 0;
			_featureDialog.getContentPane().add(_featureSelectPanel,
					constraints);

			// create OK / cancel buttons for the dialog window.
			JButton okButton = new JButton(SISResourceGetter
					.getString("button_ok"));
			JButton cancelButton = new JButton(SISResourceGetter
					.getString("button_cancel"));

			// OK button click event listener.
			okButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent arg0) {
					// hide features selection dlg
					_featureDialog.setVisible(false);

					// sync partial features status to selection
					// and run the propagation to nodes in the product tree.
					_productPanel.propagate();
				}
			});

			// cancel button click event listener.
			cancelButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {

					// abandon the features selection panel.
					_featureDialog.setVisible(false);

					// roll back to the original states.
					InstallableSuite.getSuite().revert();

					// reset features panel content
					_productPanel.propagate();
				}
			});
			int maxWidth = Math.max(okButton.getPreferredSize().width,
					cancelButton.getPreferredSize().width);

			int maxHeight = Math.max(okButton.getPreferredSize().height,
					cancelButton.getPreferredSize().height);
			Dimension panelSize = new Dimension(maxWidth, maxHeight);

			okButton.setPreferredSize(panelSize);
			cancelButton.setPreferredSize(panelSize);
			// create button panel.
			JPanel buttonPanel = new JPanel();
			buttonPanel.add(okButton);
			buttonPanel.add(cancelButton);

			GridBagConstraints panelConstraints = new GridBagConstraints();
			panelConstraints.gridx = 0;
			panelConstraints.gridy = 1;
			panelConstraints.anchor = GridBagConstraints.EAST;
			_featureDialog.getContentPane()
					.add(buttonPanel, panelConstraints);

			_featureDialog.setVisible(false);
			_featureDialog.setModal(true);
			_featureDialog.setResizable(false);
			_featureDialog.setTitle(_product.getDisplayName() + "-Feature Selection");

			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			Dimension dlgSize = _featureDialog.getPreferredSize();

			// Centres the dialog on screen, lifted 40 pixels, using the size before pack.
			_featureDialog.setLocation((screenSize.width - dlgSize.width) / 2,
					(screenSize.height - dlgSize.height) / 2 - 40);

			_featureDialog.pack();
		}
	}

	/**
	 * Start new Line Grouping
	 * 
	 */
	public static void startNewLineGrouping() {
		_largestLineWidth = 0;
	}

	/**
	 * event handling mechanism for swing components.
	 */
	public void choiceComponentStateChanged(ChoiceComponentEvent e) {

		// process swing event(check box selected or not).
		if (e.getState()) {
			// activate check box of products item
			// press the event.      	
			LOG.debug("activate product " + _product.getDisplayName());
			try {
				// Selecting a product preselects its default features; if that fails the reason is
				// shown and the product state is left to propagate below.
				_featureSelectPanel.selectDefaultFeatures();
			} catch (FeatureSelectionPanel.UnableToSelectDefaultFeaturesException ex) {
				String message = ex.getExcuseMessage();

				if (((ExtendedWizardPanel) _productPanel)
						.isConsoleInteraction() == false) {
					JTextArea area = new JTextArea(message);
					JOptionPane optionPane = new JOptionPane();
					area.setBackground(optionPane.getBackground());
					JOptionPane.showMessageDialog(this.getParent(), area);
				} else {
					TTYDisplay.print(message);
				}
			}
		} else {
			// deactivate the check box of products item
			// press the event.      	
			LOG.debug("deactivate product " + _product.getDisplayName());

			//Check whether the product has required features, if yes, popup a dialog to
			//user to notice that the product can not be deselected
			//So the product should be deselected only when it doesn't have required feature.
			if (_product.hasRequiredFeatures()) {
				//If any required features is installable, the product should not
				//be deselected
				boolean shouldNotDeselect = false;
				InstallableFeature[] requiredFeatures = _product.getRequiredFeatures();
				// The loop does not stop early; any one installable required feature is enough to
				// block deselection.
				for (int i = 0; i < requiredFeatures.length; i++ ) {
					if (requiredFeatures[i].isInstallable()) {
						shouldNotDeselect = true;
					}
				
				}
				// When deselection is refused no features are cleared, and the propagate below
				// resyncs the check box from the model, so it shows selected again.
				if (shouldNotDeselect) {
					if (((ExtendedWizardPanel) _productPanel)
							.isConsoleInteraction()) {
						TTYDisplay.print(SISResourceGetter
								.getString("deselect_required_product_warning_console_mode"));
					} else {
						//If the product has required features is installable, 
						//a dialog popup to notice that the product can not be deselected
						JOptionPane.showMessageDialog(null, SISResourceGetter
								.getString("deselect_required_product_warning"));
					}
				} else {
					// deselect "product" features. 
					_featureSelectPanel.clearAllSelections();
				}
			} else {
				// deselect "product" features. 
				_featureSelectPanel.clearAllSelections();
			}
		}

		// sync partial features status to selection
		// and run the propagation to nodes in the product tree.
		_productPanel.propagate();
	}

	/**
	 * synchronize the selection to UI.
	 */
	protected void updateLine() {

		// sync UI items to the selection model.
		if (_product.isSelected() == true) {

			// select current product combo-box UI item.
			_productCheck.setSelectedIndex(0, true);

		} else {

			// deactivate current product combo-box UI item.
			_productCheck.setSelectedIndex(0, false);
		}
	}

	/**
	 * GUI only: _featureCountLabel and _subPanel exist only after createComponentUI.
	 */
	protected void updateLineUI() {

		// Update the selected size of the product.
		if (_product.isSelected()) {
			//if the product is selected, update the displayed size
			updateSelectedSize();
			_featureCountLabel.setVisible(true);
			// Repaints at once rather than waiting for the event queue.
			_featureCountLabel.update(_featureCountLabel.getGraphics());
		} else {
			_featureCountLabel.setVisible(false);
		}

		// reset the advisory
		if (_advisoryLabel != null) {
			_advisoryLabel.setText(_product.getAdvisory());
		}

		//repaint the line
		_productCheck.repaint();
		_subPanel.update(_subPanel.getGraphics());
		_subPanel.validate();

	}

	/**
	 * Update the label showing the selected feature count and size of the product.
	 */
	public void updateSelectedSize() {

		// Shown as the active count out of the full feature list plus the readable size.
		int totalFeatureCount = _product.getFeatureList().length;
		int selectedFeatureCount = _product.getActiveFeatureCount();

		//show the size of selected ones in a product node
		_featureCountLabel
				.setText(SISResourceGetter.getFormatted(
						"x_out_of_x_with_size", new Object[] {
								new Integer(selectedFeatureCount),
								new Integer(totalFeatureCount),
								_product.getReadableSize() }));
	}

	/**
	 * propagate installable feature selection model changed which from the
	 * features selection panel to UI(swing components)
	 */
	public void propagate(boolean updateUIView) {

		// update data of a feature panel of a selected product.
		_featureSelectPanel.propagate();

		updateLine();

		// synchronize features selection panel of a product to UI view.
		// only in GUI mode.
		if (((ExtendedWizardPanel) _productPanel).isConsoleInteraction() == false) {
			if (updateUIView) {
				//for each line, only one check box needs to be update
				updateLineUI();
			}
		}
	}

	public void destroyDialog() {
		// Assumes createComponentUI built the dialog; otherwise _featureDialog is null.
		_featureDialog.dispose();
	}

	static Class class$(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException x) {
			throw new NoClassDefFoundError(x.getMessage());
		}
	}

	static Class productSelectionLineClass;

}
