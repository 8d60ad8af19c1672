/*
 * Checks that SISLogStartup, run as a wizard startup bean, routes log4j events into the wizard log
 * written to standard error. run() swaps System.err for a buffer before building the wizard and
 * returns what was written; tearDown restores the stream, clears the configuration property and
 * removes the root appenders so the two tests do not see each other's setup.
 */
package com.sybase.sis;

import static org.junit.Assert.*;

import com.installshield.wizard.Wizard;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.apache.log4j.Category;
import org.junit.After;
import org.junit.Test;

/** log4j output reaches the wizard log through SISAppender, with and without a log4j.configuration file. */
public class SISLogStartupTest {
    private final PrintStream err = System.err;

    @After public void tearDown() {
        System.setErr(err);
        System.clearProperty("log4j.configuration");
        Category.getRoot().removeAllAppenders();
    }

    /** Runs a wizard with SISLogStartup silently, logs through log4j and LogWriter; returns the log output. */
    private String run() {
        // Clearing first means only appenders added during this run can write to the buffer.
        Category.getRoot().removeAllAppenders();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        Wizard w = new Wizard();
        w.addStartupBean(new SISLogStartup());
        w.build();
        w.run(null);
        Category log = Category.getInstance("a.b.c");
        log.info("i1");
        log.warn("w1");
        log.error("e1");
        LogWriter.logEvent(w.getServices(), "direct");
        return out.toString();
    }

    @Test public void internalAppender() {
        String log = run();
        assertTrue(log, log.contains("(sis) com.sybase.sis.SISLogStartup: \n\tSIS toolkit version"));
        assertTrue(log, log.contains("(wrn) com.sybase.sis.SISAppender: \n\t(b.c) - w1"));
        assertTrue(log, log.contains("(err) com.sybase.sis.SISAppender: \n\t(b.c) - e1"));
        // Without a configuration file info events are dropped while warnings and errors pass; the
        // file used by configurationFile lets i1 through.
        assertFalse(log, log.contains("i1"));
        assertTrue(log, log.contains("\ndirect\n"));
    }

    @Test public void configurationFile() {
        System.setProperty("log4j.configuration", "src/test/resources/wizard/log4j.properties");
        String log = run();
        assertTrue(log, log.contains("(sis) com.sybase.sis.SISAppender: \n\t(b.c) - i1"));
        assertTrue(log, log.contains("(wrn) com.sybase.sis.SISAppender: \n\t(b.c) - w1"));
    }
}
