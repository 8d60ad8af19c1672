/*
 * Holds a CIM qualifier declaration, which is a name, a data type, a scope list, a flavor list and
 * an optional default value. It converts that declaration between three forms: a
 * QUALIFIER.DECLARATION DOM element, a CORBA struct, and MOF or XML text. The DOM constructor and
 * toXml are built to match each other: flavors equal to the XML defaults are left out, and an
 * array type is written as a simple TYPE plus ISARRAY. The scope and flavor Vectors stay null
 * until something is added, so the methods that walk them check for null first, while getScope and
 * getFlavor can return null.
 */
package com.sybase.management.WBEM.CIM;

import com.sybase.management.CORBAWBEM.CORBACIMFlavor;
import com.sybase.management.CORBAWBEM.CORBACIMQualifierType;
import com.sybase.management.CORBAWBEM.CORBACIMScope;
import com.sybase.management.CORBAWBEM.CORBACIMValue;
import com.sybase.management.utils.XmlUtil;

import java.util.Vector;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class CIMQualifierType extends CIMElement implements Cloneable {

	static final long serialVersionUID = 49497647348808996L;
	private CIMDataType _dataType = null;
	/**
	 * Vector of CIMScope; null until the first scope is parsed, copied or added.
	 */
	private Vector _scope = null;
	/**
	 * Vector of CIMFlavor; null until the first flavor is parsed, copied or added.
	 */
	private Vector _flavor = null;
	/**
	 * Null means the declaration has no default, which is what hasDefaultValue reports.
	 */
	private CIMValue _defaultValue = null;

	public CIMQualifierType() {
	}

	public CIMQualifierType(String name) {
		setName(name);
	}

	/**
	 * Any other node, a missing NAME or TYPE attribute, or an unknown type name ends in a
	 * RuntimeException, so no object is returned.
	 */
	public CIMQualifierType(Node node) {
		String nodeName = node.getNodeName();
		if (node.getNodeType() == Node.ELEMENT_NODE && nodeName.equals("QUALIFIER.DECLARATION")) {
			String dataType = null;
			boolean isArray = false;

			NamedNodeMap attribs = node.getAttributes();
			Node domNode = null;

			// Name
			if ((domNode = attribs.getNamedItem("NAME")) != null) {
				setName(domNode.getNodeValue());
			} else {
				throw new RuntimeException("XML Error: Expected NAME Attribute");
			}

			// Type
			if ((domNode = attribs.getNamedItem("TYPE")) != null) {
				dataType = domNode.getNodeValue();
			} else {
				throw new RuntimeException("XML Error: Expected TYPE Attribute");
			}

			// Is Array
			if ((domNode = attribs.getNamedItem("ISARRAY")) != null) {
				// new Boolean(String) is true only for "true" in any case, so ISARRAY="yes" is
				// read as false; the flavor and scope attributes below follow the same rule.
				isArray = new Boolean(domNode.getNodeValue()).booleanValue();
			}

			// Flavors
			_flavor = new Vector();

			// Overridable (indicates absence only)
			if ((domNode = attribs.getNamedItem("OVERRIDABLE")) != null
					&& !new Boolean(domNode.getNodeValue()).booleanValue()) {
				// Only an explicit false disables override; a missing attribute or any other text
				// gives ENABLEOVERRIDE, so this path always stores exactly one of the pair.
				_flavor.addElement(new CIMFlavor(CIMFlavor.DISABLEOVERRIDE));
			} else {
				_flavor.addElement(new CIMFlavor(CIMFlavor.ENABLEOVERRIDE));
			}

			// To Subclass (indicates absence only)
			if ((domNode = attribs.getNamedItem("TOSUBCLASS")) != null
					&& !new Boolean(domNode.getNodeValue()).booleanValue()) {
				// As with override, only an explicit false gives RESTRICTED.
				_flavor.addElement(new CIMFlavor(CIMFlavor.RESTRICTED));
			} else {
				_flavor.addElement(new CIMFlavor(CIMFlavor.TOSUBCLASS));
			}

			// Translatable (indicates presence only)
			if ((domNode = attribs.getNamedItem("TRANSLATABLE")) != null
					&& new Boolean(domNode.getNodeValue()).booleanValue()) {
				_flavor.addElement(new CIMFlavor(CIMFlavor.TRANSLATE));
			}

			// DataType
			try {
				// The type is resolved before the children are read because each VALUE child is
				// built against _dataType; moving this below the loop would build the value with a
				// null type.
				_dataType = CIMDataType.getDataType(dataType);
			} catch (Exception e1) {
				throw new RuntimeException("XML Error: unknown data type");
			}

			if (isArray) {
				// TYPE names the element type and ISARRAY lifts it to the matching array type, so
				// the value below is parsed as an array.
				_dataType = new CIMDataType(CIMDataType.findArrayType(_dataType.getType()));
			}

			// Get children
			NodeList children = node.getChildNodes();

			// Any SCOPE child counts, even one whose flags are all absent or false, which leaves
			// an empty scope list instead of ANY.
			boolean scopeExists = false;
			// Loop through the children (value, scope)
			for (int i = 0, n = children.getLength(); i < n; i++) {
				Node child = children.item(i);
				if (child.getNodeType() != Node.ELEMENT_NODE)
					continue;

				if (child.getNodeName().equals("VALUE")) {
					String value = XmlUtil.getText(child);
					// The text null, in any case, means a null value rather than a four-character
					// string.
					if (value.equalsIgnoreCase("null")) {
						value = null;
					}
					// If several VALUE children appear, the last one replaces the earlier ones.
					_defaultValue = new CIMValue(value, _dataType);
				} else if (child.getNodeName().equals("SCOPE")) {
					scopeExists = true;
					// Each SCOPE child starts a fresh list, so only the last SCOPE element's flags
					// survive.
					_scope = new Vector();
					attribs = child.getAttributes();

					// Schema (indicates presence only)
					if ((domNode = attribs.getNamedItem("SCHEMA")) != null
							&& new Boolean(domNode.getNodeValue()).booleanValue()) {
						_scope.addElement(new CIMScope(CIMScope.SCHEMA));
					}
					// Class (indicates presence only)
					if ((domNode = attribs.getNamedItem("CLASS")) != null
							&& new Boolean(domNode.getNodeValue()).booleanValue()) {
						_scope.addElement(new CIMScope(CIMScope.CLASS));
					}
					// Instance (indicates presence only)
					if ((domNode = attribs.getNamedItem("INSTANCE")) != null
							&& new Boolean(domNode.getNodeValue()).booleanValue()) {
						_scope.addElement(new CIMScope(CIMScope.INSTANCE));
					}
					// Association (indicates presence only)
					if ((domNode = attribs.getNamedItem("ASSOCIATION")) != null
							&& new Boolean(domNode.getNodeValue()).booleanValue()) {
						_scope.addElement(new CIMScope(CIMScope.ASSOCIATION));
					}
					// Reference (indicates presence only)
					if ((domNode = attribs.getNamedItem("REFERENCE")) != null
							&& new Boolean(domNode.getNodeValue()).booleanValue()) {
						_scope.addElement(new CIMScope(CIMScope.REFERENCE));
					}
					// Property (indicates presence only)
					if ((domNode = attribs.getNamedItem("PROPERTY")) != null
							&& new Boolean(domNode.getNodeValue()).booleanValue()) {
						_scope.addElement(new CIMScope(CIMScope.PROPERTY));
					}
					// Method (indicates presence only)
					if ((domNode = attribs.getNamedItem("METHOD")) != null
							&& new Boolean(domNode.getNodeValue()).booleanValue()) {
						_scope.addElement(new CIMScope(CIMScope.METHOD));
					}
					// Parameter (indicates presence only)
					if ((domNode = attribs.getNamedItem("PARAMETER")) != null
							&& new Boolean(domNode.getNodeValue()).booleanValue()) {
						_scope.addElement(new CIMScope(CIMScope.PARAMETER));
					}
					// Indication (indicates presence only)
					if ((domNode = attribs.getNamedItem("INDICATION")) != null
							&& new Boolean(domNode.getNodeValue()).booleanValue()) {
						_scope.addElement(new CIMScope(CIMScope.INDICATION));
					}
				}
			}
			if (!scopeExists) {
				// addScope creates the list here, since _scope is still null when no SCOPE child
				// was seen.
				addScope(new CIMScope(CIMScope.ANY));
			}
		} else {
			throw new RuntimeException("XML Error: Expected QUALIFIER.DECLARATION Node");
		}
	}

	/**
	 * Empty scope or flavor arrays leave the matching Vector null rather than empty; qual and its
	 * arrays must be non-null, since their lengths are read directly.
	 */
	public CIMQualifierType(CORBACIMQualifierType qual) {
		setName(qual.name);
		_dataType = new CIMDataType(qual.dataType);
		int count;

		// Add all scopes
		count = qual.scope.length;
		if (count > 0) {
			_scope = new Vector();
			for (int i = 0; i < count; i++)
				_scope.addElement(new CIMScope(qual.scope[i]));
		}

		// Add all flavors
		count = qual.flavor.length;
		if (count > 0) {
			_flavor = new Vector();
			for (int i = 0; i < count; i++)
				_flavor.addElement(new CIMFlavor(qual.flavor[i]));
		}

		// Convert the CORBA Value to a CIM Value; an empty union is no default
		_defaultValue = qual.defaultValue.discriminator() == 0 ? null : new CIMValue(qual.defaultValue);
	}

	/**
	 * The copy gets new Vectors that hold the same CIMScope and CIMFlavor objects, and it keeps
	 * the same CIMDataType, while the default is rebuilt as a new CIMValue from its value and
	 * type. An empty but non-null list in the source comes out null in the copy, because addScope
	 * and addFlavor are then never called.
	 */
	public Object clone() {
		CIMQualifierType qualifier = new CIMQualifierType(getName());
		// Clone the scope, flavor and value
		if (_scope != null) {
			for (int i = 0; i < _scope.size(); i++) {
				qualifier.addScope((CIMScope) _scope.elementAt(i));
			}
		}
		if (_flavor != null) {
			for (int i = 0; i < _flavor.size(); i++) {
				qualifier.addFlavor((CIMFlavor) _flavor.elementAt(i));
			}
		}
		if (_defaultValue != null) {
			qualifier.setDefaultValue(new CIMValue(_defaultValue.getValue(), _defaultValue.getType()));
		}
		qualifier.setType(_dataType);

		return qualifier;
	}

	public CIMDataType getType() {
		return _dataType;
	}

	public CIMValue getDefaultValue() {
		return _defaultValue;
	}

	public void setDefaultValue(CIMValue newValue) {
		_defaultValue = newValue;
	}

	public boolean hasDefaultValue() {
		return (_defaultValue != null);
	}

	public void setType(CIMDataType newType) {
		_dataType = newType;
	}

	/**
	 * Returns the live Vector, not a copy, so changes made through it change this declaration.
	 */
	public Vector getScope() {
		return _scope;
	}

	public Vector getFlavor() {
		return _flavor;
	}

	/**
	 * No duplicate check: adding CLASS twice stores it twice, and toMOF then prints it twice.
	 */
	public void addScope(CIMScope scope) {
		if (_scope == null) {
			_scope = new Vector();
		}
		_scope.addElement(scope);
	}

	/**
	 * Matches on the integer scope code, so a newly built CIMScope finds an equal one already in
	 * the list; scope must not be null.
	 */
	public boolean hasScope(CIMScope scope) {
		int theScope = scope.getScope();

		if (_scope != null) {
			for (int i = 0; i < _scope.size(); i++) {
				if (((CIMScope) _scope.elementAt(i)).getScope() == theScope) {
					return true;
				}
			}

			// Not found
			return false;
		} else {
			return false;
		}
	}

	public void addFlavor(CIMFlavor flavor) {
		if (_flavor == null) {
			_flavor = new Vector();
		}
		_flavor.addElement(flavor);
	}

	/**
	 * Matches on the integer flavor code, the same way hasScope does.
	 */
	public boolean hasFlavor(CIMFlavor flavor) {
		int theFlavor = flavor.getFlavor();
		if (_flavor != null) {
			for (int i = 0; i < _flavor.size(); i++) {
				if (((CIMFlavor) _flavor.elementAt(i)).getFlavor() == theFlavor) {
					return true;
				}
			}

			// Not found
			return false;
		} else {
			return false;
		}
	}

	public String toString() {
		return toMOF();
	}

	/**
	 * With name Key, scopes CLASS and PROPERTY and no default, the result is "Qualifier Key : ",
	 * then the type's MOF text, then ", scope(CLASS, PROPERTY)", the flavor clause if any, and ";"
	 * with a newline. _dataType must be set.
	 */
	public String toMOF() {
		StringBuffer sb = new StringBuffer();

		sb.append(("Qualifier " + getName() + " : " + _dataType.toMOF()));

		if (_defaultValue != null) {
			// A string is written inside double quotes in MOF; other types are written bare.
			if (_defaultValue.getType().getType() == CIMDataType.STRING) {
				sb.append((" = \"" + _defaultValue.toString() + "\""));
			} else {
				sb.append((" = " + _defaultValue.toString()));
			}
		}

		// A null or empty list writes no scope clause at all; the flavor clause below follows the
		// same rule.
		if (_scope != null && _scope.size() > 0) {
			sb.append(", scope(");
			for (int i = 0; i < _scope.size(); i++) {
				if (i > 0) {
					sb.append(", ");
				}
				sb.append(_scope.elementAt(i));
			}
			sb.append(")");
		}

		if (_flavor != null && _flavor.size() > 0) {
			sb.append(", flavor(");
			for (int i = 0; i < _flavor.size(); i++) {
				if (i > 0) {
					sb.append(", ");
				}
				sb.append(_flavor.elementAt(i));
			}
			sb.append(")");
		}
		sb.append(";\n");

		return sb.toString();
	}

	/**
	 * Needs a non-null data type; no default value is sent as an empty CORBACIMValue.
	 */
	public CORBACIMQualifierType toCorba() {
		CORBACIMScope[] scopes;
		CORBACIMFlavor[] flavors;

		// A null list becomes a zero-length array, and the CORBA constructor turns that back into
		// null, so the null is kept across the trip.
		scopes = new CORBACIMScope[_scope == null ? 0 : _scope.size()];
		for (int i = 0; i < scopes.length; i++)
			scopes[i] = ((CIMScope) (_scope.elementAt(i))).toCorba();

		flavors = new CORBACIMFlavor[_flavor == null ? 0 : _flavor.size()];
		for (int i = 0; i < flavors.length; i++)
			flavors[i] = ((CIMFlavor) (_flavor.elementAt(i))).toCorba();

		return new CORBACIMQualifierType(getName(), _dataType.toCorba(), scopes, flavors,
			_defaultValue == null ? new CORBACIMValue() : _defaultValue.toCorba());
	}

	public String toXml() {
		StringBuffer sb = new StringBuffer();
		CIMDataType dt = _dataType;
		// An array type is written as its element type with ISARRAY true, which is how the DOM
		// constructor reads it back.
		boolean isArray = _dataType.isArrayType();
		if (isArray) {
			dt = new CIMDataType(CIMDataType.findSimpleType(_dataType.getType()));
		}

		sb.append(("<QUALIFIER.DECLARATION NAME=\"" + getName() + "\" TYPE=\"" + dt + "\" ISARRAY=\"" + isArray + "\""));

		// Write out just inverse as it is the default
		if (!hasFlavor(new CIMFlavor(CIMFlavor.ENABLEOVERRIDE))) {
			CIMFlavor flavor = new CIMFlavor(CIMFlavor.DISABLEOVERRIDE);
			if (hasFlavor(flavor)) {
				sb.append((" " + flavor.toXml() + "=\"false\""));
			}
		}

		// Write out just inverse as it is the default
		if (!hasFlavor(new CIMFlavor(CIMFlavor.TOSUBCLASS))) {
			CIMFlavor flavor = new CIMFlavor(CIMFlavor.RESTRICTED);
			if (hasFlavor(flavor)) {
				sb.append((" " + flavor.toXml() + "=\"false\""));
			}
		}

		// Translatable is written only when present
		CIMFlavor flavor = new CIMFlavor(CIMFlavor.TRANSLATE);
		if (hasFlavor(flavor)) {
			sb.append((" " + flavor.toXml() + "=\"true\""));
		}

		sb.append(">\n");

		// No SCOPE element is written for a null or empty list, and the constructor reads that
		// back as ANY, so an empty list does not come back empty.
		if (_scope != null && _scope.size() > 0) {
			sb.append("<SCOPE");
			// ANY is expanded to every single scope flag set to true, because the constructor
			// reads no ANY attribute; reading the result back gives the nine separate scopes, not
			// ANY.
			boolean all = hasScope(CIMScope.getScope(CIMScope.ANY));

			if (all || hasScope(CIMScope.getScope(CIMScope.SCHEMA))) {
				sb.append(" SCHEMA=\"true\"");
			}
			if (all || hasScope(CIMScope.getScope(CIMScope.CLASS))) {
				sb.append(" CLASS=\"true\"");
			}
			if (all || hasScope(CIMScope.getScope(CIMScope.INSTANCE))) {
				sb.append(" INSTANCE=\"true\"");
			}
			if (all || hasScope(CIMScope.getScope(CIMScope.ASSOCIATION))) {
				sb.append(" ASSOCIATION=\"true\"");
			}
			if (all || hasScope(CIMScope.getScope(CIMScope.INDICATION))) {
				sb.append(" INDICATION=\"true\"");
			}
			if (all || hasScope(CIMScope.getScope(CIMScope.PROPERTY))) {
				sb.append(" PROPERTY=\"true\"");
			}
			if (all || hasScope(CIMScope.getScope(CIMScope.REFERENCE))) {
				sb.append(" REFERENCE=\"true\"");
			}
			if (all || hasScope(CIMScope.getScope(CIMScope.METHOD))) {
				sb.append(" METHOD=\"true\"");
			}
			if (all || hasScope(CIMScope.getScope(CIMScope.PARAMETER))) {
				sb.append(" PARAMETER=\"true\"");
			}
			sb.append("></SCOPE>\n");
		}

		if (_defaultValue != null) {
			// Array defaults are written as "[a,b]", the form the constructor reads back.
			String dv = _defaultValue.toString();
			// The first and last characters of the value's text are dropped before the brackets
			// are added; a null array value is written unchanged.
			if (_dataType.isArrayType() && _defaultValue.getValue() != null) dv = "[" + dv.substring(1, dv.length() - 1) + "]";
			sb.append(("<VALUE>" + XmlUtil.escape(dv) + "</VALUE>\n"));
		}
		sb.append("</QUALIFIER.DECLARATION>\n");

		return sb.toString();
	}
}
