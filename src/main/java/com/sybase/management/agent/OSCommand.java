/*
 * Runs operating system command lines, optionally with an environment built by setenv. foreground
 * waits for the process, draining its standard output and error, and returns its exit code;
 * background hands the same draining to a daemon thread and returns 0 at once. On platforms whose
 * os.name starts with Sun, getPid scans ps output for a command name, and killProcess sends kill
 * -9 to the PID it finds. Finished drain objects are recorded in a shared static list that cleanUp
 * joins and removes.
 */
package com.sybase.management.agent;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import org.apache.log4j.Category;

public class OSCommand {
    private static Category _cat;
    /**
     * Null until the first setenv, and while null commands inherit the JVM's environment; once
     * set, only these variables are passed to the child.
     */
    private Properties _env = null;
    private boolean _verbose = false;
    /**
     * Shared by all instances; drain threads add to it while cleanUp removes from it.
     */
    private static Vector _deadProcesses;
    static Class cachedClass;

    public void setenv(String name, String value) {
        if (this._env == null) {
            this._env = new Properties();
        }

        this._env.put(name, value);
    }

    public int foreground(String w) throws Exception {
        return this.exec(w, true);
    }

    public void background(String w) throws Exception {
        this.exec(w, false);
    }

    private int exec(String w, boolean fg) throws Exception {
        int exit_value = 0;
        String[] cmdenv = this.propsToStrings(this._env);
        Process p = null;
        if (cmdenv == null) {
            // Runtime.exec splits the command string on whitespace, so no shell quoting, pipes or
            // redirection apply.
            p = Runtime.getRuntime().exec(w);
        } else {
            p = Runtime.getRuntime().exec(w, cmdenv);
        }

        if (fg) {
            exit_value = this.handleResults(p);
            p.destroy();
        } else {
            // Drain the background process output on a daemon thread
            _Sink sink = new _Sink(this, p);
            Thread t = new Thread(sink);
            t.setDaemon(true);
            t.start();
        }

        // Background runs always report 0 because the exit code is never awaited.
        return exit_value;
    }

    private String[] propsToStrings(Properties p) {
        if (p == null) {
            return null;
        } else {
            String[] env = new String[p.size()];
            int i = 0;

            String key;
            String value;
            // Each entry becomes key=value, for example PATH and /bin give PATH=/bin; the array is
            // sized to the map so every slot is filled.
            for(Enumeration e = p.keys(); e.hasMoreElements(); env[i++] = key + "=" + value) {
                key = (String)e.nextElement();
                value = p.getProperty(key);
            }

            return env;
        }
    }

    // Reads stdout and stderr until the process exits, polling every 500 ms
    protected int handleResults(Process p) throws Exception {
        int exit_value = -1;
        InputStream is = p.getInputStream();
        InputStream es = p.getErrorStream();
        InputStreamReader isr = new InputStreamReader(is);
        InputStreamReader esr = new InputStreamReader(es);
        BufferedReader ir = new BufferedReader(isr);
        BufferedReader er = new BufferedReader(esr);
        String outLine = null;
        String errLine = null;

        // Pending output is drained before checking for exit so the child does not stall on a full
        // pipe; exitValue throws while the process still runs, which leads to the sleep.
        while(true) {
            try {
                if (ir.ready()) {
                    outLine = ir.readLine();
                    if (this._verbose) {
                        // Lines are logged only in verbose mode but are always consumed.
                        _cat.info(outLine);
                    }
                    continue;
                }

                if (er.ready()) {
                    errLine = er.readLine();
                    if (this._verbose) {
                        _cat.info(errLine);
                    }
                    continue;
                }

                exit_value = p.exitValue();
                break;
            } catch (IllegalThreadStateException e) {
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException ie) {
                }
            }
        }

        return exit_value;
    }

    public void terminate() {
        cleanUp();
    }

    public String getPid(String name) throws Exception {
        // Other platforms get null, which killProcess treats as nothing to kill.
        if (!System.getProperty("os.name").startsWith("Sun")) {
            if (this._verbose) {
                _cat.error("getPid() is not implemented on this platform");
            }

            return null;
        } else {
            if (this._verbose) {
                _cat.info("looking up the PID for " + name);
            }

            Process p = Runtime.getRuntime().exec("/usr/bin/ps -efo pid,comm");
            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));

            String onl;
            while(true) {
                if ((onl = reader.readLine()) != null) {
                    String tmp = onl.trim();
                    // Each ps line is trimmed and split at its first space (char 32): for "123
                    // sshd" the command is sshd and the PID is 123.
                    String cmd = tmp.substring(tmp.indexOf(32) + 1);
                    if (this._verbose) {
                        _cat.info("   is it... " + cmd);
                    }

                    if (!cmd.equalsIgnoreCase(name)) {
                        continue;
                    }

                    String pid = tmp.substring(0, tmp.indexOf(32));
                    if (this._verbose) {
                        _cat.info("  found it! The PID is " + pid);
                    }

                    // Only the first case-insensitive exact name match is returned; no match
                    // returns null.
                    return pid;
                }

                return null;
            }
        }
    }

    public int killProcess(String name) throws Exception {
        // Returns 1 when no PID is found, otherwise the exit code of kill -9, run through a
        // separate OSCommand without this instance's environment.
        int result = 1;
        String pid = this.getPid(name);
        if (pid != null) {
            if (this._verbose) {
                _cat.info("Stopping process " + pid);
            }

            OSCommand oc = new OSCommand();
            result = oc.foreground("kill -9 " + pid);
        }

        return result;
    }

    private void usage() {
        System.out.println("Usage: OSCommand [-Dname=value] cmd line args\n");
        System.exit(1);
    }

    public void verbose() {
        this._verbose = true;
    }

    static void cleanUp() {
        // Iterates a snapshot so entries can be removed from the shared Vector during the loop.
        Enumeration deads = ((Vector)_deadProcesses.clone()).elements();

        while(deads.hasMoreElements()) {
            Thread d = (Thread)deads.nextElement();

            try {
                // A join that throws leaves its entry in the list for a later cleanUp.
                d.join();
                _deadProcesses.removeElement(d);
            } catch (Exception e) {
            }
        }

    }

    static Class loadClass(String cls) {
        try {
            return Class.forName(cls);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static {
        _cat = Category.getInstance((cachedClass == null ? (cachedClass = loadClass("com.sybase.management.agent.OSCommand")) : cachedClass).getName());
        _deadProcesses = new Vector();
    }

    /**
     * Used as a Runnable: exec wraps it in a new daemon Thread, and it records itself in
     * _deadProcesses once draining ends, even after an exception.
     */
    static class _Sink extends java.lang.Thread {
        private Process _p;
        private final OSCommand _owner;

        _Sink(OSCommand owner, Process p) {
            this._owner = owner;
            this._p = null;
            this._p = p;
        }

        public void run() {
            try {
                this._owner.handleResults(this._p);
            } catch (Exception e) {
            }

            OSCommand._deadProcesses.addElement(this);
        }
    }
}
