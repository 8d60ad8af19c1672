/*
 * Mirrors a product's installable features as one single-check choice component per feature, kept
 * in arrays that share the feature's index (_featureList, _featureChecks,
 * _consoleChoiceComponentsEnabledMatrix). Every selection change writes the feature's active flag
 * through setSelected, and propagate() then reads each feature's isSelected and advisory back into
 * the check labels and states. The default, select-all and clear buttons and the optional
 * setup-type drop-down each change the selection, reset the drop-down to its blank entry and
 * propagate. The constructor must run first, since it builds the checks and title that both
 * createComponentUI (GUI table) and consoleInteraction (text prompts) use.
 */
package com.sybase.sis.wizardbean.ui;

import com.installshield.product.wizardbeans.SetupType;
import com.installshield.wizard.awt.ColumnConstraints;
import com.installshield.wizard.awt.ColumnLayout;
import com.installshield.wizardx.ui.AbstractUIComponent;
import com.installshield.wizardx.ui.ChoiceComponent;
import com.installshield.wizardx.ui.ChoiceComponentEvent;
import com.installshield.wizardx.ui.ChoiceComponentListener;
import com.installshield.wizardx.ui.ConsoleUIComponent;
import com.sybase.sis.install.InstallableFeature;
import com.sybase.sis.install.InstallableProduct;
import com.sybase.sis.lang.SISResourceGetter;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.event.CellEditorListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

import org.apache.log4j.Category;

/** A panel that displays the installable features of a product as a table of checkboxes
  * with their sizes, plus buttons to select default, all or no features.
  */
