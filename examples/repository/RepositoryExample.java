/*
 * Builds a small CIM model in an XML file repository, changes it, then reopens the file to show
 * what was saved. Classes are written as CIM-XML strings and parsed into CIMClass objects. Each
 * instance starts from its stored class through newInstance. The association instance holds the
 * paths of a host and a disk as reference values. Order matters throughout: the Key qualifier type
 * comes before the classes that use it, the two plain classes before the association, flush before
 * the first association query, and close before the reopen that reads the file back.
 */
package repository;

import com.sybase.management.WBEM.CIM.CIMClass;
import com.sybase.management.WBEM.CIM.CIMDataType;
import com.sybase.management.WBEM.CIM.CIMInstance;
import com.sybase.management.WBEM.CIM.CIMObjectPath;
import com.sybase.management.WBEM.CIM.CIMQualifierType;
import com.sybase.management.WBEM.CIM.CIMValue;
import com.sybase.management.WBEM.CIM.Uint32;
import com.sybase.management.WBEM.repository.CIMRepository;
import com.sybase.management.utils.XmlUtil;

import java.io.File;
import java.util.Enumeration;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Category;
import org.apache.log4j.Priority;

/**
 * Uses the CIMRepository API on an XML file repository: creates a qualifier type, three classes
 * and three instances, follows an association, changes and deletes instances, and reads the file
 * back. Usage: RepositoryExample file:example-repository.xml (an existing file is replaced).
 */
public class RepositoryExample {
    /**
     * Added to each key property; it uses the Key qualifier type that main declares before
     * creating any class.
     */
    static final String KEY = "<QUALIFIER NAME=\"Key\" TYPE=\"boolean\"><VALUE>true</VALUE></QUALIFIER>";

    /**
     * Parses a CLASS element into a CIMClass and stores it under a path built from the parsed
     * class's own name, so the path always matches the XML.
     */
    static void create(CIMRepository repos, String xml) throws Exception {
        CIMClass c = new CIMClass(XmlUtil.stringToDoc("class", xml, null).getDocumentElement());
        repos.createClass(new CIMObjectPath(c.getName()), c);
    }

    /**
     * Starts from the stored class rather than a fresh one, so the instance has the class's
     * properties; only one property is set here. The returned path is what later reference values
     * and queries use.
     */
    static CIMObjectPath instance(CIMRepository repos, String cls, String prop, CIMValue value) throws Exception {
        CIMInstance inst = repos.getClass(new CIMObjectPath(cls), false).newInstance();
        inst.setProperty(prop, value);
        return repos.createInstance(new CIMObjectPath(cls), inst);
    }

    /**
     * Prints each element's toString and consumes the enumeration.
     */
    static void list(String title, Enumeration e) {
        System.out.println(title + ":");
        while (e.hasMoreElements()) System.out.println("  " + e.nextElement());
    }

    public static void main(String[] args) throws Exception {
        BasicConfigurator.configure();
        Category.getRoot().setPriority(Priority.WARN);
        // Assumes the argument starts with file:. The first five characters are dropped whatever
        // they are, and the file is deleted so each run starts empty. File.delete just returns
        // false when there is no file.
        new File(args[0].substring("file:".length())).delete();
        CIMRepository repos = new CIMRepository(args[0], null, null);
        repos.open();
        repos.createQualifierType(new CIMObjectPath(), new CIMQualifierType(XmlUtil.stringToDoc("qualifier",
            "<QUALIFIER.DECLARATION NAME=\"Key\" TYPE=\"boolean\"><VALUE>false</VALUE></QUALIFIER.DECLARATION>", null)
            .getDocumentElement()));
        create(repos, "<CLASS NAME=\"Ex_Host\"><PROPERTY NAME=\"Name\" TYPE=\"string\">" + KEY + "</PROPERTY></CLASS>");
        create(repos, "<CLASS NAME=\"Ex_Disk\"><PROPERTY NAME=\"Name\" TYPE=\"string\">" + KEY + "</PROPERTY>"
            + "<PROPERTY NAME=\"Size\" TYPE=\"uint32\"><VALUE>0</VALUE></PROPERTY></CLASS>");
        // Created last because its two reference properties name Ex_Host and Ex_Disk.
        create(repos, "<CLASS NAME=\"Ex_HostDisk\"><QUALIFIER NAME=\"Association\" TYPE=\"boolean\"><VALUE>true</VALUE>"
            + "</QUALIFIER><PROPERTY.REFERENCE NAME=\"Host\" REFERENCECLASS=\"Ex_Host\"/>"
            + "<PROPERTY.REFERENCE NAME=\"Disk\" REFERENCECLASS=\"Ex_Disk\"/></CLASS>");

        CIMObjectPath host = instance(repos, "Ex_Host", "Name", new CIMValue("host1"));
        CIMObjectPath disk = instance(repos, "Ex_Disk", "Name", new CIMValue("disk1"));
        CIMInstance link = repos.getClass(new CIMObjectPath("Ex_HostDisk"), false).newInstance();
        // Typed as REFERENCE, so the value is the host's object path, not a string.
        link.setProperty("Host", new CIMValue(host, CIMDataType.REFERENCE));
        link.setProperty("Disk", new CIMValue(disk, CIMDataType.REFERENCE));
        CIMObjectPath linkPath = repos.createInstance(new CIMObjectPath("Ex_HostDisk"), link);
        repos.flush(); // associations are looked up in the store, so new instances are written first
        System.out.println("URL " + repos.getURL() + ", a new UID: " + repos.getUID());
        list("Qualifier types", repos.enumQualifierTypes(new CIMObjectPath()));
        list("Classes", repos.enumClass(new CIMObjectPath(""), false));
        // Lists the instances reached from host through Ex_HostDisk; here that is disk1.
        list("Disks of " + host, repos.associatorNames(host, "Ex_HostDisk", null, null, null));

        repos.setProperty(disk, "Size", new CIMValue(new Uint32(500L)));
        // With the link deleted, the second association query after reopening has nothing to
        // follow from host.
        repos.deleteInstance(linkPath);
        repos.close(); // writes the file

        // A new repository object on the same URL, so everything listed below comes from the file
        // that close wrote.
        repos = new CIMRepository(args[0], null, null);
        repos.open();
        // disk1 now shows the Size of 500 set before closing.
        list("After reopening, instances of Ex_Disk", repos.enumInstances(new CIMObjectPath("Ex_Disk"), false, false));
        list("Disks of " + host, repos.associatorNames(host, "Ex_HostDisk", null, null, null));
        repos.close();
    }
}
