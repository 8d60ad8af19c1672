package com.sybase.sis.license;

import com.sybase.sis.SISException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.util.Vector;

import org.apache.log4j.Category;

/**
 * The installed license manager's license file, license.lic in its install directory. It is a
 * text file of lines:
 * <pre>
 *   SERVER host port          where the license server runs
 *   # package name version    followed by that package's definition (see PackageLicenseFile)
 *   anything else             a license (see RawLicenseData)
 * </pre>
 */
public class Sysam {

    private static final Category LOG = Category.getInstance(Sysam.class.getName());
    private static final String SERVER = "SERVER ";

    /** null when no license manager is installed */
    protected String _licFile = null;

    /**
     * @param location the license manager's install directory, or null when it is not installed
     */
    public Sysam(String location) {
        if (location != null) {
            try {
                // An invalid location is only logged, and _licFile stays null.
                _licFile = makeLicFileName(location);
            } catch (SISException e) {
                LOG.error(e.getMessage());
            }
        }
    }

    /**
     * Requires an existing directory; the license file itself need not exist.
     */
    public String makeLicFileName(String location) throws SISException {
        if (location == null || !new File(location).isDirectory()) {
            throw new SISException("InvalidSysamLocation", new Object[] { location });
        }
        return new File(location, "license.lic").getPath();
    }

    /**
     * A license is valid only when its signature verifies with the license vendor's key. No such
     * key is available to the installer, so no license can be verified and none is accepted.
     */
    public boolean validateLicense(LicenseData data) {
        // Always false; every license is refused.
        LOG.error("License for " + data._feature + " " + data._version + " cannot be verified: no verification key.");
        return false;
    }

    /**
     * There is no duplicate check, so the same text added twice appears twice. Without a license
     * manager, the read fails and is logged.
     */
    public void addLicense(LicenseData data) {
        try {
            Vector lines = readLines();
            // Appended at the end, after any package definitions.
            lines.addElement(data._text);
            writeLines(lines);
        } catch (IOException e) {
            LOG.error("Unable to add license to " + _licFile, e);
        }
    }

    /** Names the server in the file unless the file names one already. */
    public void addNetInfo(NetLicenseInfo info) {
        // getNetInfo also gives null when the file cannot be read; the read in updateNetInfo then
        // fails as well and is logged.
        if (getNetInfo() == null) {
            updateNetInfo(info);
        }
    }

    /** Makes the server the only one the file names. */
    public void updateNetInfo(NetLicenseInfo info) {
        if (_licFile == null) {
            LOG.debug("No license manager installed; its license file is not updated.");
            return;
        }
        try {
            Vector lines = readLines();
            // The loop walks backwards so that removing a line does not shift lines not yet
            // checked.
            for (int i = lines.size() - 1; i >= 0; i--) {
                // Removes every line that begins "SERVER ", including ones getNetInfo would not
                // parse.
                if (((String) lines.elementAt(i)).startsWith(SERVER)) {
                    lines.removeElementAt(i);
                }
            }
            // The new server line goes first.
            lines.insertElementAt(SERVER + info.getHost() + " " + info.getPort(), 0);
            writeLines(lines);
        } catch (IOException e) {
            LOG.error("Unable to update the license server in " + _licFile, e);
        }
    }

    /**
     * @return the servers the file names, or null when it names none or cannot be read
     */
    public Vector getNetInfo() {
        Vector servers = new Vector();
        try {
            Vector lines = readLines();
            for (int i = 0; i < lines.size(); i++) {
                // The limit of -1 keeps trailing empty fields, so "SERVER host 1 " has four fields
                // and is not counted.
                String[] f = ((String) lines.elementAt(i)).split(" ", -1);
                if (f.length == 3 && f[0].equals(SERVER.trim())) {
                    NetLicenseInfo info = new NetLicenseInfo();
                    info.setHost(f[1]);
                    // A port that is not a number ends the scan, but the servers found before it
                    // are still returned.
                    info.setPort(Integer.parseInt(f[2]));
                    servers.addElement(info);
                }
            }
        } catch (Exception e) {
            LOG.error("Unable to read the license servers from " + _licFile, e);
        }
        // Gives null, not an empty vector, when no server is found.
        return servers.isEmpty() ? null : servers;
    }

    /** Adds the package definition read from in, unless the file holds it already. */
    public void addPkgDef(InputStream in, String pkgName, String pkgVersion) throws SISException {
        // A package is recognized only by an exact line such as "# package name version", so
        // another version of the same package is added again.
        String marker = "# package " + pkgName + " " + pkgVersion;
        try {
            Vector lines = readLines();
            if (!lines.contains(marker)) {
                lines.addElement(marker);
                // in is read to its end and closed; when the marker is already present, in is
                // neither read nor closed.
                lines.addAll(readLines(new InputStreamReader(in)));
                writeLines(lines);
            }
        } catch (IOException e) {
            // Unlike the other methods here, which only log, this turns read and write failures
            // into SISException, and that includes having no license manager.
            throw new SISException("LicenseFileError", new Object[] { _licFile }, e);
        }
    }

    /** @return the lines of the license file, none when it does not exist yet */
    protected Vector readLines() throws IOException {
        // Without a license manager, every read and update fails here.
        if (_licFile == null) {
            throw new IOException("No license manager is installed.");
        }
        // A missing file reads as empty, and the first write creates it.
        return new File(_licFile).exists() ? readLines(new FileReader(_licFile)) : new Vector();
    }

    private static Vector readLines(Reader r) throws IOException {
        Vector lines = new Vector();
        // readLine strips the line terminators, whether \n or \r\n.
        BufferedReader in = new BufferedReader(r);
        try {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                lines.addElement(line);
            }
        } finally {
            in.close();
        }
        return lines;
    }

    protected void writeLines(Vector lines) throws IOException {
        // FileWriter truncates the file, so every call rewrites all of it in the platform charset.
        PrintWriter out = new PrintWriter(new FileWriter(_licFile));
        for (int i = 0; i < lines.size(); i++) {
            out.println(lines.elementAt(i));
        }
        out.close();
        // PrintWriter does not throw on write errors. checkError after close reports any write,
        // flush or close failure.
        if (out.checkError()) {
            throw new IOException("Unable to write " + _licFile);
        }
    }
}
