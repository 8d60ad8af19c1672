/*
 * Holds one method of a CIM class: its name, return type, qualifiers, parameters, origin class,
 * overriding method and propagated flag. A method is built from a METHOD XML element, from a CORBA
 * method structure, or from a name plus setters. It can be turned back into the CORBA form, XML or
 * MOF text. Qualifiers and parameters are parsed and written one at a time by CIMQualifier and
 * CIMParameter, so both vectors must hold only those types or the casts fail. The overriding
 * method travels only through the CORBA form; the XML and MOF forms leave it out.
 */
package com.sybase.management.WBEM.CIM;

import com.sybase.management.CORBAWBEM.CORBACIMMethod;
import com.sybase.management.CORBAWBEM.CORBACIMParameter;
import com.sybase.management.CORBAWBEM.CORBACIMQualifier;

import java.util.Vector;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Methods are used in CIM class definition. They are used to implement
 * actions associated with the class.
 **/
public final class CIMMethod extends CIMElement implements Cloneable {

  static final long serialVersionUID = -5611513152245874334L;

  /**
   * Return type. The no-argument and name constructors leave it null, and toXml then throws; toMOF
   * and toCorba call methods on it without a check.
   */
  private CIMDataType _retDataType;
  private Vector _qualifiers = new Vector();
  private Vector _parameters = new Vector();
  /**
   * Starts non-null, so toXml writes a CLASSORIGIN attribute unless a caller sets this to null.
   */
  private String _originClass = "";
  private String _overridingMethod = null;
  private boolean _propagated = false;

  public CIMMethod() {
  }

  /**
   * Parses a METHOD element. NAME and TYPE are required, and a missing one raises a
   * RuntimeException. A CIMException for an unknown type name is rethrown as a RuntimeException.
   * CLASSORIGIN and PROPAGATED are optional.
   */
  public CIMMethod(Node node) {
    String elementName = node.getNodeName();

    if (node.getNodeType() != Node.ELEMENT_NODE ||
        !elementName.equals("METHOD")) {
      throw new RuntimeException("XML Error: expected METHOD node");
    }

    NamedNodeMap attrs = node.getAttributes();
    Node attrNode = null;
    if ((attrNode = attrs.getNamedItem("NAME")) == null) {
      throw new RuntimeException("XML Error: expected METHOD NAME");
    }
    setName(attrNode.getNodeValue());

    if ((attrNode = attrs.getNamedItem("TYPE")) == null) {
      throw new RuntimeException("XML Error: expected METHOD TYPE");
    }
    String type = attrNode.getNodeValue();

    try {
      _retDataType = CIMDataType.getDataType(type);
    }
    catch (CIMException e) {
      throw new RuntimeException(e.toString());
    }

    if ((attrNode = attrs.getNamedItem("CLASSORIGIN")) != null) {
      _originClass = attrNode.getNodeValue();
    }
    if ((attrNode = attrs.getNamedItem("PROPAGATED")) != null) {
      // The test ignores case, so "TRUE" sets the flag, while "1" or "yes" leave it false.
      _propagated = "true".equalsIgnoreCase(attrNode.getNodeValue());
    }

    NodeList nodeList = node.getChildNodes();
    int length = nodeList.getLength();
    // Only element children are examined, so whitespace text between tags is skipped, and the node
    // parameter is reused as the loop variable. Elements other than QUALIFIER and the PARAMETER
    // family are ignored, and document order is kept.
    for (int n = 0; n < length; n++) {
      node = nodeList.item(n);
      if (node.getNodeType() == Node.ELEMENT_NODE) {
        elementName = node.getNodeName();
        if (elementName.equals("QUALIFIER")) {
          _qualifiers.addElement(new CIMQualifier(node));
        }
        else if (elementName.startsWith("PARAMETER")) {
          _parameters.addElement(new CIMParameter(node));
        }
      }
    }
  }

  /**
   * The CORBA qualifier and parameter arrays must be non-null, and each entry is wrapped in a new
   * CIMQualifier or CIMParameter.
   */
  public CIMMethod(CORBACIMMethod method) {
    setName(method.name);
    _retDataType = new CIMDataType(method.returnDataType.dataType);
    for (int i = 0; i < method.qualifiers.length; i++) {
      _qualifiers.addElement(new CIMQualifier(method.qualifiers[i]));
    }
    for (int i = 0; i < method.parameters.length; i++) {
      _parameters.addElement(new CIMParameter(method.parameters[i]));
    }
    _originClass = method.originClass;
    _overridingMethod = method.overridingMethod;
    _propagated = method.propagated;
  }

