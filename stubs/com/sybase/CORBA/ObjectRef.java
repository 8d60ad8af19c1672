// Stand-in for the vendor ORB's client object reference class com.sybase.CORBA.ObjectRef, built on
// the standard ORB: an ObjectImpl sharing the delegate of the reference it wraps.
package com.sybase.CORBA;

import org.omg.CORBA.portable.ObjectImpl;

public class ObjectRef extends ObjectImpl {

    private String[] _ids = new String[0];

    public ObjectRef() {
    }

    public ObjectRef(org.omg.CORBA.Object obj) {
	_set_delegate(((ObjectImpl) obj)._get_delegate());
    }

    public ObjectRef(String repId, ObjectRef ref) {
	this(ref);
	_ids = new String[] { repId };
    }

    public String[] _ids() {
	return _ids;
    }

    public _Request __request(String op) {
	return new _Request(this, op);
    }

    // altName is the operation's RMI-IIOP name; this ORB speaks IDL only (_Request.isRMI() is false).
    public _Request __request(String op, String altName) {
	return new _Request(this, op);
    }
}
