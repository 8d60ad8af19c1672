/*
 * Runs UpdateJAR in a child JVM against file:repo.xml in a temporary folder and checks its exit
 * codes and the jar files it leaves there. The run helper puts the repository URL, user and
 * password before the test's own arguments and keeps the merged output in out. jars lists the
 * files whose names start with ag_, sorted.
 */
package com.sybase.management.WBEM.repository.configurator;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** UpdateJAR stores a jar beside a file: repository. main() calls System.exit, so it runs in a child JVM. */
public class UpdateJARTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private String out;

    private int run(String... args) throws Exception {
        List<String> cmd = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-cp",
            System.getProperty("java.class.path"), UpdateJAR.class.getName(), "-R", "file:repo.xml", "-U", "u", "-P", "p"));
        cmd.addAll(List.of(args));
        Process p = new ProcessBuilder(cmd).directory(tmp.getRoot()).redirectErrorStream(true).start();
        out = new String(p.getInputStream().readAllBytes());
        return p.waitFor();
    }

    private String[] jars() {
        // Counting only names that start with ag_ leaves repo.xml and in.jar out.
        String[] names = tmp.getRoot().list((d, n) -> n.startsWith("ag_"));
        Arrays.sort(names);
        return names;
    }

    @Test public void updates() throws Exception {
        // Two bytes are enough, since the contents are only copied; the stored copy's size is
        // checked at the end.
        Files.write(new File(tmp.getRoot(), "in.jar").toPath(), new byte[] { 'P', 'K' });
        assertEquals(out, 0, run("-j", "ag", "-f", "in.jar", "-n", "2", "-v"));
        assertArrayEquals(new String[] { "ag_2.jar" }, jars());
        // A lower version than the stored one leaves ag_2.jar in place, while a higher one
        // replaces it, so one file remains.
        assertEquals(0, run("-j", "ag", "-f", "in.jar", "-n", "1"));
        assertArrayEquals(new String[] { "ag_2.jar" }, jars());
        assertEquals(0, run("-j", "ag", "-f", "in.jar", "-n", "3"));
        assertArrayEquals(new String[] { "ag_3.jar" }, jars());
        assertEquals(2, Files.size(new File(tmp.getRoot(), "ag_3.jar").toPath()));
    }

    @Test public void errors() throws Exception {
        // Leaving out -n exits 1 with a usage text that names it.
        assertEquals(1, run("-j", "ag", "-f", "in.jar"));
        assertTrue(out, out.contains("-n <version>"));
        // A missing source jar exits 1 with the failure message.
        assertEquals(1, run("-j", "ag", "-f", "missing.jar", "-n", "1"));
        assertTrue(out, out.contains("Failed to update JAR file"));
        assertEquals(1, run("-j", "ag", "-f", "in.jar", "-n", "1", "-x"));
    }
}
