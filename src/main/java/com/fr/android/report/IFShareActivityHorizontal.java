package com.fr.android.report;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

/**
 * The share screen for a picture taken in landscape.
 */
public class IFShareActivityHorizontal extends IFShareActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(savedInstanceState);
    }
}
