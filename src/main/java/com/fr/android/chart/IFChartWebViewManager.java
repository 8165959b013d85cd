package com.fr.android.chart;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;

import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

/**
 * 依次加载图表
 */
public class IFChartWebViewManager {
    /**
     * True while one chart's load is running. Later requests wait in loadChartThreads until
     * loadComplete starts the next one.
     */
    private static boolean isLoading = false;

    private static ArrayList<Thread> loadChartThreads = new ArrayList<Thread>();

    private static ArrayList<String> hasReleaseSessionID = new ArrayList<String>();

    public static void loadJSON(final IFChartWebView chartWebView, final Context context, final org.mozilla.javascript.Context jsx, final Scriptable parentScope,
                                final JSONObject widgetOptions, final String sessionID, final int scrollX, final int scrollY, final String widgetName) {
        // The thread only posts the load to the main looper, where the WebView has to be touched,
        // and ends right after.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                new Handler(context.getMainLooper()).post(new Runnable() {
                    public void run() {
                        // A chart of a released session is not loaded, so the queue is moved on
                        // here.
                        if (hasReleaseSessionID.contains(sessionID)) {
                            loadComplete();
                        } else {
                            chartWebView.loadJSON(context, jsx, parentScope, widgetOptions, sessionID, scrollX, scrollY, widgetName);
                        }
                    }
                });
                Thread.currentThread().interrupt();
            }
        });
        // The first request starts at once; later ones wait in arrival order.
        synchronized (IFChartWebViewManager.class) {
            if (isLoading) {
                loadChartThreads.add(thread);
            } else {
                isLoading = true;
                thread.start();
            }
        }
    }

    /**
     * Starts the oldest waiting request and drops it from the queue.
     */
    public synchronized static void loadComplete() {
        isLoading = false;
        if (!loadChartThreads.isEmpty()) {
            loadChartThreads.get(0).start();
            loadChartThreads.remove(0);
        }
    }

    /**
     * 标记sessionID已释放，之后该session的图表不再加载
     */
    public static void releaseSession(String sessionID) {
        hasReleaseSessionID.add(sessionID);
    }

    /**
     * Queued threads were never started, so they are interrupted and dropped. Released sessions
     * are forgotten, so their charts load again.
     */
    public static void releaseAll() {
        for (int i = 0; i < loadChartThreads.size(); i++) {
            loadChartThreads.get(i).interrupt();
        }

        loadChartThreads.clear();
        hasReleaseSessionID.clear();
    }
}
