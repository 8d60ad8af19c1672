/*
 * Checks a product-description XML file against its DTD and against ComponentMatrix database
 * records. parse opens a database connection, parses the file with validation, and loads the named
 * product with its elements and features into a Product. It then walks the top-level children
 * twice: first checking each Element and collecting its name, then checking each Feature and
 * Setting against that data. A broken rule surfaces as an SISException with a message key and
 * arguments. The connection is opened and closed within one parse call, so all database lookups,
 * including those in checkCheck, must run inside it.
 */
package com.sybase.sis.cim;

import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.XmlDocument;
import com.sybase.sis.SISException;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import org.apache.log4j.Category;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

/**
	This class is responsible for doing 'basic' checking on
	a CIM input file.  This includes checking for valid XML
	and checking the structure of the document.

	In addition to this stuff the code does some limited checking
	against the contents of the ComponentMatrix.

	Raw CIM XML sections in the document are skipped.
*/

public class ValidateXML {
	private static final Category LOG = Category.getInstance(ValidateXML.class.getName());

	// debug output is printed only when this is greater than zero
	private int _verbosity = 0;


	private String _directory = null;
	// the DTD server and the ComponentMatrix database; the system properties SIS.CM.DTDServer,
	// SIS.CM.URL, SIS.CM.User and SIS.CM.Password point them elsewhere
	private String _uri = System.getProperty("SIS.CM.DTDServer", "http://cm-host.example:8888/cmimages/");

	private String _url = System.getProperty("SIS.CM.URL", "jdbc:sybase:Tds:db-host.example:2124/engcomdb");

	private StringBuffer _errors = null;

	/**
	 * Opened at the start of parse and closed in its finally block, so it is only usable while
	 * parse is running.
	 */
	private Connection _con = null;

	private static final String USE_CM =
		"\nUse <A HREF=\"" +
		"http://cm-host.example:8888/servlet/ComponentMatrix" +
		"\">ComponentMatrix servlet</A> to correct this.";


	/**
	 * Built from database rows in parse before any Element or Feature node is examined;
	 * checkElement and checkFeature look names up in it.
	 */
	private Product _product = null;

	public ValidateXML() {
	}