public class FeatureSelectionPanel
    extends AbstractUIComponent
    implements ConsoleUIComponent, ChoiceComponentListener
{
    static private final Category LOG = Category.getInstance(FeatureSelectionPanel.class.getName());
    
    /**
     * Source of the feature list, display name, setup types and both default-feature collections;
     * the constructor dereferences it, so it must not be null.
     */
    private InstallableProduct _product = null;
    
    //the swing component that holds the checkboxes
    private JScrollPane _scroller = null;

    /**
     * Stays null until createComponentUI runs, which is why propagate checks it before repainting.
     */
    private JTable _featureTable = null; //features and size table
    private ChoiceComponent[] _featureChoiceComponents = null;
    private JCheckBox[] _featureCheckBoxes = null;
    /**
     * One check per feature, at the same index as the feature in _featureList; each carries a
     * single label, so index 0 is always the only choice.
     */
    private SwingChoiceComponent[] _featureChecks = null;
    
    /**
     * Null when the product has no setup types; otherwise index 0 holds a blank string that means
     * "no setup type chosen".
     */
    private JComboBox _dropDown = null;

    private LabelComponent _panelTitle = null;
    
    private InstallableFeature[] _featureList = null;

    protected boolean _isGUISupported = true;

    /**
     * Per feature, whether the console asks the user about it: false for features that are not
     * installable and for required features that are already selected.
     */
    protected boolean[] _consoleChoiceComponentsEnabledMatrix = new boolean[0];

    
    /**
     * The feature list is read before the two initializers run because both size their arrays from
     * it.
     */
    public FeatureSelectionPanel(InstallableProduct product, boolean isGUISupported){

        _isGUISupported = isGUISupported;

        _product = product;
        _featureList = product.getFeatureList();

        initializeSetupTypeDropDown();
        initializeFeatureCheckBoxList();
        
        // The title embeds the product's display name in the localized instruction text.
        _panelTitle = new LabelComponent(
            SISResourceGetter.getFormatted("feature_selection_instructions", new Object[] { _product.getDisplayName() }),
            LabelComponent.ALIGNMENT_CENTER);
    }
    
    /**
     * @return the number of features that this panel may display.
     */
    public int getShowableFeatureCount(){
        // Counts every feature in the list, including ones that are not installable.
        return _featureList.length;
    }
    
    protected void initializeFeatureCheckBoxList(){

        _featureChecks = new SwingChoiceComponent[_featureList.length];

        _consoleChoiceComponentsEnabledMatrix = new boolean[_featureChecks.length];
        
        String displayName = null;
        String[] checkBoxLabels = null;
        for(int i=0;i<_featureList.length;i++){
            checkBoxLabels = null;
            displayName = _featureList[i].getDisplayName();
            checkBoxLabels = new String[1];
            checkBoxLabels[0] = displayName;
            _featureChecks[i] = new SwingChoiceComponent(checkBoxLabels,SwingChoiceComponent.TYPE_CHECK,_isGUISupported);
            // The panel listens to every check so a toggle reaches choiceComponentStateChanged and
            // is written back to the feature.
            _featureChecks[i].addChoiceComponentListener(this);
            _featureChecks[i].setSelectedIndex(0,_featureList[i].isSelected());
            _featureChecks[i].setEnabled(0, _featureList[i].isInstallable());

            _consoleChoiceComponentsEnabledMatrix[i] = _featureList[i].isInstallable();
            
            if(_featureList[i].isRequired() && _featureList[i].isSelected()){
                _featureChecks[i].setEnabled(0,false);
                _consoleChoiceComponentsEnabledMatrix[i] = false;
            }
        }        
    }
    
    protected void refreshFeatureCheckBoxList(){
    }
    
    /**
    * Make UI reflect current selections.
    */
    public void propagate(){
        // Rebuilds every label from the feature so an advisory shows inline, e.g. display name
        // "Docs" with advisory "low disk" becomes "Docs: low disk"; a null advisory leaves the
        // plain name.
        String advisory = null;
        String displayName = null;
        for(int i=0;i<_featureList.length;i++){

            displayName = _featureList[i].getDisplayName();

            //if there is an advisory, get it and append it to the feature name
            advisory = _featureList[i].getAdvisory();
            if(advisory != null){
                displayName = "" + displayName + ": " + advisory;
            }              
            
            //check/uncheck it based on the selected criteria
            _featureChecks[i].getLabels();
            _featureChecks[i].setLabels(new String[] {displayName});
            _featureChecks[i].setSelectedIndex(0,_featureList[i].isSelected());
        }
        if(_featureTable != null){
            // The table cells draw the check components themselves, so a repaint is enough to show
            // the new labels and states.
            _featureTable.repaint();
        }
    }

    /**
     * Items are the SetupType objects themselves; the blank string pushed in at index 0 lets the
     * drop-down show "nothing chosen" without applying any setup type.
     */
    protected void initializeSetupTypeDropDown(){
        SetupType[] setupTypes = _product.getSetupTypes();

        if(setupTypes == null || setupTypes.length == 0){
            //no setup types
        }
        else{
            _dropDown = new JComboBox(setupTypes);
            _dropDown.insertItemAt(new String(),0);

            //listen for the drop down to change
            _dropDown.addActionListener(
                new ActionListener(){
                    public void actionPerformed(ActionEvent e){
                        // Index 0 is the blank String, so skipping it both ignores the reset done
                        // by the buttons and keeps the cast to SetupType from failing.
                        if(_dropDown.getSelectedIndex()!= 0){
                            setSelectedFeatures((SetupType)_dropDown.getSelectedItem());
                            propagate();
                        }
                    }
                }   
            );      
            // The listener is already attached, but index 0 is ignored, so starting on the blank
            // entry changes no features.
            _dropDown.setSelectedIndex(0);
        }
    }   
    
    public void consoleInteraction(){

        // The title is printed before the per-feature prompts so the console shows the
        // instructions first.
        _panelTitle.consoleInteraction();

        for(int i=0;i<_featureChecks.length;i++){
            // Features the console may not ask about keep their checkbox from the feature's selection.
            if(_consoleChoiceComponentsEnabledMatrix[i] == true){
                _featureChecks[i].consoleInteraction();
            }
            else{
                _featureChecks[i].setSelectedIndex(0,_featureList[i].isSelected());
            }
        }
    }
        
    /**
     * Builds a two-column table whose feature cells hold the check components themselves and whose
     * size cells hold the readable size string. Columns are looked up by their localized header
     * text, so the two header strings must differ or the wrong column gets the renderer and
     * widths.
     */
    public void createComponentUI(){

        _featureTable = new JTable(new DefaultTableModel());
        DefaultTableModel dm = (DefaultTableModel)_featureTable.getModel();		
        dm.addColumn( SISResourceGetter.getString("column_features"));
        dm.addColumn( SISResourceGetter.getString("column_size") );

        _featureTable.getColumn( SISResourceGetter.getString("column_features") ).setCellRenderer(new ChoiceComponentCellRenderer(this));
        _featureTable.getColumn( SISResourceGetter.getString("column_features") ).setCellEditor(new ChoiceComponentCellEditor());
        _featureTable.getColumn( SISResourceGetter.getString("column_size") ).setCellRenderer(new ChoiceComponentCellRenderer(this));
        _featureTable.getColumn( SISResourceGetter.getString("column_size") ).setCellEditor(new ChoiceComponentCellEditor());

        for(int i=0;i<_featureChecks.length;i++){
            // Each check builds its own UI here; the table then shows its first button through the
            // renderer and editor below.
            _featureChecks[i].createComponentUI();
            dm.addRow( new Object[] { _featureChecks[i], _featureList[i].getReadableSize() });
        }
        
        //the feature content is scrollable so add the content pane to the scrollable.
        _scroller = new JScrollPane(_featureTable);

        _panelTitle.createComponentUI();

        JButton selectAllButton = new JButton(SISResourceGetter.getString("button_select_all"));
        JButton clearButton = new JButton(SISResourceGetter.getString("button_clear"));
        JButton defaultButton = new JButton(SISResourceGetter.getString("button_default"));
        
        // All three buttons get the largest preferred width and height among them; e.g. widths 80,
        // 60, 70 and heights 24, 26, 25 give every button 80 by 26.
        int width = Math.max(selectAllButton.getPreferredSize().width,
            Math.max(clearButton.getPreferredSize().width, defaultButton.getPreferredSize().width));

        int height = Math.max(selectAllButton.getPreferredSize().height,
            Math.max(clearButton.getPreferredSize().height, defaultButton.getPreferredSize().height));

        Dimension maxSize = new Dimension(width, height);
        
        defaultButton.setPreferredSize(maxSize);
        selectAllButton.setPreferredSize(maxSize);
        clearButton.setPreferredSize(maxSize);
        
        // If only some defaults could be applied, selectDefaultFeatures has already applied them
        // before throwing, so the dialog can appear after the selection changed. In every outcome
        // the drop-down returns to its blank entry because the selection no longer matches a setup
        // type.
        defaultButton.addActionListener(
            new ActionListener(){
                public void actionPerformed(ActionEvent ae){
                    try{
                        FeatureSelectionPanel.this.selectDefaultFeatures();
                    }
                    catch(UnableToSelectDefaultFeaturesException e){
                        JTextArea area = new JTextArea(e.getExcuseMessage());
                        
                        // A fresh option pane supplies the dialog background color so the text
                        // area blends into the message dialog.
                        area.setBackground(new JOptionPane().getBackground());
                        
                        JOptionPane.showMessageDialog(getParent(),area);
                    }
                    if(_dropDown != null){
                        _dropDown.setSelectedIndex(0);
                    }
                    
                    FeatureSelectionPanel.this.propagate();
                }
            }
        );

        // Only installable features are selected; the drop-down is reset because the selection no
        // longer matches a setup type.
        selectAllButton.addActionListener(
            new ActionListener(){
                public void actionPerformed(ActionEvent ae){
                    FeatureSelectionPanel.this.selectAll();
                    FeatureSelectionPanel.this._featureTable.repaint();
                    if(_dropDown != null){
                        _dropDown.setSelectedIndex(0);
                    }
                    FeatureSelectionPanel.this.propagate();
                }
            }
        );

        clearButton.addActionListener(
            new ActionListener(){
                public void actionPerformed(ActionEvent ae){
                    FeatureSelectionPanel.this.clearAllSelections();
                    if(_dropDown != null){
                        _dropDown.setSelectedIndex(0);
                    }
                    FeatureSelectionPanel.this.propagate();
                }
            }
        );

        selectAllButton.setMnemonic('s');
        defaultButton.setMnemonic('d');
        clearButton.setMnemonic('c');

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel,BoxLayout.X_AXIS));
        buttonPanel.add(defaultButton);
        buttonPanel.add(selectAllButton);
        buttonPanel.add(clearButton);
        
        // The row is exactly three equal buttons wide, e.g. 3 by 80 gives 240 by 26.
        Dimension panelSize = new Dimension(maxSize.width*3,maxSize.height);
        buttonPanel.setMinimumSize(panelSize);
        buttonPanel.setPreferredSize(panelSize);

        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new BoxLayout(contentPanel,BoxLayout.Y_AXIS));
        contentPanel.add(_scroller);

        // Ten pixels of empty space on the left and right sides only.
        contentPanel.setBorder(BorderFactory.createEmptyBorder(0,10,0,10));

        contentPanel.add(buttonPanel);

        // The drop-down row is added only when the product defines setup types; its label text is
        // a literal rather than a localized resource.
        if(_dropDown != null){
            JPanel dropDownPanel = new JPanel();
            dropDownPanel.setLayout(new BoxLayout(dropDownPanel,BoxLayout.X_AXIS));
            dropDownPanel.add(new JLabel("Use Setup Type: "));
            dropDownPanel.add(_dropDown);
            dropDownPanel.setBorder(BorderFactory.createEmptyBorder(10,0,10,0));
            contentPanel.add(dropDownPanel);        
        }

        //make it a fixed size
        _panelTitle = (LabelComponent)AWTSizeFinder.getPackedAWTComponent(_panelTitle);
        
        super.setLayout(new ColumnLayout(10));
        super.add(_panelTitle, ColumnConstraints.createHorizontalFill());
        super.add(contentPanel, ColumnConstraints.createCenterAlign());

        // The scroller takes the packed title's width, so this must run after the title is packed;
        // its height is fixed at 200.
        _scroller.setPreferredSize(new Dimension(_panelTitle.getPreferredSize().width, 200));
        // Auto-resize is turned off so the widths set below hold: the size column keeps at least
        // its preferred width and the features column takes the rest, e.g. scroller 400 wide and
        // size column 75 gives 400 - 75 - 3 = 322.
        _featureTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        int size_column_width = _featureTable.getColumn( SISResourceGetter.getString("column_size") ).getPreferredWidth();
        _featureTable.getColumn( SISResourceGetter.getString("column_size") ).setMinWidth(size_column_width);
        _featureTable.getColumn( SISResourceGetter.getString("column_features") ).setPreferredWidth(
                                                                _scroller.getPreferredSize().width - size_column_width - 3);
    }

    /**
     * Method to respond to the selection or deselection of a feature for
     * installation.  The passed in event object has a reference to the checkbox that was 
     * selected or unselected.  Find the matching feature for the checkbox and set its selection
     * status to the state of the checkbox.
     * 
     * @param evt com.installshield.wizardx.ui.ChoiceComponentEvent
     */
    public void choiceComponentStateChanged(ChoiceComponentEvent evt){
        // The source check is matched by equals; if no check matches, nothing is written but
        // propagate still refreshes every check from the features.
        for(int i=0;i<_featureChecks.length;i++){
            if(_featureChecks[i].equals(evt.getSource())){
                setSelected(i,evt.getState());
                break;
            }
        }
        propagate();
    }

    /**
    * Go through the products default feature set and make those features selected.
    * If any default features can't be selected, notify why.
    */
    public synchronized void selectDefaultFeatures()
        throws UnableToSelectDefaultFeaturesException{
    
        // Defaults that cannot be chosen are detected only by comparing the sizes of the available
        // and base default collections. If none are available the exception is thrown before any
        // selection changes; otherwise the selection is cleared, the available defaults are
        // selected and propagated, and only then the exception is thrown. Example: three base
        // defaults, two available, gives one excuse, stillSelectable true, and two features
        // selected before the throw.
        Collection defaultFeatures = _product.getDefaultFeatures();
        UnableToSelectDefaultFeaturesException modeledException = null;
        
        Collection baseDefaultFeatures = _product.getBaseDefaultFeatures();
        int baseDefaultFeaturesSize = baseDefaultFeatures.size();

        if(defaultFeatures.size() != baseDefaultFeaturesSize){
            //some base default features can't be selected

            modeledException = new UnableToSelectDefaultFeaturesException(defaultFeatures.size()!=0);
                        
            Iterator iter = baseDefaultFeatures.iterator();
            while(iter.hasNext()){
                InstallableFeature feature = (InstallableFeature)iter.next();
                if(!defaultFeatures.contains(feature)){
    
                    // A null advisory is replaced by an empty string because the excuse map is a
                    // Hashtable, which rejects null values.
                    modeledException.addExcuse(feature.getDisplayName(),
                        feature.getAdvisory() != null ? feature.getAdvisory() : "");
                }
            }
            
            if(defaultFeatures.size() == 0){
                //no default features are available to be selected
                throw modeledException;
            }
        }
        
        //clear it and then set
        clearAllSelections();

        for(int i=0;i<_featureList.length;i++){
            if(defaultFeatures.contains(_featureList[i])){
                setSelected(i,true);
            }
        }
        
        propagate();
        
        if(modeledException != null){
            throw modeledException;
        }
    }

    /**
    * Select all installable features.
    */
    public void selectAll(){
        // Features that are not installable keep whatever selection they had.
        for(int i=0;i<_featureChecks.length; i++){
            if(_featureList[i].isInstallable()){
                setSelected(i,true);
            }
        }
        propagate();
    }

    /**
    * Deselect all features that are not required, or that are overwrite or downgrade installs.
    */
    public void clearAllSelections(){
        // A required feature is kept selected unless it is an overwrite or downgrade install: not
        // required clears, required plus overwrite clears, required with neither flag stays.
        for(int i=0;i<_featureChecks.length; i++){
            if(!_featureList[i].isRequired() || (_featureList[i].isOverwrite() || _featureList[i].isDowngrade() )){
                setSelected(i,false);
            }
        }
        propagate();
    }
    
    /**
     * Features are matched to the setup type by bean id. A listed installable feature is selected,
     * a listed feature that is not installable is left alone, an unlisted non-required feature is
     * deselected, and an unlisted required feature is left alone.
     */
    protected void setSelectedFeatures(com.installshield.product.wizardbeans.SetupType setupType){

        String[] setupTypeFeatures = setupType.getFeatures();
        boolean foundFeature = false;
        for(int i=0;i<_featureList.length;i++){
        
            foundFeature = false;
            for(int z=0;z<setupTypeFeatures.length;z++){

                if(_featureList[i].getBeanId().equals(setupTypeFeatures[z])){
                    if(_featureList[i].isInstallable()){
                        setSelected(i,true);
                    }
                    foundFeature = true;
                    break;
                }
             }
            
            if(foundFeature == false){
                if(!_featureList[i].isRequired()){
                    setSelected(i,false);
                }             
            }
        }
    
        //update the checkboxes to the new selection
        propagate();
    }
    
    /**
     * @return the number of features that are selected by the user for installation. 
     */
    public int getFeaturesSelectedCount(){
        
        // Counts the check components, not the features, so the result reflects the state copied
        // in by the last propagate.
        int count = 0;
        for(int i=0;i<_featureChecks.length;i++){
            if(_featureChecks[i].isSelected(0)){
                count+=1;
            }
        }        
        return count;
    }
    
    /**
     * Writes only the feature's active flag; the checks show the change only after propagate runs.
     */
    private void setSelected(int index, boolean selected){
        _featureList[index].setActive(selected);
    }
    
    /**
     * Reasons are keyed by feature display name, so two features sharing a display name keep only
     * the last reason added.
     */
    static public class UnableToSelectDefaultFeaturesException
        extends Exception{
        
        private boolean _isStillSelectable = false;
        private Hashtable _excuseMatrix = new Hashtable();
            
        public UnableToSelectDefaultFeaturesException(boolean isProductStillSelectable){
            _isStillSelectable = isProductStillSelectable;
        }
        
        public Hashtable getExcuseMatrix(){
            return _excuseMatrix;
        }

        public boolean stillSelectable(){
            return _isStillSelectable;
        }
        
        public void addExcuse(String featureDisplayName, String advisory){
            _excuseMatrix.put(featureDisplayName,advisory);
        }
        
        /**
         * With no reasons recorded it returns the basic message. Otherwise it returns the header,
         * one tab-separated name and advisory line per reason in Hashtable enumeration order (not
         * the feature order), then a closing line chosen by whether the product is still
         * selectable.
         */
        public String getExcuseMessage(){
            
            if(_excuseMatrix.size() == 0){
                return SISResourceGetter.getString("default_feature_selection_error_basic_message");
            }
            
            StringBuffer buf = new StringBuffer(SISResourceGetter.getString("default_feature_selection_error_excuse_header"));
            Enumeration keys = _excuseMatrix.keys();
            
            String key = null;
            while(keys.hasMoreElements()){
                key = (String)keys.nextElement();
                buf.append("\t" + key + "\t" + _excuseMatrix.get(key) + "\n");
            }
            
            if(_isStillSelectable){
                buf.append(SISResourceGetter.getString("default_feature_selection_error_product_still_selected"));
            }
            else{
                buf.append(SISResourceGetter.getString("default_feature_selection_error_product_not_selected"));
            }
        
            return buf.toString();
        }
    }

    /**
     * Edits a cell by handing the table the check's own first button, so a click toggles the check
     * directly and reaches the panel through its choice listener; getCellEditorValue returns the
     * same object, so the model row keeps the same component.
     */
    protected class ChoiceComponentCellEditor implements TableCellEditor {
        Object editedObject = null;
           
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column){
         
            this.editedObject = value;
            
            if(value instanceof SwingChoiceComponent){
                SwingChoiceComponent cmp = (SwingChoiceComponent)value;
                // Uses the enclosing panel's table colors so the editing button looks like the
                // rendered one.
                cmp.setForeground(_featureTable.getForeground());
                cmp.setBackground(_featureTable.getBackground());
                return cmp.getFirstButton();
            }
            else if(value instanceof String){
                return new JLabel((String)value);
            }
            // Any other value type gets no editor component.
            return null;
        }

        public Object getCellEditorValue(){

            return this.editedObject;
        }

        public boolean isCellEditable(EventObject anEvent){
           return true;
        }

        public boolean shouldSelectCell(EventObject anEvent){
           // Returning false means clicking a cell does not change the table's row selection.
           return false;
        }

        /**
         * There is no separate edit state to commit, so editing always stops at once, and the
         * listener methods below do nothing.
         */
        public boolean stopCellEditing(){
            return true;
        }

        public void cancelCellEditing(){
        }

        public void addCellEditorListener(CellEditorListener listener){
        }

        public void removeCellEditorListener(CellEditorListener listener){
        }
    }

    /**
     * Static, so the panel is passed in explicitly and its table colors are read on each render.
     */
    protected static class ChoiceComponentCellRenderer extends DefaultTableCellRenderer {

        private final FeatureSelectionPanel _panel;
    
        protected ChoiceComponentCellRenderer(FeatureSelectionPanel panel){
            _panel = panel;
        }
    
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){
            
            if(value instanceof SwingChoiceComponent){
                SwingChoiceComponent component = (SwingChoiceComponent)value;
            
                component.setForeground(_panel._featureTable.getForeground());
                component.setBackground(_panel._featureTable.getBackground());
                // Check cells are drawn with the check's own first button, so they always show its
                // current label and state.
                return component.getFirstButton();
            }
            else if(value instanceof String){
                // Selection and focus are forced off, so size cells never show the table's
                // selection highlight, and their colors are reset to the table's plain colors.
                JLabel label = (JLabel)super.getTableCellRendererComponent(table,value,false, false, row, column);
                label.setForeground(_panel._featureTable.getForeground());
                label.setBackground(_panel._featureTable.getBackground());
                return label;
            }
            else{
                // Cells holding any other value type get no renderer component.
                return null;
            }
        }
    }     
}
