package com.sybase.management.WBEM.repository;

import java.sql.Connection;

/**
 ** Interface to the class containing the JDBC connection
 */

public interface JDBCConnectionWrapper
{

    /////////////////////////////////////////////////////////////
    // Connection
    /////////////////////////////////////////////////////////////

    /**
     ** Get the connection.
     */
    Connection getConnection();

    /**
     ** Set the connection
     ** @param cc The connection 
     */
    void setConnection(Connection cc);

    
}
