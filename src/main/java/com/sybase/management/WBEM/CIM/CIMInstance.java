package com.sybase.management.WBEM.CIM;

import com.sybase.management.CORBAWBEM.CORBACIMInstance;
import com.sybase.management.CORBAWBEM.CORBACIMProperty;
import com.sybase.management.CORBAWBEM.CORBACIMQualifier;
import com.sybase.management.utils.Escape;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Representation of a well formed CIMInstance, as defined by the DMTF CIM specification.
 * 
 */
public final class CIMInstance extends CIMElement
{
	static final long serialVersionUID = -4286809380324380732L;


	private String			_owningClassName	= null;
	private Vector			_properties			= new Vector();
	private Vector			_qualifiers			= new Vector();
	private String			_aliasName			= null;
	private Vector			_agents				= new Vector();
	private CIMObjectPath	_op					= null;
	private Vector			_keys				= null;
	private transient String	_derivedName	= null;

	/**
	 * Construct a new CIMInstance.
	 * 
	 */
	public CIMInstance()
	{
	}


	/**
	 * Construct a new CIMInstance from a DOM tree
	 * 
	 * @param node the <code>INSTANCE</code> node to decode.
	 */
	public CIMInstance(org.w3c.dom.Node node)
	{
		String nodeName = node.getNodeName();
		// Anything other than an INSTANCE element is rejected with a RuntimeException rather than
		// producing an empty instance.
		if ((node.getNodeType() == Node.ELEMENT_NODE) && (nodeName.equals("INSTANCE")))
		{
			Node classNameNode;
			if ((classNameNode = node.getAttributes().getNamedItem("CLASSNAME")) != null)
				_owningClassName = classNameNode.getNodeValue();

			org.w3c.dom.NodeList nl = node.getChildNodes();
			int nlen = nl.getLength();

			for (int x = 0; x < nlen; x++)
			{
				Node childNode = nl.item(x);
				if (childNode.getNodeType() != Node.ELEMENT_NODE)
					continue; // skip
				nodeName = childNode.getNodeName();
				// startsWith accepts every PROPERTY variant element name; other child elements are
				// ignored.
				if (nodeName.startsWith("PROPERTY"))
					_properties.addElement(new CIMProperty(childNode));
				else if (nodeName.equals("QUALIFIER"))
					_qualifiers.addElement(new CIMQualifier(childNode));
			}
		}
		else
			throw new RuntimeException("XML Error: expected INSTANCE node");
	}


	/**
	 * Construct a new CIMInstance from a Corba instance.
	 * This is one of the primary mechanisms for interfacing with CIMOM
	 * 
	 * @param corbaInstance the CIMInstance as constructed by Corba.
	 */
	public CIMInstance(CORBACIMInstance corbaInstance)
	{
		setName(corbaInstance.name);
		_owningClassName = corbaInstance.owningClassName;
		// decode the properties
		for (int x = 0; x < corbaInstance.properties.length; x++)
			_properties.addElement(new CIMProperty(corbaInstance.properties[x]));
		// decode the qualifiers
		for (int x = 0; x < corbaInstance.qualifiers.length; x++)
			_qualifiers.addElement(new CIMQualifier(corbaInstance.qualifiers[x]));

		// CORBA strings cannot be null: an instance without an alias arrives with "".
		_aliasName = "".equals(corbaInstance.aliasName) ? null : corbaInstance.aliasName;
	}


	/**
	 * Construct a new CIMInstance with a given owning class name and properties
	 * 
	 * @param owningClassName the name of the class to which this object belongs
	 * @param properties a collection of properties for this instance.
	 */
	public CIMInstance(String owningClassName, Vector properties)
	{
		_owningClassName = owningClassName;
		// The caller's Vector is kept, not copied, so later changes to it show up in this
		// instance; the cached path and keys are not reset here.
		_properties = properties;
	}


