package com.sybase.sis.wizardbean;

import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.awt.ColumnConstraints;
import com.installshield.wizard.awt.ColumnLayout;
import com.installshield.wizardx.panels.ExtendedWizardPanel;
import com.sybase.sis.cim.InstallTree;
import com.sybase.sis.cim.SWProduct;
import com.sybase.sis.install.InstallableFeature;
import com.sybase.sis.install.InstallableProduct;
import com.sybase.sis.install.InstallableSuite;
import com.sybase.sis.wizardbean.ui.ProductSelectionLine;
import com.sybase.sis.wizardbean.ui.UIConstants;

import java.util.Iterator;

import org.apache.log4j.Category;

/**
 * The suite's product selection: one ProductSelectionLine for each product of the suite's product
 * references, over the InstallableSuite that this panel creates from its required, default and
 * hidden lists.
 */
public class SybaseProductPanel extends ExtendedWizardPanel {

  private static final Category LOG = Category.getInstance(SybaseProductPanel.class.getName());

  private String[] _requiredFeatures = new String[0];
  private String[] _defaultSelectedFeatures = new String[0];
  private String[] _hiddenProducts = new String[0];
  private String[] _defaultSelectedProducts = new String[0];

  protected InstallableSuite _suite = null;
  protected ProductSelectionLine[] _lines = new ProductSelectionLine[0];

  /**
   * Without a user interface the suite's default selection is written back here.
   */
  public void execute(WizardBeanEvent event) {
    super.execute(event);
    // createSuite() runs first, so the suite is built in silent mode too. If it fails, the wizard
    // has already exited and no selection is written.
    if (createSuite() && event.getUserInterface() == null) {
      writeSelection();
    }
  }

  /**
   * Creates the suite once; a failure ends the wizard.
   */
  protected boolean createSuite() {
    try {
      // The null check keeps a single suite across repeated execute calls. Lists set after the
      // suite exists no longer change it.
      if (_suite == null) {
        _suite = InstallableSuite.createSuite(getWizard(), _requiredFeatures, _defaultSelectedFeatures,
            _hiddenProducts, _defaultSelectedProducts);
      }
      return true;
    } catch (Exception e) {
      LOG.error("Unable to create the suite", e);
      getWizard().exit(1, e.getLocalizedMessage());
      return false;
    }
  }

  public void initialize() {
    super.initialize();
    getContentPane().setLayout(new ColumnLayout(5));
    getContentPane().setBackground(UIConstants.SYB_BACKGROUND_COLOR);
    // All lines of the group are made before any is laid out, so they share one check box width.
    ProductSelectionLine.startNewLineGrouping();
    // Needs _suite already created by createSuite(); before that this throws NullPointerException.
    InstallableProduct[] products = _suite.getNonhiddenProducts();
    _lines = new ProductSelectionLine[products.length];
    for (int i = 0; i < products.length; i++) {
      _lines[i] = new ProductSelectionLine(this, products[i], ProductSelectionLine.ONE_OF_MANY);
      getContentPane().add(_lines[i], ColumnConstraints.createLeftAlign());
      _lines[i].propagate(false);
    }
  }

  public void createUI(WizardBeanEvent event) {
    super.createUI(event);
    for (int i = 0; i < _lines.length; i++) {
      _lines[i].createComponentUI();
    }
    // Runs after every line has its components, so each line is synced against the others.
    propagate();
  }

  /**
   * On Next the selection goes to the product references and the product beans, and the
   * feature dialogs are let go.
   */
  public boolean queryExit(WizardBeanEvent event) {
    writeSelection();
    // Dialogs are destroyed only outside console interaction.
    for (int i = 0; i < _lines.length && !isConsoleInteraction(); i++) {
      _lines[i].destroyDialog();
    }
    // Always true: leaving this panel is never vetoed.
    return true;
  }

  /**
   * A selection change in one product may select or clear features of others (dependencies),
   * so every line is brought up to date.
   */
  public void propagate() {
    for (int i = 0; i < _lines.length; i++) {
      _lines[i].propagate(true);
    }
  }

  /**
   * Writes the selection of every product and feature to its product bean, and through
   * SuiteReferenceActivator to the product references.
   */
  protected void writeSelection() {
    InstallableProduct[] products = _suite.getProducts();
    for (int i = 0; i < products.length; i++) {
      InstallableFeature[] features = products[i].getFeatureList();
      for (int j = 0; j < features.length; j++) {
        // Setting each flag to its own value is what pushes it through the setter to the product
        // bean. Features go before their product.
        features[j].setSelected(features[j].isSelected());
      }
      products[i].setSelected(products[i].isSelected());
    }
  }

  /**
   * Called by ProductXML.install as the suite installs each product: once the last selected
   * product is installed, registers the selection in the connected repository, each product at
   * the location it was installed to.
   */
  public static void productInstalled(String product) {
    InstallableSuite suite = InstallableSuite.getSuite();
    // With no suite yet, InstallableSuite.PRODUCT_ARRAY is searched instead.
    InstallableProduct[] products = suite == null ? InstallableSuite.PRODUCT_ARRAY : suite.getProducts();
    int last = products.length - 1;
    while (last >= 0 && !products[last].isSelected()) last--;
    InstallTree tree = InstallTree.getTree();
    // Registration runs only when the product just installed is the last selected one and a
    // repository is connected; any other call does nothing.
    if (last >= 0 && products[last].getBeanId().equals(product) && tree.getRepository() != null) {
      try {
        for (Iterator it = tree.getProducts(); it.hasNext();) {
          SWProduct p = (SWProduct) it.next();
          // Only selected products get an install directory, looked up by their product
          // identifier.
          if (p.isSelected()) p.setInstallDir(SetSuiteWizard.getProductInstallDirectory(p.getProductIdentifier()));
        }
        // install before flush. Any failure here is logged and not passed back to the caller.
        tree.install();
        tree.flush();
      } catch (Exception e) {
        LOG.error("Unable to register the selected products", e);
      }
    }
  }

  public void build(WizardBuilderSupport support) {
    try {
      // Failures while packing these packages or the CIM support only warn, so the build
      // continues.
      support.putPackage("com.sybase.sis.wizardbean.ui");
      support.putPackage("com.sybase.sis.install");
      support.putPackage("com.sybase.sis.lang");
      InstallTree.addCIMSupport(support);
    } catch (Exception e) {
      LOG.warn("Exception in build support:", e);
    }
  }

  public String[] getRequiredFeatures() { return _requiredFeatures; }
  public void setRequiredFeatures(String[] s) { _requiredFeatures = s; }
  public String[] getDefaultSelectedFeatures() { return _defaultSelectedFeatures; }
  public void setDefaultSelectedFeatures(String[] s) { _defaultSelectedFeatures = s; }
  public String[] getHiddenProducts() { return _hiddenProducts; }
  public void setHiddenProducts(String[] s) { _hiddenProducts = s; }
  public String[] getDefaultSelectedProducts() { return _defaultSelectedProducts; }
  public void setDefaultSelectedProducts(String[] s) { _defaultSelectedProducts = s; }
}
