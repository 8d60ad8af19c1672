// Stand-in for the component server that hosts the CORBAWBEM components (ManagementSessionHome,
// CIMClassIntfHome, CIMInstanceIntfHome and the ManagementSession, CIMClassIntf and
// CIMInstanceIntf objects they give out), on loopback only. It answers the operations the
// project's stubs send, decoding and encoding them with the project's Helpers, and does the work
// on a CIMRepository through the WBEM/CIM conversions. Name spaces are kept in memory; every
// path is served from the one repository.
// Usage: ComponentServer <repository file: URL> <IOR properties file> <user> <password> [port]
package com.sybase.management.CORBAWBEM.server;

import com.sybase.CORBA.ObjectRef;
import com.sybase.CORBA._Request;
import com.sybase.ejb.cts.StringSeqHelper;
import com.sybase.management.CORBAWBEM.*;
import com.sybase.management.WBEM.CIM.*;
import com.sybase.management.WBEM.repository.CIMRepository;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;
import java.util.Vector;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Category;
import org.apache.log4j.Priority;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.ResponseHandler;

public class ComponentServer {

    static final String FINDER_EXCEPTION = "IDL:CtsComponents/FinderException:1.0";

    final ORB _orb;
    final CIMRepository _rep;
    final String _user, _password;
    final TreeMap _nameSpaces = new TreeMap(); // name -> CORBACIMNameSpace

    /** Writes a reply body once the work has succeeded. */
    interface Reply {
	void write(org.omg.CORBA.portable.OutputStream out);
    }

    /** A finder found nothing, or failed: sent as the server's FinderException. */
    static class FinderFailure extends Exception {
	FinderFailure(String detail) {
	    super(detail);
	}
    }

    public static void main(String[] args) throws Exception {
	BasicConfigurator.configure();
	Category.getRoot().setPriority(Priority.WARN);
	ComponentServer server = start(args[0], args[1], args[2], args[3], args.length > 4 ? Integer.parseInt(args[4]) : 0);
	System.out.println("Component server stand-in ready; references in " + args[1]);
	server._orb.run();
    }

    /** Opens the repository, starts the ORB on 127.0.0.1 and writes the homes' IORs to iorFile. */
    public static ComponentServer start(String url, String iorFile, String user, String password, int port) throws Exception {
	Properties props = new Properties();
	props.setProperty("com.sun.corba.ee.ORBServerHost", "127.0.0.1");
	props.setProperty("com.sun.corba.ee.ORBServerPort", Integer.toString(port));
	CIMRepository rep = new CIMRepository(url, user, password, true);
	rep.open();
	ComponentServer server = new ComponentServer(ORB.init(new String[0], props), rep, user, password);
	Properties iors = new Properties();
	iors.setProperty("ManagementSessionHome", server.connect(server.new SessionHome()));
	iors.setProperty("CIMClassIntfHome", server.connect(server.new ClassHome()));
	iors.setProperty("CIMInstanceIntfHome", server.connect(server.new InstanceHome()));
	OutputStream os = new FileOutputStream(iorFile);
	iors.store(os, "Component server stand-in: home references");
	os.close();
	return server;
    }

    ComponentServer(ORB orb, CIMRepository rep, String user, String password) {
	_orb = orb;
	_rep = rep;
	_user = user;
	_password = password;
	_nameSpaces.put("root", new CORBACIMNameSpace("root", "127.0.0.1"));
    }

    public void shutdown() {
	_orb.shutdown(false);
    }

    String connect(Servant s) {
	_orb.connect(s);
	return _orb.object_to_string(s);
    }

    ObjectRef ref(Servant s) {
	_orb.connect(s);
	return new ObjectRef(s);
    }

    static CIMException notFound(String what) {
	return new CIMException(CIMException.CIM_ERR_NOT_FOUND, what);
    }

