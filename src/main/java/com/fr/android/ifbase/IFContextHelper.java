/*
 * Keeps one application-wide Context in a static field and checks whether an Activity belongs to
 * the task the system reports as running. getDeviceContext returns null until
 * registerDeviceContext has run, and registration also passes the context to
 * IFStaticName.convertNames.
 */
package com.fr.android.ifbase;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * 记录全局的deviceContext
 */
public class IFContextHelper {
    private static Context deviceContext = null;
    
    public static Context getDeviceContext() {
    	return deviceContext;
    }
    
    public static void registerDeviceContext(Context context) {
    	IFContextHelper.deviceContext = context;
        IFStaticName.convertNames(context);
    }

    /***
     * 判断当前activity 所在的任务栈是否在运行状态或者可以被操作
     * @param activity 当前界面的activity
     * @return true:activity所在的任务栈的为前台任务栈或者可以被移至前台(activity没有执行finish操作)
     */
    public static boolean isActivityRunning(Context activity) {
        if (activity == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) activity
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Requests at most one task, the most recently active, so the loop inspects at most one
        // entry.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);

        if (list != null && !list.isEmpty()) {

            final int size = list.size();

            for (int i = 0; i < size; i++) {
                ComponentName baseActivity = list.get(i).baseActivity;
                ComponentName topActivity = list.get(i).topActivity;
                // Only an Activity can match; any other Context falls through to false.
                if (activity instanceof Activity) {
                    if (((Activity) activity).isFinishing()) {
                        return false;
                    }
                    // ComponentName reaches the plain Object.equals fallback of
                    // IFComparatorUtils.equals, so this compares package and class with the task's
                    // root or top activity. A null entry on the task side simply does not match.
                    if (IFComparatorUtils.equals(
                            ((Activity) activity).getComponentName(), baseActivity) ||
                            IFComparatorUtils.equals(
                                    ((Activity) activity).getComponentName(), topActivity)) {
                        return true;
                    }
                }

            }
        }

        return false;
    }
}
