/*
 * Builds one shared table of installable products and their features from the product reference
 * wizards, then keeps their selection state consistent as features are switched on and off.
 * createSuite runs the constructor and then initialize, which loads product XML, builds products
 * and a two-level product/feature table, applies the required, default and hidden name lists, and
 * links each feature to its requirements and its dependents. activateSet then selects a feature
 * with everything it needs, or unselects it with everything that needs it, and recomputes each
 * product's selection. savepoint and revert snapshot and restore these selection flags.
 */
package com.sybase.sis.install;

import com.installshield.wizard.StartupBean;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.service.WizardServices;
import com.sybase.sis.cim.ProductID;
import com.sybase.sis.productbean.LoadProductXML;
import com.sybase.sis.wizardbean.MissingProductReferenceReporter;
import com.sybase.sis.wizardbean.PropertyInspector;

import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

import org.apache.log4j.Category;

/**
 * <B>General Description:</B><br>
 * This class is the manager of the entire group of objects that are used in this package to find the
 * installable objects contained in the wizard.  It also keeps track of the dependencies between the features
 * within and between products (much like the dependencies lists in Makefiles), and handles setting all of the
 * possible flags for the features and products based on the requests passed in by the caller (product reference
 * beans) when the wizard was being constructed.
 */
public class InstallableSuite {
  private static final Category LOG = Category.getInstance(InstallableSuite.class.getName());

  /**
   * Values for the exclusionary argument of createSuite; the five-argument overload passes
   * EXCLUDE_THESE.
   */
  public static final boolean INCLUDE_ONLY_THESE = false,
      EXCLUDE_THESE = true;

  /**
   * Zero-length array passed to toArray only to fix the element type of the result; an empty
   * result is this shared instance itself.
   */
  public static final InstallableProduct[] PRODUCT_ARRAY = new InstallableProduct[0];
  /**
   * Suite built by the latest createSuite call and returned by getSuite; each createSuite call
   * replaces it.
   */
  protected static InstallableSuite _theSuite;

  /**
   * Entries may be null, and index i lines up with bean ID i from
   * PropertyInspector.getAllProductReferenceBeanIds, which is how createProducts names a missing
   * reference.
   */
  protected Wizard[] _wizards = null;
  protected WizardServices _ws = null;
  /**
   * These lists are matched against CIM names in setDisplayProperties and setHiddenProducts.
   */
  protected Vector _requiredFeatureList = null;
  protected Vector _defaultSelectedFeatureList = null;
  protected Vector _hiddenProductList = null;
  protected Vector _defaultSelectedProductList = null;

  protected InstallableProduct[] _products = null;
  private Hashtable _productByName = new Hashtable();
  private ProductFeatureHash _featureByNameByProduct = new ProductFeatureHash();
  /**
   * Maps each feature to a Vector of the features whose install-required set contains it, so
   * activateSet can cascade an unselect to dependents.
   */
  private Hashtable _reverseDependency = new Hashtable();

  /**
   * Filled by savepoint in table enumeration order; both stay null until savepoint runs, so revert
   * must come after it.
   */
  private boolean[] _savedFeatures;
  private boolean[] _savedProducts;

  /**
   * The constructor is used internally (by the create method).  It collects the product reference wizards and
   *    stores the lists obtained from the product reference beans; the product/feature table is built afterwards
   *    by initialize().
   * @param suiteBean the wizard bean whose flags have requested this treatment.
   */
  private InstallableSuite(Wizard suiteBean, String[] dummy, String[] requiredFeatureList,
        String[] permanentFeatureList, String[] hiddenProducts, String[] defaultSelectedProductList) throws Exception {
    _wizards = PropertyInspector.getAllProductReferenceWizards(suiteBean);
    _ws = suiteBean.getServices();
    _requiredFeatureList = new Vector(Arrays.asList(requiredFeatureList));
    _defaultSelectedFeatureList = new Vector(Arrays.asList(permanentFeatureList));
    _hiddenProductList = new Vector(Arrays.asList(hiddenProducts));
    _defaultSelectedProductList = new Vector(Arrays.asList(defaultSelectedProductList));
  }

  /**
   * When the flag is true the list names products to show and every other product is hidden; when
   * false it names the products to hide. For example, with products A, B and C, true with [B]
   * hides A and C, while false with [B] hides only B.
   */
  public void setHiddenProducts(boolean dil, String[] instructionList) {
    if (dil) {
      InstallableProduct[] p = getProducts();
      _hiddenProductList = new Vector();
      for (int i = 0; i < p.length; i++) {
        _hiddenProductList.addElement(p[i].getCIMName());
      }
      _hiddenProductList.removeAll(Arrays.asList(instructionList));
    }
    else {
      _hiddenProductList = new Vector(Arrays.asList(instructionList));
    }
    for (int i = 0; i < _products.length; i++) {
      _products[i].setHidden(_hiddenProductList.contains(_products[i].getCIMName()));
    }
  }

