/*
 * A wizard action that sets one named property to a value, either on a bean in product.xml (BEAN
 * mode) or on the product tree (TREE mode). At execute time the exclude list, bean id, property
 * name and value are all passed through resolveString first. Under a suite install, detected
 * through SetSuiteWizard.getSuiteWizard, it lists its own product.xml's bean children and applies
 * the setting to the product service of each referenced installer whose beanId is not excluded.
 * Otherwise it applies the setting to its own product or wizard tree. Failures are logged and do
 * not stop the loop.
 */
package com.sybase.sis.wizardbean;

import com.installshield.beans.BeanEditor;
import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;
import com.sybase.sis.lang.SISResourceGetter;

import java.io.IOException;
import java.util.Arrays;
import java.util.Properties;
import java.util.Vector;

import org.apache.log4j.Category;

/**
 * Sets a property in every product reference.
 */
public class SuiteProductBeanSetter extends WizardAction 
{
	private static final Category LOG = Category.getInstance(SuiteProductBeanSetter.class.getName());
	
    protected String _beanIDReference = null;
    public static final String PROPERTY_BEAN_ID_REFERENCE= "beanIDReference";
	protected String[] _beanExcludeList = new String[0];
	public static final String PROPERTY_BEAN_EXCLUDE_LIST = "beanExcludeList";
    /**
     * Rebuilt from _beanExcludeList on each execute so that contains can test bean ids.
     */
    protected Vector _beanExcludeListAsVector = new Vector();

	protected String _propertyName = null;
	public static final String PROPERTY_PROPERTY_NAME = "propertyName";

	protected String _propertyValue = null;
	public static final String PROPERTY_PROPERTY_VALUE = "propertyValue";

	/**
	 * Any value other than BEAN or TREE makes execute change nothing for any target.
	 */
	protected int _beanOrTree = BEAN;
	public static final String PROPERTY_BEAN_OR_TREE= "beanOrTree";
	public static final int BEAN = 0;
	public static final int TREE = 1;

	public SuiteProductBeanSetter()
	{
		super();
	}
	
	public void execute(WizardBeanEvent event)
	{
		// Resolves in place, overwriting the elements of the array given to setBeanExcludeList, so
		// a second execute resolves already resolved strings.
		for (int i = 0; i < _beanExcludeList.length; i++) {
			_beanExcludeList[i] = resolveString(_beanExcludeList[i]);
		}
		_beanExcludeListAsVector = new Vector(Arrays.asList(_beanExcludeList));
		_beanIDReference = resolveString(_beanIDReference);
		_propertyName = resolveString(_propertyName);
		_propertyValue = resolveString(_propertyValue);
		
		ProductService ps = null;
		try
		{
			ps = (ProductService)getService("productService");
			if (SetSuiteWizard.getSuiteWizard() != null)
			{
				// Only the installer path and beanId of each child are needed: one to reach its
				// services, the other to check exclusion.
				Properties[] bc = ps.getProductBeanChildren("/product.xml", null, new String[] { "installer", "beanId" }, null );
				for (int i = 0; i < bc.length; i++) {
					if (!_beanExcludeListAsVector.contains(bc[i].get("beanId"))) {
						try
						{
							// A ServiceException from one reference is logged as a warning, and
							// the remaining references are still processed.
							ProductService subPs = (ProductService) getServices().getWizardServices((String)bc[i].get("installer")).getService( "productService");
							if (_beanOrTree == BEAN) {
								subPs.setProductBeanProperty("/product.xml", _beanIDReference, _propertyName, _propertyValue);
							} else if (_beanOrTree == TREE) {
								// In suite mode, TREE sets a product tree property of each
								// sub-installer, while outside it TREE sets the property on a bean
								// of this wizard's tree.
								subPs.setProductTreeProperty("/product.xml", _propertyName, _propertyValue);
							}
	
						}
						catch (ServiceException ex)
						{
							LOG.warn("Unable to set property "+ _propertyName +" for product reference "+ bc[i].get("beanId"), ex);
						}
					}
				}
			}
			else
			{
				try
				{
					if (_beanOrTree == BEAN) {
						ps.setProductBeanProperty("/product.xml", _beanIDReference, _propertyName, _propertyValue);
					} else if (_beanOrTree == TREE) {
						// findWizardBean looks up _beanIDReference among this wizard's own beans,
						// and setBeanProperty sets the value by reflection through BeanEditor.
						setBeanProperty(getWizardTree().findWizardBean(_beanIDReference), _propertyName, _propertyValue);
					}
				}
				catch (ServiceException ex)
				{
					error(ex);
				}
			}
		}
		catch (ServiceException ex)
		{
			error(ex);
		}
	}

	/**
	 * Logs a localized message built from the property name, bean id and exception message,
	 * together with the stack trace.
	 */
	public void error(Throwable e)
	{
		LOG.error(SISResourceGetter.getFormatted("product_bean_setter_error_message", new Object[] { _propertyName, _beanIDReference, e.getMessage() }), e);	
	}

	public void setBeanProperty( Object bean, String propertyName, Object propVal)
	{
		// Catches any Throwable, including a failure from a null bean or an unknown property name,
		// and only logs it.
		try
		{
			BeanEditor beanEditor = new BeanEditor();
			beanEditor.setBean(bean);
	
			BeanEditor.setPropertyValue(beanEditor.getBean(), beanEditor.getBeanInfo(), propertyName, propVal);
		}
		catch ( Throwable e)
		{
			error(e);
		}
	}

    public void setBeanIDReference( String beanIDReference)
    {
    	_beanIDReference = beanIDReference;
    }

    public String getBeanIDReference()
    {
    	return _beanIDReference;
    }

    public void setBeanExcludeList( String[] beanExcludeList)
    {
    	_beanExcludeList = beanExcludeList;
    }

    public String[] getBeanExcludeList()
    {
    	return _beanExcludeList;
    }

    public String getPropertyName()
    {
    	return _propertyName;
    }

    public void setPropertyName(String propertyName)
    {
    	_propertyName = propertyName;
    }

    public String getPropertyValue()
    {
    	return _propertyValue;
    }
    
    public void setPropertyValue(String propertyValue)
    {
    	_propertyValue = propertyValue;
    }

    public int getBeanOrTree()
    {
    	return _beanOrTree;
    }
    
    public void setBeanOrTree(int bot)
    {
    	_beanOrTree = bot;
    }

	public void build(WizardBuilderSupport wbs)
	{
		// Bundles the packages this action and its resolver and bean editor calls need at install
		// time; an IOException skips the remaining entries and is only printed.
		try
		{
			wbs.putClass( "com.sybase.sis.LogWriter");
			wbs.putPackage( "com.sybase.sis.install");
			wbs.putPackage( "com.sybase.sis.lang");
			wbs.putPackage( "com.installshield.beans");
			wbs.putPackage( "com.installshield.beans.editors");
			wbs.putPackage( "org.apache.log4j", true);
		}
		catch ( IOException ioEx)
		{
			ioEx.printStackTrace();
		}
	}
	
	
}
