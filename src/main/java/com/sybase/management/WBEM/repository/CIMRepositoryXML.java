/*
 * Keeps a CIM repository in memory and stores it as one XML file named by a file: URL. open()
 * parses the CIM, DECLARATION and DECLGROUP tree into hash tables keyed by upper-cased names, with
 * parallel ordered lists that remember insertion order. The save, update and remove calls change
 * only these tables and set a dirty flag. startTransaction() then commitTransaction(), or flush(),
 * which calls both, writes qualifier types, classes and instances in that order to a temporary
 * file and renames it over the original. Superclasses must come before their subclasses and
 * classes before their instances, both when reading and when saving, and agent classes are loaded
 * from versioned jar files in the repository's directory, which updateJar maintains.
 */
package com.sybase.management.WBEM.repository;

import com.sybase.management.WBEM.CIM.CIMClass;
import com.sybase.management.WBEM.CIM.CIMElement;
import com.sybase.management.WBEM.CIM.CIMException;
import com.sybase.management.WBEM.CIM.CIMInstance;
import com.sybase.management.WBEM.CIM.CIMMethod;
import com.sybase.management.WBEM.CIM.CIMObjectPath;
import com.sybase.management.WBEM.CIM.CIMProperty;
import com.sybase.management.WBEM.CIM.CIMQualifierType;
import com.sybase.management.WBEM.CIM.CIMValue;
import com.sybase.management.utils.XmlUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import org.apache.log4j.Category;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
* Repository Provider for an XML file repository.
*/

public class CIMRepositoryXML implements CIMRepositoryStore {

	/**
	 * Only stored by setLocale and returned by getLocale; no other method here reads it.
	 */
	private String _locale = "en_US";

	private String _url;
	/**
	 * The path left after the "file:" prefix; open, commitTransaction, updateJar and getLoader all
	 * resolve against it.
	 */
	private String _file;
	/**
	 * Non-null only between startTransaction and commitTransaction or abortTransaction; commit
	 * refuses to run while it is null.
	 */
	private String _tempFile;
	/**
	 * Shared with the file filter in updateJar, which reads it while listing, so it is set and
	 * used under the lock on this object.
	 */
	private String _jarName;

	/**
	 * Qualifier types keyed by upper-cased name, so every lookup ignores case.
	 */
	private Hashtable _qualifierTypes = new Hashtable();
	private Hashtable _classes = new Hashtable();
	/**
	 * Instances keyed by the upper-cased string of their object path.
	 */
	private Hashtable _instances = new Hashtable();
	/**
	 * Maps an upper-cased class name to the instances of exactly that class; instances of
	 * subclasses are filed under their own class names.
	 */
	private CrossIndex _classInstances = new CrossIndex();
	/**
	 * Maps an upper-cased association class name to a list of three-string arrays: the two
	 * reference values and the upper-cased instance name.
	 */
	private Hashtable _associations = new Hashtable();
	/**
	 * Maps an upper-cased class name to the paths of its direct subclasses; addClass gives each
	 * class an entry, possibly empty, which allSubClasses needs to find it.
	 */
	private Hashtable _inheritance = new Hashtable();

	/**
	 * These lists fix the order commitTransaction writes in; the first two keep the names'
	 * original case, while _orderedInstances holds upper-cased names.
	 */
	private Vector _orderedQualifierTypes = new Vector();
	private Vector _orderedClasses = new Vector();
	private Vector _orderedInstances = new Vector();

	/**
	 * Built on first use by getLoader and reused after that.
	 */
	private ClassLoader _loader = null;

	/**
	 * Set by the mutating calls; while it is false commitTransaction writes nothing.
	 */
	private boolean _writeBack = false;

	private static Category _cat = Category.getInstance(CIMRepositoryXML.class.getName());

	/**
	 * Only file: URLs are accepted, e.g. "file:repo.xml" gives _file "repo.xml"; nothing is read
	 * until open is called.
	 */
	public CIMRepositoryXML(String url) {
		if (_cat.isInfoEnabled()) {
			_cat.info("XML Repository: " + url);
		}
		_url = url;
		if (!_url.startsWith("file:")) {
			throw new RuntimeException("Bad URL");
		}
		_file = _url.substring("file:".length());
		_writeBack = false;
	}

	public RepositoryVersion getVersion() {
		return CIMRepository.VERSION;
	}

