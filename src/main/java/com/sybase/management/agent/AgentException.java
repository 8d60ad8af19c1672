/*
 * Agent failure exception that can carry one or two extra parameters, which toString appends in
 * parentheses after the message.
 */
package com.sybase.management.agent;

public class AgentException extends Exception {
    private Object[] _param = null;

    public AgentException(String msg) {
        super(msg);
    }

    public AgentException(String msg, Object p1) {
        super(msg);
        this._param = new Object[1];
        this._param[0] = p1;
    }

    public AgentException(String msg, Object p1, Object p2) {
        super(msg);
        this._param = new Object[2];
        this._param[0] = p1;
        this._param[1] = p2;
    }

    /**
     * Example: message "bad" with parameters 3 and "x" prints bad(3, x); with no parameters only
     * the message is printed.
     */
    public String toString() {
        StringBuffer msg = new StringBuffer();
        msg.append(this.getMessage());
        if (this._param != null) {
            msg.append("(");

            for (int i = 0; i < this._param.length; ++i) {
                if (i > 0) {
                    msg.append(", ");
                }

                msg.append(this._param[i].toString());
            }

            msg.append(")");
        }

        return msg.toString();
    }
}
