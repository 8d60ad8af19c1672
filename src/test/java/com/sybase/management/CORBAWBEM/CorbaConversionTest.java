/*
 * Checks that each kind of CIM value survives conversion to its CORBA form, a write to and read
 * from a CDR stream, and conversion back. roundTrip does the write, the read and two checks, using
 * the shared ORB only to make in-memory streams. The one test feeds it scalars and arrays in
 * type-code order, then an interval, a reference, null and arrays parsed from strings. It ends by
 * swapping the JVM default time zone and restoring it in a finally block.
 */
package com.sybase.management.CORBAWBEM;

import static org.junit.Assert.assertEquals;

import com.sybase.CORBA._Request;
import com.sybase.management.WBEM.CIM.*;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.TimeZone;

import org.junit.Test;
import org.omg.CORBA.ORB;

/** Every CIM type goes CIMValue -> CORBACIMValue -> CDR stream -> CORBACIMValue -> CIMValue unchanged. */
public class CorbaConversionTest {

    /**
     * Built once for the class, with no arguments and no properties; it is used only as a factory
     * for output streams, so no remote call is made.
     */
    static final ORB ORB_ = ORB.init(new String[0], null);

    static void roundTrip(CIMValue v, int type) {
        org.omg.CORBA.portable.OutputStream out = ORB_.create_output_stream();
        // The helper writes through a _Request.Out wrapper around the ORB stream, not to the raw
        // stream.
        CORBACIMValueHelper.write(new _Request.Out(out), v.toCorba());
        // The input stream reads the bytes just written, so the read sees exactly what the write
        // produced.
        CIMValue back = new CIMValue(CORBACIMValueHelper.read(out.create_input_stream()));
        // The type code is checked on its own because the string form cannot tell, say, a Short
        // from an Integer with the same digits.
        assertEquals(type, back.getType().getType());
        assertEquals(v.toString(), back.toString());
    }

    @Test
    public void everyTypeRoundTrips() throws Exception {
        CIMDateTime date = new CIMDateTime("20261212123456.123000+001");
        CIMDateTime interval = new CIMDateTime("00000001020304.005000:000");
        Serializable[] scalars = { new Uint8((short) 200), new Byte((byte) -5), new Uint16(60000), new Short((short) -300),
            new Uint32(4000000000L), new Integer(-7), new Uint64("18446744073709551615"), new Long(-9L), "text",
            Boolean.TRUE, new Float(1.5f), new Double(2.25), date, new Character('x') };
        Serializable[] arrays = { new Uint8[] { new Uint8((short) 255) }, new Byte[] { new Byte((byte) -1) },
            new Uint16[] { new Uint16(65535) }, new Short[] { new Short((short) 2) }, new Uint32[] { new Uint32(4294967295L) },
            new Integer[] { new Integer(3), new Integer(-4) }, new Uint64[] { new Uint64("18446744073709551615") },
            new Long[] { new Long(5L) }, new String[] { "a", "b" }, new Boolean[] { Boolean.FALSE },
            new Float[] { new Float(0.5f) }, new Double[] { new Double(-1.25) }, new CIMDateTime[] { date, interval },
            new Character[] { new Character('y') } };
        for (int i = 0; i < scalars.length; i++) {
            // This relies on the scalar type codes, and separately the array codes, being
            // consecutive in the same order as the two arrays above. For example, i = 0 expects
            // UINT8 for a Uint8, and i = 13 expects UINT8 + 13 for a Character. Both arrays hold
            // 14 entries.
            roundTrip(new CIMValue(scalars[i]), CIMDataType.UINT8 + i);
            roundTrip(new CIMValue(arrays[i]), CIMDataType.UINT8_ARRAY + i);
        }
        // The loop only covers the timestamp, so the interval form, with ':' in place of a UTC
        // offset, is checked here, still as DATETIME.
        roundTrip(new CIMValue(interval), CIMDataType.DATETIME);
        // a date read back equals its original as an object too, and in a hashed collection
        assertEquals(new HashSet(Arrays.asList(date, interval)),
            new HashSet(Arrays.asList(new CIMDateTime(date.toCorba()), new CIMDateTime(interval.toCorba()))));
        roundTrip(new CIMValue(CIMObjectPath.parse("Test_Disk.Name=d1")), CIMDataType.REFERENCE);
        // The cast picks the Serializable constructor for null, and the type must come back as
        // NULL.
        roundTrip(new CIMValue((Serializable) null), CIMDataType.NULL);
        // arrays as parsed from XML are held in a Vector
        roundTrip(new CIMValue("[200,7]", CIMDataType.UINT8_ARRAY), CIMDataType.UINT8_ARRAY);
        // The "2" has no decimal point but must still come back as a REAL64 element.
        roundTrip(new CIMValue("[1.5,2]", CIMDataType.REAL64_ARRAY), CIMDataType.REAL64_ARRAY);
        // a local date in summer time, and a calendar of another zone, keep their instant
        TimeZone zone = TimeZone.getDefault();
        // This changes JVM-wide state for any code running now, so the finally block must put the
        // old zone back even when an assertion fails.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            Date summer = new Date(1783000000000L);
            // Goes through the MOF string form, where a wrong summer-time offset would shift the
            // instant by an hour.
            assertEquals(summer.getTime(), new CIMDateTime(new CIMDateTime(summer).toMOF()).getCalendar().getTimeInMillis());
            assertEquals(summer.getTime(), new CIMDateTime(new CIMDateTime(summer).toCorba()).getCalendar().getTimeInMillis());
            Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            utc.setTime(summer);
            // A Calendar in a zone other than the default must keep its instant too, not only its
            // field values.
            assertEquals(summer.getTime(), new CIMDateTime(utc).getCalendar().getTimeInMillis());
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
