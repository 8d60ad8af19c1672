package com.sybase.sis.license;

/**
 * Where a license server runs: its host and port. Unset, they are this host and the default
 * port.
 */
public class NetLicenseInfo {

    protected String _host = "localhost";
    /**
     * The port used until setPort is called; setPort applies no range check.
     */
    protected int _port = 29722;

    public String getHost() {
        return _host;
    }

    public void setHost(String host) {
        _host = host;
    }

    public int getPort() {
        return _port;
    }

    public void setPort(int port) {
        _port = port;
    }
}
