/*
 * Serves CIM method calls and property reads by reflection on one local Serializable agent.
 * invokeMethod matches declared parameters to named input values and creates holders for OUT
 * parameters. It then calls the agent method whose name matches and wraps the result and each
 * holder's value in CIMValue objects. Property reads call a no-argument getter built from the
 * property name. Each failure is rethrown as CIMInvokerException, and most are logged first.
 */
package com.sybase.management.WBEM.CIM;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

import org.apache.log4j.Category;

/**
 * A CIMInvoker implementation that calls local objects.
 * 
 */
public class CIMLocalInvoker implements CIMInvoker
{
	private static Category	_cat	= Category.getInstance(CIMLocalInvoker.class.getName());

	private Serializable	_agent;
	private Class			_agentClass;

	public CIMLocalInvoker(Serializable agent)
	{
		_agent = agent;
		// The agent's class is taken once, so every later lookup reflects on the same public
		// methods.
		_agentClass = _agent.getClass();
	}


	public CIMValue invokeMethod(CIMMethod method, Vector params_in, Vector params_out) throws CIMInvokerException
	{
		// construct the invoke params
		Vector v = method.getParameters();

		// Slot x holds the argument for declared parameter x, so the argument order follows
		// method.getParameters(), not the order of params_in.
		Object[] inValues = new Object[v.size()];
		Vector holders = new Vector();

		for (int x = 0; x < v.size(); x++)
		{
			CIMParameter parameter = (CIMParameter) v.elementAt(x);
			// A parameter without an OUT qualifier counts as input and must appear in params_in;
			// names match case-insensitively, and the first match wins.
			if (parameter.getQualifier("OUT") == null)
			{
				// input:
				boolean found = false;

				for (int y = 0; y < params_in.size(); y++)
				{
					CIMProperty prop = (CIMProperty) params_in.elementAt(y);
					try
					{
						if (prop.getName().equalsIgnoreCase(parameter.getName()))
						{
							inValues[x] = prop.getValue().getValue();
							found = true;
							break;
						}
					}
					catch (Exception e)
					{
						_cat.error("Failed to decode input parameter: " + e);
						throw new CIMInvokerException("Failed to decode input parameter: " + e);
					}
				}
				if (found == false)
				{
					_cat.error("Missing input parameter");
					throw new CIMInvokerException("Missing input parameter");
				}
			}
			else
			{
				// output:
				try
				{
					// A fresh holder is built from the class name given by the parameter type. It
					// is passed to the agent and kept in holders so its value can be read back
					// after the call.
					inValues[x] = (Class.forName(parameter.getType().toJavaHolderType())).newInstance();
				}
				catch (Exception e)
				{
					_cat.error("Bad OUT parameter: " + e);
					throw new CIMInvokerException("Bad OUT parameter: " + e);
				}
				holders.addElement(inValues[x]);
			}
		}

		Serializable retValue;

		Method m = null;

		try
		{
			// find the method to call:
			Method[] methods = _agentClass.getMethods();
			for (int x = 0; x < methods.length; x++)
			{
				// Only the name is compared, case-insensitively, and the first public method with
				// that name is taken whatever its parameter list.
				if (methods[x].getName().equalsIgnoreCase(method.getName()))
				{
					m = methods[x];
					break;
				}
			}
			if (m == null)
			{
				_cat.error("Method " + method.getName() + " not found");
				throw new Exception("Method " + method.getName() + " not found");
			}

			retValue = (Serializable) m.invoke(_agent, inValues);
		}
		catch (Exception invokeException)
		{
			String message;

			// An exception thrown by the agent itself arrives wrapped in
			// InvocationTargetException, so its own message is reported instead of the wrapper's.
			if (invokeException instanceof InvocationTargetException)
			{
				message = ((InvocationTargetException) invokeException).getTargetException().getMessage();
			}
			else
				message = invokeException.getMessage();

			_cat.error("Error in agent invoke: " + message);
			throw new CIMInvokerException(message);
		}
		try
		{
			CIMValue toReturn = new CIMValue(retValue);

			// ok, now extract all the holders and populate the params_out vector
			for (int x = 0; x < holders.size(); x++)
			{
				// holders keeps the OUT parameters in declaration order, and their values are
				// appended to params_out in that order without clearing it first.
				Holder h = (Holder) holders.elementAt(x);
				params_out.addElement(new CIMValue(h.getValue()));
			}
			return toReturn;
		}
		catch (Exception e)
		{
			_cat.error("Error in return assembly: " + e);
			throw new CIMInvokerException("Error in return assembly: " + e);
		}
	}


	public CIMValue getProperty(CIMProperty property) throws CIMInvokerException
	{
		String methodName = property.getName();
		char[] mn = methodName.toCharArray();
		mn[0] = Character.toUpperCase(mn[0]);
		// Only the first character is upper-cased: a property named fooBar is read through
		// getFooBar.
		methodName = "get" + (new String(mn));

		Class[] paramTypes = new Class[0];

		Method m;
		try
		{
			// Only a public no-argument method whose name matches exactly in case is found;
			// otherwise the reflection exception text becomes the CIMInvokerException message.
			m = _agentClass.getMethod(methodName, paramTypes);
		}
		catch (Exception getMethodException)
		{
			throw new CIMInvokerException(getMethodException.toString());
		}

		Object[] parms = new Object[0];
		Serializable retValue;

		try
		{
			retValue = (Serializable) m.invoke(_agent, parms);
		}
		catch (Exception invokeException)
		{
			String message;

			if (invokeException instanceof InvocationTargetException)
			{
				message = ((InvocationTargetException) invokeException).getTargetException().getMessage();
			}
			else
				message = invokeException.getMessage();
			_cat.error("Error in agent property invoke: " + message);
			throw new CIMInvokerException(message);
		}

		return new CIMValue(retValue);
	}


	public Vector getProperties(Vector properties) throws CIMInvokerException
	{
		Vector returnVector = new Vector();
		// Each property is read as in getProperty, and the values come back in input order; the
		// first failure stops the whole batch.
		for (int x = 0; x < properties.size(); x++)
		{
			CIMProperty property = (CIMProperty) properties.elementAt(x);
			String methodName = property.getName();
			char[] mn = methodName.toCharArray();
			mn[0] = Character.toUpperCase(mn[0]);
			methodName = "get" + (new String(mn));

			Class[] paramTypes = new Class[0];

			Method m;
			try
			{
				m = _agentClass.getMethod(methodName, paramTypes);
			}
			catch (Exception getMethodException)
			{
				throw new CIMInvokerException(getMethodException.toString());
			}

			Object[] parms = new Object[0];

			Serializable retValue;

			try
			{
				retValue = (Serializable) m.invoke(_agent, parms);
			}
			catch (Exception invokeException)
			{
				_cat.error("Error in agent property invoke: " + invokeException);
				String message;

				if (invokeException instanceof InvocationTargetException)
				{
					message = ((InvocationTargetException) invokeException).getTargetException().getMessage();
				}
				else
					message = invokeException.getMessage();
				throw new CIMInvokerException(message);
			}
			returnVector.addElement(new CIMValue(retValue));

		}
		return returnVector;
	}

}