  public void setDefaultSelectedProducts(String[] instructionList) {
    _defaultSelectedProductList = new Vector(Arrays.asList(instructionList));
  }

  public InstallableProduct[] getProducts() {
    // The array is cloned, so changes to the returned array leave _products untouched, though the
    // product objects are shared.
    return (InstallableProduct[])_products.clone();
  }

  public InstallableProduct getProduct(ProductID id) {
    for (Enumeration e = _productByName.keys(); e.hasMoreElements(); ) {
      ProductID data = (ProductID)e.nextElement();
    }
    // _productByName is filled late in initialize, so before that point, and for unknown IDs, this
    // returns null.
    return (InstallableProduct)_productByName.get(id);
  }

  /**
   * Two-level table: product ID to a table of feature name to feature.
   */
  public static class ProductFeatureHash extends Hashtable {
    /**
     * Adds a feature under its product, creating the product's inner table on first use; a
     * repeated feature name replaces the earlier feature.
     */
    public void put(ProductID product, String featureName, InstallableFeature feature) {
      Hashtable h, h1 = (Hashtable)get(product);
      if (h1 == null) {
        h = new Hashtable();
      }
      else {
        h = h1;
      }
      h.put(featureName, feature);
      // Resolves to the inherited two-argument put; storing the inner table again is needed when
      // it was just created.
      put(product, h);
    }

    /**
     * Flattens every product's inner table into one Vector of features, in the outer then inner
     * Hashtable iteration order.
     */
    protected Vector getAllFeatures() {
      Vector result = new Vector();
      Enumeration e = keys();
      while (e.hasMoreElements()) {
        result.addAll(((Hashtable)get(e.nextElement())).values());
      }
      return result;
    }

    /**
     * elements and size are overridden to list and count features instead of the per-product
     * tables, which is what initialize, savepoint and revert rely on; keys still yields product
     * IDs.
     */
    public Enumeration elements() {
      return getAllFeatures().elements();
    }

    public int size() {
      return getAllFeatures().size();
    }

    /**
     * The product must already have an inner table, otherwise the outer lookup returns null and
     * this throws NullPointerException.
     */
    public InstallableFeature get(ProductID product, String featureName) {
      return (InstallableFeature)((Hashtable)get(product)).get(featureName);
    }

    /**
     * Scans products in Hashtable key order and returns the first feature with this name, so when
     * several products share a feature name the winner depends on that order; null if none
     * matches.
     */
    public InstallableFeature findFirst(String featureName) {
      Enumeration e = keys();
      InstallableFeature data;
      while (e.hasMoreElements()) {
        data = (InstallableFeature)((Hashtable)get(e.nextElement())).get(featureName);
        if (data != null) {
          return data;
        }
      }
      return null;
    }

  }

  public InstallableProduct[] getNonhiddenProducts() {
    InstallableProduct[] products = getProducts();
    Vector notHiddenProducts = new Vector();
    for (int i = 0; i < products.length; i++) {
      if (!products[i].isHidden()) {
        notHiddenProducts.add(products[i]);
      }
    }
    return (InstallableProduct[])notHiddenProducts.toArray(PRODUCT_ARRAY);
  }

  public static InstallableSuite createSuite(Wizard suiteBean,
        String[] requiredFeatures, String[] defaultSelectedFeatures,
        String[] hiddenProducts, String[] defaultSelectedProducts) throws Exception {
    // Passes EXCLUDE_THESE and an empty dummy array, neither of which affects the result.
    return createSuite(suiteBean, requiredFeatures, defaultSelectedFeatures, hiddenProducts,
          EXCLUDE_THESE, defaultSelectedProducts, new String[0]);
  }

  /**
   * The create method is meant to be the only portal through which this class is instantiated, so only one main
   *   InstallableSuite is ever used.
   * @param suiteBean the wizard bean whose flags have requested this treatment
   * @param requiredFeatures names of the features that are required
   * @param defaultSelectedFeatures names of the features that are selected by default
   * @param hiddenProducts names of the products that are hidden
   * @param exclusionary not used
   * @param defaultSelectedProducts names of the products that are selected by default
   * @param dummy not used
   */
  public static InstallableSuite createSuite(Wizard suiteBean,
        String[] requiredFeatures, String[] defaultSelectedFeatures,
        String[] hiddenProducts, boolean exclusionary,
        String[] defaultSelectedProducts, String[] dummy) throws Exception {
    _theSuite = new InstallableSuite(suiteBean, dummy, requiredFeatures, defaultSelectedFeatures,
          hiddenProducts, defaultSelectedProducts);
    _theSuite.initialize();
    return _theSuite;
  }

