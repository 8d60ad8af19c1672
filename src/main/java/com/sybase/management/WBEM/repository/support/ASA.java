/*
 * Java routines meant to run inside Adaptive Server Anywhere as the CIM repository's store. Each
 * public *Bytes method gets the session's default JDBC connection and either calls a cim_* stored
 * procedure or builds one query. It returns either a result or a CIMException, wrapped in an
 * ASAReturn and turned into bytes. Private retrieve helpers run one procedure each and throw when
 * a single-row lookup finds nothing. Callers turn that into false, an empty list or a CIM error
 * name. Most entry points call flushLog in finally, which drains the static buffer filled by
 * insertLog; logging is off by default.
 */
package com.sybase.management.WBEM.repository.support;

import com.sybase.management.WBEM.CIM.CIMClass;
import com.sybase.management.WBEM.CIM.CIMException;
import com.sybase.management.WBEM.CIM.CIMInstance;
import com.sybase.management.WBEM.CIM.CIMMethod;
import com.sybase.management.WBEM.CIM.CIMProperty;
import com.sybase.management.WBEM.CIM.CIMQualifierType;
import com.sybase.management.WBEM.CIM.CIMValue;
import com.sybase.management.WBEM.repository.CIMRepository;
import com.sybase.management.WBEM.repository.RepositoryVersion;
import com.sybase.management.utils.Escape;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import org.apache.log4j.Category;
import org.apache.log4j.PatternLayout;

/**
 * WBEM Repository support for Adaptive Server Anywhere.
 */

public class ASA {
    /**
     * Log4j category keyed by this class's fully qualified name.
     */
    private	static	Category _cat = Category.getInstance(ASA.class.getName());
    /**
     * Layout pattern with elapsed milliseconds, thread, priority, category, nested context and
     * message on each line.
     */
    private	static	PatternLayout _pat = new PatternLayout("%-4r [%t] %-5p %c %x - %m%n");

    /**
     * Starts true, so flushLog returns before touching the database and only empties the buffer.
     * Set it to false to have buffered text written to the log table.
     */
    static		boolean		_nologging				= true;
    /**
     * Shared buffer of timestamped lines, appended by insertLog and replaced by flushLog. Because
     * it is static, text stays here across calls until the next flush.
     */
    static		Vector		_textToLog				= new Vector();
    /**
     * Captured once when the class is initialized; insertLog measures elapsed time from this
     * point.
     */
    static		long		_startTime				= System.currentTimeMillis();

    /**
     * Every member is static, so no instances are created.
     */
    private ASA() { }




		/**
		 * Return true or false depending on whether the specified
		 * qualifier type exists.
		 * @param qualifierTypeName	Qualifier type name.
		 * @return Return true if the qualifier type exists, false if not or if the lookup fails.
		 */

	public static byte[] existsQualifierTypeBytes(String qualifierTypeName) throws Exception {
		// retrieveQualTypeInfo throws rather than returning null when no row matches. So a missing
		// qualifier type reaches the catch below and is reported as false, the same as a database
		// error.
		try {
			// jdbc:default:connection is the JDBC URL that, for Java running inside the database,
			// refers to the connection of the calling session.
			Connection connection	= DriverManager.getConnection("jdbc:default:connection");
			_QualTypeInfo qualTypeInfo	= retrieveQualTypeInfo(connection, qualifierTypeName);

			if(qualTypeInfo == null)
				return ASAReturn.toByteArray(new ASAReturn(new Boolean(false)));
			else
				return ASAReturn.toByteArray(new ASAReturn(new Boolean(true)));
		}
		catch(Exception e) {
			return ASAReturn.toByteArray(new ASAReturn(new Boolean(false)));
		}
		finally {
			// Runs on every exit path, including the early returns, so buffered log text is
			// handled after each call.
			flushLog();
		}
	}




		/**
		 * Return true or false depending on whether the specified
		 * class exists.
		 * @param className	Class name.
		 * @return Return true if the class exists, false if not or if the lookup fails.
		 */

	public static byte[] existsClassBytes(String className) throws Exception {
		try {
			Connection connection	= DriverManager.getConnection("jdbc:default:connection");
			// As with qualifier types, retrieveClassInfo throws on a missing row, so both absence
			// and failure end up as false.
			_ClassInfo classInfo	= retrieveClassInfo(connection, className);

			if(classInfo == null)
				return ASAReturn.toByteArray(new ASAReturn(new Boolean(false)));
			else
				return ASAReturn.toByteArray(new ASAReturn(new Boolean(true)));
		}
		catch(Exception e) {
			return ASAReturn.toByteArray(new ASAReturn(new Boolean(false)));
		}
		finally {
			flushLog();
		}
	}




		/**
		 * Return true or false depending on whether the specified
		 * instance exists.
		 * @param instancePath	Instance path.
		 * @return Return true if the instance exists, false if not or if the lookup fails.
		 */

	public static byte[] existsInstanceBytes(String instancePath) throws Exception {
		try {
			Connection connection	= DriverManager.getConnection("jdbc:default:connection");
			// retrieveInstanceInfo throws when the path has no row, so the catch turns a missing
			// instance into false.
			_InstanceInfo instInfo	= retrieveInstanceInfo(connection, instancePath);

			if(instInfo == null)
				return ASAReturn.toByteArray(new ASAReturn(new Boolean(false)));
			else
				return ASAReturn.toByteArray(new ASAReturn(new Boolean(true)));
		}
		catch(Exception e) {
			return ASAReturn.toByteArray(new ASAReturn(new Boolean(false)));
		}
		finally {
			flushLog();
		}
	}




    public static byte[] loadQualifierTypeBytes(String repositoryName, String qualifierTypeName) throws Exception {

        byte[] objectBytes = null;

		try {
			Connection connection = DriverManager.getConnection("jdbc:default:connection");
			// The stored bytes are passed back without being decoded here; the caller gets them
			// inside the ASAReturn.
			objectBytes		= retrieveQualifierTypeObjectBytes(connection, qualifierTypeName);

			return ASAReturn.toByteArray(new ASAReturn(objectBytes));
		}
		catch(Exception e) {
			// A missing row and any database error both map to CIM_ERR_NOT_FOUND, with the
			// original exception attached as the cause.
			return ASAReturn.toByteArray(new ASAReturn(new CIMException("CIM_ERR_NOT_FOUND", e)));
		}
		finally {
			flushLog();
		}
    }