	/**
	 * Construct a new CIMInstance with a given CIMOM object path, owning class name,
	 * and properties
	 * 
	 * @param name the CIMOM object path for this new CIMInstance
	 * @param owningClassName the name of the class to which this object belongs
	 * @param properties a collection of properties for this instance.
	 */
	public CIMInstance(String name, String owningClassName, Vector properties)
	{
		setName(name);
		_owningClassName = owningClassName;
		_properties = properties;
	}


	/**
	 * Get the CIMObjectPath for this instance
	 * 
	 * @return a CIMObjectPath for this instance
	 */
	public CIMObjectPath getPath()
	{
		// The path is cached; anything that changes key properties must clear _op and _keys or
		// this returns a stale path.
		if (_op != null)
			return _op;
		_op = new CIMObjectPath(getClassName(), getKeyValuePairs());
		// Forces the path string to be built once up front; the result is not used here.
		_op.toString();
		return _op;
	}


	/**
	 * Get a copy this instance that contains only the qualifiers
	 * and the properties that are local to this instance 
	 * (not inherited).
	 * 
	 * @return a copy instance
	 */
	public CIMInstance localElements()
	{
		CIMInstance lCopy = new CIMInstance();
		lCopy.setClassName(_owningClassName);
		lCopy.setAlias(_aliasName);
		// Qualifiers and agents are shared with the copy, while kept properties are cloned.
		if (_qualifiers != null)
			lCopy.setQualifiers(_qualifiers);
		if (_properties != null)
		{
			Vector props = new Vector();
			for (int i = 0; i < _properties.size(); i++)
			{
				CIMProperty prop = (CIMProperty) _properties.elementAt(i);
				// Only properties whose origin class matches the owning class, ignoring case, are
				// copied; a null origin class throws here.
				if (prop.getOriginClass().equalsIgnoreCase(_owningClassName))
					props.addElement(prop.clone());
			}
			lCopy.setProperties(props);
		}
		if (_agents != null)
			lCopy.setAgents(_agents);

		return lCopy;
	}


	/**
	 * Gets the name of this instance, building it from the object path
	 * when no name has been set.
	 * 
	 * @return a String containing the name of this instance
	 */
	public String getName()
	{
		String name = super.getName();
		new Escape();
		// When no name was set it is derived from the object path and stored; a derived name is
		// rebuilt from the path, so key changes that clear the path are reflected.
		if (name == null || name == _derivedName)
		{
			if (_op == null)
				_op = new CIMObjectPath(getClassName(), getKeyValuePairs());
			name = _op.toString();
			super.setName(name);
			_derivedName = name;
		}
		return name;
	}


	/**
	 * Gets the name of the class to which this instance belongs.
	 * 
	 * @return a String containing the name of the parent class
	 */
	public String getClassName()
	{
		return _owningClassName;
	}


	/**
	 * Sets the name of the class to which this instance belongs.
	 * 
	 * @param name a String containing the name of the parent class
	 */
	public void setClassName(String name)
	{
		_owningClassName = name;
	}


	/**
	 * Gets the alias name for this instance.
	 * 
	 * @return a String with the alias name
	 */
	public String getAlias()
	{
		return _aliasName;
	}


	/**
	 * Sets the alias name for this instance.
	 * 
	 * @param name a String with the alias name
	 */
	public void setAlias(String name)
	{
		_aliasName = name;
	}


	/**
	 * Gets the entire Vector of properties for this instance.
	 * 
	 * @return <code>Vector</code> of <code>CIMProperties</code>.
	 */
	public Vector getProperties()
	{
		return _properties;
	}


