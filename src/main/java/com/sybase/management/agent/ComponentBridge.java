/*
 * Common base for agents, built around an instance whose Agent property names the implementing
 * class. getInstance searches that class and its superclasses for a public static
 * newInstance(CIMInstance) and calls it, so a subclass can replace the default factory, which
 * reflectively calls a constructor taking the instance. setContext stores the context, records
 * whether the OS is Windows and then calls the setupProps hook; agent properties are read through
 * getAgentProperty, and print and trace log to one shared log4j category only while verbose is on.
 */
package com.sybase.management.agent;

import com.sybase.management.WBEM.CIM.CIMInstance;
import com.sybase.management.WBEM.repository.CIMRepository;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Properties;

import org.apache.log4j.Category;

public abstract class ComponentBridge implements Agent, Serializable {
    private static Category _cat;
    protected AgentContext _context;
    protected Properties _agentProperties;
    protected CIMInstance _ci;
    protected boolean _verbose;
    /**
     * Set only by setContext, so it stays false until a context is given.
     */
    protected boolean IS_WINDOWS;
    static Class cachedClass;

    public ComponentBridge() {
        this._context = null;
        this._agentProperties = new Properties();
        this._ci = null;
        this._verbose = false;
        this.IS_WINDOWS = false;
    }

    public ComponentBridge(CIMInstance ci) {
        this._context = null;
        this._agentProperties = new Properties();
        this._ci = null;
        this._verbose = false;
        this.IS_WINDOWS = false;
        this._ci = ci;
    }

    // Walks up the agent class hierarchy to find a static newInstance(CIMInstance) factory
    public static final Serializable getInstance(CIMInstance inst) throws Exception {
        String agentClass = null;
        Class c = null;
        agentClass = inst.getProperty("Agent").getValue().toString();
        Class[] paramTypes = new Class[]{Class.forName("com.sybase.management.WBEM.CIM.CIMInstance")};

        Method m;
        // Each miss moves to the superclass; once past the top of the hierarchy the lookup fails
        // with an Exception, and otherwise the loop ends only by returning or throwing.
        for(c = Class.forName(agentClass); true; ) {
            try {
                m = c.getMethod("newInstance", paramTypes);
            } catch (NoSuchMethodException e) {
                c = c.getSuperclass();
                if (c != null) {
                    continue;
                }

                throw new Exception("Cannot locate newInstance() method in class hierarchy");
            }

            Object[] args = new Object[]{inst};

            try {
                return (Serializable)m.invoke((Object)null, args);
            } catch (InvocationTargetException e) {
                Throwable t = e.getTargetException();
                if (t instanceof Exception) {
                    throw (Exception)t;
                }

                throw new Exception(t.getMessage());
            }
        }
    }

    /**
     * Default factory: requires a public constructor taking a CIMInstance on the named class. The
     * class comes from the current repository (its installed jars) when one is set.
     */
    public static Serializable newInstance(CIMInstance inst) throws Exception {
        String agentClass = null;
        agentClass = inst.getProperty("Agent").getValue().toString();
        Class[] paramTypes = new Class[]{Class.forName("com.sybase.management.WBEM.CIM.CIMInstance")};
        CIMRepository rep = CIMRepository.getCurrentRepository();
        // With a repository, createClassInstanceByName is called and only its result's class is
        // used; without one the class is loaded by name through Class.forName.
        Class c = rep == null ? Class.forName(agentClass) : rep.createClassInstanceByName(agentClass).getClass();
        Constructor k = c.getConstructor(paramTypes);
        Object[] args = new Object[]{inst};
        return (Serializable)k.newInstance(args);
    }

    public void setContext(AgentContext c) throws AgentException {
        this._context = c;
        // IS_WINDOWS is set before setupProps so the hook can rely on it.
        this.IS_WINDOWS = System.getProperty("os.name").startsWith("Win");
        this.setupProps();
    }

    public void terminate() throws AgentException {
    }

    public void verbose(boolean verbose) {
        this._verbose = verbose;
    }

    protected void setupProps() throws AgentException {
    }

    protected void setAgentProperties(Properties agentProperties) {
        this._agentProperties = agentProperties;
    }

    /**
     * Returns null for an absent key unless barf is true, in which case absence throws; exceptions
     * from the lookup itself are swallowed and treated as absent.
     */
    protected String getAgentProperty(String key, boolean barf) throws AgentException {
        String result = null;

        try {
            result = this._agentProperties.getProperty(key);
        } catch (Exception e) {
        }

        if (result == null && barf) {
            throw new AgentException("Unable to get \"" + key + "\".");
        } else {
            return result;
        }
    }

    protected void print(String m) {
        if (this._verbose) {
            _cat.info(m);
        }

    }

    protected void trace(Exception exc) {
        if (this._verbose) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            exc.printStackTrace(pw);
            _cat.info(sw.toString());
        }

    }

    static Class loadClass(String cls) {
        try {
            return Class.forName(cls);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static {
        // The category is looked up once per class load, using the cached Class object for its
        // name.
        _cat = Category.getInstance((cachedClass == null ? (cachedClass = loadClass("com.sybase.management.agent.ComponentBridge")) : cachedClass).getName());
    }
}
