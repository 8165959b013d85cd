/*
 * Keeps script timers grouped by session on one main-thread Handler. start posts a task and
 * records it under its session. cancel and the two release methods remove posted callbacks and
 * records. A repeating timer posts itself again only while it is still recorded, so removing it
 * from the map is what stops it. All map access is synchronized on the class.
 */
package com.fr.android.script;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The timers that report scripts start (setTimeout / setInterval), kept per session so that they
 * stop when their report closes.
 */
public class IFJSTimer {

    /**
     * Every task runs on the main thread, whichever thread started it.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    /**
     * A session id maps to its live timers; a null id is an ordinary HashMap key.
     */
    private static final Map<String, List<Runnable>> TIMERS = new HashMap<String, List<Runnable>>();

    private IFJSTimer() {
    }

    /**
     * Runs the task after delay milliseconds, again every delay milliseconds when repeat is set,
     * until the session's timers are released. Returns the timer, for cancel.
     */
    public static synchronized Runnable start(final String sessionID, final Runnable task, final long delay, final boolean repeat) {
        // A one-element array lets the anonymous Runnable refer to itself when it reposts.
        final Runnable[] timer = new Runnable[1];
        timer[0] = new Runnable() {
            @Override
            public void run() {
                task.run();
                if (repeat) {
                    synchronized (IFJSTimer.class) {
                        List<Runnable> current = TIMERS.get(sessionID);
                        // The check runs under the lock and after the task, so a timer cancelled
                        // or released during its own run is not posted again.
                        if (current != null && current.contains(timer[0])) {
                            HANDLER.postDelayed(timer[0], delay);
                        }
                    }
                }
            }
        };
        // The first timer of a session creates that session's list.
        List<Runnable> list = TIMERS.get(sessionID);
        if (list == null) {
            list = new ArrayList<Runnable>();
            TIMERS.put(sessionID, list);
        }
        list.add(timer[0]);
        HANDLER.postDelayed(timer[0], delay);
        return timer[0];
    }

    public static synchronized void cancel(String sessionID, Runnable timer) {
        HANDLER.removeCallbacks(timer);
        List<Runnable> list = TIMERS.get(sessionID);
        if (list != null) {
            list.remove(timer);
        }
    }

    public static synchronized void releaseSessionTimers(String sessionID) {
        List<Runnable> list = TIMERS.remove(sessionID);
        if (list != null) {
            for (Runnable timer : list) {
                HANDLER.removeCallbacks(timer);
            }
        }
    }

    public static synchronized void releaseAllTimers() {
        for (List<Runnable> list : TIMERS.values()) {
            for (Runnable timer : list) {
                HANDLER.removeCallbacks(timer);
            }
        }
        TIMERS.clear();
    }
}
