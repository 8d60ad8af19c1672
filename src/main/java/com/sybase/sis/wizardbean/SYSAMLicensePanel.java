/*
 * Sets up how the installer reaches a SySAM license manager: either a remote manager given by host
 * and port, or local licenses written to the license file of an installed SySAM. initializeSySAM
 * builds the shared Sysam object, either from a configured location or from the SySAM install
 * found in the repository, loads package definitions from PackageLicenseFile beans, and picks the
 * starting choice from _installMode. With a user interface, initialize builds a two-way choice
 * over two swappable sub-panels, choiceComponentStateChanged flips between them, and queryExit
 * copies the chosen panel's values into the static host and port. Without a user interface,
 * execute applies _rawLicenses or the remote connection directly.
 */
package com.sybase.sis.wizardbean;

import com.installshield.util.TTYDisplay;
import com.installshield.wizard.StandardWizardTreeIterator;
import com.installshield.wizard.WizardBean;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.WizardTree;
import com.installshield.wizard.awt.ColumnConstraints;
import com.installshield.wizard.awt.ColumnLayout;
import com.installshield.wizardx.panels.ExtendedWizardPanel;
import com.installshield.wizardx.ui.ChoiceComponentEvent;
import com.installshield.wizardx.ui.ChoiceComponentListener;
import com.sybase.sis.AWTMnemonicLibrary;
import com.sybase.sis.SISException;
import com.sybase.sis.cim.CIMObjects;
import com.sybase.sis.cim.InstallTree;
import com.sybase.sis.cim.ProductID;
import com.sybase.sis.lang.SISResourceGetter;
import com.sybase.sis.license.LicenseData;
import com.sybase.sis.license.NetLicenseInfo;
import com.sybase.sis.license.RawLicenseData;
import com.sybase.sis.license.Sysam;
import com.sybase.sis.wizardbean.ui.SwingChoiceComponent;
import com.sybase.sis.wizardbean.ui.UIConstants;
import com.sybase.sis.wizardbean.ui.license.AbstractLicensePanel;
import com.sybase.sis.wizardbean.ui.license.LicenseInfoPanel;
import com.sybase.sis.wizardbean.ui.license.NetManagerConnectionPanel;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Panel;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JSeparator;

import org.apache.log4j.Category;

