/*
 * Builds a wizard panel that shows installed products and their features as a checkbox tree. The
 * user marks items for uninstall there, and the choices are written back to the product model when
 * the panel is left. initialize fills the tree from the uninstall suite. createUI then lays the
 * tree out above a card panel, whose cards show details for whichever node gains focus. Each node
 * carries a listener that applies a check or uncheck to its model object with dependency checking,
 * asks the user through a modal dialog when other features would change, and then resyncs every
 * checkbox from the model. queryExit flushes each product's selection.
 */
package com.sybase.sis.uninstall.beans;

import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.WizardUI;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizardx.panels.ExtendedWizardPanel;
import com.installshield.wizardx.ui.ChoiceComponentEvent;
import com.installshield.wizardx.ui.ChoiceComponentListener;
import com.sybase.sis.cim.InstalledProductID;
import com.sybase.sis.lang.SISResourceGetter;
import com.sybase.sis.uninstall.DisconnectedUninstallableFeature;
import com.sybase.sis.uninstall.DisconnectedUninstallableProduct;
import com.sybase.sis.uninstall.SelectionChangesOtherFeatures;
import com.sybase.sis.uninstall.SelectionChangesOtherFeaturesWithAlternate;
import com.sybase.sis.uninstall.UninstallableFeature;
import com.sybase.sis.uninstall.UninstallableObject;
import com.sybase.sis.uninstall.UninstallableProduct;
import com.sybase.sis.uninstall.UninstallableSuite;
import com.sybase.sis.uninstall.beans.ui.UneditableTableModel;
import com.sybase.sis.wizardbean.ui.CheckBoxTreeComponent;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.text.Format;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Category;

public class UninstallProductSelectionPanel extends ExtendedWizardPanel
{
	/**
	 * Shared by the panel and its inner listener; tree-building failures and selection flush
	 * failures are logged here.
	 */
	protected static final Category LOG = Category.getInstance(UninstallProductSelectionPanel.class.getName());
	
	/**
	 * Created in initialize and laid out in createUI, so createUI needs initialize to have run
	 * first. Product nodes are keyed by product id and feature nodes by feature id.
	 */
	protected CheckBoxTreeComponent _tree;
	/**
	 * Uses a CardLayout holding one info card per shown product and feature, keyed by the id's
	 * toString, so the focus listeners can bring the matching card to the front.
	 */
	protected JPanel _detailsPane;

	public UninstallProductSelectionPanel()
	{
		super();
		_tree = null;
		_detailsPane = null;
	}
	
	public void initialize()
	{
		super.initialize();
		
		// Receives the negation of isConsoleInteraction, so the flag is false in console mode.
		_tree = new CheckBoxTreeComponent(! super.isConsoleInteraction());
		
		// Go through the product hierarchy to load in all the uninstallables.
		Iterator it = UninstallableSuite.getSuite().getSortedUninstallableProducts();
		// The sorted iterator fixes the order in which product nodes are added. createUI and
		// refreshTreeView walk the unsorted iterator, but they only address nodes by id, so the
		// order there does not matter.
		UninstallableProduct product;
		
		while (it.hasNext())
		{
			product = (UninstallableProduct)it.next();
			
			// Disconnected products and products without features are skipped here. createUI and
			// refreshTreeView apply the same test, which keeps each card, focus listener and
			// selection call matched to a node built here.
			if ( ! (product instanceof DisconnectedUninstallableProduct)) // forget about them
			{
				if (product.getFeatures().length != 0)
				{
					// if there are no uninstallable children, don't show it.
					try
					{
						// Each node gets its own listener bound to its model object, so a checkbox
						// change acts on that product or feature, and any dialog can reach the
						// wizard's UI.
						UninstallableObjectSelectionListener listener = new UninstallableObjectSelectionListener( product, getWizard().getUI() );
						// Product nodes hang under the "rootNode" key. If this throws, the error
						// is logged and the loop still tries the features, each of which then
						// fails to find its parent and logs its own error.
						_tree.addCheckboxNode(product.getDisplayName(), product.getProductID(), "rootNode", listener);
					}
					catch (CheckBoxTreeComponent.NodeNotFoundException e)
					{
						LOG.error("Could not find the root node of the tree. This could only be due to the " +
							"CheckBoxTreeComponent not being instantiated\n" +
							"Node for product " + product.getDisplayName() + " not created", e);
					}
					
					// now go through the features and add them as child nodes to the product node
					
					UninstallableFeature[] features = product.getFeatures();
					
					for (int i=0; i < features.length; i++)
					{
						try
						{
							UninstallableObjectSelectionListener listener = new UninstallableObjectSelectionListener( features[i], getWizard().getUI() );
							// Feature nodes name the product id as their parent key, which is why
							// the product node must be added before its features.
							_tree.addCheckboxNode(features[i].getDisplayName(), features[i].getFeatureId(), product.getProductID(), listener);
						}
						catch (CheckBoxTreeComponent.NodeNotFoundException e)
						{
							LOG.error("Could not find product node: " + product.getDisplayName() +
								" to add feature: " + features[i].getDisplayName(), e);
						}
							
					}
				}
			}
		}
		
	}
	
