/*
 * Static helpers that send a message, or an exception's full stack trace, to the wizard's log
 * service, looked up by the id "logService".
 */
package com.sybase.sis;

import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizard.service.log.LogService;

import java.io.PrintWriter;
import java.io.StringWriter;

// -----------------------------------------------------------------------------
// ---------- ---------- CLASS DEFINITION  ---------- ----------
// -----------------------------------------------------------------------------

public  class  LogWriter
{
    // -----------------------------------------------------------------------------
    public static void
    logEvent( WizardServices  ws, String  msg )
    {
        LogService  logService;
        
        try
        {
            logService = (LogService )ws.getService( "logService" );
            logService.writeToOutput( msg );
        }
        catch  (ServiceException  ex)
        {
            // If the service can't be found, the message is logged nowhere; only the lookup
            // failure is printed to standard error.
            ex.printStackTrace();
        }
    }


    // -----------------------------------------------------------------------------
    public static void
    logException( WizardServices  ws, Exception  ex )
    {
        LogService     logService;
        StringWriter   sw;
        
        try
        {
            logService = (LogService )ws.getService( "logService" );
            sw = new StringWriter();
            // The stack trace is rendered into a string so it reaches the log service as one block
            // of text.
            ex.printStackTrace( new PrintWriter( sw ) );
            logService.writeToOutput( sw.getBuffer().toString() );
        }
        catch  (ServiceException  ex2)
        {
            // As in logEvent, a failed lookup drops the original exception's trace and prints only
            // the lookup failure.
            ex2.printStackTrace();
        }
    }
}
