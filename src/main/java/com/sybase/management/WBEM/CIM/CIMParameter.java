/*
 * Holds one method parameter: its name, data type and qualifiers. A parameter is built from a
 * PARAMETER-family XML element, from a CORBA parameter, or from a name plus setters. It converts
 * back to XML, CORBA and MOF text. Array parameters store the array form of their type:
 * CIMDataType.findArrayType converts it when reading and findSimpleType when writing, so the XML
 * and MOF show the base type.
 */
package com.sybase.management.WBEM.CIM;

import com.sybase.management.CORBAWBEM.CORBACIMParameter;
import com.sybase.management.CORBAWBEM.CORBACIMQualifier;

import java.util.Vector;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This object describes a method's parameter in the CIMMethod object.
 **/
public final class CIMParameter extends CIMElement {

  static final long serialVersionUID = -1996880500714283511L;

  /**
   * Null after the no-argument and name constructors until setType is called; toXml throws when it
   * is null.
   */
  private CIMDataType _dataType;
  private Vector _qualifiers = new Vector();

  public CIMParameter() {
  }

  /**
   * Accepts any element name starting with PARAMETER and requires NAME; the exact element name
   * then selects how the type is read.
   */
  public CIMParameter(Node node) {
    String elementName = node.getNodeName();

    if (node.getNodeType() != Node.ELEMENT_NODE ||
        !elementName.startsWith("PARAMETER")) {
      throw new RuntimeException("XML Error: Expecting PARAMETER node");
    }

    NamedNodeMap attrs = node.getAttributes();

    Node attrNode = null;
    if ((attrNode = attrs.getNamedItem("NAME")) == null) {
      throw new RuntimeException("XML Error: Expecting NAME Attribute");
    }
    String name = attrNode.getNodeValue();
    this.setName(name);

    // A reference parameter's type comes from REFERENCECLASS; without it the type is a plain
    // reference, and no TYPE attribute is needed.
    if (elementName.equals("PARAMETER.REFERENCE")) {
      if ((attrNode = attrs.getNamedItem("REFERENCECLASS")) != null) {
        String refClass = attrNode.getNodeValue();
        _dataType = new CIMDataType(refClass);
      }
      else {
        _dataType = new CIMDataType(CIMDataType.REFERENCE);
      }
    }
    else {
      // Every other PARAMETER-prefixed element needs TYPE. A CIMException for an unknown type name
      // is rethrown as a RuntimeException.
      if ((attrNode = attrs.getNamedItem("TYPE")) == null) {
        throw new RuntimeException("XML Error: Expecting TYPE Attribute");
      }
      String type = attrNode.getNodeValue();

      try {
        _dataType = CIMDataType.getDataType(type);
      }
      catch (CIMException e) {
        throw new RuntimeException(e.toString());
      }

      // The TYPE attribute of an array parameter names the element type, so it is replaced by the
      // matching array type. toXml reverses this with findSimpleType, so TYPE survives a round
      // trip.
      if (elementName.equals("PARAMETER.ARRAY")) {
        int baseType = CIMDataType.findArrayType(_dataType.getType());
        _dataType = new CIMDataType(baseType);
      }
    }

    NodeList nodeList = node.getChildNodes();
    int length = nodeList.getLength();

    // Only QUALIFIER element children are kept, in document order; text and other elements are
    // skipped.
    for (int n = 0; n < length; n++) {
      node = nodeList.item(n);
      if ((node.getNodeType() == Node.ELEMENT_NODE) &&
          node.getNodeName().equals("QUALIFIER")) {
        _qualifiers.addElement(new CIMQualifier(node));
      }
    }
  }

  /**
   * param.qualifiers must be non-null; each entry becomes a new CIMQualifier.
   */
  public CIMParameter(CORBACIMParameter param) {
    setName(param.name);
    _dataType = new CIMDataType(param.dataType.dataType);
    for (int i = 0; i < param.qualifiers.length; i++) {
      _qualifiers.addElement(new CIMQualifier(param.qualifiers[i]));
    }
  }

  public CIMParameter(String name) {
    this.setName(name);
  }

  public CIMDataType getType() {
    return _dataType;
  }

