/*
 * Wraps one CORBACIMInstance in a Streamable so it can be passed as an out or inout CORBA
 * argument. Its type, read and write calls all go to CORBACIMInstanceHelper.
 */
package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Holder class for <B><I>CORBACIMInstance</I></B>.
 * @sp.description
 * Holder class for <B><I>CORBACIMInstance</I></B>
 * @see CORBACIMInstance
 * @see CORBACIMInstanceHelper
 */

public final class CORBACIMInstanceHolder implements Streamable {
	public CORBACIMInstance value;
	public CORBACIMInstanceHolder(CORBACIMInstance _value) {
		value = _value;
	}

	public CORBACIMInstanceHolder() {
	}

	public TypeCode _type() {
		return CORBACIMInstanceHelper.type();
	}

	/**
	 * Replaces value with a newly decoded instance instead of filling in the existing object.
	 */
	public void _read(InputStream _in) {
		value = CORBACIMInstanceHelper.read(_in);
	}

	public void _write(OutputStream _out) {
		CORBACIMInstanceHelper.write(_out, value);
	}
}
