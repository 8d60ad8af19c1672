package com.sybase.sis;

import com.installshield.wizard.StartupBean;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.WizardLog;
import com.installshield.wizard.service.WizardServices;
import com.sybase.sis.lang.SISResourceGetter;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Category;
import org.apache.log4j.Priority;
import org.apache.log4j.PropertyConfigurator;

//Utilities to set up all of the basics required by the SISAppender class
public class SISLogStartup extends StartupBean
{
    public static WizardServices _ws = null;
    private boolean _build = false;

    public void build(WizardBuilderSupport support)
    {
        _build = true;
        // Runs the runtime setup during the build as well; the _build flag suppresses the version
        // logging.
        execute(support.getWizard());

        // Require the system utility service
        support.putRequiredService("systemUtilService");

        // We need to include all source classes as well
        try
        {
            support.putPackage("com.sybase.sis.lang");
            // Packages that log4j loads reflectively are bundled explicitly.
            support.putPackage("org.apache.log4j");
            support.putPackage("org.apache.log4j.spi");
            support.putPackage("org.apache.log4j.or");
            support.putPackage("org.apache.log4j.config");
            support.putPackage("org.apache.log4j.helpers");

            support.putClass("com.sybase.sis.SISAppender");
            support.putClass("com.sybase.sis.SISVersion");
            support.putPackage("com.sybase.sis.lang");
        }
        catch (IOException e)
        {
            support.logEvent(this, "err", e);
        }

        _build = false;
    }


    public void execute(Wizard wizard)
    {
        String  lf = "\n\t";
        String  logerName = "log4j";

        _ws = wizard.getServices();

        WizardLog wl = _ws.getWizardLog();

        // 1. Configure log4j if no appenders are set up yet
        if (!Category.getRoot().getAllAppenders().hasMoreElements())
        {
            // getSysProp may return null or "", and both fall back to log4j.properties.
            logerName = this.getSysProp("log4j.configuration");

            if  (logerName == null  || logerName.length() == 0)
            {
                logerName = "log4j.properties";
            }

            File configFile = new File(logerName);

            if (configFile.isFile())
            {
                PropertyConfigurator.configure(logerName);
            }
            else
            {
                // set up our SISAppender
                AppenderSkeleton newAppender = new SISAppender();
                // The internal appender forwards only WARN and above.
                newAppender.setThreshold(Priority.WARN);
                BasicConfigurator.configure(newAppender);
                logerName = SISResourceGetter.getString("sislog_cfg_internal");
            }
        }

        // 2. Set the wizard log to enable logging with our event type
        String [] eves = wl.getEventsLogged();
        // Copies the existing event types and adds "sis" at the end, so SIS events are written to
        // the log.
        String [] eves2 = new String[eves.length + 1];
        int ii = 0;

        for (ii=0; ii<eves2.length-1; ii++)
        {
            eves2[ii] = eves[ii];
        }

        eves2[ii] = SIS_LOG_PRIORITY;

        wl.setEventsLogged(eves2);
        wl.setLogOutputEnabled(true);

        // 3. Log the SIS version strings
        if (!_build)
        {
            int len = SISVersion.SISversions.length;

            // SISversions holds name/value pairs, so the length must be even.
            for (int jj=0; jj<len; jj+=2)
            {
                _ws.logEvent(this,"sis",
                          lf + SISVersion.SISversions[jj] + ": " + SISVersion.SISversions[jj+1]);
            }

            _ws.logEvent(this,SIS_LOG_PRIORITY,      lf + "log4j.configuration=" + logerName);
        }
    }


    public static final String SIS_LOG_PRIORITY = "sis";

    public boolean getEarlyExecution()
    {
        return false;
    }

    /** Get the property from the System properties
     * @param str the name of the property
     * @return the value of the property
     */
    public static final String getSysProp(String str)
    {
        Properties pro = System.getProperties();
        // Returns "" if no properties exist and null if the key is absent.
        if (pro == null)
        {
            return "";
        }

        String res = pro.getProperty(str);

        return res;
    }
}
