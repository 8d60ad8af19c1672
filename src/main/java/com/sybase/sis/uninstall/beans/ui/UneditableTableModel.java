/*
 * Table model whose cells all report as not editable, so tables built on it show rows read-only.
 */
package com.sybase.sis.uninstall.beans.ui;

import java.util.EventObject;

import javax.swing.table.DefaultTableModel;

public class UneditableTableModel extends DefaultTableModel
{
	public UneditableTableModel()
	{
		super();
	}
	
	public boolean isCellEditable(EventObject anEvent)
	{
		return false;
	}

	public boolean isCellEditable(int row, int col)
	{
		return false;
	}
}
