/*
 * Compiles XML-encoded CIM declarations into a CIM repository and can also write Java agent source
 * for the classes it stores. main reads option flags into static fields, sets the log4j level,
 * opens one repository connection and hands each remaining argument to compileFile. compileFile
 * parses the file into a DOM tree, opens the repository, runs processCIM and then flushes.
 * processCIM checks the root and walks its declaration group, sending qualifier declarations and
 * value objects to their handlers. The static flags are read throughout that walk, so main sets
 * them all before the first file is compiled.
 */
package com.sybase.management.WBEM.mof;

import com.sybase.management.WBEM.CIM.CIMClass;
import com.sybase.management.WBEM.CIM.CIMException;
import com.sybase.management.WBEM.CIM.CIMInstance;
import com.sybase.management.WBEM.CIM.CIMMethod;
import com.sybase.management.WBEM.CIM.CIMObjectPath;
import com.sybase.management.WBEM.CIM.CIMParameter;
import com.sybase.management.WBEM.CIM.CIMProperty;
import com.sybase.management.WBEM.CIM.CIMQualifier;
import com.sybase.management.WBEM.CIM.CIMQualifierType;
import com.sybase.management.WBEM.repository.CIMRepository;
import com.sybase.management.utils.XmlUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Category;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.Priority;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLMofComp
{
    /**
     * Each compile step logs the declaration it built at INFO level under this category, so the -v
     * level decides whether those dumps appear.
     */
    private static Category _cat = Category.getInstance(XMLMofComp.class.getName());
    private static Category _rootCat = Category.getRoot();
    /**
     * Each line shows milliseconds since startup, thread, priority, category, nested diagnostic
     * context and the message.
     */
    private static PatternLayout _pat = new PatternLayout("%-4r [%t] %-5p %c %x - %m%n");
    /**
     * Set by -A: after each class is handled, agent source is generated for it.
     */
    private static boolean _createAgent = false;
    /**
     * Set by -M: agent generation also writes the MBean interface and a stub implementation class.
     */
    private static boolean _createMBean = false;
    /**
     * Set by -n: declarations are still parsed and logged but are never written to the repository.
     */
    private static boolean _dontCreateEntry = false;
    /**
     * Set by -D: when present, generated source files are written into this directory instead of
     * the working directory.
     */
    private static String _directory = null;

    /**
     * Default connection settings, replaced by -U, -P and -S when those options are given.
     */
    private static String _user = "dba";
    private static String _password = "SQL";
    private static String _serverUrl = "jdbc:sybase:Tds:localhost:7263";



    private static void usage()
    {
        System.out.println("XMLMofComp [-S <url>] [-U <user>] [-P <password>] [-v <level 0-4>] [-A] [-n] [-M] [-D <dir>] <file>...");
    }

    /**
     * Options must come before file names; the first argument that does not start with "-" ends
     * option parsing and it and everything after it are taken as files.
     */
    public static void main(String argv[])
    {
        int min_option_argc = 0;

	// Until the -v value is applied after parsing, the console appender logs at INFO.
	ConsoleAppender conAppend = new ConsoleAppender(_pat, "System.out");
	conAppend.setName("console");
	_rootCat.addAppender(conAppend);
	_rootCat.setPriority(Priority.INFO);

        int argc;

        // Only the second character of each option is read, so "-Axyz" acts as "-A". For argv
        // {"-v","3","a.xml"}, -v consumes index 1, the loop moves to index 2 and breaks there on
        // "a.xml".
        for (argc = 0; argc < argv.length; argc++)
        {
            String arg = argv[argc];
            if (!arg.regionMatches(0, "-", 0, 1))
            {
                break;
            }

            try
            {
                // A lone "-" throws on charAt(1), and an option that needs a value but comes last
                // makes argv[++argc] throw; both are caught below and end the program with status
                // 1.
                switch(arg.charAt(1))
                {
                    case 'A':
                        _createAgent = true;
                        break;

                    case 'M':
                        _createMBean = true;
                        break;

                    case 'n':
                        _dontCreateEntry = true;
                        break;

                    case 'S':
                        _serverUrl = argv[++argc];
                        break;

                    case 'U':
                        _user = argv[++argc];
                        break;

                    case 'P':
                        _password = argv[++argc];
                        break;

                    case 'v':
                        // A value that is not a number throws NumberFormatException, which the
                        // catch turns into exit status 1.
                        min_option_argc = Integer.parseInt(argv[++argc]);
                        break;

                    case 'D':
                        _directory = argv[++argc];
                        break;

                    case '?':
                    case 'h':
                    default:
                        usage();
                        System.exit(1);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                System.exit(1);
            }
        }

        // Reached when there are no arguments or only options, since the loop then ran to the end
        // of argv.
        if (argc == argv.length)
        {
            System.err.println("Need to specifiy a file name");
            System.exit(1);
        }

        //set levels for logging output
        switch (min_option_argc)
        {
        // With no -v the level stays 0, so only FATAL messages print.
        case 0:
            _rootCat.setPriority(Priority.FATAL);
            break;
        case 1:
            _rootCat.setPriority(Priority.ERROR);
            break;
        case 2:
            _rootCat.setPriority(Priority.WARN);
            break;
        case 3:
            _rootCat.setPriority(Priority.INFO);
            break;
        // Any value above 4, or a negative one, also falls to DEBUG.
        case 4:
        default:
            _rootCat.setPriority(Priority.DEBUG);
            break;
        }



        // One connection is shared by every file; if it cannot be opened, no file is compiled.
        CIMRepository _repos = null;
        try
        {
            _repos = new CIMRepository(_serverUrl, _user,  _password);
        }
	catch (Exception e)
        {
            e.printStackTrace();
            System.err.println("Unable to open connection to repository");
            System.err.println("using:" + _serverUrl + ":" + _user);
            System.exit(1);
	}


        // Files are compiled in command-line order, and a failure in one file is reported inside
        // compileFile without stopping the rest.
        while (argc < argv.length)
        {
            String filename = argv[argc++];
            compileFile(_repos, filename);
        }

        System.exit(0);
    } // main(String[])





    /**
     * A file that cannot be opened or fails to parse is reported on standard error and skipped, so
     * main goes on to the next file.
     */
    private static void compileFile(CIMRepository repos, String filename)
    {

        FileInputStream fis = null;
        try
        {
            fis = new FileInputStream(filename);
        }
        catch (Exception e)
        {
            System.err.println("Unable to open <" + filename + ">: " + e);
            return;
        }


        try
        {
            // The whole file is parsed before the repository is touched, so malformed XML fails
            // before open is called.
            Element elem = XmlUtil.createXmlDocument(filename, fis, null).getDocumentElement();



            // The repository is opened and flushed around each file, so each file's declarations
            // are handled in their own span; closing would end a jdbc: repository's connection.
            repos.open();
           processCIM(repos, elem);
            // If processCIM throws, flush is skipped; declarations stored from that file before
            // the failure are not flushed here.
            repos.flush();

        } // try
        catch (Exception e)
        {
            System.err.println("Error parsing <" + filename + ">: " + e.toString());
            e.printStackTrace();

        }
    } // compileFile




 /**
  * Checks that the root is a CIM element whose CIMVERSION and DTDVERSION are both "2.0", then
  * walks DECLARATION/DECLGROUP. Any failed check throws CIMException with CIM_ERR_FAILED, which
  * ends processing of the current file.
  */
 public static void processCIM(CIMRepository repos, Node elem)
        throws Exception
    {
        switch (elem.getNodeType())
        {
        default:
            break;
        }

        String name = elem.getNodeName();

        String cimversion = XmlUtil.getAttribute(elem, "CIMVERSION");
        String dtdversion = XmlUtil.getAttribute(elem, "DTDVERSION");

        if (!name.equals("CIM"))
            throw new CIMException("CIM_ERR_FAILED",
                        "XML Error: expected CIM node");

        if ((cimversion == null)
          || (!cimversion.equals("2.0"))
          || (dtdversion == null)
          || (!dtdversion.equals("2.0")))
        {
            throw new CIMException("CIM_ERR_FAILED",
                     "XML Error: expected CIMVERSION attribute for CIM" +
                     " and DTDVERSION attribute for CIM to be 2.0");
        }

        // <Declaration>
        elem = XmlUtil.getChildNode(elem, Node.ELEMENT_NODE, "DECLARATION");
        if (elem == null)
            throw new CIMException("CIM_ERR_FAILED",
                        "XML Error: expected DECLARATION node");

        // <DeclGroup>
        elem = XmlUtil.getChildNode(elem, Node.ELEMENT_NODE, "DECLGROUP");
        if (elem == null)
            throw new CIMException("CIM_ERR_FAILED",
                        "XML Error: expected DECLGROUP node");

        // Children are handled in document order, so each declaration reaches the repository
        // before the ones after it. Element children other than VALUE.OBJECT and
        // QUALIFIER.DECLARATION, along with text and comments, are skipped without error.
        NodeList nodeList = elem.getChildNodes();
        int listLength = nodeList.getLength();

        for (int i = 0; i < listLength; i++)
        {
            elem = nodeList.item(i);
            name = elem.getNodeName();

            switch (elem.getNodeType())
            {
            case Node.TEXT_NODE:
                break;

            case Node.PROCESSING_INSTRUCTION_NODE:
                break;

            case Node.COMMENT_NODE:
                break;

            case Node.ELEMENT_NODE:
                if (name.equals("VALUE.OBJECT"))
                {
                    doValueObject(repos, elem);
                }
                else if (name.equals("QUALIFIER.DECLARATION"))
                {
                    doQualifierDeclaration(repos, elem);
                }
                break;

            default:
                break;
            }
        }
    } // processCIM







    /**
     * Builds the qualifier type from the element and logs it, then stores it under a path made
     * with no arguments unless -n was given.
     */
    private static void doQualifierDeclaration(CIMRepository repos, Node elem)
        throws Exception
    {
        _cat.info("//QUALIFIER TYPE ...\n\n");

        CIMQualifierType qt = new CIMQualifierType(elem);
        _cat.info(qt.toString());
        CIMObjectPath op = new CIMObjectPath();

        if (!_dontCreateEntry)
                repos.createQualifierType(op, qt);
    }





    /**
     * Handles each CLASS or INSTANCE child of a VALUE.OBJECT element; other children are ignored.
     */
    private static void doValueObject(CIMRepository repos, Node elem)
        throws Exception
    {
        NodeList nodeList = elem.getChildNodes();
        int listLength = nodeList.getLength();

        for (int i = 0; i < listLength; i++)
        {
            elem = nodeList.item(i);
            short type = elem.getNodeType();
            String name = elem.getNodeName();

            switch (type)
            {
            case Node.TEXT_NODE:
                break;

            case Node.PROCESSING_INSTRUCTION_NODE:
                break;

            case Node.COMMENT_NODE:
                break;

            case Node.ELEMENT_NODE:
                if (name.equals("CLASS"))
                {
                    _cat.info("//CLASS ...\n\n");

                    // The class is keyed in the repository by its own name.
                    CIMClass outClass = new CIMClass(elem);
                    _cat.info(outClass.toString());
                    CIMObjectPath op = new CIMObjectPath(outClass.getName());
                    if (!_dontCreateEntry)
                    {
                        try
                        {
                            repos.createClass(op, outClass);
                        }
                        catch (CIMException ce)
                        {
                            // A class that already exists is not an error, so compiling the same
                            // file again still reaches the -A step; any other repository error
                            // ends the file.
                            if (!ce.getID().equals("CIM_ERR_ALREADY_EXISTS"))
                              throw ce;
                        }
                    }
                    if (_createAgent)
                    {
                        // Agent generation works from the class as read back from the repository,
                        // not from the copy just parsed.
                        outClass = repos.getClass(op, false);
                        createAgent(outClass);
                    }

                }
                else if (name.equals("INSTANCE"))
                {
                        _cat.info("//INSTANCE ...\n\n");

                        CIMInstance outInst = new CIMInstance(elem);
                        _cat.info(outInst.toString());
                        // The repository path for an instance is parsed from the instance's own
                        // name.
                        CIMObjectPath path = CIMObjectPath.parse(outInst.getName());
                        if (!_dontCreateEntry)
                            repos.createInstance(path, outInst);
                }
                break;

            default:
                break;
            }
        }
    } // doValueObject

    /**
     * Writes the agent source for one class. Abstract classes and classes without an "Agent"
     * property are skipped without writing anything.
     */
    private static void createAgent(CIMClass cc)
        throws Exception
    {
        if (cc.getQualifier("Abstract") != null)
            return;

        Date today = new Date();

        CIMProperty prop = cc.getProperty("Agent");
        if (prop == null)
            return;

        Vector properties = cc.getProperties();
        Vector methods = cc.getMethods();

        // The Agent property holds a dotted class name. For "a.b.FooAgent", dotPos is 3, agentname
        // becomes "FooAgent" and agentpkg "a.b"; with no dot, the whole value is the name and no
        // package line is written.
        String agentpath = prop.getValue().toString();
        String agentname = null;
        String agentpkg = null;

        int dotPos = agentpath.lastIndexOf('.');
        if (dotPos == -1)
        {
            agentname = agentpath;
        }
        else
        {
            agentname = agentpath.substring(dotPos + 1);
            agentpkg = agentpath.substring(0, dotPos);
        }

        // Files go straight into the -D directory and no package subdirectories are created, so -D
        // out gives out/FooAgent.java.
        if (_directory != null)
            agentname = _directory + File.separator + agentname;

        // These two names are the short class names, e.g. "FooAgentMBean", declared in the
        // agent's package.
        String mBeanInterface = agentpath.substring(dotPos + 1) + "MBean";

        String mBeanClazz = agentpath.substring(dotPos + 1) + "Impl";

        // With -M these give FooAgentMBean.java and FooAgentImpl.java beside the agent file,
        // because both are built from the same agentname.
        String mBeanFile = agentname + "MBean";
        String mBeanClazzFile = agentname + "Impl";

        // The agent file is created even without -M, and it still refers to the Impl class, so
        // that class has to exist for the generated code to compile.
        FileWriter f2 = new FileWriter(agentname + ".java");
        PrintWriter out2 = new PrintWriter(f2);

        FileWriter f3 = null;
        PrintWriter out3 = null;
        FileWriter f4 = null;
        PrintWriter out4 = null;


        // out3 and out4 stay null unless -M is set, so every write to them below sits behind the
        // same flag.
        if (_createMBean)
        {
            f3 = new FileWriter(mBeanFile + ".java");
            out3 = new PrintWriter(f3);
            f4 = new FileWriter(mBeanClazzFile + ".java");
            out4 = new PrintWriter(f4);
        }


        out2.println();
        out2.println("// Generated automatically on " + today.toString());
        out2.println("// from " + cc.getName());
        out2.println();

        if (_createMBean)
        {
            out3.println();
            out3.println("// Generated automatically on " + today.toString());
            out3.println("// from " + cc.getName());
            out3.println();

            out4.println();
            out4.println("// Generated automatically on " + today.toString());
            out4.println("// from " + cc.getName());
            out4.println();
        }



        if (agentpkg != null)
        {
            out2.println("package " + agentpkg + ";");
            if (_createMBean)
            {
                 out3.println("package " + agentpkg + ";");
                 out4.println("package " + agentpkg + ";");
            }
        }

        out2.println();
        out2.println("import com.sybase.management.WBEM.CIM.*;");
        out2.println("import com.sybase.management.agent.*;");
        out2.println();


        // The generated agent extends ComponentBridge and forwards each call to an _mBean field,
        // which only the CIMInstance constructor creates.
        out2.println("public class " + agentpath.substring(dotPos + 1) + " extends ComponentBridge");
        out2.println("{");
        out2.println();

        if (_createMBean)
        {
            out3.println();
            out3.println("public interface " + mBeanInterface);
            out3.println("{");
            out3.println();

            out4.println();
            out4.println("public class " + mBeanClazz + " implements " + mBeanInterface);
            out4.println("{");
            out4.println();
        }

        out2.println("    private transient " + mBeanClazz + " _mBean = null;");
        out2.println();
        out2.println("    public " + agentpath.substring(dotPos + 1) + "()");
        out2.println("    {");
        out2.println("    }");
        out2.println();
        out2.println("    public " + agentpath.substring(dotPos + 1) + "(CIMInstance ci)");
        out2.println("    {");
        out2.println("        super(ci);");
        out2.println();
        out2.println("        // instantiate MBean here");
        out2.println("        _mBean = new " + mBeanClazz + "();");
        out2.println("    }");
        out2.println();
        out2.println("    public void setContext(AgentContext context) throws AgentException");
        out2.println("    {");
        out2.println("        super.setContext(context);");
        out2.println("    }");
        out2.println();

        out2.println("    protected void setupProps() throws AgentException");
        out2.println("    {");
        out2.println("    }");
        out2.println();

        // Only properties carrying a Dynamic qualifier get accessors; the others produce no
        // generated code.
        for (int i = 0; i < properties.size(); i++)
        {
            CIMProperty myp = (CIMProperty) properties.elementAt(i);
            if (myp.getQualifier("Dynamic") == null)
                continue;

            CIMQualifier tempQ = myp.getQualifier("Description");

            String description = "";
            // Without a Description qualifier, the generated Javadoc line is left empty.
            if (tempQ != null)
                description = tempQ.getValue().toString();


            // The getter name comes from the property name with its first letter uppercased and
            // "get" added in front, so "status" becomes "getStatus".
            StringBuffer getter = new StringBuffer(myp.getName());
            getter.setCharAt(0, Character.toUpperCase(getter.charAt(0)));
            getter.insert(0, "get");

            out2.println("    /**");
            out2.println("     * " + description);
            out2.println("     */");
            out2.println("    public " + myp.getType().toJavaType() + " " + getter.toString() + "() throws AgentException");
            out2.println("    {");
            out2.println("        try");
            out2.println("        {");
            out2.println("            return _mBean." + getter.toString() + "();");
            out2.println("        }");
            out2.println("        catch (Exception e)");
            out2.println("        {");
            out2.println("            throw new AgentException(e.toString());");
            out2.println("        }");
            out2.println("    }");
            out2.println();

            if (_createMBean)
            {
                out3.println("    /**");
                out3.println("     * " + description);
                out3.println("     */");
                out3.println("    public " + myp.getType().toJavaType() + " " + getter.toString() + "();");
                out3.println();

                out4.println("    /**");
                out4.println("     * " + description);
                out4.println("     */");
                out4.println("    public " + myp.getType().toJavaType() + " " + getter.toString() + "()");
                out4.println("    {");
                // The generated implementation methods only throw until they are filled in by
                // hand.
                out4.println("        throw new UnsupportedOperationException();");
                out4.println("    }");
                out4.println();

            }
        }

        for (int i = 0; i < methods.size(); i++)
        {
            CIMMethod meth = (CIMMethod) methods.elementAt(i);

            CIMQualifier tempQ = meth.getQualifier("Description");

            String description = "";
            if (tempQ != null)
               description = tempQ.getValue().toString();

            Vector params = meth.getParameters();
            String parameters = "";
            String paramlist = "";

            // parameters builds the typed declaration list and paramlist builds only the names
            // passed on to the MBean. For a plain count and an OUT-qualified msg, parameters uses
            // the holder type for msg and paramlist is "count, msg".
            for (int p = 0; p < params.size(); p++)
            {
               CIMParameter par = (CIMParameter) params.elementAt(p);
               boolean out = (par.getQualifier("OUT") != null);
               if (p > 0)
               {
                   parameters += ", ";
                   paramlist += ", ";
               }
               if (out)
               {
                  // OUT parameters are declared with holder types so the MBean can hand a value
                  // back through them.
                  parameters += par.getType().toJavaHolderType() + " " + par.getName();
               }
               else
               {
                   parameters += par.getType().toJavaType() + " " + par.getName();
               }
               paramlist += par.getName();
            }

            out2.println("    /**");
            out2.println("     * " + description);
            out2.println("     */");
            out2.println("    public " + meth.getType().toJavaType() + " " + meth.getName() + "(" + parameters + ") throws AgentException");
            out2.println("    {");
            out2.println("        try");
            out2.println("        {");
            out2.println("            return _mBean." + meth.getName() + "(" + paramlist + ");");
            out2.println("        }");
            out2.println("        catch (Exception e)");
            out2.println("        {");
            out2.println("            throw new AgentException(e.toString());");
            out2.println("        }");
            out2.println("    }");
            out2.println();

           if (_createMBean)
            {
                out3.println("    /**");
                out3.println("     * " + description);
                out3.println("     */");
                out3.println("    public " + meth.getType().toJavaType() + " " + meth.getName() + "(" + parameters + ");");
                out3.println();

                out4.println("    /**");
                out4.println("     * " + description);
                out4.println("     */");
                out4.println("    public " + meth.getType().toJavaType() + " " + meth.getName() + "(" + parameters + ")");
                out4.println("    {");
                out4.println("        throw new UnsupportedOperationException();");
                out4.println("    }");
                out4.println();
            }
        }

        out2.println();
        out2.println("}");

        // Each PrintWriter is closed before its FileWriter, which flushes the buffered text into
        // the file.
        out2.close();
        f2.close();

        if (_createMBean)
        {
            out3.println();
            out3.println("}");

            out4.println();
            out4.println("}");

            out3.close();
            f3.close();
            out4.close();
            f4.close();
        }
    }


    /**
     * Splits the string on ';' and keeps the part of each token before its first '=', so
     * "a=1;b;c=2" gives [a, b, c]. StringTokenizer skips empty tokens, so an empty string gives an
     * empty Vector.
     */
    private static Vector parseContext(String ctx)
    {
        Vector result = new Vector();
        StringTokenizer st = new StringTokenizer(ctx, ";");
        while(st.hasMoreTokens())
        {
            String tok = st.nextToken();
            String tagnam;
            int colon = tok.indexOf('=');
            if (colon >= 0)
            {
                tagnam = tok.substring(0, colon);
            }
            else
            {
                tagnam = tok;
            }
            result.addElement(tagnam);
        }
        return result;
    }

    /**
     * Builds a field name that starts with "_". Each '_' or '.' is dropped and uppercases the next
     * kept character, and all other characters are lowercased. "Max_Size.limit" becomes
     * "_maxSizeLimit", and an empty string gives "_".
     */
    private static String convertPropToField(String prop)
    {
        char[] inset = prop.toCharArray();
        StringBuffer out = new StringBuffer("_");
        boolean uppercase = false;
        for (int i = 0; i < inset.length; i++)
        {
            switch(inset[i])
            {
            // Consecutive separators act as one, and a trailing separator is simply dropped
            // because no character follows to be uppercased.
            case '_':
            case '.':
                uppercase = true;
                break;
            default:
                if (uppercase)
                {
                    out.append(Character.toUpperCase(inset[i]));
                }
                else
                {
                    out.append(Character.toLowerCase(inset[i]));
                }
                uppercase = false;
                break;
            }
        }
        return out.toString();
    }
}
