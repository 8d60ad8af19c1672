// Stands in for the third-party installer engine's log service ("logService"): writes to the log output.
package com.installshield.wizard.service.log;

import com.installshield.wizard.service.ServiceException;
import java.io.PrintStream;

public class LogService {
    private final PrintStream out;

    public LogService(PrintStream out) { this.out = out; }
    public void writeToOutput(String text) throws ServiceException { out.println(text); }
}
