/*
 * A full-screen search dialog that builds one row per SearchItem from the list given to its
 * constructor and writes the user's input back into those same items. Text rows can open a
 * DatePickerPopup, edit rows store trimmed text on each change, and every other type becomes a
 * spinner that records the selected string. Confirm passes the list to the listener set through
 * setListener and closes; createItems builds that list from separate items.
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
import com.ixrilia.slaughter.ui.calendar.DatePickerPopup;
import com.ixrilia.slaughter.util2.DateUtil;
import com.ixrilia.slaughter.util2.SdCardUtil;
import com.ixrilia.slaughter.widget.TextWatcherBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索条件的对话框类
 */
public class DialogForCondition extends AlertDialog implements View.OnClickListener {


    private Button confirmButton;
    private LinearLayout container;
    private ImageView exitImage;

    ConfirmListener listener;
    /**
     * Held by reference, so the caller's list is the one the rows edit and the one handed back in
     * onConfirm.
     */
    private List<SearchItem> items;
    private Context context;
    List<String> spinnerStrings;

    public DialogForCondition(Context context, List<SearchItem> items) {
        super(context, R.style.dialogCenterStyle);
        this.context = context;
        this.items = items;
    }

    /**
     * Runs on the first show: the window is sized to the screen, any existing rows are removed,
     * and one row per item is added in list order.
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


        if (items != null) {

            if (container.getChildCount() != 0) {
                container.removeAllViews();
            }

            for (int i = 0; i < items.size(); i++) {
                final SearchItem item = items.get(i);
                View view = null;
                // Type strings are literal here: "t" gives a tappable text row, "et" an edit row,
                // and anything else a spinner.
                if (item.getType().equals("t")) {
                    view = getLayoutInflater().inflate(R.layout.child_search, null);

                    final TextView leftTitleTxt = (TextView) view.findViewById(R.id.tv_left);
                    final TextView rightTitleTxt = (TextView) view.findViewById(R.id.tv_right);

                    leftTitleTxt.setText(item.getLeft());
                    rightTitleTxt.setText(item.getRight());

                    rightTitleTxt.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The keyboard is hidden on every tap of a text row, even when no
                            // picker opens.
                            hideKeyboard();
                            if (item.isRightClickEnable()) {
                                // 点击右栏的内容是否触发日期的选择
                                if (item.getLeft().contains("日期")) {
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
                    });
                } else if (item.getType().equals("et")) {

                    view = getLayoutInflater().inflate(R.layout.child_search_edit, null);

                    final TextView leftTitleTxt = (TextView) view.findViewById(R.id.tv_left);
                    final EditText rightContentTxt = (EditText) view.findViewById(R.id.ed_right);

                    leftTitleTxt.setText(item.getLeft());
                    if (item.getInputType() != 0) {
                        rightContentTxt.setInputType(item.getInputType());
                    }

                    // Each change stores the trimmed field text in the item, so confirm needs no
                    // final read.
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
                            // Stores the displayed string at the chosen position through
                            // setSpinnerSelect; the item's right value is left unchanged.
                            item.setSpinnerSelect((String) parent.getItemAtPosition(position));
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

        // With no listener set, confirm does nothing and the dialog stays open, so setListener
        // must run before the user confirms.
        if (v == confirmButton)
            if (listener != null) {
                listener.onConfirm(items);
                dismiss();
            }
    }


    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public interface ConfirmListener {
        void onConfirm(List<SearchItem> list);

    }


    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            imm.hideSoftInputFromWindow(this.getWindow().getDecorView()
                    .getWindowToken(), 0);
        }
    }

    /**
     * Copies the arguments into a new ArrayList in the given order; zero arguments give an empty
     * list, which yields a dialog with no rows.
     */
    public static List<SearchItem> createItems(SearchItem... items) {

        List<SearchItem> sls = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            sls.add(items[i]);
        }
        return sls;
    }

}
