/*
 * Message-only checked exception raised when an agent client call fails.
 */
package com.sybase.management.agent;

public class AgentClientException extends Exception {
    public AgentClientException(String msg) {
        super(msg);
    }
}
