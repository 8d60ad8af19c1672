/*
 * Builds a Swing tree where every node except the hidden root holds a check-box choice component.
 * Callers add nodes with addCheckboxNode, each filed in _nodeLibrary by its ID under an already
 * registered parent ID. Then createComponentUI builds the JTree, creates each node's check box and
 * caches a panel pairing it with a separate label in _displayHash. The custom renderer and editor
 * both return those cached panels. addNodeFocusListener and the row highlighting use _swingTree,
 * so they need createComponentUI to have run first.
 */
package com.sybase.sis.wizardbean.ui;

import com.installshield.wizardx.ui.AbstractUIComponent;
import com.installshield.wizardx.ui.ChoiceComponentListener;
import com.installshield.wizardx.ui.ConsoleUIComponent;

import java.awt.Component;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.EventObject;
import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.CellEditorListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

import org.apache.log4j.Category;

/**
 *	NOTE: Each node may have one associated check box.
 *        If a node does not have a check box it is assumed to be read only.
 */
public class CheckBoxTreeComponent
extends AbstractUIComponent
implements ConsoleUIComponent
{
	private static final Category LOG =
		Category.getInstance(CheckBoxTreeComponent.class.getName());
	/**
	 * The root carries no user object; createComponentUI, the renderer and the editor all rely on
	 * that null to recognise it.
	 */
	protected DefaultMutableTreeNode _rootNode = null;
	public static final String ROOT_NODE_ID = "rootNode";

	/**
	 *	tree nodes keyed by their node ID
	 */
	protected Hashtable _nodeLibrary = new Hashtable();
	protected Hashtable _labelHash = new Hashtable();
	/**
	 * Maps each check box to the panel holding it and its label; built once in createComponentUI
	 * and reused by renderer and editor, so a row always shows the same live components.
	 */
	protected Hashtable _displayHash = new Hashtable();
	protected boolean _isGUISupported = false;
	protected JTree _swingTree = null;

	public CheckBoxTreeComponent(boolean guiSupported)
	{
		super();
		_rootNode = new DefaultMutableTreeNode();
		_isGUISupported = guiSupported;
		// The root is registered under ROOT_NODE_ID so top-level nodes can name it as their
		// parent.
		_nodeLibrary.put(ROOT_NODE_ID,_rootNode);
	}

	/* (non-Javadoc)
	 * @see com.installshield.wizardx.ui.ConsoleUIComponent#consoleInteraction()
	 */
	public void consoleInteraction()
	{
		//	Tree component not console supported
	}

	/* (non-Javadoc)
	 * @see com.installshield.wizardx.ui.AbstractUIComponent#createComponentUI()
	 */
	public void createComponentUI()
	{
		// create swing tree now that model has been build
		_swingTree = new JTree(_rootNode);

		// need to create all the GUI components so that they can be linked
		// to the tree nodes
		Enumeration e = _nodeLibrary.elements();
		// Hashtable order is unspecified, which is harmless because each node's panel is built
		// independently of the others.
		while(e.hasMoreElements())
		{
			DefaultMutableTreeNode currentNode =
				(DefaultMutableTreeNode)e.nextElement();
			
			//	root node do not create swing component
			if(currentNode.getUserObject() == null)
				continue;
			
			SwingChoiceComponent currentChoice =
				(SwingChoiceComponent)currentNode.getUserObject();
			currentChoice.createComponentUI();
			// Only the first Swing component of each choice is used; this must follow creation of
			// the JTree because the panel copies the tree's background colour.
			JPanel areaPanel = getCheckBoxAsCheckBoxAndLabel(currentChoice.getSwingComponents()[0]);
			_displayHash.put(currentChoice.getSwingComponents()[0],areaPanel);
		}

		// set custom render and editors
		TreeCellRenderer renderer = new CheckboxTreeCellRender();
		_swingTree.setCellRenderer(renderer);

		TreeCellEditor editor = new CheckBoxTreeCellEditor();
		_swingTree.setCellEditor(editor);

		// Editing is switched on so a click reaches the editor's panel and thus the real check
		// box; renderer output is only painted.
		_swingTree.setEditable(true);
		// With the root hidden, the editor's isCellEditable never has to reject it.
		_swingTree.setRootVisible(false);
		_swingTree.putClientProperty("JTree.lineStyle","Angled");

		_swingTree.setShowsRootHandles(true);

		// space toggles the check box of the selected node
		_swingTree.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) 
			{
				// The selected node's check box is clicked programmatically, which fires its
				// action listeners just as a mouse click would.
				if(e.getKeyChar() == ' ')
				{
					TreePath checked = _swingTree.getSelectionPath();
					if(checked != null)
					{
						DefaultMutableTreeNode checkedNode = 
							(DefaultMutableTreeNode)checked.getLastPathComponent();
						SwingChoiceComponent cc = (SwingChoiceComponent)checkedNode.getUserObject();
						AbstractButton checkBox = cc.getSwingComponents()[0];
						checkBox.doClick();
					}
				}				
			}
		});
		JScrollPane pane = new JScrollPane();
		pane.setViewportView(_swingTree);
		add(pane);
	}

	/**
	 *	allow a listener that will fire when this node gets selected
	 */
	public void addNodeFocusListener(final FocusListener listener,final Object nodeId)
	{
		// Each call adds its own selection listener; the node is looked up by ID on every change,
		// and a cleared selection gives a null lead path that is ignored.
		_swingTree.addTreeSelectionListener(
			new TreeSelectionListener()
			{
				public void valueChanged(TreeSelectionEvent e)
				{
					DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode)_nodeLibrary.get(nodeId);					
					if(e.getNewLeadSelectionPath() != null && 
					   currentNode.equals(
							   e.getNewLeadSelectionPath().getLastPathComponent()))
					{
						listener.focusGained(new FocusEvent(_swingTree,FocusEvent.FOCUS_GAINED));
					}
				}
			}			
		);
	}

	/**
	 *	allow check boxes to be part of the tree
	 */
	public void addCheckboxNode(String text,Object nodeID,Object parentNodeId,final ChoiceComponentListener selectedListener) throws NodeNotFoundException
	{
		// Unknown parent IDs raise NodeNotFoundException; since the null lookup result is passed
		// along, getNodeID on that exception returns null.
		DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)_nodeLibrary.get(parentNodeId);
		if(parentNode == null)
		{
			LOG.warn("Couldn't find parent node");
			throw new NodeNotFoundException("Could not find parent node to add to.",(Object)parentNode);
		}

		SwingChoiceComponent choiceComponent =
			new SwingChoiceComponent(text,SwingChoiceComponent.TYPE_CHECK,_isGUISupported);
		if(selectedListener != null)
		{
			choiceComponent.addChoiceComponentListener(selectedListener);
		}
		
		DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(choiceComponent);
		parentNode.add(newNode);
		// A duplicate nodeID replaces the library entry while the earlier node stays attached
		// under its parent.
		_nodeLibrary.put(nodeID,newNode);
	}

	/**
	 *	NOTE: Not implemented
	 */
	public void addListenerOnCheckBox(Object nodeID, EventListener selectedListener)
		throws NodeNotFoundException
	{
	}

	public void selectSpecificNode(Object nodeID,boolean isSelected)
	{
		DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode)_nodeLibrary.get(nodeID);
		SwingChoiceComponent currentChoice =
			(SwingChoiceComponent)currentNode.getUserObject();
		// Index 0 addresses the single option of the check-box choice.
		currentChoice.setSelectedIndex(0,isSelected);
	}

	/**
	 * Puts the check box and its text, as a separate label, on one panel.
	 */
	protected JPanel getCheckBoxAsCheckBoxAndLabel(final AbstractButton button)
	{
		final JPanel line = new JPanel();
		line.setLayout(new BoxLayout(line,BoxLayout.X_AXIS));
		// The button's text moves into a JLabel; a double click on the label clicks the button,
		// and every button action hands focus back to the tree so the space key keeps working.
		String label = button.getText();
		button.setText("");
		button.setBackground(_swingTree.getBackground());
		JLabel jlabel = new JLabel(label);
		line.add(button);
		line.add(jlabel);
		jlabel.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if(e.getClickCount() == 2) {
					// call button action
					button.doClick();
				}
			}
		});
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			_swingTree.requestFocus();
			}
		});
		return line;
	}

	/**
	 * Called while rendering and editing: a highlighted row gets the system text-highlight
	 * background and becomes the tree's selected row, otherwise the panel takes the tree
	 * background again.
	 */
	protected void markRowSelected(AbstractButton button,boolean isSelected,int selectedRow)
	{
		JPanel p = (JPanel)_displayHash.get(button);
		if(isSelected)
		{
			p.setBackground(SystemColor.textHighlight);
			_swingTree.setSelectionRow(selectedRow);
		}
		else
		{
			p.setBackground(_swingTree.getBackground());
		}
		_displayHash.put(button,p);
	}

	private class CheckboxTreeCellRender
	implements TreeCellRenderer
	{
	  public Component getTreeCellRendererComponent(
		  JTree tree,Object value,boolean selected,boolean expanded,
		  boolean leaf,int row,boolean hasFocus)
	  {
		// DefaultMutableTreeNode
		DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode)value;
		if(currentNode.getUserObject() == null)
		{
			// Shown only for a node without a choice, which here is the hidden root.
			return new JLabel("Installed Products");
		}
				
		SwingChoiceComponent currentChoice =
			(SwingChoiceComponent)currentNode.getUserObject();
		AbstractButton b = currentChoice.getSwingComponents()[0];
		JPanel p = (JPanel)_displayHash.get(b);
		// Focus counts like selection, so the focused row is painted highlighted too.
		markRowSelected(b,hasFocus || selected,row);
		return p;
	  }
	}

	private class CheckBoxTreeCellEditor
	implements TreeCellEditor
	{
		/**
		 * Check box of the node last handed to the editor, or null for the root; returned as the
		 * editor value.
		 */
		private AbstractButton _editedObject = null;
	  	public Component getTreeCellEditorComponent(
	  		JTree tree, Object value, boolean isSelected, boolean expanded,
			boolean leaf, int row)
		{
			DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode)value;
			if(currentNode.getUserObject() == null)
			{
				_editedObject = null;
				return new JLabel();
			}
			SwingChoiceComponent currentChoice =
				(SwingChoiceComponent)currentNode.getUserObject();
			AbstractButton b = currentChoice.getSwingComponents()[0];
			_editedObject = b;
			JPanel p = (JPanel)_displayHash.get(b);
			// The edited row is always highlighted, which also moves the tree selection onto it.
			markRowSelected(b,true,row);
			return p;
		}

		public void addCellEditorListener(CellEditorListener l)
		{
			//	do nothing
		}

		public void cancelCellEditing()
		{
			//	do nothing
		}

	  	public boolean isCellEditable(EventObject anEvent)
		{
			// Asked before getTreeCellEditorComponent, so before the edited object is known; the
			// root, the only node without a check box, is hidden and never edited.
			return true;
		}

		public void removeCellEditorListener(CellEditorListener l)
		{
			//	do nothing
		}

	  	public Object getCellEditorValue()
		{
			return _editedObject;
		}

	  	/**
	  	 * Editing can always stop; nothing needs committing because the check box keeps its own
	  	 * state.
	  	 */
	  	public boolean stopCellEditing()
		{
			return true;
		}

	  	public boolean shouldSelectCell(EventObject anEvent)
		{
			//	always select
			return true;
		}
	}

	/**
	 * Checked exception carrying whatever object the thrower passed as the failed lookup.
	 */
	static public class NodeNotFoundException
	extends Exception
	{
		protected Object _nodeId = null;
		public NodeNotFoundException(String message,Object failedToFindNodeIn)
		{
			super(message);
			_nodeId = failedToFindNodeIn;
		}

		public Object getNodeID()
		{
			return _nodeId;
		}
	}
}
