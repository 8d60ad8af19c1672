package com.sybase.sis.cim;

/**
 * Maps the TargetOperatingSystem attribute of an Element to the numeric code of the CIM
 * TargetOperatingSystem value map, the value of that key property of Syb_SoftwareElement.
 */
public class TargetOS {

    /** The value map: the index of a name is its code. */
    private static final String[] NAMES = {
        "Unknown", "Other", "MACOS", "ATTUNIX", "DGUX", "DECNT", "Digital Unix", "OpenVMS",
        "HPUX", "AIX", "MVS", "OS400", "OS/2", "JavaVM", "MSDOS", "WIN3x", "WIN95", "WIN98",
        "WINNT", "WINCE", "NCR3000", "NetWare", "OSF", "DC/OS", "Reliant UNIX", "SCO UnixWare",
        "SCO OpenServer", "Sequent", "IRIX", "Solaris", "SunOS", "U6000", "ASERIES",
        "TandemNSK", "TandemNT", "BS2000", "LINUX", "Lynx", "XENIX", "VM/ESA",
        "Interactive UNIX", "BSDUNIX", "FreeBSD", "NetBSD", "GNU Hurd", "OS9", "MACH Kernel",
        "Inferno", "QNX", "EPOC", "IxWorks", "VxWorks", "MiNT", "BeOS", "HP MPE", "NextStep",
        "PalmPilot", "Rhapsody", "Windows 2000", "Dedicated", "OS/390", "VSE", "TPF",
        "Windows (R) Me", "Caldera Open UNIX", "OpenBSD", "Not Applicable", "Windows XP", "z/OS"
    };

    /**
     * @param os a value-map name (any case) or code; null when the attribute is absent
     * @return the code as a string: "0" (Unknown) for null, "1" (Other) for a name not in the map
     */
    public static String getOSNumber(String os) {
        // Code 0 stands for Unknown.
        if (os == null) {
            return "0";
        }
        // Surrounding blanks are ignored: " solaris " gives "29".
        os = os.trim();
        for (int i = 0; i < NAMES.length; i++) {
            // A code matches only as the exact digits of its index: "36" gives "36", while "036"
            // and a number past the map give "1".
            if (NAMES[i].equalsIgnoreCase(os) || Integer.toString(i).equals(os)) {
                return Integer.toString(i);
            }
        }
        // Code 1 stands for Other.
        return "1";
    }
}
