/*
 * Builds the in-memory uninstall model when the wizard runs. It first loads each product, feature
 * and element that the CIM repository records for this host into the shared InstallTree. It then
 * walks the installer registry's software objects, opens each one's uninstaller archive as an
 * external wizard, and wraps the matching tree product in an UninstallableProduct added to the
 * shared UninstallableSuite. The tree must be filled before the registry loop, because each
 * product is looked up in it by ID. A final pass redirects feature dependencies to alternate
 * features where the suite has one, then computes the suite's feature closure.
 */
package com.sybase.sis.uninstall.beans;

import com.installshield.product.SoftwareObject;
import com.installshield.product.SoftwareVersion;
import com.installshield.product.service.product.ProductService;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.util.UserInputRequest;
import com.installshield.wizard.ProgressRenderer;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.WizardException;
import com.installshield.wizard.service.ServiceException;
import com.sybase.management.WBEM.CIM.CIMException;
import com.sybase.sis.AppendableURLClassLoader;
import com.sybase.sis.cim.CIMObjects;
import com.sybase.sis.cim.InstallTree;
import com.sybase.sis.cim.InstalledProductID;
import com.sybase.sis.cim.InstalledSWProduct;
import com.sybase.sis.cim.SWElement;
import com.sybase.sis.cim.SWFeature;
import com.sybase.sis.cim.SWProduct;
import com.sybase.sis.cim.UninstallAdvisory;
import com.sybase.sis.lang.SISResourceGetter;
import com.sybase.sis.uninstall.DisconnectedUninstallableFeature;
import com.sybase.sis.uninstall.DisconnectedUninstallableProduct;
import com.sybase.sis.uninstall.ProductSlashFeatureIdentifier;
import com.sybase.sis.uninstall.UninstallableFeature;
import com.sybase.sis.uninstall.UninstallableProduct;
import com.sybase.sis.uninstall.UninstallableSuite;
import com.sybase.sis.wizardbean.ui.SISProgress;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Iterator;

import org.apache.log4j.Category;

public class GlobalModelInit extends WizardAction {
  private static final Category LOG = Category.getInstance( GlobalModelInit.class.getName() );