	/**
	 * Validates one file end to end and returns normally only if no rule is broken; the first
	 * failure is thrown and stops the run.
	 */
	public void parse(String filename) throws Exception{

		FileInputStream fis = null;
		try {

			fis = new FileInputStream(filename);

			java.util.Properties props = new java.util.Properties();
			props.put("user",System.getProperty("SIS.CM.User", "cmuser"));
			props.put("password",System.getProperty("SIS.CM.Password", "<PASSWORD>"));

			// connect to the component matrix database
			try {

				// Sets the global login timeout to ten seconds before connecting.
				DriverManager.setLoginTimeout(10);
				Class dbdriverclass = Class.forName("com.sybase.jdbc2.jdbc.SybDriver");
				Driver sybdriver = (Driver) dbdriverclass.newInstance();
				_con = sybdriver.connect(_url, props);
			}
			catch(SQLException e) {
				// A failed connection is only logged here, so parse goes on and _con stays null.
				LOG.warn("Error connecting to Component Matrix database", e);
			}

			_errors = new StringBuffer();

			// Passing the DTD server as the URI turns validation on and makes it the base for
			// resolving the DTD reference; a parse error becomes a ParseError SISException.
			Document doc = ValidateXML.createXmlDocument(filename, fis, _uri);

			cmdlineDebug( filename +" parsed cleanly");

			Node root = doc.getDocumentElement();
			int rootnum = root.getNodeType();
			String nodename = root.getNodeName();

			// Only a document whose root element is Product is accepted; any other root name is
			// reported as BadDocType.
			if(!nodename.equals("Product")) 
				throw new SISException("BadDocType", new String[] {nodename});

			String xmlProductName = ValidateXML.getAttribute(root,"ProductName");
			String xmlSVersion = ValidateXML.getAttribute(root,"ProductVersion");
			Version xmlVersion = Version.fromString(xmlSVersion);
			String xmlVendor = ValidateXML.getAttribute(root,"ProductVendor");

			happy("The product's name is: " + xmlProductName);
			happy("version: " + xmlSVersion);
			happy("vendor: " + xmlVendor);

			try {

				PreparedStatement st =
					_con.prepareStatement("SELECT * FROM CMPRODUCT WHERE PRODUCTNAME=?");
				st.setQueryTimeout(10);
				st.setString(1, xmlProductName);
				ResultSet rs = st.executeQuery();

				// The product name in the XML must match a CMPRODUCT row, otherwise NoSuchProduct
				// is thrown.
				if(!rs.next()) {
					throw new SISException("NoSuchProduct", new String[] { xmlProductName });
        }

				cmdlineDebug( xmlProductName + " found in matrix");
				// The product ID takes its version from the XML attribute, not from the database
				// row.
				ProductID dbPID = new ProductID(xmlProductName, xmlVersion);
				_product = new Product(dbPID, rs.getString("DESCRIPTION"));
				st.close();

				// Elements are loaded before features because each feature's element links below
				// are resolved against this element table.
				st = _con.prepareStatement("SELECT * FROM CMELEMENT WHERE PRODUCTNAME=?");
				st.setQueryTimeout(10);
				st.setString(1, xmlProductName);
				rs = st.executeQuery();
				while(rs.next()) {
					Elemint ei = new Elemint(
						rs.getString("ELEMENTNAME"),
						rs.getString("DESCRIPTION"),
						rs.getBoolean("PUBLICLYSHARED")
					);
					_product.addElement(ei);
				}
				st.close();

				st = _con.prepareStatement("SELECT * FROM CMFEATURE WHERE PRODUCTNAME=?");
				st.setQueryTimeout(10);
				st.setString(1, xmlProductName);
				rs = st.executeQuery();
				while(rs.next()) {
					Feature fi = new Feature(
						rs.getString("FEATURENAME"),
						rs.getString("DESCRIPTION"),
						rs.getString("SYSAMLICENSEFEATURENAME")
					);
					_product.addFeature(fi);

					// For each feature, the linked element names must already be among the
					// product's elements loaded above, otherwise NoSuchElement is thrown.
					PreparedStatement fest = _con.prepareStatement("SELECT * FROM CMFEATUREELEMENTS WHERE FEATURENAME=?");
					fest.setQueryTimeout(10);
					fest.setString(1, fi._name);
					ResultSet ferss = fest.executeQuery();
					while(ferss.next()) {
						String ename = ferss.getString("ELEMENTNAME");
						Elemint e = _product.getElement(ename);
						if(e == null) 
							throw new SISException("NoSuchElement", new String[] {ename});

						fi.addElement(e);
					}
					fest.close();
				}
				st.close();

				cmdlineDebug("done with DB access");

			}
			catch(SISException e) {
				// Validation failures pass through unchanged so the caller sees the specific
				// message key; any other exception is logged first and then rethrown.
				throw e;
			}
			catch(Exception e) {
				LOG.warn("Problem validating product info against ComponentMatrix", e);
				throw e;
			}
			
			// keep these names around so we can validate Feature/ElementRef names
			Vector elemintNames = new Vector();

			NodeList children = root.getChildNodes();
			int nchild = children.getLength();

			cmdlineDebug("found " + nchild + " nodes at the top of the document");

			// First pass: only Element children are checked here, so every element name is known
			// before any Feature is checked in the second pass, even a Feature that comes earlier
			// in the file.
			for(int i = 0 ; i < nchild ; i++) {
				Node child = children.item(i);
				String cname = child.getNodeName();
				
				int ctype = child.getNodeType();
				if(ctype != Element.ELEMENT_NODE) continue;

				if(cname.equals("CIM")) {
					happy("Found some raw CIM XML here - skipping for now.");
					continue;
				}

				if(cname.equals("Element")) {
					String ename = checkElement(child);
					if(ename != null) {
						elemintNames.add(ename);
					}
					continue;
				}
			}

			cmdlineDebug("done with elements");
			cmdlineDebug("found " + nchild + " nodes at the top of the document");

			// Second pass: Feature and Setting children are checked; CIM and Element children were
			// handled in the first pass, and other names are ignored.
			for(int i = 0 ; i < nchild ; i++) {
				Node child = children.item(i);
				String cname = child.getNodeName();
				
				int ctype = child.getNodeType();
				if(ctype != Element.ELEMENT_NODE) continue;

				if(cname.equals("CIM")) continue;

				if(cname.equals("Element")) continue;

				if(cname.equals("Feature")) {
					checkFeature(child, elemintNames);
					continue;
				}

				if(cname.equals("Setting")) {
					checkSetting(child);
					continue;
				}
			}
		}
		finally {
			// Closing errors are swallowed so that they cannot hide the exception that ended
			// parsing.
			if(fis != null) {
				try {
					fis.close();
				}
				catch(IOException ee) {}
			}
			if(_con != null) {
				try {
					_con.close();
				}
				catch(Throwable e) { }
			}
		}
	}
	
