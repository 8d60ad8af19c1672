/*
 * Runs an external command through Runtime.exec and collects its output and exit code. In
 * foreground mode, exec blocks in handleResults, which polls stdout and stderr, copies them to
 * capture files or the debug log, and stops once the process exits. In background mode, a daemon
 * _Sink thread does the same work and then adds itself to the static _deadProcesses list, which
 * cleanUp, reached through terminate, joins and empties. _retval and _processDone are written by
 * whichever thread handles the process and are read through getReturnValue and isProcessDone.
 * getPid and killProcess find a command in the ps listing and stop it with kill -9.
 */
package com.sybase.sis;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

import org.apache.log4j.Category;

// -----------------------------------------------------------------------------
// ---------- ---------- CLASS DEFINITION ---------- ----------
// -----------------------------------------------------------------------------

public class OSCommand implements Runnable
{
    /**
     * Null means the child inherits this JVM's environment; otherwise the array replaces it.
     */
    private String[]     _env = null; 
    private String[]     _args = null; 
    private String       _stdOutFile = null;
    private String       _stdErrFile = null;
    private boolean      _foreground = false;
    /**
     * Shared by all instances: finished sink threads wait here until cleanUp joins them.
     */
    private static Vector _deadProcesses = new Vector();
    /**
     * Volatile because the sink thread sets it while other threads poll isProcessDone.
     */
    private volatile boolean _processDone = false;
    
    
    private static final Category LOG = Category.getInstance(OSCommand.class.getName());
    
    /**
     * Stays -1 until an exit code is read, so a background exec returns -1 at once on a fresh
     * object.
     */
    private volatile int _retval = -1;
    private Exception    _exception = null;
    
    
    /*
      stdout, stderr name files that capture the process output. Without them
      the output is written to the debug log.
    */
    public OSCommand(String[] args, String stdout, String stderr, String[] env, boolean foreground)
    {
        _args = args;
        _stdOutFile = stdout;
        _stdErrFile = stderr;
        _env = env;
        // An empty environment array is treated like null, so the child inherits the environment
        // instead of starting with none.
        if (env != null)
        {
            if (env.length == 0)
            {
                _env = null;
            }
        }
        _foreground = foreground;
    }
    
    
    public OSCommand()
    {
        
    }
    
    
    /**
     * Lets the command run on a Thread. Exceptions from exec are caught, the return value is set
     * to 1 and the done flag is raised so pollers stop waiting, and the exception is kept for
     * getException.
     */
    public void run()
    {
        try
        {
            exec();
        }
        catch (Exception exception)
        {
            _retval = 1;
            _exception = exception;
            _processDone = true;
            LOG.error(exception.getLocalizedMessage(), exception);
        }
    }
    
    public Exception getException()
    {
        return _exception;
    }
    
