package com.sybase.sis.wizardbean;

import com.installshield.product.service.product.ProductService;
import com.installshield.util.TTYDisplay;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBean;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.WizardException;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizardx.panels.ExtendedWizardPanel;
import com.sybase.sis.LogWriter;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Panel that reports the values of the configured product and wizard properties,
 * each given as "wizardId.type.beanId.property".
 */
public class PropertyInspector extends ExtendedWizardPanel{
	private String[] _reportableProperties = new String[0];
	public static final String PROPERTIES_REPORTABLE_PROPERTIES = "reportableProperties";
	private Vector _reportableBeansAsVector = new Vector();
	private boolean _suiteFlag = false;
	public static final String PROPERTIES_SUITE_FLAG = "suite";
	public static final boolean IN_SUITE = true, IN_STANDALONE = false;
	protected Hashtable _propertyHash = new Hashtable();
	public static final String PROPERTY_DELIMITER = ".", PROPERTY_PRODUCT = "P", PROPERTY_WIZARD = "W";

/**
 * Bundles the logger and the lang package into the wizard, since this panel calls them at install
 * time.
 */
public void build(WizardBuilderSupport support){
	try{
		support.putClass("com.sybase.sis.LogWriter");
		support.putPackage("com.sybase.sis.lang");
	}catch(IOException e){
		LogWriter.logException(super.getServices(), e);
	}
}

/**
 * Each entry must have at least four dot-separated tokens, as in "w1.W.panel1.title". With fewer
 * tokens, nextToken throws NoSuchElementException. A property name containing dots is cut at its
 * first dot.
 */
public boolean entered(WizardBeanEvent evt)
{
	_reportableBeansAsVector = new Vector(Arrays.asList(_reportableProperties));
	StringTokenizer st;
	String wizardId, propertyName, type, beanId;
	WizardServices s = null;
	for (int i=0; i<_reportableProperties.length; i++)
	{
		st = new StringTokenizer(_reportableProperties[i], PROPERTY_DELIMITER);
		wizardId = st.nextToken();
		type = st.nextToken(); //P or W
		beanId = st.nextToken();
		propertyName = st.nextToken();
		s = null;
		// In a suite, values are resolved against the sub-wizard named by the first token.
		// Otherwise the first token is ignored and this wizard's services are used.
		if(_suiteFlag)
		{
			s = getSubWizardServices(wizardId, super.getServices());
		}
		else if(!_suiteFlag)
		{
			s = super.getServices();
		}
		// Results accumulate in the hash across entries, so earlier keys stay listed.
		// Hashtable.put throws NullPointerException if inspectProperty returns null.
		_propertyHash.put(_reportableProperties[i], inspectProperty(beanId, propertyName, type, s));
	}
		StringBuffer display = new StringBuffer();
		// Hashtable enumeration order is unspecified, so the report lines are not in configuration
		// order.
		Enumeration keys = _propertyHash.keys();
		String s1;
		while(keys.hasMoreElements())
		{
			s1 = (String)keys.nextElement();
			display.append(s1 + "---------------------" + (String)_propertyHash.get(s1) + "\n");
		}
		// Shows a modal dialog in graphical mode or pages the text on the console. Either way the
		// panel always lets the user go on.
		if(!super.isConsoleInteraction())
			JOptionPane.showMessageDialog(null, display);
		else
			TTYDisplay.pageText(display.toString());
		return true;
}
public String[] getReportableProperties(){return _reportableProperties;}
public void setReportableProperties(String[] s){_reportableProperties = s;}
public boolean getSuite(){return _suiteFlag;}
public void setSuite(boolean b){_suiteFlag = b;}
/**
 * Type "P" with a null bean reads a property of the product root in /product.xml. Otherwise the
 * value is resolved through a $P(...) or $W(...) expression. Any other type yields null.
 */
public static Object inspectProperty(String bean, String propertyName, String type, WizardServices s)
{
	if(bean == null && type.equals(PROPERTY_PRODUCT))
	{
		try{
			ProductService ps = (ProductService)s.getService("productService");
			return ps.getProductBeanProperty("/product.xml",null, propertyName);
		}
		catch(ServiceException e){LogWriter.logException(s,e); return null;}
	}
	else if(type.equals(PROPERTY_PRODUCT))
	{
		return s.resolveString("$" + PROPERTY_PRODUCT + "(" + bean + PROPERTY_DELIMITER + propertyName + ")");
	}
	else if(type.equals(PROPERTY_WIZARD))
	{
		return s.resolveString("$" + PROPERTY_WIZARD + "(" + bean + PROPERTY_DELIMITER + propertyName + ")");
	}
	else
	{
	return null;
	}
}
/**
 * Resolves a $P or $W property expression
 * @param propertyExpression --> "$P(beanId.property)" or "$W(beanId.property)"
 * @param w wizard that contains properties
 * @return the property value, or null if it cannot be resolved
 */
public static Object resolveProperty(String propertyExpression, Wizard w)
{
	if(!propertyExpression.startsWith("$P") && !propertyExpression.startsWith("$W"))
	{
		return null;
	}
	// Takes the text between the first "(" and the last ")", then splits it at dots. Only the
	// first two tokens are used, e.g. "$W(panel1.title)" gives bean panel1 and property title.
	String expr = propertyExpression.substring(propertyExpression.indexOf("(")+1, propertyExpression.lastIndexOf(")"));
	StringTokenizer st = new StringTokenizer(expr, ".");
	WizardBean b;
	WizardServices s;
	Method m;
	Object returnValue = null;
	String beanId = st.nextToken(), property = st.nextToken();
	if(propertyExpression.startsWith("$" + PROPERTY_PRODUCT))
	{
		try {
			s = w.getServices();
			ProductService ps = (ProductService)s.getService("productService");
			returnValue = ps.getProductBeanProperty("/product.xml",beanId, property);
		} catch (ServiceException e) {
			e.printStackTrace();
		}
	}
	else
	{
		try
		{
			b = w.getWizardTree().getBean(beanId);
			// Calls the bean's no-argument JavaBean getter, e.g. "title" maps to getTitle(). Any
			// lookup or invocation failure is printed, and null is returned.
			m = b.getClass().getMethod(new StringBuffer().append("get").append(property.substring(0,1).toUpperCase()).append(property.substring(1)).toString() , null);
			returnValue = m.invoke(b, null);
		}
		catch(Exception e){e.printStackTrace();}
	}
	return returnValue;
}
/**
 * Get the wizardServices from a beanId. Use when needing to resolve in an internal wizard.
 * @param wizardId
 * @param s
 * @return wizardServices for the internal wizard that has the beanId wizardId
 */
public static WizardServices getSubWizardServices(String wizardId, WizardServices s){
	try{
		// The sub-wizard is located through the "installer" property of the product bean named
		// wizardId.
		return s.getWizardServices(s.resolveString("$" + PROPERTY_PRODUCT + "(" + wizardId + ".installer)"));
	}
	catch(ServiceException e){
		LogWriter.logException(s,e); 
		return null;
	}
}
/**
 * Get an internal wizard from a beanId
 * @param wizardId
 * @param w
 * @return A wizard object representing the internal wizard chosen
 */
public static Wizard getSubWizard(String wizardId, Wizard w){
	try {
		return w.getExternalWizard(wizardId);
	} 
	catch (WizardException e) {
		e.printStackTrace();
		LogWriter.logException(w.getServices(), e);
		return null;
	}
}
/**
 * Returns the beanId of each direct child of the product root, or null if the product service
 * cannot be obtained.
 */
public static String[] getAllProductReferenceBeanIds(WizardServices s){
	try {
		ProductService ps = (ProductService)s.getService("productService");
		String[] paths = new String[]{"beanId"}, beanIds;
		Properties[] beanChildren = ps.getProductBeanChildren("/product.xml", null, paths, null);
		beanIds = new String[beanChildren.length];
		for(int i = 0; i < beanChildren.length; i++){
			beanIds[i] = (String)beanChildren[i].get("beanId");
		}
		return beanIds;
	} 
	catch (ServiceException e) {
		LogWriter.logException(s,e);
		return null;
	}
}
/**
 * Returns an array of WizardServices objects for each ProductReferenceBean wizard
 * @param s
 * @return array of WizardServices objects
 */
public static WizardServices[] getAllProductReferenceWizardServices(WizardServices s){
	try{
		String[] beanIds = getAllProductReferenceBeanIds(s);
		WizardServices[] wizardServices = new WizardServices[beanIds.length];
		for (int i = 0; i < beanIds.length; i++){
			wizardServices[i] = getSubWizardServices(beanIds[i], s);
		}
		return wizardServices;
	}
	catch(NullPointerException e){return null;}// bean ids are null when the product service lookup failed
}
/**
 * Returns an array of wizard objects for each ProductReferenceBean wizard
 * @param w
 * @return array of wizard objects
 */
public static Wizard[] getAllProductReferenceWizards(Wizard w){
	try{
		String[] beanIds = getAllProductReferenceBeanIds(w.getServices());
		Wizard[] wizards = new Wizard[beanIds.length];
		for (int i = 0; i < beanIds.length; i++){
			// The installer property of each product bean gives the id passed to
			// getExternalWizard. Entries that fail to load are left null.
			wizards[i] = getSubWizard(w.getServices().resolveString("$" + PROPERTY_PRODUCT + "(" + beanIds[i] + ".installer)"), w);
		}
		return wizards;
	}catch(NullPointerException e){return null;}// bean ids are null when the product service lookup failed
}
}