  public void setType(CIMDataType aType) {
    _dataType = aType;
  }

  /**
   * Returns the first qualifier whose name matches ignoring case, or null when none matches or the
   * list is null.
   */
  public CIMQualifier getQualifier(String name) {
    int count = ((_qualifiers == null) ? 0 : _qualifiers.size());
    for (int i = 0; i < count; i++) {
      CIMQualifier qual = (CIMQualifier) _qualifiers.elementAt(i);
      if (qual.getName().equalsIgnoreCase(name)) {
        return qual;
      }
    }
    return null;
  }

  public void setQualifiers(Vector qualifiers) {
    _qualifiers = qualifiers;
  }

  public Vector getQualifiers() {
    return _qualifiers;
  }

  /**
   * A null qualifier Vector gives an empty array, but the data type must be set.
   */
  public CORBACIMParameter toCorba() {
    CORBACIMQualifier[] qualifiers =
       new CORBACIMQualifier[(_qualifiers == null) ? 0 : _qualifiers.size()];
    for (int i = 0; i < qualifiers.length; i++) {
      qualifiers[i] = ((CIMQualifier) _qualifiers.elementAt(i)).toCorba();
    }
    return new CORBACIMParameter(getName(), _dataType.toCorba(), qualifiers);
  }

  public String toString() {
    return toMOF();
  }

  /**
   * An array of T named p prints as "T p[]", after any bracketed qualifiers. No separator or
   * semicolon is added, because CIMMethod.toMOF joins parameters with commas.
   */
  public String toMOF() {
    StringBuffer sb = new StringBuffer();

    if (_qualifiers.size() > 0) {
      sb.append("[");
      for (int i = 0; i < _qualifiers.size(); i++) {
        if (i > 0) sb.append(", ");
        sb.append(((CIMQualifier) _qualifiers.elementAt(i)).toMOF());
      }
      sb.append("] ");
    }

    if (!_dataType.isArrayType()) {
      sb.append(_dataType.toMOF() + " " + this.getName());
    }
    else {
      CIMDataType arrayType =
         new CIMDataType(CIMDataType.findSimpleType(_dataType.getType()));
      sb.append(arrayType.toMOF() + " " + this.getName() + "[]");
    }
    return sb.toString();
  }

  public String toXml() throws Exception {
    StringBuffer tempXml = new StringBuffer();

    if (_dataType == null) {
      throw new Exception("Parameter <" + this.getName() + "> has no data type");
    }

    // The element name is chosen by testing for an array type first, then a reference type, then
    // neither. The closing tag below repeats the same tests in the same order, so the opening and
    // closing tags match.
    if (_dataType.isArrayType()) {
      CIMDataType baseType =
         new CIMDataType(CIMDataType.findSimpleType(_dataType.getType()));

      tempXml.append("<PARAMETER.ARRAY");
      tempXml.append(" NAME=\"" + this.getName() + "\"");
      tempXml.append(" TYPE=\"" + baseType.toString() + "\"");
    }
    else if (_dataType.isReferenceType()) {
      tempXml.append("<PARAMETER.REFERENCE");
      tempXml.append(" NAME=\"" + this.getName() + "\"");
      // Reference parameters get REFERENCECLASS and no TYPE, the form the Node constructor reads
      // back.
      tempXml.append(" REFERENCECLASS=\"" + _dataType.getRefClassName() + "\"");
    }
    else {
      tempXml.append("<PARAMETER");
      tempXml.append(" NAME=\"" + this.getName() + "\"");
      tempXml.append(" TYPE=\"" + _dataType.toString() + "\"");
    }

    tempXml.append(">\n");

    // Now serialize the qualifiers
    if (_qualifiers.size() > 0) {
      for (int i = 0; i < _qualifiers.size(); i++) {
        tempXml.append(((CIMQualifier) _qualifiers.elementAt(i)).toXml());
      }
    }

    if (_dataType.isArrayType()) {
      tempXml.append("</PARAMETER.ARRAY>\n");
    }
    else if (_dataType.isReferenceType()) {
      tempXml.append("</PARAMETER.REFERENCE>\n");
    }
    else {
      tempXml.append("</PARAMETER>\n");
    }

    return tempXml.toString();
  }

}
