/*
 * Holds the environment Properties handed to an agent through setContext.
 */
package com.sybase.management.agent;

import java.util.Properties;

public interface AgentContext {
    Properties getEnvironment();

    void setEnvironment(Properties environment);
}