    public static byte[] loadClassBytes(String repositoryName, String className) throws Exception {

        byte[] objectBytes = null;

		try {
			Connection connection = DriverManager.getConnection("jdbc:default:connection");
			// Same flow as loadQualifierTypeBytes: raw class bytes on success, and
			// CIM_ERR_NOT_FOUND with the cause on any failure.
			objectBytes		= retrieveClassObjectBytes(connection, className);

			return ASAReturn.toByteArray(new ASAReturn(objectBytes));
		}
		catch(Exception e) {
			return ASAReturn.toByteArray(new ASAReturn(new CIMException("CIM_ERR_NOT_FOUND", e)));
		}
		finally {
			flushLog();
		}
    }




    public static byte[] loadInstanceBytes(String repositoryName, String path) throws Exception {

        byte[] objectBytes = null;

		try {
			Connection connection = DriverManager.getConnection("jdbc:default:connection");
			// Returns the stored instance bytes unchanged; a missing path makes the helper throw,
			// which becomes CIM_ERR_NOT_FOUND.
			objectBytes		= retrieveInstanceObjectBytes(connection, path);

			return ASAReturn.toByteArray(new ASAReturn(objectBytes));
		}
		catch(Exception e) {
			return ASAReturn.toByteArray(new ASAReturn(new CIMException("CIM_ERR_NOT_FOUND", e)));
		}
		finally {
			flushLog();
		}
    }




    public static byte[] loadPropertyBytes(String repositoryName, String path, String propertyName) throws Exception {

        byte[] objectBytes = null;
		CIMInstance instance = null;
		CIMProperty property = null;

		try {
			Connection connection = DriverManager.getConnection("jdbc:default:connection");
			objectBytes	= retrieveInstanceObjectBytes(connection, path);
			// The stored instance is decoded here so that one property can be picked out. A
			// missing instance, a decode failure or a failed cast all land in the catch as
			// CIM_ERR_NOT_FOUND.
			instance	= (CIMInstance) ASAReturn.fromByteArray(objectBytes);
			property	= instance.getProperty(propertyName);

			return ASAReturn.toByteArray(new ASAReturn(property));
		}
		catch(Exception e) {
			return ASAReturn.toByteArray(new ASAReturn(new CIMException("CIM_ERR_NOT_FOUND", e)));
		}
		finally {
			flushLog();
		}
    }




    public static byte[] saveQualifierTypeBytes(String repositoryName, byte[] qualifierTypeBytes) throws Exception {

		// Decoding runs before the try. Malformed input, or bytes that are not a CIMQualifierType,
		// therefore throw to the caller instead of coming back as a CIM error.
		CIMQualifierType qt = (CIMQualifierType) ASAReturn.fromByteArray(qualifierTypeBytes);
		String qualifierTypeName = qt.getName();

		CallableStatement	stmt = null;
		Connection			conn = null;

		try {
			conn = DriverManager.getConnection("jdbc:default:connection");

			// With auto-commit on, the insert is committed as soon as it succeeds.
			conn.setAutoCommit(true);

			// The original input bytes, not a re-encoding of qt, are passed as the stored object
			// next to the name.
			stmt = conn.prepareCall("{CALL cim_insert_qualifier_type_object(?, ?)}");
			stmt.setString(1, qualifierTypeName);
			stmt.setBytes(2, qualifierTypeBytes);

			stmt.executeUpdate();
			stmt.close();

			return ASAReturn.toByteArray(new ASAReturn());

		}
		catch(	SQLException e) {
			int		errorCode	= e.getErrorCode();
			String	sqlState	= e.getSQLState();


			// Either uniqueness SQLSTATE is reported as CIM_ERR_ALREADY_EXISTS with no cause
			// attached; every other SQL error becomes CIM_ERR_FAILED carrying the exception.
			if(sqlState.equalsIgnoreCase(SQLE_PRIMARY_KEY_NOT_UNIQUE) || sqlState.equalsIgnoreCase(SQLE_NAME_NOT_UNIQUE))
				return ASAReturn.toByteArray(new ASAReturn(new CIMException("CIM_ERR_ALREADY_EXISTS")));

			return ASAReturn.toByteArray(new ASAReturn(new CIMException("CIM_ERR_FAILED", e)));
		}
		catch(Exception e) {
			return ASAReturn.toByteArray(new ASAReturn(new CIMException("CIM_ERR_FAILED", e)));
		}
		finally {
			// Closes the statement if the try stopped before its own close. Errors while closing
			// are swallowed so they cannot replace the result being returned.
			try {
				if(stmt != null)
					stmt.close();
			}
			catch(Exception e) { }
			flushLog();
		}
    }




