package com.fr.android.ui.layout.core;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * A row of form widgets on a phone held sideways; each widget's params keep its type.
 */
public class CoreFitLayoutHorizontal extends LinearLayout {

    public CoreFitLayoutHorizontal(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public static class LayoutParams extends LinearLayout.LayoutParams {

        private final String type;

        public LayoutParams(String type, int width, int height) {
            super(width, height);
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
