/*
 * Performs the uninstall. It starts each selected product's uninstall and polls it, moves recorded
 * feature dependencies off features being removed, and schedules uninstaller directories for
 * deletion on exit. Progress goes to a DualProcessProgress with a main bar and a sub bar.
 * _progress is created only in getState, so execute relies on getState having been called first.
 */
package com.sybase.sis.uninstall.beans;

import com.installshield.util.FileUtils;
import com.installshield.wizard.ProgressRenderer;
import com.installshield.wizard.RunnableWizardBeanState;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.system.PureJavaSystemUtilServiceImpl;
import com.sybase.sis.cim.CIMUtil;
import com.sybase.sis.cim.InstallTree;
import com.sybase.sis.cim.SWFeature;
import com.sybase.sis.lang.SISResourceGetter;
import com.sybase.sis.uninstall.UninstallableProduct;
import com.sybase.sis.uninstall.UninstallableSuite;
import com.sybase.sis.wizardbean.ui.DualProcessProgress;
import com.sybase.sis.wizardbean.ui.DualProgressRenderer;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Category;

public class SybaseUninstallerUninstallAction extends WizardAction {

  private static final Category LOG = Category.getInstance( SybaseUninstallerUninstallAction.class.getName() );

  protected DualProcessProgress _progress = null;

  public void execute(WizardBeanEvent evt) {
    super.execute(evt);
    UninstallableSuite suite = UninstallableSuite.getSuite();

    _progress.setStatusDescription( SISResourceGetter.getString("sybase_uninstaller_uninstall_action_main_progress_title") );

    Collection products = suite.getSelectedProducts();
    // One extra step keeps the main bar short of full after the product loop: 3 products end at 3
    // of 4.
    int totalProducts = products.size() + 1;
    int count = 0;
    Iterator productIterator = products.iterator();
    UninstallableProduct product;
    Vector removableProducts = new Vector();

    while ( productIterator.hasNext() ) {
      product = (UninstallableProduct)productIterator.next();
      _progress.setSubTitle( SISResourceGetter.getFormatted("sybase_uninstaller_uninstall_action_subtitle", new Object[] { product.getDisplayName() }) );

      // Product data is re-read before the selection check, so the decision uses current state.
      product.rereadVPD();
      if ( product.isSelectedForUninstall() ) {
        try {
          product.uninstall();
          // Polls every 100 ms, copying the product's percent into the sub bar until the uninstall
          // reports complete.
          while ( !product.isUninstallComplete() ) {
            _progress.setSubPercentComplete( product.getProgress().getPercentComplete() );
            Thread.sleep(100);
          }
        }
        catch ( UninstallableProduct.UnableToUninstallException e ) {
          // A failed or interrupted uninstall is only logged; the removal check and the next
          // product still run.
          LOG.error( "Unable To Uninstall Product " + product.getDisplayName(), e );
        }
        catch ( InterruptedException e ) {
          LOG.error("Uninstallation of Product " + product.getDisplayName() + " interrupted. Uninstallation not complete", e);
        }
        // Removal is deferred until all products have run.
        if ( product.canIRemoveUninstaller() ) {
          removableProducts.addElement( product );
        }
      }

      count++;
      _progress.setPercentComplete( count, totalProducts );
    }

    Iterator dependencyChanges = suite.getDependencyMappings().iterator();
    UninstallableSuite.DependencyMapping depchange;
    SWFeature originalFeature;
    SWFeature targetFeature;
    SWFeature dependentFeature;
    CIMUtil util = new CIMUtil(InstallTree.getTree());
    int countdc = 0;

    while ( dependencyChanges.hasNext() ) {
      depchange = ((UninstallableSuite.DependencyMapping)dependencyChanges.next());
      // A dependency moves only off a feature that is being uninstalled.
      if ( !depchange.getOriginalFeature().isSelectedForUninstall() ) {
        continue;
      }
      originalFeature = depchange.getOriginalFeature().getCIMObject();
      targetFeature = depchange.getAlternateFeature().getCIMObject();
      // The dependent feature is looked up in the suite by its recorded identifier.
      dependentFeature = suite.getFeature( depchange.getDependentFeature() ).getCIMObject();
      try {
        util.swapDependency( originalFeature, targetFeature, dependentFeature );
      }
      catch ( Exception e ) {
        // A failed swap is logged and counted, and the loop continues.
        LOG.error( "Could not change dependency for feature: " + dependentFeature.getName() +
                   " from " + originalFeature.getName() + " to " + targetFeature.getName(), e );
      }
      countdc++;
      // The sub bar is reused for this phase, counting swaps against all recorded mappings,
      // including skipped ones.
      _progress.setSubPercentComplete( countdc, suite.getDependencyMappings().size() );
    }

    productIterator = removableProducts.iterator();
    PureJavaSystemUtilServiceImpl util1 = null;
    try {
      // The locked-files handler is cast to the pure-Java implementation to reach
      // deleteDirectoryOnExit.
      util1 = (PureJavaSystemUtilServiceImpl)FileUtils.getLockedFilesHandler();
      while ( productIterator.hasNext() ) {
        product = (UninstallableProduct)productIterator.next();
        util1.deleteDirectoryOnExit( product.getUninstallerLocation().getAbsolutePath(), true );
      }
    }
    catch ( ServiceException e ) {
      // Without the service no uninstaller directory is scheduled for deletion, and execute still
      // returns normally.
      LOG.error( "Could not get SystemUtilService which is used to delete uninstaller archives. Uninstallation of archives will not take place", e );
    }
  }

  public RunnableWizardBeanState getState() {
    // Created once and reused, so execute and the wizard share one progress object.
    if ( _progress == null ) {
      _progress = new DualProcessProgress(this);
    }
    return _progress;
  }

  public ProgressRenderer getProgressRendererImpl( Class type ) {
    // Returns a new dual renderer for any requested type.
    return new DualProgressRenderer();
  }

  public void build(WizardBuilderSupport support) {
    try {
      // Both progress classes are put into the built archive, as this action uses them when it
      // runs.
      support.putClass("com.sybase.sis.wizardbean.ui.DualProgressRenderer");
      support.putClass("com.sybase.sis.wizardbean.ui.DualProcessProgress");
    }
    catch (IOException e) {
      support.logEvent( this, "Cannot build uninstall action", e );
    }
  }
}
