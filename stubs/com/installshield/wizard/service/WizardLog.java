// Stands in for the third-party installer engine's wizard log: the event types written to the log service.
package com.installshield.wizard.service;

import java.util.Arrays;

public class WizardLog {
    private String[] eventsLogged = {"err", "wrn"};
    private boolean logOutputEnabled = true;

    public String[] getEventsLogged() { return eventsLogged; }
    public void setEventsLogged(String[] events) { eventsLogged = events; }
    public void setLogOutputEnabled(boolean enabled) { logOutputEnabled = enabled; }
    public boolean isLogged(String type) { return logOutputEnabled && Arrays.asList(eventsLogged).contains(type); }
}
