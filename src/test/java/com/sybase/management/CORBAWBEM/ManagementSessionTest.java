/*
 * Starts a component server on a repository file in a temporary folder, loads the example agent
 * definitions into it, and drives the CORBA stubs for the management session and for the class and
 * instance finder homes. start builds the fixtures once for all tests: classes Test_Host,
 * Test_Disk, its subclass Test_BigDisk and the association Test_HostDisk, plus instances h1, d1
 * and d2, with one link from h1 to d1. Every test uses that one authenticated session and that
 * data. sessionCreateGetSetDelete deletes its own instance and namespaces.
 */
package com.sybase.management.CORBAWBEM;

import static org.junit.Assert.*;

import com.sybase.CORBA.ObjectRef;
import com.sybase.management.CORBAWBEM.server.ComponentServer;
import com.sybase.management.WBEM.CIM.*;
import com.sybase.management.WBEM.mof.XMLMofComp;
import com.sybase.management.WBEM.repository.CIMRepository;
import com.sybase.management.utils.XmlUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.ejb.ObjectNotFoundException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.omg.CORBA.ORB;

/** The CORBAWBEM stubs against the component server stand-in over 127.0.0.1, on a file: repository. */
public class ManagementSessionTest {

    /**
     * A class rule, so the folder lasts for the whole class and holds both the repository file and
     * the IOR properties.
     */
    @ClassRule
    public static TemporaryFolder dir = new TemporaryFolder();
    static ComponentServer server;
    static ORB orb;
    static Properties iors = new Properties();
    static ManagementSession session;

    @BeforeClass
    public static void start() throws Exception {
        // The server writes the IORs of its homes to this file, and they are loaded once it has
        // started.
        File iorFile = new File(dir.getRoot(), "iors.properties");
        String url = "file:" + new File(dir.getRoot(), "repo.xml").getPath();
        // The repository is opened directly, filled from agent.xml and closed before the server
        // opens the same URL.
        CIMRepository agents = new CIMRepository(url, null, null);
        agents.open();
        XMLMofComp.processCIM(agents, XmlUtil.createXmlDocument("agent.xml",
                new FileInputStream("examples/agent/agent.xml"), null).getDocumentElement());
        agents.close();
        server = ComponentServer.start(url, iorFile.getPath(), "admin", "secret", 0);
        orb = ORB.init(new String[0], null);
        iors.load(new FileInputStream(iorFile));
        // All later stub calls except those in cimExceptions go through this one session.
        session = sessionHome().create();
        session.authenticate("admin", "secret");
        // The classes are created after the classes they refer to: Test_BigDisk names Test_Disk as
        // its superclass, and Test_HostDisk's references name both Test_Host and Test_Disk.
        session.createClass(path("Test_Host"), keyed("Test_Host").toCorba());
        CIMClass disk = keyed("Test_Disk");
        // Size is not a key, so instances set only Name; finderHomes later writes a value beyond
        // the signed int range into it.
        disk.addProperty(new CIMProperty("Size", new CIMValue(new Uint32(0))));
        session.createClass(path("Test_Disk"), disk.toCorba());
        CIMClass big = new CIMClass("Test_BigDisk");
        big.setSuperClass("Test_Disk");
        session.createClass(path("Test_BigDisk"), big.toCorba());
        CIMClass link = new CIMClass("Test_HostDisk");
        link.setIsAssociation(true);
        // Each end becomes a reference property, Host or Disk, typed by the class Test_Host or
        // Test_Disk.
        for (String end : new String[] { "Host", "Disk" }) {
            CIMProperty p = new CIMProperty(end);
            p.setType(new CIMDataType("Test_" + end));
            link.addProperty(p);
        }
        session.createClass(path("Test_HostDisk"), link.toCorba());
        // d2 gets no link, so associator queries from d2 return nothing.
        create("Test_Host", "Name", new CIMValue("h1"));
        create("Test_Disk", "Name", new CIMValue("d1"));
        create("Test_Disk", "Name", new CIMValue("d2"));
        create("Test_HostDisk", "Host", new CIMValue(CIMObjectPath.parse("Test_Host.Name=h1")), "Disk", new CIMValue(CIMObjectPath.parse("Test_Disk.Name=d1")));
    }

