/*
 * Pairs a serializable agent object with a type string. The one-argument constructor takes the
 * type from the agent's runtime class name and sets no name, and setAgent never updates the type.
 */
package com.sybase.management.WBEM.CIM;

import java.io.Serializable;

public class CIMAgent extends CIMElement {

	static final long serialVersionUID = -4816034947960346148L;

	String _type    = null;
	Serializable _agent   = null;

	public CIMAgent() {
	}

	public CIMAgent(String name, String clsname, Serializable agent) {
		setName(name);
		_type = clsname;
		_agent = agent;
	}

	public CIMAgent(Serializable agent) {
		_type = agent.getClass().getName();
		_agent = agent;
	}

	public Serializable getAgent() {
		return _agent;
	}

	public void setAgent(Serializable agent) {
		_agent = agent;
	}

	public String getType() {
		return _type;
	}
}