    CIMClass loadClass(CIMObjectPath path, boolean local) throws CIMException {
	CIMClass c = _rep.getClass(path, local);
	if (c == null) throw notFound(path.getObjectName());
	return c;
    }

    CIMInstance loadInstance(CIMObjectPath path, boolean local) throws CIMException {
	CIMInstance i = _rep.getInstance(path, local);
	if (i == null) throw notFound(path.toString());
	return i;
    }

    void flush() throws CIMException {
	_rep.flush();
    }

    static List list(Enumeration e) {
	return Collections.list(e);
    }

    static CORBACIMObjectPath[] paths(Enumeration e, String nameSpace) {
	List l = list(e);
	CORBACIMObjectPath[] r = new CORBACIMObjectPath[l.size()];
	for (int i = 0; i < r.length; i++) {
	    Object o = l.get(i);
	    // class references come from the store as class names
	    r[i] = (o instanceof String ? new CIMObjectPath((String) o) : (CIMObjectPath) o).toCorba();
	    r[i].nameSpace = nameSpace;
	}
	return r;
    }

    static CORBACIMClass[] classes(Enumeration e) {
	List l = list(e);
	CORBACIMClass[] r = new CORBACIMClass[l.size()];
	for (int i = 0; i < r.length; i++) r[i] = ((CIMClass) l.get(i)).toCorba();
	return r;
    }

    static CORBACIMInstance[] instances(Enumeration e) {
	List l = list(e);
	CORBACIMInstance[] r = new CORBACIMInstance[l.size()];
	for (int i = 0; i < r.length; i++) r[i] = ((CIMInstance) l.get(i)).toCorba();
	return r;
    }

    Reply invokeMethod(CIMObjectPath path, InputStream in) throws CIMException {
	String method = in.read_string();
	CORBACIMProperty[] params = CORBACIMPropertySeqHelper.read(in);
	CORBACIMValueSeqHelper.read(in); // the out values the client holds; replaced by the result
	Vector ins = new Vector(), outs = new Vector();
	for (int i = 0; i < params.length; i++) ins.addElement(new CIMProperty(params[i]));
	CIMValue result = _rep.invokeMethod(path, method, ins, outs);
	CORBACIMValue[] outValues = new CORBACIMValue[outs.size()];
	for (int i = 0; i < outValues.length; i++) outValues[i] = ((CIMValue) outs.elementAt(i)).toCorba();
	return out -> {
	    CORBACIMValueHelper.write(out, result.toCorba());
	    CORBACIMValueSeqHelper.write(out, outValues);
	};
    }

    /** A connected object: decodes an operation, does it, and answers with its result or exception. */
    abstract class Servant extends ObjectImpl implements InvokeHandler {
	private final String[] _ids;

	Servant(String repId) {
	    _ids = new String[] { repId };
	}

	public String[] _ids() {
	    return _ids;
	}

	abstract Reply serve(String op, InputStream in) throws CIMException, FinderFailure;

	public org.omg.CORBA.portable.OutputStream _invoke(String op, InputStream in, ResponseHandler rh) {
	    org.omg.CORBA.portable.OutputStream out;
	    try {
		Reply reply;
		synchronized (ComponentServer.this) {
		    reply = serve(op, in);
		}
		out = rh.createReply();
		if (reply != null) reply.write(new _Request.Out(out));
	    } catch (CIMException e) {
		out = rh.createExceptionReply();
		_Request.Out o = new _Request.Out(out);
		o.write_string(CORBACIMExceptionHelper.id());
		CORBACIMExceptionHelper.write(o, new CORBACIMException(e.getID(), e.toString()));
	    } catch (FinderFailure e) {
		out = rh.createExceptionReply();
		out.write_string(FINDER_EXCEPTION);
		out.write_string(e.getMessage());
	    }
	    return out;
	}
    }

    class SessionHome extends Servant {
	SessionHome() {
	    super(ManagementSessionHomeHelper.id());
	}

