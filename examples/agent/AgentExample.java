/*
 * Opens the CIM repository named by the first argument, finds the Syb_ExampleService instance
 * Example and invokes methods of its agent, printing each return value with the output parameters.
 * After one GetStarted call made by path alone, it creates a single agent from the instance and
 * passes that agent to every later call, so StartService and StopService show up in the GetStatus
 * results that follow them.
 */
package agent;

import com.sybase.management.WBEM.CIM.CIMObjectPath;
import com.sybase.management.WBEM.CIM.CIMProperty;
import com.sybase.management.WBEM.CIM.CIMValue;
import com.sybase.management.WBEM.CIM.Uint32;
import com.sybase.management.WBEM.repository.CIMRepository;

import java.io.Serializable;
import java.util.Vector;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Category;
import org.apache.log4j.Priority;

/**
 * Calls the example service's agent through CIMRepository.invokeMethod, on a repository loaded
 * from agent.xml by XMLMofComp. Usage: AgentExample file:repository.xml
 */
public class AgentExample {
    public static void main(String[] args) throws Exception {
        BasicConfigurator.configure();
        // Hides log4j output below WARN, so only the printed results and warnings or errors
        // appear.
        Category.getRoot().setPriority(Priority.WARN);
        CIMRepository repos = new CIMRepository(args[0], null, null);
        repos.open();
        CIMObjectPath path = CIMObjectPath.parse("Syb_ExampleService.Name=Example");
        // invokeMethod(path, ...) makes a new agent for each call; one agent keeps its state.
        System.out.println("GetStarted -> " + repos.invokeMethod(path, "GetStarted", new Vector(), new Vector()));
        Serializable agent = repos.createAgent(repos.getInstance(path, false));
        // Order matters: GetStatus runs once after StartService and once after StopService, so the
        // two status lines show the agent's state after each.
        String[] calls = {"StartService", "GetStatus", "CheckRunning", "GetLogfile", "StopService", "GetStatus"};
        for (int i = 0; i < calls.length; i++) {
            Vector in = new Vector();
            // A new out vector for each call keeps earlier output parameters out of the printed
            // list; every call gets the same Lines input of 3.
            Vector out = new Vector();
            in.addElement(new CIMProperty("Lines", new CIMValue(new Uint32(3L))));
            CIMValue ret = repos.invokeMethod(path, agent, calls[i], in, out);
            System.out.println(calls[i] + " -> " + ret + " " + out);
        }
        repos.close();
    }
}
