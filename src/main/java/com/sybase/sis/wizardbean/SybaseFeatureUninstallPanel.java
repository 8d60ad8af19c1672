package com.sybase.sis.wizardbean;

import com.installshield.util.UserInputRequest;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.WizardException;
import com.installshield.wizard.awt.ColumnConstraints;
import com.installshield.wizard.awt.ColumnLayout;
import com.installshield.wizardx.panels.ExtendedWizardPanel;
import com.installshield.wizardx.ui.ChoiceComponentEvent;
import com.installshield.wizardx.ui.ChoiceComponentListener;
import com.sybase.sis.cim.InstallTree;
import com.sybase.sis.cim.InstalledProductID;
import com.sybase.sis.cim.ProductID;
import com.sybase.sis.cim.UninstallAdvisory;
import com.sybase.sis.lang.SISResourceGetter;
import com.sybase.sis.uninstall.SelectionChangesOtherFeatures;
import com.sybase.sis.uninstall.SelectionChangesOtherFeaturesWithAlternate;
import com.sybase.sis.uninstall.UninstallableFeature;
import com.sybase.sis.uninstall.UninstallableObject;
import com.sybase.sis.uninstall.UninstallableProduct;
import com.sybase.sis.uninstall.UninstallableSuite;
import com.sybase.sis.wizardbean.ui.SwingChoiceComponent;
import com.sybase.sis.wizardbean.ui.UIConstants;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Category;

/**
 * <b>This class is intended to be used in conjunction with UninstallableObject classes</b>
 * 
 * This class displays a list of features together with their uninstall advisories, allowing
 * the user to select one or more features to uninstall from a product.
 */
public class SybaseFeatureUninstallPanel extends ExtendedWizardPanel implements ChoiceComponentListener {
  
  /**
   * Messages from this panel are logged under this class's own name.
   */
  private static final Category LOG = Category.getInstance(SybaseFeatureUninstallPanel.class.getName());
  /**
   * The main layout panel for all checkboxes & labels
   */
  protected JPanel _subPanel = null;

  /**
   * Whether the CIM repository is used (false when the SIS.CIM.Shutoff system property is set)
   */
  private boolean _doCIM = true;

  /**
   * The elements stay in the order getFeatures() returned them. _savedState is indexed in that
   * same order, so a saved flag can be matched back to its feature by position.
   */
  protected UninstallableFeature[] _featureList = null;
  /**
   * Three maps are keyed by the same checkbox object. That object is the only link from a feature
   * to its advisory and to its advisory label.
   */
  protected Hashtable _featuresByCheckbox = new Hashtable();
  protected Hashtable _advisoriesByCheckbox = new Hashtable();
  protected Hashtable _advisoryLabelsByCheckbox = new Hashtable();
  /**
   * The key is the feature's CIM name, and it maps to that feature's checkbox. The key set also
   * fixes the order in which features are drawn on screen. If two features share a CIM name, only
   * the last checkbox is kept here.
   */
  protected Hashtable _featureChecksByName = new Hashtable();
  // A flag to check if the repository has been disconnected
  protected boolean _repositoryDisconnected = true;
  // Save previous select state of all objects so that it can be reverted if
  // some choice is not permitted
  protected boolean[] _savedState = new boolean[0];
  /**
   * Public constants that are not read anywhere in this class.
   */
  public static final int SELECT = 0;
  public static final int DESELECT = 1;
  // MessageFormat for displaying dependent products is static since it is global
  public static final MessageFormat UNINSTALL_PRODUCT_DEPENDENCIES = SISResourceGetter
      .getFormat("uninstall_external_dependency_warning");
  public static final MessageFormat UNINSTALL_PRODUCT_DEPENDENCY = SISResourceGetter
      .getFormat("uninstall_product_dependency");
  public static final MessageFormat UNINSTALL_FEATURE_DEPENDENCIES = SISResourceGetter
      .getFormat("uninstall_feature_dependencies");
  public static final MessageFormat UNINSTALL_FEATURE_REVERSE_DEPENDENCIES = SISResourceGetter
      .getFormat("uninstall_feature_reverse_dependencies");
  public static final MessageFormat UNINSTALL_FEATURE_DEPENDENCY = SISResourceGetter
      .getFormat("uninstall_feature_dependency");