	/**
	 * Drops what was loaded before, then reads the file again. A missing file is treated as an
	 * empty new repository and returns without error.
	 */
	public void open() throws CIMException {
		InputStream is = null;
		// Everything is cleared first so that reopening does not keep entries from an earlier read
		// or from unsaved changes.
		_qualifierTypes.clear(); _classes.clear(); _instances.clear(); _classInstances.clear(); _associations.clear();
		_inheritance.clear(); _orderedQualifierTypes.clear(); _orderedClasses.clear(); _orderedInstances.clear();
		try {
			is = new FileInputStream(_file);
		} catch (FileNotFoundException ffnf) {
			if (_cat.isInfoEnabled()) {
				_cat.info("XML repository is new? ", ffnf);
			}
			return;
		} catch (Exception e) {
			_cat.error("XML repository could not be opened.", e);
			throw new CIMException("CIM_ERR_FAILED", "Unable to open <" + _file + ">: " + e);
		}
		try {
			Document d = XmlUtil.createXmlDocument(_file, is, null);
			Element root = d.getDocumentElement();
			short type = root.getNodeType();
			String name = root.getNodeName();
			String version = XmlUtil.getAttribute(root, "CIMVERSION");
			String dtdversion = XmlUtil.getAttribute(root, "DTDVERSION");
			// The root must be a CIM element whose CIMVERSION and DTDVERSION are both "2.0", and
			// it must hold DECLARATION and then DECLGROUP; otherwise the read fails.
			if (!name.equals("CIM"))
				throw new CIMException("CIM_ERR_FAILED", "XML Error: expected CIM node");
			if (version == null
					|| !version.equals("2.0")
					|| dtdversion == null
					|| !dtdversion.equals("2.0"))
				throw new CIMException("CIM_ERR_FAILED", "XML Error: expected CIMVERSION attribute for CIM"
						+ " and DTDVERSION attribute for CIM to be 2.0");
			Node decl = XmlUtil.getChildNode(root, Node.ELEMENT_NODE, "DECLARATION");
			if (decl == null) {
				throw new CIMException("CIM_ERR_FAILED", "XML Error: expected DECLARATION node");
			}
			Node dg = XmlUtil.getChildNode(decl, Node.ELEMENT_NODE, "DECLGROUP");
			if (dg == null) {
				throw new CIMException("CIM_ERR_FAILED", "XML Error: expected DECLGROUP node");
			}

			// Children are handled in document order, which matters because addClass needs the
			// superclass already present and addInstance needs the class already present.
			NodeList children = dg.getChildNodes();
			int len = children.getLength();
			for (int i = 0; i < len; i++) {
				Node node = children.item(i);
				name = node.getNodeName();
				// Text and comment nodes between elements are skipped, and element names other
				// than the two below are ignored.
				if (node.getNodeType() != Node.ELEMENT_NODE) {
					continue;
				}
				if (name.equals("VALUE.OBJECT")) {
					doValueObject(node);
				} else if (name.equals("QUALIFIER.DECLARATION")) {
					doQualifierDeclaration(node);
				}
			}
			is.close();
			if (_cat.isDebugEnabled()) {
				_cat.debug("XML repository successfully read.");
			}
		} catch (Exception e) {
			_cat.error("Error reading XML repository.", e);
			throw new CIMException("CIM_ERR_FAILED", "Error parsing <" + _file + ">: " + e.toString());
		} 
	}

	public void close() throws CIMException {
		// do nothing
	}

	public void flush() throws CIMException {
		if (_cat.isDebugEnabled()) {
			_cat.debug("flush"); //SKIP_LOCALIZATION
		}
		// The start must come first, since it sets the temporary file name that commit requires.
		startTransaction();
		commitTransaction();
	}

	public void setLocale(String locale) {
		_locale = locale;
	}

	public String getLocale() {
		return _locale;
	}

	// qualifier type functions
	public Vector listQualifierTypes(CIMObjectPath namespace) throws CIMException {

		// The namespace argument is not used; every declared qualifier type is returned in
		// declaration order.
		Vector ret = new Vector();
		for (Enumeration e = _orderedQualifierTypes.elements(); e.hasMoreElements();) {
			ret.addElement(CIMObjectPath.parse((String) e.nextElement()));
		}
		return ret;
	}

	public Vector listClasses(
		CIMObjectPath namespace,
		boolean deep,
		boolean includeQualifiers)
		throws CIMException {

		// An empty object name in the path lists every class in insertion order; a named class
		// must exist and yields itself, plus all its descendants when deep is true.
		Vector ret = new Vector();

		if (_cat.isDebugEnabled()) {
			_cat.debug("listClasses "+namespace);
		}

		String errorClass = classNameFromPath(namespace);

		if (errorClass.equals("")) {
			if (_orderedClasses.size() == 0) {
				return ret;
			}
			for (Enumeration e = _orderedClasses.elements(); e.hasMoreElements();) {
				ret.addElement(CIMObjectPath.parse((String) e.nextElement()));
			}
		} else {
			// An unknown class is reported as not found, as loadClass does.
			if (_classes.get(errorClass) == null) {
				_cat.warn("no classes match " + namespace);
				throw new CIMException("CIM_ERR_NOT_FOUND");
			} else {
				if (deep) {
					// allSubClasses returns the class first and then its descendants depth-first,
					// e.g. [A, B, C] when B extends A and C extends B.
					ret = allSubClasses(namespace);
				} else {
					ret = new Vector();
					ret.addElement(namespace);
				}
				// keep only association classes
				if (includeQualifiers) {
					// The includeQualifiers flag selects this filter; i advances only when an
					// element is kept, because removing one shifts the later elements down.
					for (int i = 0; i < ret.size();) {
						CIMClass thisClass =
							(CIMClass) _classes.get(ret.elementAt(i).toString().toUpperCase());
						if (thisClass.isAssociation()) {
							i++;
						} else {
							ret.removeElementAt(i);
						}
					}
				}
			}
		}
		return ret;
	}

	public Vector listInstances(Vector paths) throws CIMException {
		// No property or method filter, so every instance of each listed path is returned as a
		// path.
		return listInstances(paths, null, null);
	}

	public Vector listInstances(CIMObjectPath namespace, boolean deep) throws CIMException {
		return listInstances(namespace, deep, null, null);
	}

	public Vector listInstances(Vector paths, Vector properties, Vector methods) throws CIMException {
		Vector ret = new Vector();
		if (paths == null) {
			return ret;
		}
		Enumeration e = paths.elements();
		while (e.hasMoreElements()) {
			CIMObjectPath path = (CIMObjectPath) e.nextElement();
			ret.addAll(listInstances(path, false, properties, methods));
		}
		return ret;
	}