    public static byte[] saveClassBytes(String repositoryName, byte[] classBytes) throws Exception {

		// Decoded before the try, so bad input throws to the caller rather than returning a CIM
		// error.
		CIMClass	c				= (CIMClass) ASAReturn.fromByteArray(classBytes);
		String		className		= c.getName();

		CallableStatement	stmt = null;
		Connection			conn = null;

		try {
			conn = DriverManager.getConnection("jdbc:default:connection");

			// Auto-commit stays on for every insert below, so each row is committed by itself. If
			// a later insert fails, the rows already written remain.
			conn.setAutoCommit(true);

			// The class row goes first, with the superclass name, the association flag and the
			// original bytes. The property and method calls that follow pass the same class name.
			stmt = conn.prepareCall("{CALL cim_insert_class_object(?, ?, ?, ?)}");
			stmt.setString(1, className);
			stmt.setString(2, c.getSuperClass());
			stmt.setBoolean(3, c.isAssociation());
			stmt.setBytes(4, classBytes);

			stmt.executeUpdate();
			stmt.close();

			// One prepared call is reused for all properties by rebinding its parameters on each
			// pass. Only reference properties get a third value, the referenced class name; the
			// others pass null.
			stmt = conn.prepareCall("{CALL cim_insert_class_property(?, ?, ?)}");
			Vector properties = c.getProperties();
			for(int i = 0; i < properties.size(); i++) {
				CIMProperty p = (CIMProperty)properties.elementAt(i);
				stmt.setString(1, className);
				stmt.setString(2, p.getName());
				if(p.isReference())
					stmt.setString(3, p.getType().getRefClassName());
				else
					stmt.setString(3, null);
				stmt.executeUpdate();
			}
			stmt.close();

			// Methods are recorded by name only, one call per method with the class name.
			stmt = conn.prepareCall("{CALL cim_insert_class_method(?, ?)}");
			Vector methods = c.getMethods();
			for(int i = 0; i < methods.size(); i++) {
				CIMMethod m = (CIMMethod)methods.elementAt(i);
				stmt.setString(1, className);
				stmt.setString(2, m.getName());
				stmt.executeUpdate();
			}
			stmt.close();

			return ASAReturn.toByteArray(new ASAReturn());
		}
		catch(	SQLException e) {
			int		errorCode	= e.getErrorCode();
			String	sqlState	= e.getSQLState();


			if(sqlState.equalsIgnoreCase(SQLE_PRIMARY_KEY_NOT_UNIQUE) || sqlState.equalsIgnoreCase(SQLE_NAME_NOT_UNIQUE))
				return ASAReturn.toByteArray(new ASAReturn(new CIMException("CIM_ERR_ALREADY_EXISTS")));

			return ASAReturn.toByteArray(new ASAReturn(new CIMException("CIM_ERR_FAILED", e)));
		}
		catch(Exception e) {
			return ASAReturn.toByteArray(new ASAReturn(new CIMException("CIM_ERR_FAILED", e)));
		}
		finally {
			// stmt always holds the most recently prepared call, so this closes whichever one was
			// open when a failure stopped the sequence.
			try {
				if(stmt != null)
					stmt.close();
			}
			catch(Exception e) { }
			flushLog();
		}
    }




    /**
     * Writes the instance row and then one row per property. Auto-commit is turned off for this
     * sequence and turned back on after every insert has succeeded, or after a failure is rolled
     * back.
     */
    public static byte[] saveInstanceBytes(String repositoryName, byte[] instanceBytes) throws Exception {

		// Decoded before the try, so a decode or cast failure propagates to the caller instead of
		// being wrapped.
		CIMInstance	i					= (CIMInstance) ASAReturn.fromByteArray(instanceBytes);

		String	className	= i.getClassName();
		String	alias		= i.getAlias();
		// The path string identifies the instance in the instance row and in every property row
		// written below.
		String	instancePath		= i.getPath().toString();

		CallableStatement	stmt = null;
		Connection			conn = null;

		try {
			conn = DriverManager.getConnection("jdbc:default:connection");

			conn.setAutoCommit(false);

			stmt = conn.prepareCall("{CALL cim_insert_instance_object(?, ?, ?, ?)}");
			stmt.setString(1, instancePath);
			stmt.setString(2, className);
			stmt.setString(3, alias);
			stmt.setBytes(4, instanceBytes);

			stmt.executeUpdate();
			stmt.close();



			stmt = conn.prepareCall("{CALL cim_insert_instance_property(?, ?, ?, ?, ?)}");
			Vector properties = i.getProperties();
			for(int idx = 0; idx < properties.size(); idx++) {
				CIMProperty p = (CIMProperty)properties.elementAt(idx);
				// A property without a value is passed with a null value string; otherwise its
				// toString form is used.
				CIMValue v = p.getValue();
				String s = null;
				if(v != null)
					s = v.toString();
				stmt.setString(1, instancePath);
				// Each property row carries its origin class as well as its name.
				stmt.setString(2, p.getOriginClass());
				stmt.setString(3, p.getName());
				stmt.setString(4, s);

				// For reference-typed properties the same string also fills the fifth argument;
				// other types pass null there.
				if(p.getType().isReferenceType())
					stmt.setString(5, s);
				else
					stmt.setString(5, null);
				stmt.executeUpdate();
			}
			stmt.close();

			// When every insert has succeeded, auto-commit is turned back on at this point, which
			// commits them.
			conn.setAutoCommit(true);
			return ASAReturn.toByteArray(new ASAReturn());
		}
		catch( SQLException e) {
			int		errorCode	= e.getErrorCode();
			String	sqlState	= e.getSQLState();

			CIMException	cimException = null;

			// Unlike the class and qualifier saves, a not-found SQLSTATE is mapped to
			// CIM_ERR_NOT_FOUND here as well.
			if(sqlState.equalsIgnoreCase(SQLE_PRIMARY_KEY_NOT_UNIQUE) || sqlState.equalsIgnoreCase(SQLE_NAME_NOT_UNIQUE))
				cimException = new CIMException("CIM_ERR_ALREADY_EXISTS");
			else if(sqlState.equalsIgnoreCase(SQLE_NOTFOUND))
				cimException = new CIMException("CIM_ERR_NOT_FOUND");
			else
				cimException = new CIMException("CIM_ERR_FAILED", e);


			return ASAReturn.toByteArray(new ASAReturn(cimException));
		}
		catch(Exception e) {
			return ASAReturn.toByteArray(new ASAReturn(new CIMException("CIM_ERR_FAILED", e)));
		}
		finally {
			try {
				if(stmt != null)
					stmt.close();
			}
			catch(Exception e) { }
			try {
				// Auto-commit is still off only if the try never reached its setAutoCommit(true),
				// so this check is what tells failure from success. Moving that call would change
				// which path rolls back. Restoring auto-commit afterwards returns the session
				// connection to its usual mode.
				if(conn != null && !conn.getAutoCommit()) {
					conn.rollback();
					conn.setAutoCommit(true);
				}
			}
			catch(Exception e) { }
			flushLog();
		}
    }