  /**
   * Bean Constructor
   */
  public SybaseFeatureUninstallPanel() {
  }

  /**
   * Overrides the standard execute method so that this bean can do its work without a user
   * interface: when there is none, all features are selected for uninstall.
   */
  public void execute(WizardBeanEvent event) {
    // Any failure during silent setup ends the wizard with exit code 1, and the error message is
    // passed to the exit call.
    try {
      super.execute(event);
      // With no user interface, every feature is selected for uninstall. Dependency checking is
      // bypassed.
      if (event.getUserInterface() == null) {
        initializeProductAndFeatures();
        for (int i = 0; i < _featureList.length; i++) {
          _featureList[i].setSelected(true, true);
        }
      }
    } catch (Exception e) {
      LOG.error(e.getLocalizedMessage(), e);
      getWizard().exit(1, e.getLocalizedMessage());
    }
  }

  /**
   * Loads the product xml into the install tree and builds the uninstallable
   * product and its features for this uninstall bean.
   */
  private void initializeProductAndFeatures() {

    // Setting the SIS.CIM.Shutoff property to any value, including an empty one, turns off loading
    // into the CIM tree.
    _doCIM = (System.getProperty("SIS.CIM.Shutoff") == null);
    // Init the tree to hold information about the CIM repository
    if (_doCIM) {
      try {
        // A failed load is only logged. Product generation below still runs.
        InstallTree.getTree().addProduct(super.getResource("xmlFile").openStream());
      } catch (Exception e) {
        LOG.error("Exception while loading product xml. ", e);
      }
    }
    try {
      // the wizard is passed in so that the UninstallableProduct
      // can access the variables in the wizard
      UninstallableProduct product = UninstallableProduct.generateUninstallableProduct(super.getWizard());
      // _featureList is rebuilt every time this method is called, and initialize and execute call
      // it; queryEnter calls it only when no list exists yet. If one of the catches below runs,
      // _featureList keeps its previous value, which may still be null.
      _featureList = product.getFeatures();
      // add the product to the uninstall suite
      UninstallableSuite.getSuite().addProduct(product);
    } catch (UninstallableObject.UnableToFindProductBeanException ufpbe) {
      LOG.error("Unable to generate UninstallableProduct correctly. Uninstall can not continue", ufpbe);
      String errMsg = SISResourceGetter.getString("uninstall_panel_cannot_create_product");
      // The dialog has no parent component, so it appears centred on the screen.
      JOptionPane.showMessageDialog(null, errMsg);
      super.getWizard().exit(1);
    } catch (UninstallableProduct.UnableToPopulateFeaturesException upfe) {
      LOG.error("Unable to populate features in the UninstallableProduct for this uninstaller. " + "Uninstall can not continue", upfe);
      String errMsg = SISResourceGetter.getString("uninstall_panel_cannot_populate_features");
      JOptionPane.showMessageDialog(null, errMsg);
      super.getWizard().exit(1);
    }
  }

