package com.ixrilia.slaughter.util2.map;

import android.app.ActivityManager;
import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Checks on positions from the track service, and the time and process helpers that go with
 * it.
 */
public class CoordinateUtil {

    /**
     * True outside the rough box of China (latitude 0.8293-55.8271, longitude 72.004-137.8347),
     * where positions from the track service are not usable.
     */
    public static boolean isOutOfChina(double latitude, double longitude) {
        return longitude < 72.004 || longitude > 137.8347 || latitude < 0.8293 || latitude > 55.8271;
    }

    /**
     * True for the empty position (0, 0), an out-of-range value, or a position outside China.
     */
    public static boolean isInvalidLocation(double latitude, double longitude) {
        return (Math.abs(latitude) < 1e-6 && Math.abs(longitude) < 1e-6)
                || Math.abs(latitude) > 90 || Math.abs(longitude) > 180
                || isOutOfChina(latitude, longitude);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" in local time as seconds since 1970, the unit the track service
     * uses; 0 when the text cannot be read.
     */
    public static long toLocalTime(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime() / 1000;
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * Name of the process this code runs in, or null when it is not listed.
     */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }
}
