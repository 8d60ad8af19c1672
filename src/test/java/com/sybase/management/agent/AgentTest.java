/*
 * Checks agent creation and method calls through CIMRepository on a file: repository. Before each
 * test, load builds a fresh repository from examples/agent/agent.xml, read relative to the working
 * directory. It compiles that file into a new temporary repository, closes it and keeps the path
 * of the Syb_ExampleService instance named Example, which most tests target. Other tests cover
 * LocalClient, agent sources that XMLMofComp writes with -A, -M and -D, and the two OSCommand
 * classes.
 */
package com.sybase.management.agent;

import com.sybase.management.WBEM.CIM.CIMException;
import com.sybase.management.WBEM.CIM.CIMInstance;
import com.sybase.management.WBEM.CIM.CIMObjectPath;
import com.sybase.management.WBEM.CIM.CIMProperty;
import com.sybase.management.WBEM.CIM.CIMValue;
import com.sybase.management.WBEM.CIM.Uint32;
import com.sybase.management.WBEM.mof.XMLMofComp;
import com.sybase.management.WBEM.repository.CIMRepository;
import com.sybase.management.utils.XmlUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.util.Vector;

import javax.tools.ToolProvider;

import org.apache.log4j.Category;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Before;
import org.junit.Test;
import static org.junit.Assert.*;

/** Agents on the example repository of examples/agent/agent.xml. */
public class AgentTest {
    private CIMRepository repos;
    private CIMObjectPath path;

    @Before
    public void load() throws Exception {
        // A new temporary directory each time, so tests never share a repository file.
        File dir = Files.createTempDirectory("agent").toFile();
        repos = new CIMRepository("file:" + new File(dir, "r.xml").getPath(), null, null);
        repos.open();
        XMLMofComp.processCIM(repos, XmlUtil.createXmlDocument("agent.xml",
                new FileInputStream("examples/agent/agent.xml"), null).getDocumentElement());
        repos.close();
        path = CIMObjectPath.parse("Syb_ExampleService.Name=Example");
    }

    /**
     * Builds the in parameters for GetLogfile: one Lines property holding n as a Uint32.
     */
    private Vector lines(long n) {
        Vector in = new Vector();
        in.addElement(new CIMProperty("Lines", new CIMValue(new Uint32(n))));
        return in;
    }

    @Test
    public void invokeMethodMakesAgentAndFillsOutParameter() throws Exception {
        Vector out = new Vector();
        assertEquals("0", repos.invokeMethod(path, "GetLogfile", lines(1), out).toString());
        assertEquals("</CIM>", ((String[]) ((CIMValue) out.elementAt(0)).getValue())[0]);
    }

    @Test
    public void booleanOutParameterUsesBooleanHolder() throws Exception {
        Vector out = new Vector();
        repos.invokeMethod(path, "CheckRunning", new Vector(), out);
        // CheckRunning's out value comes back as a Boolean, false while nothing has started the
        // service.
        assertEquals(Boolean.FALSE, ((CIMValue) out.elementAt(0)).getValue());
    }

    @Test
    public void serviceAgentStartsStopsAndReadsStartMode() throws Exception {
        // One agent object is passed to every call, so the started state carries from StartService
        // to GetStatus and GetStarted.
        Serializable agent = repos.createAgent(repos.getInstance(path, false));
        Vector none = new Vector();
        assertEquals("0", repos.invokeMethod(path, agent, "StartService", none, none).toString());
        assertEquals("OK", repos.invokeMethod(path, agent, "GetStatus", none, none).getValue());
        assertEquals(Boolean.TRUE, repos.invokeMethod(path, agent, "GetStarted", none, none).getValue());
        repos.invokeMethod(path, agent, "StopService", none, none);
        assertEquals("Stopped", repos.invokeMethod(path, agent, "GetStatus", none, none).getValue());

        CIMInstance inst = repos.getInstance(path, false);
        inst.setProperty("StartMode", new CIMValue("Disabled"));
        // The StartMode change is made only in memory and never written back; the agent built from
        // it refuses to start and returns 1.
        agent = CIMRepository.getInstance(repos, inst);
        assertEquals("1", repos.invokeMethod(path, agent, "StartService", none, none).toString());
    }

