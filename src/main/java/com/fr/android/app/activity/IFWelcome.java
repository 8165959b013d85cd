package com.fr.android.app.activity;

import android.app.Activity;

/**
 * The SDK's own start screen; isOutAppUsing tells that another app opened the SDK directly with
 * a report URL instead.
 */
public class IFWelcome extends Activity {
    public static boolean isOutAppUsing = false;
}