    public static byte[] listQualifierTypesBytes(String repositoryName) throws Exception {
		CallableStatement stmt		= null;
		ResultSet		results		= null;

		try {
			Connection connection	= DriverManager.getConnection("jdbc:default:connection");
			String sql = "{CALL cim_retrieve_all_qualifier_types()}";
			Vector qualifierTypeNames = new Vector();
			stmt				= connection.prepareCall(sql);
			results 			= stmt.executeQuery();
	
			// Only the first column of each row is kept, in the order the procedure returns the
			// rows.
			while(results.next()) {
				qualifierTypeNames.addElement(results.getString(1));
			}
	
			return ASAReturn.toByteArray(new ASAReturn(qualifierTypeNames));
		}
		catch(Exception e) {
			return ASAReturn.toByteArray(new ASAReturn(new CIMException("CIM_ERR_FAILED", e)));
		}
		finally {
			try {
				if(results != null)
					results.close();
			}
			catch(Exception e) { }
			try {
				if(stmt != null)
					stmt.close();
			}
			catch(Exception e) { }
			flushLog();
		}
    }




    public static byte[] listClassesBytes(String className, boolean deep, boolean associations) throws Exception {

        Vector v = null;

        try {
			Connection connection = DriverManager.getConnection("jdbc:default:connection");

			v = new Vector();
			// An empty name stands for the top of the hierarchy. A shallow request gets an empty
			// list, and a deep one gets every class from retrieveAllClasses; the associations flag
			// is not applied in this branch. A null name throws here and is reported as
			// CIM_ERR_FAILED.
			if(className.equals("")) {
				if(!deep) {
					return ASAReturn.toByteArray(new ASAReturn(v));
				}
				else {
					v = retrieveAllClasses(connection);

					return ASAReturn.toByteArray(new ASAReturn(v));
				}
			}
			else {
				_ClassInfo classInfo = null;
				// The lookup serves as an existence check: a class that is not found, or any
				// lookup error, yields an empty list rather than an error.
				try {
					classInfo = retrieveClassInfo(connection, className);

					// When only associations are wanted and the named class is not one, nothing is
					// listed, not even the class itself.
					if(associations && !classInfo._isAssociation)
						return ASAReturn.toByteArray(new ASAReturn(new Vector()));
				}
				catch(Exception e) {
					return ASAReturn.toByteArray(new ASAReturn(new Vector()));
				}

				// Children are gathered first, and then the class name is put at the front.
				// Example: A has child B and B has child C; a deep call for A returns [A, B, C],
				// and a shallow call returns just [A].
				if(deep) {
					v = retrieveClassChildren(connection, className, deep, associations);
				}
				v.insertElementAt(className, 0);
			}

			return ASAReturn.toByteArray(new ASAReturn(v));
        }
        catch(Exception e) {
			return ASAReturn.toByteArray(new ASAReturn(new CIMException("CIM_ERR_FAILED", e)));
        }
        finally {
			flushLog();
        }
    }




    public static byte[] listInstancesBytes(byte[] classNameBytes) throws Exception {

        Vector v = null;
        // Decoded before the try, so a bad payload throws to the caller rather than returning a
        // CIM error.
        Vector classNames = (Vector) ASAReturn.fromByteArray(classNameBytes);

        try {
			Connection connection	= DriverManager.getConnection("jdbc:default:connection");
			// A single empty name asks for every instance. Otherwise the results for each listed
			// class are joined in list order without removing repeats, and an empty list gives an
			// empty result.
			if(classNames.size() == 1 && classNames.elementAt(0).equals("")) {
				v = retrieveAllInstances(connection);

				return ASAReturn.toByteArray(new ASAReturn(v));
			}
			else {
				v = new Vector();
				int size = classNames.size();
				for(int i = 0; i < size; i++) {
					Vector instances = retrieveInstances(connection, (String) classNames.elementAt(i));
					int count = instances.size();
					for(int j = 0; j < count; j++)
						v.addElement(instances.elementAt(j));
				}
				return ASAReturn.toByteArray(new ASAReturn(v));
			}
        }
		catch(Exception ex) {
			return ASAReturn.toByteArray(new ASAReturn(new CIMException("CIM_ERR_FAILED", ex)));
		}
		finally {
			flushLog();
		}
    }






