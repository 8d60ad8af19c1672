/*
 * Checks ValidateXML against a sample product XML, both in this JVM and through a test driver in a
 * separate JVM. componentMatrix runs once before all tests and refills four CM tables in the
 * database named by the SIS.CM system properties so their rows agree with PRODUCT; each test then
 * writes PRODUCT or a variant to a temporary file and expects either a pass or a particular
 * SISException key. The matrix rows and PRODUCT must be edited together, and every test needs that
 * database to be reachable.
 */
package com.sybase.sis.cim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sybase.sis.SISException;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * ValidateXML on a product XML: the shipped Product.dtd (its directory stands for the DTD server)
 * and a component matrix made here in the backing database as .ci/run starts it; the SIS.CM.*
 * settings come from pom.xml.
 */
public class ValidateXMLTest {
    /**
     * Each mismatch test changes one piece of this text, the license name SAMPLE_CORE, the checked
     * element jre, the Setting tag or the product name, so those quoted strings must stay unique
     * in it.
     */
    static final String PRODUCT = "<?xml version=\"1.0\"?>\n<!DOCTYPE Product SYSTEM \"Product.dtd\">\n"
        + "<Product ProductName=\"sample\" ProductVersion=\"1.0.0\">\n"
        + " <CIM CIMVERSION=\"2.0\" DTDVERSION=\"2.0\"><DECLARATION><DECLGROUP><VALUE.OBJECT>"
        + "<CLASS NAME=\"Sample_Setting\" SUPERCLASS=\"Syb_InstallSetting\"><PROPERTY NAME=\"Port\" TYPE=\"uint32\"/></CLASS>"
        + "</VALUE.OBJECT></DECLGROUP></DECLARATION></CIM>\n"
        + " <Element ElementName=\"sample-core\" ElementVersion=\"1.0.0\" TargetOperatingSystem=\"Linux\">\n"
        + "  <Check CheckName=\"jre\" CheckCIMClass=\"Syb_SoftwareElementVersionCheck\">\n"
        + "   <Property PropertyName=\"SoftwareElementName\"><Value>jre</Value></Property>\n"
        + "   <Property PropertyName=\"LowerSoftwareElementVersion\"><Value>1.4.0</Value></Property>\n"
        + "  </Check>\n </Element>\n"
        + " <Feature FeatureName=\"core\" SysamLicenseName=\"SAMPLE_CORE\"><ElementRef ElementName=\"sample-core\"/></Feature>\n"
        + " <Setting SettingCIMClassName=\"Sample_Setting\"/>\n</Product>\n";

    @BeforeClass
    public static void componentMatrix() throws Exception {
        // Loads the JDBC driver class so DriverManager can find a driver for the SIS.CM.URL
        // connection.
        Class.forName("com.sybase.jdbc2.jdbc.SybDriver");
        try (Connection con = DriverManager.getConnection(System.getProperty("SIS.CM.URL"),
                System.getProperty("SIS.CM.User"), System.getProperty("SIS.CM.Password")); Statement s = con.createStatement()) {
            // IF NOT EXISTS lets the setup rerun against a database kept between runs, and the
            // DELETE loop then empties any rows left from before.
            s.executeUpdate("CREATE TABLE IF NOT EXISTS CMPRODUCT (PRODUCTNAME VARCHAR(64), DESCRIPTION VARCHAR(255))");
            s.executeUpdate("CREATE TABLE IF NOT EXISTS CMELEMENT (ELEMENTNAME VARCHAR(64), PRODUCTNAME VARCHAR(64), DESCRIPTION VARCHAR(255), PUBLICLYSHARED BIT)");
            s.executeUpdate("CREATE TABLE IF NOT EXISTS CMFEATURE (FEATURENAME VARCHAR(64), PRODUCTNAME VARCHAR(64), DESCRIPTION VARCHAR(255), SYSAMLICENSEFEATURENAME VARCHAR(64))");
            s.executeUpdate("CREATE TABLE IF NOT EXISTS CMFEATUREELEMENTS (FEATURENAME VARCHAR(64), ELEMENTNAME VARCHAR(64))");
            for (String t : new String[] {"CMPRODUCT", "CMELEMENT", "CMFEATURE", "CMFEATUREELEMENTS"}) {
                s.executeUpdate("DELETE FROM " + t);
            }
            insert(con, "CMPRODUCT", "sample", "Sample Product");
            // Values follow each table's column order because insert fills VALUES by position; the
            // boolean goes to PUBLICLYSHARED.
            insert(con, "CMELEMENT", "sample-core", "sample", "Core files", false);
            // jre is listed under another product, which is enough for PRODUCT's check on jre to
            // pass, while an unknown name gives CheckElementNotExist.
            insert(con, "CMELEMENT", "jre", "java", "Java runtime", true);
            insert(con, "CMFEATURE", "core", "sample", "Core", "SAMPLE_CORE");
            insert(con, "CMFEATUREELEMENTS", "core", "sample-core");
        }
    }

