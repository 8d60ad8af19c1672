/*
 * Exercises the jdbc: repository against a live database at a fixed local URL. It covers
 * XMLMofComp compiling into it, UpdateJAR installing agent jars, the CIMRepository query and
 * update API opened three ways, and its error codes. Before each test, emptyDatabase takes a named
 * lock on its connection and deletes every row from the repository's tables. Concurrent runs wait
 * up to 600 seconds for that lock, which lasts until closeConnection closes the connection after
 * the test. Most tests fill the repository from the /db/model.xml resource through load, then read
 * it back through new CIMRepository objects on the same URL.
 */
package com.sybase.management.WBEM.repository;

import static org.junit.Assert.*;

import com.sybase.management.WBEM.CIM.CIMException;
import com.sybase.management.WBEM.CIM.CIMInstance;
import com.sybase.management.WBEM.CIM.CIMObjectPath;
import com.sybase.management.WBEM.CIM.CIMProperty;
import com.sybase.management.WBEM.CIM.CIMValue;
import com.sybase.management.WBEM.CIM.Uint32;
import com.sybase.management.WBEM.mof.XMLMofComp;
import com.sybase.management.WBEM.repository.configurator.UpdateJAR;
import com.sybase.management.utils.XmlUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import javax.tools.ToolProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The jdbc: repository on the backing database as .ci/run starts it; no database, no pass. */
public class CIMRepositoryDbTest {
    /**
     * Connection settings shared by every test, the child XMLMofComp process and the UpdateJAR
     * calls.
     */
    static final String URL = "jdbc:sybase:Tds:localhost:3306", USER = "cimuser", PASSWORD = "cimpass";
    /**
     * Paths of the host and disk instances that model.xml declares; api reads and changes them.
     */
    CIMObjectPath HOST, DISK;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Opened in emptyDatabase and closed after each test; the lock taken on it lasts as long as it
     * stays open.
     */
    Connection con;

    @Before
    public void emptyDatabase() throws Exception {
	HOST = CIMObjectPath.parse("DB_Element.Name=host");
	DISK = CIMObjectPath.parse("DB_Disk.Name=disk1");
	con = new ASAConnection(URL, USER, PASSWORD).getConnection();
	Statement s = con.createStatement();
	s.executeQuery("SELECT GET_LOCK('CIMRepositoryDbTest', 600)"); // one test run at a time, until con closes
	// Every repository table is emptied, so each test starts with no qualifier types, classes,
	// instances or jars, whatever an earlier run left.
	for (String t : "cim_meta_qualifiertype cim_meta_class cim_meta_property cim_meta_method cim_inst_instance cim_inst_propertyvalue cim_jars java_jar".split(" ")) {
	    s.executeUpdate("DELETE FROM " + t);
	}
	s.close();
    }

    @After
    public void closeConnection() throws Exception {
	if (con != null) con.close();
    }

    /**
     * Turns each element into its text and sorts the list, so assertions compare against a fixed
     * order however the repository enumerates.
     */
    static List<String> names(Enumeration e) {
	List<String> l = new ArrayList<String>();
	while (e.hasMoreElements()) {
	    l.add(e.nextElement().toString());
	}
	Collections.sort(l);
	return l;
    }

    /**
     * Opens r, compiles the root element of /db/model.xml into it and flushes, so the model
     * reaches the store before another CIMRepository reads it.
     */
    void load(CIMRepository r) throws Exception {
	r.open();
	XMLMofComp.processCIM(r, XmlUtil.createXmlDocument("model.xml", getClass().getResourceAsStream("/db/model.xml"), null).getDocumentElement());
	r.flush();
    }