    public static byte[] listInstancesBytes(byte[] classNameBytes, byte[] propertyFiltersBytes, byte[] methodNamesBytes) throws Exception {

		Vector	classNames		= null;
		Vector	propertyFilters	= null;
		Vector	methodNames		= null;

		// All three vectors are decoded before the try, so a bad payload throws to the caller
		// instead of being wrapped as a CIM error.
		classNames		= (Vector) ASAReturn.fromByteArray(classNameBytes);
		propertyFilters	= (Vector) ASAReturn.fromByteArray(propertyFiltersBytes);
		methodNames		= (Vector) ASAReturn.fromByteArray(methodNamesBytes);

        Vector v = null;
		CallableStatement stmt		= null;
		ResultSet		results		= null;
        Connection connection		= null;

        try {
			connection	= DriverManager.getConnection("jdbc:default:connection");
			v			= new Vector();

			// values are bound in the order in which their placeholders appear
			Vector params = new Vector();

			// The query is built from fixed text plus one JOIN block per method and per property
			// filter. Numbered aliases keep the blocks apart, and every caller-supplied name or
			// value reaches the query only through a ? placeholder.
			String sql = "select i.ObjectId\n" +
				                    "from   cim_inst_instance i\n";


			// Each required method adds an inner join, so an instance is kept only if its class
			// has a method of that name, compared case-insensitively. A null vector skips the
			// loop.
			for(int i = 0; methodNames != null && i < methodNames.size(); i++) {
				String methodName = (String) methodNames.elementAt(i);
				sql +=	"      JOIN cim_meta_method m" + i + "\n" +
						"        ON i.ClassId = m" + i + ".DomainClassId\n" +
						"        and    LCASE(m" + i + ".MethodName) = LCASE(?)";
				params.addElement(methodName);
			}




			// each filter is either "name" or "name=value"
			for(int i = 0; propertyFilters != null && i < propertyFilters.size(); i++) {
				String temp			= (String) propertyFilters.elementAt(i);
				String propertyName	= null;
				String propertyValue= null;

				// The split is at the first '=', so "a=b=c" gives the name a and the value "b=c",
				// and "a=" gives an empty value that still adds the value join.
				int index = temp.indexOf('=');

				if(index >= 0) {
					propertyName = temp.substring(0, index);
					propertyValue = temp.substring(index+1);
				}
				else
					propertyName = temp;

				// Requires a cim_meta_property row for the instance's class with that name,
				// compared case-insensitively.
				sql +=	"      JOIN cim_meta_property p" + i + "\n" +
						"        ON i.ClassId = p" + i + ".DomainClassId\n" +
						"        and LCASE(p" + i + ".PropertyName) = LCASE(?)\n";
				params.addElement(propertyName);

				// With a value, a further join requires a stored value row for the instance whose
				// name matches case-insensitively and whose value matches exactly. Example:
				// methods ["Start"], filters ["Name=x"] and classes ["A","B"] bind Start, Name,
				// Name, x, a, b in that order.
				if(propertyValue != null) {
					sql +=	"      JOIN cim_inst_propertyvalue ipv" + i + "\n" +
							"        ON i.ObjectId = ipv" + i + ".InstanceId\n" +
							"        and LCASE(ipv" + i + ".PropertyName) = LCASE(?)\n" +
							"        and ipv" + i + ".PropertyValue = ?";
					params.addElement(propertyName);
					params.addElement(propertyValue);
				}
			}



			// A single empty class name means no class restriction, and no WHERE clause is added.
			// Names are lower-cased before binding. An empty vector makes elementAt(0) throw,
			// which is reported as CIM_ERR_FAILED.
			if(classNames.size() > 1 || !classNames.elementAt(0).equals("")) {
				sql += "where    i.ClassId in (";
				for(int i = 0; i < classNames.size(); i++) {
					if(i > 0)
						sql += ", ";
					sql += "?";
					params.addElement(((String) classNames.elementAt(i)).toLowerCase());
				}
				sql += ")";
			}


			stmt				= connection.prepareCall(sql);
			// Placeholder index is the position in params plus one. That is why every ? added
			// above is matched by an addElement made in the same order.
			for(int i = 0; i < params.size(); i++)
				stmt.setString(i + 1, (String) params.elementAt(i));
			results 			= stmt.executeQuery();

			while(results.next()) {
				v.addElement(results.getString(1));
			}

			results.close();
			stmt.close();

			return ASAReturn.toByteArray(new ASAReturn(v));
        }
		catch(Exception ex) {
			return ASAReturn.toByteArray(new ASAReturn(new CIMException("CIM_ERR_FAILED", ex)));
		}
		finally {
			try {
				if(results != null)
					results.close();
			}
			catch(Exception e) { }
			try {
				if(stmt != null)
					stmt.close();
			}
			catch(Exception e) { }
			flushLog();
		}
    }




    public static byte[] listClassAssociatorsBytes(String objectName, String associationClass,
            String resultClass, String role, String resultRole) throws Exception {

		CallableStatement stmt		= null;
		ResultSet		results		= null;

		try {
			Connection connection	= DriverManager.getConnection("jdbc:default:connection");
			// All five arguments reach the procedure as given, nulls included; any filtering by
			// them happens in the database.
			String sql = "{CALL cim_retrieve_class_associators(?, ?, ?, ?, ?)}";
			Vector className = new Vector();
			stmt				= connection.prepareCall(sql);
			stmt.setString(1, objectName);
			stmt.setString(2, associationClass);
			stmt.setString(3, resultClass);
			stmt.setString(4, role);
			stmt.setString(5, resultRole);
			results				= stmt.executeQuery();
	
			while(results.next()) {
				className.addElement(results.getString(1));
			}
	
			return ASAReturn.toByteArray(new ASAReturn(className));
		}
		catch(Exception e) {
			// The failure is reported as CIM_ERR_FAILED without the original exception attached,
			// as in the other association and reference listings.
			return ASAReturn.toByteArray(new ASAReturn(new CIMException("CIM_ERR_FAILED")));
		}
		finally {
			try {
				if(results != null)
					results.close();
			}
			catch(Exception e) { }
			try {
				if(stmt != null)
					stmt.close();
			}
			catch(Exception e) { }
			flushLog();
		}
    }




    public static byte[] listInstanceAssociatorsBytes(String objectPath, String associationClass,
            String resultClass, String role, String resultRole) throws Exception {

		CallableStatement stmt		= null;
		ResultSet		results		= null;

		try {
			Connection connection = DriverManager.getConnection("jdbc:default:connection");
			// Same flow as listClassAssociatorsBytes, but it starts from an instance path and
			// returns the object paths in the first column.
			String sql = "{CALL cim_retrieve_instance_associators(?, ?, ?, ?, ?)}";
			Vector objectPaths = new Vector();
			stmt				= connection.prepareCall(sql);
			stmt.setString(1, objectPath);
			stmt.setString(2, associationClass);
			stmt.setString(3, resultClass);
			stmt.setString(4, role);
			stmt.setString(5, resultRole);
			results 			= stmt.executeQuery();
	
			while(results.next()) {
				objectPaths.addElement(results.getString(1));
			}
	
			return ASAReturn.toByteArray(new ASAReturn(objectPaths));
		}
		catch(Exception e) {
			return ASAReturn.toByteArray(new ASAReturn(new CIMException("CIM_ERR_FAILED")));
		}
		finally {
			try {
				if(results != null)
					results.close();
			}
			catch(Exception e) { }
			try {
				if(stmt != null)
					stmt.close();
			}
			catch(Exception e) { }
			flushLog();
		}
    }



