/*
 * Checks W32RegistryAction, which sets, appends, deletes and adds registry entries at install and
 * undoes them at uninstall, keeping shared bookkeeping in a state file under the test folder.
 * Tests build actions with reg(), run them through install, which other test classes reuse, and
 * undo them with uninstall on the same Wizard. REG reads and writes the registry directly to set
 * up conflicts and check results, and clean() removes the keys the tests touch before each test.
 * ERRORS collects error-level events of the W32RegistryAction log category, and assertReported
 * checks and empties it.
 */
package com.sybase.sis.productbean;

import static org.junit.Assert.*;

import com.installshield.beans.BeanEditor;
import com.installshield.product.GenericSoftwareObject;
import com.installshield.product.ProductAction;
import com.installshield.product.ProductFeature;
import com.installshield.product.ProductTree;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.SoftwareVersion;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.sybase.sis.lang.SISResourceGetter;

import java.beans.Introspector;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Category;
import org.apache.log4j.Priority;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Registry actions installed and uninstalled by silent wizards built like the
 * example's, on examples/wizard/actions/actions.properties; the state file printed.
 */
public class W32RegistryActionTest {
    /**
     * One service instance shared by all tests for direct registry access outside the wizard.
     */
    static final Win32RegistryService REG = new Win32RegistryService();
    static final String K = "SOFTWARE\\Example\\Sample";
    /**
     * Static because the appender below is added once per class load and outlives each test;
     * clean() and assertReported empty it.
     */
    static final List<String> ERRORS = new ArrayList<>();
    static {
        AppenderSkeleton errors = new AppenderSkeleton() {
            protected void append(LoggingEvent e) { ERRORS.add(e.getRenderedMessage()); }
            public boolean requiresLayout() { return false; }
            public void close() { }
        };
        // Only events at ERROR or above are recorded, so tests compare error reports alone.
        errors.setThreshold(Priority.ERROR);
        Category.getInstance("W32RegistryAction").addAppender(errors);
    }
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    String loc;

    @Before public void clean() throws Exception {
        // Roots 1 to 5 cover every root the tests use; leftover keys are deleted recursively so
        // each test starts without them.
        for (int root = 1; root <= 5; root++)
            for (String k : new String[] {"SOFTWARE", ".DEFAULT", ".sample-old"})
                if (REG.keyExists(root, k)) REG.deleteKey(root, null, k, true);
        ERRORS.clear();
        // The install location is a subfolder named sample; the state folder sits beside it in the
        // temporary root.
        loc = tmp.newFolder("sample").getPath();
    }

    /**
     * A registry bean whose $D(os_main), where the state file lives, is a subfolder of the test's
     * folder.
     */
    W32RegistryAction reg(String id) {
        W32RegistryAction a = new W32RegistryAction() {
            // The state path is replaced before normal resolution, so each test gets its own state
            // file and stateDump can read it.
            public String resolveString(String s) { return super.resolveString(s.replace("$D(os_main)", tmp.getRoot() + "/state")); }
        };
        a.setBeanId(id);
        return a;
    }

    /**
     * Builds an action on K directly; for an id the properties file does not configure, these
     * settings are all the action has.
     */
    W32RegistryAction reg(String id, String name, String value, int action, int type) {
        W32RegistryAction a = reg(id);
        a.setKey(K);
        a.setValueName(name);
        a.setValue(value);
        a.setAction(action);
        a.setType(type);
        return a;
    }

    Wizard install(String id, ProductAction... actions) throws Exception { return install(id, loc, actions); }

    /**
     * Builds and runs (silent) an install wizard of the product the way examples/wizard/InstallExample
     * does, its beans' properties read from examples/wizard/actions/actions.properties.
     */
    public static Wizard install(String id, String loc, ProductAction... actions) throws Exception {
        // Maps bean id to the bean core.add returns, so properties keyed by id reach the bean the
        // feature holds.
        Map<String, Object> beans = new HashMap<>();
        Wizard wizard = new Wizard();
        GenericSoftwareObject product = new GenericSoftwareObject();
        product.setKey(new SoftwareObjectKey(id, new SoftwareVersion("1.0.0")));
        ProductFeature core = new ProductFeature();
        product.add(core);
        for (ProductAction a : actions) beans.put(a.getBeanId(), core.add(a));
        new ProductTree(wizard, product);
        Properties props = new Properties();
        try (FileInputStream in = new FileInputStream("examples/wizard/actions/actions.properties")) { props.load(in); }
        for (String key : props.stringPropertyNames()) {
            // A key is an id and a property name: the part before the first dot picks the bean and
            // keys for ids absent from this install are skipped; for a key a.b.c the bean is a and
            // the property b.c.
            Object b = beans.get(key.split("\\.")[0]);
            if (b != null) BeanEditor.setPropertyValue(b, Introspector.getBeanInfo(b.getClass()), key.substring(key.indexOf('.') + 1), props.getProperty(key));
        }
        product.setInstallLocation(loc);
        assertTrue(wizard.build());
        assertEquals(0, wizard.run(null));
        return wizard;
    }

