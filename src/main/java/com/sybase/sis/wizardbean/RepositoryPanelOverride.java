package com.sybase.sis.wizardbean;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.awt.AWTWizardUI;
import com.sybase.sis.lang.SISResourceGetter;

import javax.swing.JOptionPane;

import org.apache.log4j.Category;

/**
 * This utility wizard bean configures the RepositoryInfoPanel from the results
 * of a FindRepositoryInfo bean. It must be placed in the wizard tree after the
 * FindRepositoryInfo bean and not after the RepositoryInfoPanel; otherwise the
 * installation is aborted.
 * 
 * <p>If the connection to the repository was successful, the RepositoryInfoPanel
 * is activated and, if the FindRepositoryInfo bean reports it, set to use the
 * flatfile. Otherwise, action is defined by the onFindRepFailure property.</p>
 * <table width="100%" border="1"> <tr> <td>onFindRepFailure</td> <td>Action</td>
 * </tr> <tr> <td>INSTALL_NEW_LOCAL_REPOSITORY</td> <td> Sets the panel to install
 * a new repository and deactivates it, so no prompt appears. </td> </tr> <tr>
 * <td>PROMPT_USER_FOR_NEXT_ACTION</td> <td> Activates the panel so the user
 * chooses the next action. </td> </tr> <tr> <td>USE_FLATFILE_REPOSITORY</td>
 * <td> Sets the panel to use the flatfile and activates it. </td> </tr> </table>
 */

public class RepositoryPanelOverride extends WizardAction {
	
	// Logging category
    private static final Category LOG = Category.getInstance(
            RepositoryPanelOverride.class.getName());

	/**
	 * Constructor
	 */
	public RepositoryPanelOverride() {
		super();
	}

	/**
	 * Executes this bean.
	 * @param evt - WizardBeanEvent.
	 */

	public void execute(WizardBeanEvent evt) {
		// Defaults used if the FindRepositoryInfo bean cannot be resolved.
		boolean wasSuccessful = false;
		boolean useFlatFile = false;
		
		// Retrieve the FindRepositoryInfo bean
		FindRepositoryInfo frib = (FindRepositoryInfo)super.getWizardTree().getBean(_findRepInfoBean);

		// A missing FindRepositoryInfo bean does not stop the install. Both flags stay false, so
		// the onFindRepFailure policy below decides what happens to the panel.
		if(frib == null) {
			// Could not retrieve a FindRepositoryInfo bean from the Tree. Assume failure to connect to rep.
			LOG.error("Error while resolving FindRepositoryInfo bean " +
				"with beanId = " + _findRepInfoBean + ". Failure to connect to the repository has been " +
				"assumed.");
		} else {
			// Retrieved FindRepositoryInfo bean successfully. Get results.
			if(super.getWizardTree().getChildIndex(this) < 
			   super.getWizardTree().getChildIndex(frib)) {
				// Failing due to incorrect placement in tree. Abort installation
				if(super.getWizard().getUI() instanceof AWTWizardUI) {
					// The dialog appears only under the AWT UI. Under any other UI the message is
					// passed only through exit.
					JOptionPane.showMessageDialog(null, 
					SISResourceGetter.getString("repository_panel_override_out_of_order_error"));
				}
				
				// Reached when this bean's child index is lower than the FindRepositoryInfo
				// bean's. Its results would not be ready yet when this bean runs.
				super.getWizard().exit(0, 
				SISResourceGetter.getString("repository_panel_override_out_of_order_error"));
			} else {
				// Retrieve actions for FindRepositoryInfo bean.
				wasSuccessful = frib.wasSuccessful();
				// Read only after the order check passes. When it fails, both flags keep their
				// false defaults.
				useFlatFile = frib.useFlatFile();
			}
		}
		
		// Retrieve the RepositoryInfoPanel bean
		RepositoryInfoPanel ripb = null;
		// The panel id is resolved in the same wizard tree as the FindRepositoryInfo bean.
		ripb = (RepositoryInfoPanel)super.getWizardTree().getBean(_repInfoPanel);
		
		if(ripb == null) {
			// Could not retrieve a RepositoryInfoPanel bean from the Tree. Terminate installation
			if(super.getWizard().getUI() instanceof AWTWizardUI) {
				JOptionPane.showMessageDialog(null, 
				SISResourceGetter.getFormatted("rep_info_panel_override_error_finding_rep_info_panel", 
					new Object[] {_repInfoPanel}));
			}
			super.getWizard().exit(0, 
			SISResourceGetter.getFormatted("rep_info_panel_override_error_finding_rep_info_panel",
				new Object[] {_repInfoPanel}));
		} else {
			// This bean must not have a higher child index than the panel. Otherwise the panel has
			// already been shown before this bean configures it.
			if(super.getWizardTree().getChildIndex(this) > 
				super.getWizardTree().getChildIndex(ripb)) {
				// Failing due to incorrect placement in tree. Abort installation
				if(super.getWizard().getUI() instanceof AWTWizardUI) {
					JOptionPane.showMessageDialog(null, 
					SISResourceGetter.getString("repository_panel_override_out_of_order_error"));
				}
				super.getWizard().exit(0, 
				SISResourceGetter.getString("repository_panel_override_out_of_order_error"));
			}
		}
		
				
		// A successful connection overrides onFindRepFailure completely. The failure policy is
		// consulted only when wasSuccessful is false.
		if(wasSuccessful) {
			// Successfully connected to the repository.
			
			ripb.setInstallMode(RepositoryInfoPanel.MODE_ALREADY_CONNECTED);
			// The panel stays active on success, so the user still sees it. The install mode
			// passed here is the panel's own value, used as given.
			ripb.setActive(true);
			
			// Set to use flatfile if necessary.
			if (useFlatFile) {
				// Called only when FindRepositoryInfo reports a flatfile, and only on the success
				// path.
				ripb.usingFlatfile();
			}
			
			LOG.debug("Already connected");
		} else

		if(_onFindRepFailure == INSTALL_NEW_LOCAL_REPOSITORY) {
			// Failed connection defaults to installing a new repository
			ripb.setInstallMode(RepositoryInfoPanel.MODE_INSTALL_NEW_REP);
			
			// Deactivating the panel makes the new-repository choice silent, with no prompt shown.
			ripb.setActive(false);
			
			LOG.debug("Install new");
		} else if(_onFindRepFailure == PROMPT_USER_FOR_NEXT_ACTION) {
			// Failed connection causes the panel to be run
			
			ripb.setActive(true);
			
			// The install mode is left as it is, so the panel opens with whatever mode it already
			// had.
			LOG.debug("Prompt user");
		} else if(_onFindRepFailure == USE_FLATFILE_REPOSITORY) {
			// Failed connection falls back to the flatfile
			
			ripb.setInstallMode(RepositoryInfoPanel.MODE_FILE_REPOSITORY);
			ripb.setActive(true);
			
			// An onFindRepFailure value outside the three constants matches no branch. The panel
			// is then left unchanged.
			LOG.debug("Use flatfile");
		}
	}

