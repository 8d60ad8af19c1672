package com.sybase.sis;

import com.sybase.sis.lang.SISResourceGetter;

public class  SISVersion
{
    // Toolkit build identifier
    public  static final String  SIStoolkitVersion = "Sybase InstallShield/3.4/P  Build 1333 on Thu Dec 19 11:44:51 PST 2002";
    // List of module names/versions which will be printed out in the log
    public  static final String  []  SISversions =
           {
                  SISResourceGetter.getString( "toolkit_version" ),
                  SIStoolkitVersion
           };
}
