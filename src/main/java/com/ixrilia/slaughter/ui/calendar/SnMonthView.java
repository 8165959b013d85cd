/*
 * Shows a period label between back and forward arrows and reports each change to the registered
 * SingleCallback. The arrows step the label by month or by day through shiftTime, and tapping the
 * label opens a picker in the matching mode. viewMode sets both the format shiftTime parses and
 * the bound isNotAfterToday checks. setFlag switches modes and resets the label into the new
 * format.
 */
package com.ixrilia.slaughter.ui.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.module.common.CallbackContracts;
import com.ixrilia.slaughter.util2.DateUtil;
import com.ixrilia.slaughter.util2.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SnMonthView extends RelativeLayout {

    Context context;

    private ImageView upArrow;
    private ImageView downArrow;
    private TextView timeText;

    /**
     * 0=月份View，1=日期View
     */
    private int viewMode = 0;

    /**
     * Gets the new label text after each arrow step or picker choice, and may stay null.
     */
    CallbackContracts.SingleCallback listener;

    public SnMonthView(Context context) {
        super(context);
        initView(context);
    }

    public SnMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SnMonthView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.head_sn_month_view, this);

        timeText = view.findViewById(R.id.tv_show_time);
        upArrow = view.findViewById(R.id.img_up_time);
        downArrow = view.findViewById(R.id.img_down_time);
        timeText.setText(DateUtil.getCurrentMonth());

        upArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stepping back has no lower bound. If the label cannot be parsed, shiftTime
                // returns an empty string and the label is blanked.
                timeText.setText(shiftTime(timeText.getText().toString(), -1));
                if (listener != null)
                    listener.onResult(timeText.getText().toString());
            }
        });
        downArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The forward step is computed first and dropped if it passes the current month or
                // day. It is then recomputed from the unchanged label, which gives the same value.
                String shiftImg = shiftTime(timeText.getText().toString(), 1);
                if (!isNotAfterToday(shiftImg))
                    return;
                timeText.setText(shiftTime(timeText.getText().toString(), 1));
                if (listener != null)
                    listener.onResult(timeText.getText().toString());
            }
        });

        timeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String mode = (viewMode == 1 ? "day" : "month");
                DateUtil.showDatePickerByMode(context, mode, new CallbackContracts.SingleCallback() {
                    @Override
                    public void onResult(String result) {
                        timeText.setText(result);
                        if (listener != null)
                            listener.onResult(result);
                    }
                });
            }
        });
    }

    /**
     * 按月（月份View）或按日（日期View）偏移
     */
    private String shiftTime(String time, int plus) {
        String result = "";
        try {
            // In month mode, 2024-12 plus 1 gives 2025-01 because Calendar.add carries into the
            // year. In day mode, 2024-03-01 minus 1 gives 2024-02-29.
            SimpleDateFormat format = (viewMode == 0 ? new SimpleDateFormat("yyyy-MM") : new SimpleDateFormat(
                    "yyyy-MM-dd"));
            Date date = format.parse(time);
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            if (viewMode == 0) c.add(Calendar.MONTH, plus);
            else c.add(Calendar.DAY_OF_MONTH, plus);
            result = format.format(c.getTime());
        } catch (Exception parseException) {
            // do nothing
        }
        // Any failure leaves the result empty, so callers get an empty string instead of an
        // exception.
        return result;
    }

    public void setMonthViewListener(CallbackContracts.SingleCallback listener) {
        this.listener = listener;
    }

    /**
     * Only 0 and 1 reset the label. Any other value keeps the current text, and shiftTime then
     * steps by day.
     */
    public void setFlag(int mode) {
        this.viewMode = mode;
        if (viewMode == 1 && timeText != null) {
            timeText.setText(DateUtil.getToday());
        }
        if (viewMode == 0 && timeText != null) {
            timeText.setText(DateUtil.getCurrentMonth());
        }
    }

    public void setTimeText(String timeText) {
        if (this.timeText != null) this.timeText.setText(timeText);
    }

    private boolean isNotAfterToday(String date2) {
        String date1 = viewMode == 0 ? DateUtil.getCurrentMonth() : DateUtil.getToday();
        // Removing dashes gives numbers that sort like the dates, e.g. 2024-05 becomes 202405. The
        // comparison holds only when both values use the same format.
        String str1 = date1.trim().replace("-", "");
        String str2 = date2.trim().replace("-", "");
        long nL = Long.parseLong(str1);
        long eL = Long.parseLong(str2);
        Logger.log("tagtag", "nL=" + nL);
        Logger.log("tagtag", "eL=" + eL);
        // Equal values pass, so the forward arrow can reach today or the current month but not go
        // past it.
        if (nL - eL < 0) {
            Logger.toast(context, "不能大于当前日期");
            return false;
        }
        return true;
    }
}
