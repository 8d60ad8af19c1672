/*
 * Wraps one integer scope code, names it for MOF and XML output, and converts it to and from its
 * CORBA form. No equals method is defined here, so callers compare getScope() values, as
 * CIMQualifierType.hasScope does.
 */
package com.sybase.management.WBEM.CIM;

import com.sybase.management.CORBAWBEM.CORBACIMScope;

import java.io.Serializable;

public final class CIMScope implements Serializable {

	static final long serialVersionUID = 505539271137880538L;
	/**
	 * Stays 0 after the no-argument constructor, which matches no constant and prints as Unknown
	 * Scope.
	 */
	private int _scope;

	public static final int SCHEMA = 1;
	public static final int CLASS = 2;
	public static final int ASSOCIATION = 3;
	public static final int INDICATION = 4;
	public static final int PROPERTY = 5;
	public static final int REFERENCE = 6;
	public static final int METHOD = 7;
	public static final int PARAMETER = 8;
	public static final int INSTANCE = 9;
	public static final int ANY = 10;

	public CIMScope() {
	}

	public CIMScope(int scope) {
		_scope = scope;
	}

	/**
	 * The code is taken unchecked, so a value outside 1 to 10 prints as Unknown Scope.
	 */
	public CIMScope(CORBACIMScope corbaScope) {
		_scope = corbaScope.scope;
	}

	public int getScope() {
		return _scope;
	}

	/**
	 * Returns a new instance on every call, so two results are never == even for the same code.
	 */
	public static CIMScope getScope(int scope) {
		return new CIMScope(scope);
	}

	public CORBACIMScope toCorba() {
		return new CORBACIMScope(_scope);
	}

	public String toString() {
		return toMOF();
	}

	public String toMOF() {
		switch (_scope) {
		case SCHEMA:
			return "SCHEMA";
		case CLASS:
			return "CLASS";
		case ASSOCIATION:
			return "ASSOCIATION";
		case INDICATION:
			return "INDICATION";
		case PROPERTY:
			return "PROPERTY";
		case REFERENCE:
			return "REFERENCE";
		case METHOD:
			return "METHOD";
		case PARAMETER:
			return "PARAMETER";
		case INSTANCE:
			return "INSTANCE";
		case ANY:
			return "ANY";
		default:
			return "Unknown Scope";
		}
	}

	/**
	 * Gives the same name as toMOF for every code.
	 */
	public String toXml() {
		switch (_scope) {
		case SCHEMA:
			return "SCHEMA";
		case CLASS:
			return "CLASS";
		case ASSOCIATION:
			return "ASSOCIATION";
		case INDICATION:
			return "INDICATION";
		case PROPERTY:
			return "PROPERTY";
		case REFERENCE:
			return "REFERENCE";
		case METHOD:
			return "METHOD";
		case PARAMETER:
			return "PARAMETER";
		case INSTANCE:
			return "INSTANCE";
		case ANY:
			return "ANY";
		default:
			return "Unknown Scope";
		}
	}
}