	/**
	 * Get a specific property for this CIMInstance.
	 * 
	 * @param propertyName the name of the property to get.
	 * @return the CIMProperty that has the given name, or 
	 * 		 <code>null</code> if the property doesnt exist.
	 */
	public CIMProperty getProperty(String propertyName)
	{
		for (int t = 0; t < _properties.size(); t++)
		{
			CIMProperty prop = (CIMProperty) _properties.elementAt(t);
			// Properties that have been overridden are skipped so the overriding definition is the
			// one found.
			if (prop.getOverridingProperty() == null)
				if (prop.getName().equalsIgnoreCase(propertyName))
					return prop;
		}
		return null;
	}


	/**
	 * Sets the value of the CIMProperty specified.
	 * 
	 * @param name a String containing the name of the property to set.
	 * @param value the new value of this property.
	 */
	public void setProperty(String name, CIMValue value)
	{
		for (int t = 0; t < _properties.size(); t++)
		{
			CIMProperty prop = (CIMProperty) _properties.elementAt(t);
			if (prop.getOverridingProperty() == null && prop.getName().equalsIgnoreCase(name))
			{
				prop.setValue(value);
				// Only a change to a key property invalidates the cached path and key list.
				if (prop.getQualifier("key") != null)
				{
					_op = null;
					_keys = null;
				}
				return;
			}
		}
		// creating a property not in the class
		CIMProperty property = new CIMProperty(name);
		property.setValue(value);
		property.setType(value.getType());
		_properties.addElement(property);
	}


	/**
	 * Sets all the properties for this CIMInstance.
	 * 
	 * @param properties <code>Vector</code> of <code>CIMProperty</code> elements to set.
	 */
	public void setProperties(Vector properties)
	{
		_properties = properties;
		_op = null;
		_keys = null;
	}


	/**
	 * Returns the Vector of key Properties that uniquely
	 * identifies this instance. This method is used
	 * to contruct the instance name needed by getName()
	 * @return Vector of key properties
	 */
	public Vector getKeyValuePairs()
	{
		if (_keys != null)
			return _keys;
		_keys = new Vector();
		for (int x = 0; x < _properties.size(); x++)
		{
			CIMProperty p = (CIMProperty) _properties.elementAt(x);
			// Overridden properties are excluded so each key appears once.
			if (p.getOverridingProperty() != null)
				continue;
			// Reference properties count as keys even without a key qualifier.
			if (p.getQualifier("key") != null)
				_keys.addElement(p);
			else if (p.isReference())
				_keys.addElement(p);
		}
		return _keys;
	}


	/**
	 * Gets all the qualifiers of this instance.
	 * 
	 * @return a <code>Vector</code> of <code>CIMQualifiers</code>.
	 */
	public Vector getQualifiers()
	{
		return _qualifiers;
	}


	/**
	 * Sets all of the instance qualifiers.
	 * 
	 * @param qualifiers <code>Vector</code> of <code>CIMQualifiers</code> to set.
	 */
	public void setQualifiers(Vector qualifiers)
	{
		_qualifiers = qualifiers;
	}


	/**
	 * Sets the value for this instance qualifier.
	 * 
	 * @param qualifier <code>CIMQualifier</code> to set the value to.
	 */
	public void setQualifier(CIMQualifier qualifier)
	{
		int length = (_qualifiers == null) ? 0 : _qualifiers.size();
		for (int x = 0; x < length; x++)
		{
			CIMQualifier q = (CIMQualifier) _qualifiers.elementAt(x);
			// Only existing qualifiers of the same name are replaced; a qualifier not already
			// present is never added.
			if (q.getName().equalsIgnoreCase(qualifier.getName()))
				_qualifiers.setElementAt(qualifier, x);
		}
	}


	/**
	 * Gets the value of a specific instance qualifier.
	 * 
	 * @param name a String containing the name of the qualifier to retrieve.
	 * @return a CIMQualifier object with the specified name
	 */
	public CIMQualifier getQualifier(String name)
	{
		int length = (_qualifiers == null) ? 0 : _qualifiers.size();
		for (int x = 0; x < length; x++)
		{
			CIMQualifier q = (CIMQualifier) _qualifiers.elementAt(x);
			if (q.getName().equalsIgnoreCase(name))
				return q;
		}
		return null;
	}


