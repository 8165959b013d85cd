package com.fr.android.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The report screens that are open, in the order they were opened.
 */
public class IFReportManager {
    private static final List<Activity> reports = new ArrayList<Activity>();

    public static void addReport(Activity report) {
        if (report != null && !reports.contains(report)) {
            reports.add(report);
        }
    }

    public static void removeReport(Activity report) {
        reports.remove(report);
    }
}
