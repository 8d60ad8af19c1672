/*
 * Drives the CIMRepository API end to end on a file: repository in a temporary folder, once with
 * the cache on and once off, through the shared api method. Three repository objects open one
 * after another on the same URL, each closed before the next opens. The second and third must read
 * back what the earlier ones flushed: qualifier types and classes from the /wbem/schema.xml
 * resource, three instances linked by an Ex_Hosts association, then later changes and a deletion.
 * The fails helper turns an expected CIMException into its ID, so error codes are asserted as
 * strings.
 */
package com.sybase.management.WBEM.repository;

import static org.junit.Assert.*;

import com.sybase.management.WBEM.CIM.*;
import com.sybase.management.utils.XmlUtil;

import java.io.File;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** The CIMRepository API on a file: repository, with and without the cache. */
public class CIMRepositoryFileTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test public void cached() throws Exception { api(true); }

    @Test public void uncached() throws Exception { api(false); }

    private static CIMObjectPath path(String s) throws Exception { return CIMObjectPath.parse(s); }

    /**
     * Uses up e, so it cannot be enumerated again after counting.
     */
    private static int count(Enumeration e) { int n = 0; for (; e.hasMoreElements(); e.nextElement()) n++; return n; }

    private interface Call { void run() throws Exception; }

    /**
     * Returns the ID of a thrown CIMException, or null if c returns normally; other exceptions
     * propagate.
     */
    private static String fails(Call c) throws Exception {
        try { c.run(); } catch (CIMException e) { return e.getID(); }
        return null;
    }

    private void api(boolean cache) throws Exception {
        String url = "file:" + new File(tmp.getRoot(), "repo.xml").getPath();
        CIMRepository r = new CIMRepository(url, "u", "p", cache);
        r.open();
        assertEquals(url, r.getURL());
        // Each getUID call must give a new value.
        assertNotEquals(r.getUID(), r.getUID());

        // qualifier types and classes from the schema file
        NodeList nl = XmlUtil.createXmlDocument("schema", getClass().getResourceAsStream("/wbem/schema.xml"), null)
            .getElementsByTagName("DECLGROUP").item(0).getChildNodes();
        // Only QUALIFIER.DECLARATION and VALUE.OBJECT children are used; text nodes and any other
        // children are passed over.
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            if (n.getNodeName().equals("QUALIFIER.DECLARATION"))
                r.createQualifierType(new CIMObjectPath(), new CIMQualifierType(n));
            else if (n.getNodeName().equals("VALUE.OBJECT")) {
                CIMClass c = new CIMClass(XmlUtil.getChildNode(n, Node.ELEMENT_NODE, "CLASS"));
                r.createClass(new CIMObjectPath(c.getName()), c);
            }
        }
        // Both lists come back in the order schema.xml gives them, not sorted: Ex_Hosts is last.
        assertEquals("[Key, Override, Tags] [Ex_System, Ex_Server, Ex_Hosts]", Collections.list(r.enumQualifierTypes(new CIMObjectPath()))
            + " " + Collections.list(r.enumClass(path(""), false))); // names as declared
        CIMClass server = r.getClass(path("Ex_Server"), false);
        assertEquals("CIM_ERR_ALREADY_EXISTS", fails(() -> r.createClass(path("Ex_Server"), server)));

        // newInstance starts from the class, so Grade holds the class default A until it is set.
        CIMInstance db = server.newInstance();
        db.setProperty("Name", new CIMValue("db1"));
        // Ampersand, newline, tab and angle brackets must all survive writing to the file and
        // reading back.
        db.setProperty("Caption", new CIMValue("R&D\n\t<box>"));
        CIMObjectPath dbPath = r.createInstance(path("Ex_Server"), db);
        CIMInstance web = r.getClass(path("Ex_System"), false).newInstance();
        web.setProperty("Name", new CIMValue("web1"));
        CIMObjectPath webPath = r.createInstance(path("Ex_System"), web);
        CIMInstance link = r.getClass(path("Ex_Hosts"), false).newInstance();
        // The link refers to the two instances by the paths createInstance returned.
        link.setProperty("Host", new CIMValue(dbPath, CIMDataType.REFERENCE));
        link.setProperty("Guest", new CIMValue(webPath, CIMDataType.REFERENCE));
        CIMObjectPath linkPath = r.createInstance(path("Ex_Hosts"), link);
        r.setProperty(dbPath, "Grade", new CIMValue(Character.valueOf('B'))); // changed before its first flush
        assertEquals(1, count(r.enumInstances(path("Ex_Server"), false)));
        r.flush();
        r.close();

        // reopen: everything read back from the file
        CIMRepository r2 = new CIMRepository(url, "u", "p", cache);
        r2.open();
        // A duplicate instance already in the file gives CIM_ERR_FAILED, unlike a duplicate class,
        // which gives CIM_ERR_ALREADY_EXISTS.
        assertEquals("CIM_ERR_FAILED", fails(() -> r2.createInstance(path("Ex_Server"), db))); // already stored
        assertEquals(3, count(r2.enumQualifierTypes(new CIMObjectPath())));
        assertEquals("{a,b}", r2.getQualifierType(path("Tags")).getDefaultValue().toString());
        assertEquals(3, count(r2.enumClass(path(""), false)));
        // Deep enumeration from Ex_System counts it and its subclass Ex_Server.
        assertEquals(2, count(r2.enumClass(path("Ex_System"), true)));
        CIMClass s2 = r2.getClass(path("Ex_Server"), false);
        assertEquals(3, s2.getProperties().size());
        // The class default is still A: setting B changed the instance only.
        assertEquals(Character.valueOf('A'), s2.getProperty("Grade").getValue().getValue());
        CIMInstance db2 = r2.getInstance(dbPath, false);
        assertEquals("R&D\n\t<box>", db2.getProperty("Caption").getValue().getValue());
        assertEquals(2, count(r2.enumInstances(path("Ex_System"), true)));
        assertEquals(1, count(r2.enumInstances(path("Ex_System"), false)));
        // The three-argument form with deep true lists the same two instances, web1 and db1.
        assertEquals(2, count(r2.enumInstances(path("Ex_System"), true, false)));
        assertEquals(webPath.toString(), r2.associatorNames(dbPath, "Ex_Hosts", null, null, null).nextElement().toString());
        // Filtering by the result class Ex_System still finds web1 from db1.
        assertEquals("web1", ((CIMInstance) r2.associators(dbPath, "Ex_Hosts", "Ex_System", null, null, false, false, null)
            .nextElement()).getProperty("Name").getValue().getValue());

        // set and delete
        db2.setProperty("Caption", new CIMValue("changed"));
        r2.setInstance(dbPath, db2);
        r2.setProperty(dbPath, "Grade", new CIMValue(Character.valueOf('C')));
        // setClass on an unknown class gives CIM_ERR_NOT_FOUND with or without the cache.
        assertEquals("CIM_ERR_NOT_FOUND", fails(() -> r2.setClass(path("Ex_None"), s2)));
        if (!cache) r2.setClass(path("EX_SERVER"), s2); // the cache does not support setClass
        r2.deleteInstance(linkPath);
        r2.flush();
        // With the link deleted and flushed, db1 has no associators left.
        assertEquals(0, count(r2.associatorNames(dbPath, "Ex_Hosts", null, null, null)));
        assertEquals(1, count(r2.enumInstances(path("Ex_Server"), false)));
        CIMInstance gone = r2.getClass(path("Ex_Server"), false).newInstance();
        gone.setProperty("Name", new CIMValue("nobody"));
        // setInstance for a key that is not stored gives CIM_ERR_NOT_FOUND rather than creating
        // the instance.
        assertEquals("CIM_ERR_NOT_FOUND", fails(() -> r2.setInstance(path("Ex_Server"), gone)));
        assertEquals("CIM_ERR_NOT_FOUND", fails(() -> r2.getInstance(linkPath, false)));
        assertEquals("CIM_ERR_NOT_FOUND", fails(() -> r2.enumInstances(path("Ex_None"), true)));
        r2.close();

        CIMRepository r3 = new CIMRepository(url, "u", "p", cache);
        r3.open();
        CIMInstance db3 = r3.getInstance(dbPath, false);
        assertEquals("changed", db3.getProperty("Caption").getValue().getValue());
        assertEquals(Character.valueOf('C'), db3.getProperty("Grade").getValue().getValue());
        assertEquals(2, count(r3.enumInstances(path("Ex_System"), true)));
        // a filter passes over a property without a value, and tests an instance as last set
        CIMInstance blank = r3.getClass(path("Ex_Server"), false).newInstance();
        blank.setProperty("Name", new CIMValue("db2"));
        r3.createInstance(path("Ex_Server"), blank);
        Vector caption = new Vector(Collections.singleton(new CIMProperty("Caption", new CIMValue("changed"))));
        // db2 has no Caption value and is passed over, leaving db1 with its changed Caption as the
        // single match.
        assertEquals(1, count(r3.enumInstances(path("Ex_Server"), false, caption, null)));
        if (!cache) { // the cache lists a changed instance by its stored values until it is flushed
            CIMInstance reset = r3.getClass(path("Ex_Server"), false).newInstance();
            reset.setProperty("Name", new CIMValue("db1"));
            // reset sets no Caption, so once db1 is replaced by it, nothing matches the filter.
            r3.setInstance(dbPath, reset);
            assertEquals(0, count(r3.enumInstances(path("Ex_Server"), false, caption, null)));
        }
        r3.close();
    }
}