	public void createUI(WizardBeanEvent evt)
	{
		super.createUI(evt);
		
		// The tree's visible components are built only here, after initialize has added every node
		// and listener.
		_tree.createComponentUI();
		
		_detailsPane = new JPanel();
		// Final so the anonymous focus adapters below can call show on it after this method
		// returns.
		final CardLayout layout = new CardLayout();
		_detailsPane.setLayout(layout);
		_detailsPane.setBorder(BorderFactory.createTitledBorder(SISResourceGetter.getString("information")));
		
		// create the detail cards for the products and the features
		
		Iterator products = UninstallableSuite.getSuite().getUninstallableProducts();
		UninstallableProduct product;
		
		while (products.hasNext())
		{
			product = (UninstallableProduct)products.next();
			
			// Same filter as initialize, so only products that received a tree node get a card and
			// a focus listener.
			if (product instanceof DisconnectedUninstallableProduct || product.getFeatures().length == 0)
			{
				continue;
			}
			
			// A final copy for the anonymous adapter to capture, since the loop variable is
			// reassigned on each pass.
			final UninstallableProduct fa = product;
			JPanel info = buildInfoCard( product );
			_detailsPane.add(info, product.getProductID().toString());
			
			// When the product's node gains focus, the card added under the same id string is
			// shown; an id whose toString is "X" shows the card registered as "X".
			_tree.addNodeFocusListener( new FocusAdapter()
				{
					public void focusGained(FocusEvent evt)
					{
						layout.show(_detailsPane, fa.getProductID().toString());
					}
				}, product.getProductID()
			);
			
			// now do the same for the features
			UninstallableFeature[] features = product.getFeatures();
			UninstallableFeature feature; 
			
			for (int i=0; i < features.length; i++)
			{
				feature = features[i];
				// Same capture pattern as for products, so each feature's focus shows that
				// feature's own card.
				final UninstallableFeature feat = feature;
				info = buildInfoCard( feature );
				_detailsPane.add( info, feature.getFeatureId().toString());
				_tree.addNodeFocusListener( new FocusAdapter()
					{
						public void focusGained(FocusEvent evt)
						{
							layout.show(_detailsPane, feat.getFeatureId().toString());
						}
					}, feature.getFeatureId()
				);
			}
		}
		
		// add everything to the main panel
		JPanel mainPanel = new JPanel();
		// Stacks the tree above the details pane vertically.
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
		mainPanel.add(_tree);
		mainPanel.add(_detailsPane);
		
		super.getContentPane().add(mainPanel);
	}
	
	/**
	 * Builds the product card as three labels (name, version and install location), each formed as
	 * a resource label, a colon and the value, with version and location taken from the product's
	 * installed info.
	 */
	protected JPanel buildInfoCard(UninstallableProduct product)
	{
		String location = product.getInstalledInfo().getInstallLocation();
		String name = product.getDisplayName();
		String version = product.getInstalledInfo().getVersion();

		JPanel info = new JPanel();
		info.setLayout(new BoxLayout(info, BoxLayout.Y_AXIS));
		info.add(new JLabel(SISResourceGetter.getString("name")+":" + name));
		info.add(new JLabel(SISResourceGetter.getString("version")+":" + version));
		info.add(new JLabel(SISResourceGetter.getString("installed_location")+":" + location));
		
		return info;
	}

