package com.sybase.jdbc2.jdbc;

import java.util.GregorianCalendar;

/**
    Const: gotta have some constants someplace, eh?
*/
public class Const {

    //
    //  DB Connection States
    //
    public static final int NEW     = 0;
    /**
     * Connection states rise from NEW to DEAD in the order of a connection's life.
     */
    public static final int IDLE    = 1;
    public static final int BUSY    = 2;
    public static final int SUSPECT = 3;
    public static final int DEAD    = 4;


    //
    //  JobStep modes
    //
    protected static final int NONE     = -1;
    /**
     * Step modes start at 0 so NONE, at -1, can mark that no step is in progress.
     */
    protected static final int CONNECT  = 0;
    protected static final int SEND     = 1;
    protected static final int FETCH    = 2;
    protected static final int CANCEL   = 3;
    protected static final int DROP     = 4;

    //
    //  JobStep status values
    //
    protected static final int SUCCESS  = 0;
    /**
     * MORE means the step has not finished and must be run again.
     */
    protected static final int FAIL     = 1;
    protected static final int MORE     = 2;
    protected static final int TIMEDOUT = 3;

    //
    //  Column fetching chunk size
    //
    protected static final int COLUMN_CHUNK_SIZE = 256;


    //
    //  VM Debugging Flags
    //
    public static final boolean CONTEXT_TRACE = false;
    /**
     * These are compile-time constants, so code guarded by them is left out of the class while
     * they are false.
     */
    public static final boolean DEBUG = false;
    public static final boolean ASSERT = false;

    //
    // Package Info values
    //
    public static final int MAJORVERSION = 5;
    public static final int MINORVERSION = 5;

    //
    // Package Info values
    //
    public static final  int JTDS_EBF = 0;
    public static final String VERSION_STRING = "jConnect (TM) for JDBC(TM)/5.5(Build 25020" +
                            ")/P/JDK12/Tue Jun 19  3:13:19 2001";

    /**
     * This text must match EXPIRES, which is in MMM dd, yyyy form.
     */
    public static final String EXPIRES_STRING="Aug 18, 2001"; // MMM dd, yyyy

    //Year, month (January = 0, Sunday is day 1)
    public static GregorianCalendar EXPIRES=new GregorianCalendar(2001, 7, 18);
    // 2 weeks before expiry:
    public static GregorianCalendar WARN_AT=new GregorianCalendar(2001, 7, 3);

    /**
        Java version numbers for references we care about
    */
    public final static int JDK102              = 1;
    public final static int JDK11               = 2;
    public final static int JDK12               = 3;

    /**
     * Compared against the JDK constants above, which rise with the Java version.
     */
    public static final int JDKVERSION = JDK12;

    /**
     * Java byte and short limits as int values, for range checks.
     */
    public static final int MINBYTE = -128;
    public static final int MAXBYTE = 127;

    public static final int MINSHORT = -32768;
    public static final int MAXSHORT = 32767;

    //  backslash character
    public final static char BACKSLASH = '\\';

    /**
     * Same value as the JDBC type code java.sql.Types.JAVA_OBJECT.
     */
    public static final int JAVA_OBJECT = 2000;

	  public static final String COPYRIGHT_STRING =
"Confidential property of Example Corp.\n"
+ "Copyright 1997-2001\n"
+ "Example Corp.  All rights reserved.\n"
+ "Unpublished rights reserved under U.S. copyright laws.\n"
+ "This software contains confidential and trade secret information of Example\n"
+ "Corp.  Use, duplication or disclosure of the software and documentation by\n"
+ "the U.S. Government is subject to restrictions set forth in a license\n"
+ "agreement between the Government and Example Corp. or other written\n"
+ "agreement specifying the Government's rights to use the software and any\n"
+ "applicable FAR provisions, for example, FAR 52.227-19.\n\n"
+ "Example Corp. 100 Example Street, Exampleville, CA 00000, USA\n";

    //
    //  The constructor is private so that no attempts
    //  are made to construct an instance of this class.
    //
    private Const() {
    }

}  //  Const