	Reply serve(String op, InputStream in) {
	    if (!op.equals("create")) throw new org.omg.CORBA.BAD_OPERATION(op);
	    ManagementSession session = new ManagementSession_Stub(ref(new Session()));
	    return out -> ManagementSessionHelper.write(out, session);
	}
    }

    class Session extends Servant {
	private boolean _authenticated = false;

	Session() {
	    super(ManagementSessionHelper.id());
	}

	Reply serve(String op, InputStream in) throws CIMException {
	    if (op.equals("authenticate")) {
		String user = in.read_string(), password = in.read_string();
		_authenticated = user.equals(_user) && password.equals(_password);
		if (!_authenticated) throw new CIMException(CIMException.CIM_ERR_ACCESS_DENIED, user);
		return null;
	    }
	    if (!_authenticated) throw new CIMException(CIMException.CIM_ERR_ACCESS_DENIED, op);
	    if (op.equals("createNameSpace") || op.equals("deleteNameSpace")) {
		CORBACIMNameSpace ns = CORBACIMNameSpaceHelper.read(in);
		boolean exists = _nameSpaces.containsKey(ns.nameSpace);
		if (op.equals("createNameSpace")) {
		    if (exists) throw new CIMException(CIMException.CIM_ERR_ALREADY_EXISTS, ns.nameSpace);
		    _nameSpaces.put(ns.nameSpace, ns);
		} else {
		    if (!exists) throw new CIMException(CIMException.CIM_ERR_INVALID_NAMESPACE, ns.nameSpace);
		    _nameSpaces.keySet().removeIf(n -> n.equals(ns.nameSpace) || ((String) n).startsWith(ns.nameSpace + "/"));
		}
		return null;
	    }
	    CORBACIMObjectPath p = CORBACIMObjectPathHelper.read(in);
	    CIMObjectPath path = new CIMObjectPath(p);
	    switch (op) {
	    case "enumNameSpace": {
		boolean deep = in.read_boolean();
		List l = new ArrayList();
		for (Object n : _nameSpaces.keySet()) {
		    String rest = ((String) n).startsWith(p.nameSpace + "/") ? ((String) n).substring(p.nameSpace.length() + 1) : null;
		    if (rest != null && (deep || rest.indexOf('/') < 0)) l.add(_nameSpaces.get(n));
		}
		CORBACIMNameSpace[] r = (CORBACIMNameSpace[]) l.toArray(new CORBACIMNameSpace[0]);
		return out -> CORBACIMNameSpaceSeqHelper.write(out, r);
	    }
	    case "getClass": {
		CORBACIMClass r = loadClass(path, !in.read_boolean()).toCorba();
		return out -> CORBACIMClassHelper.write(out, r);
	    }
	    case "createClass":
		_rep.createClass(path, new CIMClass(CORBACIMClassHelper.read(in)));
		flush();
		return null;
	    case "setClass":
		_rep.setClass(path, new CIMClass(CORBACIMClassHelper.read(in)));
		flush();
		return null;
	    case "deleteClass":
		_rep.deleteClass(path);
		flush();
		return null;
	    case "getInstance": {
		CORBACIMClassHelper.read(in); // the caller's copy of the class; the repository has its own
		CORBACIMInstance r = loadInstance(path, !in.read_boolean()).toCorba();
		return out -> CORBACIMInstanceHelper.write(out, r);
	    }
	    case "createInstance": {
		CORBACIMObjectPath r = _rep.createInstance(path, new CIMInstance(CORBACIMInstanceHelper.read(in))).toCorba();
		r.nameSpace = p.nameSpace;
		flush();
		return out -> CORBACIMObjectPathHelper.write(out, r);
	    }
	    case "setInstance":
		_rep.setInstance(path, new CIMInstance(CORBACIMInstanceHelper.read(in)));
		flush();
		return null;
	    case "deleteInstance":
		_rep.deleteInstance(path);
		flush();
		return null;
	    case "getProperty": {
		CORBACIMValue r = _rep.getProperty(path, in.read_string()).toCorba();
		return out -> CORBACIMValueHelper.write(out, r);
	    }
	    case "setProperty":
		_rep.setProperty(path, in.read_string(), new CIMValue(CORBACIMValueHelper.read(in)));
		flush();
		return null;
	    case "invokeMethod":
		return invokeMethod(path, in);
	    case "getQualifierType": {
		CIMQualifierType q = _rep.getQualifierType(path);
		if (q == null) throw notFound(path.getObjectName());
		CORBACIMQualifierType r = q.toCorba();
		return out -> CORBACIMQualifierTypeHelper.write(out, r);
	    }
	    case "createQualifierType":
		_rep.createQualifierType(path, new CIMQualifierType(CORBACIMQualifierTypeHelper.read(in)));
		flush();
		return null;
	    case "setQualifierType":
		_rep.setQualifierType(path, new CIMQualifierType(CORBACIMQualifierTypeHelper.read(in)));
		flush();
		return null;
	    case "deleteQualifierType":
		_rep.deleteQualifierType(path);
		flush();
		return null;
	    case "enumQualifierTypes": {
		List l = list(_rep.enumQualifierTypes(path));
		CORBACIMQualifierType[] r = new CORBACIMQualifierType[l.size()];
		for (int i = 0; i < r.length; i++) r[i] = _rep.getQualifierType((CIMObjectPath) l.get(i)).toCorba();
		return out -> CORBACIMQualifierTypeSeqHelper.write(out, r);
	    }
	    case "enumClass__CORBACIMObjectPath__boolean__boolean": {
		boolean deep = in.read_boolean();
		CORBACIMClass[] r = classes(_rep.enumClass(path, deep, !in.read_boolean()));
		return out -> CORBACIMClassSeqHelper.write(out, r);
	    }
	    case "enumClass__CORBACIMObjectPath__boolean": {
		CORBACIMObjectPath[] r = paths(_rep.enumClass(path, in.read_boolean()), p.nameSpace);
		return out -> CORBACIMObjectPathSeqHelper.write(out, r);
	    }
	    case "enumInstances__CORBACIMObjectPath__boolean__CORBACIMClass": {
		boolean deep = in.read_boolean();
		CORBACIMClassHelper.read(in);
		CORBACIMObjectPath[] r = paths(_rep.enumInstances(path, deep), p.nameSpace);
		return out -> CORBACIMObjectPathSeqHelper.write(out, r);
	    }
	    case "enumInstances__CORBACIMObjectPath__boolean__CORBACIMClass__boolean": {
		boolean deep = in.read_boolean();
		CORBACIMClassHelper.read(in);
		CORBACIMInstance[] r = instances(_rep.enumInstances(path, deep, !in.read_boolean()));
		return out -> CORBACIMInstanceSeqHelper.write(out, r);
	    }
	    case "associatorInstanceNames":
	    case "associatorClassNames": {
		String assoc = in.read_string(), result = in.read_string(), role = in.read_string(), resultRole = in.read_string();
		CORBACIMObjectPath[] r = paths(_rep.associatorNames(path, nullIfEmpty(assoc), nullIfEmpty(result), nullIfEmpty(role), nullIfEmpty(resultRole)), p.nameSpace);
		return out -> CORBACIMObjectPathSeqHelper.write(out, r);
	    }
	    case "associatorInstances":
	    case "associatorClasses": {
		String assoc = in.read_string(), result = in.read_string(), role = in.read_string(), resultRole = in.read_string();
		boolean qualifiers = in.read_boolean(), origin = in.read_boolean();
		Enumeration e = _rep.associators(path, nullIfEmpty(assoc), nullIfEmpty(result), nullIfEmpty(role), nullIfEmpty(resultRole), qualifiers, origin, StringSeqHelper.read(in));
		if (op.equals("associatorClasses")) {
		    CORBACIMClass[] r = classes(e);
		    return out -> CORBACIMClassSeqHelper.write(out, r);
		}
		CORBACIMInstance[] r = instances(e);
		return out -> CORBACIMInstanceSeqHelper.write(out, r);
	    }
	    case "referenceInstanceNames":
	    case "referenceClassNames": {
		String result = in.read_string(), role = in.read_string();
		CORBACIMObjectPath[] r = paths(_rep.referenceNames(path, nullIfEmpty(result), nullIfEmpty(role)), p.nameSpace);
		return out -> CORBACIMObjectPathSeqHelper.write(out, r);
	    }
	    case "referenceInstances":
	    case "referenceClasses": {
		String result = in.read_string(), role = in.read_string();
		boolean qualifiers = in.read_boolean(), origin = in.read_boolean();
		Enumeration e = _rep.references(path, nullIfEmpty(result), nullIfEmpty(role), qualifiers, origin, StringSeqHelper.read(in));
		if (op.equals("referenceClasses")) {
		    CORBACIMClass[] r = classes(e);
		    return out -> CORBACIMClassSeqHelper.write(out, r);
		}
		CORBACIMInstance[] r = instances(e);
		return out -> CORBACIMInstanceSeqHelper.write(out, r);
	    }
	    default:
		throw new org.omg.CORBA.BAD_OPERATION(op);
	    }
	}
    }

