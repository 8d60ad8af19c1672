/*
 * Command-line tool that stores a JAR file in the CIM repository under a given name and integer
 * version. main first turns the arguments into a Properties map through processCommandLine, which
 * ends the process on bad input. It then attaches a console appender to the root log4j category,
 * opens a CIMRepository with the URL, user and password options, streams the file into updateJar
 * and closes the repository. Any exception in that sequence prints a message and stack trace and
 * exits with status 1.
 */
package com.sybase.management.WBEM.repository.configurator;

import com.sybase.management.WBEM.repository.CIMRepository;

import java.io.FileInputStream;
import java.util.Properties;

import org.apache.log4j.Appender;
import org.apache.log4j.Category;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.Priority;

public class UpdateJAR
	{

    private static Category _cat =
      Category.getInstance(UpdateJAR.class.getName());
    private static Category _rootCat = Category.getRoot();
    private static PatternLayout _pat = 
      new PatternLayout("%d [%t] %-5p %c - %m%n");

    /**
     * Printed when arguments are missing, unknown or incomplete, just before exiting with status
     * 1.
     */
    public static final String USAGE =
    "USAGE: UpdateJAR -R <Cfg Repos URL> -U <Cfg Repos User> -P <Cfg Repos Password> \n" +
    "                 -j <JAR name> -f <filename> -n <version> [-v]\n\n" +
    "R URL of config repository used by EPMGMT.\n" +
    "P password for access to repository used by EPMGMT.\n" +
    "U user id for access to repository used by EPMGMT.\n" +
    "j name of JAR to update in repository.\n" +
    "f name of file containing JAR.\n" +
    "n version of JAR\n" +
    "v verbose on";

    public static final String CONFIG_REPOS_URL = "reposURL";
    public static final String CONFIG_REPOS_USER = "reposUser";
    public static final String CONFIG_REPOS_PASSWORD = "reposPassword";
    public static final String JAR_NAME = "jarName";
    public static final String JAR_FILE = "jarFile";
    public static final String VERBOSE = "verbose";
    public static final String VERSION = "version";


		public static void main( String[] args )
			{
			Properties cl = processCommandLine(args);

      Appender conAppender = new ConsoleAppender(_pat, "System.out");
      conAppender.setName("console");
      _rootCat.addAppender(conAppender);
			String verbose = cl.getProperty(UpdateJAR.VERBOSE);
      // Only -v lowers the root threshold to INFO; otherwise just ERROR and above are logged.
      if (verbose != null && verbose.equalsIgnoreCase("true"))
        _rootCat.setPriority(Priority.INFO);
      else
        _rootCat.setPriority(Priority.ERROR);

			try
				{
				CIMRepository repository = new CIMRepository(
					cl.getProperty(UpdateJAR.CONFIG_REPOS_URL),
					cl.getProperty(UpdateJAR.CONFIG_REPOS_USER),
					cl.getProperty(UpdateJAR.CONFIG_REPOS_PASSWORD),
					false,
					false);
				// A non-numeric -n value makes Integer.parseInt throw, and the catch below reports
				// it like any other failure: "-n 3" passes 3, "-n v3" exits with status 1.
				repository.updateJar(
					cl.getProperty(UpdateJAR.JAR_NAME),
					new FileInputStream(cl.getProperty(UpdateJAR.JAR_FILE)),
					Integer.parseInt(cl.getProperty(UpdateJAR.VERSION)));
				repository.close();
				}
			catch (Exception e)
				{
				System.out.println("Failed to update JAR file in repository");
				e.printStackTrace();
				System.exit(1);
				}
			}


	/**
	 * Reads "-X value" pairs into properties keyed by the constants above, with -v taking no
	 * value, and returns them only when all six required options are set. Tokens not starting with
	 * "-" are skipped, and a repeated option overwrites the earlier value, so "-n 1 -n 2" yields
	 * "2".
	 */
	public static Properties processCommandLine(String [] cmdLineOpt)
		{
    Properties cl = new Properties();

    if ( cmdLineOpt.length < 1)
      {
      System.out.println("no command line args supplied");
      System.out.println(USAGE);
      System.exit(1);
      }

    for ( int i=0; i < cmdLineOpt.length; i++ )
      {
      String cmd = cmdLineOpt[i];
      if ( cmd.regionMatches(0,"-",0,1) )
        {
        try
          {
          // Only the second character is checked, so "-verbose" acts as -v and "-Rx" as -R.
          switch ( cmd.charAt(1) )
            {
            case 'P':
              // Each value-taking option moves i past its value; if the option is the last token,
              // indexing fails and the catch below prints the trace and exits with status 1, as a
              // lone "-" does at charAt(1).
              i++;
              cl.put(UpdateJAR.CONFIG_REPOS_PASSWORD,cmdLineOpt[i]);
              break;
            case 'R':
              i++;
              cl.put(UpdateJAR.CONFIG_REPOS_URL,cmdLineOpt[i]);
              break;
            case 'U':
              i++;
              cl.put(UpdateJAR.CONFIG_REPOS_USER,cmdLineOpt[i]);
              break;
            case 'f':
              i++;
              cl.put(UpdateJAR.JAR_FILE,cmdLineOpt[i]);
              break;
            case 'j':
              i++;
              cl.put(UpdateJAR.JAR_NAME,cmdLineOpt[i]);
              break;
            case 'n':
              i++;
              cl.put(UpdateJAR.VERSION,cmdLineOpt[i]);
              break;
            case 'v':
              cl.put(UpdateJAR.VERBOSE,"true");
              break;
            default:
              for ( int j = 0; j < cmdLineOpt.length; j++ )
                System.out.println(cmdLineOpt[j]);
              System.out.println(USAGE);
              System.exit(1);
              break;
                }
            }
        catch (Exception e)
          {
          e.printStackTrace();
          System.exit(1);
          }
        }
      }
    // -v is the only optional flag.
    if (cl.getProperty(UpdateJAR.CONFIG_REPOS_URL) == null ||
        cl.getProperty(UpdateJAR.CONFIG_REPOS_USER) == null ||
        cl.getProperty(UpdateJAR.CONFIG_REPOS_PASSWORD) == null ||
        cl.getProperty(UpdateJAR.JAR_NAME) == null ||
        cl.getProperty(UpdateJAR.JAR_FILE) == null ||
        cl.getProperty(UpdateJAR.VERSION) == null)
      {
      System.out.println(USAGE);
      System.exit(1);
      }

    return cl;
		}

	}