    @Test
    public void localClientCallsAgentInThisJvm() throws Exception {
        // LocalClient calls the agent object in this JVM, and GetLogfile is passed as the method
        // taken from the class.
        LocalClient client = new LocalClient(repos.createAgent(repos.getInstance(path, false)));
        Vector out = new Vector();
        client.invokeMethod(repos.getClass(path, false).getMethod("GetLogfile"), lines(2), out);
        assertEquals(2, ((String[]) ((CIMValue) out.elementAt(0)).getValue()).length);
        assertEquals("Stopped", client.getProperty(new CIMProperty("Status")).getValue());
        Vector props = new Vector();
        props.addElement(new CIMProperty("Started"));
        props.addElement(new CIMProperty("Status"));
        // One entry per requested property.
        assertEquals(2, client.getProperties(props).size());
    }

    @Test
    public void unknownMethodIsReported() throws Exception {
        try {
            repos.invokeMethod(path, "NoSuchMethod", new Vector(), new Vector());
            fail();
        } catch (CIMException e) {
            assertEquals("CIM_ERR_METHOD_NOT_FOUND", e.getID());
        }
    }

    @Test
    public void agentWithoutCollectionCannotBeMade() throws Exception {
        Vector props = new Vector();
        props.addElement(new CIMProperty("Name", new CIMValue("Lonely")));
        props.addElement(new CIMProperty("Agent", new CIMValue("agent.ExampleServiceAgent")));
        CIMObjectPath lonely = repos.createInstance(new CIMObjectPath("Syb_ExampleService"),
                new CIMInstance("Syb_ExampleService", props));
        // Flushed so the new instance is stored before invokeMethod looks it up.
        repos.flush();
        try {
            repos.invokeMethod(lonely, "GetStatus", new Vector(), new Vector());
            fail();
        } catch (CIMException e) {
            assertEquals("CIM_ERR_FAILED", e.getID());
        }
        try {
            CIMRepository.getInstance(repos, repos.getInstance(lonely, false));
            fail();
        } catch (InvocationTargetException e) {
            assertTrue(e.getTargetException().getMessage().indexOf("No CollectionOfMSEs") > 0);
        }
    }

