/*
 * Models one CIM property and converts it between a DOM PROPERTY, PROPERTY.ARRAY or
 * PROPERTY.REFERENCE element, a CORBACIMProperty struct, and MOF or XML text. The name is held by
 * CIMElement, and the data type, value, qualifiers, origin class, overriding property and
 * propagated flag are held here. Every constructor first resets all fields to the same defaults
 * and then fills in what its source supplies. Qualifiers are matched by name, ignoring case, in
 * isKey, getQualifier, setQualifier and addQualifier. toXml needs a data type, while toMOF leaves
 * the type out when it is null.
 */
package com.sybase.management.WBEM.CIM;

import com.sybase.management.CORBAWBEM.CORBACIMProperty;
import com.sybase.management.CORBAWBEM.CORBACIMQualifier;
import com.sybase.management.CORBAWBEM.CORBACIMValue;
import com.sybase.management.utils.XmlUtil;

import java.io.Serializable;
import java.util.Vector;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The <code>CIMProperty</code> class contains all the attributes of CIM property.
 */

public final class CIMProperty extends CIMElement implements Serializable, Cloneable {

    static final long serialVersionUID = 2250888870866790700L;

    /**
     * Holds CIMQualifier objects, which are cast on every read, and their order is kept in the MOF
     * and XML output; setQualifiers and the three-argument constructor store the caller's Vector
     * itself.
     */
    private Vector _qualifiers;
    private CIMDataType _propertyDataType;
    /**
     * Stays -1 unless the CORBA constructor sets it, and is only passed on by toCorba; the MOF and
     * XML forms never use it.
     */
    private int _sizeDataType;
    /**
     * Null means the property overrides nothing, and in that case toXml writes no
     * OVERRIDINGPROPERTY attribute.
     */
    private String _overridingProperty;
    /**
     * Defaults to "" rather than null, so toXml writes CLASSORIGIN="" for a property that was
     * never given an origin.
     */
    private String _originClass;
    private CIMValue _value;
    private boolean _propagated;

    public CIMProperty() {
	_qualifiers = new Vector();
	_propertyDataType = null;
	_sizeDataType = -1;
	_overridingProperty = null;
	_originClass = "";
	_value = null;
	_propagated = false;
    } // end CIMProperty

    public CIMProperty(Node node) {

	_qualifiers = new Vector();
	_propertyDataType = null;
	_sizeDataType = -1;
	_overridingProperty = null;
	_originClass = "";
	_value = null;
	_propagated = false;

	try {
	    String className = node.getNodeName();
	    // The prefix test admits PROPERTY, PROPERTY.ARRAY and PROPERTY.REFERENCE, and the exact
	    // variant is tested again below to choose the type and the child value tag.
	    if (node.getNodeType() == Node.ELEMENT_NODE && className.startsWith("PROPERTY")) {
		NamedNodeMap nodemap = node.getAttributes();
		Node attributeNode = null;
		if ((attributeNode = nodemap.getNamedItem("NAME")) != null) {
		    setName(attributeNode.getNodeValue());
		} else {
		    throw new CIMException("CIM_ERR_FAILED", "XML Error: expected PROPERTY NAME");
		}
		// A reference type is built from the REFERENCECLASS name when that attribute is present;
		// without it, the generic "ref" type is used and no TYPE attribute is needed.
		if (className.equals("PROPERTY.REFERENCE")) {
		    if ((attributeNode = nodemap.getNamedItem("REFERENCECLASS")) != null) {
			_propertyDataType = new CIMDataType(attributeNode.getNodeValue());
		    } else {
			_propertyDataType = CIMDataType.getDataType("ref");
		    }
		} else {
		    if ((attributeNode = nodemap.getNamedItem("TYPE")) != null) {
			_propertyDataType = CIMDataType.getDataType(attributeNode.getNodeValue());
			// For PROPERTY.ARRAY the TYPE attribute names the element type, so findArrayType maps
			// that code to the matching array type; for example TYPE="string" gives a string array
			// type.
			if (className.equals("PROPERTY.ARRAY")) {
			    _propertyDataType = new CIMDataType(CIMDataType
				    .findArrayType(_propertyDataType.getType()));
			}
		    } else {
			throw new CIMException("CIM_ERR_FAILED", "XML Error: expected PROPERTY TYPE");
		    }
		}
		if ((attributeNode = nodemap.getNamedItem("CLASSORIGIN")) != null) {
		    _originClass = attributeNode.getNodeValue();
		}
		if ((attributeNode = nodemap.getNamedItem("PROPAGATED")) != null) {
		    _propagated = "true".equalsIgnoreCase(attributeNode.getNodeValue());
		}
		if ((attributeNode = nodemap.getNamedItem("OVERRIDINGPROPERTY")) != null) {
		    _overridingProperty = attributeNode.getNodeValue();
		}

		// A value child is read only when its tag matches the variant (VALUE.REFERENCE,
		// VALUE.ARRAY or VALUE), so a mismatched child leaves _value null; when several match, the
		// last one wins.
		NodeList childNodeList = node.getChildNodes();
		int childCount = childNodeList.getLength();
		for (int cc = 0; cc < childCount; cc++) {
		    Node childNode = childNodeList.item(cc);
		    if (childNode.getNodeType() == Node.ELEMENT_NODE) {
			String childName = childNode.getNodeName();
			if (className.equals("PROPERTY.REFERENCE") && childName.equals("VALUE.REFERENCE")) {
			    CIMObjectPath refPath = new CIMObjectPath(childNode);
			    _value = new CIMValue(refPath);
			} else if (className.equals("PROPERTY.ARRAY") && childName.equals("VALUE.ARRAY")) {
			    NodeList valArrayNodeList = childNode.getChildNodes();
			    // Each VALUE text is parsed as a scalar of the element type taken back from the
			    // array type.
			    int valType = CIMDataType.findSimpleType(_propertyDataType.getType());
			    CIMValue tempValue;
			    Vector valList = new Vector();
			    int valCount = valArrayNodeList.getLength();
			    for (int vc = 0; vc < valCount; vc++) {
				Node valNode = valArrayNodeList.item(vc);
				if (valNode.getNodeType() == Node.ELEMENT_NODE) {
				    if (valNode.getNodeName().equals("VALUE")) {
					String tempStr = XmlUtil.getText(valNode);
					tempValue = new CIMValue(tempStr, valType);
					// Only the unwrapped object is kept, so the whole list is wrapped once with
					// the array type below.
					valList.addElement(tempValue.getValue());
				    }
				}
			    }
			    _value = new CIMValue(valList, _propertyDataType);
			} else if (className.equals("PROPERTY") && childName.equals("VALUE")) {
			    String tempStr = XmlUtil.getText(childNode);
			    _value = new CIMValue(tempStr, _propertyDataType);
			} else if (childName.equals("QUALIFIER")) {
			    _qualifiers.addElement(new CIMQualifier(childNode));
			}
		    }
		}
	    } else {
		throw new RuntimeException("XML Error: expected PROPERTY node");
	    }
	} catch (Exception ex) {
	    // Every failure, including CIMException and the NAME or TYPE checks above, reaches the
	    // caller as an unchecked RuntimeException carrying the original exception's text.
	    throw new RuntimeException(ex.toString());
	}
    } // end CIMProperty

