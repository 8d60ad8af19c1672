/*
 * Progress state carrying a second percentage and title beside the inherited ones. Each
 * sub-percentage setter passes the whole state to update, so a renderer can redraw both bars
 * together.
 */
package com.sybase.sis.wizardbean.ui;

import com.installshield.wizard.RunnableWizardBean;
import com.installshield.wizard.RunnableWizardBeanState;

/**
 * Progress object for notifying WizardBean about two processes at once.
 */
public class DualProcessProgress
	extends RunnableWizardBeanState
{
	protected int		_subPercentComplete = 0;
	protected String	_subTitle			= "";

	public DualProcessProgress( RunnableWizardBean wizardBean )
	{
		super(wizardBean);
	}

	public String getSubTitle()
	{
		return _subTitle;
	}

	public void setSubTitle(String title)
	{
		_subTitle = title;
	}

	public int getSubPercentComplete()
	{
		return _subPercentComplete;
	}

	/**
	 * Float division keeps fractions: 3 of 8 items gives 37.5, truncated to 37, where integer
	 * division would give 0.
	 */
	public void setSubPercentComplete(long itemsDone,long totalItems)
	{
		//	force float calculation
		float floatItemsDone = itemsDone;
		float floatTotal = totalItems;
		float fv = ((floatItemsDone / floatTotal) * 100);
		_subPercentComplete = (int)fv;
		super.update(this);
	}

	public void setSubPercentComplete(int subPercentComplete)
	{
		_subPercentComplete = subPercentComplete;
		super.update(this);
	}
}
