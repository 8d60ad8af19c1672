/*
 * Stand-in for the test harness's driver (testdriver.TestDriver). Test classes register an
 * instance from a static initializer; main loads the named test classes and runs every
 * registered test with the NAME=VALUE properties given.
 * Usage: java testdriver.TestDriver TestClass... [NAME=VALUE...]; the exit code is 1 if no test
 * ran or any test reported an error.
 */
package testdriver;

import java.util.Properties;
import java.util.Vector;

public class TestDriver {

    private static final Vector _tests = new Vector();

    public static void registerUnitTest(UnitTest test) {
        _tests.addElement(test);
    }

    public static void main(String[] args) throws Exception {
        Properties props = new Properties();
        for (int i = 0; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            if (eq > 0) {
                props.setProperty(args[i].substring(0, eq), args[i].substring(eq + 1));
            } else {
                Class.forName(args[i]);
            }
        }
        int errors = 0;
        for (int i = 0; i < _tests.size(); i++) {
            UnitTest test = (UnitTest) _tests.elementAt(i);
            System.out.println("TEST " + test.getClass().getName() + ": " + test.testPurpose());
            int e = test.run(props);
            System.out.println(e == 0 ? "PASSED" : "FAILED (" + e + " errors)");
            errors += e;
        }
        System.exit(_tests.isEmpty() || errors > 0 ? 1 : 0);
    }
}
