/*
 * Models one CIM qualifier: a name from CIMElement, a value, optional qualifier-type defaults, a
 * propagated flag and a list of flavors. It is built from a DOM QUALIFIER element, a
 * CORBACIMQualifier or a name and value, and it is written out as a CORBA struct, MOF or XML. In
 * the XML form the type travels only inside the value, so toXml needs a value that has a type, and
 * _qualifierType plays no part there. Flavors are kept unique by their integer code through
 * addFlavor, which clone also uses.
 */
package com.sybase.management.WBEM.CIM;

import com.sybase.management.CORBAWBEM.CORBACIMDataType;
import com.sybase.management.CORBAWBEM.CORBACIMFlavor;
import com.sybase.management.CORBAWBEM.CORBACIMQualifier;
import com.sybase.management.CORBAWBEM.CORBACIMQualifierType;
import com.sybase.management.CORBAWBEM.CORBACIMScope;
import com.sybase.management.CORBAWBEM.CORBACIMValue;
import com.sybase.management.utils.XmlUtil;

import java.io.Serializable;
import java.util.Vector;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The <code>CIMQualifier</code> class contains all the attributes of a CIM qualifier.
 */

public final class CIMQualifier extends CIMElement implements Serializable, Cloneable {

    static final long serialVersionUID = 9187627980536427886L;

    /**
     * Carries the data type as well as the data, and toXml reads the TYPE attribute from it.
     */
    private CIMValue _qualifierValue;
    /**
     * Set only by setDefaults, clone or the CORBA constructor, never by the XML parser; toCorba
     * writes a fixed default when it is null.
     */
    private CIMQualifierType _qualifierType;
    private boolean _propagated;
    /**
     * Holds CIMFlavor objects; addFlavor keeps at most one per flavor code.
     */
    private Vector _flavor;

    public CIMQualifier() {
	_qualifierValue = null;
	_qualifierType = null;
	_propagated = false;
        _flavor = new Vector();
    } // end CIMQualifier

    /**
     * Parses a QUALIFIER element. NAME and TYPE are required and failures surface as
     * RuntimeException. Flavors are not read, so they keep their defaults.
     */
    public CIMQualifier(Node node) {

	_qualifierValue = null;
	_qualifierType = null;
	_propagated = false;
	_flavor = new Vector();

	String className = node.getNodeName();
	if (node.getNodeType() == Node.ELEMENT_NODE && className.equals("QUALIFIER")) {
	    NamedNodeMap nodemap = node.getAttributes();
	    Node attributeNode = null;
	    if ((attributeNode = nodemap.getNamedItem("NAME")) != null) {
		setName(attributeNode.getNodeValue());
	    } else {
		throw new RuntimeException("XML Error: expected QUALIFIER NAME");
	    }
	    if ((attributeNode = nodemap.getNamedItem("PROPAGATED")) != null) {
		_propagated = "true".equalsIgnoreCase(attributeNode.getNodeValue());
	    }
	    if ((attributeNode = nodemap.getNamedItem("TYPE")) != null) {
		String qualTypeStr = attributeNode.getNodeValue();
		CIMDataType qualType = null;
		try {
		    qualType = CIMDataType.getDataType(qualTypeStr);
		} catch (CIMException cex) {
		    throw new RuntimeException(cex.toString());
		}
		// Starting with a typed value that holds null means a QUALIFIER without any VALUE child
		// still has a type, so toXml can write it.
		CIMValue cimValue = new CIMValue(null, qualType.getType());

		NodeList childNodeList = node.getChildNodes();
		int childCount = childNodeList.getLength();
		for (int cc = 0; cc < childCount; cc++) {
		    Node childNode = childNodeList.item(cc);
		    if (childNode.getNodeType() == Node.ELEMENT_NODE) {
			String childName = childNode.getNodeName();
			// When both VALUE and VALUE.ARRAY appear, the later child replaces the earlier one.
			if (childName.equals("VALUE")) {
			    String valueStr = XmlUtil.getText(childNode);
			    cimValue = new CIMValue(valueStr, qualType);
			} else if (childName.equals("VALUE.ARRAY")) {
			    NodeList valArrayNodeList = childNode.getChildNodes();
			    Vector valList = new Vector();
			    int valCount = valArrayNodeList.getLength();
			    for (int vc = 0; vc < valCount; vc++) {
				Node valNode = valArrayNodeList.item(vc);
				if (valNode.getNodeType() == Node.ELEMENT_NODE) {
				    if (valNode.getNodeName().equals("VALUE")) {
					String tempStr = XmlUtil.getText(valNode);
					CIMValue tempValue = new CIMValue(tempStr, qualType);
					valList.addElement(tempValue.getValue());
				    }
				}
			    }
			    // Here TYPE names the scalar type and the VALUE.ARRAY child alone makes the value
			    // an array; for example TYPE="string" with a VALUE.ARRAY child gives a
			    // string-array value of the parsed strings.
			    int arrayType = CIMDataType.findArrayType(qualType.getType());
			    cimValue = new CIMValue(valList, arrayType);
			}
		    }
		}

		_qualifierValue = cimValue;
	    } else {
		throw new RuntimeException("XML Error: expected QUALIFIER TYPE");
	    }
	} else {
	    throw new RuntimeException("XML Error");
	}
    } // end CIMQualifier