    public static byte[] listClassReferencesBytes(String objectName, String resultClass, String role)
		throws Exception {

		CallableStatement stmt		= null;
		ResultSet		results		= null;

		try {
			Connection connection	= DriverManager.getConnection("jdbc:default:connection");
			// The three arguments are passed through unchanged; the first column of each row is
			// collected in procedure order.
			String sql = "{CALL cim_retrieve_class_references(?, ?, ?)}";
			Vector instance = new Vector();
			stmt				= connection.prepareCall(sql);
			stmt.setString(1, objectName);
			stmt.setString(2, resultClass);
			stmt.setString(3, role);
			results				= stmt.executeQuery();
	
			while(results.next()) {
				instance.addElement(results.getString(1));
			}
	
			return ASAReturn.toByteArray(new ASAReturn(instance));
		}
		catch(Exception e) {
			return ASAReturn.toByteArray(new ASAReturn(new CIMException("CIM_ERR_FAILED")));
		}
		finally {
			try {
				if(results != null)
					results.close();
			}
			catch(Exception e) { }
			try {
				if(stmt != null)
					stmt.close();
			}
			catch(Exception e) { }
			flushLog();
		}
    }




    public static byte[] listInstanceReferencesBytes(String instancePath, String resultClass, String role)
		throws Exception {

		CallableStatement stmt		= null;
		ResultSet		results		= null;

		try {
			Connection connection	= DriverManager.getConnection("jdbc:default:connection");
			// Collects the first-column path of each row that the procedure returns for the given
			// instance, result class and role.
			String sql = "{CALL cim_retrieve_instance_references(?, ?, ?)}";
			Vector objectPaths = new Vector();
			stmt				= connection.prepareCall(sql);
			stmt.setString(1, instancePath);
			stmt.setString(2, resultClass);
			stmt.setString(3, role);
			results				= stmt.executeQuery();
	
			while(results.next()) {
				objectPaths.addElement(results.getString(1));
			}
	
			return ASAReturn.toByteArray(new ASAReturn(objectPaths));
		}
		catch(Exception e) {
			return ASAReturn.toByteArray(new ASAReturn(new CIMException("CIM_ERR_FAILED")));
		}
		finally {
			try {
				if(results != null)
					results.close();
			}
			catch(Exception e) { }
			try {
				if(stmt != null)
					stmt.close();
			}
			catch(Exception e) { }
			flushLog();
		}
    }





	public static byte[] getVersionBytes() throws Exception {
		// Reports a fixed version string rather than reading one from the database; this method
		// does not flush the log.
		return ASAReturn.toByteArray(new ASAReturn(new RepositoryVersion("1.0.1")));
	}




	public static byte[] createAgentBytes(byte[] agentBytes) throws Exception {
		// Decoded outside createAgent's try, so a bad payload throws to the caller instead of
		// becoming CIM_ERR_FAILED.
		CIMInstance instance = (CIMInstance) ASAReturn.fromByteArray(agentBytes);

		return ASAReturn.toByteArray(createAgent(instance));
	}




	public static ASAReturn createAgent(CIMInstance instance) {
		try {
			Connection connection = DriverManager.getConnection("jdbc:default:connection");
			// Opens the repository over the same default connection and asks it for the instance
			// matching the one passed in. The found object becomes the success value, and any
			// failure becomes CIM_ERR_FAILED with its cause.
			CIMRepository repository = CIMRepository.getRepository(connection, false);

			return new ASAReturn(CIMRepository.getInstance(repository, instance));
		}
		catch(Exception e) {
			return new ASAReturn(new CIMException("CIM_ERR_FAILED", e));
		}
		finally {
			flushLog();
		}
	}




    /**
     * The private helpers catch nothing themselves. A missing row is signalled by throwing, the
     * public callers decide how to report it, and the finally block closes the statement and
     * result set even after that throw.
     */
    private static _QualTypeInfo retrieveQualTypeInfo(Connection connection, String qualifierTypeName) throws Exception {

        CallableStatement stmt		= null;
        ResultSet results			= null;

        try {
			_QualTypeInfo			qtInfo		= new _QualTypeInfo();

			String sql = "{CALL cim_retrieve_qualifier_type(?)}";
			stmt				= connection.prepareCall(sql);
			stmt.setString(1, qualifierTypeName);
			results				= stmt.executeQuery();

			// Only the first row is read; any further rows are ignored.
			if(results.next()) {
				qtInfo._qualifierTypeName	= results.getString(1);
			}
			else {
				throw new Exception("CIM Qualifier Type " + qualifierTypeName + " not found");
			}

			return qtInfo;
        }
        finally {
            try {
                if(results != null)
                    results.close();
            }
            catch(Exception e) { }
            try {
                if(stmt != null)
                    stmt.close();
            }
            catch(Exception e) { }
        }
    }




    private static byte[] retrieveQualifierTypeObjectBytes(Connection connection, String qualifierTypeName) throws Exception {

        CallableStatement stmt		= null;
        ResultSet results			= null;

        try {
			byte[] qualifierTypeObject;

			String sql = "{CALL cim_retrieve_qualifier_type_object(?)}";
			stmt				= connection.prepareCall(sql);
			stmt.setString(1, qualifierTypeName);
			results				= stmt.executeQuery();

			// Column 1 holds the stored bytes; no row means the qualifier type is absent, and that
			// is reported by throwing.
			if(results.next()) {
				qualifierTypeObject = results.getBytes(1);
			}
			else {
				throw new Exception("CIM Qualifier Type " + qualifierTypeName + " not found");
			}

			return qualifierTypeObject;
        }
        finally {
            try {
                if(results != null)
                    results.close();
            }
            catch(Exception e) { }
            try {
                if(stmt != null)
                    stmt.close();
            }
            catch(Exception e) { }
        }
    }