  /* @see com.installshield.wizard.panels.WizardPanel#initialize() */
  public void initialize() {

    super.initialize();

    // init the features
    initializeProductAndFeatures();

    // Each feature gets one checkbox with a single choice at index 0. The third argument is false
    // when running in console mode.
    for (int i = 0; i < _featureList.length; i++) {
      SwingChoiceComponent checkbox = new SwingChoiceComponent(_featureList[i].getDisplayName(),
          SwingChoiceComponent.TYPE_CHECK, !(isConsoleInteraction()));
      checkbox.addChoiceComponentListener(this);
      checkbox.setBackground(UIConstants.SYB_BACKGROUND_COLOR);

      // advise this feature
      UninstallAdvisory advisory = UninstallAdvisory.getUninstallAdvisory(_featureList[i].getCIMName(),
          _featureList[i].getParent().getProductID());
      _advisoriesByCheckbox.put(checkbox, advisory);
      _featureChecksByName.put(_featureList[i].getCIMName(), checkbox);
      _featuresByCheckbox.put(checkbox, _featureList[i]);

    }

    JScrollPane pane = new JScrollPane();
    pane.setBackground(UIConstants.SYB_BACKGROUND_COLOR);
    super.getContentPane().setBackground(UIConstants.SYB_BACKGROUND_COLOR);

    _subPanel = new JPanel();
    _subPanel.setLayout(new ColumnLayout(5));
    _subPanel.setBackground(UIConstants.SYB_BACKGROUND_COLOR);

    // The TreeSet sorts CIM names alphabetically, so the on-screen order comes from the names and
    // not from _featureList.
    Iterator iter = (new TreeSet(_featureChecksByName.keySet())).iterator();
    while (iter.hasNext()) {

      String featureID = (String) iter.next();
      SwingChoiceComponent checkbox = (SwingChoiceComponent) _featureChecksByName.get(featureID);
      UninstallableFeature feature = (UninstallableFeature) _featuresByCheckbox.get(checkbox);
      UninstallAdvisory advisory = (UninstallAdvisory) _advisoriesByCheckbox.get(checkbox);

      JPanel featureWrapper = new JPanel();
      featureWrapper.setLayout(new ColumnLayout(10));
      featureWrapper.setBackground(UIConstants.SYB_BACKGROUND_COLOR);

      JPanel lineWrapper = new JPanel();
      lineWrapper.setLayout(new BoxLayout(lineWrapper, BoxLayout.X_AXIS));
      lineWrapper.setBackground(UIConstants.SYB_BACKGROUND_COLOR);

      String advisoryString = UninstallableFeature.getUninstallAdvisoryString(advisory);
      boolean enabled = true;
      _repositoryDisconnected = (!advisory.isInstalled());
      checkbox.setEnabled(0, enabled);

      JLabel advisoryLabel = new JLabel(advisoryString);
      _advisoryLabelsByCheckbox.put(checkbox, advisoryLabel);

      featureWrapper.add(checkbox, ColumnConstraints.createLeftAlign());
      lineWrapper.add(advisoryLabel);
      // The 10-pixel left inset places the advisory text to the right of its checkbox.
      lineWrapper.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
      featureWrapper.add(lineWrapper, ColumnConstraints.createLeftAlign());
      _subPanel.add(featureWrapper, ColumnConstraints.createLeftAlign());

    }
    pane.setViewportView(_subPanel);
    super.getContentPane().add(pane);
  }

  /* @see com.installshield.wizard.panels.WizardPanel#createUI(com.installshield.wizard.WizardBeanEvent) */
  public void createUI(WizardBeanEvent evt) {
    super.createUI(evt);

    // Checkbox UIs can only be built once initialize has filled _featuresByCheckbox.
    Enumeration e = _featuresByCheckbox.keys();
    while (e.hasMoreElements()) {
      ((SwingChoiceComponent) e.nextElement()).createComponentUI();
    }

  }

  /**
   * Adds the packages this panel depends on, and the CIM support classes, to the final package.
   */
  public void build(WizardBuilderSupport support) {
    try {
      // the UI components
      support.putPackage("com.sybase.sis.wizardbean.ui");

      // CIM root
      support.putPackage("com.sybase.sis.cim");

      // lang stuff
      support.putPackage("com.sybase.sis.lang");

      // base wizard stuff
      support.putPackage("com.sybase.sis.install");

      // uninstall stuff
      support.putPackage("com.sybase.sis.uninstall", true);

      // CIM support classes
      InstallTree.addCIMSupport(support);
    } catch (Exception e) {
      LOG.warn("Exception in build support:", e);
    }
  }

