/*
 * Stores and retrieves CIM qualifier types, classes and instances over one JDBC connection. Each
 * operation is a SQL statement that either calls a static method of
 * com.sybase.management.WBEM.repository.support.ASA by its qualified name, or, for deletes, a
 * stored procedure. Objects cross the connection as serialized byte arrays. ASAReturn.toByteArray
 * packs the arguments, and the single result column holds bytes that ASAReturn.fromByteArray turns
 * back into an ASAReturn wrapper, read with getReturn or getVoid. The caller supplies the
 * connection with setConnection, open reads the repository version, and close drops the
 * connection. Qualifier types and classes are keyed by CIMObjectPath.getObjectName, instances by
 * the full path string, and the locale goes only with saves and loads.
 */
package com.sybase.management.WBEM.repository.support;

import com.sybase.jdbc2.utils.HexConverts;
import com.sybase.management.WBEM.CIM.CIMClass;
import com.sybase.management.WBEM.CIM.CIMException;
import com.sybase.management.WBEM.CIM.CIMInstance;
import com.sybase.management.WBEM.CIM.CIMMethod;
import com.sybase.management.WBEM.CIM.CIMObjectPath;
import com.sybase.management.WBEM.CIM.CIMProperty;
import com.sybase.management.WBEM.CIM.CIMQualifierType;
import com.sybase.management.WBEM.CIM.CIMValue;
import com.sybase.management.WBEM.repository.CIMRepositoryStore;
import com.sybase.management.WBEM.repository.JDBCConnectionWrapper;
import com.sybase.management.WBEM.repository.RepositoryVersion;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import org.apache.log4j.Category;

/**
 * Serializable, but _con and _version are transient, so a deserialized copy has no connection and
 * no version until setConnection and open run again; _locale is kept across serialization.
 */