  /**
   * The order matters: setDisplayProperties walks the _products built by createProducts, and the
   * required flags it sets are read by the propagation loop below.
   */
  private void initialize() {
    loadXML();
    createProducts();
    setDisplayProperties();
    // Gives every feature an empty dependents list before any is filled, computes its requirement
    // set, and starts it unselected.
    for (Enumeration e = _featureByNameByProduct.elements(); e.hasMoreElements(); ) {
      InstallableFeature data = (InstallableFeature)e.nextElement();
      _reverseDependency.put(data, new Vector());
      data.computeClosure();
      data.setSelected(false);
    }
    // Requirements of required features are collected first and flagged afterwards, so only
    // features flagged from the required list seed this step; the TreeSet drops duplicates.
    TreeSet featuresToP = new TreeSet();
    for (Enumeration e = _featureByNameByProduct.elements(); e.hasMoreElements(); ) {
      InstallableFeature data = (InstallableFeature)e.nextElement();
      if (data.isRequired()) {
        featuresToP.addAll(data.getRequiredFeaturesForInstall());
      }
    }
    for (Iterator i1 = featuresToP.iterator(); i1.hasNext(); ) {
      ((InstallableFeature)i1.next()).setRequired(true);
    }
    // Inverts the requirement sets: if B requires A, B is added to A's dependents list.
    for (Enumeration e = _featureByNameByProduct.elements(); e.hasMoreElements(); ) {
      InstallableFeature data = (InstallableFeature)e.nextElement();
      for (Iterator i1 = data.getRequiredFeaturesForInstall().iterator(); i1.hasNext(); ) {
        InstallableFeature rfd = (InstallableFeature)i1.next();
        ((Collection)_reverseDependency.get(rfd)).add(data);
      }
    }

    // Products are registered by CIM ID in this loop, before the activation below, because
    // activateSet recomputes product selection through _productByName.
    TreeSet permanentFeatures = new TreeSet();  // Also processing default features!
    for (int i = 0; i < _products.length; i++) {
      if (_products[i].isDefaultSelected()) {
        permanentFeatures.addAll(_products[i].getDefaultFeatures());
      }
      _productByName.put(_products[i].getCIMID(), _products[i]);
    }

    // Selecting each default feature of a default-selected product also selects everything that
    // feature requires.
    for (Iterator iter = permanentFeatures.iterator(); iter.hasNext(); ) {
      InstallableFeature f1 = (InstallableFeature)iter.next();
      activateSet(f1, true);
    }
  }

  public void loadXML() {
    // Setting the SIS.CIM.Shutoff system property to any value skips all XML loading.
    if (System.getProperty("SIS.CIM.Shutoff") == null) {
      for (int i = 0; i < _wizards.length; i++) {
        if (_wizards[i] != null) {
          StartupBean[] startupBeans = _wizards[i].getStartupBeans();
          boolean foundLoader = false;
          // A wizard with no startup beans is treated like one without a loader and only logged.
          for (int j = 0; startupBeans != null && j < startupBeans.length; j++) {
            if (startupBeans[j] instanceof LoadProductXML) {
              startupBeans[j].execute(_wizards[i]);
              foundLoader = true;
            }
          }
          if (!foundLoader) {
            LOG.info("Product reference "+i+" has no CIM data.");
          }
        }
      }
    }
  }

  private void createProducts() {
    Vector products = new Vector();
    // Indices here line up with _wizards, so a null wizard is reported under the bean ID at the
    // same index.
    String[] componentBeanIds = PropertyInspector.getAllProductReferenceBeanIds(_ws);
    for (int i = 0; i < _wizards.length; i++) {
      if (_wizards[i] != null) {
        // A wizard that yields no product is skipped without a report.
        InstallableProduct ip = InstallableProduct.generateInstallableProduct(_wizards[i]);
        if (ip != null) {
          products.add(ip);
          InstallableFeature[] features = ip.getFeatureList();
          for (int j = 0; j < features.length; j++) {
            _featureByNameByProduct.put(ip.getCIMID(), features[j].getCIMName(), features[j]);
          }
        }
      }
      else {
        MissingProductReferenceReporter.addMissingProduct(componentBeanIds[i]);
      }
    }
    _products = (InstallableProduct[])products.toArray(PRODUCT_ARRAY);
    // Missing references are collected during the loop and reported once at the end.
    MissingProductReferenceReporter.reportMissingProducts(_ws);
  }