    @Test
    public void xmlMofCompCompilesIntoTheDatabase() throws Exception {
	// A second input adds one DB_Disk instance, so the run must compile two files, the second
	// relying on classes from the first.
	File second = tmp.newFile("second.xml");
	Files.write(second.toPath(), ("<CIM CIMVERSION=\"2.0\" DTDVERSION=\"2.0\"><DECLARATION><DECLGROUP><VALUE.OBJECT>"
		+ "<INSTANCE CLASSNAME=\"DB_Disk\"><PROPERTY NAME=\"Name\" TYPE=\"string\"><VALUE>disk2</VALUE></PROPERTY></INSTANCE>"
		+ "</VALUE.OBJECT></DECLGROUP></DECLARATION></CIM>").getBytes());
	// inheritIO sends the compiler's output to the test's own, and only its exit code is checked.
	Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
		XMLMofComp.class.getName(), "-S", URL, "-U", USER, "-P", PASSWORD,
		getClass().getResource("/db/model.xml").getPath(), second.getPath()).inheritIO().start();
	assertEquals(0, p.waitFor());
	CIMRepository r = new CIMRepository(URL, USER, PASSWORD);
	// A fresh repository on the same URL sees the superclass, and the deep enumeration under
	// DB_Element lists all three instances, disk2 included.
	assertEquals("DB_Element", r.getClass(new CIMObjectPath("DB_Disk"), false).getSuperClass());
	assertEquals("[DB_Disk.Name=disk1, DB_Disk.Name=disk2, DB_Element.Name=host]",
		     names(r.enumInstances(new CIMObjectPath("DB_Element"), true)).toString());
	r.close();
    }

    /**
     * Writes a DbAgent source whose Version returns the given text, compiles it against the test
     * class path into the jar's folder, and packs DbAgent.class alone into jar as a root entry.
     */
    static void agentJar(File jar, String version) throws Exception {
	File dir = jar.getParentFile(), src = new File(dir, "DbAgent.java");
	FileWriter w = new FileWriter(src);
	// no newInstance of its own: ComponentBridge's loads it from the repository's jars
	w.write("public class DbAgent extends com.sybase.management.agent.ComponentBridge { public DbAgent() {} public DbAgent("
		+ "com.sybase.management.WBEM.CIM.CIMInstance i) { super(i); } public String Version() { return \""
		+ version + "\"; } }");
	w.close();
	// A result of 0 means the compile succeeded; the null streams fall back to System.in,
	// System.out and System.err.
	assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", System.getProperty("java.class.path"),
		"-d", dir.getPath(), src.getPath()));
	JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
	out.putNextEntry(new ZipEntry("DbAgent.class"));
	out.write(Files.readAllBytes(new File(dir, "DbAgent.class").toPath()));
	out.close();
    }

    /**
     * Builds an agent jar for version and stores it as jar agent with UpdateJAR. It checks that
     * cim_jars now holds that version, then invokes Version on the host instance through a new
     * repository and returns the result. Each call uses a fresh folder.
     */
    String installAndInvoke(String version) throws Exception {
	File jar = new File(tmp.newFolder(), "agent.jar");
	agentJar(jar, version);
	UpdateJAR.main(new String[] { "-R", URL, "-U", USER, "-P", PASSWORD, "-j", "agent", "-f", jar.getPath(), "-n", version });
	PreparedStatement s = con.prepareStatement("SELECT JarVersion FROM cim_jars WHERE JarName = ?");
	s.setString(1, "agent");
	ResultSet rs = s.executeQuery();
	assertTrue(rs.next());
	// JarVersion is read as an int, so the text version is parsed before comparing.
	assertEquals(Integer.parseInt(version), rs.getInt(1));
	CIMRepository r = new CIMRepository(URL, USER, PASSWORD);
	// The returned text follows the jar installed last, which is how the test tells that the
	// second install replaced the first.
	CIMValue v = r.invokeMethod(HOST, "Version", new Vector(), new Vector());
	r.close();
	return (String) v.getValue();
    }

    @Test
    public void updateJarInstallsAndReplacesTheAgent() throws Exception {
	load(new CIMRepository(URL, USER, PASSWORD));
	assertEquals("1", installAndInvoke("1"));
	assertEquals("2", installAndInvoke("2"));
	// The same install then goes to a file: repository, which f closes before UpdateJAR runs and
	// opens again after, so it reads the jar that was stored.
	String file = "file:" + new File(tmp.getRoot(), "r.xml").getPath();
	CIMRepository f = new CIMRepository(file, null, null);
	load(f);
	f.close();
	File jar = new File(tmp.newFolder(), "agent.jar");
	agentJar(jar, "3");
	UpdateJAR.main(new String[] { "-R", file, "-U", USER, "-P", PASSWORD, "-j", "agent", "-f", jar.getPath(), "-n", "3" });
	f.open();
	assertEquals("3", f.invokeMethod(HOST, "Version", new Vector(), new Vector()).getValue());
    }

    /**
     * Runs the whole API check on r, which must be empty and not yet opened, since load opens it.
     * At the end r is closed, and a repository built with the four-argument constructor checks
     * that the changes and deletions persisted.
     */
    void api(CIMRepository r) throws Exception {
	load(r);
	assertEquals("[Association, Key]", names(r.enumQualifierTypes(new CIMObjectPath())).toString());
	assertNotNull(r.getQualifierType(new CIMObjectPath("Key")));
	assertEquals("[DB_Disk, DB_Element]", names(r.enumClass(new CIMObjectPath("DB_Element"), true)).toString());
	assertEquals("[DB_Element]", names(r.enumClass(new CIMObjectPath("DB_Element"), false)).toString());
	assertEquals("[DB_Element.Name=host]", names(r.enumInstances(new CIMObjectPath("DB_Element"), false)).toString());
	// The three-argument form with deep true lists both host and disk1.
	assertEquals(2, names(r.enumInstances(new CIMObjectPath("DB_Element"), true, false)).size());
	// A Size=200 filter narrows the deep enumeration to disk1 alone.
	Vector sizes = new Vector(Collections.singleton(new CIMProperty("Size", new CIMValue(new Uint32(200)))));
	assertEquals("[DB_Disk.Name=disk1]", names(r.enumInstances(new CIMObjectPath("DB_Element"), true, sizes, null)).toString());
	assertEquals("[DB_Disk.Name=disk1]", names(r.associatorNames(HOST, "DB_Uses", null, null, null)).toString());
	assertEquals("disk1", ((CIMInstance) r.associators(HOST, "DB_Uses", null, null, null, false, false, null).nextElement())
		.getProperty("Name").getValue().getValue());
	// The User role on DB_Uses leads from the host to the association instance, which is deleted
	// further down.
	CIMObjectPath uses = (CIMObjectPath) r.referenceNames(HOST, "DB_Uses", "User").nextElement();
	assertEquals("DB_Uses", uses.getObjectName());
	assertEquals("DB_Uses", names(r.referenceNames(new CIMObjectPath("DB_Disk"), null, null)).get(0));
	// On class paths the association calls work on classes: DB_Element's associated class is
	// DB_Disk.
	assertEquals("DB_Disk", r.associatorNames(new CIMObjectPath("DB_Element"), null, null, null, null).nextElement().toString());
	assertEquals(1, names(r.references(new CIMObjectPath("DB_Element"), null, null, false, false, null)).size());
	assertEquals(1, names(r.references(HOST, null, null, false, false, null)).size());
	assertEquals(new Uint32(200), r.getProperty(DISK, "Size").getValue());
	// The change to Size and the deletion below are followed by flush; the read after it must see
	// 300.
	r.setProperty(DISK, "Size", new CIMValue(new Uint32(300)));
	r.deleteInstance(uses);
	r.flush();
	assertEquals(new Uint32(300), r.getInstance(DISK, false).getProperty("Size").getValue().getValue());
	r.deleteClass(new CIMObjectPath("DB_Uses"));
	r.deleteQualifierType(new CIMObjectPath("Association"));
	r.close();
	r = new CIMRepository(URL, USER, PASSWORD, false);
	// The reopened repository no longer lists DB_Uses or Association, so the deletions reached the
	// store.
	assertEquals("[DB_Disk, DB_Element]", names(r.enumClass(new CIMObjectPath(""), true)).toString());
	assertEquals("[Key]", names(r.enumQualifierTypes(new CIMObjectPath())).toString());
	assertEquals(new Uint32(300), r.getProperty(DISK, "Size").getValue());
	// Every holds an interval whose text form must come back unchanged.
	assertEquals("00000030000000.000000:000", r.getProperty(DISK, "Every").getValue().toString());
	r.close();
    }

    @Test
    public void apiThroughStoreMadeByTheDatabase() throws Exception {
	// Same checks as apiThroughStoreMadeHere; the two tests differ only in the fifth constructor
	// argument, true here.
	api(new CIMRepository(URL, USER, PASSWORD, true, true));
    }

    @Test
    public void apiThroughStoreMadeHere() throws Exception {
	api(new CIMRepository(URL, USER, PASSWORD, true, false));
    }

    @Test
    public void apiOnAConnection() throws Exception {
	// getRepository works on an already open connection instead of a URL.
	api(CIMRepository.getRepository(new ASAConnection(URL, USER, PASSWORD).getConnection(), true));
    }

    interface Op {
	void run() throws Exception;
    }

    /**
     * Passes only if op throws a CIMException with ID CIM_ERR_ALREADY_EXISTS; any other exception
     * propagates and fails the test.
     */
    static void assertAlreadyExists(Op op) throws Exception {
	try {
	    op.run();
	    fail();
	} catch (CIMException e) {
	    assertEquals("CIM_ERR_ALREADY_EXISTS", e.getID());
	}
    }

    @Test
    public void duplicatesAreReportedAsExisting() throws Exception {
	CIMRepository r = new CIMRepository(URL, USER, PASSWORD, false);
	load(r);
	CIMObjectPath key = new CIMObjectPath("Key"), disk = new CIMObjectPath("DB_Disk");
	// Each create is given an object read back from the repository, so its existing is the only
	// thing wrong with it.
	assertAlreadyExists(() -> r.createQualifierType(key, r.getQualifierType(key)));
	assertAlreadyExists(() -> r.createClass(disk, r.getClass(disk, false)));
	assertAlreadyExists(() -> r.createInstance(HOST, r.getInstance(HOST, false)));
	r.close();
    }

    @Test
    public void referencedClassIsNotDeleted() throws Exception {
	CIMRepository r = new CIMRepository(URL, USER, PASSWORD, false);
	load(r);
	try {
	    // DB_Disk subclasses DB_Element, so deleting DB_Element must fail with a message
	    // mentioning references, and the class must remain listed.
	    r.deleteClass(new CIMObjectPath("DB_Element"));
	    fail();
	} catch (CIMException e) {
	    assertTrue(e.toString(), e.toString().contains("referenced"));
	}
	assertTrue(names(r.enumClass(new CIMObjectPath("DB_Element"), false)).contains("DB_Element"));
    }
}