  public boolean queryEnter(WizardBeanEvent evt) {
    // set the wizard title to the title of this panel
    super.getWizard().setTitle(getTitle());
    // if there is only one feature, select it for uninstall and skip this panel
    if (_featureList == null)
      initializeProductAndFeatures();
    // Returning false skips the panel, so a single feature is selected without the user seeing it.
    // Selection failures here also end the wizard with code 1.
    if (_featureList.length == 1) {

      LOG.debug("Only one feature found..Uninstalling that");
      try {
        _featureList[0].setSelected(true, true);
      } catch (Exception e) {
        LOG.error(e.getLocalizedMessage(), e);
        getWizard().exit(1, e.getLocalizedMessage());
      }
      return (false);
    }

    return (true);
  }

  /**
   * Applies the user's selection change to the feature. If the repository is disconnected the
   * selection is set directly, otherwise dependencies are checked; changes that affect other
   * features are confirmed with the user, and failures revert the selection state.
   * 
   * @see com.installshield.wizardx.ui.ChoiceComponentListener#choiceComponentStateChanged(com.installshield.wizardx.ui.ChoiceComponentEvent)
   */
  public void choiceComponentStateChanged(ChoiceComponentEvent event) {
    
    SwingChoiceComponent checkbox = (SwingChoiceComponent) event.getSource();
    UninstallableFeature feature = (UninstallableFeature) _featuresByCheckbox.get(checkbox);
    // This saves the current state of all the features. If anything goes
    // wrong, the revertSelectionState() method is invoked, which reverts all objects
    // to a last known workable state
    saveCurrentSelectionState();

    try {
      // When the advisory says the feature is not installed, the selection is applied without any
      // dependency check.
      if (!((UninstallAdvisory) _advisoriesByCheckbox.get(checkbox)).isInstalled()) {
        LOG.error("Entries for: " + feature.getDisplayName()
            + " have not been found in the repository. "
            + "Selection for uninstall will continue, however, installation data in the vpd.properties"
            + " file, and CIMRepository MAY still exist.");
        feature.setSelectionState(event.getState(), true);
      } else {
        try {
          feature.setSelectedWithDependencyCheck(event.getState(), true);
        } catch (SelectionChangesOtherFeaturesWithAlternate withAlternate) {
          // This panel offers no alternates, so the changes are confirmed as in the catch below.
          withAlternate.dontSelectAlternates();
        }
      }

    } catch (UninstallableObject.UnableToSelectProductBeanForUninstall uptsfu) {
      LOG.error("Could not select InstallShield object: " + feature.getCIMName(), uptsfu);
      showUserSelectionErrorMessage();
      revertSelectionState();
      // The checkbox is reset to the opposite of the new state, because revertSelectionState does
      // not touch the checkboxes.
      checkbox.setSelectedIndex(0, !event.getState());
    } catch (UninstallableObject.UnableToSelectCIMInstallableForUninstall utcfufe) {
      LOG.error("Could not select CIM equivalent for InstallShield object: " + feature.getCIMName(), utcfufe);
      showUserSelectionErrorMessage();
      revertSelectionState();
      checkbox.setSelectedIndex(0, !event.getState());
    } catch (SelectionChangesOtherFeatures otherFeatures) {

      try {
        // Features that must change are grouped by product ID, and each product maps to a Vector
        // of CIM names.
        Hashtable featureLists = otherFeatures.getAllFeaturesThatMustChange();
        if (confirmChanges(otherFeatures)) {

          // The forced selection runs only after the user has confirmed the changes.
          otherFeatures.forceSelectLocal(true);
          if (otherFeatures.areThereLocalChangesToBeMade()) {
            // if local changes must be made, update their checkboxes.
            Enumeration localChanges = ((Vector) featureLists.get(feature.getParent().getProductID())).elements();
            while (localChanges.hasMoreElements()) {
              String chgFeatureName = (String) localChanges.nextElement();

              SwingChoiceComponent chgFeatureChecks = (SwingChoiceComponent) _featureChecksByName.get(chgFeatureName);
              // A change reported for a CIM name that has no checkbox on this panel would fail
              // with a NullPointerException here.
              chgFeatureChecks.setSelectedIndex(0, event.getState());
              chgFeatureChecks.repaint();
            }
          }
        } 
        else {
          revertSelectionState();
          checkbox.setSelectedIndex(0, !event.getState());
        }

      } catch (UninstallableObject.UnableToSelectProductBeanForUninstall utspbfu) {
        // log it
        LOG.error("Couldn't select object: " + utspbfu.getProductBeanInQuestion().getBeanId()
            + ". This was one of the features in the dependency chain for: " + feature.getCIMName(), utspbfu);
        // show it
        showUserSelectionErrorMessage();
        // undo  
        revertSelectionState();
        checkbox.setSelectedIndex(0, !event.getState());
      } catch (UninstallableObject.UnableToSelectCIMInstallableForUninstall utcfu) {
        LOG.error("Couldn't select the CIM object: " + utcfu.getCIMObjectInQuestion().getName()
            + ". THis was one of the CIM objects in the dependency chain for: " + feature.getCIMName(), utcfu);
        showUserSelectionErrorMessage();
        // undo  
        revertSelectionState();
        checkbox.setSelectedIndex(0, !event.getState());
      }
     
    }
    checkbox.repaint();
    // validate() re-lays out the panel after labels or checkboxes have changed.
    _subPanel.validate();
  }

