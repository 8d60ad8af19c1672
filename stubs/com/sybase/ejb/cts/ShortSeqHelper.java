// Stand-in for the component server's client helper com.sybase.ejb.cts.ShortSeqHelper: the same wire
// format as the standard org.omg.CORBA.ShortSeqHelper, to which it hands on.
package com.sybase.ejb.cts;

public class ShortSeqHelper {

    public static short[] read(org.omg.CORBA.portable.InputStream in) {
	return org.omg.CORBA.ShortSeqHelper.read(in);
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, short[] value) {
	org.omg.CORBA.ShortSeqHelper.write(out, value);
    }

    public static org.omg.CORBA.TypeCode type() {
	return org.omg.CORBA.ShortSeqHelper.type();
    }
}
