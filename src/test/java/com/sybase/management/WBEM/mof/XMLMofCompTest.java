/*
 * Runs XMLMofComp as a command in a child JVM and checks its exit codes, its combined output and
 * the file: repository it writes. The run helper builds the java command from the current JVM's
 * home and class path and starts it in the temporary folder, so relative names such as
 * file:repo.xml and schema.xml resolve there. The compile test copies schema.xml and inst.xml from
 * the /wbem/ resources first, then reads the result back through a CIMRepository. One test checks
 * CIMValue and CIMObjectPath parsing directly, with no child process.
 */
package com.sybase.management.WBEM.mof;

import static org.junit.Assert.*;

import com.sybase.management.WBEM.CIM.CIMDataType;
import com.sybase.management.WBEM.CIM.CIMObjectPath;
import com.sybase.management.WBEM.CIM.CIMValue;
import com.sybase.management.WBEM.repository.CIMRepository;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** XMLMofComp compiles CIM-XML files into a file: repository. main() calls System.exit, so it runs in a child JVM. */
public class XMLMofCompTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Output of the last run call, with stdout and stderr merged; each call replaces it, so an
     * assertion must read it before the next run.
     */
    private String out;

    private int run(String... args) throws Exception {
        List<String> cmd = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-cp",
            System.getProperty("java.class.path"), XMLMofComp.class.getName()));
        cmd.addAll(List.of(args));
        // Merging stderr into stdout lets a single stream read capture everything the compiler
        // prints.
        Process p = new ProcessBuilder(cmd).directory(tmp.getRoot()).redirectErrorStream(true).start();
        // The output is read to the end before waitFor, so the child cannot stall on a full pipe.
        out = new String(p.getInputStream().readAllBytes());
        return p.waitFor();
    }

    @Test public void compiles() throws Exception {
        for (String f : new String[] { "schema.xml", "inst.xml" })
            Files.copy(getClass().getResourceAsStream("/wbem/" + f), new File(tmp.getRoot(), f).toPath());
        // out is the failure message, so a nonzero exit shows what the compiler printed; no output
        // is expected even with -v 1.
        assertEquals(out, 0, run("-S", "file:repo.xml", "-U", "u", "-P", "p", "-v", "1", "schema.xml", "inst.xml"));
        assertEquals("", out);
        CIMRepository r = new CIMRepository("file:" + new File(tmp.getRoot(), "repo.xml"), "u", "p");
        r.open();
        // The Caption must come back as R&D, a newline and box exactly, so entity decoding and the
        // line break survive the round trip.
        assertEquals("R&D\nbox", r.getInstance(CIMObjectPath.parse("Ex_Server.Name=db1"), false)
            .getProperty("Caption").getValue().getValue());
        assertEquals(3, r.getClass(CIMObjectPath.parse("Ex_Server"), false).getProperties().size());

        // classes that exist already are passed over; -n writes nothing
        File classes = new File(tmp.getRoot(), "classes.xml");
        // Dropping the lines that start a qualifier declaration leaves input whose classes
        // repo.xml already holds from the first run.
        Files.write(classes.toPath(), Files.readAllLines(new File(tmp.getRoot(), "schema.xml").toPath()).stream()
            .filter(l -> !l.startsWith("<QUALIFIER.DECLARATION")).toList());
        assertEquals(0, run("-S", "file:repo.xml", "-v", "1", "classes.xml"));
        assertEquals("", out);
        // With -n the run still exits 0, but new.xml must not be created.
        assertEquals(0, run("-n", "-S", "file:new.xml", "schema.xml"));
        assertFalse(new File(tmp.getRoot(), "new.xml").exists());
    }

    /** Value text as the XML gives it: a lone % or $ stays, and an escaped last character is kept. */
    @Test public void valueTextIsKeptWhole() throws Exception {
        // A % or $ that starts no escape stays as plain text.
        assertEquals("50% off", new CIMValue("50% off", CIMDataType.STRING).getValue());
        assertEquals("$5 each", new CIMValue("$5 each", CIMDataType.STRING).getValue());
        // The Java literal gives two backslashes, one escaped backslash ending the Dir key, and
        // both keys must still parse.
        assertEquals(2, CIMObjectPath.parse("Ex_Disk.Host=h1,Dir=C:\\\\").getKeys().size());
        // Bracketed array text splits on commas; b\\c in the Java literal is b, a backslash, c,
        // and the element keeps it.
        assertEquals(Arrays.asList("a", "b\\c"), new CIMValue("[a,b\\c]", CIMDataType.STRING_ARRAY).getValue());
    }

    @Test public void errors() throws Exception {
        // An unknown option exits 1 and prints the usage line checked below.
        assertEquals(1, run("-x", "a.xml"));
        assertTrue(out, out.startsWith("XMLMofComp [-S <url>]"));
        // Naming a repository with no input file is also exit 1.
        assertEquals(1, run("-S", "file:repo.xml"));
        // A missing input file does not fail the run: it exits 0 and the message names the file.
        assertEquals(0, run("-S", "file:repo.xml", "missing.xml"));
        assertTrue(out, out.contains("Unable to open <missing.xml>"));
    }
}
