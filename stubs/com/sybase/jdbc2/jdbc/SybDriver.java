// Stand-in for the database vendor's JDBC driver com.sybase.jdbc2.jdbc.SybDriver together with the
// Java part of that vendor's database. jdbc:sybase:Tds:HOST:PORT opens the backing database named by
// the setting tds.backing.url (system property) or TDS_BACKING_URL (environment), default
// jdbc:mariadb://{host}:{port}/cimrepository, with {host} and {port} taken from the URL; the
// setting tds.backing.url.HOST:PORT, where given, points that one address elsewhere. On the
// connection it hands out, these statements run in this JVM; everything else goes to the backing
// database:
//   SELECT class>>method(?, ...) and SELECT class.method(?, ...)  call the static Java method;
//       inside the call "jdbc:default:connection" is the calling connection
//   SELECT new class()                    a new object (getObject(1))
//   INSTALL JAVA [UPDATE] JAR 'n' FROM 0x..  keeps the jar in table java_jar; classes are loaded
//       from the installed jars (the DynamicClassLoader)
//   SET TEMPORARY OPTION ..., SET TEXTSIZE n   accepted, they change nothing here
//   begin/commit/rollback transaction     auto-commit off / commit / rollback
//   select @@trancount                    1 inside such a transaction, else 0
package com.sybase.jdbc2.jdbc;

