/*
 * Shows a read-only labelled value in a TextView, inflated from one_item_text_layout and styled
 * from the shared OneItemView attributes. The one_item_text_img image is shown when the clickable
 * attribute is set. Values are written through setValue, setValueInt and setValueDouble, each of
 * which skips the write when the displayed text already matches; only setValue notifies the
 * OnValueChangedListener. The int and double getters parse the displayed text and fall back to the
 * last good number in lastInt and lastDouble. The views, style fields and initView are protected,
 * so subclasses can reach them.
 */
package com.ixrilia.slaughter.widget.oa;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.util2.SdCardUtil;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OneItemTextView extends LinearLayout {
    protected TextView nameView, valueView;
    protected View itemView;
    protected ImageView imageView;
    protected Context context;
    protected String name;
    protected CharSequence value;
    protected float textSize;
    protected int textColor;
    protected float padLeft, padRight;
    protected int valueBg;
    protected int layoutBg;
    private int minLines;
    private int lastInt;
    private double lastDouble;
    private boolean canNotEmpty = false;
    private boolean clickable;

    public void setName(String name) {
        this.name = name;
        nameView.setText(name);
    }

    public String getValue() {
        return valueView.getText().toString();
    }

    /**
     * The raw argument, null included, is stored in the field, but null is displayed as "".
     * Because no text equals null, setValue(null) always rewrites the text and calls the listener
     * with "", even on an empty view. The listener is called directly, as this view installs no
     * text watcher.
     */
    public void setValue(String value) {
        this.value = value;
        if (!valueView.getText().toString().equals(value)) {

            if (null == value) {
                value = "";
            }
            valueView.setText(value);
            if (valueChangedListener != null) {
                valueChangedListener.onValueChanged(OneItemTextView.this, value);
            }
        }
    }

    private OnValueChangedListener valueChangedListener;

    public interface OnValueChangedListener {
        void onValueChanged(OneItemTextView oneItemTextView, String value);
    }

    public void setValueChanged(OnValueChangedListener listener) {
        this.valueChangedListener = listener;
    }

    public int getValueInt() {
        int value = 0;
        if (!TextUtils.isEmpty(valueView.getText().toString()) && isDigits(valueView.getText().toString())) {
            lastInt = Integer.valueOf(valueView.getText().toString());
            value = Integer.valueOf(valueView.getText().toString());
        } else if (TextUtils.isEmpty(valueView.getText().toString())) {
            lastInt = 0;
            value = 0;
        } else {
            value = lastInt;
        }

        return value;
    }

    /**
     * Empty or non-digit text counts as -1, so setValueInt(-1) leaves an empty view empty. The
     * listener is not notified.
     */
    public void setValueInt(int value) {
        this.value = value + "";
        if ((TextUtils.isEmpty(valueView.getText().toString()) || !isDigits(valueView.getText().toString()) ? -1 : Integer.valueOf
                        (valueView.getText().toString())) != value) {
            valueView.setText(value + "");
        }
    }

    /**
     * Only text with a decimal point passes isDecimal, so "5" is not parsed and returns
     * lastDouble. "5.0" and ".5" give 5.0 and 0.5 and update the cache, while empty text returns 0
     * and resets it.
     */
    public double getValueDouble() {
        double value = 0;
        if (!TextUtils.isEmpty(valueView.getText().toString()) && isDecimal(valueView.getText().toString())) {
            lastDouble = Double.valueOf(valueView.getText().toString());
            value = Double.valueOf(valueView.getText().toString());

        } else if (TextUtils.isEmpty(valueView.getText().toString())) {
            lastDouble = 0;
            value = 0;
        } else {
            value = lastDouble;
        }

        return value;
    }

    /**
     * The current text counts as 0.00 when empty or without a point, so setValueDouble(0) then
     * writes nothing. Finite doubles always print with a point, so they go through
     * DecimalFormat(".00"): 3.456 shows "3.46", and 0.5 shows ".50" because the pattern requires
     * no integer digit. NaN and infinities take the plain branch. The listener is not notified.
     */
    public void setValueDouble(double value) {
        this.value = value + "";
        if ((TextUtils.isEmpty(valueView.getText().toString()) || !isDecimal(valueView.getText().toString())? 0.00 : Double.valueOf
                        (valueView.getText().toString())) != value) {
            DecimalFormat df = new DecimalFormat(".00");
            if (String.valueOf(value).contains(".")) {
                valueView.setText(String.valueOf(df.format(value)));
            } else {
                valueView.setText(value + "");
            }

        }
    }

    public boolean isDigits(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    /**
     * Accepts an optional sign and a point with digits on at least one side: "1.", ".5" and "-2.0"
     * match, while "5" and "." do not.
     */
    public static boolean isDecimal(String str) {
        return matchesPattern("[-+]{0,1}\\d+\\.\\d*|[-+]{0,1}\\d*\\.\\d+", str);
    }

    /**
     * Null or blank input is rejected before the pattern is compiled, and the pattern must match
     * the whole string.
     */
    private static boolean matchesPattern(String pattern, String str) {
        if (str == null || str.trim().equals(""))
            return false;
        Pattern pt = Pattern.compile(pattern);
        Matcher mc = pt.matcher(str);
        return mc.matches();
    }

    public OneItemTextView(Context context) {
        this(context, null);
    }

    public OneItemTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Defaults here differ from the edit row: the value and layout backgrounds default to white,
     * and clickable defaults to false.
     */
    public OneItemTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray typedAttrs = context.obtainStyledAttributes(attrs, R.styleable.OneItemView, defStyleAttr, 0);
        this.name = typedAttrs.getString(R.styleable.OneItemView_name);
        this.value = typedAttrs.getString(R.styleable.OneItemView_value);
        this.valueBg = typedAttrs.getResourceId(R.styleable.OneItemView_valueBg, R.color.white);
        this.layoutBg = typedAttrs.getResourceId(R.styleable.OneItemView_layoutBg, R.color.white);
        this.textSize = typedAttrs.getDimension(R.styleable.OneItemView_oneTextSize, SdCardUtil.spToPx(context, 14.0F));
        this.textColor = typedAttrs.getResourceId(R.styleable.OneItemView_oneTextColor, R.color.gray_66);
        this.padLeft = typedAttrs.getDimension(R.styleable.OneItemView_padLeft, 0);
        this.padRight = typedAttrs.getDimension(R.styleable.OneItemView_padRight, 0);
        this.minLines = typedAttrs.getInteger(R.styleable.OneItemView_minLines, 1);
        this.canNotEmpty = typedAttrs.getBoolean(R.styleable.OneItemView_canNotEmpty, false);
        this.clickable = typedAttrs.getBoolean(R.styleable.OneItemView_clickable, false);
        typedAttrs.recycle();
        initView();
    }

    protected void initView() {
        itemView = LayoutInflater.from(context).inflate(R.layout.one_item_text_layout, this);
        ColorStateList colorStateList = getContext().getResources().getColorStateList(textColor);
        itemView.findViewById(R.id.item_layout).setBackgroundResource(layoutBg);
        nameView = (TextView) itemView.findViewById(R.id.name);
        valueView = (TextView) itemView.findViewById(R.id.value);
        imageView = (ImageView) itemView.findViewById(R.id.one_item_text_img);
        nameView.setText(name);
        nameView.setTextSize(COMPLEX_UNIT_PX, textSize);
        nameView.setTextColor(colorStateList);
        nameView.setPadding((int) padLeft, 0, 0, 0);
        valueView.setText(value);
        valueView.setTextSize(COMPLEX_UNIT_PX, textSize);
        valueView.setTextColor(colorStateList);
        valueView.setBackgroundResource(valueBg);
        // Here clickable only shows the image; no click handling is attached.
        if (clickable) {
            imageView.setVisibility(View.VISIBLE);
        }
        // Any text colour other than the default gray_66 gets 10dp by 3dp padding, and padRight is
        // then ignored.
        if (textColor != R.color.gray_66) {
            valueView.setPadding(RequestUtils.dpToPx(context, 10.0F),
                    RequestUtils.dpToPx(context, 3.0F),
                    RequestUtils.dpToPx(context, 10.0F),
                    RequestUtils.dpToPx(context, 3.0F));
        } else {
            valueView.setPadding(0, 0, (int) padRight, 0);
        }

        // Any minLines other than 1 lets item_layout wrap its content, so the value can grow to
        // the given number of lines.
        if (minLines != 1) {
            LinearLayout itemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
            LayoutParams linearParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            itemLayout.setLayoutParams(linearParams);

            valueView.setMinLines(minLines);
        }
    }
}
