package com.sybase.sis.productbean;

import com.installshield.wizard.StartupBean;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBuilderSupport;
import com.sybase.sis.cim.InstallTree;
import com.sybase.sis.resolvers.CIMResolver;
import com.sybase.sis.resolvers.ProductStringResolver;
import com.sybase.sis.resolvers.SettingResolver;
import com.sybase.sis.wizardbean.SetSuiteWizard;

import java.io.InputStream;

import org.apache.log4j.Category;

/**
 * Create the CIM structures for all the products that will be loaded into
 * this DB as the suite is installed.
 * This bean is execued on startup to load each of the product XML files
 */

public class LoadProductXML extends StartupBean 
{
    public static final Category LOG = Category.getInstance(LoadProductXML.class.getName());

    /**
     * Serialized with the bean, so a deserialized bean starts with true and its first execute runs.
     */
    private boolean _firstTime = true;
    private boolean _doCIM = true;
    
    public void execute(Wizard wiz) {
        // The wizard may call startup beans more than once; the product XML must be added only on
        // the first call.
        if(!_firstTime) {
            return;
        }

        _firstTime = false;

        // Setting the system property SIS.CIM.Shutoff to any value disables all CIM work.
        _doCIM = (System.getProperty("SIS.CIM.Shutoff") == null);
        if (!_doCIM) return;

        try {
            
            // With no suite wizard, this wizard is registered as the product wizard and no XML is
            // loaded here.
            if (SetSuiteWizard.getSuiteWizard()==null) {
                LOG.debug("Running in Uninstall or Standalone mode.");
                SetSuiteWizard.setProductWizard(wiz);
                return;
            }
            
            final String resource = "xmlFile";
            // The resource name must match the one ProductXML.build stores with putResource.
            InputStream in = wiz.getResource(resource).openStream();
            LOG.debug("Successfully opened product XML");
            InstallTree.getTree().addProduct(in);
            
        } catch (Exception e) {
            // Failures are only logged, so the wizard goes on without the product structure.
            LOG.error("Error loading product structure information.", e);
        }
    }

    /**
     * The <code>build</code> method creates all the resources that are
     * used at install time by this customer action.
     */
    public void build(WizardBuilderSupport support) {
        try {
            // Build-time packaging; each step adds classes or resources needed at install time,
            // and one failure skips the remaining steps.
            support.putPackage("com.sybase.sis.install");
            InstallTree.addCIMSupport(support);
            ProductStringResolver.addProductStringResolverSupport(support);
            CIMResolver.addCIMResolverSupport(support);
            SettingResolver.addSettingResolverSupport(support);
        } catch (Exception e) {
            LOG.error("Error adding CIM support to installer.", e);
        }
    }

}
