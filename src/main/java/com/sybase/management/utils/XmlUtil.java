package com.sybase.management.utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Properties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * A collection of methods to support parsing and formatting of XML documents.
 **/
public class XmlUtil
{
	/** 
	 * Get a DOM tree <code>Document</code> object from an XML string.
	 */
	static public Document stringToDoc(String name, String xml, String baseUrl) throws Exception
	{		
		InputStream istream = null;
		Document doc = null;
		try
		{
			// The string is encoded as UTF-8 bytes, so the parser reads it as a byte stream; a
			// document declaring another encoding is decoded from these UTF-8 bytes regardless.
			istream = new ByteArrayInputStream(xml.getBytes("UTF8"));
			doc = createXmlDocument(name, istream, baseUrl);
		}
		finally
		{
			if (null != istream)
			{
				// A close failure is swallowed so that it cannot replace a parse exception already
				// propagating from the try block.
				try { istream.close(); } catch (IOException ex){}
				istream = null;
			}
		}
		return doc;
	}
	
	
	
	/**
	 * Dump an XML document to a string.
	 */
	public static String xmlDocString(Document doc) throws Exception
	{
		try
		{
			// The cast requires the document to come from the org.apache.crimson.tree implementation; any
			// other DOM implementation throws ClassCastException here.
			org.apache.crimson.tree.XmlDocument xd = (org.apache.crimson.tree.XmlDocument)doc;
			StringWriter sw = new java.io.StringWriter();
			xd.write(sw);
			return sw.toString();
		}
		catch (IOException ex)
		{
			// A write failure yields null rather than an exception, so callers must check for
			// null.
			return null;
		}
	}

	/**
	 * Dump an XML element to a string.
	 */
	public static String xmlNodeString(Element el)
	{
		try
		{
			// Only org.apache.crimson.tree element nodes can be written; other Element implementations
			// throw ClassCastException.
			org.apache.crimson.tree.ElementNode en = (org.apache.crimson.tree.ElementNode)el;
			StringWriter sw = new java.io.StringWriter();
			en.write(sw);
			return sw.toString();
		}
		catch (IOException ex)
		{
			return null;
		}
	}

	/**
	 * Fetch an attribute from an XML node.
	 */
	public static String getAttribute(Node node, String attrName) throws Exception
	{
		// The node must have an attribute map; for nodes whose getAttributes() is null this throws
		// NullPointerException.
		NamedNodeMap attrs = node.getAttributes(); 
		Node anode = attrs.getNamedItem(attrName);
		if (null == anode)
			return null;
		return anode.getNodeValue();
	}

	/**
	 * Create an empty Document with an optional DOCTYPE.
	 */
	public static Document createDocument(String doctype)
	{
		org.apache.crimson.tree.XmlDocument doc = new org.apache.crimson.tree.XmlDocument();
		if (null != doctype)
			doc.setDoctype(null, doctype, null);
		return doc;
	}


	// A wrapper for the wrapper...
	public static Document createXmlDocument(String name, InputStream istream, String baseUri) throws Exception
	{
		org.apache.crimson.tree.XmlDocument doc = null;
		InputSource src = new InputSource(istream);
		// Validation is switched on only when a base URI is given, because a DTD reference needs
		// that system id to be resolved.
		boolean validate = false;
		if (null != baseUri)
		{
			src.setSystemId(baseUri);
			validate = true;
		}
		try
		{
			doc = org.apache.crimson.tree.XmlDocument.createXmlDocument(src, validate);
		}
		catch (org.xml.sax.SAXParseException ex)
		{
			// Parse errors are rewrapped with the document name and line number; other SAX or IO
			// exceptions propagate unchanged.
			throw new Exception("Error parsing xml document "+name+". "+ex.getMessage()+" at line "+ex.getLineNumber());
		}
		return doc;
	}

	/**
	   Decode an xml document into a Properties.
	 */
	public static Properties propsFromXml(String dom) throws Exception
	{
		Properties props = new Properties();
		// Entries are found by tag name anywhere in the document, not only under the cbproperties
		// element.
		Document doc = stringToDoc("componentbridge", dom, null);
		NodeList nl = doc.getElementsByTagName("cbproperty");
		if (null != nl)
		{
			for (int i=0; i<nl.getLength(); i++)
			{
				Node node = nl.item(i);
				String pn = getAttribute(node, "NAME");
				String pv = getAttribute(node, "VALUE");
				// An entry missing either attribute is skipped; for a repeated NAME, the later
				// entry wins.
				if (null != pn && null != pv)
					props.put(pn,pv);
			}
		}
		return props;
	}
	