    /**
     * Copies each field of the CORBA struct, converting each qualifier on its own.
     */
    public CIMProperty(CORBACIMProperty p_property) {
	_qualifiers = new Vector();
	_propertyDataType = null;
	_sizeDataType = -1;
	_overridingProperty = null;
	_originClass = "";
	_value = null;
	_propagated = false;
	setName(p_property.name);
	for (int i = 0; i < p_property.qualifiers.length; i++) {
	    _qualifiers.addElement(new CIMQualifier(p_property.qualifiers[i]));
	}
	_propertyDataType = new CIMDataType(p_property.propertyDataType);
	_sizeDataType = p_property.sizeDataType;
	// CORBA strings cannot be null: "no overriding property" arrives as "", no value as discriminator 0.
	_overridingProperty = "".equals(p_property.overridingProperty) ? null : p_property.overridingProperty;
	_originClass = p_property.originClass;
	_value = p_property.value.discriminator() == 0 ? null : new CIMValue(p_property.value);
	_propagated = p_property.propagated;
    } // end CIMProperty

    public CIMProperty(String p_name) {
	_qualifiers = new Vector();
	_propertyDataType = null;
	_sizeDataType = -1;
	_overridingProperty = null;
	_originClass = "";
	_value = null;
	_propagated = false;
	setName(p_name);
    } // end CIMProperty

    /**
     * p_value must be non-null, because the property's data type is taken from it.
     */
    public CIMProperty(String p_name, CIMValue p_value) {
	_qualifiers = new Vector();
	_propertyDataType = null;
	_sizeDataType = -1;
	_overridingProperty = null;
	_originClass = "";
	_value = null;
	_propagated = false;
	setName(p_name);
	_propertyDataType = p_value.getType();
	_value = p_value;
    } // end CIMProperty

    /**
     * p_qualifiers is stored as is and replaces the empty Vector, so it should hold only
     * CIMQualifier objects.
     */
    public CIMProperty(String p_name, CIMValue p_value, Vector p_qualifiers) {
	_qualifiers = new Vector();
	_propertyDataType = null;
	_sizeDataType = -1;
	_overridingProperty = null;
	_originClass = "";
	_value = null;
	_propagated = false;
	setName(p_name);
	_propertyDataType = p_value.getType();
	_value = p_value;
	_qualifiers = p_qualifiers;
    } // end CIMProperty

