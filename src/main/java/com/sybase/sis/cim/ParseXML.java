package com.sybase.sis.cim;

import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.XmlDocument;
import com.sybase.management.WBEM.CIM.CIMException;
import com.sybase.management.WBEM.CIM.CIMValue;
import com.sybase.management.WBEM.mof.XMLMofComp;
import com.sybase.management.WBEM.repository.CIMRepository;
import com.sybase.sis.SISException;
import com.sybase.sis.wizardbean.SetSuiteWizard;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import org.apache.log4j.Category;
import org.apache.log4j.Priority;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

/**
 * Parses a product's install XML and fills in the install tree.
 */
class ParseXML {

	private SWProduct _product = null;
	private InstallTree _it = null;
	private CIMRepository _repos = null;
	private Hashtable _localElements; // elements of the product being parsed,
	// keyed by element name
	private static Hashtable _elementsLibrary = new Hashtable();
	private static final Category LOG = Category
			.getInstance(ParseXML.class.getName());

	/**
	 * Constructor.
	 */
	protected ParseXML() {
	}

	/**
	 * set log4j log level. Unknown levels enable debug output.
	 * 
	 * @param int
	 *            the log level
	 */
	protected void setVerbosity(int level) {
		switch (level) {
		case 0:
			LOG.setPriority(Priority.FATAL);
			break;
		case 1:
			LOG.setPriority(Priority.ERROR);
			break;
		case 2:
			LOG.setPriority(Priority.WARN);
			break;
		case 3:
			LOG.setPriority(Priority.INFO);
			break;
		case 4:
		default:
			LOG.setPriority(Priority.DEBUG);
		}
	}

	/**
	 * parse the xml document for the software bundle, and as we go, fill in the
	 * software bundle object.
	 *
	 * @param InstallTree
	 *            the install tree to use as this parser discovers objects.
	 * @param InputStream
	 *            the stream with the xml that describes this software bundle
	 */
	protected void parse(InstallTree it, InputStream stream) throws Exception {
		// Fresh per parse, so ElementRef lookups only see elements declared in this document,
		// while _elementsLibrary is static and shared across parses until clearElementLibrary is
		// called.
		_localElements = new Hashtable();
		_it = it;

		BufferedReader b = new BufferedReader(new InputStreamReader(stream));

		// Filter out the DOCTYPE line that references the Product DTD.

		StringBuffer saved = new StringBuffer();
		String str = "";

		// Only a line that contains "!DOCTYPE", "Product" and "SYSTEM" together is dropped, so the
		// parser never resolves the external Product DTD; a DOCTYPE split over several lines is
		// kept.
		while ((str = b.readLine()) != null) {

			if (str.indexOf("!DOCTYPE") != -1) {
				if (str.indexOf("Product") != -1) {
					if (str.indexOf("SYSTEM") != -1) {
						continue;
					}
				}
			}
			saved.append(str);
			saved.append("\n");
		}
		b.close();
		stream.close();

		// The whole document is buffered in memory and parsed from the string, and both source
		// readers are already closed at this point.
		StringReader sr = new StringReader(saved.toString());
		_repos = it.getRepository();

		// No system id is passed, so the filtered document must not depend on relative external
		// references.
		Document doc = createXmlDocument("Unknown", sr, null);

		LOG.debug("parsed cleanly");
		Node root = doc.getDocumentElement();
		short type = root.getNodeType();
		String roottype = root.getNodeName();
		// Only a root element named exactly "Product" is accepted; any other root throws before
		// anything is added to the install tree.
		if (roottype.equals("Product") == false) {
			throw new SISException("BadDocType", new String[] { roottype });
		}
		String productname = ParseXML.getAttribute(root, "ProductName");
		String versionString = ParseXML.getAttribute(root, "ProductVersion");
		// A missing ProductVersion passes null to Version.fromString.
		Version version = Version.fromString(versionString);
		String vendor = ParseXML.getAttribute(root, "ProductVendor");
		if (vendor == null) {
			vendor = "Example Vendor Corp.";
		}

		LOG.debug("The product's name is: " + productname);
		LOG.debug("version: " + versionString);
		LOG.debug("vendor: " + vendor);

		_product = new SWProduct(productname, version, vendor);
		// The install directory is looked up by name and version, so SWProduct must be built
		// before this call.
		String dir = SetSuiteWizard
				.getProductInstallDirectory(new ProductID(_product.getName(),
						_product.getVersion()));
		LOG.debug("The product is targetted to install in " + dir);
		_product.setInstallDir(dir);

		String hostName = CIMUtil.getHostName();
		_product.setHost(hostName);
		// add default setting class
		_product.addSettingClass("Syb_InstallSetting");
		// The product is registered before any Feature is parsed, because addFeature links each
		// feature to _product.
		it.addProduct(_product);

		NodeList props = root.getChildNodes();
		int count = props.getLength();
		LOG.debug("found " + count + " nodes at the top of the document");
		// First pass: CIM blocks and Elements are handled before any Feature, so ElementRefs
		// resolve regardless of document order.
		for (int x = 0; x < count; x++) {
			Node prop = props.item(x);
			String name = prop.getNodeName();
			type = prop.getNodeType();
			if (type == Node.ELEMENT_NODE) {
				if (name.equals("CIM")) {
					LOG.debug("Found some raw CIM XML here.");
					try {
						XMLMofComp.processCIM(_repos, prop);
					} catch (CIMException e) {
						// A CIM compile error is only logged; parsing of the rest of the document
						// continues.
						LOG.warn(e.getLocalizedMessage(), e);
					}
				} else if (name.equals("Element")) {
					addElement(_elementsLibrary, prop);
				}
			}
		}
		LOG.debug("done with elements");

		count = props.getLength();
		LOG.debug("found " + count + " nodes at the top of the document");
		// Second pass: Features and Settings only; elements are already in _localElements.
		for (int x = 0; x < count; x++) {
			Node prop = props.item(x);
			String name = prop.getNodeName();
			type = prop.getNodeType();
			if (type == Node.ELEMENT_NODE) {
				if (name.equals("CIM")) {
					continue;
				}
				if (name.equals("Element")) {
					continue;
				}
				if (name.equals("Feature")) {
					addFeature(prop, _elementsLibrary);
				} else if (name.equals("Setting")) {
					addSetting(prop);
				}
			}
		}
	}

