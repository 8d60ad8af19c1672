/*
 * Opens a JDBC connection through a Sybase driver, sets session options on it, and exposes that
 * connection to callers. The newer driver class is tried first on 1.2+ JVMs; any failure leaves
 * _driver null, so the older class is loaded instead. createClassInstanceByName relies on _con
 * being open, either from the three-argument constructor or from setConnection.
 */
package com.sybase.management.WBEM.repository;

import com.sybase.jdbc2.utils.JavaVersion;
import com.sybase.jdbcx.DynamicClassLoader;
import com.sybase.jdbcx.SybDriver;

import java.io.Serializable;
import java.security.AccessControlException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;

public class ASAConnection implements JDBCConnectionWrapper {

    private SybDriver _driver = null;
    private Properties _props = null;
    private String _URL;
    protected java.sql.Connection _con = null;

    public ASAConnection() {
    }

    public ASAConnection(String URL, String user, String password) throws Exception {
	_URL = URL;
	_props = new Properties();
	if (user != null) {
	    _props.put("user", user);
	}
	if (password != null) {
	    _props.put("password", password);
	}
	// Do different things depending on which version JVM the JDBC driver is
	// running on.
	if (JavaVersion.atOrAboveVersion("1.2.0")) {
        	// Need to place the DynamicClassLoader on the connection properties for use
	        // in the connection
		try {
	            // Any exception here, including a missing class, is swallowed by the outer catch,
	            // so the connection falls through to the older driver.
	            _driver = (SybDriver)Class.forName("com.sybase.jdbc2.jdbc.SybDriver").newInstance();
        	    try {
	                // If fetching the class loader is denied, the connection still proceeds, just
	                // without a CLASS_LOADER property.
	                DynamicClassLoader loader = _driver.getClassLoader(_URL, _props);
        	            _props.put("CLASS_LOADER", loader);
	            } catch (AccessControlException e) {
	            }
		} catch (Exception e) {
		    // fall back to the older driver below
		}
	}

	// Unlike the first attempt, a failure to load this class is not caught and propagates out of
	// the constructor.
	if (_driver == null) {
	    _driver = (SybDriver)Class.forName("com.sybase.jdbc.SybDriver").newInstance();
	}
	_props.put("CHARSET", "utf8");
	_props.put("SQLInitString", "SET TEMPORARY OPTION CONNECTION_AUTHENTICATION='Company=Sybase;Application=Sybase;Signature=YOUR_CONNECTION_AUTHENTICATION_SIGNATURE'");

        _con = _driver.connect(_URL, _props);

	Statement stmt0 = _con.createStatement();
	stmt0.executeUpdate("SET TEMPORARY OPTION WAIT_FOR_COMMIT = ON");
	stmt0.executeUpdate("SET TEMPORARY OPTION CHAINED = ON");
	// 2147483647 is Integer.MAX_VALUE.
	stmt0.executeUpdate("SET TEXTSIZE 2147483647"); // this is the max
	stmt0.close();
	_con.setAutoCommit(true);
    }


    public java.sql.Connection getConnection() {
        return _con;
    }

    public void setConnection(java.sql.Connection c) {
	_con = c;
    }

    public Serializable createClassInstanceByName(String className)
        throws Exception
    {
        // The name is concatenated straight into SQL, so only names passing this check reach the
        // query.
        if (!isClassName(className))
            throw new Exception(
                "Unable to create new instance of " + className);
        Serializable entity = null;
        Statement stmt = _con.createStatement();
        String sql = "SELECT new " + className + "()";
        ResultSet rs = stmt.executeQuery(sql);
        // Only the first column of the first row is read; no row or a null value ends in the
        // exception below.
        if (rs.next())
            entity = (Serializable)rs.getObject(1);
        rs.close();
        stmt.close();
        if (entity == null)
            throw new Exception(
                "Unable to create new instance of " + className);
        return entity;
    }

    /**
     * Accepts dot-separated Java identifiers, for example "a.b" passes, while "a..b" fails at the
     * second dot and "a." fails because the loop ends with start still true.
     */
    private static boolean isClassName(String name) {
        if (name == null || name.length() == 0)
            return false;
        boolean start = true;
        for (int i = 0; i < name.length(); i++) {
            char ch = name.charAt(i);
            if (start) {
                if (!Character.isJavaIdentifierStart(ch))
                    return false;
                start = false;
            } else if (ch == '.') {
                start = true;
            } else if (!Character.isJavaIdentifierPart(ch)
                       || Character.isIdentifierIgnorable(ch)) {
                return false;
            }
        }
        return !start;
    }


}