	/** 
		Checks one Element node.  Returns the name of the element
		(which caller will keep)
	*/

	private String checkElement(Node e) throws Exception {
		String name = ValidateXML.getAttribute(e,"ElementName");
		String version = ValidateXML.getAttribute(e,"ElementVersion");
		String OS = ValidateXML.getAttribute(e, "TargetOperatingSystem");
		String build = ValidateXML.getAttribute(e, "BuildNumber");
		String manufacturer = ValidateXML.getAttribute(e, "Manufacturer");
		String exported = ValidateXML.getAttribute(e, "Exported");

		cmdlineDebug("working on element " + name);

		happy("Element name is: " + name);
		happy(" version: " + version);
		happy(" operating system: " + OS);
		happy(" build: " + build);
		happy(" manufacturer: " + manufacturer);
		happy(" exported: " + exported);

		// The element name must be one of the CMELEMENT rows loaded for this product, otherwise
		// ElementNotInProduct is thrown.
		Elemint ei = _product.getElement(name);
		if(ei == null) {
			throw new SISException("ElementNotInProduct", new String[] { name, _product.getName() });
		}

		// check the version
		Version xmlVersion = Version.fromString(version);

		// Service, Check and Action children are sent to their own checkers; other child names are
		// skipped.
		NodeList children = e.getChildNodes();
		int n = children.getLength();

		for(int i = 0 ; i < n ; i++) {
			Node child = children.item(i);
			String cname = child.getNodeName();
			
			int ctype = child.getNodeType();
			if(ctype != Element.ELEMENT_NODE) continue;

			if(cname.equals("Service")) {
				checkService(child);
				continue;
			}

			if(cname.equals("Check")) {
				checkCheck(child);
				continue;
			}

			if(cname.equals("Action")) {
				checkAction(child);
				continue;
			}
		}

		return name;
	}

	/**
	 * Matches a Feature node against the database feature of the same name and checks that every
	 * ElementRef names an Element collected in the first pass of parse.
	 */
	private void checkFeature(Node f, Vector elementNames) throws Exception {
		String name = ValidateXML.getAttribute(f, "FeatureName");
		String license = ValidateXML.getAttribute(f, "SysamLicenseName");
		// A missing license attribute counts as an empty string so that it can match a feature
		// whose database license is null, which the Feature constructor also stores as an empty
		// string. Example: attribute absent and database value null gives two empty strings, which
		// match; a database value of " LIC " is trimmed to "LIC" and matches an attribute of
		// "LIC".
		if(license == null) license = "";

		cmdlineDebug("working on feature " + name);

		happy("Feature name is: " + name);
		happy("license: " + license);

		Feature fi = _product.getFeature(name);
		if(fi == null) {
			throw new SISException("FeatureNotInProduct", new String[] { name, _product.getName() });
		}

		if(!fi._sysam.equals(license))
			throw new SISException("SysamLicenseMissmatch",
				new String[] { license, fi._sysam } );

		NodeList children = f.getChildNodes();
		int n = children.getLength();
		for(int i = 0 ; i < n ; i++) {
			Node child = children.item(i);
			String cname = child.getNodeName();
			int ctype = child.getNodeType();
			if(ctype != Node.ELEMENT_NODE) continue;
			if(!cname.equals("ElementRef")) continue;
			String ename = ValidateXML.getAttribute(child, "ElementName");
			// ElementRef names are checked against the Element nodes in this document, not against
			// the feature's element links from the database.
			if(!elementNames.contains(ename)) {
				throw new SISException("BadElementRef", new String[] { name, ename });
			}
		}
	}