	/**
	 * Adds an element Node to the install tree. An element already in the
	 * library with the same name and version is reused. For each element,
	 * iterate through the services and checks within the element.
	 * 
	 * @param Hashtable
	 *            the library of elements, keyed by name and version
	 * @param Node
	 *            the node with all the element information
	 */
	private void addElement(Hashtable _elementsLibrary, Node prop)
			throws Exception {
		String elementname = ParseXML.getAttribute(prop, "ElementName");
		String versionString = ParseXML.getAttribute(prop, "ElementVersion");
		String os = ParseXML.getAttribute(prop, "TargetOperatingSystem");
		os = TargetOS.getOSNumber(os);
		String build = ParseXML.getAttribute(prop, "BuildNumber");
		if (build == null) {
			build = "";
		}
		String owner = ParseXML.getAttribute(prop, "Manufacturer");
		if (owner == null) {
			owner = "Example Vendor Corp.";
		}
		String exported = ParseXML.getAttribute(prop, "Exported");
		if (exported == null) {
			exported = "FALSE";
		}

		LOG.debug("working on element " + elementname);
		LOG.debug("Element name is: " + elementname);
		LOG.debug(" version: " + versionString);
		LOG.debug(" operating system: " + os);
		LOG.debug(" build: " + build);
		LOG.debug(" manufacturer: " + owner);
		LOG.debug(" exported: " + exported);

		Version version = Version.fromString(versionString);
		SWElement el = null;
		// The library key is name and version joined with no separator, so "ab"+"1.0" and
		// "a"+"b1.0" collide. On a hit the existing element is reused and the newly read os, build
		// and owner values are dropped.
		if (!_elementsLibrary.containsKey(elementname + versionString)) {
			el = new SWElement(elementname, version, os, build, owner);
			_elementsLibrary.put(elementname + versionString, el);
		} else {
			el = (SWElement) _elementsLibrary.get(elementname + versionString);
		}
		// Keyed by name alone; a second element with the same name in one document replaces the
		// first for ElementRef lookup.
		_localElements.put(elementname, el);
		// Called for reused elements too, so the tree may be told about the same element once per
		// product that declares it.
		_it.addElement(el);

		// services and checks of this element
		NodeList props = prop.getChildNodes();
		int count = props.getLength();
		for (int y = 0; y < count; y++) {
			Node child = props.item(y);
			String childName = child.getNodeName();
			short childtype = child.getNodeType();
			if (childtype == Node.ELEMENT_NODE) {
				if (childName.equals("Service")) {
					// A reused library element gets this document's services and checks appended
					// to the ones it already has.
					addService(el, child);
				} else if (childName.equals("Check")) {
					addCheck(el, child);
				} else if (childName.equals("Action")) {
					// actions are ignored
				}
			}
		}
	}

