/*
 * At build time, resolves the xmlFile property to a path, warns if the file is missing, unreadable
 * or fails validation, and embeds it as the "xmlFile" resource along with the LoadProductXML class
 * and CIM support. At install time, unless CIM handling is switched off, it either reports the
 * product to SybaseProductPanel when a suite wizard is present, or connects the shared InstallTree
 * to a repository, loads the embedded XML, selects features for the active child beans, then
 * installs and flushes the tree. replace simply reruns install.
 */
package com.sybase.sis.productbean;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBean;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;
import com.installshield.product.ProductTree;
import com.installshield.product.service.product.ProductService;
import com.installshield.util.StringResolverUtil;
import com.installshield.util.TTYDisplay;
import com.installshield.wizard.service.ServiceException;
import com.sybase.sis.cim.InstallTree;
import com.sybase.sis.cim.SWFeature;
import com.sybase.sis.cim.ValidateXML;
import com.sybase.sis.lang.SISResourceGetter;
import com.sybase.sis.wizardbean.SetSuiteWizard;
import com.sybase.sis.wizardbean.SybaseProductPanel;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Enumeration;

import org.apache.log4j.Category;

/**
 * The <code>ProductXML</code> is responsible for adding products
 * to the database.
 */
public class ProductXML extends ProductAction {

    public static final Category LOG = Category.getInstance(ProductXML.class.getName());
    //product XML file
    private String _xmlFile = "";
    //Public Properties
    /** property of this Bean */
    public static final String PROPERTIES_XMLFILE = "xmlFile";
    /** name of resource used to store XML file */
    public static final String XML_RESOURCE = "xmlFile";

    /**
     * Recomputed on every install and uninstall call; any value of the SIS.CIM.Shutoff system
     * property, even an empty one, turns CIM work off.
     */
    private boolean _doCIM = true;
    
    /** 
     * get this Bean's <code>xmlFile</code> property. 
     */
    public String getXmlFile(){
        return _xmlFile;
    }

    /** 
     * set this Bean's <code>xmlFile</code> property. 
     */
    public void setXmlFile(String xmlFile){
        _xmlFile = xmlFile;
    }

    /**
     * Called to uninstall the product.
     */
    public void uninstall(ProductActionSupport support) throws ProductException {

        _doCIM = (System.getProperty("SIS.CIM.Shutoff") == null);
        if (!_doCIM) {
            LOG.debug("Skipping CIM manipulation");
            return;
        }
    }

    /**
     * Called to replace a version of the product.
     */
    public void replace(ProductAction oldAction, ProductActionSupport support)
        throws ProductException {

        LOG.debug("Replacing now");
        // oldAction is not consulted; the new version goes through the same path as a fresh
        // install.
        install(support);
    }