	/**
	 * Logs the service attributes and sends ServiceAccessPoint and StatisticalInfo children to
	 * their checkers; other children are ignored.
	 */
	private void checkService(Node s) throws Exception {
		String name = ValidateXML.getAttribute(s, "ServiceName");
		String cim = ValidateXML.getAttribute(s, "ServiceCIMClass");

		cmdlineDebug("working on service " + name);

		happy("Service name is: " + name);
		happy("Service CIM class is: " + cim);

		NodeList children = s.getChildNodes();
		int n = children.getLength();
		for(int i = 0 ; i < n ; i++) {
			Node child = children.item(i);
			
			String cname = child.getNodeName();
			
			int ctype = child.getNodeType();
			if(ctype != Node.ELEMENT_NODE) continue;

			if(cname.equals("ServiceAccessPoint")) {
				checkSAP(child);
				continue;
			}

			if(cname.equals("StatisticalInfo")) {
				checkStat(child);
				continue;
			}
		}
	}
	
	private void checkSAP(Node s) throws Exception {
		String name = ValidateXML.getAttribute(s, "SAPName");
		cmdlineDebug("working on SAP " + name);
		happy("ServiceAccessPoint name is: " + name);
	}

	private void checkSetting(Node s) throws Exception {
		String name = ValidateXML.getAttribute(s, "SettingCIMClassName");
		cmdlineDebug("working on setting");
		happy("Setting CIM class is: " + name);
	}

	private void checkStat(Node s) throws Exception {
		String name = ValidateXML.getAttribute(s, "StatInfoName");
		String cim = ValidateXML.getAttribute(s, "StatCIMClass");

		cmdlineDebug("working on statical info " + name);

		happy("StatisticalInfo name is: " + name);
		happy("StatisticalInfo CIM class is: " + cim);
	}

	/**
	 * Gathers the Check's Property children into a Properties table and applies extra rules when
	 * the Check uses the software-element version-check CIM class.
	 */
	private void checkCheck(Node s) throws Exception {
		String name = ValidateXML.getAttribute(s, "CheckName");
		String cim = ValidateXML.getAttribute(s, "CheckCIMClass");
		String mode = ValidateXML.getAttribute(s, "CheckMode");

		cmdlineDebug("working on check " + name);

		happy("Check name is: " + name);
		happy("Check CIM class is: " + cim);
		happy("Check Mode: " + mode);

		NodeList children = s.getChildNodes();
		int n = children.getLength();

		Properties props = new Properties();

		for(int i = 0 ; i < n ; i++) {
			Node child = children.item(i);
			
			String cname = child.getNodeName();
			
			int ctype = child.getNodeType();
			if(ctype != Node.ELEMENT_NODE) continue;
			if(!cname.equals("Property")) continue;

			checkProperty(child, props);
		}

		// The CIM class name is compared without regard to case. For this class
		// SoftwareElementName is required, and it must exist in CMELEMENT under any product,
		// because the query has no product filter.
		if(cim.equalsIgnoreCase("Syb_SoftwareElementVersionCheck")) {
			String softwareElementName = props.getProperty("SoftwareElementName");
			cmdlineDebug("SoftwareElementName in check is: " + softwareElementName);
			if(softwareElementName == null) {
				required("SoftwareElementName", name);
			}
			else {
				try {
					PreparedStatement st = _con.prepareStatement("SELECT PRODUCTNAME, PUBLICLYSHARED FROM CMELEMENT WHERE ELEMENTNAME = ?");
					st.setQueryTimeout(10);
					st.setString(1, softwareElementName);
					ResultSet rs = st.executeQuery();
					if(!rs.next()) {
							throw new SISException("CheckElementNotExist", 
								new String[] { softwareElementName, name });
					}
					st.close();
        }
				catch(SISException e) {
					throw e;
				}
				catch(Exception e) {
					// Unlike parse, a database error here other than SISException is only logged,
					// and checking goes on.
					LOG.warn("Problem validating check info against ComponentMatrix", e);
				}
			}

			// The lower and upper version bounds are optional; when present they are parsed only
			// so that any exception from parsing them propagates, and the results are discarded.
			String lowerVersion = props.getProperty("LowerSoftwareElementVersion");
			if(lowerVersion != null) {
				Version.fromString(lowerVersion);
			}

			String upperVersion = props.getProperty("UpperSoftwareElementVersion");
			if(upperVersion != null) {
				Version.fromString(upperVersion);
			}
		}
	}