	/**
	 * Add the list of included elements to a feature.
	 * 
	 * @param Node
	 *            The feature element
	 * @param Hashtable
	 *            the library of elements, keyed by name and version
	 */
	private void addFeature(Node prop, Hashtable _elementsLibrary)
			throws Exception {
		String featurename = ParseXML.getAttribute(prop, "FeatureName");
		String license = ParseXML.getAttribute(prop, "SysamLicenseName");
		if (license == null) {
			license = "";
		}
		String enforceInstallTimeLicense = ParseXML.getAttribute(prop,
				"InstallTimeLicenseEnforcement");
		if (enforceInstallTimeLicense == null) {
			enforceInstallTimeLicense = "FALSE";
		}
		LOG.debug("working on feature " + featurename);
		LOG.debug("Feature name is: " + featurename);
		LOG.debug("license: " + license);
		LOG.debug("Enforce License at Install: " + enforceInstallTimeLicense);
		// Boolean.valueOf is true only for "true" in any case; any other value, including the
		// "FALSE" default, disables enforcement.
		SWFeature feature = new SWFeature(featurename, license, Boolean.valueOf(
				enforceInstallTimeLicense));
		_product.addFeature(feature);
		feature.setProduct(_product);
		_it.addFeature(feature);
		NodeList props = prop.getChildNodes();
		int count = props.getLength();
		for (int y = 0; y < count; y++) {
			Node child = props.item(y);
			String childName = child.getNodeName();
			short childtype = child.getNodeType();
			if (childtype == Node.ELEMENT_NODE) {
				if (childName.equals("ElementRef")) {
					String ref = ParseXML.getAttribute(child, "ElementName");
					LOG.debug("Adding included element: " + ref);
					SWElement swel = (SWElement) _localElements.get(ref);
					// A reference to an element not declared in this same document fails the whole
					// parse, even if the library has it from an earlier product.
					if (null == swel) {
						throw new SISException("BadElementRef", new String[] {
								featurename, ref });
					}
					LOG.debug("Adding Swel element: " + swel.getName()
							+ ":version=" + swel.getVersion());
					feature.addElement(swel);
					swel.addFeature(feature);
					// Puts back the same object under the same key, leaving the map unchanged.
					_localElements.put(ref, swel);
				}
			}
		}
	}

	/**
	 * Add the extra setting Class to product
	 * 
	 * @param Node
	 *            the node with the setting CIM class name
	 */
	private void addSetting(Node prop) throws Exception {
		// A missing attribute adds a null setting class.
		String settingclass = ParseXML.getAttribute(prop,
				"SettingCIMClassName");
		LOG.debug("Adding setting class " + settingclass + " to Product "
				+ _product.getName());
		_product.addSettingClass(settingclass);
	}

