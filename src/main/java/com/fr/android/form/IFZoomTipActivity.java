package com.fr.android.form;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.fr.android.ifbase.IFInternationalUtil;

/**
 * Shown once, the first time a phone form opens: tells that a report or chart opens on the whole
 * screen with a tap. Any touch closes it.
 */
public class IFZoomTipActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tip = new TextView(this);
        tip.setText(IFInternationalUtil.getString(this, "fr_zoom_tip"));
        tip.setTextColor(Color.WHITE);
        tip.setBackgroundColor(Color.argb(0xCC, 0, 0, 0));
        tip.setGravity(Gravity.CENTER);
        tip.setTextSize(18);
        setContentView(tip);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            finish();
        }
        return true;
    }
}