	/** Builds the informational panel that describes the feature information for this feature
	 * 
	 * @param feature The feature to display information for
	 */
	protected JPanel buildInfoCard( UninstallableFeature feature )
	{
		String location = feature.getInstalledLocation();
		String name = feature.getDisplayName();

		JPanel info = new JPanel();
		info.setLayout(new BoxLayout(info, BoxLayout.Y_AXIS));
		info.add(new JLabel(SISResourceGetter.getString("name")+":" + name));
		info.add(new JLabel(SISResourceGetter.getString("installed_location")+":" + location));
		
		return info;

	}
	
	/**
	 * Copies each shown product's and feature's model selection back into its checkbox. Dependency
	 * handling may have changed other features, and a cancelled or failed change leaves the model
	 * as it was, so this makes the tree match the model in every case.
	 */
	protected void refreshTreeView()
	{
		Iterator it = UninstallableSuite.getSuite().getUninstallableProducts();
		UninstallableProduct product;
		while (it.hasNext())
		{
			product = (UninstallableProduct)it.next();
			
			if (product instanceof DisconnectedUninstallableProduct || product.getFeatures().length == 0)
			{
				continue;
			}
			
			boolean select = product.isSelectedForUninstall();
			_tree.selectSpecificNode( product.getProductID(), select );
			
			UninstallableFeature[] features = product.getFeatures();
			
			for (int i=0; i < features.length; i++)
			{
				_tree.selectSpecificNode( features[i].getFeatureId(), features[i].isSelectedForUninstall() );
			}
		}
		
		// Repaint so that checks changed through selectSpecificNode become visible.
		_tree.repaint();
	}
	
	/**
	 * Runs when the user leaves the panel and writes the selection state of every product,
	 * including disconnected and featureless ones that have no tree node. A failure is logged for
	 * that product and the loop goes on; the method returns true in every case, so leaving is
	 * never blocked.
	 */
	public boolean queryExit( WizardBeanEvent evt )
	{
		Iterator it = UninstallableSuite.getSuite().getUninstallableProducts();
		UninstallableProduct product;
		
		while (it.hasNext())
		{
			product = (UninstallableProduct) it.next();
			try
			{
				product.flushSelection();
			}
			catch ( UninstallableObject.UnableToSelectProductBeanForUninstall e )
			{
				LOG.error("Error flushing selection status to product: " + product.getDisplayName(), e);
			}
		}
		
		return true;
	}
	
	public void build(WizardBuilderSupport support)
	{
		/** 
		 * Packages to import
		 */
		
		try
		{
			// Registers the packages this bean needs when the wizard is built.
			support.putPackage("com.sybase.sis.wizardbean.ui");
			support.putPackage("com.sybase.sis.uninstall.beans.ui");

 			/**
			 * Classes needed by this WizardBean
			 */
			support.putClass("com.sybase.sis.uninstall.beans.UninstallProductSelectionPanel$UninstallableObjectSelectionListener");
			// The dollar-suffixed names are the inner listener's three anonymous classes in
			// buildDialog (OK, cancel and window listener) and the two focus adapters in createUI.
			// Adding, removing or reordering anonymous classes changes which names exist, so this
			// list must be kept in step.
			support.putClass("com.sybase.sis.uninstall.beans.UninstallProductSelectionPanel$UninstallableObjectSelectionListener$1");
			support.putClass("com.sybase.sis.uninstall.beans.UninstallProductSelectionPanel$UninstallableObjectSelectionListener$2");
			support.putClass("com.sybase.sis.uninstall.beans.UninstallProductSelectionPanel$UninstallableObjectSelectionListener$3");
			support.putClass("com.sybase.sis.uninstall.beans.UninstallProductSelectionPanel$1");
			support.putClass("com.sybase.sis.uninstall.beans.UninstallProductSelectionPanel$2");
		} 
		catch (IOException e)
		{
			// An IOException during registration is logged through support and not rethrown.
			support.logEvent(this, "err", e.getMessage());
		}
	}