    @Test
    public void generatedAgentCompilesAndIsMade() throws Exception {
        File dir = Files.createTempDirectory("gen").toFile();
        File xml = new File(dir, "gen.xml");
        Files.write(xml.toPath(), ("<CIM CIMVERSION=\"2.0\" DTDVERSION=\"2.0\"><DECLARATION><DECLGROUP>"
                + "<VALUE.OBJECT><CLASS NAME=\"Syb_GenService\">"
                + "<PROPERTY NAME=\"Name\" TYPE=\"string\"><QUALIFIER NAME=\"Key\" TYPE=\"boolean\"><VALUE>true</VALUE></QUALIFIER></PROPERTY>"
                + "<PROPERTY NAME=\"Agent\" TYPE=\"string\"><VALUE>gen.GenAgent</VALUE></PROPERTY>"
                + "<PROPERTY NAME=\"Status\" TYPE=\"string\"><QUALIFIER NAME=\"Dynamic\" TYPE=\"boolean\"><VALUE>true</VALUE></QUALIFIER></PROPERTY>"
                + "<METHOD NAME=\"Check\" TYPE=\"uint32\"><PARAMETER NAME=\"Ok\" TYPE=\"boolean\">"
                + "<QUALIFIER NAME=\"OUT\" TYPE=\"boolean\"><VALUE>true</VALUE></QUALIFIER></PARAMETER></METHOD>"
                + "</CLASS></VALUE.OBJECT></DECLGROUP></DECLARATION></CIM>").getBytes());
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // The test then compiles GenAgent, GenAgentMBean and GenAgentImpl from dir.
        Process p = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                XMLMofComp.class.getName(), "-S", "file:" + new File(dir, "r.xml").getPath(),
                "-A", "-M", "-D", dir.getPath(), xml.getPath()).inheritIO().start();
        assertEquals(0, p.waitFor());
        // Compiled beside the test classes, so ComponentBridge.newInstance finds the class by name.
        String classes = new File(getClass().getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        // -proc:none keeps annotation processors on the class path from running during the
        // compile.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-proc:none", "-d", classes,
                "-cp", System.getProperty("java.class.path"), new File(dir, "GenAgent.java").getPath(),
                new File(dir, "GenAgentMBean.java").getPath(), new File(dir, "GenAgentImpl.java").getPath()));
        Vector props = new Vector();
        props.addElement(new CIMProperty("Name", new CIMValue("G")));
        props.addElement(new CIMProperty("Agent", new CIMValue("gen.GenAgent")));
        // The agent is built from an instance held only in memory, whose Agent property names the
        // generated class.
        Serializable agent = CIMRepository.getInstance(repos, new CIMInstance("Syb_GenService", props));
        assertEquals("gen.GenAgent", agent.getClass().getName());
    }

    @Test
    public void osCommandRunsForegroundAndBackground() throws Exception {
        OSCommand c = new OSCommand();
        // foreground returns the command's exit status: 0 for true, 1 for false.
        assertEquals(0, c.foreground("true"));
        assertEquals(1, c.foreground("false"));
        // printenv exits 0 only if AGENT_TEST is set, so this checks that setenv reaches the
        // commands that c runs later.
        c.setenv("AGENT_TEST", "yes");
        assertEquals(0, c.foreground("printenv AGENT_TEST"));
        StringWriter log = new StringWriter();
        // A writer appender on OSCommand's log category at INFO captures what verbose mode logs,
        // so echo's output can be found there.
        Category cat = Category.getInstance(OSCommand.class.getName());
        cat.setPriority(org.apache.log4j.Priority.INFO);
        cat.addAppender(new WriterAppender(new PatternLayout("%m%n"), log));
        c.verbose();
        c.foreground("echo hello");
        assertTrue(log.toString().indexOf("hello") >= 0);
        File f = new File(Files.createTempDirectory("bg").toFile(), "done");
        // background does not wait for the command, so the loop below polls for the file for up to
        // about five seconds.
        new OSCommand().background("touch " + f.getPath());
        for (int i = 0; i < 50 && !f.exists(); i++) {
            Thread.sleep(100);
        }
        assertTrue(f.exists());
        c.terminate();
    }

    @Test
    public void sisOSCommandRunCapturesOutput() throws Exception {
        File out = new File(Files.createTempDirectory("os").toFile(), "out.txt");
        // With true, the command has finished when run returns, so its exit status 3 and the
        // output file are checked straight away.
        com.sybase.sis.OSCommand c = new com.sybase.sis.OSCommand(new String[] {"sh", "-c", "echo hello $X; exit 3"},
                out.getPath(), null, new String[] {"X=there"}, true);
        c.run();
        assertEquals(3, c.getReturnValue());
        assertEquals("hello there\n", new String(Files.readAllBytes(out.toPath())));
        // in the background the run is done, with its return value, once the command has exited
        com.sybase.sis.OSCommand b = new com.sybase.sis.OSCommand(new String[] {"sh", "-c", "exit 4"}, null, null, null, false);
        b.run();
        // Polls for up to about five seconds.
        for (int i = 0; i < 100 && !b.isProcessDone(); i++) Thread.sleep(50);
        assertTrue(b.isProcessDone());
        assertEquals(4, b.getReturnValue());
    }
}
