/*
 * A full-screen search-conditions dialog whose rows come from a static list of SearchItem entries.
 * Builder.create clears that list and makes the dialog, addItem and addSpinnerItem append entries,
 * and show() displays it with the soft keyboard allowed; onCreate, which runs on that first show,
 * turns each entry into a text, edit or spinner row. Each row writes the user's input back into
 * its SearchItem, and confirm hands the same static list to the OnConfirmListener. Because the
 * list is static, every dialog built through Builder shares it, and each new create() empties it.
 */
package com.ixrilia.slaughter.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.entity.SearchItem;
import com.ixrilia.slaughter.module.grpt.entity.SpinnerDict;
import com.ixrilia.slaughter.ui.calendar.CalendarPopupWindow;
import com.ixrilia.slaughter.ui.calendar.DatePickerPopup;
import com.ixrilia.slaughter.util2.DateUtil;
import com.ixrilia.slaughter.util2.SdCardUtil;
import com.ixrilia.slaughter.widget.TextWatcherBuilder;

import java.util.ArrayList;
import java.util.List;

public class Condition extends AlertDialog implements View.OnClickListener {


    private Button confirmButton;
    private LinearLayout container;
    private ImageView exitImage;

    private OnConfirmListener listener;
    /**
     * Shared by every instance and by Builder; rows are built from whatever it holds when onCreate
     * runs, and onConfirm receives this list itself, not a copy.
     */
    public static List<SearchItem> searchItems = new ArrayList<>();
    private List<String> spinnerStrings;
    private Context context;
    /**
     * When true, date and month rows open CalendarPopupWindow in month mode; otherwise they open
     * DatePickerPopup.
     */
    private boolean useCalendarPicker = false;

    public static String TYPE_TEXT = "t";
    public static String TYPE_EDIT_TEXT = "et";
    public static String TYPE_SPINNER = "spinner";

    public Condition(Context context, OnConfirmListener listener) {
        super(context, R.style.dialogCenterStyle);
        this.listener = listener;
        this.context = context;
    }

    public Condition(Context context, boolean useCalendarPicker, OnConfirmListener listener) {
        super(context, R.style.dialogCenterStyle);
        this.useCalendarPicker = useCalendarPicker;
        this.listener = listener;
        this.context = context;
    }

