/*
 * A log4j appender that formats each event with its layout, maps the log4j priority to a short
 * event type, and hands the text to the wizard services held in SISLogStartup._ws, which
 * SISLogStartup.execute must set first.
 */
package com.sybase.sis;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.Priority;
import org.apache.log4j.spi.LoggingEvent;

public
class SISAppender extends AppenderSkeleton
{
    private PatternLayout _pa = null;

    public SISAppender()
    {
        setName("SISAppender");

        // %c{2} keeps the last two parts of the category, so "a.b.c.D" prints as "(c.D)" after a
        // new line and a tab.
        _pa = new PatternLayout("\n\t(%c{2}) - %m"); // default to 2 categories
        setLayout(_pa);
    }

    public final
    void append(LoggingEvent event)
    {
        // translate log priority to SIS log priority
        String priority;

        // FATAL and ERROR map to "err", WARN to "wrn", and every other priority, such as INFO or
        // DEBUG, to "sis".
        if (event.priority == Priority.FATAL)
        {
            priority = "err";
        }
        else if (event.priority == Priority.ERROR)
        {
            priority = "err";
        }
        else if (event.priority == Priority.WARN)
        {
            priority = "wrn";
        }
        else
        {
            priority = "sis";
        }

        String message = getLayout().format(event);

        SISLogStartup._ws.logEvent(this, priority, message);
    }

    public void close()
    {
    }

    public final
    boolean requiresLayout()
    {
        return true;
    }
}
