/*
 * Identifies one CIM object by class name and a list of key properties, with a namespace field as
 * well. A path can be read from a VALUE.REFERENCE XML element, from a CORBA structure, or from
 * MOF-style text via parse. It can be written back as XML, CORBA or MOF text. MOF output sorts the
 * keys by name through the inner _Comparator and _Ordered classes and caches the result in _path,
 * which setKeys clears. The namespace is carried only by the CORBA forms; the XML reader, the XML
 * writer and the MOF text do not include it.
 */
package com.sybase.management.WBEM.CIM;

import com.sybase.management.CORBAWBEM.CORBACIMObjectPath;
import com.sybase.management.CORBAWBEM.CORBACIMProperty;
import com.sybase.management.utils.Escape;
import com.sybase.management.utils.XmlUtil;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * An object path is the way to identify a single CIM object (class or instance)
 * It is made up of a namespace, a CIM object name and an optional
 * set of properties that comprise the keys for a CIM instance.
 **/
public class CIMObjectPath implements Serializable {

  static final long serialVersionUID = -1964851538784496704L;

  /**
   * Orders key properties by name with String.compareTo, which is case-sensitive, so "Zone" sorts
   * before "alpha".
   */
  class _Comparator {
    public int compare(Object a, Object b) {
      String aName = ((CIMProperty) a).getName();
      String bName = ((CIMProperty) b).getName();
      int result = aName.compareTo(bName);
      return result;
    }
  }

  /**
   * An insertion-sorted list. add inserts the new entry before the first entry that compares
   * strictly greater, or appends it if none does. Adding "b", "a", "c" gives a, b, c, and keys
   * with equal names keep the order in which they were added.
   */
  class _Ordered {
    Vector _list = new Vector();
    _Comparator _c;

    _Ordered(_Comparator c) {
      _c = c;
    }

    public void add(Object obj) {
      for (int i = 0; i < _list.size(); i++) {
        Object o1 = (Object) _list.elementAt(i);
        boolean result = (_c.compare(obj, o1) < 0);
        if (result) {
          _list.insertElementAt(obj, i);
          return;
        }
      }
      _list.addElement(obj);
    }

    public Enumeration elements() {
      return _list.elements();
    }
  }

  /**
   * Set only by the CORBA constructor; the other constructors leave it null.
   */
  private String _nameSpace = null;
  private String _objectName = null;
  private Vector _keys = new Vector();
  /**
   * Cached MOF text built by toMOF on its first call. setKeys resets it to null so the next call
   * rebuilds it.
   */
  private String _path = null;

  public CIMObjectPath() {
  }

  /**
   * Reads any element whose name starts with VALUE.REFERENCE. It uses an INSTANCEPATH child, or a
   * LOCALINSTANCEPATH child when that is absent, then that child's INSTANCENAME, whose CLASSNAME
   * becomes the object name. Every exception, including the XML errors thrown here, is rethrown as
   * a RuntimeException built from the original's toString, so the message arrives prefixed with
   * the exception class name.
   */
  public CIMObjectPath(Node node) {

    try {
      String elementName = node.getNodeName();

      if (node.getNodeType() != Node.ELEMENT_NODE ||
          !elementName.startsWith("VALUE.REFERENCE")) {
        throw new RuntimeException("XML Error: expected VALUE.REFERENCE node");
      }

      Node instPathNode = XmlUtil.getChildNode(node, Node.ELEMENT_NODE, "INSTANCEPATH");
      if (instPathNode == null) {
        instPathNode = XmlUtil.getChildNode(node, Node.ELEMENT_NODE, "LOCALINSTANCEPATH");
      }
      if (instPathNode == null) {
        throw new RuntimeException("XML Error: expected (LOCAL)INSTANCEPATH node");
      }

      Node instNameNode = XmlUtil.getChildNode(instPathNode, Node.ELEMENT_NODE, "INSTANCENAME");
      if (instNameNode == null) {
        throw new RuntimeException("XML Error: expected INSTANCENAME node");
      }

      _objectName = XmlUtil.getAttribute(instNameNode, "CLASSNAME");
      if (_objectName == null) {
        throw new RuntimeException("XML Error: expected CLASSNAME for INSTANCENAME");
      }

      // Now we run through the keys...
      NodeList nodeList = instNameNode.getChildNodes();
      int length = nodeList.getLength();

      // Each KEYBINDING element child becomes one key property; other children are skipped.
      for (int n = 0; n < length; n++) {
        Node n1 = nodeList.item(n);
        elementName = n1.getNodeName();
        short elemType = n1.getNodeType();
        if (elementName.equals("KEYBINDING") && elemType == Node.ELEMENT_NODE) {
          String name = XmlUtil.getAttribute(n1, "NAME");
          if (name == null) {
            throw new RuntimeException("XML Error: expected NAME for KEYBINDING");
          }

          Node child = XmlUtil.getChildNode(n1, Node.ELEMENT_NODE, "KEYVALUE");
          // keyToXml writes the same three VALUETYPE values. Because of this mapping, a key of any
          // numeric type that is written by toXml reads back as real64.
          String typeStr = XmlUtil.getAttribute(child, "VALUETYPE");

          if (typeStr == null)
            typeStr = "string";      // defaults to string if not specified

          CIMDataType type = null;
          // KEYVALUE types map to fixed types: string, boolean, and real64 for numeric. Any other
          // VALUETYPE is rejected.
          if (typeStr.equals("string"))
            type = new CIMDataType(CIMDataType.STRING);
          else if (typeStr.equals("boolean"))
            type = new CIMDataType(CIMDataType.BOOLEAN);
          else if (typeStr.equals("numeric"))
            type = new CIMDataType(CIMDataType.REAL64);
          else {
            throw new RuntimeException("XML Error: bad VALUETYPE attribute");
          }

          // The key text becomes a CIMValue of the chosen type, stored under the binding's NAME in
          // document order.
          String value = XmlUtil.getText(child);
          CIMValue val = new CIMValue(value, type);

          CIMProperty prop = new CIMProperty(name, val);
          _keys.addElement(prop);
        }
      }
    }
    catch (Exception e) {
      throw new RuntimeException(e.toString());
    }
  }