	public Vector listInstances(
		CIMObjectPath namespace,
		boolean deep,
		Vector properties,
		Vector methods)
		throws CIMException {
		Vector ret = new Vector();
		// Passing false as the last argument to listClasses keeps non-association classes in the
		// list.
		Vector subClasses = listClasses(namespace, deep, false);
		Enumeration e = subClasses.elements();
		while (e.hasMoreElements()) {
			CIMObjectPath subPath = (CIMObjectPath) e.nextElement();
			String className = classNameFromPath(subPath);
			// CrossIndex.get returns a new empty Vector for a class without instances, so addAll
			// never receives null here.
			Vector instances = (Vector) _classInstances.get(className);
			ret.addAll(instances);
		}
		// With no filters the instances are only turned into their paths; the filtered path below
		// ends the same way.
		if (properties == null && methods == null) {
			Vector paths = new Vector();
			e = ret.elements();
			while (e.hasMoreElements()) {
				paths.add(((CIMInstance) e.nextElement()).getPath());
			}
			return paths;
		}
		// Each instance must pass both filters; i advances only when the instance stays, because a
		// removal shifts the next instance into slot i.
		for (int i = 0; i < ret.size();) {
			CIMInstance inst = (CIMInstance) ret.elementAt(i);
			boolean removed = false;
			if (properties != null) {
				Enumeration e2 = properties.elements();
				while (e2.hasMoreElements()) {
					CIMProperty p1 = (CIMProperty) e2.nextElement();
					CIMProperty p2 = inst.getProperty(p1.getName());
					if (p2 == null) {
						ret.removeElementAt(i);
						removed = true;
						break;
					}
					// A filter property with a null value only requires the property to exist;
					// otherwise string forms must match, e.g. a filter Name "x" drops an instance
					// whose Name is "y".
					CIMValue v1 = p1.getValue();
					if (v1 != null) {
						CIMValue v2 = p2.getValue();
						if (v2 == null || !v2.toString().equals(v1.toString())) {
							ret.removeElementAt(i);
							removed = true;
							break;
						}
					}
				}
			}
			if (!removed) {
				if (methods != null) {
					// Methods are checked against the instance's class definition, looked up by
					// the class name as stored on the instance.
					CIMClass c = (CIMClass) _classes.get(inst.getClassName());
					Enumeration e2 = methods.elements();
					while (e2.hasMoreElements()) {
						CIMMethod m1 = (CIMMethod) e2.nextElement();
						CIMMethod m2 = c.getMethod(m1.getName());
						if (m2 == null) {
							ret.removeElementAt(i);
							removed = true;
							break;
						}
					}
				}
				if (!removed) {
					i++;
				}
			}
		}
		Vector paths = new Vector();
		e = ret.elements();
		while (e.hasMoreElements()) {
			paths.add(((CIMInstance) e.nextElement()).getPath());
		}
		return paths;
	}

	public Vector listClassAssociators(
		CIMObjectPath path,
		String assocClass,
		String resultClass,
		String role,
		String resultRole)
		throws CIMException {

		// Always logs and throws CIM_ERR_NOT_SUPPORTED.
		_cat.error("listClassAssociators"); //SKIP_LOCALIZATION
		throw new CIMException("CIM_ERR_NOT_SUPPORTED");
	}

	public Vector listInstanceAssociators(
		CIMObjectPath path,
		String assocClass,
		String resultClass,
		String role,
		String resultRole)
		throws CIMException {
		if (_cat.isDebugEnabled()) {
			_cat.debug("listAssociators of class "
				+ assocClass
				+ " from "
				+ path
				+ " to "
				+ resultClass);
		}
		// Works only from the lists addInstance built; each recorded association instance whose
		// one end equals path yields its other end.
		Vector ret = new Vector();
		// Association class names were stored upper-cased; the ends keep their case (they are
		// returned as paths) and are compared ignoring it.
		Vector assocs = (Vector) _associations.get(assocClass.toUpperCase());

		// The path's string form is compared to both stored ends ignoring case, e.g. ends A and B
		// with path A return B.
		String target = path.toString().toUpperCase();
		Vector resultClasses = null;
		if (resultClass != null) {
			// A result class widens to itself and all its subclasses, upper-cased so that they can
			// be compared with the upper-cased class name of each candidate below.
			resultClasses = allSubClasses(CIMObjectPath.parse(resultClass));
			Vector res = new Vector();
			for (int i = 0; i < resultClasses.size(); i++) {
				res.add(resultClasses.elementAt(i).toString().toUpperCase());
			}
			resultClasses = res;
		}
		if (assocs != null) {
			for (Enumeration e = assocs.elements(); e.hasMoreElements();) {
				String[] ends = (String[]) e.nextElement();
				String goodend = null;
				if (ends[0].equalsIgnoreCase(target))
					goodend = ends[1];
				else if (ends[1].equalsIgnoreCase(target))
					goodend = ends[0];
				if (goodend == null) {
					if (_cat.isDebugEnabled()) {
						_cat.debug("Ignoring association " + ends[0] + " -> " + ends[1]);
					}
					continue;
				}
				if (resultClasses != null) {
					// loadInstance throws CIM_ERR_NOT_FOUND when the other end is not in the
					// repository, which ends the whole call.
					CIMInstance thatInst = loadInstance(CIMObjectPath.parse(goodend));
					String className = thatInst.getClassName().toUpperCase();
					if (!resultClasses.contains(className)) {
						if (_cat.isDebugEnabled()) {
							_cat.debug(
								"Ignoring association "
									+ ends[0]
									+ " -> "
									+ ends[1]
									+ " (wrong toClass)");
						}
						continue;
					}
				}
				if (_cat.isDebugEnabled()) {
					_cat.debug("Found association " + ends[0] + " -> " + ends[1]);
				}
				ret.add(CIMObjectPath.parse(goodend));
			}
		}
		return ret;
	}

