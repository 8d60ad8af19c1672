package com.sybase.sis;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;

public  class  BootStrap
{
    // *** METHODS ***

    public static void main( String [] args )
    {
        try
        {
            File  uninstaller = null;
            
            // Check for the file passed on the command-line
            if  (args.length >= 1)
            {
                uninstaller = new File(args[0]);
                if  (!uninstaller.exists())
                    System.out.println("Could not find specified archive. Attempting to use ./uninstaller.jar");
            }
            // Check if the file was set or not
            if  (uninstaller == null  ||  !uninstaller.exists())
            {
                // The fallback is resolved against the current working directory.
                uninstaller = new File("uninstaller.jar");
            }
            // Check if the file was found or not
            if  (!uninstaller.exists())
            {
                System.out.println("Couldn't find launcher for uninstaller. Exiting");
                return;
            }
            // Modify the current classpath
            String  classpath = System.getProperty("java.class.path");
            // Appending to java.class.path only informs code that reads the property; the actual
            // loading comes from the loader below.
            classpath += File.pathSeparator + uninstaller.getAbsolutePath();
            System.setProperty("java.class.path", classpath);
            
            // Create a classloader that loads the new URL
            BootStrap  bootstrap = new BootStrap();
            AppendableURLClassLoader  cLoader = new AppendableURLClassLoader(new URL[] { uninstaller.toURL() },
                                                                             bootstrap.getClass().getClassLoader());
            // The entry class named "run" must be in the default package of the archive; it is
            // launched with an empty argument array.
            Class      c = cLoader.loadClass("run");
            Method     m = c.getMethod("main", new String[0].getClass());
            m.invoke(null, new Object[] { new String[0] });
        }
        catch (Exception ex)
        {
            // Any failure, including one thrown by the launched main, is only printed.
            ex.printStackTrace();
        }
    }
}
