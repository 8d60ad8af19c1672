/*
 * Stand-in for the test harness's unit test type (testdriver.UnitTest): a test that TestDriver
 * runs.
 */
package testdriver;

import java.util.Properties;

public interface UnitTest {

    String testPurpose();

    /** Runs the test with the given properties and returns the number of errors it reported. */
    int run(Properties props);
}