    /**
     * Qualifiers are cloned one by one, and the value is rebuilt from its object and type, but the
     * data type object is shared with this property; _sizeDataType is not carried over, so the
     * clone keeps -1.
     */
    public Object clone() {
	CIMProperty prop = new CIMProperty();
	Vector quals = new Vector();

	for (int i = 0; i < _qualifiers.size(); i++) {
	    quals.addElement(((CIMQualifier) _qualifiers.elementAt(i)).clone());
	}
	prop.setQualifiers(quals);
	prop.setType(_propertyDataType);
	prop.setName(getName());

	if (_overridingProperty != null) {
	    prop.setOverridingProperty(_overridingProperty);
	}

	if (_originClass != null) {
	    prop.setOriginClass(_originClass);
	}

	if (_value != null) {
	    CIMValue val = new CIMValue(_value.getValue(), _value.getType());
	    prop.setValue(val);
	}

	prop.setPropagated(_propagated);

	return prop;
    }

    // Set the value
    public void setValue(CIMValue p_value) {
	_value = p_value;
    }

    // Returns the value
    public CIMValue getValue() {
	return _value;
    }

    // Returns the type for the property
    public CIMDataType getType() {
	return _propertyDataType;
    }

    // Set the type for the property
    public void setType(CIMDataType p_dataType) {
	_propertyDataType = p_dataType;
    }

    // Returns the origin class
    public String getOriginClass() {
	return _originClass;
    }

    // Set the origin class
    public void setOriginClass(String p_originClass) {
	_originClass = p_originClass;
    }

    // Returns whether the the property is a key
    public boolean isKey() {
	// Only the qualifier's name counts, so a qualifier named "key" in any case makes this true
	// whatever its value.
	for (int i = 0; i < _qualifiers.size(); i++) {
	    if ((((CIMQualifier) _qualifiers.elementAt(i)).getName()).equalsIgnoreCase("KEY")) {
		return true;
	    }
	}
	return false;
    }

    // Returns whether the the property is a reference
    public boolean isReference() {
	// Needs a data type to be set, since the type is asked directly.
	return _propertyDataType.isReferenceType();
    }

    public String getOverridingProperty() {
	return _overridingProperty;
    }

    public void setOverridingProperty(String p_overridingProperty) {
	_overridingProperty = p_overridingProperty;
    }

    public boolean getPropagated() {
	return _propagated;
    }

    public void setPropagated(boolean p_propagated) {
	_propagated = p_propagated;
    }

    // Returns the qualifier with the given name
    public CIMQualifier getQualifier(String p_qualifierName) {
	// Returns the first qualifier whose name matches, ignoring case, or null when none matches or
	// the list is null.
	CIMQualifier qual = null;
	int qc, qualCount = 0;

	if (_qualifiers != null) {
	    qualCount = _qualifiers.size();
	}
	for (qc = 0; qc < qualCount; qc++) {
	    qual = (CIMQualifier) _qualifiers.elementAt(qc);
	    if (qual.getName().equalsIgnoreCase(p_qualifierName)) {
		return qual;
	    }
	}

	return null;
    }

    /**
     * Replaces the first qualifier whose name matches, ignoring case, at the same position; it
     * never appends, so a new qualifier must go through addQualifier.
     */
    public void setQualifier(CIMQualifier p_qual) throws CIMException {
	String qualName = p_qual.getName();
	int qualCount = 0;

	if (_qualifiers != null) {
	    qualCount = _qualifiers.size();
	}
	for (int j = 0; j < qualCount; j++) {
	    if ((((CIMQualifier) _qualifiers.elementAt(j)).getName()).equalsIgnoreCase(qualName)) {
		_qualifiers.setElementAt(p_qual, j);
		return;
	    }
	}

	throw new CIMException("CIM_ERR_NOT_FOUND", "Qualifier " + qualName + " not found");
    }

    // Add the qualifier to the property
    public void addQualifier(CIMQualifier p_qualifier) throws CIMException {
	// Rejects a name already present, ignoring case, so adding "KEY" when "Key" exists throws
	// CIM_ERR_ALREADY_EXISTS; otherwise the qualifier is appended.
	boolean same = false;
	int count = 0;
	while (same == false && count < _qualifiers.size()) {
	    String tempName = ((CIMQualifier) _qualifiers.elementAt(count)).getName();
	    if (tempName.equalsIgnoreCase(p_qualifier.getName())) {
		same = true;
		throw new CIMException("CIM_ERR_ALREADY_EXISTS", "Qualifier "
			+ p_qualifier.getName() + " already exists");
	    }
	    count++;
	}
	if (same == false) {
	    _qualifiers.addElement(p_qualifier);
	}
    }

    // Set the qualifiers list
    public void setQualifiers(Vector p_qualifiers) {
	_qualifiers = p_qualifiers;
    }

