/*
 * Drives file-editing product actions through silent install and uninstall wizards and checks the
 * files they leave under a temporary install location. Each test gives its beans ids, and the
 * shared install helper of W32RegistryActionTest fills their properties from the example's actions
 * file by those ids, so the id chosen decides a bean's configuration; beans given only an id
 * depend wholly on that file. Uninstall reruns the same Wizard object, so a test keeps the
 * returned wizard to undo its own install.
 */
package com.sybase.nnsy.productbean;

import static com.sybase.sis.productbean.W32RegistryActionTest.install;
import static com.sybase.sis.productbean.W32RegistryActionTest.uninstall;
import static org.junit.Assert.*;

import com.installshield.extras.product.FileSystemManipulation;
import com.installshield.product.ProductAction;
import com.installshield.wizard.Wizard;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * FileSearchAndReplace, NNSYFileCreate and FileSystemManipulation installed and
 * uninstalled by silent wizards on examples/wizard/actions/.
 */
public class FileActionsTest {
    /**
     * A fresh folder per test serves as the install location, so files from one test never reach
     * another.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    String loc;

    @Before public void setUp() { loc = tmp.getRoot().getPath(); }

    /**
     * The id is set before returning so the bean can be matched to keys in the actions file; the
     * generic return keeps the concrete class for further setters.
     */
    static <T extends ProductAction> T bean(String id, T bean) {
        bean.setBeanId(id);
        return bean;
    }

    List<String> lines(String name) throws Exception { return Files.readAllLines(new File(loc, name).toPath()); }

    @Test public void fileSystemManipulation() throws Exception {
        new File(loc, "README.new").createNewFile();
        new File(loc, "var/cache").mkdirs();
        new File(loc, "var/cache/old").createNewFile();
        Wizard w = install("sample", loc, bean("copyConf", new FileSystemManipulation()),
                bean("moveReadme", new FileSystemManipulation()), bean("dropCache", new FileSystemManipulation()));
        assertEquals(Arrays.asList("home=@HOME@", "log=@HOME@/var/log"), lines("etc/sample.conf"));
        assertTrue(new File(loc, "doc/README").isFile());
        assertFalse(new File(loc, "README.new").exists());
        // The file under var/cache still exists after install, and var/cache is gone after
        // uninstall, so dropCache acts only when uninstalling.
        assertTrue(new File(loc, "var/cache/old").exists());
        uninstall(w);
        assertFalse(new File(loc, "etc/sample.conf").exists());
        assertFalse(new File(loc, "doc/README").exists());
        assertFalse(new File(loc, "var/cache").exists());

        // a move whose copy fails keeps its source
        Files.write(new File(loc, "keep.txt").toPath(), Arrays.asList("kept"));
        // A plain file named blocker keeps a directory of that name from being made, so copying to
        // blocker/keep.txt cannot succeed.
        new File(loc, "blocker").createNewFile();
        FileSystemManipulation move = bean("moveKeep", new FileSystemManipulation());
        move.setSource("keep.txt");
        move.setTarget("blocker/keep.txt");
        move.setAction(FileSystemManipulation.MOVE);
        // Install still asserts a zero exit, so the failed copy must not fail the wizard, and the
        // move must not delete its source.
        install("sample", loc, move);
        assertEquals(Arrays.asList("kept"), lines("keep.txt"));
    }

    @Test public void fileSearchAndReplace() throws Exception {
        Files.write(new File(loc, "notes.txt").toPath(), Arrays.asList("version @VERSION@"));
        FileSearchAndReplace listed = bean("notes", new FileSearchAndReplace());
        listed.setFileList(new String[] {"$P(installLocation)/notes.txt"});
        listed.setSubstitution("s#@VERSION@#1.0.0#");
        listed.setPerformActionOn(FileSearchAndReplace.UNINSTALL_TIME);
        FileSearchAndReplace bad = bean("bad", new FileSearchAndReplace());
        bad.setFileList(new String[] {"$P(installLocation)/notes.txt"});
        // An unclosed bracket makes the pattern invalid; placed first in the install, it must not
        // stop the beans after it from running.
        bad.setSubstitution("s#[oops#x#");
        FileSearchAndReplace badGlob = bean("badGlob", new FileSearchAndReplace()); // substitutes in no file
        badGlob.setUseFileList(FileSearchAndReplace.FALSE);
        badGlob.setBaseDirectory("$P(installLocation)/etc");
        badGlob.setFileFilter("*.[conf");
        badGlob.setSubstitution("s#@HOME@#x#g");
        // Order matters: copyConf must put etc/sample.conf in place before editConf replaces
        // @HOME@ with the install location, and listed waits for uninstall because of its
        // UNINSTALL_TIME setting.
        Wizard w = install("sample", loc, bad, bean("copyConf", new FileSystemManipulation()), badGlob, bean("editConf", new FileSearchAndReplace()), listed);
        assertEquals(Arrays.asList("home=" + loc, "log=" + loc + "/var/log"), lines("etc/sample.conf"));
        assertEquals(Arrays.asList("version @VERSION@"), lines("notes.txt"));
        uninstall(w);
        assertEquals(Arrays.asList("version 1.0.0"), lines("notes.txt"));
    }

    @Test public void fileCreateMergesAndTakesOut() throws Exception {
        new File(loc, "etc").mkdirs();
        Files.write(new File(loc, "etc/hosts").toPath(), Arrays.asList("127.0.0.1 localhost"));
        Wizard w = install("sample", loc, bean("addHosts", new NNSYFileCreate()));
        // The merged lines go before the existing line, and uninstall takes out exactly those two.
        assertEquals(Arrays.asList("127.0.0.1 sample-server", "127.0.0.1 sample-db", "127.0.0.1 localhost"), lines("etc/hosts"));
        uninstall(w);
        assertEquals(Arrays.asList("127.0.0.1 localhost"), lines("etc/hosts"));

        // Without a prior hosts file the install creates it, and uninstall removes the file
        // instead of leaving it empty.
        new File(loc, "etc/hosts").delete();
        w = install("sample", loc, bean("addHosts", new NNSYFileCreate()));
        assertEquals(Arrays.asList("127.0.0.1 sample-server", "127.0.0.1 sample-db"), lines("etc/hosts"));
        uninstall(w);
        assertFalse(new File(loc, "etc/hosts").exists());

        // a line that is part of a longer merged line stays
        Files.write(new File(loc, "etc/hosts").toPath(), Arrays.asList("127.0.0.1 sample"));
        install("sample", loc, bean("addHosts", new NNSYFileCreate()));
        assertEquals(Arrays.asList("127.0.0.1 sample-server", "127.0.0.1 sample-db", "127.0.0.1 sample"), lines("etc/hosts"));
    }
}
