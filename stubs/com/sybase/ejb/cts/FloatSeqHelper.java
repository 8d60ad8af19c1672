// Stand-in for the component server's client helper com.sybase.ejb.cts.FloatSeqHelper: the same wire
// format as the standard org.omg.CORBA.FloatSeqHelper, to which it hands on.
package com.sybase.ejb.cts;

public class FloatSeqHelper {

    public static float[] read(org.omg.CORBA.portable.InputStream in) {
	return org.omg.CORBA.FloatSeqHelper.read(in);
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, float[] value) {
	org.omg.CORBA.FloatSeqHelper.write(out, value);
    }

    public static org.omg.CORBA.TypeCode type() {
	return org.omg.CORBA.FloatSeqHelper.type();
    }
}