    /**
     * Sizes the window to the screen's width and height, then inflates one row per SearchItem in
     * list order and wires exit and confirm.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_serarch);
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = SdCardUtil.getScreenWidth(context);
        params.height = SdCardUtil.getScreenHeight(context);
        this.getWindow().setAttributes(params);

        container = (LinearLayout) findViewById(R.id.layout);
        exitImage = (ImageView) findViewById(R.id.img_exit);
        confirmButton = (Button) findViewById(R.id.btn_s);

        if (searchItems != null) {

            if (container.getChildCount() != 0) {
                container.removeAllViews();
            }

            // The type selects the row layout: TYPE_TEXT gives a tappable text, TYPE_EDIT_TEXT an
            // editable field, and any other type, not only TYPE_SPINNER, a spinner.
            for (int i = 0; i < searchItems.size(); i++) {
                final SearchItem item = searchItems.get(i);
                View view = null;

                if (item.getType().equals(TYPE_TEXT)) {
                    view = getLayoutInflater().inflate(R.layout.child_search, null);

                    final TextView leftTitleTxt = (TextView) view.findViewById(R.id.tv_left);
                    final TextView rightTitleTxt = (TextView) view.findViewById(R.id.tv_right);

                    leftTitleTxt.setText(item.getLeft());
                    rightTitleTxt.setText(item.getRight());

                    rightTitleTxt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap opens a picker only when the item allows right clicks and its
                            // left label contains 日期 or 月份; other text rows ignore taps.
                            if (item.isRightClickEnable()) {
                                // 点击右栏的内容是否触发日期的选择
                                if (item.getLeft().contains("日期") || item.getLeft().contains("月份")) {
                                    if (useCalendarPicker) {
                                        // Month mode starting at DateUtil.getCurrentMonth(), whose
                                        // year must sit in characters 0 to 3 and month in 5 and 6
                                        // for the popup's parse. If another calendar popup is
                                        // already open this one shows nothing, so its dismiss
                                        // listener never fires and the row keeps its value.
                                        final CalendarPopupWindow calendarPopupWindow = new CalendarPopupWindow(context, container
                                            , DateUtil.getCurrentMonth(), 2);
                                        calendarPopupWindow.setEnabled(false);
                                        calendarPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                            @Override
                                            public void onDismiss() {
                                                // Runs however the popup closes, so the row shows
                                                // the last month tapped, or the starting month if
                                                // none was tapped.
                                                rightTitleTxt.setText(calendarPopupWindow.getSelectedMonth());
                                                item.setRight(calendarPopupWindow.getSelectedMonth());
                                            }
                                        });
                                    } else {
                                        // Nothing is read back from this picker; when it closes,
                                        // the row and its item both receive DateUtil.emptyString.
                                        DatePickerPopup dateAll = new DatePickerPopup(context, confirmButton);
                                        dateAll.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                            @Override
                                            public void onDismiss() {
                                                rightTitleTxt.setText(DateUtil.emptyString);
                                                item.setRight(DateUtil.emptyString);
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    });
                } else if (item.getType().equals(TYPE_EDIT_TEXT)) {
                    view = getLayoutInflater().inflate(R.layout.child_search_edit, null);
                    final TextView leftTitleTxt = (TextView) view.findViewById(R.id.tv_left);
                    final EditText rightContentTxt = (EditText) view.findViewById(R.id.ed_right);

                    leftTitleTxt.setText(item.getLeft());
                    // An input type of 0 keeps whatever the row layout declares.
                    if (item.getInputType() != 0) {
                        rightContentTxt.setInputType(item.getInputType());
                    }
                    // Every change stores the trimmed field text, so after any edit the item holds
                    // the field's current content and confirm needs no final read.
                    rightContentTxt.addTextChangedListener(new TextWatcherBuilder().build(new TextWatcherBuilder.TextChangeCallback() {
                        @Override
                        public void onTextChanged(boolean hasContent, String rawText) {
                            item.setRight(rightContentTxt.getText().toString().trim());
                        }

                        @Override
                        public void afterChanged() {

                        }
                    }));
                } else {
                    // Overwritten by each spinner row; the adapter below keeps its own reference
                    // to the list it was given.
                    this.spinnerStrings = item.getSpinnerStrList();
                    view = getLayoutInflater().inflate(R.layout.child_search_spiner, null);
                    final TextView titleTxt = (TextView) view.findViewById(R.id.tv_left);
                    final Spinner spinner = (Spinner) view.findViewById(R.id.spinner);
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(
                            context,
                            R.layout.my_spinner_item, spinnerStrings);
                    titleTxt.setText(item.getLeft());
                    spinner.setAdapter(adapter);
                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // The spinner position indexes getSpinnerList(), so the shown string
                            // list and the SpinnerDict list must match in order and length; the
                            // item's right value becomes the chosen entry's id.
                            item.setRight(item.getSpinnerList().get(position).getId());
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                }

                LinearLayout lllayout = (LinearLayout) view.findViewById(R.id.lll);
                LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Each row's inner layout gets a top margin of 20 raw pixels, not dp.
                lllp.topMargin = 20;
                lllayout.setLayoutParams(lllp);
                container.addView(view);
            }
        }
        exitImage.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == exitImage)
            dismiss();

        // Confirm acts only when a listener is set: it hands over the shared list, hides the
        // keyboard and closes; with no listener the button does nothing.
        if (v == confirmButton)
            if (listener != null) {
                listener.onConfirm(searchItems);
                hideKeyboard();
                dismiss();
            }
    }


    /**
     * Uses the dialog's decor view token, so it hides a keyboard opened for any field in this
     * dialog.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            imm.hideSoftInputFromWindow(this.getWindow().getDecorView()
                    .getWindowToken(), 0);
        }
    }

    public interface OnConfirmListener {
        void onConfirm(List<SearchItem> list);
    }

    /**
     * Both create methods clear the shared searchItems before making a new dialog, so entries from
     * an earlier build do not carry over; the add methods append in display order and return the
     * builder for chaining.
     */
    public static class Builder {
        private Condition dialog;

        private Builder(OnConfirmListener listener, Context context) {
            if (dialog == null) {
                dialog = new Condition(context, listener);
            }
        }

        private Builder(OnConfirmListener listener, Context context, boolean useCalendarPicker) {
            if (dialog == null) {
                dialog = new Condition(context, useCalendarPicker, listener);
            }
        }

        /**
         * @param useCalendarPicker 是否用自定义样式的日期选择控件
         */
        public static Builder create(OnConfirmListener listener, boolean useCalendarPicker, Context context) {
            if (searchItems.size() > 0)
                searchItems.clear();
            return new Builder(listener, context, useCalendarPicker);
        }

        public static Builder create(OnConfirmListener listener, Context context) {
            if (searchItems.size() > 0)
                searchItems.clear();
            return new Builder(listener, context);
        }

        /**
         * @param type TYPE_TEXT,TYPE_EDIT_TEXT,TYPE_SPINNER
         */
        public Builder addItem(String left, String right, String type, int textType) {
            searchItems.add(new SearchItem(left, right, type, true, textType));
            return this;
        }

        /**
         * @param type TYPE_TEXT,TYPE_EDIT_TEXT,TYPE_SPINNER
         */
        public Builder addItem(String left, String right, String type) {
            searchItems.add(new SearchItem(left, right, type, true));
            return this;
        }

        public Builder addSpinnerItem(String left, String right, String type, List<SpinnerDict> spinnerList) {
            searchItems.add(new SearchItem(left, right, type, spinnerList, true, 0));
            return this;
        }

        /**
         * dialog.show() runs onCreate and builds the rows first; the window's focus flags and soft
         * input mode are changed only after that.
         */
        public Builder show() {
            dialog.show();
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE); //允许dialog获取焦点并弹出输入法
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE); //默认显示软键盘
            return this;
        }
    }
}