import com.sybase.jdbcx.DynamicClassLoader;
import com.sybase.management.utils.HexUtil;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SybDriver implements com.sybase.jdbcx.SybDriver {

    private static final String PREFIX = "jdbc:sybase:Tds:";
    private static final String DEFAULT = "jdbc:default:connection";
    private static final ThreadLocal<Connection> CALLER = new ThreadLocal<Connection>();

    private static final Pattern JAVA_CALL =
        Pattern.compile("(?is)\\s*select\\s+([\\w$.]+?)(?:>>|\\.)([\\w$]+)\\s*\\((.*)\\)\\s*");
    private static final Pattern NEW = Pattern.compile("(?is)\\s*select\\s+new\\s+([\\w$.]+)\\s*\\(\\s*\\)\\s*");
    private static final Pattern INSTALL =
        Pattern.compile("(?is)\\s*install\\s+java\\s+(?:update\\s+)?jar\\s+'((?:[^']|'')*)'\\s+from\\s+0x(\\p{XDigit}*)\\s*");
    private static final Pattern OPTION = Pattern.compile("(?is)\\s*set\\s+(temporary\\s+option|textsize)\\s.*");
    private static final Pattern TRAN = Pattern.compile("(?is)\\s*(begin|commit|rollback)\\s+transaction\\s*");
    private static final Pattern TRANCOUNT = Pattern.compile("(?is)\\s*select\\s+@@trancount\\s*");

    static {
	try {
	    DriverManager.registerDriver(new SybDriver());
	} catch (SQLException e) {
	    throw new ExceptionInInitializerError(e);
	}
    }

    public boolean acceptsURL(String url) {
	return url.startsWith(PREFIX) || url.equals(DEFAULT);
    }

    public Connection connect(String url, Properties props) throws SQLException {
	if (url.equals(DEFAULT)) {
	    return CALLER.get();
	}
	if (!url.startsWith(PREFIX)) {
	    return null;
	}
	// Unlike the vendor's driver, which reads host:port/database, nothing after the port is split
	// off here. "h:5000/db" gives the port text "5000/db", and a URL without a port fails on
	// hostPort[1].
	String[] hostPort = url.substring(PREFIX.length()).split(":");
	String backing = System.getProperty("tds.backing.url." + hostPort[0] + ":" + hostPort[1],
					    System.getProperty("tds.backing.url", System.getenv("TDS_BACKING_URL")));
	if (backing == null) {
	    backing = "jdbc:mariadb://{host}:{port}/cimrepository";
	}
	Connection con = DriverManager.getConnection(backing.replace("{host}", hostPort[0]).replace("{port}", hostPort[1]),
						     props.getProperty("user"), props.getProperty("password"));
	JarLoader loader = props.get("CLASS_LOADER") instanceof JarLoader ? (JarLoader) props.get("CLASS_LOADER") : new JarLoader();
	loader._con = con;
	Handler h = new Handler(con, con, loader);
	Connection wrapped = (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { Connection.class }, h);
	h._self = wrapped;
	if (props.getProperty("SQLInitString") != null) {
	    wrapped.createStatement().executeUpdate(props.getProperty("SQLInitString"));
	}
	return wrapped;
    }

    public DynamicClassLoader getClassLoader(String url, Properties props) {
	// Both arguments are ignored here, while the vendor's loader is tied to the server named by
	// url. This loader has no connection until connect receives it as CLASS_LOADER, so until then
	// findClass only throws ClassNotFoundException.
	return new JarLoader();
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
	return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
	return 1;
    }

    public int getMinorVersion() {
	return 0;
    }

    public boolean jdbcCompliant() {
	return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
	throw new SQLFeatureNotSupportedException();
    }

    /** Loads classes from the jars installed in the backing database, after the JVM's own. */
    static class JarLoader extends ClassLoader implements DynamicClassLoader {
	Connection _con;

	JarLoader() {
	    super(SybDriver.class.getClassLoader());
	}

	protected Class<?> findClass(String name) throws ClassNotFoundException {
	    String entryName = name.replace('.', '/') + ".class";
	    try (Statement s = _con.createStatement(); ResultSet rs = s.executeQuery("SELECT JarBytes FROM java_jar")) {
		while (rs.next()) {
		    ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(rs.getBytes(1)));
		    for (ZipEntry e; (e = zip.getNextEntry()) != null;) {
			if (e.getName().equals(entryName)) {
			    byte[] b = zip.readAllBytes();
			    return defineClass(name, b, 0, b.length);
			}
		    }
		}
	    } catch (Exception e) {
		throw new ClassNotFoundException(name, e);
	    }
	    throw new ClassNotFoundException(name);
	}
    }

    /**
     * Serves the wrapped connection, its statements (_real is the backing statement, or null for
     * a statement run here) and the one-row results of the statements run here (_value).
     */
    static class Handler implements InvocationHandler {
	final Connection _con;
	final Object _real;
	final JarLoader _loader;
	Connection _self;
	String _sql;
	Map<Integer, Object> _params = new HashMap<Integer, Object>();
	Object _value;
	boolean _read;

	Handler(Connection con, Object real, JarLoader loader) {
	    _con = con;
	    _real = real;
	    _loader = loader;
	}

	Object proxy(Class<?> type, Object real, String sql, Object value) {
	    Handler h = new Handler(_con, real, _loader);
	    h._self = _self;
	    h._sql = sql;
	    h._value = value;
	    return Proxy.newProxyInstance(SybDriver.class.getClassLoader(), new Class[] { type }, h);
	}

	public Object invoke(Object p, Method m, Object[] a) throws Throwable {
	    String n = m.getName();
	    int argc = a == null ? 0 : a.length;
	    if (_real == _con) {
		if (n.equals("createStatement") && argc == 0) {
		    return proxy(Statement.class, _con.createStatement(), null, null);
		}
		if ((n.equals("prepareStatement") || n.equals("prepareCall")) && argc == 1) {
		    String sql = (String) a[0];
		    if (isHere(sql)) {
			return proxy(CallableStatement.class, null, sql, null);
		    }
		    if (n.equals("prepareCall") && !sql.trim().matches("(?is)\\{?\\s*call\\s.*")) {
			return proxy(CallableStatement.class, _con.prepareStatement(sql), null, null);
		    }
		}
	    } else if (_real == null && _sql == null) { // a one-row result
		if (n.equals("next")) {
		    return !_read && (_read = true);
		}
		if (n.equals("close")) {
		    return null;
		}
		if (n.equals("getObject") || n.equals("getBytes")) {
		    return _value;
		}
		if (n.equals("getString")) {
		    return _value == null ? null : _value.toString();
		}
		if (n.equals("getInt")) {
		    return ((Number) _value).intValue();
		}
		throw new SQLFeatureNotSupportedException(n);
	    } else if (n.startsWith("execute") && (argc == 1 || _real == null)) {
		String sql = argc == 1 ? (String) a[0] : _sql;
		if (isHere(sql)) {
		    Object r = run(sql);
		    return n.equals("executeQuery") ? r : n.equals("execute") ? r instanceof ResultSet : (Object) 0;
		}
	    } else if (_real == null) { // a statement run here: parameters and close
		if (n.startsWith("set") && argc >= 2) {
		    _params.put((Integer) a[0], n.equals("setNull") ? null : a[1]);
		    return null;
		}
		if (n.equals("close")) {
		    return null;
		}
		throw new SQLFeatureNotSupportedException(n);
	    }
	    try {
		return m.invoke(_real, a);
	    } catch (InvocationTargetException e) {
		throw e.getTargetException();
	    }
	}

	static boolean isHere(String sql) {
	    return NEW.matcher(sql).matches() || JAVA_CALL.matcher(sql).matches() || INSTALL.matcher(sql).matches()
		|| OPTION.matcher(sql).matches() || TRAN.matcher(sql).matches() || TRANCOUNT.matcher(sql).matches();
	}

	Object run(String sql) throws Exception {
	    Matcher m;
	    if ((m = NEW.matcher(sql)).matches()) {
		return proxy(ResultSet.class, null, null, Class.forName(m.group(1), true, _loader).getDeclaredConstructor().newInstance());
	    }
	    if ((m = JAVA_CALL.matcher(sql)).matches()) {
		int argc = m.group(3).trim().length() == 0 ? 0 : m.group(3).split(",").length;
		for (Method method : Class.forName(m.group(1), true, _loader).getMethods()) {
		    if (method.getName().equals(m.group(2)) && Modifier.isStatic(method.getModifiers())
			&& method.getParameterCount() == argc) {
			Object[] args = new Object[argc];
			for (int i = 0; i < argc; i++) {
			    args[i] = _params.get(i + 1);
			}
			return proxy(ResultSet.class, null, null, call(method, args));
		    }
		}
		throw new SQLException("No static method " + m.group(2) + " with " + argc + " arguments in " + m.group(1));
	    }
	    if ((m = INSTALL.matcher(sql)).matches()) {
		try (PreparedStatement s = _con.prepareStatement("REPLACE INTO java_jar(JarName, JarBytes) VALUES(?, ?)")) {
		    s.setString(1, m.group(1).replace("''", "'"));
		    s.setBytes(2, HexUtil.toBytes(m.group(2)));
		    return s.executeUpdate();
		}
	    }
	    if ((m = TRAN.matcher(sql)).matches()) {
		String word = m.group(1).toLowerCase();
		if (word.equals("commit")) {
		    _con.commit();
		} else if (word.equals("rollback")) {
		    _con.rollback();
		}
		_con.setAutoCommit(!word.equals("begin"));
	    } else if (TRANCOUNT.matcher(sql).matches()) {
		// This is always 0 or 1. A nested begin transaction does not raise it, and one commit or
		// rollback ends the whole transaction. On the vendor's server, @@trancount counts each
		// begin, and a nested commit lowers it by only one.
		return proxy(ResultSet.class, null, null, _con.getAutoCommit() ? 0 : 1);
	    }
	    return 0;
	}

	/**
	 * Runs a Java call as one statement of the calling connection: "jdbc:default:connection" is
	 * that connection meanwhile, and auto-commit is as before afterwards (work the call left
	 * uncommitted in auto-commit mode is rolled back).
	 */
	Object call(Method method, Object[] args) throws Exception {
	    Connection outer = CALLER.get();
	    boolean autoCommit = _con.getAutoCommit();
	    CALLER.set(_self);
	    try {
		return method.invoke(null, args);
	    } catch (InvocationTargetException e) {
		throw new SQLException(e.getTargetException().toString(), "HY000", e.getTargetException());
	    } finally {
		CALLER.set(outer);
		if (_con.getAutoCommit() != autoCommit) {
		    if (autoCommit) {
			_con.rollback();
		    }
		    _con.setAutoCommit(autoCommit);
		}
	    }
	}
    }
}
