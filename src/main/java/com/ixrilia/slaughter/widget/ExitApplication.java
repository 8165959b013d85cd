/*
 * Keeps a static list of registered activities so they can all be finished together; exit also
 * empties the list, while finishAll leaves it populated.
 */
package com.ixrilia.slaughter.widget;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;

//用来管理活动
//——退出应用
public class ExitApplication extends Application {
	/**
	 * Static, so it is shared by every instance; entries are only removed by exit.
	 */
	public static ArrayList<Activity> activities = new ArrayList<>();
	private static ExitApplication instance;

	private ExitApplication() {
	}

	public static ExitApplication getInstance() {
		if (instance == null) {
			instance = new ExitApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void finishAll(Context context) {
		for (Activity activity : activities) {
			activity.finish();
		}
	}

	public void exit() {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}
}