    public int exec() throws java.lang.Exception
    {
        Process p = null;
        
        LOG.debug("Start process with " + Arrays.asList(_args) + ":" +_foreground);
        if (_env == null)
        {
            p = Runtime.getRuntime().exec(_args);
        }
        else
        {
            p = Runtime.getRuntime().exec(_args, _env);
        }
        
        if (_foreground)
        {
            _retval = handleResults(p);
            
            _processDone = true;
            p.destroy();
        }
        else
        {
            Thread sink = new Thread(new _Sink(p));
            
            // Daemon, so a pending sink thread does not keep the JVM alive.
            sink.setDaemon(true);
            sink.start(); 
        }
        
        return _retval;
    }
    
    
    public int getReturnValue()
    {
        return _retval;
    }
    
    
    /**
     * Returns the exit code, or -1 if an exception stopped the work before the code was read.
     */
    protected int handleResults(Process p) throws java.lang.Exception
    {
        int retval = -1;
        
        try
        {
            InputStream stdout = p.getInputStream();
            InputStream stderr = p.getErrorStream();
            OutputStream stdoutCap = null;
            OutputStream stderrCap = null;
            byte[] buffer = new byte[1024];
            int read = 0;
            
            if (_stdOutFile != null && _stdOutFile.length() > 0)
            {
                // The separator is kept in the directory path: "logs/out.txt" with "/" gives index
                // 4 and directory "logs/". mkdir creates only that last level, and its false
                // result for an existing directory is ignored.
                int index = _stdOutFile.lastIndexOf(File.separator);
                if (index != -1)
                {
                    File dir = new File(_stdOutFile.substring(0, index+1));
                    if (!dir.isDirectory()) { }
                    dir.mkdir();
                }
                // Opened in append mode, so output from several runs accumulates in one file.
                stdoutCap = new FileOutputStream(_stdOutFile, true);
            }
            
            if (_stdErrFile != null && _stdErrFile.length() > 0)
            {
                int index = _stdErrFile.lastIndexOf(File.separator);
                if (index != -1)
                {
                    File dir = new File(_stdErrFile.substring(0, index+1));
                    if (!dir.isDirectory()) { }
                    dir.mkdir();
                }
                stderrCap = new FileOutputStream(_stdErrFile, true);
            }
            
            for (;;)
            {
                // Reading only what available() reports keeps the loop from blocking on one stream
                // while the other fills.
                while (stdout.available() > 0)
                {
                    read = stdout.read(buffer);
                    if (read > 0)
                    {
                        if (stdoutCap != null)
                        {
                            stdoutCap.write(buffer, 0, read);
                        }
                        else
                        {
                            LOG.debug(new String(buffer,0,read));
                        }
                    }
                }
                
                while (stderr.available() > 0)
                {
                    read = stderr.read(buffer);
                    if (read > 0)
                    {
                        if (stderrCap != null)
                        {
                            stderrCap.write(buffer, 0, read);
                        }
                        else
                        {
                            LOG.debug(new String(buffer,0,read));
                        }
                    }
                }
                
                try
                {
                    // exitValue throws IllegalThreadStateException while the process still runs;
                    // that case sleeps 500 ms and polls the streams again.
                    retval = p.exitValue();
                }
                catch (IllegalThreadStateException itse)
                {
                    try
                    {
                        Thread.sleep(500);
                    }
                    catch (InterruptedException ie)
                    {
                    }
                    continue;
                }
                // Output written between the last read and the exit is read before the loop ends.
                if (stdout.available() > 0 || stderr.available() > 0)
                {
                    continue;
                }
                break;
            }
            
            stdout.close();
            stderr.close();
            if (stderrCap != null)
            {
                stderrCap.close();
            }
            if (stdoutCap != null)
            {
                stdoutCap.close();
            }
        }
        catch (Exception exception)
        {
            // Errors while reading or writing are logged, not thrown, so callers see only the
            // return value.
            LOG.error(exception.getLocalizedMessage(), exception);
        }
        
        // Stored as well as returned, so a background caller can read it through getReturnValue.
        _retval = retval;
        return retval;
    }
    
    public void terminate()
    {
        cleanUp();
    }
    
    /**
     * Lists processes with ps as "pid command" lines. It returns the pid of the first line whose
     * command, the text after the first space of the trimmed line, equals cmd ignoring case. For
     * example, "  412 /usr/bin/foo" gives "412". Windows, or no match, gives null.
     */
    public String getPid(String cmd) throws Exception
    {
        if (System.getProperty("os.name").startsWith("Win"))
        {
            LOG.error("getPid() is not implemented on this platform");
            return null;
        }
        LOG.debug("looking up the PID for " + cmd);
        Process p = Runtime.getRuntime().exec("/usr/bin/ps -efo pid,comm");
        BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
        String line;
        
        while ( (line = br.readLine()) != null)
        {
            line = line.trim();
            String inStr = line.substring(line.indexOf(' ') + 1);
            LOG.debug("   is it... " + inStr);
            if (inStr.equalsIgnoreCase(cmd))
            {
                String pid = line.substring(0, line.indexOf(' '));
                LOG.debug("  found it! The PID is " + pid);
                return pid;
            }
        }
        return null;
    }
    
    public boolean isProcessDone()
    {
        return _processDone;
    }
    
    /**
     * Runs kill -9 in the foreground, so it returns only after kill exits; it does nothing when no
     * pid is found.
     */
    public void killProcess(String cmd) throws Exception
    {
        String pid = getPid(cmd);
        
        if (pid != null)
        {
            LOG.debug("Stopping process " + pid);
            String[] kill = new String[] { "kill", "-9", pid };
            OSCommand killcmd = new OSCommand(kill, null, null, null, true);
            killcmd.run();
        }
    }
    
    /**
     * Joins each thread in the shared list and drops it once joined; join errors are ignored.
     */
    static void cleanUp()
    {
        Enumeration i = _deadProcesses.elements();
        
        while (i.hasMoreElements())
        {
            Thread t = (Thread)i.nextElement();
            
            try
            {
                t.join();
                _deadProcesses.removeElement(t);
            }
            catch (Exception e)
            {
                // whatever
            }
        }
    }
    
    
    class _Sink extends Thread
    {
        private Process _p = null;
        
        _Sink(Process p)
        {
            _p = p;
        }
        
        
        public void run()
        {
            try
            {
                handleResults(_p);
            }
            catch (Exception e)
            {
                // whatever...
            }
            // Set only after handleResults has drained the output and read the exit code.
            _processDone = true;
            _deadProcesses.addElement(this);
        }
    }
}
