// Stand-in for the database vendor's JDBC driver extension interface com.sybase.jdbcx.SybDriver,
// with the one member this project calls beside java.sql.Driver's.
package com.sybase.jdbcx;

import java.sql.Driver;
import java.sql.SQLException;
import java.util.Properties;

public interface SybDriver extends Driver {

    DynamicClassLoader getClassLoader(String url, Properties props) throws SQLException;
}
