/*
 * Stand-in for the test harness's base class of the installer's tests (unittest.SISTest):
 * runTest reads its properties from _props and reports through info, error and checkException.
 */
package unittest;

import java.util.Properties;

import testdriver.UnitTest;

public abstract class SISTest implements UnitTest {

    protected Properties _props = new Properties();

    private int _errors = 0;

    public abstract void runTest();

    public int run(Properties props) {
        _props = props;
        _errors = 0;
        runTest();
        return _errors;
    }

    public void info(String msg) {
        System.out.println("INFO: " + msg);
    }

    public void error(String msg) {
        _errors++;
        System.out.println("ERROR: " + msg);
    }

    /**
     * Reports an error unless ex matches what was expected: null or "" expects no exception,
     * otherwise the exception's class name, full or simple.
     */
    public void checkException(String expected, Exception ex) {
        if (expected == null || expected.length() == 0) {
            if (ex != null) {
                error("Unexpected exception " + ex);
            }
        } else if (ex == null) {
            error("Expected exception " + expected + " was not thrown");
        } else if (!expected.equals(ex.getClass().getName()) && !expected.equals(ex.getClass().getSimpleName())) {
            error("Expected exception " + expected + " but caught " + ex);
        } else {
            info("Caught expected exception " + expected);
        }
    }
}
