package agent;

import com.sybase.management.WBEM.CIM.BooleanHolder;
import com.sybase.management.WBEM.CIM.CIMInstance;
import com.sybase.management.WBEM.CIM.Uint32;
import com.sybase.management.agent.AgentException;
import com.sybase.management.agent.BaseServiceAgent;

/**
 * Example agent named by the Agent property of Syb_ExampleService in agent.xml; its log file
 * comes from the LogFile value of the collection's Syb_Setting.
 */
public class ExampleServiceAgent extends BaseServiceAgent {
    public ExampleServiceAgent() {
    }

    public ExampleServiceAgent(CIMInstance ci) {
        super(ci);
        // An absent LogFile setting leaves the log file as the empty string, not null.
        this._logFile = this._agentProperties.getProperty("LogFile", "");
    }

    /**
     * Running means only that this agent has been started.
     */
    protected boolean isRunning() throws AgentException {
        return this._started;
    }

    /**
     * Always returns code 0; the answer goes out through running.
     */
    public Uint32 checkRunning(BooleanHolder running) throws AgentException {
        running.setValue(Boolean.valueOf(this.isRunning()));
        return new Uint32(0L);
    }
}