	/**
	 * Add an UninstallableObjectSelectionListener to the CheckBoxTreeComponent
	 * to intercept nodes that are checked or unchecked and to allow the user
	 * decide what should be automatically checked/unchecked as a result of
	 * a user action
	 */
	protected class UninstallableObjectSelectionListener
		implements ChoiceComponentListener
	{
		/**
		 * The product or feature whose selection this listener changes; its display name also
		 * fills in the dialog texts.
		 */
		protected UninstallableObject _modelObject;
		/**
		 * Cast to AWTWizardUI to get the parent Frame for the dialog, so the dialog path requires
		 * the AWT UI.
		 */
		protected WizardUI _wizardUI;

		// Some constants to make things readable
		protected final Integer FORCE_SELECT_INDIVIDUAL						= new Integer(0);
		/**
		 * These values are dialog results. buildDialog returns one of them, and
		 * choiceComponentStateChanged compares them with equals, so only the numeric values
		 * matter.
		 */
		protected final Integer SELECT_EVERYTHING_USING_ALTERNATES			= new Integer(1);
		protected final Integer USE_ALTERNATES_BUT_DONT_SELECT_EXTRA		= new Integer(2);
		protected final Integer SELECT_EVERYTING_NOT_USING_ALTERNATES		= new Integer(3);
		protected final Integer FORCE_SELECT_EVERYTHING						= new Integer(4);
		/**
		 * Never placed in the combo list; buildDialog returns it when OK was not pressed. It
		 * matches no branch below, so the model is left unchanged and only the tree resync runs.
		 */
		protected final Integer CANCEL										= new Integer(5);

		public UninstallableObjectSelectionListener(UninstallableObject modelObject, WizardUI wizardUI )
		{ 
			_modelObject = modelObject; 
			_wizardUI = wizardUI;
		}
			
		public void choiceComponentStateChanged( ChoiceComponentEvent evt )
		{
			// True when the box was checked, meaning the object is to be selected for uninstall.
			boolean state = evt.getState();
			
			try
			{
				// The inner try handles the alternates case. Any SelectionChangesOtherFeatures
				// escaping it, including one thrown from its catch block, reaches the outer catch.
				// There the dialog gets null alternates, so it offers only force-all and
				// force-single.
				try
				{
					try
					{
						// If no exception is thrown, the change is already applied, and the only
						// remaining step is the tree resync at the end.
						_modelObject.setSelectedWithDependencyCheck(state, false);
					}
					catch (SelectionChangesOtherFeaturesWithAlternate swa)
					{
						// The dialog lists features that change without alternates, the alternate
						// mappings, features that change if alternates are used, and features on
						// remote hosts, then returns the chosen constant.
						Integer selection = buildDialog(
							( ( AWTWizardUI )_wizardUI ).getFrame(), state,
							swa.getFeaturesThatWillChangeIfAlternatesNotUsed(),
							swa.getAlternateMappings(),
							swa.getFeaturesThatWillChangeIfAlternatesUsed(),
							swa.getFeaturesOnRemoteHosts() );

						// and do the appropriate action
						if (selection.equals( this.SELECT_EVERYTHING_USING_ALTERNATES ))
						{
							// Switches to alternates and forces every remaining affected feature
							// to change along with it.
							swa.selectAlternatesAndForceSelectAll( false );
						}
						else
							if (selection.equals( this.USE_ALTERNATES_BUT_DONT_SELECT_EXTRA ))
							{
								// see if there are any changes that will occur if they change to alternates
								try
								{
									// Succeeds only when switching to alternates causes no further
									// changes; otherwise the exception leads to the fallback
									// below.
									swa.selectAlternatesButThrowOtherChanges();
								}
								catch ( SelectionChangesOtherFeatures e1 )
								{
									// redo the selection, and don't use alternates
									e1.getSource().setSelected( state, false);
								}
							}
							else
								if (selection.equals( this.SELECT_EVERYTING_NOT_USING_ALTERNATES ))
								{
									try
									{
										// Ignores alternates; if other features must then change,
										// they are all forced together.
										swa.dontSelectAlternates();
									}
									catch ( SelectionChangesOtherFeatures e1 )
									{
										e1.forceSelectAll( false );
									}
								}
								else if (selection.equals( this.FORCE_SELECT_INDIVIDUAL ))
								{
									_modelObject.setSelected(state, false); // so don't change anyone else
								}
						
					}
				}
				catch (SelectionChangesOtherFeatures e)
				{
					// configure the dialog
					Integer selection = buildDialog(
						( ( AWTWizardUI )_wizardUI ).getFrame(), state,
						e.getAllFeaturesThatMustChange(),
						null,
						null, e.getFeaturesOnOtherHosts());

					// do the appropriate action
					if (selection.equals( this.FORCE_SELECT_EVERYTHING ))
					{
						// Forces every listed dependent feature to follow the new state.
						e.forceSelectAll( false );
					}
					else if (selection.equals( this.FORCE_SELECT_INDIVIDUAL ))
					{
						_modelObject.setSelected(state, false); // so don't change anyone else
					}
				}
			}
			catch ( UninstallableObject.UnableToSelectCIMInstallableForUninstall e )
			{
				// Selection failures are printed and execution falls through to the resync, so the
				// checkboxes return to whatever the model holds.
				e.printStackTrace();
			}
			catch ( UninstallableObject.UnableToSelectProductBeanForUninstall e )
			{
				e.printStackTrace();
			}
			
			// Reached on success, cancel and every caught failure alike.
			refreshTreeView();
		}

		/**
		 * dependencies and remoteFeatures must be non-null, since size is called on them, while
		 * alternates and givupDependencies may be null. The method builds a scrolling panel of
		 * explanations and tables, fills a combo box with options plus a parallel vector of result
		 * constants, shows the dialog modally, and maps the pick back through the vector.
		 */
		protected Integer buildDialog( Frame parent, boolean willSelect, Hashtable dependencies, Collection alternates, Hashtable givupDependencies, Collection remoteFeatures)
		{
			// build the dialog
			final JDialog dialog = new JDialog( parent );
			dialog.setTitle( SISResourceGetter.getString("sybase_uninstaller_additional_info_title") );

			final JPanel panel = new JPanel();
			panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
			JScrollPane pane = new JScrollPane(panel);
			
			// Add the information saying which programs will be affected
			if (dependencies.size() > 0)
			{
				JLabel mainInfo = null;
				
				// The first line's wording depends on whether the triggering change was a check or
				// an uncheck.
				if (willSelect)
				{
					mainInfo = new JLabel( SISResourceGetter.getFormatted("sybase_uninstaller_additional_info_first_line_selecting", new Object[]{_modelObject.getDisplayName()}));
				}
				else
				{
					mainInfo = new JLabel( SISResourceGetter.getFormatted("sybase_uninstaller_additional_info_first_line_unselecting", new Object[]{_modelObject.getDisplayName()}));
				}
				
				JPanel imp = new JPanel(new FlowLayout(FlowLayout.LEFT));
				imp.add(mainInfo);
				panel.add(imp);
				
				// add a table with all the features that will be changed as a result of this change
				
				JTable table = new JTable (buildFeatureListingTableModel( dependencies ));
				JScrollPane scroll = new JScrollPane (table);
				// A fixed preferred size keeps each table to a small scrolled area, so several
				// tables fit in one dialog.
				scroll.setPreferredSize( new Dimension( 200, 100));
				panel.add(scroll);
			}
			
			if (remoteFeatures.size() > 0)
			{
				// Shown only when features on other hosts are affected; these are listed with
				// their host.
				JLabel remoteFeaturesInfo = new JLabel (SISResourceGetter.getFormatted("sybase_uninstaller_remote_dependencies_title", new Object[]{_modelObject.getDisplayName()}));
				JPanel tmp = new JPanel(new FlowLayout(FlowLayout.LEFT));
				tmp.add(remoteFeaturesInfo);
				panel.add(tmp);
				
				JTable ta = new JTable (buildRemoteFeaturesListingTableModel( remoteFeatures ));
				JScrollPane sc = new JScrollPane (ta);
				sc.setPreferredSize( new Dimension( 200, 100));
				panel.add(sc);
			}

			// add the alternate option (if that is the context)
			DefaultComboBoxModel comboModel = new DefaultComboBoxModel();
			// Holds one constant per combo entry in the same order, so the selected index maps
			// directly to its constant.
			Vector comboReturnValues = new Vector();
			final Format dontUseAlternates = SISResourceGetter.getFormat ("dont_use_alternates"); 
			final Format useAlternates = SISResourceGetter.getFormat ("use_alternates"); 
			// Now configure the combo box.
			final String selectAllNoAlternates = SISResourceGetter.getString("select_everything_listed");
			final String unselectAllNoAlternates = SISResourceGetter.getString("unselect_everything_listed");
			final String forceSelectSingleFeature =
				SISResourceGetter.getFormatted("force_select_single_feature", new Object[]{_modelObject.getDisplayName()});
			final String forceUnselectSingleFeature =
				SISResourceGetter.getFormatted("force_unselect_single_feature", new Object[]{_modelObject.getDisplayName()});
			final String selectAllUsingAlternates = SISResourceGetter.getString( "select_everything_that_remains");
			final String unselectAllUsingAlternates = SISResourceGetter.getString( "unselect_everything_that_remains");
			final String makeNoFurtherChanges = SISResourceGetter.getString( "make_no_further_changes");

			// Example with alternates, non-empty dependencies and non-empty givupDependencies: the
			// entries are 0 SELECT_EVERYTING_NOT_USING_ALTERNATES, 1 FORCE_SELECT_INDIVIDUAL, 2
			// SELECT_EVERYTHING_USING_ALTERNATES and 3 USE_ALTERNATES_BUT_DONT_SELECT_EXTRA.
			if (alternates != null && alternates.size() > 0)
			{
				/* So there are alternates available. That means we have to select a checkbox to use
				 * them, so that they get added. But in addition, we need to make sure about providing the user
				 * with the option of selecting everything that they have listed. So there are potentially
				 * four things we have to ask the user about
				 *
				 * First, show the list of alternates (if it IS an alternate situation)
				 */

				JLabel altInfo = null;
				
				if (willSelect)
				{
					altInfo =  new JLabel (SISResourceGetter.getString("sybase_uninstaller_alternates_available_title_selecting"));
				}
				else
				{
					altInfo = new JLabel (SISResourceGetter.getString("sybase_uninstaller_alternates_available_title_unselecting"));
				}
				
				JPanel tmp = new JPanel(new FlowLayout(FlowLayout.LEFT));
				tmp.add(altInfo);
				panel.add(tmp);
				
				JTable ta = new JTable (buildAlternateListingTableModel(alternates));
				JScrollPane sc = new JScrollPane (ta);
				sc.setPreferredSize( new Dimension( 200, 100));
				panel.add(sc);

				// warn in the options when features on remote hosts will be broken
				String selectAll, forceSelect;
				// The remote-breakage note is added only to the options that do not use
				// alternates, and is empty when there are no remote features.
				String remoteFeatureText = (remoteFeatures.size() > 0) ? "("+SISResourceGetter.getString("remote_features_will_be_broken")+")" : "";
				
				if (willSelect == true)
				{
					selectAll = selectAllNoAlternates;
					forceSelect = forceSelectSingleFeature;
				}
				else
				{
					selectAll = unselectAllNoAlternates;
					forceSelect = forceUnselectSingleFeature;
				}
				
				// The option to change everything listed appears only when something is listed.
				if (dependencies.size() > 0)
				{
					comboModel.addElement( dontUseAlternates.format(new Object[]{selectAll, remoteFeatureText}) );
					comboReturnValues.addElement( this.SELECT_EVERYTING_NOT_USING_ALTERNATES );
				}
				
				// now decide what else to give them as options
				comboModel.addElement( dontUseAlternates.format(new Object[]{forceSelect, remoteFeatureText}) );
				comboReturnValues.addElement( this.FORCE_SELECT_INDIVIDUAL );

				// now see if a new dependency will form. In which case they have 2 options,
				// select everything listed, or only until one feature is removed
				if (givupDependencies != null && givupDependencies.size() > 0)
				{
					// use Alternates will change something else
					JLabel tmp2 = new JLabel (SISResourceGetter.getString("sybase_uninstaller_reduction_list_title"));
					JPanel tmp3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
					tmp3.add(tmp2);
					panel.add(tmp3);
					
					JTable t = new JTable (buildFeatureListingTableModel(givupDependencies));
					JScrollPane s = new JScrollPane (t);
					s.setPreferredSize( new Dimension( 200, 100));
					panel.add(s);

					String option = (willSelect ==  true) ? selectAllUsingAlternates : unselectAllUsingAlternates;

					// Two model entries are added, then two constants in the same order, which
					// keeps the indices aligned.
					comboModel.addElement( useAlternates.format(new Object[]{option, ""}) );
					comboModel.addElement( useAlternates.format(new Object[]{makeNoFurtherChanges, ""}) );
					comboReturnValues.addElement( this.SELECT_EVERYTHING_USING_ALTERNATES );
					comboReturnValues.addElement( this.USE_ALTERNATES_BUT_DONT_SELECT_EXTRA );
				}
				else // alternates are given, but they don't break anything else
				{
					JLabel tmp2 = new JLabel (SISResourceGetter.getString("sybase_uninstaller_alternates_fulfill_all_dependencies_title"));
					JPanel tmp3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
					tmp3.add(tmp2);
					panel.add(tmp3);
					
					// The single alternates option is formatted with both arguments empty.
					comboModel.addElement( useAlternates.format( new Object[] {"", ""}) );
					comboReturnValues.addElement( this.SELECT_EVERYTHING_USING_ALTERNATES );
				}
			}
			else // if there are no alternates at all
			{
				// do everything as if this weren't an alternate situation
				if (dependencies.size() > 0)
				{
					// Without alternates there are at most two entries: force-everything (only
					// when dependencies exist) and then force-single. With empty dependencies, the
					// only entry is FORCE_SELECT_INDIVIDUAL at index 0.
					String selectAll = (willSelect ==  true) ? selectAllNoAlternates : unselectAllNoAlternates;
					comboModel.addElement( selectAll + ( (remoteFeatures.size() > 0) ? "("+SISResourceGetter.getString("remote_features_will_be_broken")+")" : "") );
					comboReturnValues.addElement( this.FORCE_SELECT_EVERYTHING );
				}
				
				String forceSelect = (willSelect ==  true) ? forceSelectSingleFeature : forceUnselectSingleFeature;
				comboModel.addElement( forceSelect + ( (remoteFeatures.size() > 0) ? "("+SISResourceGetter.getString("remote_features_will_be_broken")+")" : "") );
				comboReturnValues.addElement( this.FORCE_SELECT_INDIVIDUAL );

			}
				
			final JLabel combo = new JLabel (SISResourceGetter.getString("sybase_uninstaller_pick_from_options_title"));
			final JComboBox comboStuff = new JComboBox( comboModel );
			panel.add( new Box.Filler( new Dimension(0,5), new Dimension(0,10), new Dimension(0,15) ) );
			JPanel tmp3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
			tmp3.add(combo);
			panel.add( tmp3 );
			panel.add( comboStuff );
			// The scroll pane wraps panel, so the buttons added to panel below also sit inside the
			// scrolled area.
			dialog.getContentPane().add( pane );
			
			// add the ok and cancel buttons
			final JPanel buttons = new JPanel();
			buttons.setLayout(new BoxLayout(buttons, BoxLayout.X_AXIS));
			final JButton okButton = new JButton( SISResourceGetter.getString("button_ok") );
			final JButton cancelButton = new JButton( SISResourceGetter.getString("button_cancel") );
			
			okButton.addActionListener( new ActionListener()
				{
					public void actionPerformed( ActionEvent e )
					{
						// The selected flag on OK's button model records the choice so it can be
						// read after show returns; cancel's flag is cleared to match.
						okButton.getModel().setSelected(true);
						cancelButton.getModel().setSelected(false);
						dialog.hide();
					}
				}
			);
			
			cancelButton.addActionListener( new ActionListener()
				{
					public void actionPerformed(ActionEvent e )
					{
						cancelButton.getModel().setSelected(true);
						okButton.getModel().setSelected(false);
						dialog.hide();
					}
				}
			);
			
			dialog.addWindowListener( new WindowAdapter() {
					// Closing the window is recorded the same way as pressing cancel.
					public void windowClosed(WindowEvent evt)
					{
						cancelButton.getModel().setSelected(true);
						okButton.getModel().setSelected(false);
						dialog.hide();
					}
				});

			buttons.add(okButton); buttons.add(cancelButton);
			panel.add(buttons);
			
			// Modal, so show blocks until a handler hides the dialog, and the button flags are
			// read only afterwards.
			dialog.setModal(true);
			dialog.pack();
			dialog.show();
			
			// Only when OK's flag is set is the combo pick returned; otherwise the result is
			// CANCEL.
			if (okButton.getModel().isSelected())
			{	
				return (Integer)comboReturnValues.elementAt( comboStuff.getSelectedIndex() );
			}
			else
			{
				return CANCEL;
			}
		}
		
		// produces the formatted table model
		protected DefaultTableModel buildFeatureListingTableModel( Hashtable source )
		{
			DefaultTableModel model = new UneditableTableModel ();
			
			model.addColumn(SISResourceGetter.getString("feature_name"));
			model.addColumn(SISResourceGetter.getString("installed_location"));

			InstalledProductID productID;

			// Maps each InstalledProductID to a collection of feature instance id strings and adds
			// one row per id, looked up in the suite. For example, {P1:[a,b], P2:[c]} gives three
			// rows, in Hashtable enumeration order.
			for (Enumeration en = source.keys(); en.hasMoreElements();)
			{
				productID = (InstalledProductID)en.nextElement();
				for (Iterator fIt = ((Collection)source.get(productID)).iterator();fIt.hasNext();)
				{
					// look up the actual features to get their display names and locations
					String instID = (String)fIt.next();
					UninstallableFeature feature = UninstallableSuite.getSuite().getFeature(productID, instID);
					model.addRow(new String[]{feature.getDisplayName(), feature.getInstalledLocation()});
				}
			}

			return model;
		}

		protected DefaultTableModel buildAlternateListingTableModel ( Collection alternates )
		{
			DefaultTableModel model = new UneditableTableModel ();
			
			// Each row pairs a feature with its alternate, and both location columns use the same
			// header text.
			model.addColumn(SISResourceGetter.getString("original_feature"));
			model.addColumn(SISResourceGetter.getString("installed_location"));
			model.addColumn(SISResourceGetter.getString("alternate_feature"));
			model.addColumn(SISResourceGetter.getString("installed_location"));
			
			UninstallableSuite.AlternateMapping map;
			UninstallableFeature original, newf;
			
			for (Iterator it = alternates.iterator(); it.hasNext();)
			{
				map = (UninstallableSuite.AlternateMapping)it.next();
				original = map.getOldFeature();
				newf = map.getAlternateFeature();
					
				model.addRow(new String[]{original.getDisplayName(), original.getInstalledLocation(),
										  newf.getDisplayName(), newf.getInstalledLocation()} );
			}

			return model;
		}

		protected DefaultTableModel buildRemoteFeaturesListingTableModel( Collection depts )
		{
			// produces the formatted table model
			DefaultTableModel model = new UneditableTableModel ();
			
			model.addColumn(SISResourceGetter.getString("feature_name"));
			model.addColumn(SISResourceGetter.getString("host"));
			model.addColumn(SISResourceGetter.getString("installed_location"));

			DisconnectedUninstallableFeature duf;
			
			for (Iterator feats = depts.iterator(); feats.hasNext();)
			{
				duf = (DisconnectedUninstallableFeature)feats.next();
				// Host and location come from the parent product's installed info, not from the
				// feature itself.
				model.addRow(new String[]{duf.getDisplayName(), duf.getParent().getInstalledInfo().getHost(), duf.getParent().getInstalledInfo().getInstallLocation()});
			}

			return model;
		}
	}
}