public class CIMRepositoryASA implements CIMRepositoryStore,
                                         JDBCConnectionWrapper, java.io.Serializable {
  static final long        serialVersionUID = 1859876135629533566L; 
  
  protected static transient Category _cat = Category.getInstance(CIMRepositoryASA.class.getName());
  
  /**
   * The only connection this object uses; every statement runs on it, including transaction
   * control. close sets it to null. After that, most methods fail with CIM_ERR_FAILED because the
   * null dereference happens inside their try blocks, the exists checks return false, and
   * createClassInstanceByName and updateJar throw the raw exception.
   */
  protected   transient Connection      _con  = null;
  /**
   * Set only by open, so it stays null until open has succeeded at least once.
   */
  private     transient RepositoryVersion _version = null;
  
  /**
   * SQL states compared case-insensitively with SQLException.getSQLState in the error handlers.
   * The two uniqueness states map to CIM_ERR_ALREADY_EXISTS in all three save methods,
   * SQLE_NOTFOUND maps to CIM_ERR_NOT_FOUND only in saveInstance, and SQLE_USER_ERROR is checked
   * only in removeClass.
   */
  private static final String SQLE_PRIMARY_KEY_NOT_UNIQUE  = "23W01";
  private static final String SQLE_NAME_NOT_UNIQUE         = "52010";
  private static final String SQLE_NOTFOUND                = "02000";
  private static final String SQLE_RAISERROR_STMT          = "WW012";
  private static final String SQLE_USER_ERROR              = "99999";
  
  /**
   * Sent as the first SQL argument of every save and load call; setLocale does not validate it, so
   * a null is bound as is.
   */
  private String _locale = "en_US";

  public Connection getConnection()
  {
    return _con;
  }

  /**
   * Only stores the reference; it does not read the version, so _version keeps any earlier value
   * until open is called again.
   */
  public void setConnection(Connection con)
  {
    _con = con;
  }

  /**
   * Returns null until open has completed on this instance.
   */
  public RepositoryVersion getVersion()
  {
    return _version;
  }

  /**
   * Reads the repository version by calling getVersionBytes; the single result column decodes to
   * an ASAReturn whose return value must be a RepositoryVersion. If that query fails with an
   * SQLException, the method falls back to an existence probe instead of failing at once.
   */
  public void open()
	throws CIMException
  {
	  CallableStatement cstmt = null;
	  ResultSet rs = null;
	  
      try {
    	  cstmt = _con.prepareCall("SELECT com.sybase.management.WBEM.repository.support.ASA>>getVersionBytes()");
          //Execute dynamically sql query
          rs = cstmt.executeQuery();
          // An empty result is turned into an SQLException on purpose, so it takes the same
          // fallback path as a failed query.
          if (rs.next()) {
         	 ASAReturn ret = 
         		 (ASAReturn)ASAReturn.fromByteArray(rs.getBytes(1));
        	 
         	 _version = (RepositoryVersion)ret.getReturn();
             return;
          } else {
              throw new SQLException("Expected return value");
          }
      } catch (SQLException se) {
    	  // The failing version query is logged only at info level, because the probe below may
    	  // still succeed and leave the repository usable.
    	  _cat.info("getVersion failed", se);
    	  
    	  	// If the above fails check if the repository
    	  	// looks that of version 1.0.0
    	  CIMObjectPath testPath = CIMObjectPath.parse("CIM_ManagedSystemElement");
    	  // If CIM_ManagedSystemElement is stored, the repository is taken to be version 1.0.0.
    	  // existsClass returns false on any error, so a broken connection also ends in the
    	  // CIM_ERR_FAILED below, with the original SQLException as cause.
    	  if(existsClass(testPath)) {
    		  _version = new RepositoryVersion("1.0.0");
    		  return;
    	  }
    	  
    	  // Throw exception to indicate that the repository
    	  // does not look like version 1.0.0
    	  
    	  throw new CIMException("CIM_ERR_FAILED", se);
      } catch (Exception e) {
    	  // Failures that are not SQLExceptions fail at once without the 1.0.0 fallback, for
    	  // example a result that does not decode to an ASAReturn or a RepositoryVersion.
    	  _cat.error("getVersion failed", e);
    	  throw new CIMException("CIM_ERR_FAILED", e);
      } finally {
    	// The result set is closed before its statement, each in its own try, so an error closing
    	// one still lets the other close and never hides the outcome of the method; the same
    	// cleanup ends most methods below.
    	try {
    		if(rs != null) {
    			rs.close();
    		}
    	} catch (Exception e ) { }
    	try {
    		if(cstmt != null) {
    			cstmt.close();
    		}
    	} catch (Exception e ) { }
      }
  }
  
  /**
   * Closes and forgets the connection. _con is nulled in finally even when close fails, so this
   * instance needs setConnection before any further use. The CIMException thrown here carries only
   * the code, not the cause.
   */
  public void close()
	throws CIMException
  {
    try {
      _con.close();
    }
    catch( java.lang.Exception e ) {
      throw new CIMException("CIM_ERR_FAILED");
    } finally {
      _con = null;
    }
  }

  /**
   * Does nothing: every other method runs its statement immediately, and this class keeps no
   * buffered writes to push out.
   */
  public void flush()
	throws CIMException
  {
  
  }

  /**
   * Transaction control is sent as SQL text on _con rather than through the Connection API.
   * Starting, committing and aborting therefore act on the database session of that one
   * connection, and the three only pair up correctly while _con is unchanged between them.
   */
  public void startTransaction()
	throws CIMException
  {
      
    try {  
      String strSQL = "begin transaction";
      Statement stmt = _con.createStatement();
      stmt.executeUpdate(strSQL);
      stmt.close();  
    }
    catch ( java.lang.Exception e ) {
      // Only the message is logged; the exception travels to the caller as the cause of the
      // CIMException.
      if (_cat.isInfoEnabled())
		  _cat.info("Failed to start transaction");
      
      throw new CIMException("CIM_ERR_FAILED", e);
    }
  }

  public void commitTransaction()
	throws CIMException
  {
    try {  
      String strSQL = "commit transaction";
      Statement stmt = _con.createStatement();
      stmt.executeUpdate(strSQL);
      stmt.close();  
    }
    catch ( java.lang.Exception e ) {
      if (_cat.isInfoEnabled())
		  _cat.info("Failed to commit transaction");
      
      throw new CIMException("CIM_ERR_FAILED", e);
    }
  }

  public void abortTransaction()
	throws CIMException
  {
    try {
      String strSQL = "rollback transaction";  
      Statement stmt = _con.createStatement();
      stmt.executeUpdate( strSQL );
      stmt.close();  
    }
    catch ( java.lang.Exception e ) {
      if (_cat.isInfoEnabled())
		  _cat.info("Failed to abort transaction");
      
      throw new CIMException("CIM_ERR_FAILED", e);
    }
  }

  /**
   * Affects only later save and load calls; calls already running keep the value they bound.
   */
  public void setLocale(String locale)
  {
    _locale = locale;
  }
  
  public String getLocale()
  {
    return _locale;
  }

  //-----------------------------------------------------------
  // QUALIFIER

  public void removeQualifierType(CIMObjectPath name)
	throws CIMException
  {
    // Only the object name of the path is sent, so a qualifier type is deleted by its name alone,
    // through the cim_delete_qualifier_type procedure in JDBC call escape syntax.
    String name_s = name.getObjectName();
    
    CallableStatement stmt = null;
    String strSQL = "{CALL cim_delete_qualifier_type(?)}";
   
    if (_cat.isInfoEnabled()) {
      _cat.info("Deleting qualifier type " + name_s);
    }
    
    try {
      stmt = _con.prepareCall(strSQL);
      stmt.setString(1, name_s);
      stmt.executeUpdate();
    }
    catch ( java.lang.Exception e ) {
      if (_cat.isInfoEnabled()) {
        _cat.info("Error : " + e, e);
      }
      throw new CIMException("CIM_ERR_FAILED", e);
    } finally {
      try {
        if (stmt != null)
          stmt.close();
      } catch (Exception mustContinue) {};
    }
  }

  public void removeClass(CIMObjectPath name)
	throws CIMException
  {
    // Classes are deleted by object name through cim_delete_class. Unlike the other removes, this
    // method inspects the SQL state.
    String name_s = name.getObjectName();
    
    CallableStatement stmt = null;
    String strSQL = "{CALL cim_delete_class(?)}";
    
    if (_cat.isInfoEnabled()) {
      _cat.info("Deleting class " + name_s);
    }

    try {
      stmt = _con.prepareCall(strSQL);
      stmt.setString(1, name_s);
      stmt.executeUpdate();
    }
    catch ( java.sql.SQLException e ) {
      if (_cat.isInfoEnabled())
        _cat.info("Error : " + e, e);
      
      int errNo = e.getErrorCode();
      String tmpError = e.getSQLState();
            
      if (_cat.isDebugEnabled())
        _cat.debug("SQL Txt: " + e.toString());
      
      if (_cat.isDebugEnabled())
        _cat.debug("SQL State: " + e.getSQLState());
      
      if (_cat.isDebugEnabled())
        _cat.debug("SQL Error Code: " + e.getErrorCode());
      
      // A state equal to SQLE_USER_ERROR is reported as a class still referenced by another class,
      // and the SQLException itself is dropped. Every other state keeps the SQLException as the
      // cause of CIM_ERR_FAILED.
      if (tmpError.equalsIgnoreCase(SQLE_USER_ERROR))
        throw new CIMException("CIM_ERR_FAILED","Unable to delete class "+name_s+" as it is referenced in another class"); 
      else
        throw new CIMException("CIM_ERR_FAILED", e);
             
    } catch ( java.lang.Exception e ) {
      // Non-SQL failures, such as a null _con after close, end here as plain CIM_ERR_FAILED.
      if (_cat.isInfoEnabled())
        _cat.info("Error : " + e, e);
      
      throw new CIMException("CIM_ERR_FAILED", e);
    } finally {
      try {
        if (stmt != null)
          stmt.close();
      } catch (Exception mustContinue) {};
    }
  }

  /**
   * Instances are addressed by the whole path string from toString, unlike classes and qualifier
   * types, which send only getObjectName. The same split holds in the exists, load and list
   * methods below.
   */
  public void removeInstance(CIMObjectPath name)
	throws CIMException
  {
    CallableStatement stmt = null;
    String strSQL = "{CALL cim_delete_instance(?)}";
    
    if (_cat.isInfoEnabled()) {
      _cat.info("Deleting instance " + name.toString());
    }

    try {
      stmt = _con.prepareCall(strSQL);
      stmt.setString(1, name.toString());
      stmt.executeUpdate();
    }
    catch (java.lang.Exception e) {
      if (_cat.isInfoEnabled()) {
        _cat.info("Error : " + e, e);
      }
      throw new CIMException("CIM_ERR_FAILED", e);
    } finally {
      try {
        if (stmt != null)
          stmt.close();
      } catch (Exception mustContinue) {};
    }
  }

  /**
   * Serializes the qualifier type with ASAReturn.toByteArray and sends it, together with _locale,
   * to saveQualifierTypeBytes. The one result row decodes to an ASAReturn, which is read with
   * getVoid because no value is expected back.
   */
  public void saveQualifierType(CIMObjectPath n, CIMQualifierType qt)
	throws CIMException
  {
	CallableStatement cs = null;
	ResultSet rs = null;
	if (_cat.isInfoEnabled()) {
      _cat.info("Create qualifier type with name: " + qt.getName());
    }
    
    try {
    	String strSQL = 
    		"select com.sybase.management.WBEM.repository.support.ASA.saveQualifierTypeBytes"+
    		"(?, ?)";
    
    	cs = _con.prepareCall(strSQL);
       
    	// The object is serialized before anything is bound, so an object that cannot be
    	// serialized fails before the query runs and ends as CIM_ERR_FAILED.
    	byte[] bytes = ASAReturn.toByteArray(qt);
    	cs.setString(1, _locale);
    	cs.setBytes(2, bytes);
         
    	  //Execute query
    	rs = cs.executeQuery();
    	// A missing row becomes a plain Exception, which the last catch below wraps as
    	// CIM_ERR_FAILED.
    	if (rs.next()) {
    		ASAReturn ret = 
    			(ASAReturn)ASAReturn.fromByteArray(rs.getBytes(1));
    	 	
    		ret.getVoid();
        } else {
            throw new Exception("Expected return but received none");
        }
    	  
    } catch (CIMException ce) {
      // prevent that the exception is embedded into another exception
      throw ce;
      
    } catch (SQLException se) {
      if (_cat.isInfoEnabled()) {
        _cat.info("Error : " + se, se);
      }
      
      int errNo = se.getErrorCode();
      String tmpError = se.getSQLState();
            
      if (_cat.isDebugEnabled())
        _cat.debug("SQL Txt: "+se.toString());
      if (_cat.isDebugEnabled())
        _cat.debug("SQL State: "+se.getSQLState());
      if (_cat.isDebugEnabled())
        _cat.debug("SQL Error Code: "+se.getErrorCode());
      
      // Both uniqueness states map to CIM_ERR_ALREADY_EXISTS, so saving a name that is already
      // stored reads as a duplicate rather than a generic failure. The comparison ignores case,
      // and every other state becomes CIM_ERR_FAILED with the SQLException as cause.
      if ( tmpError.equalsIgnoreCase(SQLE_PRIMARY_KEY_NOT_UNIQUE) || tmpError.equalsIgnoreCase(SQLE_NAME_NOT_UNIQUE))
        throw new CIMException("CIM_ERR_ALREADY_EXISTS");
      else
        throw new CIMException("CIM_ERR_FAILED", se);
  
    } catch (java.lang.Exception e) {
      if (_cat.isInfoEnabled()) {
        _cat.info("Error : " + e, e);
      }
      
      throw new CIMException("CIM_ERR_FAILED", e);
    } finally {
    	try {
    		if(rs != null) {
    			rs.close();
    		}
    	} catch (Exception e ) { }
    	try {
    		if(cs != null) {
    			cs.close();
    		}
    	} catch (Exception e ) { }
    }
    // Reached only when the save succeeded, since every failure path above throws.
    if (_cat.isInfoEnabled())
      _cat.info("Qualifier Type built");
  }
  
  //-----------------------------------------------------------
  // CLASS
 
  public void saveClass(CIMObjectPath n, CIMClass cc)
	throws CIMException
  {
	// Same byte-array protocol and error mapping as saveQualifierType, sending the serialized
	// CIMClass to saveClassBytes with the current locale.
	CallableStatement cs = null;
	ResultSet rs = null;
    if (_cat.isInfoEnabled()) {
      _cat.info("Create class with name: " + cc.getName());
    }
  
    try {
  	   String strSQL = 
         "select com.sybase.management.WBEM.repository.support.ASA.saveClassBytes"+
         "(?, ?)";
       
       cs = _con.prepareCall(strSQL);
       
       byte[] bytes = ASAReturn.toByteArray(cc);
       cs.setString(1, _locale);
       cs.setBytes(2, bytes);
       
       //Execute query
       rs = cs.executeQuery();
       if (rs.next()) {
       	 ASAReturn ret = 
       		 (ASAReturn)ASAReturn.fromByteArray(rs.getBytes(1));
      	 
       	 ret.getVoid();
       } else {
           throw new Exception("Expected return but received none");
       }
       
   } catch (CIMException ce) {
      // prevent that the exception is embedded into another exception
      throw ce;
   } catch (SQLException se) {
      if (_cat.isInfoEnabled()) {
        _cat.info("Error : " + se, se);
      }
      
      int errNo = se.getErrorCode();
      String tmpError = se.getSQLState();    
  
      if (_cat.isDebugEnabled())
        _cat.debug("SQL Txt: "+se.toString());
      if (_cat.isDebugEnabled())
        _cat.debug("SQL State: "+tmpError);
      if (_cat.isDebugEnabled())
        _cat.debug("SQL Error Code: "+errNo);
      
      if ( tmpError.equalsIgnoreCase(SQLE_PRIMARY_KEY_NOT_UNIQUE) || tmpError.equalsIgnoreCase(SQLE_NAME_NOT_UNIQUE))
        throw new CIMException("CIM_ERR_ALREADY_EXISTS");
      else
        throw new CIMException("CIM_ERR_FAILED", se);
  
    } catch (java.lang.Exception e) {
      if (_cat.isInfoEnabled()) {
        _cat.info("Error : " + e, e);
      }
  
      throw new CIMException("CIM_ERR_FAILED", e);
    }finally {
    	try {
    		if(rs != null) {
    			rs.close();
    		}
    	} catch (Exception e ) { }
    	try {
    		if(cs != null) {
    			cs.close();
    		}
    	} catch (Exception e ) { }
    }
    if (_cat.isInfoEnabled())
      _cat.info("Class built");
  }

  //-----------------------------------------------------------
  // INSTANCE
  
  public void saveInstance(CIMObjectPath nsPath, CIMInstance ci)
	throws CIMException
  {
	  // Same protocol as the other saves, using saveInstanceBytes; the path argument is not bound,
	  // so the instance is sent only as its serialized form.
	  CallableStatement cs = null;
	  ResultSet rs = null;
	  
    if (_cat.isInfoEnabled()) {
      _cat.info("Create instance with name: " + ci.getName());
    }

    try {
      // Set parameters for call to saveInstance
    	String strSQL = 
          "select com.sybase.management.WBEM.repository.support.ASA.saveInstanceBytes"+
          "(?, ?)";
        
        cs = _con.prepareCall(strSQL);
        
        byte[] bytes = ASAReturn.toByteArray(ci);
        cs.setString(1, _locale);
        cs.setBytes(2, bytes);
        
        //Execute query
        rs = cs.executeQuery();
        if (rs.next()) {
          ASAReturn ret = 
        	 (ASAReturn)ASAReturn.fromByteArray(rs.getBytes(1));
       	 
          ret.getVoid();
        } else {
            throw new Exception("Expected return but received none");
        }
        
    } catch (CIMException ce) {
       // prevent that the exception is embedded into another exception
       throw ce;
    } catch (SQLException se) {
      if (_cat.isInfoEnabled()) {
        _cat.info("Error : " + se, se);
      }
      
      int errNo = se.getErrorCode();
      String tmpError = se.getSQLState();    
            
      if (_cat.isDebugEnabled())
        _cat.debug("SQL Txt: "+se.toString());
      if (_cat.isDebugEnabled())
        _cat.debug("SQL State: "+tmpError);
      if (_cat.isDebugEnabled())
        _cat.debug("SQL Error Code: "+errNo);
      
      // The checks run in order, so a uniqueness state is reported as ALREADY_EXISTS before
      // SQLE_NOTFOUND is considered. Only this save maps a state to CIM_ERR_NOT_FOUND.
      if ( tmpError.equalsIgnoreCase(SQLE_PRIMARY_KEY_NOT_UNIQUE) || tmpError.equalsIgnoreCase(SQLE_NAME_NOT_UNIQUE))
        throw new CIMException("CIM_ERR_ALREADY_EXISTS");
      else if ( tmpError.equalsIgnoreCase(SQLE_NOTFOUND))
        throw new CIMException("CIM_ERR_NOT_FOUND");
      else
        throw new CIMException("CIM_ERR_FAILED", se);
  
    } catch (java.lang.Exception e) {
      if (_cat.isInfoEnabled()) {
        _cat.info("Error : " + e, e);
      }
  
      throw new CIMException("CIM_ERR_FAILED", e);
    } finally {
    	try {
    		if(rs != null) {
    			rs.close();
    		}
    	} catch (Exception e ) { }
    	try {
    		if(cs != null) {
    			cs.close();
    		}
    	} catch (Exception e ) { }
    }
    if (_cat.isInfoEnabled())
      _cat.info("Instance built");

  }

  //-----------------------------------------------------------

  public boolean existsQualifierType(CIMObjectPath name)
	throws CIMException
  {
    // Asks existsQualifierTypeBytes whether the name is stored; the result decodes to an ASAReturn
    // holding a Boolean. Every exception is swallowed and reported as false, including a missing
    // row, a closed connection or a null Boolean. A false result therefore means either absent or
    // not determinable.
    CallableStatement   cs  = null;
    ResultSet           rs = null;    	
    
    try {
    	  cs = _con.prepareCall("SELECT com.sybase.management.WBEM.repository.support.ASA>>existsQualifierTypeBytes(?)");
          cs.setString(1, name.getObjectName());
          //Execute dynamically sql query
          rs = cs.executeQuery();
          if (rs.next()) {
        	 ASAReturn ret = 
        		 (ASAReturn)ASAReturn.fromByteArray(rs.getBytes(1));
             
        	 Boolean retVal = 
        		 (Boolean)ret.getReturn();
        	 cs.close();
        	 
             return retVal.booleanValue();
          } else {
              throw new Exception("Expected return value");
          }
    } catch (Exception e ) {
    	return false;
    }
    		
  }
  
  /**
   * Same check for classes, keyed by object name. open relies on this method, including its
   * false-on-error rule, to recognise a 1.0.0 repository.
   */
  public boolean existsClass(CIMObjectPath name)
		throws CIMException
  {
    CallableStatement   cs  = null;
    ResultSet           rs = null;  
    
    try {
  	  cs = _con.prepareCall("SELECT com.sybase.management.WBEM.repository.support.ASA>>existsClassBytes(?)");
        cs.setString(1, name.getObjectName());
        //Execute dynamically sql query
        rs = cs.executeQuery();
        if (rs.next()) {
       	 ASAReturn ret = 
       		 (ASAReturn)ASAReturn.fromByteArray(rs.getBytes(1));
            
         Boolean retVal = 
        	 (Boolean)ret.getReturn();
         cs.close();
           
         return retVal.booleanValue();
        } else {
            throw new Exception("Expected return value");
        }
    } catch (Exception e ) {
    	return false;
    }
  
  }
  
  /**
   * Matches instances on the full path string; errors read as false, as in the other exists
   * checks.
   */
  public boolean existsInstance(CIMObjectPath name)
		throws CIMException
  {
    CallableStatement   cs  = null;
    ResultSet           rs = null;  
    
    try {
    	  cs = _con.prepareCall("SELECT com.sybase.management.WBEM.repository.support.ASA>>existsInstanceBytes(?)");
          cs.setString(1, name.toString());
          //Execute dynamically sql query
          rs = cs.executeQuery();
          if (rs.next()) {
        	 ASAReturn ret = 
        		 (ASAReturn)ASAReturn.fromByteArray(rs.getBytes(1));
             
        	 Boolean retVal = 
        		 (Boolean)ret.getReturn();
        	 cs.close();
        	 
             return retVal.booleanValue();
          } else {
              throw new Exception("Expected return value");
          }
    } catch (Exception e ) {
    	return false;
    }
  
  }

  //-----------------------------------------------------------
  // UPDATE - NOT SUPPORTED
  
  public void updateQualifierType(CIMObjectPath nsPath, CIMQualifierType ct)
	throws CIMException
  {
    // Updates are rejected with CIM_ERR_NOT_SUPPORTED and no SQL is sent; the same holds for all
    // four update methods here.
    throw new CIMException("CIM_ERR_NOT_SUPPORTED");
  }

  public void updateClass(CIMObjectPath nsPath, CIMClass cc)
	throws CIMException
  {
    throw new CIMException("CIM_ERR_NOT_SUPPORTED");
  }
 
  public void updateInstance(CIMObjectPath nsPath, CIMInstance ci)
	throws CIMException
  {
    throw new CIMException("CIM_ERR_NOT_SUPPORTED");
  }

  public void updateProperty(CIMObjectPath nsPath, String propName, CIMValue val)
	throws CIMException
  {
    throw new CIMException("CIM_ERR_NOT_SUPPORTED");
  }
  
  //-----------------------------------------------------------
  // LOAD

  public CIMQualifierType loadQualifierType(CIMObjectPath nsPath)
	throws CIMException
  {
	// Loads decode twice. The row bytes give an ASAReturn, and its return value is itself a byte
	// array that decodes to the CIMQualifierType. Unlike the saves, no SQL state is mapped here:
	// every SQLException becomes CIM_ERR_FAILED.
	CallableStatement cs = null;  
	ResultSet rs = null;
	  
    if (_cat.isInfoEnabled()) {
      _cat.info("Load qualifier type with name: "+nsPath.toString());
    }
  
    try {
    	cs = _con.prepareCall("SELECT com.sybase.management.WBEM.repository.support.ASA>>loadQualifierTypeBytes(?, ?)");
      	cs.setString(1, _locale);
      	cs.setString(2, nsPath.getObjectName());
        //Execute query
        rs = cs.executeQuery();
        if (rs.next()) {
       	 ASAReturn ret = 
       		 (ASAReturn)ASAReturn.fromByteArray(rs.getBytes(1));
    	 	
       	 // A return value that is not a byte[], or bytes that decode to another type, fail the
       	 // cast and end as CIM_ERR_FAILED.
       	 CIMQualifierType cqt = 
       		 (CIMQualifierType)ASAReturn.fromByteArray((byte[])ret.getReturn());
    	 
       	 return cqt;
        } else {
            throw new Exception("Expected return value");
        }
    }  catch (CIMException ce) {
      // prevent that the exception is embedded into another exception
      throw ce;
    } catch (SQLException se) {
      if (_cat.isInfoEnabled()) {
        _cat.info("Error : " + se, se);
      }
  
      int errNo = se.getErrorCode();
      String tmpError = se.getSQLState();    
    
      if (_cat.isDebugEnabled())
        _cat.debug("SQL Txt: "+se.toString());
      if (_cat.isDebugEnabled())
        _cat.debug("SQL State: "+tmpError);
      if (_cat.isDebugEnabled())
        _cat.debug("SQL Error Code: "+errNo);
      
      throw new CIMException("CIM_ERR_FAILED", se);
  
    } catch (java.lang.Exception e) {
      if (_cat.isInfoEnabled()) {
        _cat.info("Error : " + e, e);
      }
  
      throw new CIMException("CIM_ERR_FAILED", e);
    } finally {
    	try {
    		if(rs != null) {
    			rs.close();
    		}
    	} catch (Exception e ) { }
    	try {
    		if(cs != null) {
    			cs.close();
    		}
    	} catch (Exception e ) { }
    }
  }

  public CIMClass loadClass(CIMObjectPath nsPath)
	throws CIMException
  {
	// Same two-step decode as loadQualifierType, keyed by the object name of the path and sent
	// with the current locale.
	CallableStatement cs = null;   
	ResultSet rs = null;  
	  
    if (_cat.isInfoEnabled()) {
      _cat.info("Load class with name: "+nsPath.toString());
    }
  
    try {
    	cs = _con.prepareCall("SELECT com.sybase.management.WBEM.repository.support.ASA>>loadClassBytes(?, ?)");
      	cs.setString(1, _locale);
      	cs.setString(2, nsPath.getObjectName());
        //Execute dynamically sql query
        rs = cs.executeQuery();
        if (rs.next()) {
     	 	ASAReturn ret = 
     	 		(ASAReturn)ASAReturn.fromByteArray(rs.getBytes(1));
 	 
     	 	CIMClass cc = 
     	 		(CIMClass)ASAReturn.fromByteArray((byte[])ret.getReturn());
  	 
     	 	return cc;
        } else {
            throw new Exception("Expected return value");
        }
    } catch (CIMException ce) {
      // prevent that the exception is embedded into another exception
      throw ce;
    } catch (SQLException se) {
      if (_cat.isInfoEnabled()) {
        _cat.info("Error : " + se, se);
      }
  
      int errNo = se.getErrorCode();
      String tmpError = se.getSQLState();    
  
      if (_cat.isDebugEnabled())
        _cat.debug("SQL Txt: "+se.toString());
      if (_cat.isDebugEnabled())
        _cat.debug("SQL State: "+tmpError);
      if (_cat.isDebugEnabled())
        _cat.debug("SQL Error Code: "+errNo);
      
      throw new CIMException("CIM_ERR_FAILED", se);
  
    } catch (java.lang.Exception e) {
      if (_cat.isInfoEnabled()) {
        _cat.info("Error : " + e, e);
      }
  
      throw new CIMException("CIM_ERR_FAILED", e);
    } finally {
    	try {
    		if(rs != null) {
    			rs.close();
    		}
    	} catch (Exception e ) { }
    	try {
    		if(cs != null) {
    			cs.close();
    		}
    	} catch (Exception e ) { }
    }
  }
  
  public CIMInstance loadInstance(CIMObjectPath nsPath)
	throws CIMException
  {
	// Same two-step decode, but keyed by the full path string, as instances are everywhere in this
	// class.
	CallableStatement cs = null;
	ResultSet rs = null;
	  
    if (_cat.isInfoEnabled()) {
      _cat.info("Load instance with name: "+nsPath.toString());
    }
  
    try {
    	cs = _con.prepareCall("SELECT com.sybase.management.WBEM.repository.support.ASA>>loadInstanceBytes(?, ?)");
      	cs.setString(1, _locale);
      	cs.setString(2, nsPath.toString());
        //Execute query
        rs = cs.executeQuery();
        if (rs.next()) {
       	 	ASAReturn ret = 
       	 		(ASAReturn)ASAReturn.fromByteArray(rs.getBytes(1));
  	 
       	 	CIMInstance ci = 
       	 		(CIMInstance)ASAReturn.fromByteArray((byte[])ret.getReturn());
   	 
       	 	return ci;
        } else {
            throw new Exception("Expected return value");
        }
    } catch (CIMException ce) {
      // prevent that the exception is embedded into another exception
      throw ce;
    } catch (SQLException se) {
      if (_cat.isInfoEnabled()) {
        _cat.info("Error : " + se, se);
      }
  
      int errNo = se.getErrorCode();
      String tmpError = se.getSQLState();    
  
      if (_cat.isDebugEnabled())
        _cat.debug("SQL Txt: "+se.toString());
      if (_cat.isDebugEnabled())
        _cat.debug("SQL State: "+tmpError);
      if (_cat.isDebugEnabled())
        _cat.debug("SQL Error Code: "+errNo);
      
      throw new CIMException("CIM_ERR_FAILED", se);
    } catch (java.lang.Exception e) {
      if (_cat.isInfoEnabled()) {
        _cat.info("Error : " + e, e);
      }
  
      throw new CIMException("CIM_ERR_FAILED", e);
    }  finally {
    	try {
    		if(rs != null) {
    			rs.close();
    		}
    	} catch (Exception e ) { }
    	try {
    		if(cs != null) {
    			cs.close();
    		}
    	} catch (Exception e ) { }
    }
  }

  public CIMValue loadProperty(CIMObjectPath nsPath, 
							 String property)
	throws CIMException
  {
	CallableStatement cs = null;
	ResultSet rs = null;
	  
    try {
    	cs = _con.prepareCall("SELECT com.sybase.management.WBEM.repository.support.ASA>>loadPropertyBytes(?, ?, ?)");
    		
    	// The path is sent as its string, as in loadInstance. Unlike the other loads, the
    	// returned value is the CIMProperty itself and not a nested byte array.
    	cs.setString(1, _locale);
    	cs.setString(2, nsPath.toString());
    	cs.setString(3, property);
         
    	  //Execute query
    	rs = cs.executeQuery();
    	if (rs.next()) {
    		ASAReturn ret = 
    			(ASAReturn)ASAReturn.fromByteArray(rs.getBytes(1));
    	 	
    		// A null return, or a value that is not a CIMProperty, fails here and is wrapped as
    		// CIM_ERR_FAILED by the catch below.
    		CIMValue cv = 
    			((CIMProperty)ret.getReturn()).getValue();
         
    		return cv;
       } else {
           throw new Exception("Expected return value");
       }
    } catch (Exception e ) {
    	// The only catch, so even a CIMException raised while decoding is wrapped in a new
    	// CIM_ERR_FAILED, unlike the other loads, which rethrow it unchanged; nothing is logged
    	// here.
    	throw new CIMException("CIM_ERR_FAILED", e);
    } finally {
    	try {
    		if(rs != null) {
    			rs.close();
    		}
    	} catch (Exception e ) { }
    	try {
    		if(cs != null) {
    			cs.close();
    		}
    	} catch (Exception e ) { }
    } 
  }

  //-----------------------------------------------------------
  // LIST QUALIFIER TYPES

  public Vector listQualifierTypes(CIMObjectPath nsPath)
    throws CIMException
  {
	// Sends the namespace object name to listQualifierTypesBytes. The decoded return is a Vector
	// of strings, each wrapped with the CIMObjectPath String constructor rather than parse. An
	// element that is not a String fails the cast, and the whole call then fails with no partial
	// list.
	CallableStatement cs = null;
	ResultSet rs = null;
    try {
    	String strSQL = 
          "select com.sybase.management.WBEM.repository.support.ASA.listQualifierTypesBytes"+
          "(?)";
        
    	cs = _con.prepareCall(strSQL);
        
    	cs.setString(1, nsPath.getObjectName());
        
        //Execute query
        rs = cs.executeQuery();
        if (rs.next()) {
        	ASAReturn ret = 
        		(ASAReturn)ASAReturn.fromByteArray(rs.getBytes(1));
       	 	
        	 Vector tmpList = 
        		 (Vector)ret.getReturn();
        	 Vector<CIMObjectPath> list = new Vector<CIMObjectPath>();
        	 
        	 for (int i = 0; i < tmpList.size(); i++)
        		 list.addElement(new CIMObjectPath((String)tmpList
        				 .elementAt(i)));
        	 
             return list;
        } else {
            throw new Exception("Expected return but received none");
        }
    } catch (Exception e ) {
      if (_cat.isInfoEnabled())
        _cat.info("Exception occurred: "+e, e);
      
      throw new CIMException("CIM_ERR_FAILED", e);
    } finally {
    	try {
    		if(rs != null) {
    			rs.close();
    		}
    	} catch (Exception e ) { }
    	try {
    		if(cs != null) {
    			cs.close();
    		}
    	} catch (Exception e ) { }
    } 

  }

  //-----------------------------------------------------------
  // LIST CLASSES

  public Vector listClasses(CIMObjectPath nsPath, boolean deep, boolean localonly)
    throws CIMException
  {
	// Lists classes under the namespace object name; deep and localonly are bound as SQL booleans
	// in that order. An empty Vector from the server gives an empty list, not an error.
	CallableStatement cs = null;
	ResultSet rs = null;

    try {
    	  String strSQL = 
            "select com.sybase.management.WBEM.repository.support.ASA.listClassesBytes"+
            "(?, ?, ?)";
          
          cs = _con.prepareCall(strSQL);
          
          cs.setString(1, nsPath.getObjectName());
          cs.setBoolean(2, deep);
          cs.setBoolean(3, localonly);
          
          //Execute query
          rs = cs.executeQuery();
          if (rs.next()) {
         	ASAReturn ret = 
           		(ASAReturn)ASAReturn.fromByteArray(rs.getBytes(1));
          	 
           	 Vector tmpList = 
           		 (Vector)ret.getReturn();
           	 Vector<CIMObjectPath> list = new Vector<CIMObjectPath>();
           	 
           	 for (int i = 0; i < tmpList.size(); i++)
           		 list.addElement(new CIMObjectPath((String)tmpList
           				 .elementAt(i)));
           	 
             return list;
          } else {
              throw new Exception("Expected return but received none");
          }
    } catch (Exception e ) {
      if (_cat.isInfoEnabled())
        _cat.info("Exception occurred: "+e, e);
      
      throw new CIMException("CIM_ERR_FAILED", e);
    } finally {
    	try {
    		if(rs != null) {
    			rs.close();
    		}
    	} catch (Exception e ) { }
    	try {
    		if(cs != null) {
    			cs.close();
    		}
    	} catch (Exception e ) { }
    } 
  }

  //-----------------------------------------------------------
  // LIST INSTANCES

  public Vector listInstances(CIMObjectPath nsPath, boolean deep)
	 throws CIMException
  { 
    // Two round trips: first the class list for the namespace, always with localonly false, then
    // one query for the instances of all those classes. For example, three classes found give one
    // Vector of three names in the second call.
    return listInstances(listClasses(nsPath, deep, false));
  }

  public Vector listInstances(Vector classes)
    throws CIMException
  {
	CallableStatement cs = null;
	ResultSet rs = null;
  
    try {
          String strSQL = 
            "select com.sybase.management.WBEM.repository.support.ASA.listInstancesBytes"+
            "(?)";
          
          cs = _con.prepareCall(strSQL);
          
          // Each element must be a CIMObjectPath, and only its object name is sent. The names
          // travel as one serialized Vector<String>, so an empty class list still runs the query,
          // with an empty vector.
          Vector<String> classNames = new Vector<String>();
          
          for (int i = 0; i < classes.size(); i++) {
        	  classNames.add(((CIMObjectPath)classes.get(i)).getObjectName());
          }    
          
          byte[] bytes = ASAReturn.toByteArray(classNames);
          cs.setBytes(1, bytes);
          
          //Execute query
          rs = cs.executeQuery();
          if (rs.next()) {
        	 ASAReturn ret = 
           		(ASAReturn)ASAReturn.fromByteArray(rs.getBytes(1));
              
        	 Vector pathStrings = 
           		(Vector)ret.getReturn();
           	 
           	 Vector<CIMObjectPath> list = new Vector<CIMObjectPath>();
           	 // Instance paths return as full strings and are rebuilt with CIMObjectPath.parse, the
           	 // counterpart of the toString form used to address instances.
           	 for (int i = 0; i < pathStrings.size(); i++)
              	list.addElement(CIMObjectPath.parse((String)pathStrings.elementAt(i)));
           	 
             return list;
          } else {
              throw new Exception("Expected return but received none");
          }
    } catch (Exception e ) {
      if (_cat.isInfoEnabled())
        _cat.info("Exception occurred: "+e, e);
      
      throw new CIMException("CIM_ERR_FAILED", e);
    } finally {
    	try {
    		if(rs != null) {
    			rs.close();
    		}
    	} catch (Exception e ) { }
    	try {
    		if(cs != null) {
    			cs.close();
    		}
    	} catch (Exception e ) { }
    } 
  }

  public Vector listInstances(CIMObjectPath nsPath, boolean deep, 
							Vector filterList, Vector methodList)
	  throws CIMException
  {
    // Same two-step flow as the plain variant, with property and method filters passed on to the
    // second call.
    return listInstances(listClasses(nsPath, deep, false), filterList, methodList);
  }

  public Vector listInstances(Vector classes, 
                            Vector filterList,
                            Vector methodList)
    throws CIMException
  {
	CallableStatement cs = null;
	ResultSet rs = null;

    try {
          String strSQL = 
            "select com.sybase.management.WBEM.repository.support.ASA.listInstancesBytes"+
            "(?, ?, ?)";
          
          cs = _con.prepareCall(strSQL);
          
          Vector<String> classNames = new Vector<String>();
          
          for (int i = 0; i < classes.size(); i++) {
        	  classNames.add(((CIMObjectPath)classes.get(i)).getObjectName());
          }   
          
          Vector<String> properties = new Vector<String>();
          
          // A null filterList is treated as empty by the loop condition; each element must be a
          // CIMProperty or the call fails as CIM_ERR_FAILED.
          for (int i = 0; filterList != null && i < filterList.size(); i++) {
        	  CIMProperty prop = (CIMProperty)filterList.get(i);
        	  CIMValue value = prop.getValue();
        	  String propName = prop.getName();
        	  
        	  // Each filter becomes one string: the property name alone when its value is null,
        	  // otherwise name=value from CIMValue.toString. For example, property Name whose
        	  // value prints as abc is sent as Name=abc.
        	  if(value != null) {
        		  propName = propName + "=" + value.toString(); 
        	  }
        	  
        	  properties.add(propName);
          }
          
          Vector<String> methods = new Vector<String>();
          
          // Only method names are sent; a null methodList counts as empty, and each element must
          // be a CIMMethod.
          for (int i = 0; methodList != null && i < methodList.size(); i++) {
        	  CIMMethod method = (CIMMethod)methodList.get(i);
        	  
        	  methods.add(method.getName());
          }
          
          // The three vectors are serialized separately and bound in this order, matching the
          // three positions of listInstancesBytes; swapping them would send properties where class
          // names are expected.
          byte[] bytes1 = ASAReturn.toByteArray(classNames);
          byte[] bytes2 = ASAReturn.toByteArray(properties);
          byte[] bytes3 = ASAReturn.toByteArray(methods);
          cs.setBytes(1, bytes1);
          cs.setBytes(2, bytes2);
          cs.setBytes(3, bytes3);
          
          //Execute query
          rs = cs.executeQuery();
          if (rs.next()) {
        	 ASAReturn ret = 
           		(ASAReturn)ASAReturn.fromByteArray(rs.getBytes(1));
              
        	 Vector pathStrings = 
           		(Vector)ret.getReturn();
           	 
           	 Vector<CIMObjectPath> list = new Vector<CIMObjectPath>();
           	 for (int i = 0; i < pathStrings.size(); i++)
              	list.addElement(CIMObjectPath.parse((String)pathStrings.elementAt(i)));
           	 
             return list;
          } else {
              throw new Exception("Expected return but received none");
          }
    } catch (Exception e ) {
      if (_cat.isInfoEnabled())
        _cat.info("Exception occurred: "+e, e);
      
      throw new CIMException("CIM_ERR_FAILED", e);
    } finally {
    	try {
    		if(rs != null) {
    			rs.close();
    		}
    	} catch (Exception e ) { }
    	try {
    		if(cs != null) {
    			cs.close();
    		}
    	} catch (Exception e ) { }
    } 
  }

  //-----------------------------------------------------------
  // LIST ASSOCIATORS

  public Vector listClassAssociators(
      CIMObjectPath path,
      String assocClass,
      String resultClass,
      String role,
      String resultRole)
        throws CIMException {

	// The four filter strings are passed straight through, nulls included. Only the object name of
	// the path is sent, and results are wrapped with the String constructor as class paths.
	CallableStatement cs = null;
	ResultSet rs = null;
	  
    try {
  	  String strSQL = 
        "select com.sybase.management.WBEM.repository.support.ASA.listClassAssociatorsBytes"+
        "(?, ?, ?, ?, ?)";
      
      cs = _con.prepareCall(strSQL);
      
      cs.setString(1, path.getObjectName());
      cs.setString(2, assocClass);
      cs.setString(3, resultClass);
      cs.setString(4, role);
      cs.setString(5, resultRole);
      
      //Execute query
      rs = cs.executeQuery();
      if (rs.next()) {
     	ASAReturn ret = 
       		(ASAReturn)ASAReturn.fromByteArray(rs.getBytes(1));
      	 
       	 Vector tmpList = 
       		 (Vector)ret.getReturn();
       	 Vector<CIMObjectPath> list = new Vector<CIMObjectPath>();
       	 
       	 for (int i = 0; i < tmpList.size(); i++)
       		 list.addElement(new CIMObjectPath((String)tmpList.elementAt(i)));
       	 
         return list;
      } else {
          throw new Exception("Expected return but received none");
      }
  	} catch (Exception e) {
      if (_cat.isInfoEnabled())
        _cat.info("Exception occurred: "+e, e);
      
      throw new CIMException("CIM_ERR_FAILED", e);
  	} finally {
    	try {
    		if(rs != null) {
    			rs.close();
    		}
    	} catch (Exception e ) { }
    	try {
    		if(cs != null) {
    			cs.close();
    		}
    	} catch (Exception e ) { }
    } 
  }

  public Vector listInstanceAssociators(
      CIMObjectPath path,
      String assocClass,
      String resultClass,
      String role,
      String resultRole)
        throws CIMException {

	  // Instance variant of the associator query: the full path string is sent, and each returned
	  // string is rebuilt with CIMObjectPath.parse.
	  CallableStatement cs = null;
	  ResultSet rs = null;
	  

	  try {
		  String strSQL = 
	        "select com.sybase.management.WBEM.repository.support.ASA.listInstanceAssociatorsBytes"+
	        "(?, ?, ?, ?, ?)";
	      
		  cs = _con.prepareCall(strSQL);
	      
		  cs.setString(1, path.toString());
		  cs.setString(2, assocClass);
		  cs.setString(3, resultClass);
		  cs.setString(4, role);
		  cs.setString(5, resultRole);
	      
		  //Execute query
		  rs = cs.executeQuery();
		  if (rs.next()) {
			  ASAReturn ret = 
	       		(ASAReturn)ASAReturn.fromByteArray(rs.getBytes(1));
	      	 
			  Vector pathStrings = 
	       	 (Vector)ret.getReturn();
			  Vector<CIMObjectPath> list = new Vector<CIMObjectPath>();
	       	 
			  for (int i = 0; i < pathStrings.size(); i++)
				  list.addElement(CIMObjectPath.parse((String)pathStrings.elementAt(i)));
	       	 
			  return list;
		  } else {
			  throw new Exception("Expected return but received none");
		  }
  	  } catch (Exception e) {
	      if (_cat.isInfoEnabled())
	        _cat.info("Exception occurred: "+e, e);
	      
	      throw new CIMException("CIM_ERR_FAILED", e);
  	  } finally {
	    	try {
	    		if(rs != null) {
	    			rs.close();
	    		}
	    	} catch (Exception e ) { }
	    	try {
	    		if(cs != null) {
	    			cs.close();
	    		}
	    	} catch (Exception e ) { }
	    }
  }

  //-----------------------------------------------------------
  // LIST REFERENCES

  public Vector listClassReferences(
      CIMObjectPath path,
      String resultClass,
      String role)
        throws CIMException {

    // Class references are looked up by object name, with the result class and role passed through
    // unchanged; returned names are wrapped with the String constructor.
    CallableStatement cs = null;
    ResultSet rs = null;
	  
    try {
  	  String strSQL = 
        "select com.sybase.management.WBEM.repository.support.ASA.listClassReferencesBytes"+
        "(?, ?, ?)";
      
      cs = _con.prepareCall(strSQL);
      
      cs.setString(1, path.getObjectName());
      cs.setString(2, resultClass);
      cs.setString(3, role);
      
      //Execute query
      rs = cs.executeQuery();
      if (rs.next()) {
     	ASAReturn ret = 
       		(ASAReturn)ASAReturn.fromByteArray(rs.getBytes(1));
      	 
       	 	Vector tmpList = 
       	 		(Vector)ret.getReturn();
       	 	Vector<CIMObjectPath> list = new Vector<CIMObjectPath>();
	        for (int i = 0; i < tmpList.size(); i++) 
	          list.addElement(new CIMObjectPath((String)tmpList.elementAt(i)));          
	                
	        return list;
      } else {
          throw new Exception("Expected return but received none");
      }
  	} catch (Exception e) {
      if (_cat.isInfoEnabled())
        _cat.info("Exception occurred: "+e, e);
      
      throw new CIMException("CIM_ERR_FAILED", e);
  	} finally {
    	try {
    		if(rs != null) {
    			rs.close();
    		}
    	} catch (Exception e ) { }
    	try {
    		if(cs != null) {
    			cs.close();
    		}
    	} catch (Exception e ) { }
    } 
  }

  public Vector listInstanceReferences(
      CIMObjectPath path,
      String resultClass,
      String role)
        throws CIMException {

	  // Instance variant of the reference query, keyed by the full path string; results are parsed
	  // as full instance paths.
	  CallableStatement cs = null;
	  ResultSet rs = null;
		  
	  try {
		  String strSQL = 
	        "select com.sybase.management.WBEM.repository.support.ASA.listInstanceReferencesBytes"+
	        "(?, ?, ?)";
	      
		  cs = _con.prepareCall(strSQL);
	      
		  cs.setString(1, path.toString());
		  cs.setString(2, resultClass);
		  cs.setString(3, role);
	      
		  //Execute query
		  rs = cs.executeQuery();
		  if (rs.next()) {
			  ASAReturn ret = 
				  (ASAReturn)ASAReturn.fromByteArray(rs.getBytes(1));
		      	 
			  Vector pathStrings =	(Vector)ret.getReturn();
			  Vector<CIMObjectPath> list = new Vector<CIMObjectPath>();
	       	 	 
			  for (int i = 0; i < pathStrings.size(); i++)
				  list.addElement(CIMObjectPath.parse((String)pathStrings.elementAt(i)));
	       	 
			  	return list;
		  } else {
			  throw new Exception("Expected return but received none");
		  }
	  } catch (Exception e) {
		  if (_cat.isInfoEnabled())
			  _cat.info("Exception occurred: "+e, e);

		  throw new CIMException("CIM_ERR_FAILED", e);
	  } finally {
	    	try {
	    		if(rs != null) {
	    			rs.close();
	    		}
	    	} catch (Exception e ) { }
	    	try {
	    		if(cs != null) {
	    			cs.close();
	    		}
	    	} catch (Exception e ) { }
	  }  
  }
    
  //------------------------------------------------------------------------
  
  public Serializable createAgent(CIMInstance ci)
	throws CIMException
  {
	// Unlike every other call, the instance is bound directly with setObject and the result is
	// read with getObject as an ASAReturn. No byte-array serialization is used in either
	// direction, and whatever getReturn holds is handed back as a Serializable.
	CallableStatement cs = null;
	ResultSet rs = null;
	  
    try { 	   
    	cs = _con.prepareCall("SELECT com.sybase.management.WBEM.repository.support.ASA>>createAgent(?)");
        cs.setObject(1, ci);
        //Execute dynamically sql query
        rs = cs.executeQuery();
        if (rs.next()) {
       	 ASAReturn ret = (ASAReturn)rs.getObject(1);
            
       	 return ret.getReturn();
        } else {
            throw new Exception("Expected return value");
        }
    }  catch (Exception e ) {
		// The full stack trace is rendered into a string and logged at error level, while most
		// other failures here log only at info level.
		StringWriter strWr = new StringWriter();
		e.printStackTrace(new PrintWriter(strWr));
		_cat.error(strWr.toString());
	    
		throw new CIMException("CIM_ERR_FAILED", e);
    } finally {
    	try {
    		if(rs != null) {
    			rs.close();
    		}
    	} catch (Exception e ) { }
    	try {
    		if(cs != null) {
    			cs.close();
    		}
    	} catch (Exception e ) { }
    } 
  }
  
  //------------------------------------------------------------------------
  
  public void checkTrancount(String label) {
	  // Diagnostic only: reads @@trancount on _con and logs it at debug level with the label on
	  // both sides; label X with count 1 logs "X 1 X". The query runs even when debug logging is
	  // off. Any failure is ignored so callers are never interrupted.
	  Statement stmt = null;
	  ResultSet rs = null;
	  
	  try {
		  stmt = _con.createStatement();
		  
		  rs = stmt.executeQuery("select @@trancount");
		  
		  if (rs.next()) {
			  int tranCount = rs.getInt(1);
			  
			  if (_cat.isDebugEnabled())
					_cat.debug(label + " " + tranCount + " " + label);
		  }
	  } catch (Exception e) {
		  
	  } finally {
		  try {
			  if(rs != null)
				  rs.close();
		  } catch (Exception mustContinue) {};
		  try {
			  if(stmt != null)
				  stmt.close();
		  } catch (Exception mustContinue) {};
	  }
	  
  }
  
  //------------------------------------------------------------------------
  
  public Serializable createClassInstanceByName(String className)
		  throws Exception
  {
	  // the class name is placed directly into the SQL text, so only a plain qualified Java name is accepted
	  if (className == null || !className.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*")) {
		  throw new Exception("Unable to create new instance of " + className);
	  }
	  
	  // Creates the object through SQL: the statement evaluates a constructor call for className
	  // in the database session, and the first column of the first row is taken as the result.
	  // Failures are thrown as they are, not as CIMException.
	  Serializable newInstance = null;
	  
	  Statement stmt = _con.createStatement();
	  
	  ResultSet rs = stmt.executeQuery("SELECT " +
			  						   "new " + className + "()");
	  
	  if(rs.next()) {
		  newInstance = (Serializable)rs.getObject(1);
	  }
	  
	  rs.close();
	  
	  stmt.close();
	  
	  // An empty result and a null first column both end here with the same message.
	  if (newInstance == null) {
		  throw new Exception("Unable to create new instance of " + className);
	  }
	  
	  return newInstance;
  }

  /**
   * Installs or replaces a jar in the database only when the requested version is newer than the
   * one recorded in cim_jars; the version row is written first, then the jar content is sent.
   */
  public void updateJar(String name, InputStream is, int version)
		  throws Exception
  {
	  PreparedStatement stmt = null;
	  
	  String tmpSQL = "SELECT JarVersion FROM cim_jars WHERE JarName = ?";
	  
	  stmt = _con.prepareStatement(tmpSQL);
	  
	  stmt.setString(1, name);
	  
	  ResultSet rs = stmt.executeQuery();
	  
	  // -1 marks a jar with no row yet. For example, a stored 3 with version 3 returns at once,
	  // version 4 updates the row, and no row at all inserts one.
	  int currentVersion = -1;
	  if (rs.next()) {
		  currentVersion = rs.getInt(1);
	  }
	  
	  stmt.close();
	  
	  // An equal version counts as already installed, and the stream is then not read at all.
	  if (currentVersion >= version)
		  return;
	  
	  if (currentVersion == -1) { // first time install
		  tmpSQL = "INSERT INTO cim_jars(JarVersion, JarName) VALUES(?, ?)";
	  } else { // upgrading
		  tmpSQL = "UPDATE cim_jars SET JarVersion = ? WHERE JarName = ?";
	  }
	  // The version row is written before the jar is installed, so if the install statement fails
	  // the row already shows the new version unless the surrounding transaction is rolled back.
	  stmt = _con.prepareStatement(tmpSQL);
	  
	  stmt.setInt(1, version);
	  stmt.setString(2, name);
	  
	  stmt.executeUpdate();
	  stmt.close();
	  
	  // install or update jar
	  ByteArrayOutputStream os = new ByteArrayOutputStream();
	  byte[] buffer = new byte[2024];
	  int    bytesRead = -1;
	  
	  // The stream is read to its end in chunks into memory but not closed here, so the caller
	  // keeps ownership of it.
	  while((bytesRead = is.read(buffer)) != -1) {
		  os.write(buffer, 0, bytesRead);
	  }
	  
	  os.close();

	  // The whole jar is hex-encoded and inlined as a 0x literal in the install statement, so the
	  // statement text grows with the jar size.
	  String hexString = HexConverts.hexConvert(os.
			  								toByteArray());
	  
	  // quotes in the jar name are doubled so it stays inside the SQL string literal
	  String quotedName = String.valueOf(name).replace("'", "''");
	  
	  tmpSQL = "INSTALL JAVA UPDATE JAR '" + quotedName + "' FROM 0x" + hexString;
	  
	  stmt = _con.prepareStatement(tmpSQL);
	  
	  stmt.executeUpdate();
	  
	  stmt.close();
	  
  }
  
}
