package com.sybase.sis.uninstall.beans;

import com.installshield.util.FileUtils;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizardx.panels.ExtendedWizardPanel;
import com.installshield.wizardx.ui.TextDisplayComponent;
import com.sybase.sis.cim.InstalledProductID;
import com.sybase.sis.lang.SISResourceGetter;
import com.sybase.sis.uninstall.UninstallableFeature;
import com.sybase.sis.uninstall.UninstallableObject;
import com.sybase.sis.uninstall.UninstallableProduct;
import com.sybase.sis.uninstall.UninstallableSuite;
import com.sybase.sis.uninstall.beans.ui.UneditableTableModel;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Wizard panel that lists the products and features selected for uninstall and the dependency
 * mappings that will change. It builds a text summary for console mode and two read-only tables
 * for the graphical UI.
 */
public class UninstallSummaryPanel extends ExtendedWizardPanel
{
	/**
	 * Maps each selected product's InstalledProductID to a Vector of CIM names of its features
	 * selected for uninstall. It is filled in initialize and read by consoleInteraction and
	 * createUI, so initialize must run first.
	 */
	protected Hashtable _featureList = null;
	protected Collection _dependencyMappings = null;
	
	JTable _dependencyMappingTable = null;
   JTable _selectedFeaturesTable = null;
	
	/**
	 * Snapshots the suite's selection state when the panel initializes. Selection changes made
	 * after this call are not reflected in the summary.
	 */
	public void initialize()
	{
		super.initialize();
		
		_featureList = new Hashtable();
		UninstallableSuite suite = UninstallableSuite.getSuite();
		Collection selectedProducts = suite.getSelectedProducts();

		// populate the hashtable with selected feature lists keyed by product id
		// get the selected products
		Iterator pit = selectedProducts.iterator();
		while (pit.hasNext())
		{
			// get the features for this product
			UninstallableProduct product = (UninstallableProduct)pit.next();
			// A product with no selected features still gets an entry with an empty Vector, so its
			// product row is still shown.
			Vector selectedFeatures = new Vector();
			UninstallableFeature[] features = product.getFeatures();

			// loop through ths list and pick out the features
			// selected for uninstall
			for (int f=0; f < features.length; f++)
			{
				if (features[f].isSelectedForUninstall())
					selectedFeatures.addElement(features[f].getCIMName());
			}	

			// add this list of features to the hashtable using the corresponding
			// ProductID as a key
			_featureList.put(product.getProductID(), selectedFeatures);
		}
		
		// Both display paths list the moves that the uninstall will make: those whose original
		// feature is selected for uninstall.
		_dependencyMappings = new Vector();
		for (Iterator mit = suite.getDependencyMappings().iterator(); mit.hasNext();)
		{
			UninstallableSuite.DependencyMapping mapping = (UninstallableSuite.DependencyMapping)mit.next();
			if (mapping.getOriginalFeature().isSelectedForUninstall())
				_dependencyMappings.add(mapping);
		}
	}

	/**
	 * Builds the whole summary as one string and adds it to the content pane. Product order
	 * follows Hashtable key enumeration, not the suite's selection order.
	 */
	public void consoleInteraction( WizardBeanEvent event )
	{
		StringBuffer buf = new StringBuffer(SISResourceGetter.getString("sybase_uninstaller_summary_panel_main_title"));
		
		// do the simple list
		UninstallableSuite suite = UninstallableSuite.getSuite();
		Enumeration keyList = _featureList.keys();
		while (keyList.hasMoreElements())
		{
			// get the ProductID and the corresponding UninstallableProduct
			// via the suite
			InstalledProductID id = (InstalledProductID)keyList.nextElement();
			// The product is looked up again through the suite by its ID. A product missing from
			// the suite would make prod null here.
			UninstallableProduct prod = suite.getProduct(id);
			
			// put out the product name so we know where this feature lives
			buf.append("\n" + prod.getDisplayName() + " (" + prod.getInstalledInfo().getInstallLocation() + ")");
			
			// get the list of feature names and process each accordingly
			Iterator fit = ((Collection)_featureList.get(id)).iterator();
			while (fit.hasNext())
			{
				// The feature is resolved from the product ID plus its CIM name, because only
				// names were stored in _featureList.
				UninstallableObject feature = suite.getFeature(id, (String)fit.next());
				buf.append("\n    " + feature.getDisplayName());
				
			}
		}
			
		// do the dependency mapping thingies
		buf.append(SISResourceGetter.getString("sybase_uninstaller_summary_changed_dependenies"));
		
		Iterator dit = _dependencyMappings.iterator();
		while (dit.hasNext())
		{
			// get the dependency in question - it has fulfillers that 
			// at least claim to be able to fill its need.  We go after
			// the friendlier names for the dependency, the original
			// fulfiller and the alternate fulfiller
			UninstallableSuite.DependencyMapping dep = (UninstallableSuite.DependencyMapping)dit.next();
			UninstallableObject feature = suite.getFeature(dep.getDependentFeature()); 
			buf.append("    " + "\n" + 
					SISResourceGetter.getFormatted("sybase_uninstaller_summary_dependency_change_line", 
					new Object[]
					{
						feature.getDisplayName(), 
						dep.getOriginalFeature().getDisplayName(),
						dep.getAlternateFeature().getDisplayName() 
					}));		
		}
		
		// The text component is added before delegating, so super.consoleInteraction shows it.
		super.getContentPane().add(new TextDisplayComponent(buf.toString(), false));
		
		super.consoleInteraction( event );
	}
	
