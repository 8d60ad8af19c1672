/*
 * Checks whether the running system belongs to an OSInfo code by comparing the os.name system
 * property against fixed names for that code.
 */
package com.sybase.sis;

// -----------------------------------------------------------------------------
// ---------- ---------- COMPONENT INTERCLASS DEFINITION ---------- ----------
// -----------------------------------------------------------------------------

public  class  OSUtil implements  OSInfo
{
    /**
     * Matches are exact and case-sensitive, so a name not listed for the code, or a null os.name,
     * yields false. Each case only sets isOk, and the single return at the end reports it.
     */
    public static boolean 
    isOperatingSystemOk( int osType )
    {
        String  osName = System.getProperty( "os.name" );
        boolean isOk = false;


        switch  ( osType )
        {
            // The Windows family accepts the NT, 95, 98 and 2000 names.
            case     WINDOWS:
            {
                if  ( "Windows NT".equals(osName) ||
                      "Windows 95".equals(osName) ||
                      "Windows 2000".equals(osName) ||
                      "Windows 98".equals(osName)    )
                {
                    isOk = true;
                }
                break;
            }
            case     WINNT:
            {
                if  ( "Windows NT".equals(osName) )
                {
                    isOk = true;
                }
                break;
            }
            case     WIN95:
            {
                if  ( "Windows 95".equals(osName) )
                {
                    isOk = true;
                }
                break;
            }
            // The Unix family covers SunOS, both Digital Unix spellings, AIX and HP-UX; Linux is
            // matched only by the LINUX code.
            case     UNIX:
            {
                if  ( "SunOS".equals(osName) ||
                      "Digital Unix".equals(osName) ||
                      "Compaq's Digital UNIX".equals(osName) ||
                      "AIX".equals(osName) ||
                      "HP-UX".equals(osName)    )
                {
                    isOk = true;
                }
                break;
            }
            case     SOLARIS:
            {
                if  ( "SunOS".equals(osName) )
                {
                    isOk = true;
                }
                break;
            }
            case     HPUX:
            {
                if  ( "HP-UX".equals(osName) )
                {
                    isOk = true;
                }
                break;
            }
            case     AIX:
            {
                if  ( "AIX".equals(osName) )
                {
                    isOk = true;
                }
                break;
            }
            // Two spellings of the name are accepted for this one system.
            case     DIGITAL_UNIX:
            {
                if  ( "Digital Unix".equals(osName) ||
                      "Compaq's Digital UNIX".equals(osName) )
                {
                    isOk = true;
                }
                break;
            }
            case     WIN2K:
            {
                if  ( "Windows 2000".equals(osName) )
                {
                    isOk = true;
                }
                break;
            }
            case     LINUX:
            {
                if  ( "Linux".equals(osName) )
                {
                    isOk = true;
                }
                break;
            }
            // Returns true whatever os.name reports, even when it is null.
            case     ANY:
            {
                isOk = true;
                break;
            }
            // Any code outside OSInfo, such as 11, falls through here and gives false.
            default:
            {
                // don't know what you're asking!
                break;
            }
        }

        return isOk;
    }
}