  public void execute(WizardBeanEvent evt) {
    super.execute(evt);

    InstallTree tree = InstallTree.getTree();
    UninstallableSuite suite = UninstallableSuite.getSuite();

    // Reads from the same repository the shared tree holds, so the objects it returns can be added
    // straight to that tree.
    CIMObjects cim = new CIMObjects( tree.getRepository() );

    Hashtable products = new Hashtable();

    try {
      // Products are queried by this machine's host name, so the tree holds only what was
      // registered for this host.
      String hostname = InetAddress.getLocalHost().getHostName();
      try {
        Iterator iter = cim.getProductsByHostName( hostname );

        InstalledSWProduct p;

        // Each product is added before its features and each feature before its elements.
        while( iter.hasNext() ) {
          p = (InstalledSWProduct)iter.next();
          LOG.debug( "Adding Product: " + p.getName() + " to the InstallTree (" + p.getProductIdentifier().toString() + ")" );
          tree.addProduct( p );
          Iterator features = p.getFeatures();
          SWFeature f;
          while ( features.hasNext()) {
            f = (SWFeature)features.next();
            LOG.debug( "Adding Feature: " + f.getName() + " to the InstallTree" );
            tree.addFeature( f );
            Iterator elements = f.getElements();
            SWElement e;
            while ( elements.hasNext() ) {
              e = (SWElement)elements.next();
              LOG.debug( "Adding Element: " + e.getName() + " to the InstallTree" );
              tree.addElement( e );
            }
          }
        }
      }
      catch ( CIMException e ) {
        // Both handlers show the error dialog and end execute, so the registry pass never runs on
        // a partial tree.
        printErrorAndExit(e);
        return;
      }
      catch ( Exception e ) {
        printErrorAndExit(e);
        return;
      }
    }
    catch ( UnknownHostException e ) {
      // With no resolvable host name the user sees a localized dialog and the wizard exits with
      // status 0.
      try {
        LOG.error("Couldn't determine local host name. Uninstallation cannot continue.", e);
        super.getWizard().getUI().userInputRequested( new UserInputRequest(SISResourceGetter.getString("cant_determine_host_title"), SISResourceGetter.getString("cant_determine_host")) );
        super.getWizard().exit(0);
      }
      catch ( WizardException e1 ) {
        e1.printStackTrace();
        return;
      }
    }

    try {
      RegistryService registry = (RegistryService)super.getService( "registryService" );
      // Each UID can map to several software objects, fetched per UID inside the loop.
      String[] os = registry.getAllSoftwareObjectUIDs();

      int totalObj = os.length;

      getState().setStatusDescription( SISResourceGetter.getString("sybase_uninstaller_global_model_status_description") );

      for ( int i = 0; i < os.length; i++ ) {
        // Reports i out of the total, so for 4 UIDs the last step shows 3 of 4.
        getState().setPercentComplete( i, totalObj );

        Object o[] = registry.getSoftwareObjects( os[i] );
        SoftwareObject[] sws = (SoftwareObject[])o;

        // A UID is handled only when its first object's first parent carries that same UID; other
        // UIDs are skipped.
        if ( sws[0].getParents()[0].getUID().equals( os[i] ) ) {
          for ( int sw = 0; sw < sws.length; sw++ ) {
            String name = sws[sw].getName();
            // Objects with these three names never enter the suite.
            if ( name.equals("ASAAgent") || name.equals("EPASA-7_0_3") || name.equals("CIMRepository-3_0_0") ) {
              continue;
            }
            super.getState().setStatusDetail( SISResourceGetter.getFormatted("sybase_uninstaller_global_model_status_detail", new Object[] { name }) );
            SoftwareVersion version = sws[sw].getKey().getVersion();
            // Empty version parts become "0": major "4", minor "" and maintenance "2" give
            // "4.0.2".
            String stringVersion = (version.getMajor().equals("") ? "0" : version.getMajor() ) + "." +
            (version.getMinor().equals("") ? "0" : version.getMinor()) + "." +
            (version.getMaintenance().equals("") ? "0" : version.getMaintenance());
            LOG.debug ( "Version for product " + name + " is " + stringVersion );
            // All three parts empty gives "0.0.0", which is replaced by an empty string, so the
            // product ID below carries no version.
            if ( stringVersion.equals("0.0.0") ) {
              LOG.warn("Could not find product: " + name + " with version: " + stringVersion + ". Using empty version string.");
              stringVersion="";
            }
            String installLocation = sws[sw].getInstallLocation();
            LOG.debug ( "Installed location for " + name + ": " + installLocation );
            String alternateLocation = sws[sw].getUninstaller();
            // The registry's uninstaller value goes through UninstallableProduct's conversion
            // before it is used as a file path.
            alternateLocation = UninstallableProduct.convertInstallShieldUninstallLocation(alternateLocation);
            LOG.debug ( "Uninstaller location for " + name + ": " + alternateLocation );

            ClassLoader loader = getClass().getClassLoader();
            // Opening the external uninstaller here depends on the appendable loader; any other
            // loader shows a dialog and exits.
            if ( loader instanceof AppendableURLClassLoader ) {
              File uninstaller = new File( alternateLocation );
              // A missing uninstaller file skips only this software object.
              if ( !uninstaller.exists() ) {
                LOG.warn( uninstaller.getAbsolutePath() + " is not a Sybase Uninstaller" );
                continue;
              }
              // The archive is added to the loader's search path before its external wizard is
              // opened from the same location.
              URL url = uninstaller.toURL();
              ((AppendableURLClassLoader) loader).addURLToSearch(url);
              ProductService productService = (ProductService)super.getWizard().getExternalWizard( alternateLocation ).getServices().getService( "productService" );
              String uninstallProductTree = productService.getProductTreeRoot("/product.xml");
              LOG.debug ( "BeanId grabbed from uninstall product tree is: " + uninstallProductTree );

              // The product tree root read from the uninstaller's product.xml, plus the version
              // string and install location, forms the ID used to find the product in the tree
              // filled above.
              InstalledProductID id = new InstalledProductID( uninstallProductTree, stringVersion, installLocation );
              LOG.debug( "ProductID for name: " + ( id != null ? id.toString() : "null" ) );

              SWProduct uninstallProduct = InstallTree.getTree().getProduct(id);
              LOG.debug( "CIMProduct: " + uninstallProduct );

              UninstallableProduct up = new UninstallableProduct( uninstallProduct, productService, installLocation);
              suite.addProduct(up);
            }
            else {
              super.getWizard().getUI().userInputRequested( new UserInputRequest( SISResourceGetter.getString("bootstrap_not_used_title"), SISResourceGetter.getString("bootstrap_error_message")) );
              super.getWizard().exit(0);
            }
          }
        }
      }
    }
    catch ( ServiceException e ) {
      // Service and wizard failures log a specific line first; every failure then reaches the
      // error dialog and ends execute.
      LOG.error("InstallShield service error");
      printErrorAndExit(e);
      return;
    }
    catch ( WizardException e ) {
      LOG.error("Error creating external wizard object");
      printErrorAndExit(e);
      return;
    }
    catch ( Exception e ) {
      printErrorAndExit(e);
      return;
    }

    // Second pass: moves dependencies off each product's features to alternates where the suite
    // provides them.
    Iterator uninstallableProducts = UninstallableSuite.getSuite().getUninstallableProducts();
    UninstallableProduct product;
    UninstallableFeature[] features;
    UninstallableFeature feature;
    UninstallableFeature alternateFeature;
    Iterator dependentFeatures;
    while ( uninstallableProducts.hasNext() ) {
      // For each product:
      //   For each feature:
      //     if the feature is listed as a dependency:
      //       mark an uninstall to another dependency of the original dependency on the product
      //       remove dependency
      //     end if
      //   end for each feature
      // end for each product

      product = (UninstallableProduct)uninstallableProducts.next();
      // Disconnected products and features take no part in dependency moves.
      if ( product instanceof DisconnectedUninstallableProduct ) {
        continue;
      }
      features = product.getFeatures();

      for ( int i = 0; i < features.length; i++ ) {
        // The advisory for a feature lists the features that require it.
        UninstallAdvisory advisory = UninstallAdvisory.getUninstallAdvisory( features[i].getCIMName(), product.getProductID() );
        dependentFeatures = advisory.getFeaturesRequiring().iterator();
        while ( dependentFeatures.hasNext() ) {
          feature = UninstallableSuite.getSuite().getFeature( (ProductSlashFeatureIdentifier)dependentFeatures.next() );
          if ( feature instanceof DisconnectedUninstallableFeature ) {
            continue;
          }
          InstalledProductID id = feature.getParent().getProductID();
          // An alternate is sought for the dependent feature's own product ID.
          alternateFeature = UninstallableSuite.getSuite().getAlternateFeature( features[i], id );
          if ( alternateFeature != null ) {
            // The change is recorded for the uninstall action. The dependent is dropped from this
            // feature's list through the iterator, so the walk goes on. It is then registered on
            // the alternate's advisory.
            UninstallableSuite.getSuite().addDependencyChange( features[i], alternateFeature, feature.getFeatureId() );
            dependentFeatures.remove();
            UninstallAdvisory.getUninstallAdvisory( alternateFeature.getCIMName(), id ).addDependentFeature( feature.getFeatureId() );
          }
        }
      }
    }

    // Runs after every dependency move, so the closure uses the redirected dependencies.
    UninstallableSuite.getSuite().computeAllFeatureClosure();
  }