	/**
	   Encode a set of Properties into an xml document with root node named componentbridge.
	 */
	public static String propsToXml(Properties props) throws Exception
	{
		// Written as text through escape, which gives newline, tab and carriage return as
		// character references: the DOM writer leaves them raw and a reader turns them to spaces.
		StringBuffer sb = new StringBuffer("<componentbridge><cbproperties>");
		for(Enumeration e = props.keys() ; e.hasMoreElements() ;)
		{
			// Keys must be Strings; a non-String key throws ClassCastException.
			String pn = (String) e.nextElement();
			String pv = props.getProperty(pn);
			sb.append("<cbproperty NAME=\"" + escape(pn) + "\" VALUE=\"" + escape(pv) + "\"/>");
		}
		return sb.append("</cbproperties></componentbridge>").toString();
	}
	
	public static String encryptProps(Properties props) throws Exception
	{
			// Properties are serialized to XML, encrypted, then hex-encoded; stringToProps
			// reverses these steps in the opposite order.
			byte[] clear_bytes = propsToXml(props).getBytes("UTF8");
			byte[] cipher_bytes = com.sybase.management.utils.CryptUtil.encrypt(clear_bytes);
			String dom_hex = com.sybase.management.utils.HexUtil.toHex(cipher_bytes);
			return dom_hex;
	}
	
	public static Properties stringToProps(String enc_props) throws Exception
	{
			// A null input gives an empty Properties rather than an error.
			if (null == enc_props)
					return new Properties();
			
			byte[] hex_bytes = com.sybase.management.utils.HexUtil.toBytes(enc_props);
			byte[] clear_bytes = com.sybase.management.utils.CryptUtil.decrypt(hex_bytes);
			String dom = new String(clear_bytes,"UTF8");
			return propsFromXml(dom);
	}
	
	public static org.w3c.dom.Node getChildNode(Node pNode, short nt, String nn)
	{
		NodeList kids = pNode.getChildNodes();
		int num_kids = kids.getLength();
		Node kid;
		int kt;
		String kn;
		for (int k=0; k<num_kids; k++)
		{
				kid = kids.item(k);
				kt = kid.getNodeType();
				kn = kid.getNodeName();
				// Returns the first child whose node type and name both match; only direct
				// children are searched, and null means no match.
				if (kt == nt)
				{
						if (kn.equals(nn))
						{
								return kid;
						}
				}
		}
		return null;
	}
	
	public static String getText(Node pNode)
	{
		String data = "";
		NodeList kids = pNode.getChildNodes();
		int num_kids = kids.getLength();
		Node kid;
		int kt;
		for (int k=0; k<num_kids; k++)
		{
				kid = kids.item(k);
				kt = kid.getNodeType();
				// Only the first text child is used; later text nodes, such as those split by
				// comments or CDATA, are ignored.
				if (kt == org.w3c.dom.Node.TEXT_NODE)
				{
						data = data + kid.getNodeValue();
						break;
				}
		}
		return data;
	}
	
	private static char[] _charsToEscape = {'\n','\t','\r','&','<', '>', '"', '\''};
	private static char[][] _escapeSeqs = {{'&','#','1','0',';'},{'&','#','9',';'},{'&','#','1','3',';'}, {'&','a','m','p',';'}, {'&','l','t',';'}, {'&','g','t',';'}, {'&','q','u','o','t',';'}, {'&','a','p','o','s',';'}};
	
	public static String escape(String rawString)
	{
		char[] rawChars = rawString.toCharArray();
		// Six chars per input char is the longest escape sequence (&quot; and &apos;), so the
		// buffer never overflows.
		char[] escapeChars = new char[rawChars.length * 6];
		int aMatch = 0;
		int escapeOffset = 0;
		
		for (int rawOffset = 0; rawOffset < rawChars.length; rawOffset++)
		{
			boolean escapedChar = false;
			char aChar = rawChars[rawOffset];
			for (int i = 0; i < _charsToEscape.length; i++)
			{
				if (aChar == _charsToEscape[i])
				{
					for (int k = 0; k < _escapeSeqs[i].length; k++)
					{
						escapeChars[escapeOffset++] = _escapeSeqs[i][k];
					}
					aMatch++;
					escapedChar = true;
					break;
				}
			}
			// Newline, tab and carriage return become character references, so attribute values
			// keep them too.
			if (!escapedChar)
				escapeChars[escapeOffset++] = aChar;
		}
		// When nothing was escaped, the original string instance is returned unchanged.
		if (aMatch > 0)
			return new String(escapeChars, 0, escapeOffset);
		else
			return rawString;
	}
	
}
