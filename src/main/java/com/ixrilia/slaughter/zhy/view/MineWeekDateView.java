/*
 * Shows a start and end date as yyyy-MM-dd text, initialised to Monday of the previous week
 * through today, and lets the user change either one through a date picker popup. Each field's
 * click seeds DictTables.currentKey with its current text, opens the popup, and on dismiss reads
 * back either a full range or a single value. A single value is checked against the other stored
 * date with DateCompare before it is accepted; a range replaces both dates. The startDate and
 * endDate fields feed those checks, while getDt_start and getEnd_start read the text views
 * directly.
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
import android.widget.Toast;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.calendar.DateCompare;
import com.ixrilia.slaughter.calendar.DatePickerPopup;
import com.ixrilia.slaughter.util.DictTables;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MineWeekDateView extends LinearLayout {
    private Context context;
    private TextView startDateView, endDateView;
    private String startDate, endDate;

    public MineWeekDateView(Context context) {
        super(context);
    }

    public MineWeekDateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Returns what is displayed. This can differ from startDate after a range whose start half was
     * empty.
     */
    public String getDt_start(){
        return startDateView.getText().toString();
    }
    public String getEnd_start(){
        return endDateView.getText().toString();
    }

    public MineWeekDateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.week_date_view_layout, this, true);
        startDateView = view.findViewById(R.id.tv_start_date);
        endDateView = view.findViewById(R.id.tv_end_date);
        // Must run after both text views are found, since it writes to them.
        initDates();
        startDateView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(endDateView);
                DictTables.currentKey = startDateView.getText().toString();

                final DatePickerPopup datePickerPopup = new DatePickerPopup(context, startDateView, 1, 1,
                        startDateView.getText().toString(), endDateView.getText().toString());
                datePickerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        String[] daysArray = datePickerPopup.getSelectedDates();
                        // An empty first entry means no range was chosen. The value now in
                        // DictTables.currentKey becomes the new start only if DateCompare against
                        // the stored end date gives zero or more days. A negative count shows a
                        // toast and leaves both dates unchanged.
                        if (TextUtils.isEmpty(daysArray[0])) {
                            if (new DateCompare(DictTables.currentKey, endDate).daysBetween() < 0.0) {
                                Toast.makeText(context,"起始时间要小于结束时间", Toast.LENGTH_SHORT).show();
                            } else {
                                startDate = DictTables.currentKey;
                                startDateView.setText(DictTables.currentKey);
                            }
                        } else {
                            // A range overwrites both stored dates, even with empty strings, but
                            // an empty half leaves its text view unchanged.
                            startDate = daysArray[0];
                            endDate = daysArray[1];
                            if (!TextUtils.isEmpty(startDate)){
                                startDateView.setText(startDate);
                            }

                            if (!TextUtils.isEmpty(endDate)){
                                endDateView.setText(endDate);
                            }
                        }
                    }
                });

            }
        });
        endDateView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(endDateView);
                DictTables.currentKey = endDateView.getText().toString();

                final DatePickerPopup datePickerPopup = new DatePickerPopup(context, startDateView, 1, 2,
                        startDateView.getText().toString(), endDateView.getText().toString());
                datePickerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        String[] daysArray = datePickerPopup.getSelectedDates();
                        // Mirrors the start handler using the second entry: a lone value becomes
                        // the end only if DateCompare from the stored start gives zero or more
                        // days.
                        if (TextUtils.isEmpty(daysArray[1])) {
                            if (new DateCompare(startDate, DictTables.currentKey).daysBetween() < 0.0) {
                                Toast.makeText(context,"结束时间要大于起始时间", Toast.LENGTH_SHORT).show();
                            } else {
                                endDate = DictTables.currentKey;
                                endDateView.setText(DictTables.currentKey);
                            }
                        } else {
                            startDate = daysArray[0];
                            endDate = daysArray[1];
                            if (!TextUtils.isEmpty(startDate)){
                                startDateView.setText(startDate);
                            }

                            if (!TextUtils.isEmpty(endDate)){
                                endDateView.setText(endDate);
                            }
                        }
                    }
                });

            }
        });

    }
    /**
     * Resets both stored dates and both text views. It is public, so callers can restore the
     * default range at any time.
     */
    public void initDates() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date currentDate = new Date();
        endDate = sdf.format(currentDate);
        startDate = getWeekStartDate();
        endDateView.setText(endDate);
        startDateView.setText(startDate);
    }

    // Monday of the previous week
    public String getWeekStartDate() {
        Calendar calendar = Calendar.getInstance();
        // Steps back one day at a time until Monday; from a Sunday this takes the most steps, six.
        while ((calendar.get(Calendar.DAY_OF_WEEK)) != Calendar.MONDAY) {
            calendar.add(Calendar.DAY_OF_WEEK, -1);
        }
        int dow = calendar.get(Calendar.DAY_OF_WEEK);
        // At Monday dow is 2, so the offset is 1 - 1 - 7 = -7, landing on the Monday one week
        // earlier. For example, from a Wednesday the loop goes back two days and this line goes
        // back another seven.
        calendar.add(Calendar.DATE, 1 - (dow - 1) - 7);
        // The date is already a Monday, so this call mainly clears the time of day to midnight.
        Date beginDate = getWeekDate(calendar.getTime(), Calendar.MONDAY);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(beginDate);
    }

    /**
     * Moves the date to the given weekday within its week, with weeks counted from that same
     * weekday, and zeroes the time. A null date means now.
     */
    public Date getWeekDate(Date date,int firstDayOfWeek) {
        Calendar cal = Calendar.getInstance();
        if (date != null){
            cal.setTime(date);
        }
        cal.setFirstDayOfWeek(firstDayOfWeek);
        cal.set(Calendar.DAY_OF_WEEK, firstDayOfWeek);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    public void hideKeyboard(TextView et_content){
        // Does nothing if the input method service is unavailable.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        if(imm != null) {
            imm.hideSoftInputFromWindow(et_content.getWindowToken(),0);
        }
    }
}