	/**
	 * Add the check to element required
	 * 
	 * @param SWElement
	 *            the element to which this check will be added
	 * @param Node
	 *            the node with all the check information
	 */
	private void addCheck(SWElement el, Node prop) throws Exception {
		String checkname = ParseXML.getAttribute(prop, "CheckName");
		String checkclass = ParseXML.getAttribute(prop, "CheckCIMClass");
		String checkmode = ParseXML.getAttribute(prop, "CheckMode");
		// A check with no CheckMode defaults to "TRUE".
		if (null == checkmode) {
			checkmode = "TRUE";
		}

		LOG.debug("working on check " + checkname);
		LOG.debug("Check name is: " + checkname);
		LOG.debug("Check CIM class is: " + checkclass);
		LOG.debug("Check Mode: " + checkmode);

		NodeList props = prop.getChildNodes();
		int count = props.getLength();
		Properties mykeyhash = new java.util.Properties();

		for (int y = 0; y < count; y++) {
			Node child = props.item(y);
			String childName = child.getNodeName();
			short childtype = child.getNodeType();
			if (childtype == Node.ELEMENT_NODE) {

				if (childName.equals("Property")) {
					checkProperty(child, mykeyhash);
				}
			}
		}

		SWCheckBase swch = null;
		// Only Syb_SoftwareElementVersionCheck is supported (case-insensitive); any other class
		// throws. A missing CheckCIMClass throws NullPointerException here. Properties are read
		// first, so errors in them surface before this.
		if (checkclass.equalsIgnoreCase("Syb_SoftwareElementVersionCheck")) {
			swch = new SWVersionCheck();
		} else {
			throw new SISException("UnknownCheckType", new String[] {
					checkclass, checkname });
		}
		swch.setName(checkname);
		swch.setCIMClass(checkclass);
		swch.setMode(checkmode);
		swch.setProperties(mykeyhash);
		swch.setElement(el);
		el.addCheck(swch);
	}

	/**
	 * Add the service to the element
	 * 
	 * @param SWElement
	 *            the element to which this service will be added
	 * @param Node
	 *            the node with all the service information
	 */
	private void addService(SWElement el, Node prop) throws Exception {

		String servicename = ParseXML.getAttribute(prop, "ServiceName");
		String serviceclass = ParseXML.getAttribute(prop, "ServiceCIMClass");
		LOG.debug("working on service " + servicename);
		LOG.debug("Service CIM class is: " + serviceclass);

		SWService swservice = new SWService();
		swservice.setElement(el);
		swservice.setName(servicename);
		swservice.setCIMClass(serviceclass);
		el.addService(swservice);
	}

	/**
	 * Reads the values of a check property into the given Properties. A single
	 * value is stored directly, several values are stored as a Vector.
	 * 
	 * @param Node
	 *            the node for this property
	 * @param Properties
	 *            the properties the value is put into
	 */
	private void checkProperty(Node prop, Properties ps) throws Exception {
		String propname = ParseXML.getAttribute(prop, "PropertyName");
		LOG.debug("working on property " + propname);
		LOG.debug("Property name is: " + propname);

		NodeList props = prop.getChildNodes();
		int count = props.getLength();
		LOG.debug("the property has " + count + " children ");
		Vector vt = new Vector();
		for (int y = 0; y < count; y++) {
			Node child = props.item(y);
			String childName = child.getNodeName();
			short childtype = child.getNodeType();
			// Logs the node value, which is null for element children.
			LOG.debug("child " + y + " is " + child.getNodeValue());
			if (childtype == Node.ELEMENT_NODE) {
				if (childName.equals("Value")) {
					String probeval = ParseXML.getText(child);
					LOG.debug("Value: " + probeval);
					vt.add(CIMValue.expandValue(probeval));
				}
			}
		}

		// One Value is stored as itself; zero or several are stored as a Vector, so an empty
		// Vector marks a property with no values. A repeated PropertyName overwrites the earlier
		// entry.
		if (vt.size() == 1) {
			ps.put(propname, vt.elementAt(0));
		} else {
			ps.put(propname, vt);
		}

	}

	// ///////////////////////////////////////////////////////////////////////////
	//
	// XML utility methods
	//
	// ///////////////////////////////////////////////////////////////////////////

	/**
	 * Convert an xml string to a document
	 * 
	 * @param String
	 *            a human-readable description name of the document. This string
	 *            is used by the parser to make meaningful parser error
	 *            messages.
	 * @param String
	 *            The xml document text.
	 * @param String
	 *            Optional system Id to be used as this documents system ID.
	 * @return Document the document created from the xml document string.
	 */
	public static Document stringToDoc(String description, String xml,
			String sysid) throws Exception {

		Document doc = null;
		StringReader sr = null;

		try {
			sr = new StringReader(xml);
			doc = createXmlDocument(description, sr, sysid);
		} finally {
			if (sr != null) {
				sr.close();
			}
		}

		return doc;
	}