    private static void insert(Connection con, String table, Object... values) throws Exception {
        // One mark per value: for three values, a first mark plus two more gives ?,?,?. At least
        // one value is needed, since repeat throws on a negative count.
        String marks = "?" + ",?".repeat(values.length - 1);
        try (PreparedStatement ps = con.prepareStatement("INSERT INTO " + table + " VALUES (" + marks + ")")) {
            // JDBC parameter indexes start at 1.
            for (int i = 0; i < values.length; i++) ps.setObject(i + 1, values[i]);
            ps.executeUpdate();
        }
    }

    private static String file(String xml) throws Exception {
        File f = File.createTempFile("product", ".xml");
        // The temporary files are removed when the JVM exits, so the tests do no cleanup of their
        // own.
        f.deleteOnExit();
        Files.write(f.toPath(), xml.getBytes());
        return f.getPath();
    }

    private static void validate(String xml) throws Exception {
        new ValidateXML().parse(file(xml));
    }

    /** Runs CIMValTest under the test driver in a new JVM; returns its output and exit code. */
    private static String testDriver(String xml, String expect) throws Exception {
        // The child JVM gets this JVM's class path and, below, the same SIS.CM settings, since
        // system properties set here do not pass to a new process.
        ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"));
        for (String p : new String[] {"SIS.CM.URL", "SIS.CM.User", "SIS.CM.Password", "SIS.CM.DTDServer"}) {
            pb.command().add("-D" + p + "=" + System.getProperty(p));
        }
        pb.command().addAll(java.util.Arrays.asList("testdriver.TestDriver", CIMValTest.class.getName(), "XML_FILE=" + file(xml), "EXPECT_EXCEPTION=" + expect));
        Process p = pb.redirectErrorStream(true).start();
        // Output is read fully before waitFor, so a child that fills its pipe cannot block; error
        // output is merged into the same stream.
        String out = new String(p.getInputStream().readAllBytes());
        // Text before the driver's first TEST line is dropped and the exit code is appended, so
        // callers check the verdict and the exit status with one endsWith.
        return out.substring(out.indexOf("TEST ")) + "exit " + p.waitFor();
    }

    private static void validateFails(String xml, String key) throws Exception {
        try {
            validate(xml);
            fail("no " + key);
        } catch (SISException e) {
            // Only the key is compared, so changes to message wording do not affect these tests.
            assertEquals(key, e.getKey());
        }
    }

    @Test
    public void productMatchesDtdAndMatrix() throws Exception {
        validate(PRODUCT);
    }

    @Test
    public void mismatchesAreReported() throws Exception {
        validateFails(PRODUCT.replace("\"SAMPLE_CORE\"", "\"OTHER\""), "SysamLicenseMissmatch");
        validateFails(PRODUCT.replace("<Value>jre<", "<Value>nosuch<"), "CheckElementNotExist");
        // Settings is no element the DTD allows, so parsing itself fails.
        validateFails(PRODUCT.replace("<Setting ", "<Settings "), "ParseError");
    }

    @Test
    public void cimValTestUnderTestDriver() throws Exception {
        assertTrue(testDriver(PRODUCT, "").endsWith("\nPASSED\nexit 0"));
        // EXPECT_EXCEPTION names the exception the driver should see; a thrown SISException then
        // counts as PASSED.
        assertTrue(testDriver(PRODUCT.replace("\"SAMPLE_CORE\"", "\"OTHER\""), "SISException").endsWith("\nPASSED\nexit 0"));
        // A product name missing from the matrix, with no exception expected, reports one error
        // and exit code 1.
        assertTrue(testDriver(PRODUCT.replace("\"sample\"", "\"nosuch\""), "").endsWith("\nFAILED (1 errors)\nexit 1"));
    }
}
