/*
 * Integer codes for operating system families and versions, passed to OSUtil.isOperatingSystemOk;
 * ANY matches every system.
 */
package com.sybase.sis;

public interface  OSInfo
{
    // --- CONSTANT DECLARATIONS ---

    int  WINDOWS       = 0;
    int  WINNT         = 1;
    int  WIN95         = 2;
    int  UNIX          = 3;
    int  SOLARIS       = 4;
    int  HPUX          = 5;
    int  AIX           = 6;
    int  DIGITAL_UNIX  = 7;
    int  ANY           = 8;
    int  WIN2K         = 9;
    int  LINUX         = 10;
}
