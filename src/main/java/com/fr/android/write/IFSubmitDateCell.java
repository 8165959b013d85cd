/*
 * On a tap, opens a date picker seeded from the cell's current value. The chosen day is written
 * back to the cell's parameter and reported to the report UI. Taps do nothing when there is no
 * parameter, or when it is disabled or hidden.
 */
package com.fr.android.write;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

/**
 * A fill-in date cell: a tap opens a date picker on the cell's date; the chosen day is written as
 * yyyy-MM-dd.
 */
public class IFSubmitDateCell extends IFSubmitTypeCell {

    public IFSubmitDateCell(Context context, org.mozilla.javascript.Context jsContext, Scriptable scope, JSONObject json, Rect area, String sessionID) {
        super(context, jsContext, scope, json, area, sessionID);
    }

    @Override
    public void doClick(MotionEvent event) {
        if (parameter == null || !parameter.isEnable() || !parameter.isVisible()) {
            return;
        }
        // Starts from today and stays there when the current value doesn't begin with a
        // digits-dash pattern.
        Calendar calendar = Calendar.getInstance();
        String current = cellRealValue;
        if (current != null && current.matches("\\d{4}-\\d{1,2}-\\d{1,2}.*")) {
            // Only the first ten characters are split. A value like YYYY-M-D hh:mm is cut so the
            // day part becomes "D h", and replaceAll drops everything from the first non-digit,
            // leaving D. The stored month is 1-based, while Calendar wants 0-based, hence the -1.
            String[] parts = current.substring(0, Math.min(10, current.length())).split("-");
            // Calendar is lenient by default, so an out-of-range day such as 31 in a 30-day month
            // rolls over into the next month.
            calendar.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2].replaceAll("\\D.*", "")));
        }
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker's month is 0-based, so it gets +1. Zero padding turns picker month 2
                // with day 5 into "-03-05".
                String value = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth);
                parameter.setValue(value);
                if (reportUI != null) {
                    reportUI.getSubmitResult(reportIndex, row, col, value, value, getWidgetName());
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