    /**
     * An empty string on the wire stands for a null argument. (CIMRepository's associator methods
     * take the association class second and the result class third, as their callers pass them.)
     */
    static String nullIfEmpty(String s) {
	return s.length() == 0 ? null : s;
    }

    class ClassHome extends Servant {
	ClassHome() {
	    super(CIMClassIntfHomeHelper.id());
	}

	Reply serve(String op, InputStream in) throws FinderFailure {
	    try {
		if (op.equals("findByPrimaryKey")) {
		    CIMClassIntf r = intf(loadClass(new CIMObjectPath(in.read_string()), false).getName());
		    return out -> CIMClassIntfHelper.write(out, r);
		}
		CIMObjectPath path = new CIMObjectPath(CORBACIMObjectPathHelper.read(in));
		List names = new ArrayList();
		if (op.equals("findClasses")) {
		    if (in.read_boolean()) {
			for (Object o : list(_rep.enumClass(path, true))) {
			    String name = ((CIMObjectPath) o).getObjectName();
			    if (!name.equalsIgnoreCase(path.getObjectName())) names.add(name);
			}
		    } else {
			for (String s = loadClass(path, false).getSuperClass(); s != null && s.length() > 0; s = loadClass(new CIMObjectPath(s), false).getSuperClass()) names.add(s);
		    }
		} else if (op.equals("findAssociators")) {
		    String result = in.read_string(), assoc = in.read_string(), role = in.read_string(), resultRole = in.read_string();
		    for (CORBACIMObjectPath o : paths(_rep.associatorNames(path, nullIfEmpty(assoc), nullIfEmpty(result), nullIfEmpty(role), nullIfEmpty(resultRole)), null)) names.add(o.objectName);
		} else if (op.equals("findReferences")) {
		    String result = in.read_string(), role = in.read_string();
		    for (CORBACIMObjectPath o : paths(_rep.referenceNames(path, nullIfEmpty(result), nullIfEmpty(role)), null)) names.add(o.objectName);
		} else {
		    throw new org.omg.CORBA.BAD_OPERATION(op);
		}
		CIMClassIntf[] r = new CIMClassIntf[names.size()];
		for (int i = 0; i < r.length; i++) r[i] = intf((String) names.get(i));
		return out -> CIMClassIntfListHelper.write(out, r);
	    } catch (CIMException e) {
		throw new FinderFailure(e.getID().equals(CIMException.CIM_ERR_NOT_FOUND) ? "OBJECT_NOT_FOUND" : e.toString());
	    }
	}