    /**
     * Unlike the CIMProperty conversion, a CIMValue is always built here, whatever the value's
     * discriminator.
     */
    public CIMQualifier(CORBACIMQualifier p_cqual) {
	setName(p_cqual.name);
	_qualifierValue = new CIMValue(p_cqual.qualifierValue);
	_qualifierType = new CIMQualifierType(p_cqual.qualifierType);
	_propagated = p_cqual.propagated;
	_flavor = new Vector();
	for (int i = 0; i < p_cqual.flavor.length; i++) {
	    _flavor.addElement(new CIMFlavor(p_cqual.flavor[i]));
	}
    } // end CIMQualifier

    public CIMQualifier(String p_name) {
	_qualifierValue = null;
	_qualifierType = null;
	_propagated = false;
	_flavor = new Vector();
	setName(p_name);
    } // end CIMQualifier

    public CIMQualifier(String p_name, CIMValue p_value) {
	_qualifierValue = null;
	_qualifierType = null;
	_propagated = false;
	_flavor = new Vector();
	setName(p_name);
	_qualifierValue = p_value;
    } // end CIMQualifier

    /**
     * The value is rebuilt and the type defaults are cloned, but the CIMFlavor objects are
     * re-added through addFlavor and so are shared with the original.
     */
    public Object clone() {
	CIMQualifier qual = new CIMQualifier();

	if (_qualifierValue != null) {
	    CIMValue val = new CIMValue(_qualifierValue.getValue(), _qualifierValue.getType());
	    qual.setValue(val);
	}
	if (_qualifierType != null) {
	    qual.setDefaults((CIMQualifierType) _qualifierType.clone());
	}
	qual.setPropagated(_propagated);
	qual.setName(getName());

	if (_flavor != null) {
	    for (int i = 0; i < _flavor.size(); i++) {
		qual.addFlavor((CIMFlavor) _flavor.elementAt(i));
	    }
	}

	return qual;
    }

    // Set the qualifier value
    public void setValue(CIMValue p_value) {
	_qualifierValue = p_value;
    }

    // Returns the qualifier value
    public CIMValue getValue() {
	return _qualifierValue;
    }

    // Returns whether the qualifier has a value
    public boolean hasValue() {
	if (_qualifierValue != null)
	    return true;
	else
	    return false;
    }

    // Adds a qualifier flavor to the qualifier
    public void addFlavor(CIMFlavor p_flavor) {
	// A flavor whose code is already present is silently ignored, whereas CIMProperty.addQualifier
	// throws on a duplicate.
	boolean same = false;
	int count = 0;
	while (same == false && count < _flavor.size()) {
	    int temp = ((CIMFlavor) _flavor.elementAt(count)).getFlavor();
	    if (temp == p_flavor.getFlavor()) {
		same = true;
	    }
	    count++;
	}
	if (same == false) {
	    _flavor.addElement(p_flavor);
	}
    }

