/*
 * Serializable agent contract: receive a context, terminate, and switch verbose output on or off.
 */
package com.sybase.management.agent;

import java.io.Serializable;

public interface Agent extends Serializable {
    String AGENT_CONTEXT_PROP_DISABLE_BOOTUP = "disable_bootup";

    void setContext(AgentContext context) throws AgentException;

    void terminate() throws AgentException;

    void verbose(boolean verbose);
}