	public Vector listClassReferences(
		CIMObjectPath path,
		String resultClass,
		String role)
		throws CIMException {

		_cat.error("listClassReferences"); //SKIP_LOCALIZATION
		throw new CIMException("CIM_ERR_NOT_SUPPORTED");
	}

	public Vector listInstanceReferences(
		CIMObjectPath path,
		String resultClass,
		String role)
		throws CIMException {

		_cat.error("listInstanceReferences"); //SKIP_LOCALIZATION
		throw new CIMException("CIM_ERR_NOT_SUPPORTED");
	}

	public boolean existsQualifierType(CIMObjectPath path) throws CIMException {
		// Matched by upper-cased path string, the same key form that loadQualifierType uses.
		String name = path.toString().toUpperCase();
		return _qualifierTypes.containsKey(name);
	}

	public boolean existsClass(CIMObjectPath path) throws CIMException {
		String name = classNameFromPath(path);
		return _classes.containsKey(name);
	}

	public boolean existsInstance(CIMObjectPath path) throws CIMException {
		String name = path.toString().toUpperCase();
		return _instances.containsKey(name);
	}

	////////////////// saving configuration
	public void removeQualifierType(CIMObjectPath path) throws CIMException {
		// The dirty flag is set even though the call always throws, so a later commit rewrites the
		// file.
		_writeBack = true;
		_cat.error("removeQualifierType"); //SKIP_LOCALIZATION
		throw new CIMException("CIM_ERR_NOT_SUPPORTED");
	}

	public void removeClass(CIMObjectPath path) throws CIMException {
		_writeBack = true;
		_cat.error("removeClass"); //SKIP_LOCALIZATION
		throw new CIMException("CIM_ERR_NOT_SUPPORTED");
	}

	/**
	 * Drops the instance from the instance maps, the class index and the association lists.
	 */
	public void removeInstance(CIMObjectPath path) throws CIMException {
		_writeBack = true; 
		String name = path.toString();
		if (_cat.isInfoEnabled()) {
			_cat.info("removeInstance " + name);
		}
		CIMInstance inst = (CIMInstance) _instances.remove(name.toUpperCase());
		_orderedInstances.remove(name.toUpperCase());
		if (inst != null) {
			String className = inst.getClassName().toUpperCase();
			_classInstances.removeElement(className, inst);
			Vector ends = (Vector) _associations.get(className);
			for (int i = 0; ends != null && i < ends.size(); i++) {
				// Entries are matched on their third slot, the upper-cased instance name
				// addInstance stored; the i-- keeps the index on the element that slid into the
				// removed slot.
				if (((String[]) ends.elementAt(i))[2].equals(name.toUpperCase())) ends.removeElementAt(i--);
			}
		}
	}

	public void saveQualifierType(CIMObjectPath path, CIMQualifierType qualtype)
		throws CIMException {
		// Duplicates are detected ignoring case, and the dirty flag is left unchanged when the
		// call fails.
		if (_qualifierTypes.containsKey(qualtype.getName().toUpperCase())) {
			throw new CIMException(
				"CIM_ERR_FAILED",
				"Already contains Qualifier Type [" + qualtype.getName() + "]"
				); //SKIP_LOCALIZATION
		}
		_writeBack = true;
		_qualifierTypes.put(qualtype.getName().toUpperCase(), qualtype);
		_orderedQualifierTypes.add(qualtype.getName());
	}

	public void saveClass(CIMObjectPath path, CIMClass cimclass)
		throws CIMException {
		// addClass repeats this check; this one reports the standard ALREADY_EXISTS code instead
		// of INVALID_CLASS.
		if (_classes.containsKey(cimclass.getName().toUpperCase())) {
			throw new CIMException(
				"CIM_ERR_ALREADY_EXISTS",
				"Already contains Class [" + cimclass.getName() + "]"
				); //SKIP_LOCALIZATION
		}
		_writeBack = true;
		addClass(cimclass);
	}

	public void saveInstance(CIMObjectPath path, CIMInstance inst)
		throws CIMException {
		// The duplicate check uses the same upper-cased name key as addInstance; addInstance can
		// still fail afterwards when the instance's class is unknown.
		String objectPath = inst.getName().toUpperCase();
		if (_instances.containsKey(objectPath)) {
			throw new CIMException(
				"CIM_ERR_FAILED",
				"Already contains Instance [" + inst.getName() + "]"
				); //SKIP_LOCALIZATION
		}
		_writeBack = true;
		addInstance(inst);
	}

	public void updateQualifierType(CIMObjectPath path, CIMQualifierType qualtype)
		throws CIMException {
		_writeBack = true;
		// Keyed by the path string; the ordered list is not touched, so commit writes only
		// qualifier types whose names are already listed there.
		_qualifierTypes.put(path.toString().toUpperCase(), qualtype);
	}

