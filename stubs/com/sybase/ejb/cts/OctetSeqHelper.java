// Stand-in for the component server's client helper com.sybase.ejb.cts.OctetSeqHelper: the same wire
// format as the standard org.omg.CORBA.OctetSeqHelper, to which it hands on.
package com.sybase.ejb.cts;

public class OctetSeqHelper {

    public static byte[] read(org.omg.CORBA.portable.InputStream in) {
	return org.omg.CORBA.OctetSeqHelper.read(in);
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, byte[] value) {
	org.omg.CORBA.OctetSeqHelper.write(out, value);
    }

    public static org.omg.CORBA.TypeCode type() {
	return org.omg.CORBA.OctetSeqHelper.type();
    }
}