	/**
	 * @return The bean id of the FindRepositoryInfo bean. This bean defines actions
	 * in the event of repository connection success/failure.
	 */

	public String getFindRepInfoBean() {
		return(_findRepInfoBean);
	}
	
	/**
	 * @return The bean id of the RepositoryInfoPanel.
	 */
	public String getRepInfoPanel() {
	    return _repInfoPanel;
	}

	/**
	 * @return Define action in the event of repository connection failure. One of:
	 * 	<ol>
	 *	    <li>INSTALL_NEW_LOCAL_REPOSITORY</li>
	 *	    <li>PROMPT_USER_FOR_NEXT_ACTION</li>
	 *	    <li>USE_FLATFILE_REPOSITORY</li>
	 * 	</ol>
	 */

	public int getOnFindRepFailure() {
		return(_onFindRepFailure);
	}

	/**
	 * @param _findRepInfoBean - The bean id of the FindRepositoryInfo bean.
	 */

	public void setFindRepInfoBean(String _findRepInfoBean) {
		this._findRepInfoBean = _findRepInfoBean;
	}
	
	/**
	 * @param repInfoPanel - The bean id of the RepositoryInfoPanel.
	 */
	public void setRepInfoPanel(String repInfoPanel) {
	    this._repInfoPanel = repInfoPanel;
	}

	/**
	 * @param _onFindRepFailure - Defines action in the event of repository 
	 * 	connection failure. One of:
	 * <ol>
	 *	<li>INSTALL_NEW_LOCAL_REPOSITORY</li>
	 *	<li>PROMPT_USER_FOR_NEXT_ACTION</li>
	 *	<li>USE_FLATFILE_REPOSITORY</li>
	 * </ol>
	 */

	public void setOnFindRepFailure(int _onFindRepFailure) {
		// The value is not checked here. Only 0, 1 and 2 have any effect in execute.
		this._onFindRepFailure = _onFindRepFailure;
	}

	/**
	 * Raise this flag to install a new repository without prompting on failure.
	 */
	public static final int INSTALL_NEW_LOCAL_REPOSITORY = 0;
	
	/**
	 * Raise this flag to allow the user to determine the next action.
	 */
	public static final int PROMPT_USER_FOR_NEXT_ACTION = 1;
	
	/**
	 * Raise this flag to use the flatfile option when the repository connection
	 * fails.
	 */
	public static final int USE_FLATFILE_REPOSITORY = 2;
	
	/*
	 * The applicable Java Beans properties.
	 */

	// Defines a path to a FindRepositoryInfo bean in the tree. This bean defines
	// actions based on connection success/failure.
	protected String _findRepInfoBean = null;

	/**Defines a path to a FindRepositoryInfo bean in the tree. This bean defines
	 * actions based on connection success/failure.*/
	public static final String PROPERTY_FIND_REP_INFO_BEAN = "findRepInfoBean";
	
	// Defines a path to a RepositoryInfoPanel bean in the tree. This bean allows
	// a user to define precisely what action to take.
	protected String _repInfoPanel = null;
	
	/**
	 * Defines a path to a RepositoryInfoPanel bean in the tree. This bean 
	 * allows a user to define precisely what action to take.
	 */
	public static final String PROPERTY_REP_INFO_PANEL = "repInfoPanel";

	// Defines action if the repository connection fails.
	//	One of:
	//		-	INSTALL_NEW_LOCAL_REPOSITORY
	//		- 	PROMPT_USER_FOR_NEXT_ACTION
	//		-	USE_FLATFILE_REPOSITORY
	protected int _onFindRepFailure = INSTALL_NEW_LOCAL_REPOSITORY;

	/**One of the following numbers describing an action to perform on 
	 * 	connection failure. 
	 * @see #PROMPT_USER_FOR_NEXT_ACTION
	 * @see #INSTALL_NEW_LOCAL_REPOSITORY
	 * @see #USE_FLATFILE_REPOSITORY*/
	public static final String PROPERTY_ON_FIND_REP_FAILURE = "onFindRepFailure";
	
}