    public static void uninstall(Wizard w) {
        // The same wizard object runs again in uninstall mode, so it must be the one install
        // returned.
        w.setUninstall(true);
        assertEquals(0, w.run(null));
    }

    @Test public void eachActionAndTypeInstallsAndUninstalls() throws Exception {
        // Entries made outside the wizard: install removes the Old value and the .sample-old key,
        // uninstall does not bring them back, and the .DEFAULT\Example key itself stays.
        REG.createKey(5, null, ".DEFAULT\\Example");
        REG.setStringValue(5, ".DEFAULT\\Example", "Old", false, "x");
        REG.createKey(1, null, ".sample-old");
        Wizard sample = install("sample", reg("regHome"), reg("regUsers"), reg("regId"), reg("regOld"), reg("regLegacy"));
        assertEquals(loc, REG.getStringValue(4, K, "Home", false));
        // 0xFFFFFFFF is -1 as an int; addon then raises it by 3 and by 0x10, and its uninstall
        // brings it back to -1.
        assertEquals(0xFFFFFFFF, REG.get32BitValue(4, K, "Users"));
        assertArrayEquals(new byte[] {1, 10, -1}, REG.getBinaryValue(4, K, "Id"));
        assertFalse(REG.valueExists(5, ".DEFAULT\\Example", "Old"));
        assertFalse(REG.keyExists(1, ".sample-old"));

        Wizard addon = install("addon", reg("regConfig"), reg("addHome"), reg("preHome"), reg("addUsers"), reg("preUsers"), reg("addId"), reg("preId"));
        // Home now has C:/addon before the original value and loc/bin after it, joined by
        // semicolons.
        assertEquals("C:/addon;" + loc + ";" + loc + "/bin", REG.getStringValue(4, K, "Home", false));
        assertEquals(-1 + 3 + 0x10, REG.get32BitValue(4, K, "Users"));
        // Id gains a 0 byte in front of the original 1, 10, -1 and an 11 after it.
        assertArrayEquals(new byte[] {0, 1, 10, -1, 11}, REG.getBinaryValue(4, K, "Id"));
        assertTrue(REG.keyExists(2, "Software\\Example\\Sample"));

        // Undoing addon removes only its additions, leaving each value as sample set it.
        uninstall(addon);
        assertEquals(loc, REG.getStringValue(4, K, "Home", false));
        assertEquals(-1, REG.get32BitValue(4, K, "Users"));
        uninstall(sample);
        assertFalse(REG.keyExists(4, "SOFTWARE"));
        assertFalse(REG.keyExists(2, "Software"));
        assertTrue(REG.keyExists(5, ".DEFAULT\\Example"));
        // No error may be logged across all these installs and uninstalls.
        assertEquals("[]", ERRORS.toString());

        // After everything is uninstalled the saved state still records the .DEFAULT\Example key
        // but nothing named Sample.
        String dump = stateDump();
        assertTrue(dump, dump.contains("\\HKEY_USERS\\.DEFAULT\\Example"));
        assertFalse(dump, dump.contains("Sample"));
    }

    @Test public void uninstallsUndoOnlyWhatNothingElseUses() throws Exception {
        // Two installs of the same product set the same values; a value stays until the last of
        // them is uninstalled.
        Wizard first = install("sample", reg("regHome"), reg("regUsers"));
        Wizard second = install("sample", reg("regHome"), reg("regUsers"));
        Wizard addon = install("addon", reg("addUsers"));
        uninstall(first);
        assertEquals(loc, REG.getStringValue(4, K, "Home", false));
        // After the first uninstall, Users still carries sample's -1 plus addon's 3.
        assertEquals(-1 + 3, REG.get32BitValue(4, K, "Users"));
        uninstall(second);
        assertFalse(REG.valueExists(4, K, "Home"));
        // K itself stays while addon still has a value in it; only addon's uninstall removes the
        // SOFTWARE tree.
        assertTrue(REG.keyExists(4, K));
        uninstall(addon);
        assertFalse(REG.keyExists(4, "SOFTWARE"));
    }

