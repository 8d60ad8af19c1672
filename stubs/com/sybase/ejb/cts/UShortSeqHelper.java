// Stand-in for the component server's client helper com.sybase.ejb.cts.UShortSeqHelper: the same wire
// format as the standard org.omg.CORBA.UShortSeqHelper, to which it hands on.
package com.sybase.ejb.cts;

public class UShortSeqHelper {

    public static short[] read(org.omg.CORBA.portable.InputStream in) {
	return org.omg.CORBA.UShortSeqHelper.read(in);
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, short[] value) {
	org.omg.CORBA.UShortSeqHelper.write(out, value);
    }

    public static org.omg.CORBA.TypeCode type() {
	return org.omg.CORBA.UShortSeqHelper.type();
    }
}
