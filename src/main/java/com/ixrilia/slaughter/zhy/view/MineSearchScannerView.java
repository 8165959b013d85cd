/*
 * Search bar with a scan icon: an EditText limited to a fixed character set plus a search button,
 * inflated from include_search_scanner. The three-argument constructor reads the hint attribute
 * before initView builds the views. Tapping the search button copies the field text into keyword
 * and reports the caller's index through IndexCallback; getEd_key then returns that copy. Each
 * scan setter makes a press on the field's right compound drawable start an activity named by
 * class, using a request code the calling activity receives back; a later call replaces the
 * earlier touch listener.
 */
package com.ixrilia.slaughter.zhy.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.callback.IndexCallback;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.view.dialog.CustomDialog;

public class MineSearchScannerView extends LinearLayout {

    private TextView searchButton;
    private EditText searchEdit;
    /**
     * Text captured at the last search click or setEd_key, not the live field text.
     */
    private String keyword;
    private String hint;
    private Context context;

    public EditText getEt_search() {
        return searchEdit;
    }

    public String getEd_key() {
        // Returns an empty string rather than null before any search or setEd_key.
        return keyword == null ? "" : keyword;
    }

    public void setEd_key(String key) {
        keyword = key;
        this.searchEdit.setText(key);
    }

    public MineSearchScannerView(Context context) {
        super(context);
    }

    public MineSearchScannerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MineSearchScannerView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.context = context;
        TypedArray arr = context.obtainStyledAttributes(attributeSet, R.styleable
                .MineSearchScannerView, defStyle, 0);
        // Null when the hint attribute is not set.
        hint = arr.getString(R.styleable.MineSearchScannerView_hint);
        arr.recycle();
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.include_search_scanner, this, true);
        EditText edSearch = (EditText) view.findViewById(R.id.ed_search_operate);
        TextView tvSearch = (TextView) view.findViewById(R.id.tv_search);
        edSearch.setHint(hint);
        // The button background must be a GradientDrawable, such as a shape drawable, or this cast
        // fails; a missing background skips the tint.
        GradientDrawable gd = (GradientDrawable) tvSearch.getBackground();
        // Characters outside this list cannot be typed into the field; setKeyListener also sets
        // the field's input type from this listener.
        final String baseKeyListener = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ\\-——-_-−!@#$%^&*()_+={}<>?/|[].`~\\–";
        //允许输入的字符
        DigitsKeyListener numberKeyListener = DigitsKeyListener.getInstance(baseKeyListener);
        edSearch.setKeyListener(numberKeyListener);
        if (gd != null) {
            gd.setColor(context.getResources().getColor(R.color.breed_bg_search_btn));
        }
        searchEdit = edSearch;
        searchButton = tvSearch;
    }

    public void setScanResultListener(final Activity activity, final String className, final String addClassName,
                                      final int oneDormPc, final String submitInterface) {
        searchEdit.setOnTouchListener(new OnTouchListener() {
            // Index 2 of getCompoundDrawables is the right drawable, so the field must have one
            // set or the bounds lookup fails.
            final int touchMode = 2;

            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                // A touch counts as on the icon when x is within the drawable's width of the
                // field's right edge; with right 600 and a 48px icon, x must be at least 552.
                if (motionEvent.getX() >= (searchEdit.getRight() - searchEdit.getCompoundDrawables()[touchMode].getBounds().width())) {
                    // Only the press starts the scan; the move and release in the zone are still
                    // consumed by returning true below.
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        //扫描
                        if (RequestUtils.session.getUsrinfo().getIs_boss() != 1) {
                            try {
                                Class<?> clazz = Class.forName(className);
                                Intent intent = new Intent(context, clazz);
                                // These extra keys must match what the target activity reads; its
                                // result comes back to activity with request code 1.
                                intent.putExtra("one_dorm_pc", oneDormPc);
                                intent.putExtra("addClassName", addClassName);
                                intent.putExtra("submitIntface", submitInterface);
                                activity.startActivityForResult(intent, 1);
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                        } else {
                            showMessage("管理员账号，扫码新增不可用");
                        }
                    }
                    // Consuming every event in the icon zone keeps those taps from moving the
                    // cursor; touches elsewhere return false for normal editing.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Uses the same touch zone as setScanResultListener but skips the account check; request code
     * 3 separates this scan result in the activity's onActivityResult.
     */
    public void setScanListener(final Activity activity, final String className) {
        searchEdit.setOnTouchListener(new OnTouchListener() {
            final int touchMode = 2;

            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                if (motionEvent.getX() >= (searchEdit.getRight() - searchEdit.getCompoundDrawables()[touchMode].getBounds().width())) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        //扫描
                        try {
                            Class<?> clazz = Class.forName(className);
                            Intent intent = new Intent(context, clazz);
                            intent.putExtra("scanner_type", "1");
                            activity.startActivityForResult(intent, 3);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    return true;
                }
                return false;
            }
        });
    }

    public void setSearchListener(final IndexCallback callback, final int index) {
        searchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captures the text before calling back, so the callback can read it through
                // getEd_key.
                keyword = searchEdit.getText().toString();
                callback.onIndex(index);
            }
        });
    }

    /**
     * Shows a dialog with one confirm button that only dismisses it.
     */
    public void showMessage(String message) {
        CustomDialog.CustomBuilder builder = new CustomDialog.CustomBuilder(context);
        builder.setMessage(message);
        builder.setTitle("提示信息");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    public void setHint(String txt) {
        hint = txt;
        searchEdit.setHint(hint);
    }

    /**
     * Searching by dorm name: any text may be typed (dorm names hold Chinese characters), instead
     * of the ear-number characters the field takes by default.
     */
    public void setDormMode() {
        searchEdit.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    public void setNumericInput() {
        // The number input type installs digit-only entry in place of the character list from
        // initView.
        searchEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
    }
}