    @Test public void addedKeysGoWithTheLastProductThatAddedThem() throws Exception {
        W32RegistryAction own = reg("own", W32RegistryAction.DEFAULT_NAME, "", W32RegistryAction.ADD_KEY, W32RegistryAction.STRING);
        own.setKey("SOFTWARE\\Example\\Own");
        Wizard first = install("sample", reg("add", W32RegistryAction.DEFAULT_NAME, "", W32RegistryAction.ADD_KEY, W32RegistryAction.STRING));
        // other installs and uninstalls its own key while sample holds K, so only the Own key
        // goes.
        uninstall(install("other", own));
        assertTrue(REG.keyExists(4, K));
        assertFalse(REG.keyExists(4, "SOFTWARE\\Example\\Own"));
        // addon adds the same key K, so after sample's uninstall K remains, and only the last
        // uninstall removes it.
        Wizard second = install("addon", reg("add", W32RegistryAction.DEFAULT_NAME, "", W32RegistryAction.ADD_KEY, W32RegistryAction.STRING));
        uninstall(first);
        assertTrue(REG.keyExists(4, K));
        uninstall(second);
        assertFalse(REG.keyExists(4, "SOFTWARE"));
        assertEquals("[]", ERRORS.toString());
        // With every product uninstalled the saved state has no entries left.
        assertTrue(stateDump(), stateDump().contains("Hashtable is empty"));
    }

    /** What W32RegistryState prints for the test's state folder. */
    String stateDump() {
        // System.out is swapped only for the call and restored in finally, even if main throws.
        PrintStream out = System.out;
        ByteArrayOutputStream dump = new ByteArrayOutputStream();
        System.setOut(new PrintStream(dump, true));
        try { W32RegistryState.main(new String[] {tmp.getRoot() + "/state"}); } finally { System.setOut(out); }
        return dump.toString();
    }

    @Test public void conflictsAreReportedAndSkipped() throws Exception {
        // Home is made binary and Users set to 7 beforehand, so the string and DWORD actions
        // conflict with what is there, the first by type and the second by value, and both are
        // skipped.
        REG.createKey(4, null, K);
        REG.setBinaryValue(4, K, "Home", new byte[] {1});
        REG.set32BitValue(4, K, "Users", 7);
        install("sample", reg("regHome"), reg("regUsers"));
        assertArrayEquals(new byte[] {1}, REG.getBinaryValue(4, K, "Home"));
        assertEquals(7, REG.get32BitValue(4, K, "Users"));
        assertReported("reg_set_type_conflict", "reg_set_value_conflict");

        // With the registry cleared, regHome now succeeds and records Home in the state file.
        REG.deleteKey(4, null, "SOFTWARE", true);
        install("sample", reg("regHome"));
        // the state objects of the skipped actions, once collected, leave the saved state as it is
        System.gc();
        System.runFinalization();
        // Each action disagrees with the recorded Home in a different way, by type, by action and
        // by value, and is reported and skipped, so Home keeps the install location.
        install("other", reg("x", "Home", "1", W32RegistryAction.SET, W32RegistryAction.INTEGER),
                reg("y", "Home", loc, W32RegistryAction.APPEND, W32RegistryAction.STRING),
                reg("z", "Home", "", W32RegistryAction.DELETE_VALUE, W32RegistryAction.STRING));
        assertEquals(loc, REG.getStringValue(4, K, "Home", false));
        assertReported("reg_state_type_conflict", "reg_state_action_conflict", "reg_state_value_conflict");

        // an unreadable state file is reported and left as it is
        File state = new File(tmp.getRoot(), "state/W32RegistryState.dat");
        // Three bytes that make no valid state file.
        Files.write(state.toPath(), new byte[] {1, 2, 3});
        install("third", reg("regUsers"));
        assertReported("reg_state_load_tag");
        // The failed load must not lead to the file being overwritten.
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(state.toPath()));
    }

    /** The errors logged since the last call are, in order, the given resource texts. */
    static void assertReported(String... keys) {
        List<String> got = new ArrayList<>();
        // An error counts for a key when it starts with that key's resource text; the outer loop
        // keeps the order of ERRORS, so the matches must equal the keys in order, and errors
        // matching no key are ignored.
        for (String e : ERRORS) for (String k : keys) if (e.startsWith(SISResourceGetter.getString(k))) got.add(k);
        assertEquals(Arrays.asList(keys), got);
        ERRORS.clear();
    }

    @Test public void dwordValuesMustFit() {
        // 4294967295 is 2^32 - 1, the largest unsigned 32-bit value; one more is rejected.
        assertTrue(W32RegistryAction.isValueValid("4294967295", W32RegistryAction.INTEGER));
        assertFalse(W32RegistryAction.isValueValid("4294967296", W32RegistryAction.INTEGER));
        // atol reads the 0x hex form as an unsigned value in a long, so all bits set gives
        // 4294967295, not -1.
        assertEquals(0xFFFFFFFFL, W32RegistryAction.atol("0xFFFFFFFF"));
    }
}
