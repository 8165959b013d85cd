/*
 * Shows a labelled row whose value is an EditText, inflated from one_item_edit_layout and styled
 * from the OneItemView attributes. The constructor copies every attribute into fields before
 * initView runs. initView then styles the label and field from those fields and picks one of two
 * set-ups: a multi-line layout when minLines is not 1, or a single-line input mode chosen by
 * inputType. A TextWatcher installed in initView keeps the two-decimal format for inputType 2 and
 * passes each change to the OnValueChangedListener, so the typed setters reach the listener
 * whenever they write text. The int and double getters parse the text on each call and fall back
 * to the last good number, kept in lastInt and lastDouble.
 */
package com.ixrilia.slaughter.widget.oa;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.util2.SdCardUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OneItemEditView extends LinearLayout {
    private Context context;
    private String name;
    private String value;
    private float textSize;
    private int textColor;
    private float padLeft, padRight;
    private int valueBg;
    private int minLines;
    private int inputType;
    private LinearLayout itemLayout;

    private int valueType;
    private TextView nameView;
    private EditText valueEdit;
    /**
     * Last integer parsed by getValueInt; it is returned when the text is non-empty but not all
     * digits.
     */
    private int lastInt;

    private int inputLength;
    private int integerLength;//整数位
    private int decimalLength;  //小数位
    private String lastText;
    private double lastDouble;

    private OnValueChangedListener valueChangedListener;

    public interface OnValueChangedListener {
        void onValueChanged(OneItemEditView oneItemEditView, String value);
    }

    public void setValueChanged(OnValueChangedListener listener) {
        this.valueChangedListener = listener;
    }

    public String getValue() {
        lastText = valueEdit.getText().toString();
        return valueEdit
                .getText().toString();
    }

    /**
     * Writes the text only when it differs from what the field shows, so the TextWatcher, and with
     * it the listener, fires only on a real change; null is always written. The text colour is
     * reapplied from the textColor resource on every call.
     */
    public void setValue(String value) {
        valueType = 1;
        ColorStateList colorStateList = getContext().getResources().getColorStateList(textColor);
        valueEdit.setTextColor(colorStateList);
        this.value = value;
        if (null == value || !valueEdit.getText().toString().equals(value)) {
            valueEdit.setText(value);
        }
    }

    private boolean canNotEmpty = false;
    private final boolean clickable;

    /**
     * Parses the text as an int only when it is all ASCII digits. Example: "12" returns 12 and
     * caches it; "1a" then returns 12 again; "" returns 0 and resets the cache. A leading minus
     * fails isDigits, so "-5" also gives the cached value.
     */
    public int getValueInt() {
        int value = 0;
        if (!TextUtils.isEmpty(valueEdit.getText().toString()) && isDigits(valueEdit.getText().toString())) {
            lastInt = Integer.valueOf(valueEdit.getText().toString());
            value = Integer.valueOf(valueEdit.getText().toString());
        } else if (TextUtils.isEmpty(valueEdit.getText().toString())) {
            lastInt = 0;
            value = 0;
        } else {
            value = lastInt;
        }

        return value;
    }

    /**
     * Switches the field to phone input, then writes the number only if it differs from the parsed
     * current text. Empty or non-digit text counts as 0, so setValueInt(0) leaves an empty field
     * empty, and with "abc" showing it leaves "abc".
     */
    public void setValueInt(int value) {
        valueType = 2;
        ColorStateList colorStateList = getContext().getResources().getColorStateList(textColor);
        valueEdit.setTextColor(colorStateList);
        valueEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        this.value = value + "";
        int currentValue = 0;
        if (!TextUtils.isEmpty(valueEdit.getText().toString())) {
            if (isDigits(valueEdit.getText().toString())) {
                currentValue = Integer.valueOf(valueEdit.getText().toString());
            }
        }
        if (currentValue != value) {
            valueEdit.setText(value + "");
        }
    }

    /**
     * Non-empty text that does not parse as a double gives the last good value.
     */
    public double getValueDouble() {
        // Double.valueOf also accepts forms such as "1e3" (1000.0) and surrounding spaces, so
        // these count as good values and update lastDouble; empty text resets the cache to 0.
        double value = 0;
        if (!TextUtils.isEmpty(valueEdit.getText().toString())) {
            try {
                lastDouble = Double.valueOf(valueEdit.getText().toString());
                value = Double.valueOf(valueEdit.getText().toString());
            } catch (NumberFormatException e) {
                value = lastDouble;
            }

        } else if (TextUtils.isEmpty(valueEdit.getText().toString())) {
            lastDouble = 0;
            value = 0;
        } else {
            value = lastDouble;
        }

        return value;
    }

    /**
     * Uses a -1 sentinel: empty or unparsable text counts as -1, so setValueDouble(-1) on an empty
     * field writes nothing. The text written is Java's default double form, e.g. 2 becomes "2.0".
     */
    public void setValueDouble(double value) {
        valueType = 3;
        ColorStateList colorStateList = getContext().getResources().getColorStateList(textColor);
        valueEdit.setTextColor(colorStateList);
        valueEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        this.value = value + "";
        double currentValue = -1;
        if (!TextUtils.isEmpty(valueEdit.getText().toString())) {
            try {
                currentValue = Double.valueOf(valueEdit.getText().toString());
            } catch (NumberFormatException e) {
                // Unparsable text keeps -1, so the new value is written.
            }
        }
        if (currentValue != value) {
            String o = String.valueOf(value);
            if (o != null) {
                int i = o.lastIndexOf(".");
                if (integerLength > i || decimalLength > (o.length() - i)) {
                    String o1 = String.valueOf(lastDouble);
                }
            }
            valueEdit.setText(value + "");
        }
    }

    /**
     * The pattern also matches the empty string, which is why callers test for emptiness first.
     */
    public boolean isDigits(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    public boolean getCanNotEmpty() {
        return canNotEmpty;
    }

    public void setCanNotEmpty(boolean canNotEmpty) {
        this.canNotEmpty = canNotEmpty;
    }

    public OneItemEditView(Context context) {
        this(context, null);
    }

    public OneItemEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every attribute is copied into fields and the TypedArray recycled before initView runs,
     * because initView reads only the fields. Defaults: text size from SdCardUtil.spToPx(context,
     * 14), colour resource gray_66, one line, inputType 1, inputLength 50, clickable true.
     */
    public OneItemEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray typedAttrs = context.obtainStyledAttributes(attrs, R.styleable.OneItemView, defStyleAttr, 0);
        this.name = typedAttrs.getString(R.styleable.OneItemView_name);
        this.value = typedAttrs.getString(R.styleable.OneItemView_value);
        this.valueBg = typedAttrs.getResourceId(R.styleable.OneItemView_valueBg, 0);
        this.textSize = typedAttrs.getDimension(R.styleable.OneItemView_oneTextSize, SdCardUtil.spToPx(context, 14.0F));
        this.textColor = typedAttrs.getResourceId(R.styleable.OneItemView_oneTextColor, R.color.gray_66);
        this.padLeft = typedAttrs.getDimension(R.styleable.OneItemView_padLeft, 0);
        this.padRight = typedAttrs.getDimension(R.styleable.OneItemView_padRight, 0);
        this.minLines = typedAttrs.getInteger(R.styleable.OneItemView_minLines, 1);
        this.canNotEmpty = typedAttrs.getBoolean(R.styleable.OneItemView_canNotEmpty, false);
        this.integerLength = typedAttrs.getInteger(R.styleable.OneItemView_integerLength, 0);
        this.decimalLength = typedAttrs.getInteger(R.styleable.OneItemView_decimalLength, 0);
        this.inputType = typedAttrs.getInteger(R.styleable.OneItemView_inputType, 1);
        this.inputLength = typedAttrs.getInteger(R.styleable.OneItemView_inputLength, 50);
        this.clickable = typedAttrs.getBoolean(R.styleable.OneItemView_clickable, true);

        typedAttrs.recycle();
        initView();
    }

    private void initView() {
        // Inflating with this as root attaches the layout and returns this view itself. The local
        // itemLayout that gets the click listener below is therefore the whole row, while the
        // field itemLayout is the inner item_layout child.
        View itemLayout = LayoutInflater.from(context).inflate(R.layout.one_item_edit_layout, this);
        ColorStateList colorStateList = getContext().getResources().getColorStateList(textColor);
        this.itemLayout = (LinearLayout) itemLayout.findViewById(R.id.item_layout);
        nameView = (TextView) itemLayout.findViewById(R.id.name);
        valueEdit = (EditText) itemLayout.findViewById(R.id.value);
        final LinearLayout view = (LinearLayout) findViewById(R.id.value_layout);

        // A non-clickable row gets a white value background and an unfocusable field. The click
        // listener below restores focus only when clickable, so taps on such a row never make the
        // field editable.
        if (!clickable) {
            view.setBackgroundColor(getResources().getColor(R.color.white));
            valueEdit.setFocusable(false);
            valueEdit.setFocusableInTouchMode(false);
        }
        nameView.setText(name);
        nameView.setTextSize(COMPLEX_UNIT_PX, textSize);
        nameView.setTextColor(colorStateList);
        nameView.setPadding((int) padLeft, 0, 0, 0);
        valueEdit.setText(value);
        valueEdit.setTextSize(COMPLEX_UNIT_PX, textSize);
        valueEdit.setTextColor(colorStateList);
        if (valueBg != 0) {
            valueEdit.setBackgroundResource(valueBg);
        }
        valueEdit.setPadding(0, 0, (int) padRight, 0);

        // Any minLines other than 1 selects the multi-line form. The value area is placed right of
        // the label in a RelativeLayout with 10dp by 5dp padding, and the field wraps text instead
        // of scrolling sideways. The inputType switch in the else branch is skipped here, though
        // the text watcher still reads inputType.
        if (minLines != 1) {
            LayoutParams linearParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            this.itemLayout.setLayoutParams(linearParams);
            this.itemLayout.setPadding(0, 0, (int) padRight, 0);

            valueEdit.setHint("请输入内容");
            valueEdit.setMinLines(minLines);
            valueEdit.setGravity(Gravity.LEFT);
            RelativeLayout.LayoutParams mlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            mlp.addRule(RelativeLayout.RIGHT_OF, R.id.name);
            view.setPadding(RequestUtils.dpToPx(context, 10.0F),
                    RequestUtils.dpToPx(context, 5.0F),
                    RequestUtils.dpToPx(context, 10.0F),
                    RequestUtils.dpToPx(context, 5.0F));
            view.setLayoutParams(mlp);
            // The background resource is cleared first, and setBackground(null) is called only
            // from API 16, where that method exists.
            view.setBackgroundResource(0);
            if (Build.VERSION.SDK_INT >= 16) {
                view.setBackground(null);
            }
            LinearLayout.LayoutParams valueEditParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            valueEdit.setLayoutParams(valueEditParams);
            valueEdit.setBackgroundResource(R.drawable.edit_text_bg);
            valueEdit.setHorizontallyScrolling(false);

            RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            nameParams.addRule(RelativeLayout.ALIGN_TOP);
            nameParams.setMargins(RequestUtils.dpToPx(context, 10.0F), 0, RequestUtils.dpToPx(context, 10.0F), 0);
            nameView.setLayoutParams(nameParams);
        } else {
            // Single-line rows take their input mode from inputType. Value 2 adds a LengthFilter
            // of inputLength characters with phone-style input. Value 3 sets the key listener
            // after the input type, limiting typed characters to ASCII letters and digits.
            switch (inputType) {
                case 1:
                    valueEdit.setInputType(5);
                    break;
                case 2:
                    valueEdit.setFilters(new InputFilter[]{
                            new InputFilter.LengthFilter(inputLength)
                    });
                    valueEdit.setInputType(InputType.TYPE_CLASS_PHONE);
                    break;
                case 3:
                    valueEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                    valueEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"));
                    break;
            }
        }

        // Taps on the row give the field focus and force the soft keyboard open, but only for
        // clickable rows.
        itemLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickable) {
                    valueEdit.setFocusable(true);
                    valueEdit.setFocusableInTouchMode(true);
                    valueEdit.requestFocus();
                    valueEdit.requestFocusFromTouch();
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(valueEdit, InputMethodManager.SHOW_FORCED);
                }
            }
        });

        valueEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // For inputType 2, a point already in the text limits keys to digits before the
                // edit is applied, so a second point cannot be typed.
                if (2 == inputType) {
                    if (valueEdit.getText().toString().contains(".")) {
                        valueEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789"));

                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps at most two digits after the point for inputType 2. Example: "12.345"
                // gives indexPoint 2 and length 6; 6 - 2 = 4 > 3, so the last character is cut,
                // leaving "12.34". That setText runs this method again, where 5 - 2 = 3 stops the
                // trimming. Without a point, the keys allow digits and a point.
                if (2 == inputType) {
                    if (valueEdit.getText().toString().contains(".")) {
                        valueEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                        int indexPoint = valueEdit.getText().toString().lastIndexOf(".");
                        int indexEnd = valueEdit.getText().toString().length();
                        if (indexEnd - indexPoint > 3) {
                            valueEdit.setText(valueEdit.getText().toString().substring(0, indexEnd - 1));
                            valueEdit.setSelection(valueEdit.getText().length());
                        }
                    } else {
                        valueEdit.setKeyListener(DigitsKeyListener.getInstance(".0123456789"));
                    }
                }
                // Runs after every change, including writes from the setters and the trimming
                // above, so the listener also sees text set from code.
                if (valueChangedListener != null) {
                    valueChangedListener.onValueChanged(OneItemEditView.this, s.toString());
                }
            }
        });
    }

    /**
     * 获取系统SDK版本
     *
     * @return SDK_INT value
     */
    private int getSDKVersionNumber() {
        // Reads the SDK level from the string Build.VERSION.SDK and gives 0 if it is not a number.
        int sdkVersion;
        try {
            sdkVersion = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            sdkVersion = 0;
        }
        return sdkVersion;
    }

    public EditText getValueEd() {
        return valueEdit;
    }

    /**
     * Only swaps the reference used by the getters and setters; the TextWatcher stays registered
     * on the EditText inflated in initView.
     */
    public void setValueEd(EditText valueEdit) {
        this.valueEdit = valueEdit;
    }
}