	private void checkAction(Node s) throws Exception {
		String name = ValidateXML.getAttribute(s, "ActionName");
		String cim = ValidateXML.getAttribute(s, "ActionCIMClass");
		String time = ValidateXML.getAttribute(s, "ActionTime");

		cmdlineDebug("working on action " + name);

		happy("Action name is: " + name);
		happy("Action CIM class is: " + cim);
		happy("Action Time: " + time);

		NodeList children = s.getChildNodes();
		int n = children.getLength();
		Properties props = new Properties();
		for(int i = 0 ; i < n ; i++) {
			Node child = children.item(i);
			
			String cname = child.getNodeName();
			
			int ctype = child.getNodeType();
			if(ctype != Node.ELEMENT_NODE) continue;
			if(!cname.equals("Property")) continue;

			checkProperty(child, props);
		}
	}

	/**
	 * Collects the text of each Value child of a Property and stores it under the PropertyName in
	 * props. One value is stored as a String and any other count as a Vector. Example: Value
	 * children "a" and "b" give the Vector [a, b], a single "a" gives the String "a", and no Value
	 * children give an empty Vector.
	 */
	private void checkProperty(Node s, Properties props) throws Exception  {
		String name = ValidateXML.getAttribute(s, "PropertyName");

		cmdlineDebug("working on property " + name);

		happy("Property name is: " + name);

		NodeList children = s.getChildNodes();
		int nc = children.getLength();
		cmdlineDebug("the property has " + nc + " children ");
		Vector vals = new Vector();
		for(int i = 0 ; i < nc ; i++) {
			Node child = children.item(i);
			String cname = child.getNodeName();
			short ctype = child.getNodeType();

			String cval = child.getNodeValue();
			cmdlineDebug("child " + i + " is " + cval);

			if(ctype == Node.ELEMENT_NODE && cname.equals("Value")) {
				cval = ValidateXML.getText(child);
				cmdlineDebug("Value: " + cval);
				vals.add(cval);
			}
		}

		if(vals.size() == 1) {
			props.put(name, vals.elementAt(0));
		}
		else {
			props.put(name, vals);
		}
	}

	// =================
	// static helper methods
	// ==================

	public static Document stringToDoc(String filename, String docString, String server) throws Exception {
		Document doc = null;
		ByteArrayInputStream bais = null;

		try {
			// getBytes encodes the string with the platform default charset before it is parsed.
			bais = new ByteArrayInputStream( docString.getBytes() );
			return (Document) ValidateXML.createXmlDocument(filename, bais, server);
		}
		finally {
			if(bais != null) {
				try {
					bais.close();
				}
				catch(IOException ee) {}
			}
		}
	}

	public static String xmlDocString(Document doc) throws Exception {
		// The cast requires the document to be a crimson XmlDocument, as made by createXmlDocument
		// or createDocument.
		XmlDocument xmldoc = (XmlDocument) doc;
		StringWriter sw = new StringWriter();
		xmldoc.write(sw);
		return sw.toString();
	}

	public static String xmlNodeString(Element en) throws Exception {
		StringWriter sw = new StringWriter();
  	// The cast requires a crimson ElementNode, which is what elements from crimson-built documents
  	// are.
  	ElementNode enn = (ElementNode) en;  	
  	enn.write(sw);
  	return sw.toString();   	
  }

	public static String getAttribute(Node e, String attname) throws Exception {
		
		// Returns null when the attribute is absent, so callers that log the value print "null".
		Node att = e.getAttributes().getNamedItem(attname);
		if(att == null) {
			return null;
		}

		return att.getNodeValue();
	}

	public static Document createDocument(String name) {
		XmlDocument doc = new XmlDocument();
		// A non-null name sets a doctype with that root name and no public or system identifier.
		if(name != null) doc.setDoctype(null, name, null);

		return doc;
	}