    // Returns the qualifier list
    public Vector getQualifiers() {
	return _qualifiers;
    }

    // Converts the CIM-Property into a CORBACIMProperty object
    public CORBACIMProperty toCorba() {

	// A null qualifier list becomes an empty array, and a null value becomes a default-constructed
	// CORBACIMValue; the data type must be set, because it is converted unconditionally.
	int qactual;
	if (_qualifiers == null) {
	    qactual = 0;
	} else {
	    qactual = _qualifiers.size();
	}
	CORBACIMQualifier[] qualList = new CORBACIMQualifier[qactual];
	for (int i = 0; i < qualList.length; i++) {
	    qualList[i] = ((CIMQualifier) _qualifiers.elementAt(i)).toCorba();
	}
	CORBACIMValue cvalue;
	if (_value == null) {
	    cvalue = new CORBACIMValue();
	} else {
	    cvalue = _value.toCorba();
	}
	return new CORBACIMProperty(getName(), qualList, _propertyDataType.toCorba(), _sizeDataType, _overridingProperty,
		_originClass, cvalue, _propagated);
    }

    public String toString() {
	return this.toMOF();
    }

    /**
     * Builds "[q1, q2]\n" when there are qualifiers, then the type, name and "=value", and ends
     * with ";\n"; for example, a typed property with one qualifier and no value gives "[Key]\n"
     * then "<type> Name;\n".
     */
    public String toMOF() {
	StringBuffer defBuf = new StringBuffer();

	if (_qualifiers.size() > 0) {
	    defBuf.append("[");
	    for (int qual = 0; qual < _qualifiers.size(); qual++) {
		CIMQualifier q = (CIMQualifier) _qualifiers.elementAt(qual);
		if (qual > 0) {
		    defBuf.append(", ");
		}
		defBuf.append(q.toMOF());
	    }
	    defBuf.append("]\n");
	}

	if (_propertyDataType != null) {
	    defBuf.append(_propertyDataType.toMOF() + " ");
	}

	defBuf.append(getName());

	// A CIMValue that wraps a null object is treated like having no value.
	if ((_value != null) && (_value.getValue() != null)) {
	    defBuf.append("=" + _value.toMOF());
	}

	defBuf.append(";\n");

	return defBuf.toString();
    }

    public String toXml() throws Exception {
	StringBuffer buf = new StringBuffer();
	if (_propertyDataType == null) {
	    throw new Exception("Property <" + getName() + "> has no data type");
	}
	// The array test comes before the reference test, and the closing tag below repeats the same
	// order so that the opening and closing tags match.
	if (_propertyDataType.isArrayType()) {
	    int pvType = CIMDataType.findSimpleType(_propertyDataType.getType());
	    CIMDataType pSimpleType = new CIMDataType(pvType);
	    buf.append("<PROPERTY.ARRAY");
	    buf.append(" NAME=\"" + getName() + "\"");
	    // The TYPE attribute can only be for a simple datatype rather than an array type.
	    buf.append(" TYPE=\"" + pSimpleType.toString() + "\"");
	} else if (_propertyDataType.isReferenceType()) {
	    buf.append("<PROPERTY.REFERENCE");
	    buf.append(" NAME=\"" + getName() + "\"");
	    buf.append(" REFERENCECLASS=\"" + _propertyDataType.getRefClassName() + "\"");
	} else {
	    buf.append("<PROPERTY");
	    buf.append(" NAME=\"" + getName() + "\"");
	    buf.append(" TYPE=\"" + _propertyDataType.toString() + "\"");
	}

	if (_originClass != null)
	    buf.append(" CLASSORIGIN=\"" + _originClass + "\"");

	// PROPAGATED is written only when true, and the parser reads a missing attribute as false, so
	// the flag survives a round trip.
	if (_propagated) {
	    buf.append(" PROPAGATED=\"true\"");
	}
	if (_overridingProperty != null) {
	    buf.append(" OVERRIDINGPROPERTY=\"" + _overridingProperty + "\"");
	}

	buf.append(">\n");

	// qualifiers
	if (_qualifiers.size() > 0) {
	    for (int qc = 0; qc < _qualifiers.size(); qc++) {
		CIMQualifier qual = (CIMQualifier) _qualifiers.elementAt(qc);
		buf.append(qual.toXml());
	    }
	}

	// value
	if ((_value != null) && (_value.getValue()) != null) {
	    buf.append(_value.toXml());
	}

	if (_propertyDataType.isArrayType()) {
	    buf.append("</PROPERTY.ARRAY>\n");
	} else if (_propertyDataType.isReferenceType()) {
	    buf.append("</PROPERTY.REFERENCE>\n");
	} else {
	    buf.append("</PROPERTY>\n");
	}

	return buf.toString();
    }

}
