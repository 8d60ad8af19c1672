package com.sybase.sis.wizardbean.ui;

import java.awt.Graphics;

import javax.swing.JToolTip;

/**
 * Tool tip that always paints with the graphics context given to setGraphics(),
 * ignoring the one passed in by Swing.
 */
public class ISToolTip extends javax.swing.JToolTip
{
	Graphics _g;
	
	public void paintComponent( Graphics g)
	{
		super.paintComponent( _g );
	}

	public void paint( Graphics g)
	{
		super.paint( _g );
	}
	
	public void update( Graphics g)
	{
		super.update( _g );
	}
	
	/**
	 * Returns the stored graphics context instead of one based on <code>g</code>.
	 *
	 * @param g ignored
	 * @return the graphics context set with setGraphics()
	 */
	public Graphics getComponentGraphics( Graphics g)
	{
		return _g;
	}
	
	public void paintAll( Graphics g)
	{
		super.paintAll( _g );
	}
	
	public void paintBorder( Graphics g)
	{
		super.paintBorder( _g );
	}
	
	public void paintComponents( Graphics g)
	{
		super.paintComponents( _g );
	}
	
	public void setGraphics( Graphics g)
	{
		_g = g;
	}
	
}
