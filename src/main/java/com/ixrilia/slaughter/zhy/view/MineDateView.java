/*
 * Shows a start date and an end date; tapping either opens a DatePickerPopup, and when the popup
 * is dismissed the view shows the date it left behind. The date travels through the static
 * DictTables.currentKey: a click seeds it with the field's current value and the dismiss listener
 * reads it back. The getters return the displayed text, which starts as the first day of the month
 * and today.
 */
package com.ixrilia.slaughter.zhy.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.calendar.DatePickerPopup;
import com.ixrilia.slaughter.util.DictTables;
import com.ixrilia.slaughter.util.RequestUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MineDateView extends LinearLayout {

    private Context context;
    private TextView startDateView, endDateView;

    private String startDate, endDate;
    private boolean normal = true;
    public void setIsNormal(boolean normal) {
        this.normal = normal;
    }

    /**
     * Only the constructors that take attributes inflate the layout; this one leaves the child
     * views and context unset.
     */
    public MineDateView(Context context) {
        super(context);
    }

    public MineDateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        initViews();
    }

    public MineDateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.include_date, this, true);
        startDateView = (TextView) view.findViewById(R.id.tv_start_date);
        endDateView = (TextView) view.findViewById(R.id.tv_end_date);
        setDefaultDates();
        startDateView.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View view) {

                hideKeyboard(endDateView);
                // startDate stays null until the first dismiss, because setDefaultDates writes
                // only the text views.
                DictTables.currentKey = startDate;
                new DatePickerPopup(context, startDateView).setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override public void onDismiss() {
                        startDate = DictTables.currentKey;
                        // The field always takes the returned value, but an empty or null result
                        // leaves the old text on screen.
                        if (!TextUtils.isEmpty(startDate)) {
                            startDateView.setText(startDate);
                        }
                    }
                });
            }
        });

        endDateView.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View view) {
                hideKeyboard(endDateView);
                DictTables.currentKey = endDate;
                new DatePickerPopup(context, endDateView).setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override public void onDismiss() {
                        endDate = DictTables.currentKey;
                        if (!TextUtils.isEmpty(endDate)) {
                            endDateView.setText(endDate);
                        }
                    }
                });

            }
        });
    }

    /**
     * Needs initViews to have found both text views first; the end date is formatted as
     * yyyy-MM-dd, and the start date comes from RequestUtils.getFirstDayOfMonth.
     */
    public void setDefaultDates() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        endDateView.setText(format.format(new Date()));
        startDateView.setText(RequestUtils.getFirstDayOfMonth());
    }

    /**
     * Both getters read the displayed text, so they return the defaults even if no picker was
     * used.
     */
    public String getDt_start() {
        return startDateView.getText().toString();
    }

    public String getEnd_start() {
        return endDateView.getText().toString();
    }

    /**
     * Hides the soft keyboard for the window holding the given view; if there is no input service,
     * nothing is done.
     */
    public void hideKeyboard(TextView textView) {
        InputMethodManager imm =
            (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
        }
    }
}