    // Returns the qualifier flavor
    public Vector getFlavor() {
	return _flavor;
    }

    // Returns whether the flavor is contained within the qualifier
    public boolean hasFlavor(CIMFlavor p_flavor) {
	// Compares flavor codes rather than object identity, so an equal code in a different CIMFlavor
	// object counts as present.
	boolean same = false;
	int count = 0;
	while (same == false && count < _flavor.size()) {
	    int temp = ((CIMFlavor) _flavor.elementAt(count)).getFlavor();
	    if (temp == p_flavor.getFlavor()) {
		same = true;
	    }
	    count++;
	}
	return same;
    }

    public void setPropagated(boolean p_propagated) {
	_propagated = p_propagated;
    }

    public boolean getPropagated() {
	return _propagated;
    }

    public void setDefaults(CIMQualifierType p_defaults) {
	_qualifierType = p_defaults;
    }

    public CORBACIMQualifier toCorba() {

	CORBACIMFlavor[] flist;
	flist = new CORBACIMFlavor[_flavor.size()];
	for (int i = 0; i < flist.length; i++) {
	    flist[i] = ((CIMFlavor) _flavor.elementAt(i)).toCorba();
	}
	// A null value is sent as a CORBACIMValue holding an empty string.
	CORBACIMValue cval = null;
	if (_qualifierValue == null) {
	    cval = new CORBACIMValue();
	    cval.stringValue("");
	} else {
	    cval = _qualifierValue.toCorba();
	}
	CORBACIMQualifierType cqType = null;
	// A null qualifier type is sent as one built from an empty name, data type code 9, no scopes,
	// no flavors and an empty-string default value.
	if (_qualifierType == null) {
	    CORBACIMValue cvaltemp = new CORBACIMValue();
	    cvaltemp.stringValue("");
	    CORBACIMDataType ctype = new CORBACIMDataType(9);
	    CORBACIMScope[] tempScope = {};
	    CORBACIMFlavor[] tempFlavor = {};
	    cqType = new CORBACIMQualifierType("", ctype, tempScope, tempFlavor, cvaltemp);
	} else {
	    cqType = _qualifierType.toCorba();
	}

	return new CORBACIMQualifier(getName(), cval, cqType, _propagated, flist);
    }

    public String toString() {
	return this.toMOF();
    }

    /**
     * Writes the bare name when there is no value, a scalar value inside parentheses after the
     * name, and an array value's MOF directly after the name.
     */
    public String toMOF() {
	StringBuffer defBuf = new StringBuffer();

	defBuf.append(getName());

	if ((_qualifierValue != null)) {
	    if (_qualifierValue.getType().isArrayType()) {

		defBuf.append(_qualifierValue.toMOF());
	    } else {
		defBuf.append("(");
		defBuf.append(_qualifierValue.toMOF());
		defBuf.append(")");
	    }
	}
	return defBuf.toString();
    }

    public String toXml() throws Exception {
	StringBuffer buf = new StringBuffer();

	// Both checks are needed because the TYPE attribute comes from the value's own type.
	if (_qualifierValue == null || _qualifierValue.getType() == null) {
	    throw new Exception("Qualifier <" + getName() + "> has no data type");
	}

	buf.append("<QUALIFIER NAME=\"" + getName() + "\"");

	// type
	buf.append(" TYPE=\"" + _qualifierValue.getType().toXml() + "\"");

	// propagated
	if (_propagated)
	    buf.append(" PROPAGATED=\"true\"");

	// qualifier end tag
	buf.append(">\n");

	// value
	if (_qualifierValue != null) {
	    buf.append(_qualifierValue.toXml());
	}

	buf.append("</QUALIFIER>\n");

	return buf.toString();
    }
}
