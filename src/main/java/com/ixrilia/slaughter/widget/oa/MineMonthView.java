package com.ixrilia.slaughter.widget.oa;

import android.app.Activity;
import android.widget.TextView;

import com.ixrilia.slaughter.module.common.CallbackContracts;
import com.ixrilia.slaughter.module.grpt.entity.StatisticsEntity;
import com.ixrilia.slaughter.util2.DateUtil;

import java.util.Map;

/**
 * Month condition of a report: shows a year/month picker, writes the chosen yyyy-MM into the
 * target view and stores it, wrapped in the condition's prefix and postfix, under the
 * condition's title in the given map.
 */
public class MineMonthView {

    private final Activity activity;
    private TextView targetView;

    public MineMonthView(Activity activity) {
        this.activity = activity;
    }

    public void setTargetView(TextView targetView) {
        this.targetView = targetView;
    }

    public void show(final Map<String, String> values, final StatisticsEntity entity) {
        DateUtil.showDatePickerByMode(activity, "month", new CallbackContracts.SingleCallback() {
            @Override
            public void onResult(String month) {
                if (targetView != null) {
                    targetView.setText(month);
                }
                values.put(entity.getTitle_nm(), entity.getS_prefix_char() + month + entity.getS_post_char());
            }
        });
    }
}