  /**
   * Logs with or without the exception, shows a localized dialog holding the exception's localized
   * message, and exits the wizard with status 0; a failing exit is only printed to standard error.
   */
  private void printErrorAndExit(Exception e) {
    if ( e != null ) {
      LOG.error("Error while building uninstall model. Uninstall cannot continue", e);
    }
    else {
      LOG.error("Error while building uninstall model. Uninstall cannot continue");
    }
    try {
      super.getWizard().getUI().userInputRequested( new UserInputRequest( SISResourceGetter.getString("uninstall_model_err_title"),
                                                                          SISResourceGetter.getFormatted("uninstall_model_err", new Object[] { e.getLocalizedMessage() }) ) );
      super.getWizard().exit(0);
    }
    catch ( WizardException e1 ) {
      e1.printStackTrace();
    }
  }

  private void printErrorAndExit() {
    printErrorAndExit(null);
  }

  /**
   * Packages the uninstall classes and declares registryService, which execute fetches by that
   * name.
   */
  public void build(WizardBuilderSupport support) {
    try {
      support.putPackage("com.sybase.sis.uninstall");
      support.putRequiredService( "registryService" );
    }
    catch (IOException e) {
      support.logEvent( this, "Cannot Build package into archive", e );
    }
  }

  // Supplies the SIS progress panel when an AWT progress renderer is requested.
  public ProgressRenderer getProgressRendererImpl( Class type ) {
    // The class is looked up on the first call and cached in the static field; the test passes
    // when the requested type is AWTProgressRenderer or one of its supertypes.
    if ( type.isAssignableFrom( awtProgressRendererClass == null ? (awtProgressRendererClass = classForName("com.installshield.wizard.awt.AWTProgressRenderer")) : awtProgressRendererClass ) ) {
      return new SISProgress();
    }
    else {
      return null;
    }
  }

  /**
   * Turns ClassNotFoundException into NoClassDefFoundError, an unchecked Error, so callers declare
   * nothing.
   */
  static Class classForName(String className) {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Cache for the AWT renderer class, null until the first renderer request.
   */
  static Class awtProgressRendererClass;
}