	CIMClassIntf intf(String className) {
	    return new CIMClassIntf_Stub(ref(new ClassObject(className)));
	}
    }

    class ClassObject extends Servant {
	private final String _name;

	ClassObject(String name) {
	    super(CIMClassIntfHelper.id());
	    _name = name;
	}

	Reply serve(String op, InputStream in) throws CIMException {
	    if (op.equals("getPrimaryKey")) return out -> out.write_string(_name);
	    if (!op.equals("getClass")) throw new org.omg.CORBA.BAD_OPERATION(op);
	    CORBACIMClass r = loadClass(new CIMObjectPath(_name), in.read_boolean()).toCorba();
	    return out -> CORBACIMClassHelper.write(out, r);
	}
    }

    class InstanceHome extends Servant {
	InstanceHome() {
	    super(CIMInstanceIntfHomeHelper.id());
	}

	Reply serve(String op, InputStream in) throws FinderFailure {
	    try {
		if (op.equals("findByPrimaryKey") || op.equals("findByName")) {
		    CIMObjectPath path = CIMObjectPath.parse(in.read_string());
		    loadInstance(path, false);
		    CIMInstanceIntf r = intf(path);
		    return out -> CIMInstanceIntfHelper.write(out, r);
		}
		CIMObjectPath path = new CIMObjectPath(CORBACIMObjectPathHelper.read(in));
		Enumeration e;
		if (op.equals("findInstances")) {
		    boolean deep = in.read_boolean();
		    CORBACIMClassHelper.read(in);
		    e = _rep.enumInstances(path, deep);
		} else if (op.equals("findAssociators")) {
		    String result = in.read_string(), assoc = in.read_string(), role = in.read_string(), resultRole = in.read_string();
		    e = _rep.associatorNames(path, nullIfEmpty(assoc), nullIfEmpty(result), nullIfEmpty(role), nullIfEmpty(resultRole));
		} else if (op.equals("findReferences")) {
		    String result = in.read_string(), role = in.read_string();
		    e = _rep.referenceNames(path, nullIfEmpty(result), nullIfEmpty(role));
		} else {
		    throw new org.omg.CORBA.BAD_OPERATION(op);
		}
		List l = list(e);
		CIMInstanceIntf[] r = new CIMInstanceIntf[l.size()];
		for (int i = 0; i < r.length; i++) r[i] = intf((CIMObjectPath) l.get(i));
		return out -> CIMInstanceIntfListHelper.write(out, r);
	    } catch (CIMException e) {
		throw new FinderFailure(e.getID().equals(CIMException.CIM_ERR_NOT_FOUND) ? "OBJECT_NOT_FOUND" : e.toString());
	    }
	}

