// Stand-in for the vendor ORB's com.sybase.CORBA.UserException: a user exception reply, its
// repository id and the stream positioned at its body.
package com.sybase.CORBA;

public class UserException extends Exception {

    public String type;
    public org.omg.CORBA.portable.InputStream input;

    public UserException(String type, org.omg.CORBA.portable.InputStream input) {
	super(type);
	this.type = type;
	this.input = input;
    }
}
