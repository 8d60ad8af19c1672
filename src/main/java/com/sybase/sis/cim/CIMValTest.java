package com.sybase.sis.cim;

import testdriver.TestDriver;
import testdriver.UnitTest;

import unittest.SISTest;

/**
 * Tests the ValidateXML utility.
 */

public class CIMValTest extends SISTest
{
	/**
	 * Register an instance of this test with the test driver.
	 */
	static 	
	{
		/* Create a local instance */
		CIMValTest testInstance = new CIMValTest();
		// The test registers itself when the class is loaded, so loading the class is enough to
		// enlist it.
		TestDriver.registerUnitTest(testInstance);
	}

	/**
	 * Return a string describing the test purpose.
	 *
	 *	@return a test purpose String.
	 */
	public String testPurpose()
	{
		return("Test the ValidateXML utility in sis.cim");
	}
		

	/**
	* Begin running the test here. Load the xml file. Use the utility.
	*/
	public void runTest()
	{
		ValidateXML   testPtr = null;
		Exception ex = null;
		// Read before the try, so checkException can compare the expected result even when parsing
		// fails.
		String expectException = _props.getProperty("EXPECT_EXCEPTION");
		try
		{
			String xmlfile = _props.getProperty("XML_FILE");

			if (xmlfile == null)
			{
				error("Property XML_FILE must be provided");		
				// The return skips checkException, so a missing file name is reported only as an
				// error.
				return;
			}

			testPtr = new ValidateXML();
			testPtr.parse(xmlfile);
		}
		catch (Exception runex)
		{
			info("Caught exception " + runex);
			// Every exception is kept, and checkException decides whether it was expected.
			ex = runex;
		}
		checkException(expectException, ex);
	}
}
