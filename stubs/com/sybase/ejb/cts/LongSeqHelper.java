// Stand-in for the component server's client helper com.sybase.ejb.cts.LongSeqHelper: the same wire
// format as the standard org.omg.CORBA.LongSeqHelper, to which it hands on.
package com.sybase.ejb.cts;

public class LongSeqHelper {

    public static int[] read(org.omg.CORBA.portable.InputStream in) {
	return org.omg.CORBA.LongSeqHelper.read(in);
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, int[] value) {
	org.omg.CORBA.LongSeqHelper.write(out, value);
    }

    public static org.omg.CORBA.TypeCode type() {
	return org.omg.CORBA.LongSeqHelper.type();
    }
}
