// Stand-in for Android-PickerView 4's TimePickerView (com.bigkoo.pickerview.view). No real library
// code: one NumberPicker for each of year, month, day, hour, minute and second that the type shows.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};
    /**
     * The wheels always span 1900 to 2100 here and start at the current time; the library has the
     * same defaults, but its builder can change both.
     */
    private static final int[] MIN = {1900, 1, 1, 0, 0, 0};
    private static final int[] MAX = {2100, 12, 31, 23, 59, 59};

    private final OnTimeSelectListener selectListener;
    private final OnTimeSelectChangeListener changeListener;
    private final NumberPicker[] pickers = new NumberPicker[6];
    private final Calendar calendar = Calendar.getInstance();

    /**
     * @param type six flags: show the year, month, day, hour, minute and second wheels
     */
    public TimePickerView(Context context, OnTimeSelectListener selectListener,
                          OnTimeSelectChangeListener changeListener, boolean[] type, boolean isDialog) {
        super(context, isDialog);
        this.selectListener = selectListener;
        this.changeListener = changeListener;
        addButtonBar();
        for (int i = 0; i < FIELDS.length; i++) {
            if (type == null || (i < type.length && type[i])) {
                pickers[i] = createPicker(i);
                wheelsLayout.addView(pickers[i], new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            }
        }
        addWheels();
        updateDayRange();
    }

    private NumberPicker createPicker(final int index) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(MIN[index]);
        picker.setMaxValue(MAX[index]);
        picker.setValue(calendar.get(FIELDS[index]) + (index == 1 ? 1 : 0));
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return value + LABELS[index];
            }
        });
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                readPickers();
                if (changeListener != null) {
                    changeListener.onTimeSelectChanged(calendar.getTime());
                }
            }
        });
        return picker;
    }

    /** Copies the wheels into the calendar, keeping the day inside the picked month. */
    private void readPickers() {
        int day = pickers[2] != null ? pickers[2].getValue() : calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < FIELDS.length; i++) {
            if (pickers[i] != null && i != 2) {
                calendar.set(FIELDS[i], pickers[i].getValue() - (i == 1 ? 1 : 0));
            }
        }
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        updateDayRange();
    }

    private void updateDayRange() {
        if (pickers[2] != null) {
            pickers[2].setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            pickers[2].setValue(calendar.get(Calendar.DAY_OF_MONTH));
        }
    }

    @Override
    public void returnData() {
        if (selectListener != null) {
            readPickers();
            selectListener.onTimeSelect(new Date(calendar.getTimeInMillis()), clickView);
        }
    }
}
