package com.sybase.sis.wizardbean.ui;

import java.awt.Component;
import java.awt.Frame;

public class AWTSizeFinder {

	/**
	 * One hidden frame is shared by all callers, which is why the method below is synchronized.
	 */
	protected static Frame sizerFrame = new Frame();
	
	/**
	 *  synchronized so parallel threads can not collide 
	 *	adds the passed in component to the private frame, packs, and removes it
	 *  this sets the width and height attributes of the component
	 * @param current
	 * @return Component
	 */
	public static synchronized Component getPackedAWTComponent(Component current)
	{
		// Packing the shared frame lays out the component and gives it a size; removing it
		// afterwards leaves the frame empty for the next call.
		sizerFrame.add(current);
		sizerFrame.pack();
		sizerFrame.remove(current);
		return current;
	}
}
