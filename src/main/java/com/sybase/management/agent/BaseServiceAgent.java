/*
 * Base for agents that model a service with a start mode, a started flag and a log file.
 * Construction reads StartMode from the instance, then finds the instance's owning collection in
 * the current repository and copies every non-null setting value of that collection into the
 * inherited agent properties. startservice and stopservice only flip the started flag, getStatus
 * maps the subclass's isRunning check to a status word, and getLogfile returns the tail of the log
 * file through a holder.
 */
package com.sybase.management.agent;

import com.sybase.management.WBEM.CIM.CIMInstance;
import com.sybase.management.WBEM.CIM.CIMProperty;
import com.sybase.management.WBEM.CIM.CIMValue;
import com.sybase.management.WBEM.CIM.StringArrayHolder;
import com.sybase.management.WBEM.CIM.Uint32;
import com.sybase.management.WBEM.repository.CIMRepository;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.Vector;

public abstract class BaseServiceAgent extends ComponentBridge {
    protected String _logFile = "";
    /**
     * Default used when the instance has no StartMode property; the value Disabled, in any letter
     * case, makes startservice refuse.
     */
    protected String _startMode = "Manual";
    protected boolean _started = false;

    public BaseServiceAgent() {
    }

    public BaseServiceAgent(CIMInstance ci) {
        super(ci);
        CIMProperty p = this._ci.getProperty("StartMode");
        if (p != null) {
            this._startMode = p.getValue().toString();
        }

        ci.getClassName();

        try {
            CIMRepository repository = CIMRepository.getCurrentRepository();
            boolean required = true;
            boolean modifiable = true;
            String[] properties = null;
            CIMInstance inst = null;
            // The first associator through CIM_CollectedMSEs is taken as the owning collection; an
            // instance with none fails construction.
            Enumeration result = repository.associators(ci.getPath(), "CIM_CollectedMSEs", "Syb_CollectionOfMSEs", (String)null, (String)null, required, modifiable, properties);
            if (!result.hasMoreElements()) {
                throw new RuntimeException("No CollectionOfMSEs associated with the instance " + ci.getName());
            }

            // Copy the settings of the owning collection into the agent properties
            CIMInstance cobm = (CIMInstance)result.nextElement();
            Enumeration settings = repository.associators(cobm.getPath(), "CIM_CollectionSetting", "Syb_Setting", (String)null, (String)null, required, modifiable, properties);

            // Settings from several Syb_Setting instances share one Properties map, so a name seen
            // later overwrites an earlier value.
            while(settings.hasMoreElements()) {
                inst = (CIMInstance)settings.nextElement();
                Vector v1 = inst.getProperties();

                for(int i = 0; i < v1.size(); ++i) {
                    CIMProperty setting = (CIMProperty)v1.elementAt(i);
                    CIMValue cv = setting.getValue();
                    if (cv != null) {
                        this._agentProperties.put(setting.getName(), cv.toString());
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including the missing-collection case above, is rewrapped as a
            // RuntimeException so the constructor declares no checked exception.
            throw new RuntimeException("Failed to instantiate agent: " + e);
        }
    }

    /**
     * Returns 1 and leaves the agent stopped when StartMode is Disabled; otherwise marks it
     * started and returns 0.
     */
    public Uint32 startservice() throws AgentException {
        if (this._startMode.equalsIgnoreCase("Disabled")) {
            this._started = false;
            return new Uint32(1L);
        } else {
            this._started = true;
            return new Uint32(0L);
        }
    }

    public Uint32 stopservice() throws AgentException {
        this._started = false;
        return new Uint32(0L);
    }

    public boolean getStarted() throws AgentException {
        return this._started;
    }

    /**
     * Any exception from isRunning yields Unknown instead of propagating.
     */
    public String getStatus() throws AgentException {
        try {
            return this.isRunning() ? "OK" : "Stopped";
        } catch (Exception e) {
            return "Unknown";
        }
    }

    /**
     * Returns 0 with the file's last lines in data, or 1 with an empty array if the read fails;
     * lines of 0 or less returns the whole file, and an empty file puts a null array in data.
     */
    public Uint32 getLogfile(Uint32 lines, StringArrayHolder data) throws AgentException {
        this.print("Reading log file : " + this._logFile);

        String[] content;
        try {
            content = this.loadFile(this._logFile, lines.intValue());
        } catch (AgentException e) {
            if (this._verbose) {
                this.trace(e);
            }

            data.setValue(new String[0]);
            return new Uint32(1L);
        }

        data.setValue(content);
        return new Uint32(0L);
    }

    protected abstract boolean isRunning() throws AgentException;

    // Reads the file; a positive line count keeps only that many trailing lines
    protected String[] loadFile(String fileName, int lines) throws AgentException {
        String[] result = null;
        String line = null;
        InputStreamReader isr = null;
        BufferedReader reader = null;
        int count = 0;
        boolean capping = lines > 0;
        LinkedList data = new LinkedList();

        try {
            isr = new FileReader(fileName);
            reader = new BufferedReader(isr);

            while((line = reader.readLine()) != null) {
                ++count;
                if (capping && count > lines) {
                    data.removeFirst();
                }

                data.addLast(line);
            }
        } catch (Exception e) {
            // Open and read errors become one AgentException naming the file; errors while closing
            // in the finally block are ignored.
            throw new AgentException("Read of file: " + fileName + " failed : " + e.getMessage());
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }

                if (isr != null) {
                    isr.close();
                }
            } catch (Exception e) {
            }

        }

        // An empty file returns null rather than an empty array.
        if (!data.isEmpty()) {
            result = new String[data.size()];

            try {
                data.toArray(result);
            } catch (ArrayStoreException e) {
                throw new AgentException("Cannot convert to string array : " + e.getMessage());
            }

            data.clear();
        }

        return result;
    }
}