    @AfterClass
    public static void stop() {
        orb.destroy();
        server.shutdown();
    }

    /**
     * Builds a new home stub from the IOR on each call, so cimExceptions can create a second
     * session.
     */
    static ManagementSessionHome sessionHome() {
        return ManagementSessionHomeHelper.narrow(new ObjectRef(orb.string_to_object(iors.getProperty("ManagementSessionHome"))));
    }

    /**
     * The path is parsed from MOF-style text and placed in namespace root, where the test classes
     * live; for example, Test_Disk.Name=d1 becomes class Test_Disk with key Name=d1 in root.
     */
    static CORBACIMObjectPath path(String mof) throws CIMException {
        CORBACIMObjectPath p = CIMObjectPath.parse(mof).toCorba();
        p.nameSpace = "root";
        return p;
    }

    /**
     * Gives the class one string property, Name, qualified Key=true; that key is what makes a path
     * such as Test_Disk.Name=d1 name a single instance.
     */
    static CIMClass keyed(String name) throws CIMException {
        CIMClass c = new CIMClass(name);
        Vector key = new Vector();
        key.addElement(new CIMQualifier("Key", new CIMValue(Boolean.TRUE)));
        c.addProperty(new CIMProperty("Name", new CIMValue("", CIMDataType.STRING), key));
        return c;
    }

    /**
     * nameValues alternates property names and CIMValues and must have even length, because an odd
     * count makes the lookup of nameValues[i + 1] throw; the instance's path is returned.
     */
    static CORBACIMObjectPath create(String cls, Object... nameValues) throws Exception {
        CIMInstance inst = new CIMInstance(cls, new Vector());
        for (int i = 0; i < nameValues.length; i += 2) inst.setProperty((String) nameValues[i], (CIMValue) nameValues[i + 1]);
        return session.createInstance(path(cls), inst.toCorba());
    }

    /**
     * Turns each returned CORBA path back into text and joins the results with spaces in result
     * order, giving for example "Test_Disk.Name=d1 Test_Disk.Name=d2".
     */
    static String names(Object[] paths) {
        StringBuffer sb = new StringBuffer();
        for (Object p : paths) sb.append(new CIMObjectPath((CORBACIMObjectPath) p)).append(' ');
        return sb.toString().trim();
    }

    @Test
    public void sessionCreateGetSetDelete() throws Exception {
        CIMQualifierType q = new CIMQualifierType("Test_Unit");
        q.setType(new CIMDataType(CIMDataType.STRING));
        session.createQualifierType(path("Test_Unit"), q.toCorba()); // no default, both ways
        assertFalse(new CIMQualifierType(session.getQualifierType(path("Test_Unit"))).hasDefaultValue());
        // The same object is reused under a new name and with a default, so root then holds the
        // two qualifier types that the count below expects.
        q.setName("Test_Note");
        q.setDefaultValue(new CIMValue("none"));
        session.createQualifierType(path("Test_Note"), q.toCorba());
        assertEquals("none", new CIMValue(session.getQualifierType(path("Test_Note")).defaultValue).getValue());
        assertEquals(2, session.enumQualifierTypes(path("Test_Note")).length);

        CIMClass c = keyed("Test_Temp");
        c.addProperty(new CIMProperty("Note", new CIMValue("")));
        session.createClass(path("Test_Temp"), c.toCorba());
        // The returned path prints with its key, as Test_Temp.Name=t1.
        CORBACIMObjectPath tp = create("Test_Temp", "Name", new CIMValue("t1"));
        assertEquals("Test_Temp.Name=t1", new CIMObjectPath(tp).toString());
        session.setProperty(tp, "Note", new CIMValue("n").toCorba());
        assertEquals("n", new CIMValue(session.getProperty(tp, "Note")).getValue());
        CIMInstance t = new CIMInstance(session.getInstance(tp, c.toCorba(), true));
        assertEquals("t1", t.getProperty("Name").getValue().getValue());
        session.setInstance(tp, t.toCorba());
        session.deleteInstance(tp);
        // The class is still readable after its only instance is deleted.
        assertEquals("Test_Temp", session.getClass(path("Test_Temp"), true).name);
        // setQualifierType and setClass: the cache answers CIM_ERR_NOT_SUPPORTED;
        // deleteQualifierType and deleteClass: the file: store answers CIM_ERR_NOT_SUPPORTED

        session.createNameSpace(new CORBACIMNameSpace("root/test", "127.0.0.1"));
        session.createNameSpace(new CORBACIMNameSpace("root/test/sub", "127.0.0.1"));
        // Without deep, only the direct child root/test is listed; with deep, root/test/sub is
        // also listed, giving 1 and then 2.
        assertEquals(1, session.enumNameSpace(path("Test_Host"), false).length);
        assertEquals(2, session.enumNameSpace(path("Test_Host"), true).length);
        // Deleting root/test also takes root/test/sub with it, so the deep count drops to 0.
        session.deleteNameSpace(new CORBACIMNameSpace("root/test", "127.0.0.1"));
        assertEquals(0, session.enumNameSpace(path("Test_Host"), true).length);
    }