	/**
	 * Sizes each table's columns to equal shares of the content pane's preferred width, then fixes
	 * them in place. This relies on createUI having created both tables. For example, a 600-pixel
	 * pane gives the four feature columns 150 pixels each and the six mapping columns 100 pixels
	 * each.
	 */
	public boolean entered( WizardBeanEvent event )
	{
		// Console mode never creates the tables, so they must not be touched there.
		if ( !isConsoleInteraction() )
		{
         int cWidth_selectedFeatures = (int)super.getContentPane().getPreferredSize().getWidth() / _selectedFeaturesTable.getColumnCount();
         int cWidth_dependencyMappings = (int)super.getContentPane().getPreferredSize().getWidth() / _dependencyMappingTable.getColumnCount();

         // resize the columns
         for (int cCount = 0; cCount < _selectedFeaturesTable.getColumnCount(); cCount++)
            _selectedFeaturesTable.getColumnModel().getColumn(cCount).setPreferredWidth(cWidth_selectedFeatures);
            
         for (int cCount = 0; cCount < _dependencyMappingTable.getColumnCount(); cCount++)
            _dependencyMappingTable.getColumnModel().getColumn(cCount).setPreferredWidth(cWidth_dependencyMappings);

         // freeze the column resize mode at the current sizes
	      _selectedFeaturesTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	      _dependencyMappingTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		}	
			
		return( super.entered( event ) );
	}