  /**
   * Saves the current selection state of all objects
   */
  protected void saveCurrentSelectionState() {
    // The size is taken from _featureList at the time of saving. The array is indexed in the same
    // order as _featureList.
    _savedState = new boolean[_featureList.length];
    for (int i = 0; i < _savedState.length; i++) {
      _savedState[i] = _featureList[i].isSelectedForUninstall();
    }
  }

  /**
   * Reverts to last saved selection state for all objects
   */
  protected void revertSelectionState() {
    // An error on one feature does not stop the loop. The remaining features are still reverted,
    // and a fatal message can appear once for each failing feature.
    if (_savedState != null)
      for (int i = 0; i < _savedState.length; i++) {
        try {
          _featureList[i].setSelected(_savedState[i], true);
          SwingChoiceComponent featureSelectionBox = (SwingChoiceComponent) _featureChecksByName.get(_featureList[i].getCIMName());
        } catch (UninstallableObject.UnableToSelectProductBeanForUninstall utspbfu) {
          LOG.error("Error while trying to revert to a last known good selection state. "
              + "This is a fatal error, and uninstallation will not be allowed to continue.", utspbfu);
          showFatalErrorMessage();
        } catch (UninstallableObject.UnableToSelectCIMInstallableForUninstall icsur) {
          LOG.error("Error while trying to revert to a last known good selection state. "
              + "This is a fatal error, and uninstallation will not be allowed to continue.", icsur);
          showFatalErrorMessage();
        }
      }
  }

  /**
   * We display this message if the system is in an unknown, un-revertable state.
   */
  protected void showFatalErrorMessage() {
    try {
      UserInputRequest uir = new UserInputRequest(SISResourceGetter.getString("sybase_feature_uninstaller_fatal_error_title"),
          SISResourceGetter.getString("sybase_feature_uninstaller_fatal_error_message"));
      super.getWizard().getUI().userInputRequested(uir);
    } catch (WizardException ex) {
      LOG.error("Couldn't display error message to user", ex);
    }
  }

  /**
   * Tells the user that a selection or deselection could not be made.
   */
  protected void showUserSelectionErrorMessage() {
    try {
      UserInputRequest uir = new UserInputRequest(SISResourceGetter.getString("sybase_feature_uninstaller_selection_error_title"),
          SISResourceGetter.getString("sybase_feature_uninstaller_selection_error_message"));
      super.getWizard().getUI().userInputRequested(uir);
    } catch (WizardException ex) {
      LOG.error("Couldn't display error message to user", ex);
    }
  }

