/*
 * Checks resource lookups, message formatting, the output OSCommand writes to its file, and the
 * numbers TargetOS gives for operating systems. Each test stands alone; only badPattern loads a
 * second copy of SISResourceGetter, in a class loader of its own, so the bundle it reads comes
 * from a temporary directory.
 */
package com.sybase.sis;

import static org.junit.Assert.assertEquals;

import com.sybase.sis.cim.TargetOS;
import com.sybase.sis.lang.SISResourceGetter;

import java.io.File;
import java.io.FileWriter;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;

import org.junit.Test;

public class ResourceAndTargetOSTest {

    @Test
    public void lookups() {
        assertEquals("Cancel", SISResourceGetter.getString("cancel"));
        // A key with no bundle entry comes back as the key itself rather than throwing.
        assertEquals("no_such_key", SISResourceGetter.getString("no_such_key"));
        assertEquals("Please enter a number from 1 to 9.",
            SISResourceGetter.getFormatted("integer_range_error", new Object[] { 1, 9 }));
        assertEquals("Feature F cannot be installed: its required elements are not available in any installable feature.",
            new SISException("FeatureCannotInstall", new Object[] { "F" }).getMessage());
    }

    /** A bundle text that is no valid pattern gives the key with a notice instead of throwing. */
    @Test
    public void badPattern() throws Exception {
        File dir = Files.createTempDirectory("bundle").toFile();
        File props = new File(dir, "com/sybase/sis/lang/SISResourceBundle.properties");
        props.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(props)) {
            w.write("bad=Broken {0\n");
        }
        URL classes = SISResourceGetter.class.getProtectionDomain().getCodeSource().getLocation();
        // With a null parent only the bootstrap loader sits above, so the class and its bundle are
        // found through these two URLs in order, and the temporary directory's bundle comes before
        // the real one.
        try (URLClassLoader loader = new URLClassLoader(new URL[] { dir.toURI().toURL(), classes }, null)) {
            // Called by reflection because the class from this loader is distinct from the one the
            // test is compiled against.
            Object text = loader.loadClass(SISResourceGetter.class.getName())
                .getMethod("getFormatted", String.class, Object[].class).invoke(null, "bad", new Object[] { "x" });
            assertEquals("bad [illegal message format in resource bundle]", text);
        }
    }

    /** A foreground command's whole output reaches its output file, also what comes at its exit. */
    @Test
    public void commandOutput() throws Exception {
        File out = new File(Files.createTempDirectory("command").toFile(), "out.txt");
        // The shell writes exactly 13248 bytes, the length the output file must reach when the
        // command has finished.
        OSCommand command = new OSCommand(new String[] { "sh", "-c", "yes line | head -c 13248" }, out.getPath(), null, null, true);
        command.run();
        assertEquals(0, command.getReturnValue());
        assertEquals(13248, out.length());
    }

    @Test
    public void osNumbers() {
        // Null gives "0", a numeric string passes through unchanged, and a name with no mapping
        // gives "1".
        assertEquals("0", TargetOS.getOSNumber(null));
        assertEquals("29", TargetOS.getOSNumber("Solaris"));
        assertEquals("36", TargetOS.getOSNumber("linux"));
        assertEquals("18", TargetOS.getOSNumber("18"));
        assertEquals("1", TargetOS.getOSNumber("Plan 9"));
    }
}
