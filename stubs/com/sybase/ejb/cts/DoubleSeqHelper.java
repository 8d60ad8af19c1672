// Stand-in for the component server's client helper com.sybase.ejb.cts.DoubleSeqHelper: the same wire
// format as the standard org.omg.CORBA.DoubleSeqHelper, to which it hands on.
package com.sybase.ejb.cts;

public class DoubleSeqHelper {

    public static double[] read(org.omg.CORBA.portable.InputStream in) {
	return org.omg.CORBA.DoubleSeqHelper.read(in);
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, double[] value) {
	org.omg.CORBA.DoubleSeqHelper.write(out, value);
    }

    public static org.omg.CORBA.TypeCode type() {
	return org.omg.CORBA.DoubleSeqHelper.type();
    }
}