public class SYSAMLicensePanel extends ExtendedWizardPanel implements
		ChoiceComponentListener {

	public SYSAMLicensePanel() {
		super();
	}   
	
	/**
	 * Created in initialize; its item text is compared against the two static choice labels.
	 */
	protected SwingChoiceComponent _licenseChoiceComponent = null;
	/**
	 * Holds one of the two choice labels, never a copy, so execute can compare it by identity.
	 */
	protected String _userChoice = null;
	private static final Category LOG = Category.getInstance(
		                     SYSAMLicensePanel.class.getName());
	/**
	 * The card container and its layout exist only for non-console interaction and stay null
	 * otherwise.
	 */
	protected Panel _swappablePanel = null;
	protected CardLayout _cardLayout = null;
	protected NetManagerConnectionPanel _netManPanel = null;
	protected LicenseInfoPanel _enterLicenseInfoPanel = null;
	protected Panel _subPanel = null;
	/**
	 * Set by initializeSySAM and shared with both sub-panels, which receive it in their
	 * constructors.
	 */
	protected Sysam _sysamInst = null;
        /**
         * True only when the repository lookup found a Path for an installed SySAM; it gates
         * writing licenses in queryExit.
         */
        private boolean _sysamInstalled = false;
	/**
	 * Static, so every instance and the static managerHost/putManagerPort accessors read and write
	 * the same host and port; the port defaults to 29722 and the host to an empty string.
	 */
	protected static String _managerHost ="", _managerPort = "29722";
	public static final String PROPERTY_MANAGER_HOST = "managerHost";
	public static final String PROPERTY_MANAGER_PORT = "managerPort";
	/**
	 * Any value other than MODE_LOCAL_MANAGER is treated as the remote choice.
	 */
	protected int _installMode = MODE_REMOTE_MANAGER;
	public static final String PROPERTY_INSTALL_MODE = "installMode";
	public static final int MODE_REMOTE_MANAGER = 0;
	public static final int MODE_LOCAL_MANAGER = 1;
	protected String _localSySAMLocation = "";
	public static final String PROPERTY_LOCAL_SYSAM_LOCATION = "localSySAMLocation";
	protected boolean _lmgrMode = false;
	public static final String PROPERTY_LMGR_MODE = "lmgrMode";
	/**
	 * Static labels filled from resources; they serve as the choice texts and as the CardLayout
	 * card names.
	 */
	protected static String CHOICE_USE_LOCAL = null;
	protected static String CHOICE_USE_REMOTE = null;
	protected String[] _rawLicenses = new String[] {};
	public static final String PROPERTY_RAW_LICENSES = "rawLicenses";
	protected boolean _useConnectionInfoFromFile = true;
	public static final String PROPERTY_USE_CONN_INFO_FROM_FILE = "useConnectionInfoFromFile";
        
	   public void execute(WizardBeanEvent evt) {
	   		
	    	super.execute(evt);
	    	
	        // A null user interface means a silent run, so the choice is applied at once instead
	        // of through the panel.
	        if(evt.getUserInterface() == null) {
	                      
       		  CHOICE_USE_LOCAL = SISResourceGetter.getString("sysam_panel_install_new_choice");
	          CHOICE_USE_REMOTE = SISResourceGetter.getString("sysam_panel_use_existing_choice");
	          
	          initializeSySAM();
	          
        	  // Identity comparison matches here because initializeSySAM assigns _userChoice the
        	  // same String object held in CHOICE_USE_LOCAL.
        	  if (_userChoice == CHOICE_USE_LOCAL) {
        		  addRawLicenses();
        	  }
        	  else {
		         setupRemoteConnection();
        	  }
	        }
	    }
	   
	   /**
	    * Turns each raw license string into LicenseData, points the Sysam net info at the manager
	    * port, then validates every license before adding any, so one bad license leaves the file
	    * unchanged. An empty array adds no licenses but still updates the net info.
	    */
	   protected void addRawLicenses() {
		   String[] rawLicenses = _rawLicenses;
	       String perServerRaw = null;
	       Vector licenseData = new Vector();
	       
	       // Build license objects from the raw license strings.
	       for (int i = 0; i < rawLicenses.length; i++) {
	           perServerRaw = rawLicenses[i];
	           // A result of null is handled below as an invalid license.
	           LicenseData data = RawLicenseData.getLicenseDataFromRaw(perServerRaw);
	   		   licenseData.addElement(data);
	       }
	       
	       // Set only the port of the netlicenseinfo object; the host is left unset.
	       NetLicenseInfo netInfo = new NetLicenseInfo();
	       
	       try {
	           // A non-numeric or null port, such as "abc", makes parseInt throw, and the fallback
	           // port 29722 is used.
	           netInfo.setPort(Integer.parseInt(getManagerPort()));     
	       } catch (NumberFormatException nfe) {
	           netInfo.setPort(29722);
	           LOG.error("Bad port specified for local SySAM. 29722 Used instead.", nfe);
	       }
	       
	       _sysamInst.updateNetInfo(netInfo);
	       
	       Enumeration licenseDataEnum = licenseData.elements();
	       Vector cachedLicenses = new Vector();
	       
	       // Validate every license first; abort the install on the first invalid one.
	       while (licenseDataEnum.hasMoreElements()) {
	           LicenseData data = (LicenseData) licenseDataEnum.nextElement();
	           
	           // Null entries fail here too, which ends the install before any license is written.
	           if (data != null && _sysamInst.validateLicense(data)) {
	               cachedLicenses.addElement(data);
	           } else {
	               LOG.error("Invalid license entered during silent install. The installer has aborted.");
	               cachedLicenses.clear();
	               // Exiting and returning stops the loop, so the add loop below never runs on
	               // failure.
	               super.getWizard().exit(0, SISResourceGetter.getString("silent_mode_license_validation_failure"));
	               return;
	           }
	       }
	       
	       // All licenses are valid, so add them.
	       Enumeration licensesToAdd = cachedLicenses.elements();
	       while (licensesToAdd.hasMoreElements()) {
	           _sysamInst.addLicense((LicenseData) licensesToAdd.nextElement());
	       }
	   }
	   
	   /**
	    * Builds net info from the static host and port and hands it to the Sysam object; an
	    * unparsable port falls back to 29722 as in addRawLicenses.
	    */
	   protected void setupRemoteConnection() {
	       // Set the netlicenseinfo object to the manager port and host.
	       NetLicenseInfo licenseInfo = new NetLicenseInfo();
	       licenseInfo.setHost(getManagerHost());
	       try {
	           licenseInfo.setPort(Integer.parseInt(getManagerPort()));
	       } catch (NumberFormatException nfe) {
	           licenseInfo.setPort(29722);
	           LOG.error("Bad port specified for remote SySAM. 29722 Used instead.", nfe);
	       }
	       
	       _sysamInst.updateNetInfo(licenseInfo);
	   }
		
	   /**
	    * Creates _sysamInst and sets _userChoice, and must run before initialize builds the
	    * sub-panels or execute applies licenses. In lmgr mode the configured location is used
	    * directly. Otherwise the first SySAM instance found in the repository supplies its Path
	    * setting.
	    */
	   protected void initializeSySAM() {
	  
	       CHOICE_USE_LOCAL = SISResourceGetter.getString("sysam_panel_install_new_choice");
	       CHOICE_USE_REMOTE = SISResourceGetter.getString("sysam_panel_use_existing_choice");

	       String sULocation = null;
	       
	       if (_lmgrMode) {
	           // When the location is null only an error is logged and _sysamInst keeps whatever
	           // value it had before.
	           if (_localSySAMLocation != null) {  
	               _sysamInst = new Sysam(_localSySAMLocation);
	               try {
	                   _sysamInst.makeLicFileName(_localSySAMLocation);
	               } catch (SISException sise) {
	                   LOG.error("Invalid SySAM install location set for lmgr.");
	               }
	           } else {
	               LOG.error("SySAM install location for lmgr is null.");
	           }
	       } else {
	           InstallTree tree = InstallTree.getTree();
	           CIMObjects objects = new CIMObjects(tree.getRepository());
	           String sysamID = null;
	           
	           try {
	              // Only the first installed SySAM instance returned is used; further instances
	              // are ignored.
	              Iterator installedSySAMInstances = objects.getLocalManagedSystemElementIDs(new ProductID("SySAM", ""));
	              
	              if (installedSySAMInstances.hasNext()) {
	                  sysamID = (String) installedSySAMInstances.next();
	                  sULocation = objects.getSetting(sysamID, "Path");
	              }
	           } catch (Exception e) {
	               // A failed repository lookup shows a dialog, ends the wizard and skips the rest
	               // of the setup.
	               JOptionPane.showMessageDialog(null, SISResourceGetter.getString("sysam_panel_find_repository_error"));
	               LOG.error("Unable to find installed SySAM location.", e);
	               super.getWizard().exit(0, SISResourceGetter.getString("sysam_panel_find_repository_error"));
	               return;
	           }
	           
	           // A Sysam object is built even when no path was found; the license file work below
	           // runs only when one was.
	           _sysamInstalled = sULocation != null;
	           _sysamInst = new Sysam(sULocation);
	           if(_sysamInstalled){
	             try {
                                // makeLicFileName derives the license file path from the install
                                // path; the file is created empty if it is missing.
                                File licenseFile = new File(_sysamInst.makeLicFileName(sULocation));
                                if (!licenseFile.exists()) {
                                    licenseFile.createNewFile();
                                    // A new file names the configured server, which initialize then offers.
                                    setupRemoteConnection();
                                }
                                // An empty NetLicenseInfo is added whether or not the file was
                                // just created; any failure in this block is only logged.
                                _sysamInst.addNetInfo(new NetLicenseInfo());	    
                            } catch (Exception e) {
                                LOG.error("Unable to access SySAM license file.", e);
                            }

                            // Add the package definitions of all PackageLicenseFile beans in the tree.
                            WizardTree wizTree = super.getWizard().getWizardTree();
                            StandardWizardTreeIterator wizIter = new StandardWizardTreeIterator(wizTree);
                            // Iteration starts at the first bean after the begin marker and runs
                            // until the end marker.
                            WizardBean beanIter = wizIter.getNext(wizIter.begin());
                            
                            while (!beanIter.equals(wizIter.end())) {
                                if(beanIter instanceof PackageLicenseFile) {
                                    try {
                                        PackageLicenseFile pkg = (PackageLicenseFile)beanIter;
                                        // Each package bean names its own definition resource; an
                                        // IOException from opening or adding it is logged and the
                                        // loop moves to the next bean.
                                        URL resource = super.getResource(pkg.buildResourceName());
                                        _sysamInst.addPkgDef(resource.openStream(), pkg.getPackageName(), pkg.getPackageVersion());
                                    } catch (IOException ioe) {
                                        LOG.error("Unable to add package definition to license file", ioe);
                                    } catch (SISException sise) {
                                        sise.printStackTrace();
                                    }
                                }
                                beanIter = wizIter.getNext(beanIter);
                            }
	     
                        }
	       }
	      
	        // Remote is the default; only MODE_LOCAL_MANAGER selects the local choice.
	        _userChoice = CHOICE_USE_REMOTE;
	       
	        if (_installMode == MODE_LOCAL_MANAGER) {
	            _userChoice = CHOICE_USE_LOCAL;
	        }

	   }
	    /**
	     * Runs initializeSySAM first, since the sub-panels need _sysamInst and the choice labels,
	     * then builds the choice, the two sub-panels and, in GUI mode, the card container.
	     */
	    protected void initialize() {
	    	
            super.initialize();
            
            initializeSySAM();
            
            // Index into the choices array below: 0 selects remote, 1 selects local, so the array
            // order must match.
            int defaultSelection = 0;
            if(_installMode == MODE_LOCAL_MANAGER) {
                defaultSelection = 1; 
            } 
			String choices[] = {CHOICE_USE_REMOTE, CHOICE_USE_LOCAL};
	   	
	   		// The mnemonics 'u' and 'i' line up with the choices in the same order; the last
	   		// argument picks Swing rendering when not on a console.
	   		_licenseChoiceComponent = new SwingChoiceComponent(
						choices, 
						0, 
						new int [] {defaultSelection},
						new char[] {'u', 'i'},
						this,
						!isConsoleInteraction()
			);
                            
            _licenseChoiceComponent.addChoiceComponentListener(this);
            
            if (!isConsoleInteraction()) {
                _licenseChoiceComponent.setColorScheme(UIConstants.SYB_FOREGROUND_COLOR, UIConstants.SYB_BACKGROUND_COLOR);
            }
	   		
	   		_enterLicenseInfoPanel = new LicenseInfoPanel(this, _sysamInst);
	   		
	   		if (!isConsoleInteraction()) {
	   		    _enterLicenseInfoPanel.initSwingComponents();
	   		}
	   		
	   		String managerHost = _managerHost;
	   		String managerPort = _managerPort;
	   		Vector netInfo = _sysamInst.getNetInfo();
	   		
	   		// When enabled, the first net info entry read through the Sysam object replaces the
	   		// static host and port shown in the remote panel; an empty or null list keeps the
	   		// static values.
	   		if (_useConnectionInfoFromFile) {
	   		    if (netInfo != null && !netInfo.isEmpty()) {
	   		        managerPort = Integer.toString(((NetLicenseInfo) netInfo.elementAt(0)).getPort());
	   		        managerHost = ((NetLicenseInfo) netInfo.elementAt(0)).getHost();
	   		    }
	   		}
	   		
	   		_netManPanel = new NetManagerConnectionPanel(managerHost, managerPort, this, _sysamInst);
	   		_subPanel = new Panel();
	   		
	   		if (!isConsoleInteraction()) {
	   		    _subPanel.setLayout(new ColumnLayout(UIConstants.SYB_COLUMN_LAYOUT_SPACING));
	   		}
	   		
	   		if (!isConsoleInteraction()) {
	   		    _subPanel.add(new JSeparator(JSeparator.HORIZONTAL), ColumnConstraints.createHorizontalFill());
	   		}
	   		
	   		_subPanel.add(_licenseChoiceComponent, ColumnConstraints.createHorizontalFill());
			
			// Cards are keyed by the choice labels so choiceComponentStateChanged can show a card
			// from _userChoice alone; in console mode there are no cards and queryExit drives each
			// panel through consoleInteraction.
			if (!isConsoleInteraction()) {
			    _swappablePanel = new Panel();
			    _cardLayout = new CardLayout();
			    _swappablePanel.setLayout(_cardLayout);
		        _swappablePanel.add(_netManPanel, CHOICE_USE_REMOTE);
		        _swappablePanel.add(_enterLicenseInfoPanel, CHOICE_USE_LOCAL);
		        
		        // Matches the default selection above, so the visible card agrees with the
		        // selected choice.
		        if (_installMode == MODE_REMOTE_MANAGER) {
			    	_cardLayout.show(_swappablePanel, CHOICE_USE_REMOTE);
		        } else {
		        	_cardLayout.show(_swappablePanel, CHOICE_USE_LOCAL);
		        }
		        
				_subPanel.add(_swappablePanel, ColumnConstraints.createHorizontalFill());
			}
			
			super.getContentPane().add(_subPanel);
	    }
	    
	    /**
	     * Copies the chosen panel's values into the static host and port before the wizard leaves
	     * the panel. Returning false keeps the user on this panel.
	     */
	    public boolean queryExit(WizardBeanEvent evt) {
	        if (_userChoice.equals(CHOICE_USE_REMOTE)) {
	            if(super.isConsoleInteraction()) {
	                _netManPanel.consoleInteraction();
	            }
	            
	            _managerHost = _netManPanel.getHost();
	            _managerPort = _netManPanel.getPort();
	            
	            // Add the licenses to the file only when SySAM is already installed.
	            if (_sysamInstalled) {
	                _netManPanel.addLicensesToFile();
	            }
	        } else if (_userChoice.equals(CHOICE_USE_LOCAL)) {
	            if (super.isConsoleInteraction()) {
	                _enterLicenseInfoPanel.consoleInteraction();
                }
	            
	            try {
	                if (!isConsoleInteraction()) {
	                    // processForm reads the GUI fields; console input was already gathered by
	                    // consoleInteraction above.
	                    _enterLicenseInfoPanel.processForm();
	                }
	                
	                _enterLicenseInfoPanel.addLicensesToFile();
	                _managerPort = _enterLicenseInfoPanel.getPort();
	                // Local licenses are served on this machine, so the host is fixed and only the
	                // port comes from the form.
	                _managerHost = "localhost";
	            } catch (NumberFormatException nfe) {
	                if (!super.isConsoleInteraction()) {
    	                 JOptionPane.showMessageDialog(
    	                         null, 
    	                         SISResourceGetter.getString("invalid_port_error_message")
    	                 );
	                } else {
	                    TTYDisplay.print(SISResourceGetter.getString("invalid_port_error_message"));
	                }
	                
	               return false;
	            }
	        }
            return true;
	    }
	   	
	    public boolean queryEnter(WizardBeanEvent evt) {
            // Sets the wizard's title from this panel's title on each entry.
            super.getWizard().setTitle(getTitle());
	       	return true;
	    }
	   	
	    /**
	     * Creates the UI of both sub-panels and the choice component after the base UI exists,
	     * then registers mnemonics over this panel.
	     */
	    public void createUI(WizardBeanEvent evt) {
            super.createUI(evt);
            
            _enterLicenseInfoPanel.createComponentUI();
            _netManPanel.createComponentUI();
            _licenseChoiceComponent.setVisible(true);
            _licenseChoiceComponent.createComponentUI();
            AWTMnemonicLibrary.registerAllComponents(this);
	    }
	   	
	    /**
	     * Packs the listed packages and classes into the built installer so the license panels and
	     * helpers are present at run time; an IOException is printed rather than failing the
	     * build.
	     */
	    public void build(WizardBuilderSupport support) {
	        super.build(support);
	        
	        try {
	            support.putPackage("com.sybase.sis.wizardbean.ui");
	            support.putClass("com.sybase.sis.wizardbean.ChoiceComponentListenerAdapter");
	            support.putPackage("com.sybase.sis.wizardbean.ui.license");
	            support.putClass("com.sybase.sis.wizardbean.ui.SwingChoiceComponent");
	            
	            support.putPackage("com.sybase.management.agent");
	            support.putClass("com.sybase.sis.wizardbean.PropertyInspector");
	            support.putClass("com.sybase.sis.wizardbean.PackageLicenseFile");
	            support.putPackage("com.sybase.sis.lang");
	            support.putPackage("com.sybase.sis.license");
	            support.putPackage("velmelio");
	            support.putClass("com.sybase.configurator.utils.OpSys");
	            support.putPackage("com.sybase.configurator.utils");
	            support.putPackage("com.sybase.configurator.command");
	            support.putPackage("com.sybase.configurator.components");
	            support.putPackage("com.sybase.configurator.ui");
	        } catch(IOException ioe) {
	            ioe.printStackTrace();
	            TTYDisplay.print(ioe.getMessage());
	        }
	    }
	   	
	    /* (non-Javadoc)
	     * @see com.installshield.wizardx.ui.ChoiceComponentListener#choiceComponentStateChanged(com.installshield.wizardx.ui.ChoiceComponentEvent)
	     */
	    public void choiceComponentStateChanged(ChoiceComponentEvent evt) {
	        // Acts only on a real change of selection. In console mode just _userChoice is
	        // updated, since no cards exist.
	        if (!_userChoice.equals(evt.getItem())) {    
	            _userChoice = evt.getItem();
                
	            if (!isConsoleInteraction()) {
	                if (_userChoice.equals(CHOICE_USE_LOCAL)) {
	                    _installMode = MODE_LOCAL_MANAGER;
	                } else if (_userChoice.equals(CHOICE_USE_REMOTE)) {
	                    _installMode = MODE_REMOTE_MANAGER;                
	                }
	            	
                    // The card name equals the label, so the matching sub-panel comes to the
                    // front; validate then lays out the content pane again.
                    _cardLayout.show(_swappablePanel, _userChoice);
                    
                    super.getContentPane().validate();
                }
            }
	    }
        
        /**
         * @return The AbstractLicensePanel currently shown on this panel, null if no panel is shown. 
         */
	    protected AbstractLicensePanel getCurrentShownLicensePanel() {
	    	// Scans only the direct children of the content pane and returns the first
	    	// AbstractLicensePanel found.
	    	Component[] components = super.getContentPane().getComponents();
	    	    	
	    	for (int i=0; i < components.length; i++) {
	    		if (components[i] instanceof AbstractLicensePanel) {
	    			return (AbstractLicensePanel)components[i];
	    		}
	    	}
	    	
	    	return null;
	    }

	    public String getManagerPort() {
	        return _managerPort;
	    }
	    
	    public String getManagerHost() {
	        return _managerHost;
	    }
	    
	    public void setManagerPort(String port) {
	        _managerPort = port;
	    }

	    public void setManagerHost(String host) {
	        _managerHost = host;
	    }
	    
	    public int getInstallMode() {
	        return _installMode;
	    }
	    
	    public void setInstallMode(int value) {
	        _installMode = value;
	    }
	    
	    /**
	     * The static accessors reach the same fields as the instance getters and setters, so a
	     * value put here is seen by every panel instance and by the silent path.
	     */
	    public static String managerPort() {
	        return _managerPort;
	    }
	    
	    public static String managerHost() {
	        return _managerHost;
	    }

	    public static void putManagerPort(String port) {
	        _managerPort = port;
	    }
	    
	    public static void putManagerHost(String host) {
	        _managerHost = host;
	    }
	    
        /**
         * lmgr mode makes initializeSySAM use the configured local location instead of the
         * repository lookup.
         */
        public void setLmgrMode(boolean value) {
            _lmgrMode = value;
        }
        
        public boolean getLmgrMode() {
            return _lmgrMode;
        }
        
        public void setLocalSySAMLocation(String value) {
            _localSySAMLocation = value;
        }
        
        public String getLocalSySAMLocation() {
            return _localSySAMLocation;
        }
        
        public boolean getUseConnectionInfoFromFile() {
            return _useConnectionInfoFromFile;
        }
        
        public void setUseConnectionInfoFromFile(boolean value) {
            _useConnectionInfoFromFile = value;
        }
	    
        /**
         * Raw license strings applied only on the silent local path, through addRawLicenses.
         */
        public String[] getRawLicenses() {
            return _rawLicenses;
        }
               
        public void setRawLicenses(String[] pRawLicenses) {
            _rawLicenses = pRawLicenses;
        }
        
}