	/**
	 * Sets all the agents for this CIMInstance.
	 * 
	 * @param agents a <code>Vector</code> of <code>CIMAgent</code>.
	 */
	public void setAgents(Vector agents)
	{
		_agents = agents;
	}


	/**
	 * Gets the agents for this CIMInstance.
	 * 
	 * @return a <code>Vector</code> of <code>CIMAgent</code>.
	 */
	public Vector getAgents()
	{
		return _agents;
	}


	/**
	 * Gets the agent with the given name
	 * 
	 * @param name a String containing the name of the agent to retrieve.
	 * @return a CIMAgent with the specified name
	 */
	public CIMAgent getAgent(String name)
	{
		for (int x = 0; x < _agents.size(); x++)
		{
			CIMAgent a = (CIMAgent) _agents.elementAt(x);
			if (a.getName().equalsIgnoreCase(name))
				return a;
		}
		return null;
	}


	/**
	 * Renders this CIMInstance into a format compatible with
	 * CIMOM over CORBA.
	 * 
	 * @return a CORBACIMInstance
	 */
	public CORBACIMInstance toCorba()
	{
		CORBACIMProperty[] properties = new CORBACIMProperty[(_properties == null) ? 0 : _properties.size()];

		for (int x = 0; x < properties.length; x++)
			properties[x] = ((CIMProperty) _properties.elementAt(x)).toCorba();

		CORBACIMQualifier[] qualifiers = new CORBACIMQualifier[(_qualifiers == null) ? 0 : _qualifiers.size()];

		for (int x = 0; x < qualifiers.length; x++)
			qualifiers[x] = ((CIMQualifier) _qualifiers.elementAt(x)).toCorba();

		// getName may build and cache the name from the object path as a side effect.
		return new CORBACIMInstance(getName(), _owningClassName, properties, qualifiers, _aliasName);
	}


	/**
	 * Provides a string representation of this instance.
	 * 
	 * @return a <code>String</code> of the instance.
	 */
	public String toString()
	{
		return toMOF();
	}


	/**
	 * Provides a MOF string representation of this instance.
	 * 
	 * @return a <code>String</code> of the instance.
	 */
	public String toMOF()
	{
		StringBuffer str = new StringBuffer();
		// Throws if _qualifiers was set to null, unlike toCorba, which treats null as empty.
		if (_qualifiers.size() > 0)
		{
			str.append("[");
			for (int x = 0; x < _qualifiers.size(); x++)
			{
				CIMQualifier q = (CIMQualifier) _qualifiers.elementAt(x);
				if (x > 0)
					str.append(", ");
				str.append(q.toMOF());
			}
			str.append("]\n");
		}
		str.append("instance of ");
		str.append(getClassName());
		if (_aliasName != null)
		{
			str.append(" as ");
			str.append(_aliasName);
		}
		str.append("\n");

		str.append("{\n");

		for (int x = 0; x < _properties.size(); x++)
			str.append(((CIMProperty) _properties.elementAt(x)).toMOF());

		str.append("};\n");
		return str.toString();
	}


	/**
	 * Provides an XML string representation of this instance.
	 * 
	 * @return a <code>String</code> of the instance.
	 */
	public String toXml() throws Exception
	{
		StringBuffer str = new StringBuffer();

		// The class name is inserted without XML escaping.
		str.append("<INSTANCE CLASSNAME=\"" + getClassName() + "\">\n");

		for (int x = 0; x < _qualifiers.size(); x++)
			str.append(((CIMQualifier) _qualifiers.elementAt(x)).toXml());

		for (int x = 0; x < _properties.size(); x++)
			str.append(((CIMProperty) _properties.elementAt(x)).toXml());

		str.append("</INSTANCE>\n");
		return str.toString();
	}

}