	public void updateClass(CIMObjectPath path, CIMClass cimclass)
		throws CIMException {
		_writeBack = true;
		// Only the map value is replaced; the inheritance table and the ordered list stay as they
		// were.
		_classes.put(classNameFromPath(path), cimclass);
	}

	public void updateInstance(CIMObjectPath path, CIMInstance inst)
		throws CIMException {
		_writeBack = true;
		// The new instance replaces the old one under the same upper-cased name; the association
		// lists are not changed here.
		CIMInstance old = (CIMInstance) _instances.put(inst.getName().toUpperCase(), inst);
		// The class index is switched to the new instance only when the old one was found and
		// removed from it.
		if (old != null && _classInstances.removeElement(old.getClassName().toUpperCase(), old)) {
			_classInstances.put(inst.getClassName().toUpperCase(), inst);
		}
	}

	public void updateProperty(
		CIMObjectPath path,
		String propname,
		CIMValue value)
		throws CIMException {
		_writeBack = true;
		// The stored instance is changed in place; an unknown path throws CIM_ERR_NOT_FOUND after
		// the dirty flag has already been set.
		loadInstance(path).setProperty(propname, value);
	}

	public CIMQualifierType loadQualifierType(CIMObjectPath path)
		throws CIMException {
		CIMQualifierType qualtype =
			(CIMQualifierType) _qualifierTypes.get(
				path.toString().toUpperCase());
		if (qualtype == null) {
			throw new CIMException("CIM_ERR_NOT_FOUND");
		}
		return qualtype;
	}

	public CIMClass loadClass(CIMObjectPath path) throws CIMException {
		String name = classNameFromPath(path);
		CIMClass cimclass = (CIMClass) _classes.get(name);
		if (cimclass == null) {
			_cat.error("did not find class " + path.toString());
			throw new CIMException("CIM_ERR_NOT_FOUND");
		}
		return cimclass;
	}

	public CIMInstance loadInstance(CIMObjectPath path) throws CIMException {
		if (_cat.isDebugEnabled()) {
			_cat.debug("loadInstance: " + path.toString());
		}
		CIMInstance inst =
			(CIMInstance) _instances.get(path.toString().toUpperCase());
		if (inst == null) {
			_cat.info("did not find " + path.toString());
			throw new CIMException("CIM_ERR_NOT_FOUND");
		}
		return inst;
	}

	public CIMValue loadProperty(CIMObjectPath path, String propname)
		throws CIMException {
		// Always throws CIM_ERR_NOT_SUPPORTED.
		throw new CIMException("CIM_ERR_NOT_SUPPORTED");
	}

	public Serializable createClassInstanceByName(String name)
		throws Exception {
		if (_cat.isDebugEnabled()) {
			_cat.debug("create class " + name);
		}
		// The class comes from the jar class loader built over the repository directory; the
		// parent loader is asked first, as ClassLoader.loadClass does.
		Class c = getLoader().loadClass(name);
		// Class.newInstance needs an accessible no-argument constructor, and the cast throws
		// ClassCastException when the class is not Serializable.
		Serializable instance = (Serializable) c.newInstance();
		return instance;
	}

	public void updateJar(String jarName, InputStream in, int version)
		throws Exception {
		try {
			File file = new File(_file);
			// Versioned jars live in the same directory as the repository file, named
			// jarName_version.jar.
			File home = file.getAbsoluteFile().getParentFile();
			File newjar =
				new File(
					home.getAbsolutePath()
						+ File.separator
						+ jarName
						+ "_"
						+ version
						+ ".jar");
			// Rejects a jar name that resolves outside the repository directory, e.g. one
			// containing a path separator that leads to another directory.
			File jarParent = newjar.getCanonicalFile().getParentFile();
			if (jarParent == null || !jarParent.equals(home.getCanonicalFile())) {
				throw new CIMException(
					"CIM_ERR_FAILED",
					"Invalid jar name [" + jarName + "]"
					); //SKIP_LOCALIZATION
			}
			File[] found;
			int foundVersion = -1;
			// The filter reads the _jarName field, so setting it and listing happen together under
			// the lock on this object.
			synchronized (this) {
				_jarName = jarName;
				found = home.listFiles(new FilenameFilter() {
					public boolean accept(File dir, String name) {
						if (_cat.isDebugEnabled()) {
							_cat.debug("accept " + name + "?");
						}
						// Accepts only jarName, an underscore, digits and .jar, e.g.
						// "agent_12.jar" for jarName "agent" but not "agent_x.jar".
						return name.startsWith(_jarName + "_")
							&& name.endsWith(".jar")
							&& name.substring(_jarName.length() + 1, name.length() - 4).matches("[0-9]+");
					}
				});
			}

			// foundVersion stays -1 when no jar matches, so any version of zero or more is then
			// written.
			for (int i = 0; i < found.length; i++) {
				int thisVersion = getVersionFromFile(found[i]);
				if (thisVersion > foundVersion) {
					foundVersion = thisVersion;
				}
			}

			// E.g. existing agent_1.jar and agent_2.jar give 2; a request for version 2 returns
			// here, while version 3 writes agent_3.jar.
			if (foundVersion >= version) {
				return; // have same or newer
			}

			newjar.createNewFile();
			// The stream is copied in 8000-byte blocks until read returns -1; the input stream is
			// not closed here.
			FileOutputStream fos = new FileOutputStream(newjar);
			byte[] bytes = new byte[8000];
			int len;
			while (true) {
				len = in.read(bytes);
				if (len == -1)
					break;
				fos.write(bytes, 0, len);
			}
			fos.close();

			// Older versions are deleted only after the new file has been fully written.
			for (int i = 0; i < found.length; i++) {
				found[i].delete();
			}
		} catch (Exception e) {
			_cat.error(
				"Error updating jarfile "
					+ jarName
					+ ", version "
					+ version,
				e); //SKIP_LOCALIZATION
			throw e;
		}
	}

