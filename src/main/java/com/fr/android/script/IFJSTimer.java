package com.fr.android.script;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * The timers that report scripts start, kept per report session so that they stop when the page
 * that owns them goes away.
 */
public class IFJSTimer {

    private static final Map<String, List<Timer>> SESSION_TIMERS = new HashMap<String, List<Timer>>();

    public static synchronized void register(String sessionID, Timer timer) {
        List<Timer> timers = SESSION_TIMERS.get(sessionID);
        if (timers == null) {
            timers = new ArrayList<Timer>();
            SESSION_TIMERS.put(sessionID, timers);
        }
        timers.add(timer);
    }

    public static synchronized void releaseSessionTimers(String sessionID) {
        List<Timer> timers = SESSION_TIMERS.remove(sessionID);
        if (timers != null) {
            for (Timer timer : timers) {
                timer.cancel();
            }
        }
    }

    public static synchronized void releaseAllTimers() {
        for (List<Timer> timers : SESSION_TIMERS.values()) {
            for (Timer timer : timers) {
                timer.cancel();
            }
        }
        SESSION_TIMERS.clear();
    }
}
