// Stand-in for the component server's client helper com.sybase.ejb.cts.BooleanSeqHelper: the same wire
// format as the standard org.omg.CORBA.BooleanSeqHelper, to which it hands on.
package com.sybase.ejb.cts;

public class BooleanSeqHelper {

    public static boolean[] read(org.omg.CORBA.portable.InputStream in) {
	return org.omg.CORBA.BooleanSeqHelper.read(in);
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, boolean[] value) {
	org.omg.CORBA.BooleanSeqHelper.write(out, value);
    }

    public static org.omg.CORBA.TypeCode type() {
	return org.omg.CORBA.BooleanSeqHelper.type();
    }
}