	/**
	 * Builds two stacked, titled, scrollable tables inside one outer scroll pane. The feature
	 * table holds a product row, its feature rows and a blank separator for each product, then a
	 * final total row.
	 */
	public void createUI( WizardBeanEvent event )
	{
		super.createUI( event );
		
		JPanel displayPanel = new JPanel();
      displayPanel.setLayout(new BoxLayout(displayPanel, BoxLayout.Y_AXIS));
		JScrollPane mainScroll = new JScrollPane(displayPanel);
		
		// create tables and their respective models
		DefaultTableModel selectedFeaturesModel = new UneditableTableModel();
      DefaultTableModel dependencyMappingModel = new UneditableTableModel();

		// populate the table model with column names
		selectedFeaturesModel.addColumn( SISResourceGetter.getString("product") );
		selectedFeaturesModel.addColumn( SISResourceGetter.getString("feature") );
		selectedFeaturesModel.addColumn( SISResourceGetter.getString("installed_location") );
		selectedFeaturesModel.addColumn( SISResourceGetter.getString("installed_size") );

		dependencyMappingModel.addColumn( SISResourceGetter.getString("dependent_feature") );
		dependencyMappingModel.addColumn( SISResourceGetter.getString("installed_location") );
		dependencyMappingModel.addColumn( SISResourceGetter.getString("original_fulfiller") );
		// The three location columns share one header string, and each follows the name column it
		// belongs to.
		dependencyMappingModel.addColumn( SISResourceGetter.getString("installed_location") );
		dependencyMappingModel.addColumn( SISResourceGetter.getString("alternate_fulfiller") );
		dependencyMappingModel.addColumn( SISResourceGetter.getString("installed_location") );
		
      UninstallableSuite suite = UninstallableSuite.getSuite();
      long totalInstallSize = 0;
		
		// iterate through the hashtable of selected features to be uninstalled and
		// plug them into the tableModel.  The hashtable contains a list of lists keyed by ProductID
		Enumeration keyList = _featureList.keys();
		while (keyList.hasMoreElements())
		{
			// get the ProductID and the corresponding UninstallableProduct
			// via the suite
			InstalledProductID id = (InstalledProductID)keyList.nextElement();
			UninstallableProduct prod = suite.getProduct(id);
			
			// put in the product itself as a row (with empty entries for object name)
			selectedFeaturesModel.addRow(new Object[] 
				{
					prod.getDisplayName(), 
					new String(""),
					prod.getInstalledInfo().getInstallLocation(),
					prod.getInstalledSize()
				});
			
			// get the list of feature names and process each accordingly
			Iterator fit = ((Collection)_featureList.get(id)).iterator();
			while (fit.hasNext())
			{
				UninstallableFeature feature = (UninstallableFeature)suite.getFeature(id, (String)fit.next());
				selectedFeaturesModel.addRow(new Object[]
					{
						new String(""),
						feature.getDisplayName(),
						feature.getInstalledLocation(),
						feature.getInstalledSize()
					});
				
				// Only feature sizes add to the total. Product rows show their own size, but that
				// size is not counted.
				totalInstallSize += feature.getInstalledSizeInBytes();
			}
			
			// put a blank line between products
			selectedFeaturesModel.addRow(new Object[]
			{
				new String(""),
				new String(""),
				new String(""),
				new String("")
			});
		}
		
		// put a line to tell the user how big we are
		selectedFeaturesModel.addRow(new Object[]
		{
			new String(""),
			new String(""),
			SISResourceGetter.getString("total"),
			FileUtils.formatSizeAsBytes(totalInstallSize)
		});
		
		// the model is built, get a table that uses it
		_selectedFeaturesTable = new JTable( selectedFeaturesModel );
		
		// get a scrollpane for the main table and set the size
		JComponent selectedFeaturesScroller = new JScrollPane( _selectedFeaturesTable );
		// Both scrollers get the same fixed preferred size, so the two tables split the panel
		// evenly.
		selectedFeaturesScroller.setPreferredSize( new Dimension( 200, 150 ) );

		// put the two parts of the panel onscreen using the BoxLayout
		// header
		JLabel lblSelectedFeaturesTitle = new JLabel( SISResourceGetter.getString("sybase_uninstaller_summary_features_selected_for_uninstall") );
		JPanel pnlLblSelectedFeaturesTitle = new JPanel(new FlowLayout(FlowLayout.CENTER));
		pnlLblSelectedFeaturesTitle.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
		pnlLblSelectedFeaturesTitle.add(lblSelectedFeaturesTitle);

		// add the components
		displayPanel.add(pnlLblSelectedFeaturesTitle);
		displayPanel.add(selectedFeaturesScroller);
	
		// go through the dependency mappings
		Iterator dit = _dependencyMappings.iterator();
		while (dit.hasNext())
		{
			// get the dependency in question - it has fulfillers that 
			// at least claim to be able to fill its need.  We go after
			// the friendlier names for the dependency, the original
			// fulfiller and the alternate fulfiller
			UninstallableSuite.DependencyMapping dep = (UninstallableSuite.DependencyMapping)dit.next();
			// The cast assumes the suite returns an UninstallableFeature for a dependent-feature
			// key. A different UninstallableObject type would throw ClassCastException here.
			UninstallableFeature feature = (UninstallableFeature)suite.getFeature(dep.getDependentFeature()); 
			dependencyMappingModel.addRow(new Object[]
				{
					feature.getDisplayName(),
					feature.getInstalledLocation(),
					dep.getOriginalFeature().getDisplayName(),
					dep.getOriginalFeature().getInstalledLocation(),
					dep.getAlternateFeature().getDisplayName(),
					dep.getAlternateFeature().getInstalledLocation()
				});
		}
		
		// the model is built, get a table that uses it
		_dependencyMappingTable = new JTable( dependencyMappingModel );
		
		// get a scrollpane for the mapping table and set the size
		JComponent dependencyMappingScroller = new JScrollPane( _dependencyMappingTable );
		dependencyMappingScroller.setPreferredSize( new Dimension( 200, 150 ) );

		// header
		JLabel lblDependencyMappingsTitle = new JLabel( SISResourceGetter.getString("sybase_uninstaller_summary_changed_dependency_mappings") );
      JPanel pnlDependencyMappingsTitle = new JPanel(new FlowLayout(FlowLayout.CENTER));
      pnlDependencyMappingsTitle.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
		pnlDependencyMappingsTitle.add(lblDependencyMappingsTitle);

		// add the components
		displayPanel.add(pnlDependencyMappingsTitle);
		displayPanel.add(dependencyMappingScroller);
		
		super.getContentPane().add( mainScroll );
	}

	/**
	 * Always reports false, so the wizard treats the component as not yet initialized.
	 */
	public boolean isComponentInitialized()
	{
		return( false );
	}
}