	CIMInstanceIntf intf(CIMObjectPath path) {
	    return new CIMInstanceIntf_Stub(ref(new InstanceObject(path)));
	}
    }

    class InstanceObject extends Servant {
	private final CIMObjectPath _path;

	InstanceObject(CIMObjectPath path) {
	    super(CIMInstanceIntfHelper.id());
	    _path = path;
	}

	Reply serve(String op, InputStream in) throws CIMException {
	    switch (op) {
	    case "getPrimaryKey":
		return out -> out.write_string(_path.toString());
	    case "getInstance": { // the flag is "local only", as CIMClassIntf.getClass's iLocalOnly
		CORBACIMInstance r = loadInstance(_path, in.read_boolean()).toCorba();
		return out -> CORBACIMInstanceHelper.write(out, r);
	    }
	    case "getProperty": {
		CORBACIMValue r = _rep.getProperty(_path, in.read_string()).toCorba();
		return out -> CORBACIMValueHelper.write(out, r);
	    }
	    case "setProperty":
		_rep.setProperty(_path, in.read_string(), new CIMValue(CORBACIMValueHelper.read(in)));
		flush();
		return null;
	    case "invokeMethod":
		return invokeMethod(_path, in);
	    default:
		throw new org.omg.CORBA.BAD_OPERATION(op);
	    }
	}
    }
}
