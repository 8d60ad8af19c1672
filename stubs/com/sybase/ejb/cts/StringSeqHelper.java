// Stand-in for the component server's client helper com.sybase.ejb.cts.StringSeqHelper: the same wire
// format as the standard org.omg.CORBA.StringSeqHelper, to which it hands on. A null sequence
// (a propertyList left null) goes out empty, as the project's own sequence Helpers send it.
package com.sybase.ejb.cts;

public class StringSeqHelper {

    public static String[] read(org.omg.CORBA.portable.InputStream in) {
	return org.omg.CORBA.StringSeqHelper.read(in);
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, String[] value) {
	org.omg.CORBA.StringSeqHelper.write(out, value == null ? new String[0] : value);
    }

    public static org.omg.CORBA.TypeCode type() {
	return org.omg.CORBA.StringSeqHelper.type();
    }
}