	/**
	 * Convert an xml Document to a formatted xml String
	 * 
	 * @param Document
	 *            the document whose string representation is sought.
	 * @return String the xml document string representation of the document.
	 */
	public static String xmlDocString(Document doc) throws Exception {
		String ret = null;
		try {
			StringWriter sw = new StringWriter();
			((XmlDocument) doc).write(sw);
			ret = sw.toString();
		} catch (IOException ex) {
		}

		return ret;
	}

	/**
	 * Convert an xml Node to an xml String
	 * 
	 * @param Element
	 *            the element whose string representation is sought.
	 * @return String the xml string representation of the element.
	 */
	public static String xmlNodeString(Element e) {
		String ret = null;
		try {
			StringWriter sw = new StringWriter();
			((ElementNode) e).write(sw);
			ret = sw.toString();
		} catch (IOException ex) {
		}

		return ret;
	}

	/**
	 * Reads an xml document attribute.
	 * 
	 * @param Node
	 *            the node from which the attribute is read.
	 * @param String
	 *            the name of the attribute to read.
	 * @return String the value of the attribute.
	 */
	public static String getAttribute(Node node, String attribute)
			throws Exception {
		// Nodes without attributes return null from getAttributes and would throw here.
		NamedNodeMap nnm = node.getAttributes();
		Node attNode = nnm.getNamedItem(attribute);
		// Absent attributes return null; callers supply their own defaults.
		if (attNode == null) {
			return null;
		}
		return attNode.getNodeValue();
	}

	/**
	 * Create a new document
	 * 
	 * @param String
	 *            the document type
	 * @return Document the document
	 */
	public static Document createDocument(String doctypestr) {
		XmlDocument doc = new org.apache.crimson.tree.XmlDocument();
		if (doctypestr != null) {
			// Sets only the doctype name, with no public or system id.
			doc.setDoctype(null, doctypestr, null);
		}
		return doc;
	}

	/**
	 * Create a new document
	 * 
	 * @param String
	 *            the document name
	 * @param Reader
	 *            the document reader
	 * @param String
	 *            the systemid
	 * @return Document the document
	 */
	public static Document createXmlDocument(String documentName,
			Reader reader, String systemId) throws Exception {
		boolean systemId_set = false;
		InputSource inpsrc = new InputSource(reader);
		if (systemId != null) {
			inpsrc.setSystemId(systemId);
			systemId_set = true;
		}
		Document doc = null;

		try {
			// The flag tells the parser whether a system id was supplied.
			doc = XmlDocument.createXmlDocument(inpsrc, systemId_set);
			return doc;
		} catch (SAXParseException e) {
			// Only SAX parse errors are rewrapped with the document name and line; other
			// exceptions propagate unchanged.
			throw new Exception("Error parsing xml document " + documentName
					+ ". " + e.getMessage() + " at line " + e.getLineNumber());
		}

	}

	/**
	 * Reads a child node of a set type, with a particular name.
	 * 
	 * @param Node
	 *            the node whose child is sought.
	 * @param short
	 *            the Node type of the child
	 * @param String
	 *            the name of the child
	 * @return Node the child, or null if that child is not present.
	 */
	public static Node getChildNode(Node node, short type, String name) {
		NodeList props = node.getChildNodes();
		int count = props.getLength();
		for (int x = 0; x < count; x++) {
			Node prop = props.item(x);
			// Returns the first match in document order.
			if ((prop.getNodeType() == type) && (prop.getNodeName().equals(name))) {
				return prop;
			}
		}
		return null;
	}

	/**
	 * Reads the text value of a node, by returning the first Text child of that
	 * node.
	 * 
	 * @param Node
	 *            the node whose child is sought.
	 * @return String the first text item of this node.
	 */
	public static String getText(Node node) {
		String ret = "";
		NodeList props = node.getChildNodes();
		int count = props.getLength();
		for (int x = 0; x < count; x++) {
			Node prop = props.item(x);
			// Only the first Text child is returned, so text split by a comment or CDATA section
			// is truncated; with no Text child the result is "".
			if (prop.getNodeType() == Node.TEXT_NODE) {
				ret += prop.getNodeValue();
				return ret;
			}
		}
		return ret;
	}

	/**
	 * Method used to clear Element Library
	 */
	protected static void clearElementLibrary() {

		// Replaces rather than clears the shared map, so callers must call this to stop elements
		// being reused across products.
		_elementsLibrary = new Hashtable();

	}

}
