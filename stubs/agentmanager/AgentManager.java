// Stands in for the agent manager service, which the installer asks where the CIM repository is
// (FindRepositoryInfo: a database connection to jdbc:sybase:Tds:localhost:8411, query
// GETREPOSITORYURL). A JDBC driver for jdbc:agentmanager: (load it with
// -Djdbc.drivers=agentmanager.AgentManager and point the address at it through the driver
// stand-in's setting); GETREPOSITORYURL answers, in one row, this stand-in's own setting, the
// system property agentmanager.repositoryURL.
package agentmanager;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;

public class AgentManager implements Driver {
    static {
        try {
            DriverManager.registerDriver(new AgentManager());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public boolean acceptsURL(String url) { return url.startsWith("jdbc:agentmanager:"); }

    public Connection connect(String url, Properties info) {
        return acceptsURL(url) ? (Connection) proxy(Connection.class, null) : null;
    }

    /** A connection, its statement, or the one-row result holding value. */
    private static Object proxy(Class<?> type, String value) {
        boolean[] read = { false };
        return Proxy.newProxyInstance(AgentManager.class.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
            switch (m.getName()) {
            case "createStatement": return proxy(Statement.class, null);
            case "executeQuery":
                if (!((String) a[0]).trim().equalsIgnoreCase("GETREPOSITORYURL")) throw new SQLException("Unknown query: " + a[0]);
                String url = System.getProperty("agentmanager.repositoryURL");
                if (url == null) throw new SQLException("agentmanager.repositoryURL is not set");
                return proxy(ResultSet.class, url);
            case "next": return !read[0] && (read[0] = true);
            case "getString": return value;
            case "close": return null;
            default: throw new SQLFeatureNotSupportedException(m.getName());
            }
        });
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) { return new DriverPropertyInfo[0]; }
    public int getMajorVersion() { return 1; }
    public int getMinorVersion() { return 0; }
    public boolean jdbcCompliant() { return false; }
    public Logger getParentLogger() throws SQLFeatureNotSupportedException { throw new SQLFeatureNotSupportedException(); }
}