	public Serializable createAgent(CIMInstance instance) throws Exception {
		if (_cat.isDebugEnabled()) {
			_cat.debug("createAgent(" + instance + ")"); //SKIP_LOCALIZATION
		}
		// A new CIMRepository is built around this store on each call.
		CIMRepository repo = new CIMRepository(this);
		return repo.getInstance(repo,instance);
	}

	public void startTransaction() throws CIMException {
		// Only records the target name, the repository file plus ".tmp"; nothing is written until
		// commit.
		_tempFile = _file + ".tmp"; //SKIP_LOCALIZATION
	}

	public void commitTransaction() throws CIMException {
		if (_tempFile == null) {
			throw new RuntimeException("commit called with no matching start"); //SKIP_LOCALIZATION
		}
		// The temporary name is cleared before any writing, so after a failed commit a new
		// startTransaction is needed before the next commit.
		String toFile = _tempFile;
		_tempFile = null;

		if (!_writeBack) {
			if (_cat.isDebugEnabled()) {
				_cat.debug("XML repository had no changes - skipping write.");
			}
			return;
		}
		try {
			FileOutputStream os = new FileOutputStream(toFile);
			PrintWriter out = new PrintWriter(os);
			out.println("<?xml version=\"1.0\"?>"); // header
			out.println("<CIM CIMVERSION=\"2.0\" DTDVERSION=\"2.0\">\n");

			out.println("<DECLARATION>\n");
			out.println("<DECLGROUP>\n");
			// Qualifier types, then classes, then instances, in insertion order, so that open can
			// read the file back with parents ahead of children and classes ahead of instances.
			for (Enumeration e = _orderedQualifierTypes.elements(); e.hasMoreElements();) {
				String name = (String) e.nextElement();
				CIMQualifierType qualtype = (CIMQualifierType) _qualifierTypes.get(name.toUpperCase());
				out.println(qualtype.toXml());
			}
			for (Enumeration e = _orderedClasses.elements(); e.hasMoreElements();) {
				CIMClass cc = (CIMClass) _classes.get(((String) e.nextElement()).toUpperCase());
				out.println("<VALUE.OBJECT>");
				out.println(cc.toXml());
				out.println("</VALUE.OBJECT>");
			}
			for (Enumeration e = _orderedInstances.elements(); e.hasMoreElements();) {
				// No upper-casing here, because _orderedInstances already holds the upper-cased
				// keys.
				CIMInstance inst = (CIMInstance) _instances.get(e.nextElement());
				out.println("<VALUE.OBJECT>");
				out.println(inst.toXml());
				out.println("</VALUE.OBJECT>");
			}
			out.println("</DECLGROUP>");
			out.println("</DECLARATION>");
			out.println("</CIM>");
			out.close(); // that commits it
			// PrintWriter does not throw on write errors; checkError is how a failed write is
			// detected after close.
			if (out.checkError()) {
				throw new CIMException("CIM_ERR_FAILED", "Unable to write <" + toFile + ">");
			}
		} catch (Exception e) {
			_cat.error("failed to save repository", e);
			throw new CIMException("CIM_ERR_FAILED");
		}
		if (_cat.isDebugEnabled()) {
			_cat.debug("commit - Saving XML repository.");
		}

		// When the written file is the repository file itself, no rename is needed.
		if (toFile.equals(_file)) {
			return;
		}

		try { // not all implementations will allow you to rename over
			// a file.
			File f = new File(_file);
			// The old file is deleted first because renameTo may fail when the target exists.
			f.delete();
			f = new File(toFile);
			if (!f.renameTo(new File(_file))) {
				throw new CIMException("CIM_ERR_FAILED", "Unable to rename <" + toFile + ">");
			}
		} catch (Exception e) {
			_cat.error("failed to rename repository file", e);
			throw new CIMException("CIM_ERR_FAILED");
		}
	}

	public void abortTransaction() throws CIMException {
		// Only the temporary name is dropped; in-memory changes and the dirty flag remain, so a
		// later commit still writes them.
		_tempFile = null;
	}

	////////////////private methods////////////////////

	private void doQualifierDeclaration(Node d) {
		CIMElement qualifierType = new CIMQualifierType(d);
		if (_cat.isDebugEnabled()) {
			_cat.debug("Added qualifier type: " + qualifierType.getName());
		}
		// A second declaration with the same name replaces the map entry.
		_qualifierTypes.put(qualifierType.getName().toUpperCase(), qualifierType);
		// The ordered list keeps the original case; commit upper-cases it on lookup.
		_orderedQualifierTypes.add(qualifierType.getName());
	}