  /**
   * Asks the user to confirm the changes to other features (local and in other products)
   * that a selection change requires.
   * 
   * @param otherFeatures the features that must change along with the selection
   * @return false if the user cancelled, otherwise true
   */
  public boolean confirmChanges(SelectionChangesOtherFeatures otherFeatures) {
    Hashtable whatToPurge = otherFeatures.getAllFeaturesThatMustChange();
    boolean selectAction = otherFeatures.isSelecting();
    // The product of the first feature is taken to be the product of every feature on this panel,
    // so _featureList must not be empty.
    InstalledProductID interestedProduct = _featureList[0].getParent().getProductID();
    if (otherFeatures.areThereLocalChangesToBeMade()) {
      Iterator featureList = ((Vector) whatToPurge.get(interestedProduct)).iterator();

      int displayableFeaturesCount = 0;
      StringBuffer featureListBuffer = new StringBuffer();
      while (featureList.hasNext()) {
        String featureInQuestion = (String) featureList.next();
        UninstallableFeature feature = UninstallableSuite.getSuite().getFeature(interestedProduct, featureInQuestion);
        String displayName = feature.getDisplayName();
        // list only the features whose selection actually changes
        if ((selectAction && (!feature.isSelectedForUninstall())) ||
            (!selectAction && (feature.isSelectedForUninstall()))) {
          featureListBuffer.append(UNINSTALL_FEATURE_DEPENDENCY.format(new Object[] { displayName }));
          displayableFeaturesCount++;
        }
      }
      if (displayableFeaturesCount > 0) {
        MessageFormat formatToUse = null;
        if (selectAction)
          formatToUse = UNINSTALL_FEATURE_DEPENDENCIES;
        else
          formatToUse = UNINSTALL_FEATURE_REVERSE_DEPENDENCIES;
        String message = formatToUse.format(new Object[] { featureListBuffer.toString() });
        int ec = JOptionPane.showConfirmDialog(null, message, null, JOptionPane.OK_CANCEL_OPTION);
        // Closing the dialog returns CLOSED_OPTION, not CANCEL_OPTION, so closing it counts as
        // agreement.
        if (ec == JOptionPane.CANCEL_OPTION)
          return false;
      }
    }
    // Everything left in whatToPurge at this point belongs to some other product.
    Enumeration changesByProduct = whatToPurge.keys();
    Vector dependentProducts = new Vector();
    Vector presetChanges = new Vector();
    while (changesByProduct.hasMoreElements()) {
      ProductID id = (ProductID) changesByProduct.nextElement();
      // the interested product's own changes were handled above
      if(id.equals(interestedProduct))
        continue;
      dependentProducts.addElement(id);
      for (Iterator n = ((Vector) whatToPurge.get(id)).iterator(); n.hasNext();)
        presetChanges.addElement(UninstallableSuite.getSuite().getFeature((InstalledProductID) id, (String) n.next()));
    }
    // when selecting, confirm the changes in other products
    if (selectAction && presetChanges.size() > 0) {
      Iterator dependentFeatures = presetChanges.iterator();
      StringBuffer dependentFeatureBuffer = new StringBuffer();
      while (dependentFeatures.hasNext()) {
        UninstallableFeature feature = (UninstallableFeature) dependentFeatures.next();
        String depFeatureDisplayName = feature.getDisplayName();
        dependentFeatureBuffer.append(UNINSTALL_FEATURE_DEPENDENCY.format(new Object[] { depFeatureDisplayName }));
      }
      StringBuffer dependentProdUL = new StringBuffer();
      Iterator tts = dependentProducts.iterator();
      while (tts.hasNext()) {
        InstalledProductID pid = (InstalledProductID)tts.next();
        UninstallableProduct prod = UninstallableSuite.getSuite().getProduct(pid);
        // The product's installed-info array supplies the {0}, {1}... arguments for
        // UNINSTALL_PRODUCT_DEPENDENCY.
        String[] argss =  prod.getInstalledInfo().getInfoAsArray();
        dependentProdUL.append(UNINSTALL_PRODUCT_DEPENDENCY.format(argss));
      }
      String message = UNINSTALL_PRODUCT_DEPENDENCIES.format(new Object[] { dependentFeatureBuffer.toString(),
          dependentProdUL.toString() });
      int ec = JOptionPane.showConfirmDialog(null, message, null, JOptionPane.OK_CANCEL_OPTION);
      if (ec == JOptionPane.CANCEL_OPTION) {
        return false;
      }
    }
    return true;
  }
}