    private static _ClassInfo retrieveClassInfo(Connection connection, String className) throws Exception {

        CallableStatement stmt      = null;
        ResultSet results           = null;

        try {
			_ClassInfo				classInfo	= new _ClassInfo();
			String sql = "{CALL cim_retrieve_class(?)}";

			classInfo._parentName		= null;
			classInfo._isAssociation	= false;

			stmt                = connection.prepareCall(sql);
			stmt.setString(1, className);
			results             = stmt.executeQuery();

			if(results.next()) {
				// Column 1 is not read; column 2 is taken as the parent name and column 3 as the
				// association flag, so the procedure's column order must match these positions.
				classInfo._parentName		= results.getString(2);
				classInfo._isAssociation	= results.getBoolean(3);
			}
			else {
				throw new Exception("CIM Class " + className + " not found");
			}

			return classInfo;
        }
        finally {
            try {
                if(results != null)
                    results.close();
            }
            catch(Exception e) { }
            try {
                if(stmt != null)
                    stmt.close();
            }
            catch(Exception e) { }
        }
    }




    private static byte[] retrieveClassObjectBytes(Connection connection, String className) throws Exception {

        CallableStatement stmt      = null;
        ResultSet results           = null;

        try {
			byte[] classObject;

			String sql = "{CALL cim_retrieve_class_object(?)}";
			stmt                = connection.prepareCall(sql);
			stmt.setString(1, className);
			results             = stmt.executeQuery();

			if(results.next()) {
				// The bytes are returned as stored; decoding is left to whoever receives them.
				classObject = (byte[]) results.getBytes(1);
			}
			else {
				throw new Exception("CIM Class " + className + " not found");
			}

			return classObject;
        }
        finally {
            try {
                if(results != null)
                    results.close();
            }
            catch(Exception e) { }
            try {
                if(stmt != null)
                    stmt.close();
            }
            catch(Exception e) { }
        }
    }




    private static Vector retrieveAllClasses(Connection connection) throws Exception {

		Vector v = new Vector();

		CallableStatement stmt		= null;
		ResultSet		results		= null;

		try {
			String sql = "{CALL cim_retrieve_all_classes()}";
			stmt				= connection.prepareCall(sql);
			results 			= stmt.executeQuery();

			// Collects the first column of every row; the result is empty when the procedure
			// returns no rows.
			while(results.next()) {
				v.addElement(results.getString(1));
			}
		}
		finally {
			try {
				if(results != null)
					results.close();
			}
			catch(Exception e) { }
			try {
				if(stmt != null)
					stmt.close();
			}
			catch(Exception e) { }
		}

		return v;
    }




    private static Vector retrieveClassParents(Connection connection, String className) throws Exception {

		CallableStatement stmt		= null;
		ResultSet		results		= null;

		try {
			Vector v = new Vector();
			String sql = "{CALL cim_retrieve_class_parents(?)}";

			stmt				= connection.prepareCall(sql);
			stmt.setString(1, className);
			results 			= stmt.executeQuery();

			// Gathers the first-column names in the order the procedure returns them; an empty
			// result is returned as an empty Vector, not as an error.
			while(results.next()) {
				v.addElement(results.getString(1));
			}

			return v;
		}
		finally {
			try {
				if(results != null)
					results.close();
			}
			catch(Exception e) { }
			try {
				if(stmt != null)
					stmt.close();
			}
			catch(Exception e) { }
		}
    }




    private static Vector retrieveClassChildren
            (Connection connection, String className, boolean recursive, boolean associations) throws Exception {


		Vector v = new Vector();
		CallableStatement stmt      = null;
		ResultSet results           = null;

        try {
			String sql = "{CALL cim_retrieve_class_children(?)}";
			stmt				= connection.prepareCall(sql);
			stmt.setString(1, className);
			results				= stmt.executeQuery();

			while(results.next()) {
				String	cn = results.getString(1);
				boolean	ia = results.getBoolean(2);

				// When only associations are wanted, a non-association child is dropped. Recursion
				// follows only the names kept in v, so the subclasses of a dropped child are never
				// visited.
				if(associations && !ia)
					continue;

				v.addElement(cn);
			}
        }
		finally {
			try {
                if(results != null)
                    results.close();
            }
            catch(Exception e) { }
            try {
                if(stmt != null)
                    stmt.close();
            }
            catch(Exception e) { }
		}


		// Statement and result set are already closed here, so recursion does not keep them open.
		// The size is fixed first, so only the direct children are expanded at this level.
		// Example: A has children B and C, and B has D; the call for A returns [B, C, D].
		if(recursive) {
			int size = v.size();
			for(int i = 0; i < size; i++) {
				Vector r = retrieveClassChildren(connection, (String) v.elementAt(i), recursive, associations);
				for(int j = 0; j < r.size(); j++)
					v.addElement(r.elementAt(j));
			}
		}

        return v;
    }




    private static _InstanceInfo retrieveInstanceInfo(Connection connection, String instancePath) throws Exception {

        CallableStatement stmt      = null;
        ResultSet results           = null;

        try {
			String sql = null;
			_InstanceInfo			instInfo	= new _InstanceInfo();

			sql = "{CALL cim_retrieve_instance_classname(?)}";

			stmt                = connection.prepareCall(sql);
			stmt.setString(1, instancePath);
			results             = stmt.executeQuery();

			if(results.next()) {
				// Only the class name is kept from the first row; the lookup mainly tells whether
				// the path exists.
				instInfo._className			= results.getString(1);
			}
			else {
				throw new Exception("CIM Instance " + instancePath + " not found");
			}

			return instInfo;
        }
        finally {
            try {
                if(results != null)
                    results.close();
            }
            catch(Exception e) { }
            try {
                if(stmt != null)
                    stmt.close();
            }
            catch(Exception e) { }
        }
    }




