/*
 * Drives a remote management session by moving values between the local WBEM.CIM types and their
 * CORBAWBEM forms: each CIMClass, CIMInstance and CIMObjectPath goes out through toCorba, and each
 * CORBA result is wrapped back into a local type to be printed. The session is authenticated
 * before any other call. Example_Disk is created before its instances, and both instances exist
 * before the enumeration and the key lookup. The last createClass repeats the first on purpose so
 * its CORBACIMException can be shown.
 */
package corba;

import com.sybase.CORBA.ObjectRef;
import com.sybase.management.CORBAWBEM.CIMInstanceIntf;
import com.sybase.management.CORBAWBEM.CIMInstanceIntfHome;
import com.sybase.management.CORBAWBEM.CIMInstanceIntfHomeHelper;
import com.sybase.management.CORBAWBEM.CORBACIMException;
import com.sybase.management.CORBAWBEM.CORBACIMInstance;
import com.sybase.management.CORBAWBEM.CORBACIMObjectPath;
import com.sybase.management.CORBAWBEM.ManagementSession;
import com.sybase.management.CORBAWBEM.ManagementSessionHome;
import com.sybase.management.CORBAWBEM.ManagementSessionHomeHelper;
import com.sybase.management.WBEM.CIM.CIMClass;
import com.sybase.management.WBEM.CIM.CIMDataType;
import com.sybase.management.WBEM.CIM.CIMInstance;
import com.sybase.management.WBEM.CIM.CIMObjectPath;
import com.sybase.management.WBEM.CIM.CIMProperty;
import com.sybase.management.WBEM.CIM.CIMQualifier;
import com.sybase.management.WBEM.CIM.CIMValue;
import com.sybase.management.WBEM.CIM.Uint32;

import java.io.FileInputStream;
import java.util.Properties;
import java.util.Vector;

import org.omg.CORBA.ORB;

/**
 * Talks to the component server stand-in (com.sybase.management.CORBAWBEM.server.ComponentServer)
 * through the CORBAWBEM stubs: creates a session, authenticates, creates a class and two
 * instances, enumerates them, reads one back through CIMInstanceIntfHome and shows a CIM error.
 * Usage: CorbaClientExample <IOR properties file written by the server> <user> <password>
 */
public class CorbaClientExample {
    public static void main(String[] args) throws Exception {
        Properties iors = new Properties();
        // The file must hold the keys ManagementSessionHome and CIMInstanceIntfHome, each a
        // stringified object reference.
        iors.load(new FileInputStream(args[0]));
        ORB orb = ORB.init(new String[0], null);
        // A reference from string_to_object is the standard ORB's; the Helpers want an ObjectRef.
        ManagementSessionHome home = ManagementSessionHomeHelper.narrow(
                new ObjectRef(orb.string_to_object(iors.getProperty("ManagementSessionHome"))));
        ManagementSession session = home.create();
        // Called before any other session call; the user and password are the second and third
        // arguments.
        session.authenticate(args[1], args[2]);

        CIMClass disk = new CIMClass("Example_Disk");
        Vector keyQualifier = new Vector();
        // Marking Name as Key makes it the instance key, which is why an instance can be found
        // later by a string of the form Example_Disk.Name=value.
        keyQualifier.addElement(new CIMQualifier("Key", new CIMValue(Boolean.TRUE)));
        disk.addProperty(new CIMProperty("Name", new CIMValue("", CIMDataType.STRING), keyQualifier));
        disk.addProperty(new CIMProperty("Size", new CIMValue(new Uint32(0))));
        CORBACIMObjectPath classPath = new CIMObjectPath("Example_Disk").toCorba();
        // The namespace is set once on this CORBA path, and every session call below reuses the
        // same path.
        classPath.nameSpace = "root";
        session.createClass(classPath, disk.toCorba());
        System.out.println("Created class Example_Disk");

        for (int i = 1; i <= 2; i++) {
            CIMInstance inst = disk.newInstance();
            inst.setProperty("Name", new CIMValue("disk" + i));
            // Sizes are 1000 times the loop index, so disk1 gets 1000 and disk2 gets 2000.
            inst.setProperty("Size", new CIMValue(new Uint32(1000L * i)));
            // The returned CORBA path is wrapped in a local CIMObjectPath only to print it.
            CORBACIMObjectPath p = session.createInstance(classPath, inst.toCorba());
            System.out.println("Created instance " + new CIMObjectPath(p));
        }

        // The class goes along in its CORBA form; each returned instance is wrapped back into a
        // CIMInstance to print it as MOF.
        CORBACIMInstance[] all = session.enumInstances(classPath, true, disk.toCorba(), true);
        for (int i = 0; i < all.length; i++) {
            System.out.println("Enumerated: " + new CIMInstance(all[i]).toMOF());
        }

        CIMInstanceIntfHome instances = CIMInstanceIntfHomeHelper.narrow(
                new ObjectRef(orb.string_to_object(iors.getProperty("CIMInstanceIntfHome"))));
        // The key string names disk2, which the loop created on its second pass.
        CIMInstanceIntf one = instances.findByPrimaryKey("Example_Disk.Name=disk2");
        System.out.println("Found " + one.getPrimaryKey() + ": " + new CIMInstance(one.getInstance(false)).toMOF());

        try {
            // Repeats the first createClass with the same path and class; a CORBACIMException is
            // caught and its id and context printed, while any other exception ends main.
            session.createClass(classPath, disk.toCorba());
        } catch (CORBACIMException e) {
            System.out.println("Creating Example_Disk again: " + e.id + " (" + e.context + ")");
        }
        // Releases the ORB after all the calls are done.
        orb.destroy();
    }
}