	private void doValueObject(Node d) throws Exception {
		// A VALUE.OBJECT may hold CLASS or INSTANCE elements; any exception from addClass or
		// addInstance goes up to open, which reports it as CIM_ERR_FAILED.
		NodeList children = d.getChildNodes();
		int len = children.getLength();
		for (int i = 0; i < len; i++) {
			Node node = children.item(i);
			short type = node.getNodeType();
			String name = node.getNodeName();
			if (type != Node.ELEMENT_NODE) {
				continue;
			}
			if (name.equals("CLASS")) {
				CIMClass cimc = new CIMClass(node);
				addClass(cimc);
				if (_cat.isDebugEnabled()) {
					_cat.debug("Added class: "+cimc.getName());
				}
			} else if (name.equals("INSTANCE")) {
				CIMInstance inst = new CIMInstance(node);
				if (_cat.isDebugEnabled()) {
					_cat.debug("Added instance: "+inst.getName());
				}
				addInstance(inst);
			}
		}
	}

	/**
	 * Class keys are upper-cased, listed names keep their case; a superclass must already be
	 * added, so the file and saveClass must list parents before children.
	 */
	private void addClass(CIMClass cimc) throws CIMException {
		String className = cimc.getName().toUpperCase();
		if (_classes.get(className) != null) {
			throw new CIMException("CIM_ERR_INVALID_CLASS",
			 "Class "+className+" already exists"); //SKIP_LOCALIZATION
		}
		_classes.put(className, cimc);
		_orderedClasses.add(cimc.getName());
		// Each new class gets an empty subclass list so its own subclasses can attach and
		// allSubClasses can find it.
		_inheritance.put(className, new Vector());
		String superName = cimc.getSuperClass();
		if (superName != null) {
			superName = superName.toUpperCase();
			// E.g. adding B with superclass A appends the path of B to A's list; a missing A means
			// the superclass was not added first.
			Vector others = (Vector) _inheritance.get(superName);
			if (others == null) {
				_cat.error("Unable to find superclass "+superName);
				// The three entries made above are rolled back, so a failed add leaves the tables
				// as they were.
				_classes.remove(className);
				_orderedClasses.remove(cimc.getName());
				_inheritance.remove(className);
				throw new CIMException("CIM_ERR_NOT_FOUND");
			}
			others.add(new CIMObjectPath(cimc.getName()));
		}
	}

	private void addInstance(CIMInstance inst) throws CIMException {
		String name = inst.getName().toUpperCase();
		String className = inst.getClassName().toUpperCase();
		// The instance's class must already be loaded, or this throws before the instance is
		// put in the maps.
		CIMClass instClass = loadClass(CIMObjectPath.parse(className));
		// The instance is registered in three places, all under upper-cased names: the instance
		// map, the ordered list and the class index.
		_instances.put(inst.getName().toUpperCase(), inst);
		_orderedInstances.add(inst.getName().toUpperCase());
		_classInstances.put(className, inst);
		if (instClass.isAssociation()) {
			if (_cat.isDebugEnabled()) {
				_cat.debug(className+" is an association");
			}
			// remember that
			Vector properties = inst.getProperties();
			Vector thisGuy = (Vector) _associations.get(className);
			if (thisGuy == null) {
				thisGuy = new Vector();
				_associations.put(className, thisGuy);
			}
			// Slots 0 and 1 take the first two reference values in property order; slot 2 holds
			// the instance name.
			String ends[] = new String[3];
			ends[2] = name; // the instance, so that removeInstance finds its entry
			int pos = 0;
			for (int i = 0; i < properties.size() && pos < 2; i++) {
				CIMProperty prop = (CIMProperty) properties.elementAt(i);
				if (prop.isReference()) {
					String val = prop.getValue().toString();
					ends[pos++] = val;
				}
			}
			// With fewer than two references nothing is recorded for associators, but the instance
			// stays in the other tables.
			if (pos != 2) {
				_cat.error("Association instance "+inst.toString()+" does not have 2 references?");
			}
			else {
				if (_cat.isDebugEnabled()) {
					_cat.debug("remember association:  "+className+" from "+ends[0]+" to "+ends[1]);
				}
				thisGuy.add(ends);
			}
		}
		else {
			if (_cat.isDebugEnabled()) {
				_cat.debug(className+" is not an association");
			}
		}
	}

	private Vector allSubClasses(CIMObjectPath path) throws CIMException {
		// An unknown class has no inheritance entry and throws CIM_ERR_NOT_FOUND; the recursion
		// adds each class before its descendants.
		Vector derivedClasses = (Vector) _inheritance.get(classNameFromPath(path));
		if (derivedClasses == null) {
			_cat.error("Unable to find inheritance info "+path);
			throw new CIMException("CIM_ERR_NOT_FOUND");
		}
		Vector result = new Vector();
		result.add(path);
		for (Enumeration e = derivedClasses.elements(); e.hasMoreElements();) {
			CIMObjectPath subClass = (CIMObjectPath) e.nextElement();
			result.addAll(allSubClasses(subClass));
		}
		return result;
	}

	private String classNameFromPath(CIMObjectPath path) {
		// The common key form: the object name of the path, upper-cased.
		return path.getObjectName().toUpperCase();
	}

	private int getVersionFromFile(File file) {
		String name = file.getName();
		if (!name.endsWith(".jar"))
			return -1;
		// Starts at the last character before ".jar" and walks back over digits, e.g.
		// "agent_12.jar" stops at the underscore and parses "12".
		int pos = name.length() - 5;
		while (pos >= 0 && Character.isDigit(name.charAt(pos))) {
			pos--;
		}
		int version = -1;
		try {
			String sub = name.substring(pos + 1, name.length() - 4);
			if (_cat.isDebugEnabled()) {
				_cat.debug("Version from "+name+" is "+sub);
			}
			// A name with no digits before ".jar" fails to parse, and -1 is returned.
			version = Integer.parseInt(sub);
		} catch (Exception e) {
			if (_cat.isDebugEnabled()) {
				_cat.debug("error getting version from file.", e);
			}
		}
		return version;
	}