  public CIMMethod(String name) {
    setName(name);
  }

  /**
   * Each qualifier is cloned into a new Vector. The return type object and the parameter Vector
   * are handed over as they are, so the copy shares them with this method.
   */
  public Object clone() {
    CIMMethod result = new CIMMethod();

    result.setName(this.getName());

    result.setType(this._retDataType);

    Vector v = new Vector();
    for (int i = 0; i < this._qualifiers.size(); i++)
      v.addElement(((CIMQualifier) this._qualifiers.elementAt(i)).clone());
    result.setQualifiers(v);

    result.setParameters(this._parameters);

    result.setOriginClass(this._originClass);

    result.setOverridingMethod(this._overridingMethod);

    result.setPropagated(this._propagated);

    return result;
  }

  public void setType(CIMDataType type) {
    _retDataType = type;
  }

  public CIMDataType getType() {
    return _retDataType;
  }

  public String getOriginClass() {
    return _originClass;
  }

  public void setOriginClass(String originClass) {
    _originClass = originClass;
  }

  public String getOverridingMethod() {
    return _overridingMethod;
  }

  public void setOverridingMethod(String overridingMethod) {
    _overridingMethod = overridingMethod;
  }

  public boolean getPropagated() {
    return _propagated;
  }

  public void setPropagated(boolean propagated) {
    _propagated = propagated;
  }

  public Vector getParameters() {
    return _parameters;
  }

  public void setParameters(Vector parameters) {
    _parameters = parameters;
  }

  /**
   * Returns the first qualifier whose name matches ignoring case, so "Key" finds one named "KEY".
   * Returns null when nothing matches or the list is null.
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
   * A null qualifier or parameter Vector becomes an empty array, but the return type must be set.
   */
  public CORBACIMMethod toCorba() {
    CORBACIMQualifier[] qualifiers =
       new CORBACIMQualifier[(_qualifiers == null) ? 0 : _qualifiers.size()];
    for (int i = 0; i < qualifiers.length; i++) {
      qualifiers[i] = ((CIMQualifier) _qualifiers.elementAt(i)).toCorba();
    }
    CORBACIMParameter[] parameters = 
       new CORBACIMParameter[(_parameters == null) ? 0 : _parameters.size()];
    for (int i = 0; i < parameters.length; i++) {
      parameters[i] = ((CIMParameter) _parameters.elementAt(i)).toCorba();
    }

    return new CORBACIMMethod(this.getName(), _retDataType.toCorba(),
                              qualifiers, parameters, _originClass,
                              _overridingMethod, _propagated);
  }

  public String toString() {
    return toMOF();
  }

  /**
   * For qualifiers A and B, return type T and one parameter P, the result is "[A, B] T name(P);"
   * plus a newline, where each part is that object's own MOF text. With no qualifiers the bracket
   * block is left out.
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

    sb.append(_retDataType.toMOF() + " " + this.getName());

    sb.append("(");
    for (int i = 0; i < _parameters.size(); i++) {
      if (i > 0) sb.append(", ");
      sb.append(((CIMParameter)_parameters.elementAt(i)).toMOF());
    }
    sb.append(");\n");

    return sb.toString();
  }

  /**
   * Writes the layout the Node constructor reads back: the attributes first, then each qualifier's
   * XML, then each parameter's XML, in list order. The name and origin class are inserted without
   * escaping.
   */
  public String toXml() throws Exception {
    StringBuffer tempXml = new StringBuffer();

    if (_retDataType == null) {
      throw new Exception("Method <" + this.getName() + "> has no data type");
    }

    tempXml.append("<METHOD NAME=\"" + this.getName() + "\"");
    tempXml.append(" TYPE=\"" + _retDataType.toString() + "\"");
    if (_originClass != null) {
      tempXml.append(" CLASSORIGIN=\"" + _originClass + "\"");
    }
    // The attribute is written only when the flag is true; the parser treats a missing attribute
    // as false, so the flag still survives a round trip.
    if (_propagated) {
      tempXml.append(" PROPAGATED=\"true\"");
    }
    tempXml.append(">\n");

    // Now serialize the qualifiers
    for (int i = 0; i < _qualifiers.size(); i++) {
      CIMQualifier qual = (CIMQualifier) _qualifiers.elementAt(i);
      tempXml.append(qual.toXml());
    }

    // Now serialize the parameters
    for (int i = 0; i < _parameters.size(); i++) {
      CIMParameter param = (CIMParameter) _parameters.elementAt(i);
      tempXml.append(param.toXml());
    }

    tempXml.append("</METHOD>\n");
    return tempXml.toString();
  }

}
