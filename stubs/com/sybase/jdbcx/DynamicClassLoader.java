// Stand-in for the database vendor's driver class loader type com.sybase.jdbcx.DynamicClassLoader:
// the project only passes it on as the connection property CLASS_LOADER.
package com.sybase.jdbcx;

public interface DynamicClassLoader {
}