    /**
     * Called to install this version of the product.
     */
    public void install(ProductActionSupport support) throws ProductException {

        _doCIM = (System.getProperty("SIS.CIM.Shutoff") == null);
        if (!_doCIM) return;

        // Under a suite wizard the product XML is loaded by LoadProductXML instead, and the suite
        // registers its selection once its last product is installed.
        if (SetSuiteWizard.getSuiteWizard()!=null) {
            // The root bean id of this product's tree is what identifies the product to the panel.
            SybaseProductPanel.productInstalled(getProductTree().getRoot().getBeanId());
            return;
        }

        String msg = "";
        InstallTree tree = InstallTree.getTree();
        
        //connect to the repository
        if (tree.getRepository()==null) {
            // Settings come from the bean with id "repInfo"; getProperty yields null on a service
            // failure, which then appears as "null" in the URL. For example, host dbhost and port
            // 5000 give jdbc:sybase:Tds:dbhost:5000.
            String host = (String)getProperty("repInfo", RepositoryInfo.PROPERTIES_REP_HOST);
            String port = (String)getProperty("repInfo", RepositoryInfo.PROPERTIES_REP_PORT);
            String user = (String)getProperty("repInfo", RepositoryInfo.PROPERTIES_REP_USER);
            String pass = (String)getProperty("repInfo", RepositoryInfo.PROPERTIES_REP_PASSWORD);
            String url = "jdbc:sybase:Tds:" + host + ":" + port;
            // The password is masked with asterisks in the log rather than printed.
            LOG.info("Attempting connection to " + url + " as " + user + ", ********");
            try {
                // A connection failure is only logged, so the method goes on to load the XML.
                tree.initializeCIMRepository(url, user, pass);
            } catch (Exception e) {
                LOG.error("Error connecting repository", e);
            }
        }
        
        try{ 
            ProductTree pt = getProductTree();
            String location = pt.getInstallLocation(this);
            
            LOG.info("Installing to " + location);
            SetSuiteWizard.setInstallDir(location);
            
            
            String resource = "xmlFile";
            // Opens the file that build embedded under the same resource name.
            InputStream in = getResource(resource).openStream();
            LOG.info("Successfully opened product XML");
            tree.addProduct(in);
    
            // select required features for install
            Enumeration en = pt.children(pt.getRoot());
            // Only direct children of the root are examined, and inactive beans are skipped before
            // the problem check.
            while (en.hasMoreElements()) {
                ProductBean pb = (ProductBean)en.nextElement();
                String beanId = pb.getBeanId();
                if (!pb.isActive()) {
                    LOG.debug("skipping " + beanId + " because it is inactive.");
                    continue;
                }
                SWFeature f = tree.getFeature(beanId);
                if (f != null) {
                    LOG.info("selecting " + beanId + " for install");
                    String productName = f.getName();
                    // msg is overwritten on each match, so it carries the advisory for the most
                    // recently selected feature.
                    msg = SISResourceGetter.getFormatted("required_feature_advisory", new String[] { productName });
                    f.setSelected(true);
                } else {
                    LOG.debug("ignoring " + beanId + " not a feature?");
                }
                
                // Checked after each active child, so the first problem stops selection and
                // reaches the catch below.
                if (tree.hasProblems())
                    throw new ProductException(601, msg);
            }
            
            tree.install();
            tree.flush();
        
        } catch (ProductException pe) {
            // Any ProductException, including one from tree.install, is rethrown as code 601 with
            // msg, which is "" if no feature had been selected yet.
            throw new ProductException(601, msg);
            
        } catch (Exception e) {
            // Other failures are only logged, and install returns normally.
            LOG.error("Install error", e);
        }
    }

    /**
     * The build method is called during the InstallShield Wizard build.  
     * Any configuration data that needs to be gathered or set for the 
     * install-time behavior of this Installable Unit is executed from 
     * this method.
     */
    public void build(ProductBuilderSupport support) {
        try {
            // The resolved path replaces the stored property value.
            _xmlFile = StringResolverUtil.resolveString(_xmlFile, "xmlFile", support,this,getServices());
            final String xmlFile = _xmlFile;
            File f = new File(xmlFile);
            if (!f.exists()) {
                // Build continues after this error; the FileInputStream below then throws, and the
                // outer catch prints the message.
                support.logEvent(this, "err", "File " + xmlFile + " does not exist");
            } else if (!f.canRead()) {
                support.logEvent(this, "err", "File " + xmlFile + " cannot be read.");
            }
    
            try{
                ValidateXML v = new ValidateXML();
                // A validation failure is only a warning, and the file is still embedded.
                v.parse(xmlFile);
            }catch (Exception e) {
                support.logEvent(this, "wrn", "File "+ xmlFile +" is invalid: " + e.getMessage());
            }
            //Add Customer Action from the class path to the Wizard.
            final String resource = "xmlFile";
            // The same "xmlFile" name is used by install and by LoadProductXML to open it at
            // runtime.
            support.putResource(new FileInputStream(xmlFile), resource);        
            support.putClass("com.sybase.sis.productbean.LoadProductXML");
            InstallTree.addCIMSupport(support);
            
        }catch (Exception e) {
            TTYDisplay.print( e.getMessage() );
        }
    }
    
    protected Object getProperty(String beanId, String propId) {
        try {
            ProductService prodService = (ProductService)getService ("productService");
            // Looks the property up in the "/product.xml" tree; a ServiceException is logged and
            // null is returned.
            return prodService.getProductBeanProperty("/product.xml", beanId, propId);
        } catch (ServiceException se) {
            LOG.error("Unable to retrieve property "+propId+" from bean "+beanId, se);
        }
        return null;
    }

    
}
