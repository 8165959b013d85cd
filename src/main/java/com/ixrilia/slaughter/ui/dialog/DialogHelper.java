/*
 * Static helpers that build and show the app's dialogs: a message alert, a search-condition dialog
 * that opens with the keyboard up, a calendar view seeded from a date string, and a single-column
 * options picker. The picker keeps its live instance in one static field, which its button
 * handlers and its dismiss listener all read, so only the most recently shown picker can be
 * reached through it.
 */
package com.ixrilia.slaughter.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.entity.SearchItem;
import com.ixrilia.slaughter.module.common.CallbackContracts;
import com.ixrilia.slaughter.module.grpt.entity.PickViewBean;
import com.ixrilia.slaughter.widget.calendar.CalendarView;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.List;

public class DialogHelper {

    /**
     * Builds the alert, shows it, then hides the negative button when privilege is true; the hide
     * has to come after create(), because create() is what finds the button that
     * hideNegativeButton acts on.
     */
    public static void showAlert(Context context, String msg, boolean privilege) {
        final MyAlertDialog.AlertBuilder alert = new MyAlertDialog.AlertBuilder(context);
        alert.setMessage(msg).create().show();
        if (privilege)
            alert.hideNegativeButton();
    }

    public static DialogForCondition showCondition(Context context, SearchItem... searchItems) {
        DialogForCondition dialog = new DialogForCondition(context, DialogForCondition.createItems(searchItems));
        dialog.show();
        // Clearing these two flags lets the dialog window take focus and accept an input method,
        // and the soft-input mode then asks for the keyboard to appear along with the dialog.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dialog;
    }

    /**
     * 实例化calendar
     */
    public static CalendarView createCalendar(Context context, String date) {
        CalendarView calendarView;
        // A non-empty date has its hyphens removed and is read as eight digits: year from
        // positions 0-3, month from 4-5 and day from 6-7. An empty string passes zeros for all
        // three instead, a null date throws at equals, and fewer than eight digits after stripping
        // throws from substring.
        if (!date.equals("")) {
            String s = date.replace("-", "");
            int year = Integer.parseInt(s.substring(0, 4));
            int month = Integer.parseInt(s.substring(4, 6));
            int day = Integer.parseInt(s.substring(6, 8));
            calendarView = new CalendarView(context, R.layout.layout_calanler, -1, year, month, day);
        } else {
            calendarView = new CalendarView(context, R.layout.layout_calanler, -1, 0, 0, 0);
        }

        return calendarView;
    }

    /**
     * Holds the picker currently shown; each showPicker call replaces it, and it is reset to null
     * when that same picker is dismissed.
     */
    static OptionsPickerView<PickViewBean> pickerView;

    public static void showPicker(Context context, final List<PickViewBean> pickerItems, final CallbackContracts.SingleCallback
            callback) {
        // Only the first-level position is used: it selects the item whose picker text is passed
        // to the callback, if one was given.
        pickerView = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String text = pickerItems.get(options1).getPickerViewText();

                if (callback != null) {
                    callback.onResult(text);
                }
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);

                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData hands the current wheel position to the select
                                // listener above, so the callback runs before the picker closes.
                                pickerView.returnData();
                                pickerView.dismiss();
                            }
                        });

                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pickerView.dismiss();
                            }
                        });
                    }
                }).isDialog(false).build();
        pickerView.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                // The identity check stops the dismissal of an older picker from clearing the
                // field after a newer showPicker call has replaced it.
                if (pickerView == o) {
                    pickerView = null;
                }
            }
        });
        pickerView.setPicker(pickerItems);
        pickerView.show();
    }
}
