/*
 * Wizard condition that resolves its stored file name through the wizard bean's services, then
 * reports whether a file or directory exists at that path; any exception during resolution or the
 * check is logged and the answer is false.
 */
package com.sybase.sis.wizardbean.condition;

import com.installshield.wizard.WizardBeanCondition;

import java.io.File;

import org.apache.log4j.Category;

/**
 * Condition that is true when the (resolved) file name exists.
 */
public class FileExistsCondition extends WizardBeanCondition
{
	protected static final Category LOG =
		Category.getInstance(FileExistsCondition.class.getName());
	protected String _fileName = "";

	public final static String PROPERTY_FILE_NAME = "fileName";

	public String defaultName()
	{
		return "File Exists Condition";
	}

	public String describe()
	{
		return "See if " + _fileName + " exists";
	}

	protected boolean evaluateTrueCondition()
	{
		boolean result = false;
		try
		{
			// Resolution runs on each evaluation, so variables in _fileName reflect their values
			// at that moment; an unset name stays the empty string.
			String fileName = super.getWizardBean().getServices().resolveString(_fileName);
			LOG.debug("Looking to see if file: " + fileName + " exists");
			File f = new File(fileName);
			result = f.exists();
		}
		catch(Exception e)
		{
			LOG.error("Could not determine if file exists", e);
			result = false;
		}
		return result;
	}

	public String getFileName()
	{
		return _fileName;
	}

	public void setFileName(String anObject)
	{
		_fileName = anObject;
	}

}