  public static InstallableSuite getSuite() {
    return _theSuite;
  }

  protected InstallableFeature getFeature(InstallableProduct p, String featureName) {
    return (InstallableFeature)_featureByNameByProduct.get(p.getCIMID(), featureName);
  }

  protected InstallableFeature getFeature(String featureName) {
    return _featureByNameByProduct.findFirst(featureName);
  }

  /**
   * Turning on selects the feature and each feature it requires; turning off unselects it and each
   * feature listed as depending on it. For example, if B requires A, activateSet(B, true) selects
   * B and A, and activateSet(A, false) unselects A and B.
   */
  protected void activateSet(InstallableFeature feature, boolean on) {
LOG.info("Activating features for "+feature.getDisplayName());
    if (on) {
      feature.select();
      for (Iterator i1 = feature.getRequiredFeaturesForInstall().iterator(); i1.hasNext();) {
        ((InstallableObject)i1.next()).select();
      }
    }
    else {
      feature.unselect();
      for (Iterator i1 = ((Vector)_reverseDependency.get(feature)).iterator(); i1.hasNext();) {
        ((InstallableObject)i1.next()).unselect();
      }
    }
    // A product counts as selected when at least one of its features is active; only products
    // registered in _productByName are refreshed.
    for (Enumeration e = _productByName.elements(); e.hasMoreElements(); ) {
      InstallableProduct data = (InstallableProduct)e.nextElement();
      data.setSelected(data.getActiveFeatureCount() > 0);
    }
  }

  /**
   * Records product then feature selection flags by enumeration position, not by name.
   */
  public void savepoint() {
    _savedProducts = new boolean[_productByName.size()];
    Enumeration e = _productByName.elements();
    int index = 0;
    while (e.hasMoreElements()) {
      _savedProducts[index++] = ((InstallableProduct)e.nextElement()).isSelected();
    }
    _savedFeatures = new boolean[_featureByNameByProduct.size()];
    e = _featureByNameByProduct.elements();
    index = 0;
    while (e.hasMoreElements()) {
      _savedFeatures[index++] = ((InstallableFeature)e.nextElement()).isSelected();
    }
  }

  /**
   * Restores flags by position, so the product and feature tables must be unchanged since
   * savepoint for each flag to land on the same object.
   */
  public void revert() {
    Enumeration e = _featureByNameByProduct.elements();
    int index = 0;
    while (e.hasMoreElements()) {
      ((InstallableFeature)e.nextElement()).setSelected(_savedFeatures[index++]);
    }
    e = _productByName.elements();
    index = 0;
    while (e.hasMoreElements()) {
      ((InstallableProduct)e.nextElement()).setSelected(_savedProducts[index++]);
    }
  }

  protected void setDisplayProperties() {
    for (int i = 0; i < _products.length; i++) {
      _products[i].setHidden(_hiddenProductList.contains(_products[i].getCIMName()));
      boolean productDefaultSelected = _defaultSelectedProductList.contains(_products[i].getCIMName());
      InstallableFeature[] possibles = _products[i].getFeatureList();
      for (int j = 0; j < possibles.length; j++) {
        possibles[j].setRequired(_requiredFeatureList.contains(possibles[j].getCIMName()));
        possibles[j].setDefaultSelected(_defaultSelectedFeatureList.contains(possibles[j].getCIMName()));
        // A product is default-selected if its name is in the default list or if any of its
        // features is required or default-selected; for example, product P not on the list becomes
        // default-selected when one of its features is named in the required list.
        productDefaultSelected |= possibles[j].isRequired() | possibles[j].isDefaultSelected();
      }
      _products[i].setDefaultSelected(productDefaultSelected);
    }
  }

  public String[] getRequiredFeatures() {
    return (String[])_requiredFeatureList.toArray(new String[0]);
  }

  public String[] getDefaultSelectedFeatures() {
    return (String[])_defaultSelectedFeatureList.toArray(new String[0]);
  }

  public String[] getDefaultSelectedProducts() {
    return (String[])_defaultSelectedProductList.toArray(new String[0]);
  }

  public String[] getHiddenProducts() {
    return (String[])_hiddenProductList.toArray(new String[0]);
  }

  /**
   * Returns bean IDs in Hashtable iteration order, not in wizard order.
   */
  public String[] getProductList() {
    Vector productList = new Vector();
    for (Enumeration e = _productByName.elements(); e.hasMoreElements(); ) {
      productList.addElement(((InstallableProduct)e.nextElement()).getBeanId());
    }
    return (String[])productList.toArray(new String[0]);
  }

  /**
   * Loads a class by name, turning ClassNotFoundException into NoClassDefFoundError carrying the
   * same message.
   */
  static Class class$(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