	public static Document createXmlDocument(String filename, InputStream source, String uri)
		throws Exception 
	{
		InputSource input = new InputSource(source);
		// Validation is switched on only when a URI is supplied; with a null URI the input is
		// checked only for being well-formed XML.
		boolean validate = false;

		if(uri != null) {
			input.setSystemId(uri);
			validate = true;
		}

		Document d = null;

		try {
			d = XmlDocument.createXmlDocument(input, validate);
		}
		catch(SAXParseException es) {
			// The SAX parse error is converted into a ParseError that carries the file name, the
			// parser message and the line number.
			throw new SISException("ParseError", 
				new String[] { filename, es.getMessage(), ""+es.getLineNumber()});
		}

		return d;
	}


	/**
		parent: the node hosting the child to be found
		type: Node.xxx_NODE
		name: the node name to look for
	*/

	public static Node getChildNode(Node parent,short type,String name) {
		// Searches direct children only and returns the first one whose type and name both match,
		// or null.
		NodeList children = parent.getChildNodes();
		int n = children.getLength();
		for(int i = 0 ; i < n ; i++) {
			Node child = children.item(i);
			if(child.getNodeType() == type) {
				if(child.getNodeName().equals(name)) {
					return child;
				}
			}
		}
		
		return null;
	}

	/**
	 * Returns the value of the first TEXT_NODE child only, or an empty string if there is none.
	 * Example: for abc, then a comment, then def, it returns "abc". CDATA children are skipped
	 * because their node type is different.
	 */
	public static String getText(Node e) {
		String ret = "";
		NodeList children = e.getChildNodes();
		int n = children.getLength();
		for(int i = 0 ; i < n ; i++) {
			Node child = children.item(i);
			if(child.getNodeType() == Node.TEXT_NODE) {
				ret += child.getNodeValue();
				break;
			}
		}

		return ret;
	}

	// =====================
	// uninteresting helper methods
	// =====================

	private void required(String attribute, String element) throws Exception {
		// Always throws, so a caller never continues past it.
		throw new SISException("MissingRequiredProperty", 
			new String[] { attribute, element } );
	}
	
	/** We were happy with some bit of information we got when crunching 
  the input*/
	private void happy(String s) {
		cmdlineDebug(s);
	}

	private void cmdlineDebug(String s) {
		if(_verbosity > 0) {
			System.out.println(s);
		}
	}

	/**
	 * Database view of one product: its elements and features keyed by name, filled by parse and
	 * queried by the node checkers.
	 */
	class Product {
		ProductID _pid;
		String _desc;
		// key: feature name, value: Feature object
		Hashtable _features = new Hashtable();
		// key: element name, value: Elemint object
		Hashtable _elements = new Hashtable();

		Product(ProductID pid, String desc) {
			_pid = pid; _desc =desc;
		}

		String getName() { 
			return _pid.getName();
		}

		void addElement(Elemint ei) {
			_elements.put(ei._name, ei);
		}

		boolean containsElement(String ename) {
			return _elements.get(ename) != null;
		}
		
		Elemint getElement(String ename) {
			return (Elemint) _elements.get(ename);
		}

		void addFeature(Feature f) {
			_features.put(f._name, f);
		}

		boolean containsFeature(String fname) {
			return _features.get(fname) != null;
		}

		Feature getFeature(String fname) {
			return (Feature) _features.get(fname);
		}
	}

	class Feature {
		String _name;
		String _desc;
		String _sysam;
		// keys: ElementNames, values: Elemint objects
		Hashtable _elements = new Hashtable();

		Feature(String name, String desc, String sysam) {
			_name = name; _desc=desc; 
			// A null database license is stored as an empty string and other values are trimmed,
			// so that checkFeature can compare them with a plain equals.
			if(sysam == null) _sysam = "";
			else _sysam = sysam.trim();
		}

		void addElement(Elemint ei) {
			_elements.put(ei._name, ei);
		}

		boolean containsElement(String name) {
			return _elements.get(name) != null;
		}
	}
	
	class Elemint {
		String _name;
		String _desc;
		boolean _shared;

		Elemint(String name, String desc, boolean shared) {
			_name = name; _desc=desc; _shared=shared;
		}
	}
	
}