  public CIMObjectPath(String objectName) {
    _objectName = objectName;
  }

  public CIMObjectPath(String objectName, Vector keys) {
    _objectName = objectName;
    _keys = keys;
  }

  /**
   * Copies the namespace and the name and wraps each CORBA key in a CIMProperty; op.keys must be
   * non-null.
   */
  public CIMObjectPath(CORBACIMObjectPath op) {
    _nameSpace = op.nameSpace;
    _objectName = op.objectName;
    _keys = new Vector();
    for (int i = 0; i < op.keys.length; i++) {
      _keys.addElement(new CIMProperty(op.keys[i]));
    }
  }

  public String getObjectName() {
    return _objectName;
  }

  public Vector getKeys() {
    return _keys;
  }

  public void setKeys(Vector keys) {
    _keys = keys;
    _path = null;
  }

  public CORBACIMObjectPath toCorba() {
    CORBACIMProperty[] props = new CORBACIMProperty[_keys.size()];
    for (int i = 0; i < props.length; i++) {
      props[i] = ((CIMProperty) _keys.elementAt(i)).toCorba();
    }
    return new CORBACIMObjectPath(_nameSpace, _objectName, props);
  }

  public String toString() {
    return toMOF();
  }

  /**
   * Returns a MOF-compliant string version of the CIM object path
   *
   * @return A string containing the CIM object path
   **/
  public String toMOF() {
    // Returns the cached text when present, so later calls skip the sorting and escaping.
    if (_path != null)
      return _path;

    StringBuffer sb = new StringBuffer();
    Escape escape = new Escape();
    _Comparator c = new _Comparator();
    _Ordered list = new _Ordered(c);
    boolean first = true;

    // The result is the class name, then a dot before the first key and commas between the rest,
    // with keys in name order. For class C with keys Name=x and Id=1 it is C.Id=1,Name=x; with no
    // keys it is just C.
    sb.append(_objectName);

    int count = _keys.size();
    for (int i = 0; i < count; i++) {
      list.add(_keys.elementAt(i));
    }

    for (Enumeration klist = list.elements(); klist.hasMoreElements(); ) {
      CIMProperty property = (CIMProperty) klist.nextElement();
      String name = property.getName();
      String value = property.getValue().getValue().toString();
      if (first) {
        sb.append(".");
        first = false;
      }
      else {
        sb.append(",");
      }

      // Reference-typed values are put in double quotes after escaping, the quoted form that parse
      // recognises; all other values are written bare.
      if (property.getType() != null && property.getType().isReferenceType()) {
        sb.append(name + "=\"" + escape.escape(value) + "\"");
      }
      else {
        sb.append(name + "=" + escape.escape(value));
      }
    }

    _path = sb.toString();
    return _path;
  }

  /**
   * Writes an INSTANCEPATH holding an empty NAMESPACEPATH and an INSTANCENAME with one KEYBINDING
   * per key, in list order rather than sorted. This is the structure the Node constructor looks
   * for inside a VALUE.REFERENCE.
   */
  public String toXml() throws Exception {
    StringBuffer tempXml = new StringBuffer();

    tempXml.append("<INSTANCEPATH>\n");
    tempXml.append("<NAMESPACEPATH>\n");
    tempXml.append("</NAMESPACEPATH>\n");

    tempXml.append("<INSTANCENAME CLASSNAME=\"" + _objectName + "\">\n");
    for (int i = 0; i < _keys.size(); i++) {
      CIMProperty prop = (CIMProperty)_keys.elementAt(i);
      String name = prop.getName();
      String keyStr = keyToXml(prop);
      tempXml.append("<KEYBINDING NAME=\"" + name + "\">\n" + keyStr + "</KEYBINDING>\n");
    }
    tempXml.append("</INSTANCENAME>\n");
    tempXml.append("</INSTANCEPATH>\n");

    return tempXml.toString();
  }