    @Test
    public void enumerationsAndAssociations() throws Exception {
        // A deep class enumeration lists the class itself followed by its subclass.
        assertEquals("Test_Disk Test_BigDisk", names(session.enumClass(path("Test_Disk"), true)));
        assertEquals("Test_BigDisk", session.enumClass(path("Test_Disk"), true, true)[1].name);
        assertEquals("Test_Disk.Name=d1 Test_Disk.Name=d2", names(session.enumInstances(path("Test_Disk"), false, null)));
        CORBACIMInstance[] disks = session.enumInstances(path("Test_Disk"), false, null, true);
        assertEquals("d2", new CIMInstance(disks[1]).getProperty("Name").getValue().getValue());
        assertNotNull(session.enumQualifierTypes(path("Test_Host")));
        // Only d1 is linked through Test_HostDisk, so d1 finds h1 and d2 (below) finds nothing.
        assertEquals("Test_Host.Name=h1", names(session.associatorInstanceNames(path("Test_Disk.Name=d1"), "Test_HostDisk", null, null, null)));
        CORBACIMInstance[] hosts = session.associatorInstances(path("Test_Disk.Name=d1"), "Test_HostDisk", "Test_Host", null, null, true, true, null);
        assertEquals("Test_Host.Name=h1", new CIMInstance(hosts[0]).getPath().toString());
        assertEquals(0, session.associatorInstanceNames(path("Test_Disk.Name=d2"), "Test_HostDisk", null, null, null).length);
    }

