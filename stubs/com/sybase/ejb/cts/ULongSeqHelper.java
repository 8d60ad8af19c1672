// Stand-in for the component server's client helper com.sybase.ejb.cts.ULongSeqHelper: the same wire
// format as the standard org.omg.CORBA.ULongSeqHelper, to which it hands on.
package com.sybase.ejb.cts;

public class ULongSeqHelper {

    public static int[] read(org.omg.CORBA.portable.InputStream in) {
	return org.omg.CORBA.ULongSeqHelper.read(in);
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, int[] value) {
	org.omg.CORBA.ULongSeqHelper.write(out, value);
    }

    public static org.omg.CORBA.TypeCode type() {
	return org.omg.CORBA.ULongSeqHelper.type();
    }
}
