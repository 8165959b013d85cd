/*
 * Attendance screen that starts and stops tracking by posting "startTrace" and "stopTrace" events
 * on EventBus, and that reacts to "traceYes" and "traceExit" events. The trace button's text "采集中"
 * is its only record of an active session. initViews sets it from saved preferences, a "traceYes"
 * event sets it, and exit checks it before asking to stop.
 */
package com.ixrilia.slaughter.module.grpt.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixrilia.slaughter.MainActivity;
import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BaseActivity;
import com.ixrilia.slaughter.module.grpt.event.BaseEvent;
import com.ixrilia.slaughter.util2.DateUtil;
import com.ixrilia.slaughter.util2.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TraceActivity extends BaseActivity {
    private Button traceButton, gatherButton;

    private TextView detailText;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceive(BaseEvent event) {
        switch (event.getType()) {
            // Sets the label that exit later compares against, so the text must stay identical in
            // both places.
            case "traceYes":
                traceButton.setText("采集中");
                break;
            case "traceExit":
                finish();
                break;
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        traceButton = (Button) findViewById(R.id.btn_trace);
        gatherButton = (Button) findViewById(R.id.btn_gather);
        detailText = (TextView) findViewById(R.id.tv_xq);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_trace;
    }

    @Override
    protected void initViews() {
        setTitleBar("考勤", 0);
        detailText.setText(DateUtil.getWeekdayName());

        // Restores the label only when trackApplication exists and both saved flags are true.
        if (MainActivity.trackApplication != null) {
            boolean isTraceStarted = MainActivity.trackApplication.sharedPreferences.getBoolean("is_trace_started", false);
            boolean isGatherStarted = MainActivity.trackApplication.sharedPreferences.getBoolean("is_gather_started", false);
            if (isTraceStarted && isGatherStarted) {
                traceButton.setText("采集中");
            }
        }
    }

    @Override
    protected void initListeners() {

    }


    /**
     * Public with a View argument, the form that Android's XML onClick binding requires. It only
     * posts the request; the label changes when a "traceYes" event comes back.
     */
    public void sign(View v) {


        EventBus.getDefault().post(new BaseEvent<>("startTrace"));

    }

    public void exit(View v) {
        // Compares the button label, not a flag, to decide whether a session is running.
        if (traceButton.getText().toString().equals("采集中")) {
            EventBus.getDefault().post(new BaseEvent<>("stopTrace"));
        }
        else {
            Logger.toast(this, "你还没开始采集");
        }
    }

}