    @Test
    public void finderHomes() throws Exception {
        // The class and instance homes are looked up by their own IOR keys, in the same way as the
        // session home.
        CIMClassIntfHome classes = CIMClassIntfHomeHelper.narrow(new ObjectRef(orb.string_to_object(iors.getProperty("CIMClassIntfHome"))));
        CIMClassIntf disk = classes.findByPrimaryKey("Test_Disk");
        assertEquals("Test_Disk", disk.getPrimaryKey());
        // The two properties are Name, from keyed, and the added Size.
        assertEquals(2, disk.getClass(false).properties.length);
        // From Test_Disk the first class found is its subclass; from Test_BigDisk it is its
        // superclass, Test_Disk.
        assertEquals("Test_BigDisk", ((CIMClassIntf) classes.findClasses(path("Test_Disk"), true).iterator().next()).getPrimaryKey());
        assertEquals("Test_Disk", ((CIMClassIntf) classes.findClasses(path("Test_BigDisk"), false).iterator().next()).getPrimaryKey());
        CIMInstanceIntfHome instances = CIMInstanceIntfHomeHelper.narrow(new ObjectRef(orb.string_to_object(iors.getProperty("CIMInstanceIntfHome"))));
        CIMInstanceIntf d1 = instances.findByPrimaryKey("Test_Disk.Name=d1");
        // 3000000000 is above Integer.MAX_VALUE (2147483647) but within the Uint32 maximum
        // (4294967295), so it must come back unchanged both through getInstance and through
        // getProperty.
        d1.setProperty("Size", new CIMValue(new Uint32(3000000000L)).toCorba());
        assertEquals("3000000000", new CIMInstance(d1.getInstance(false)).getProperty("Size").getValue().toString());
        assertEquals("3000000000", new CIMValue(d1.getProperty("Size")).toString());
        // findByName and findByPrimaryKey take the same path text and reach the same instance.
        assertEquals(d1.getPrimaryKey(), instances.findByName("Test_Disk.Name=d1").getPrimaryKey());
        List keys = new ArrayList(); // in any order: the cache writes a changed instance back last
        for (Object o : instances.findInstances(path("Test_Disk"), false, null)) keys.add(((CIMInstanceIntf) o).getPrimaryKey());
        Collections.sort(keys);
        assertEquals("[Test_Disk.Name=d1, Test_Disk.Name=d2]", keys.toString());
        Iterator hosts = instances.findAssociators(path("Test_Disk.Name=d1"), null, "Test_HostDisk", null, null).iterator();
        assertEquals("Test_Host.Name=h1", ((CIMInstanceIntf) hosts.next()).getPrimaryKey());
        try {
            // A key with no instance throws ObjectNotFoundException with the message
            // OBJECT_NOT_FOUND instead of returning null.
            instances.findByPrimaryKey("Test_Disk.Name=none");
            fail();
        } catch (ObjectNotFoundException e) {
            assertEquals("OBJECT_NOT_FOUND", e.getMessage());
        }
    }

    @Test
    public void invokeMethod() throws Exception {
        // One input, Lines = 1; the holder starts empty and the call fills it with the output
        // values.
        CORBACIMProperty[] in = { new CIMProperty("Lines", new CIMValue(new Uint32(1))).toCorba() };
        CORBACIMValueSeqHolder out = new CORBACIMValueSeqHolder(new CORBACIMValue[0]);
        CORBACIMValue ret = session.invokeMethod(path("Syb_ExampleService.Name=Example"), "GetLogfile", in, out);
        assertEquals("0", new CIMValue(ret).toString());
        assertEquals("{</CIM>}", new CIMValue(out.value[0]).toString());
        CIMInstanceIntf service = CIMInstanceIntfHomeHelper.narrow(new ObjectRef(orb.string_to_object(
                iors.getProperty("CIMInstanceIntfHome")))).findByPrimaryKey("Syb_ExampleService.Name=Example");
        // The same method called through the instance stub must return the same 0.
        assertEquals("0", new CIMValue(service.invokeMethod("GetLogfile", in, out)).toString());
        // The holder is reused, and after the second call it again holds exactly one value, not
        // two.
        assertEquals(1, out.value.length);
    }

    @Test
    public void cimExceptions() throws Exception {
        // A fresh session whose login fails: the bad password is refused with access denied, and
        // the session then cannot read a class either.
        ManagementSession other = sessionHome().create();
        try {
            other.authenticate("admin", "wrong");
            fail();
        } catch (CORBACIMException e) {
            assertEquals("CIM_ERR_ACCESS_DENIED", e.id);
        }
        try {
            other.getClass(path("Test_Disk"), true);
            fail();
        } catch (CORBACIMException e) {
            assertEquals("CIM_ERR_ACCESS_DENIED", e.id);
        }
        try {
            // The authenticated session gets CIM_ERR_NOT_FOUND for an unknown class, which sets
            // this apart from the access errors above.
            session.getClass(path("Test_None"), true);
            fail();
        } catch (CORBACIMException e) {
            assertEquals("CIM_ERR_NOT_FOUND", e.id);
        }
    }
}