	private ClassLoader getLoader() throws Exception {
		// Created once per repository object over the directory holding the repository file; its
		// jar list is fixed when it is built.
		if (_loader == null) {
			File f = new File(_file);
			File parent = f.getAbsoluteFile().getParentFile();
			_loader = new CIMRepositoryXMLClassLoader(this, parent);
		}
		return _loader;
	}

	/**
	 * A table from a key to a list of values: put appends to the key's list, and removeElement
	 * drops the key once its list becomes empty.
	 */
	private static class CrossIndex extends Hashtable {
		private static class Empty implements Enumeration {
			public boolean hasMoreElements() {
				return false;
			}

			public Object nextElement() {
				return null;
			}
		};

		/**
		 * Marks lists created by the index itself, so that put can tell a whole list to store
		 * apart from a single value to append.
		 */
		private static class _Vector extends Vector {
		};

		public synchronized boolean removeElement(Object key, Object value) {
			// Returns true only when the value was found in the key's list and removed.
			Vector vector = (_Vector) super.get(key);
			if (vector == null) {
				return false;
			}
			if (vector.removeElement(value)) {
				if (vector.isEmpty()) {
					remove(key);
				}
				return true;
			}
			return false;
		}

		public Enumeration getEnumeration(Object key) {
			Vector vector = (_Vector) super.get(key);
			return vector == null ? new Empty() : vector.elements();
		}

		public Object get(Object key) {
			Object value = super.get(key);
			// Never returns null: an absent key gives a fresh empty Vector that is not stored.
			return (value == null ? new Vector() : value);
		}

		public synchronized Object put(Object key, Object value) {
			// A _Vector replaces the key's whole list; any other value is appended to the list,
			// which is created on first use.
			if (value instanceof _Vector) {
				super.put(key, value);
				return value;
			}

			_Vector vector = (_Vector) super.get(key);
			if (vector == null) {
				vector = new _Vector();
				super.put(key, vector);
			}
			vector.addElement(value);
			return vector;
		}

		public Object clone() {
			Hashtable t = (Hashtable) super.clone();
			for (Enumeration e = t.keys(); e.hasMoreElements();) {
				Object key = e.nextElement();
				Object vector = super.get(key);
				super.put(key, ((_Vector) vector).clone());
			}
			return t;
		}

		public synchronized boolean contains(Object value) {
			// Searches inside every stored list rather than comparing the lists themselves.
			for (Enumeration e = elements(); e.hasMoreElements();) {
				Vector vector = (_Vector) e.nextElement();
				if (vector.contains(value)) {
					return true;
				}
			}
			return false;
		}
	}; // CrossIndex

	/**
	 * Defines classes from the jar files found in one directory; the JDK's ClassLoader.loadClass
	 * calls findClass only after the parent loader fails.
	 */
	static class CIMRepositoryXMLClassLoader
		extends ClassLoader {
		JarFile
			_jars[] =
				null;
		private final CIMRepositoryXML owner;

		CIMRepositoryXMLClassLoader(CIMRepositoryXML xml,final File home)
			throws Exception {
			owner = xml;
			// Every file ending in .jar is opened, not only the versioned agent jars.
			File[] newjars = home.listFiles(new FilenameFilter() {
				public boolean accept(File dir, String name) {
					return name.endsWith(".jar");
				}
			});
			_jars = new JarFile[newjars.length];
			for (int i = 0; i < newjars.length; i++) {
				if (_cat.isDebugEnabled()) {
					_cat.debug("Add "+newjars[i].getAbsolutePath()+" to classloader");
				}
				_jars[i] = new JarFile(newjars[i]);
				if (_cat.isDebugEnabled()) {
					for (Enumeration e1 = _jars[i].entries();
						e1.hasMoreElements();
						) {
						_cat.debug(((JarEntry) e1.nextElement()).getName());
					}
				}
			}
		}

		public Class findClass(String name) throws ClassNotFoundException {
			// first map the class name to something we can dereference in a
			// jarfile
			if (_cat.isDebugEnabled()) {
				_cat.debug("findClass: "+name);
			}
			// A class name maps to its jar entry path, e.g. "a.b.C" becomes "a/b/C.class".
			String path = name.replace('.', '/');
			path += ".class"; //SKIP_LOCALIZATION
			ZipEntry entry = new JarEntry(path);
			if (_cat.isDebugEnabled()) {
				_cat.debug("looking for "+entry.getName());
			}

			// for each jarfile, look for the class
			for (int j = 0; j < _jars.length; j++) {
				try {
					InputStream is = _jars[j].getInputStream(entry);
					// A null stream means this jar has no such entry, and the next jar is tried.
					if (is != null) { // it's here
						ByteArrayOutputStream baos =
							new ByteArrayOutputStream();
						byte[] buf = new byte[4000];
						int read;
						while (true) {
							read = is.read(buf);
							if (read == -1)
								break;
							baos.write(buf, 0, read);
						}
						return defineClass(name, baos.toByteArray(), 0, baos.size());
					}
				} catch (Exception e1) {
					if (_cat.isInfoEnabled()) {
						_cat.info("class loader error", e1);
					}
				}
			}
			// Reached only when no jar yielded the class.
			throw new ClassNotFoundException(name);
		}
	}; // internal class
}
