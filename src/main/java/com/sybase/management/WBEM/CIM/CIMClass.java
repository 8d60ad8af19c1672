/*
 * Models a CIM class: its name, optional superclass, qualifiers, properties, methods, and
 * association and keyed flags. It is built from an XML CLASS element, from a CORBACIMClass or from
 * a bare name, and converts back to CORBACIMClass, MOF text and XML. The property and method lists
 * hold members of every origin class, overridden ones included. The plain getters and toMOF drop
 * members that have an overriding member, while localElements keeps only those whose origin class
 * is this class. Lookups by name and origin class ignore case.
 */
package com.sybase.management.WBEM.CIM;

import com.sybase.management.CORBAWBEM.CORBACIMClass;
import com.sybase.management.CORBAWBEM.CORBACIMMethod;
import com.sybase.management.CORBAWBEM.CORBACIMProperty;
import com.sybase.management.CORBAWBEM.CORBACIMQualifier;
import com.sybase.management.utils.XmlUtil;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class CIMClass extends CIMElement {

	static final long serialVersionUID = 6670365856449554116L;

	private String _parentClassName = null;
	/**
	 * The getters and setters hand out and replace these three lists by reference, so callers
	 * share them; toMOF and toXml need them non-null.
	 */
	private Vector _qualifiers = new Vector(); // Elements: 	CIMQualifiers
	private Vector _properties = new Vector(); // Elements: 	CIMProperty
	private Vector _methods	   = new Vector(); // Elements: CIMMethods
	private boolean _isAssociation = false;			// Is this class an association?
	private boolean _isKeyed       = false;			// Are all keys propagated?

	public CIMClass() {
	}

	/**
	 * Parses a CLASS element: NAME is required and SUPERCLASS is taken as read. Child elements
	 * keep their document order, other node types and unknown element names are skipped, and
	 * _isKeyed stays false.
	 */
	public CIMClass(Node n) {
		try {
			Node child = null;
			String nname = n.getNodeName();
			if (n.getNodeType()!=Node.ELEMENT_NODE || !nname.equals("CLASS"))
				throw new RuntimeException("XML Error: expected CLASS node");
			String name = XmlUtil.getAttribute(n, "NAME");
			if (name == null) 
				throw new RuntimeException("XML Error: expected NAME attribute for CLASS");
			setName(name);
			_parentClassName = XmlUtil.getAttribute(n, "SUPERCLASS");
	 
			NodeList children = n.getChildNodes();
			int max = children.getLength();
		
			for(int i=0; i<max; i++) {
				child = children.item(i);
				if (child.getNodeType()==Node.ELEMENT_NODE) {
					String nname2 = child.getNodeName();
					// startsWith also routes PROPERTY.ARRAY and PROPERTY.REFERENCE elements to
					// CIMProperty.
					if (nname2.startsWith("PROPERTY")) {
						CIMProperty prop = new CIMProperty(child);
						_properties.addElement(prop);
					} else if (nname2.equals("QUALIFIER")) {
						_qualifiers.addElement(new CIMQualifier(child));
					} else if (nname2.equals("METHOD")) {
						_methods.addElement(new CIMMethod(child));
					}
				}
			}

			// Only the presence of an Association qualifier, in any case, counts; its value is not
			// looked at.
			if (getQualifier("Association") != null) {
				_isAssociation = true;
			}
		} catch (Exception e) {
			// Every failure surfaces as a RuntimeException carrying only the original exception's
			// text. This covers the checks above and errors from the member constructors.
			throw new RuntimeException(e.toString());
		}
	}

	/**
	 * Gives an empty class with no superclass, no members and both flags false.
	 */
	public CIMClass(String className) {
		setName(className);
	}

	public CIMClass(CORBACIMClass corbaClass) {
		setName(corbaClass.name);
		// CORBA strings cannot be null: a class without a superclass arrives with "".
		_parentClassName = "".equals(corbaClass.parentClassName) ? null : corbaClass.parentClassName;

		// Members keep the CORBA array order. The two flags below are copied as sent, not
		// recomputed from the qualifiers as the XML constructor does.
		for(int i=0; i<corbaClass.properties.length; i++) {
			_properties.addElement(new CIMProperty(corbaClass.properties[i]));
		}				

		for(int i=0; i<corbaClass.qualifiers.length; i++) {
			_qualifiers.addElement(new CIMQualifier(corbaClass.qualifiers[i]));
		}

		for(int i=0; i<corbaClass.methods.length; i++) {
			_methods.addElement(new CIMMethod(corbaClass.methods[i]));
		}

		_isAssociation = corbaClass.isAssociation; 
		_isKeyed       = corbaClass.isKeyed;			
	}

	/**
	 * Builds an instance carrying this class's name and clones of every property and qualifier,
	 * overridden properties included. Methods and the superclass are not carried over.
	 */
	public CIMInstance newInstance() {
		CIMInstance instance = new CIMInstance();
    instance.setClassName(getName());// set the class name. 
	
		Vector instProperties = new Vector();
		for(int i=0; i<_properties.size(); i++) {
			instProperties.addElement(((CIMProperty)_properties.elementAt(i)).clone());// clone here so that we do not share elements between class and instances.
		}
		// set the properties in the instance.
	  instance.setProperties(instProperties);
		
    Vector instQualifiers = new Vector();
		for(int i=0; i<_qualifiers.size(); i++) {
			instQualifiers.addElement(((CIMQualifier)_qualifiers.elementAt(i)).clone());// clone here so that we do not share elements between class and instances.
		}
		
		// set the qualifiers in the instance.
		instance.setQualifiers(instQualifiers);

		return instance;
	}

	/**
	 * Returns a class just containing locally defined elements
	 */
	public CIMClass localElements() {
		CIMClass result = new CIMClass();

		String originClass = this.getName();
		result.setName(originClass);
		result.setSuperClass(_parentClassName);
		result.setIsAssociation(_isAssociation);
		result.setIsKeyed(_isKeyed);

		if(_methods != null) {
			Vector methods = new Vector();
			for(int i=0; i<_methods.size(); i++) {
				CIMMethod m = (CIMMethod)_methods.elementAt(i);
				if(m.getOriginClass().equalsIgnoreCase(originClass)) {
					methods.addElement(m.clone());
				}
			}
			result.setMethods(methods);
		}

		if(_qualifiers != null) {
			Vector qualifiers = new Vector();
			for(int i=0; i<_qualifiers.size(); i++) {
				qualifiers.addElement(((CIMQualifier)_qualifiers.elementAt(i)).clone());
			}
			result.setQualifiers(qualifiers);
		}

		if(_properties != null) {
			Vector properties = new Vector();
			for(int i=0; i<_properties.size(); i++) {
				CIMProperty p = (CIMProperty)_properties.elementAt(i);
				if(p.getOriginClass().equalsIgnoreCase(originClass)) {
					properties.addElement(p.clone());
				}
			}
			result.setProperties(properties);
		}

		return result;
	}
	public String getSuperClass() {
		return _parentClassName;
	}

	public void setSuperClass(String superClassName) {
		_parentClassName = superClassName;
	}

	// ***************************************************************************
	// * Class attributes
	// ***************************************************************************

	public void setIsAssociation(boolean yes) {
		_isAssociation = yes;
	}

	public boolean isAssociation() {
		return _isAssociation;
	}

	/**
	 * @param yes If true then keys are propagated by sub-classes
	 */
	public void setIsKeyed(boolean yes) {
		_isKeyed = yes;
	}

	public boolean isKeyed() {
		return _isKeyed;
	}

	// ***************************************************************************
	// * Methods
	// ***************************************************************************

	public Vector getAllMethods() { return _methods; }

	/**
	 * Returns all methods that are not overridden by another method.
	 */
	public Vector getMethods() {
		// The result is a new Vector, but it holds the same CIMMethod objects, not clones.
		Vector methods = new Vector();
		for(int i=0; i<_methods.size(); i++) {
			CIMMethod met = (CIMMethod)_methods.elementAt(i);
			if(met.getOverridingMethod() == null) {
				methods.addElement(met);
			}
		}
		return methods;
	}

	/**
	 * Both names match ignoring case, and the first match wins whether or not that method is
	 * overridden.
	 */
	public CIMMethod getMethod(String name, String originClass) {
		for(int i=0; i<_methods.size(); i++) {
			CIMMethod met = (CIMMethod)_methods.elementAt(i);
			if(met.getOriginClass().equalsIgnoreCase(originClass) && met.getName().equalsIgnoreCase(name)) {
				return met;
			}
		}
		return null;
	}

	/**
	 * @param nameOrFullName a method name, or "OriginClass.name"
	 */
	public CIMMethod getMethod(String nameOrFullName) {
		// The split happens at the first dot. "A.reset" becomes getMethod("reset", "A"), and
		// "a.b.c" looks for the name "b.c" in origin "a".
		int index = nameOrFullName.indexOf('.');
		if(index >= 0) {
			return getMethod(nameOrFullName.substring(index+1), nameOrFullName.substring(0, index));
		}

		// A plain name only matches a method that no other method overrides, so an overridden
		// inherited method is reachable only by its full name.
		for(int i=0; i<_methods.size(); i++) {
			CIMMethod met = (CIMMethod)_methods.elementAt(i);
			if(met.getOverridingMethod() == null && met.getName().equalsIgnoreCase(nameOrFullName)) {
				return met;
			}
		}

		return null;
	}

	public void setMethods(Vector methods) { _methods=methods; }

	// ***************************************************************************
	// * Properties
	// ***************************************************************************

	public void setProperties(Vector props) { _properties = props; }

	/**
	 * Returns the live list, overridden properties included.
	 */
	public Vector getAllProperties() { return _properties; }
	
	/**
	 * Returns all properties that are not overridden by another property.
	 */
	public Vector getProperties() {
		// Returns a new list holding the same CIMProperty objects.
		Vector props = new Vector();
		for(int i=0; i<_properties.size(); i++) {
			CIMProperty prop = (CIMProperty)_properties.elementAt(i);
			if(prop.getOverridingProperty() == null) {
				props.addElement(prop);
			}
		}
		return props;
	}

	public CIMProperty getProperty(String name, String originClass) {
		for(int i=0; i<_properties.size(); i++) {
			CIMProperty prop = (CIMProperty)_properties.elementAt(i);
			if(prop.getOriginClass().equalsIgnoreCase(originClass) && prop.getName().equalsIgnoreCase(name)) {
				return prop;
			}
		}
		return null;
	}

	/**
	 * @param nameOrFullName a property name, or "OriginClass.name"
	 */
	public CIMProperty getProperty(String nameOrFullName) {
		// Uses the same first-dot split and non-overridden rule as getMethod(String).
		int index = nameOrFullName.indexOf('.');
		if(index >= 0) {
			return getProperty(nameOrFullName.substring(index+1), nameOrFullName.substring(0, index));
		}

		for(int i=0; i<_properties.size(); i++) {
			CIMProperty prop = (CIMProperty)_properties.elementAt(i);
			if(prop.getOverridingProperty() == null && prop.getName().equalsIgnoreCase(nameOrFullName)) {
				return prop;
			}
		}
		return null;
	}

	public void addProperty(CIMProperty prop) {
		_properties.addElement(prop);
	}

	public Vector getKeys() {
		// No overriding filter applies here, so a key property and the property overriding it are
		// both returned.
		Vector keys = new Vector();
		for(int i=0; i<_properties.size(); i++) {
			CIMProperty prop = (CIMProperty)_properties.elementAt(i);
			if(prop.isKey() == true) {
				keys.addElement(prop);
			}
		}
		return keys;
	}

	// ***************************************************************************
	// * Qualifiers
	// ***************************************************************************

	public void setQualifiers(Vector quals) { _qualifiers = quals; }

	public Vector getQualifiers() {	return _qualifiers; }

	public CIMQualifier getQualifier(String name) {
		// A null list, possible after setQualifiers(null), yields null instead of an exception;
		// otherwise the first case-insensitive name match is returned.
		if(_qualifiers == null) { return null; }

		int len = _qualifiers.size();
		for(int i=0; i<len; i++) {
			CIMQualifier q = (CIMQualifier)_qualifiers.elementAt(i);
			if(q.getName().equalsIgnoreCase(name)) {
				return q;
			}
		}
		return null;
	}

	// ***************************************************************************
	// * CORBA, MOF and XML
	// ***************************************************************************

	public CORBACIMClass toCorba() {
		// Null lists become zero-length arrays, and all members, overridden ones included, are
		// converted in list order.
		CORBACIMProperty[]  properties = new CORBACIMProperty[_properties == null ? 0 : _properties.size()];
		for(int i=0; i<properties.length; i++) {
			properties[i] = ((CIMProperty)_properties.elementAt(i)).toCorba();
		}

		CORBACIMQualifier[] qualifiers = new CORBACIMQualifier[_qualifiers == null ? 0 : _qualifiers.size()];
		for(int i=0; i<qualifiers.length; i++) {
			qualifiers[i] = ((CIMQualifier)_qualifiers.elementAt(i)).toCorba();
		}
		
		CORBACIMMethod[] methods = new CORBACIMMethod[_methods == null ? 0 : _methods.size()];
		for(int i=0; i<methods.length; i++) {
			methods[i] = ((CIMMethod)_methods.elementAt(i)).toCorba();
		}

		CORBACIMClass c = new CORBACIMClass(getName(), _parentClassName, qualifiers, properties, methods, _isAssociation, _isKeyed);
		return c;
	}

	public String toString() {
		return toMOF();
	}
	
	/**
	 * Writes an optional bracketed, comma-separated qualifier line, then "class Name" with ":
	 * Parent" when a superclass is set, then the non-overridden properties and methods inside
	 * braces. A class Foo with superclass Bar and no qualifiers or members gives "class Foo:
	 * Bar\n{\n};\n".
	 */
	public String toMOF() {
		StringBuffer sb = new StringBuffer();
		if (_qualifiers.size() > 0) {
			sb.append("[");
	    for (int i = 0; i < _qualifiers.size(); i++) {
	    	CIMQualifier qf = (CIMQualifier) _qualifiers.elementAt(i);
	    	if (i>0) sb.append(", ");
	    	sb.append(qf.toMOF());
	    }
	  	sb.append("]\n");
		}
		sb.append("class ");
		sb.append(getName());
		// add the parent class here.
        
	  if (_parentClassName != null) { 
	  	sb.append(": "+_parentClassName);
	  }  
		sb.append("\n");
		sb.append("{\n");

		// write the properties.
		int sz = _properties.size();
		for(int i=0; i<sz; i++) {
			CIMProperty prop = (CIMProperty)_properties.elementAt(i);
			// Applies the same filter as getProperties.
			if(prop.getOverridingProperty() == null) {
				sb.append(prop.toMOF());
			}
		}

		// write the methods.
		sz = _methods.size();
		for(int i=0; i<sz; i++) {
			CIMMethod met = (CIMMethod)_methods.elementAt(i);
			if(met.getOverridingMethod() == null) {
				sb.append(met.toMOF());
			}
		}

		sb.append("};\n");
		return sb.toString();
	}

	/**
	 *  <!ELEMENT CLASS (QUALIFIER*, (PROPERTY | PROPERTY.ARRAY | PROPERTY.REFERENCE)*, METHOD*)>
	 *  <!ATTLIST CLASS
	 *    %CIMName;
	 *    %SuperClass;
	 *  >
	 */
	public String toXml() throws Exception {
		// Unlike toMOF, this writes every qualifier, property and method, overridden ones
		// included, in the element order the DTD above requires. An exception from any member's
		// toXml propagates.
		StringBuffer sb = new StringBuffer();
		sb.append("<CLASS NAME=\""+getName()+"\"");
		// SUPERCLASS is written only when a parent name is set.
		if(_parentClassName != null) { sb.append(" SUPERCLASS=\""+_parentClassName+"\""); }
		sb.append(">\n");

		for(int i=0; i<_qualifiers.size(); i++) { sb.append(((CIMQualifier)_qualifiers.elementAt(i)).toXml()); }
		for(int i=0; i<_properties.size(); i++) { sb.append(((CIMProperty)_properties.elementAt(i)).toXml()); }
		for(int i=0; i<_methods.size();    i++) { sb.append(((CIMMethod)_methods.elementAt(i)).toXml()); }

		sb.append("</CLASS>");

		return sb.toString();
	}
}