    private static byte[] retrieveInstanceObjectBytes(Connection connection, String instancePath) throws Exception {

        CallableStatement stmt      = null;
        ResultSet results           = null;

        try {
			String sql = "{CALL cim_retrieve_instance_object(?)}";
			byte[] instanceObjectBytes;

			stmt = connection.prepareCall(sql);
			stmt.setString(1, instancePath);
			results = stmt.executeQuery();

			if(results.next()) {
				// Column 1 holds the serialized instance; an absent path is reported by throwing,
				// not by returning null.
				instanceObjectBytes = results.getBytes(1);
			}
			else {
				throw new Exception("CIM Instance " + instancePath + " not found");
			}

			return instanceObjectBytes;
        }
        finally {
            try {
                if(results != null)
                    results.close();
            }
            catch(Exception e) { }
            try {
                if(stmt != null)
                    stmt.close();
            }
            catch(Exception e) { }
        }
    }




    private static Vector retrieveAllInstances(Connection connection) throws Exception {

		Vector v = new Vector();
		CallableStatement stmt      = null;
		ResultSet results           = null;

        try {
			String sql = "{CALL cim_retrieve_all_instances()}";
			stmt				= connection.prepareCall(sql);
			results				= stmt.executeQuery();

			// Each row contributes its first column, so the result lists every instance the
			// procedure returns.
			while(results.next()) {
				v.addElement(results.getString(1));
			}
        }
		finally {
			try {
                if(results != null)
                    results.close();
            }
            catch(Exception e) { }
            try {
                if(stmt != null)
                    stmt.close();
            }
            catch(Exception e) { }
		}


        return v;
    }




    private static Vector retrieveInstances(Connection connection, String className) throws Exception {

		Vector v = new Vector();
		CallableStatement stmt      = null;
		ResultSet results           = null;

        try {
			String sql = "{CALL cim_retrieve_instances(?)}";
			stmt				= connection.prepareCall(sql);
			stmt.setString(1, className);
			results				= stmt.executeQuery();

			// Rows for the given class are collected in procedure order; a class with no instances
			// gives an empty Vector.
			while(results.next()) {
				v.addElement(results.getString(1));
			}
        }
		finally {
			try {
                if(results != null)
                    results.close();
            }
            catch(Exception e) { }
            try {
                if(stmt != null)
                    stmt.close();
            }
            catch(Exception e) { }
		}

        return v;
    }




	/**
	 * For each property, the first later entry with the same name, compared case-insensitively,
	 * sets its overriding property to that entry's origin class, a dot and the name. Example:
	 * [Name from Base, Name from Derived] gives the first entry Derived.Name. The last occurrence
	 * of a name is left unchanged, and the elements are changed in place.
	 */
	private static void handleOverridingProperties(Vector v) {
		int size = v.size();

		for(int i = 0; i < size; i++) {
			CIMProperty p1 = (CIMProperty)v.elementAt(i);
			String n1 = p1.getName();
			String o1 = p1.getOriginClass();
			for(int j = i + 1; j < size; j++) {
				CIMProperty p2 = (CIMProperty)v.elementAt(j);
				if(n1.equalsIgnoreCase(p2.getName())) {
					p1.setOverridingProperty(p2.getOriginClass() + "." + n1);
					break;
				}
			}
		}
	}




	/**
	 * Same scheme for methods: each method points at the first later method of the same name,
	 * compared case-insensitively, as origin class plus name; the last occurrence is left
	 * unchanged.
	 */
	private static void handleOverridingMethods(Vector v) {
		int size = v.size();

		for(int i = 0; i < size; i++) {
			CIMMethod m1 = (CIMMethod)v.elementAt(i);
			String n1 = m1.getName();
			String o1 = m1.getOriginClass();
			for(int j = i + 1; j < size; j++) {
				CIMMethod m2 = (CIMMethod)v.elementAt(j);
				if(n1.equalsIgnoreCase(m2.getName())) {
					m1.setOverridingMethod(m2.getOriginClass() + "." + n1);
					break;
				}
			}
		}
	}




	public static void insertLog(String s) {
		// Example: a call 1500 ms after class initialization with the text started stores "[1500]
		// started"; nothing reaches the database until flushLog runs.
		String text = "[" + (System.currentTimeMillis() - _startTime) + "] " + s;
		_textToLog.addElement(text);
	}




		/**
		 * Writes the buffered log text to the log table unless logging is
		 * disabled; the buffer is cleared in either case.
		 */

	public static void flushLog() {

		Connection				connection			= null;
		PreparedStatement		stmt				= null;
		String					insertSql			= "insert log(text) values(?)";
		boolean					autoCommit			= false;

		try {
			// When logging is off this returns before any database work, yet the finally block
			// still discards the buffered text.
			if(_nologging)
				return;

			connection			= DriverManager.getConnection("jdbc:default:connection");

			// The session's auto-commit mode is saved so the finally block can restore it. Under
			// JDBC rules, restoring true commits these inserts, while restoring false leaves them
			// in the caller's open transaction.
			autoCommit		= connection.getAutoCommit();
			connection.setAutoCommit(false);

			for(int i = 0; i < _textToLog.size(); i++) {
				String text = (String) _textToLog.elementAt(i);
				// A fresh statement is prepared and closed for each buffered line.
				stmt = connection.prepareStatement(insertSql);

				stmt.setString(1, text);
				stmt.executeUpdate();
				stmt.close();
			}
		}
		catch(	Exception e) {

		}
		finally {
			try {
				if(stmt != null)
					stmt.close();
			}
			catch(Exception e) { }
			try {
				// connection stays null when logging is off, so the caller's auto-commit mode is
				// touched only after a real flush attempt.
				if(connection != null)
					connection.setAutoCommit(autoCommit);
			}
			catch(Exception e) { }

			// Replacing the Vector rather than clearing it drops buffered text even when an insert
			// failed partway.
			_textToLog = new Vector();
		}
	}



	/**
	 * SQLSTATE codes that the save methods compare with SQLException.getSQLState(), ignoring case,
	 * to choose a CIM error name.
	 */
	private static final String SQLE_PRIMARY_KEY_NOT_UNIQUE = "23W01";
	private static final String SQLE_NAME_NOT_UNIQUE		= "52010";
	private static final String SQLE_NOTFOUND				= "02000";
	private static final String SQLE_RAISERROR_STMT			= "WW012";
	private static final String SQLE_USER_ERROR				= "99999";

}