  /**
   * Array-typed keys are rejected, and reference keys are written with their value's own XML.
   * Other keys are wrapped in a KEYVALUE element with XML-escaped text and a VALUETYPE from the
   * switch below. The null-value check comes after the reference branch, so it guards only
   * non-reference keys.
   */
  private String keyToXml(CIMProperty property) throws Exception {
    CIMDataType type = property.getType();
    if (type.isArrayType()) {
      throw new Exception("Keys cannot be arrays");
    }
    if (type.isReferenceType()) {
      return property.getValue().toXml();
    }

    String typeStr;
    // String, datetime and char16 map to "string", boolean to "boolean", and every other scalar
    // type to "numeric".
    switch (type.getType()) {
      case CIMDataType.STRING:
      case CIMDataType.DATETIME:
      case CIMDataType.CHAR16:
        typeStr = "string";
        break;
      case CIMDataType.BOOLEAN:
        typeStr = "boolean";
        break;
      default:
        typeStr = "numeric";
    }

    CIMValue val = property.getValue();
    if (val == null) {
      throw new Exception("Key has no value");
    }
    return "<KEYVALUE VALUETYPE=\"" + typeStr + "\">" +
           XmlUtil.escape(val.getValue().toString()) + "</KEYVALUE>\n";
  }

  /**
   * Parse the CIM object path string into its component parts
   * Handles standard and quoted-string paths
   *
   * @param   path    A CIM object path string to be parsed
   * @return  The CIMObjectPath object for the path string
   * @throws  CIMException
   **/
  public static CIMObjectPath parse(String path) throws CIMException {
    CIMObjectPath objPath;

    // First get the object name.
    int index = path.indexOf('.');

    if (index == -1) {
      return new CIMObjectPath(path);
    }

    String objectName = path.substring(0, index);
    // The key text is scanned by index. last marks where the current key name starts, and equals
    // holds the position of the latest '=' seen outside quotes. inString flips on each unescaped
    // double quote, so commas and equals signs inside quoted values are ignored.
    char[] keystr = path.substring(index + 1).toCharArray();
    boolean inString = false;
    int last = 0;
    int equals = -1;
    String name;

    Vector keys = new Vector();
    Escape escape = new Escape();

    for (int i = 0; i < keystr.length; i++) {
      boolean escaped = false;
      if (keystr[i] == '\\') {
        i++; // Advance past the escape char
        if ((i + 1) != keystr.length)
          continue;
        escaped = true;
      }
      if (!escaped && keystr[i] == '\"') {
        inString = !inString;
      }

      if (!inString) {
        if (!escaped && keystr[i] == '=') {
          equals = i;
        }
        // A pair ends at a comma outside quotes or at the last character. For C.a=1,b="x,y" the
        // key text is a=1,b="x,y": the comma at index 3 closes a=1, the comma inside the quotes is
        // skipped, and the closing quote at index 10 ends b.
        if (keystr[i] == ',' || ((i + 1) == keystr.length)) {
          // this should mark the end of the name-value pair.
          if (equals == -1) {
            throw new CIMException("CIM_ERR_FAILED", "Badly formed key string");
          }

          // At the last character the index is moved one past the end, so the length arithmetic
          // below works as in the comma case, where i sits on the comma.
          if ((i+1) == keystr.length)
            i++;
          name = new String(keystr, last, equals - last);
          String ktext;
          int ktype;

          // A value starting with a quote must also end with one. The quotes are stripped, the
          // text is unescaped and the value gets type code 29, while bare values get type code 9.
          if (keystr[equals + 1] == '\"') {
            // We have a quoted string value
            if (keystr[i - 1] != '\"') {
              throw new CIMException("CIM_ERR_FAILED", "Badly formed quoted string");
            }
            // For b="x,y" with equals at 5 and i at 11, this takes 11 - 5 - 3 = 3 characters from
            // index 7, giving x,y.
            ktext = new String(keystr, equals + 2, i - equals - 3);
            ktext = escape.unEscape(ktext);
            ktype = 29;
          }
          else {
            // This is a regular key, plain string value
            ktext = new String(keystr, equals + 1, i - equals - 1);
            ktext = escape.unEscape(ktext);
            ktype = 9;
          }

          CIMValue value = new CIMValue(ktext, new CIMDataType(ktype));
          CIMProperty prop = new CIMProperty(name, value);
          keys.addElement(prop);
          // Resets for the next pair: i is moved past the comma, so last points at the first
          // character of the next key name.
          equals = -1;
          i++;
          last = i;
        }
      }
    }

    objPath = new CIMObjectPath(objectName, keys);
    return objPath;
  }
}
