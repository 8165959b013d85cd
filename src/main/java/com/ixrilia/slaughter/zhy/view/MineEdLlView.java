/*
 * Builds a form row from the mine_ed_ll layout: a label followed by one of an editable field, a
 * text-plus-image pair or a spinner-plus-image pair, chosen by setViewType. The three-argument
 * constructor reads the MineInputEditText attributes into fields. initView then turns those fields
 * into input types, key listeners, filters and visibility, and calls setViewType with the
 * text_type value last. Numeric limits are kept by NumberInputFilter, which accepts or refuses
 * each edit, together with a text watcher that drops a leading zero. The getters expose the inner
 * EditText, TextView and Spinner.
 */
package com.ixrilia.slaughter.zhy.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.util.RequestUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description: 一个自定义组件，可以设置EditText,TextView，Spinner, 点击事件后面的图片选项可有可无
 */

public class MineEdLlView extends LinearLayout {
    private ImageView imageView;
    /**
     * Holds tv_mine_in, the view used by type 4; the label view tv_mine is only set once in
     * initView and kept in no field.
     */
    private TextView textView;
    private Spinner spinner;
    private Context context;
    private EditText editText;
    private View rootView;
    private String text = "";
    private String hint = "";
    /**
     * Attribute codes read in the constructor, where -1 means the attribute was absent; textType
     * instead defaults to 3, the editable field.
     */
    private int inputType, lengthLimit, textType, integerLength, decimalLength, edInputType;
    private boolean imageVisible = true;
    /**
     * When true, initView swaps the image to the calendar drawable.
     */
    private boolean rightImageRes;
    /**
     * Text shown at the right in place of the image; a non-empty value also keeps setViewType from
     * resizing the edit field.
     */
    private String rightVisibleText;
    private TextView rightTextView;
    /**
     * Chooses between the bordered 100dp field and a 200dp field with no drawn background in
     * setViewType.
     */
    private boolean backgroundShown;

    public MineEdLlView(Context context) {
        super(context);
    }

    public MineEdLlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("Recycle")
    public MineEdLlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // text and hint come from getString and are null when not set in XML.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MineInputEditText, defStyle, 0);
        text = typedArray.getString(R.styleable.MineInputEditText_tv_text);
        hint = typedArray.getString(R.styleable.MineInputEditText_hint_text);
        imageVisible = typedArray.getBoolean(R.styleable.MineInputEditText_img_visible, true);
        inputType = typedArray.getInteger(R.styleable.MineInputEditText_input_type, -1);
        lengthLimit = typedArray.getInteger(R.styleable.MineInputEditText_ed_length, -1);
        textType = typedArray.getInteger(R.styleable.MineInputEditText_text_type, 3);
        integerLength = typedArray.getInteger(R.styleable.MineInputEditText_integer_length, -1);
        decimalLength = typedArray.getInteger(R.styleable.MineInputEditText_decimal_length, -1);
        edInputType = typedArray.getInteger(R.styleable.MineInputEditText_ed_inputType, -1);
        rightImageRes = typedArray.getBoolean(R.styleable.MineInputEditText_img_right_res, false);
        rightVisibleText = typedArray.getString(R.styleable.MineInputEditText_tv_right_visible);
        backgroundShown = typedArray.getBoolean(R.styleable.MineInputEditText_ed_bg_show, true);
        typedArray.recycle();
        initView();
    }

    private void initView() {
        // Inflates with attachToRoot true, so the returned view is this layout and findViewById
        // searches the inflated children.
        rootView = LayoutInflater.from(context).inflate(R.layout.mine_ed_ll, this, true);
        TextView textView = (TextView) rootView.findViewById(R.id.tv_mine);
        EditText editText = (EditText) rootView.findViewById(R.id.ed_mine);
        TextView tvMine = (TextView) rootView.findViewById(R.id.tv_mine_in);
        Spinner spMine = (Spinner) rootView.findViewById(R.id.sp_mine);
        ImageView imgMine = (ImageView) rootView.findViewById(R.id.img_mine);
        TextView rvRight = (TextView) rootView.findViewById(R.id.tv_right);
        // The label view is only filled here; later code works with tv_mine_in through the
        // textView field.
        textView.setText(text);
        this.editText = editText;
        this.textView = tvMine;
        this.spinner = spMine;
        this.imageView = imgMine;
        this.rightTextView = rvRight;

        // setFilters replaces the whole filter array, so when integer_length or decimal_length is
        // set, the NumberInputFilter installed below takes the place of this length limit.
        if (lengthLimit > 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(lengthLimit)});
        }
        if (!imageVisible) {
            this.imageView.setVisibility(View.GONE);
        }
        // 1 gives the phone keypad and 2 the number keypad; other values keep the layout's own
        // input type.
        if (inputType == 1) {
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if (inputType == 2) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        // Runs after the input type above, and setKeyListener also applies the listener's input
        // type, so 6 or 7 takes precedence over input_type.
        if (edInputType == 6) {
            setNumberKeyboard();
        } else if (edInputType == 7) {
            setDigitsKeyboard();
        }


        // The leading-zero watcher is only added when a numeric limit is set.
        if (integerLength != -1 || decimalLength != -1) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    int len = MineEdLlView.this.editText.getSelectionStart();//获取光标所在位置
                    // Strips one leading zero when a second character follows that is not a point:
                    // "05" becomes "5", while "0.5" and "0" stay. setText fires this watcher
                    // again, so "007" ends as "7". The cursor steps back one place, clamped at 0.
                    if (MineEdLlView.this.editText.getText().toString().length() > 1
                            && MineEdLlView.this.editText.getText().toString().substring(0, 1).equals("0")
                            && !MineEdLlView.this.editText.getText().toString().substring(1, 2).equals(".")) {
                        String editable = MineEdLlView.this.editText.getText().toString();
                        MineEdLlView.this.editText.setText(editable.substring(1, editable.length()));//值为0且后面非小数点时，去掉前面的数
                        MineEdLlView.this.editText.setSelection(Math.max(len - 1, 0));//定位光标位置
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        // Integer-only allows values below 10^integerLength with no digit after a point.
        // Decimal-only passes 0 as the integer length, so MAX_VALUE is 10^0 = 1 and only values
        // below 1 pass: with decimalLength 2, "0.25" is accepted but "1" is refused.
        if (integerLength != -1 && decimalLength == -1) {
            editText.setFilters(new InputFilter[]{new NumberInputFilter(integerLength, 0)});
        } else if (integerLength == -1 && decimalLength != -1) {
            editText.setFilters(new InputFilter[]{new NumberInputFilter(0, decimalLength)});
        } else if (integerLength != -1 && decimalLength != -1) {
            editText.setFilters(new InputFilter[]{new NumberInputFilter(integerLength, decimalLength)});
        }

        // Only changes the drawable; visibility is decided by the code below and by setViewType.
        if (rightImageRes) {
            imageView.setImageResource(R.drawable.breed_calendar_click);
        }

        // A right text hides the image and shows tv_right; more than two characters drop it to
        // 10sp.
        if (!TextUtils.isEmpty(rightVisibleText)) {
            imageView.setVisibility(GONE);
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setText(rightVisibleText);
            if (rightVisibleText.length() > 2) {
                rightTextView.setTextSize(10);
            }
        }
        // Runs last and hides the image again before showing views for the type, so types 4 and 5
        // show the image even when img_visible is false or a right text is set.
        setViewType(textType);
    }

    //根据需求动态更改输入框样式
    public void setViewType(int type) {
        // Hides all four child views first, so each call fully replaces the previous type and a
        // type other than 3, 4 or 5 leaves none visible.
        spinner.setVisibility(GONE);
        editText.setVisibility(GONE);
        imageView.setVisibility(GONE);
        textView.setVisibility(GONE);
        switch (type) {
            case 3: //可输入的EditText
                editText.setVisibility(VISIBLE);
                // Width in dp is 100 with the bordered background and 200 without; with
                // backgroundShown false and no right text, the field is 200dp by 30dp with a 40dp
                // right margin.
                int width = 100;
                if (backgroundShown) {
                    editText.setBackgroundResource(R.drawable.breed_shape_new_add_bg);
                } else {
                    width = 200;
                }
                // With a right text the field keeps the size given in the layout XML.
                if (TextUtils.isEmpty(rightVisibleText)) {
                    LinearLayout.LayoutParams editTextParams = new LinearLayout.LayoutParams(RequestUtils.dpToPx(context, width), RequestUtils.dpToPx(context, 30));
                    editTextParams.setMargins(0, 0, RequestUtils.dpToPx(context, 40), 0);
                    editText.setLayoutParams(editTextParams);
                }
                editText.setHint(hint);
                // Any ed_inputType value, not only 6 or 7, puts the Next action on the keyboard.
                if (edInputType != -1) {
                    editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                }
                // On Next the soft keyboard is forced open on this field; returning false lets the
                // framework's default Next handling still move focus.
                editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_NEXT) {//操作动作  下一个
                            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);//得到输入管理对象
                            if (inputMethodManager != null) {
                                inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_FORCED); //输入法
                            }
                        }
                        return false;
                    }
                });

                // 设置光标
                editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Puts the cursor after any existing text each time the field gains focus.
                        if (hasFocus) {
                            editText.setSelection(editText.getText().length());
                        }
                    }
                });
                break;
            case 4: //显示图片和TextView
                textView.setVisibility(VISIBLE);
                imageView.setVisibility(VISIBLE);
                textView.setHint(hint);
                break;
            case 5: //Spinner和显示图片的样式
                spinner.setVisibility(VISIBLE);
                imageView.setVisibility(VISIBLE);
                break;
        }
    }

    public EditText getEditText() {
        return editText;
    }

    public TextView getTextView() {
        return textView;
    }

    public Spinner getSpinner() {
        return spinner;
    }

    /**
     * 只能输入数字
     */
    public void setNumberKeyboard() {
        // Accepts only the ten digits, so no point, sign or other character can be typed, and
        // reports the number input type to the keyboard.
        editText.setKeyListener(new NumberKeyListener() {
            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_NUMBER;
            }

            @Override
            protected char[] getAcceptedChars() {
                return new char[]{'1', '2', '3', '4', '5', '6', '7', '8', '9', '0'};
            }
        });
    }

    /**
     * 只能输入数字和小数点
     */
    public void setDigitsKeyboard() {
        // Unsigned (false) with decimal allowed (true): digits and a decimal point, no sign.
        DigitsKeyListener digitsKeyListener = new DigitsKeyListener(false, true);
        editText.setKeyListener(digitsKeyListener);
    }

    /**
     * 设置组件是否可以点击以及文本显示颜色
     */
    public void setUnableClick(boolean flag) {
        // true makes the row unclickable, greys the text and hides the image, keeping its space
        // with INVISIBLE. false makes it clickable and shows black text and the image.
        rootView.setClickable(!flag);
        // textView is tv_mine_in, so the label view keeps its own color.
        if (flag) {
            if (textView != null) {
                textView.setTextColor(Color.rgb(0xaa, 0xaa, 0xaa));
            }
            imageView.setVisibility(INVISIBLE);
        } else {
            if (textView != null) {
                textView.setTextColor(Color.rgb(0x00, 0x00, 0x00));
            }
            imageView.setVisibility(VISIBLE);
        }
    }

    /**
     * 自定义输入框数字输入规则
     * 自定义过滤器实现输入符合条件的字符串格式
     */
    public class NumberInputFilter implements InputFilter {

        /**
         * 输入的最大金额
         */
        private int MAX_VALUE;

        /**
         * 小数点后的位数
         */
        private int POINT_LENGTH = 2;

        /**
         * Compiled once per filter and reused for every edit.
         */
        Pattern p;

        /**
         * @param integer 允许输入的整数位的长度
         * @param digits  允许输入的小数部分的长度
         */
        public NumberInputFilter(int integer, int digits) {

            // Exclusive upper bound on the whole value: integer 3 gives 1000, so 999.99 passes and
            // 1000 is refused; integer 0 gives 1.
            MAX_VALUE = (int) Math.pow(10, integer);

            // Most digits allowed after the point; 0 still lets a point be typed but no digit
            // after it.
            POINT_LENGTH = digits;

            // Matches digits with at most one point, including an empty text.
            p = Pattern.compile("[0-9]*\\.?[0-9]*");
        }

        /**
         * @param source 新输入的字符串
         * @param start  新输入的字符串起始下标，一般为0
         * @param end    新输入的字符串终点下标
         * @param dest   输入之前文本框内容
         * @param dstart 原内容起始坐标
         * @param dend   原内容终点坐标
         * @return 输入内容
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // 删除等特殊字符，直接返回
            String dValue = dest.toString();
            // An empty source is a deletion; returning null tells the framework to keep the edit
            // as it is.
            if ("".equals(source.toString())) {
                return null;
            }

            String dVal = source.toString();
            // The full text the edit would produce: the part before dstart, the new text, then the
            // part after dend.
            String sumText = dValue.substring(0, dstart) + source.toString() + dValue.substring(dend, dest.length());
            Matcher m = p.matcher(sumText);
            // An edit that would leave more than digits and one point, such as a letter or a
            // second ".", is refused here with an empty result. It skips the range and decimal
            // checks below.
            if (!m.matches()) {
                return "";
            }

            // A lone "." is not parsed; any other text that matched the pattern parses as a
            // double, including "5." or ".5".
            if (!source.toString().equals("") && !source.toString().equals(".")) {
                double sumValue = Double.parseDouble(sumText);
                if (sumValue >= MAX_VALUE) {
                    // Returning the replaced slice of dest keeps the old text and so refuses the
                    // edit: with integer 3 and dest "999", typing "1" at the end gives 9991 >=
                    // 1000, and the empty slice is returned, so nothing is inserted.
                    return dest.subSequence(dstart, dend);
                }
            }

            if (dValue.contains(".")) {
                // Measures from the existing point to the edit end: with POINT_LENGTH 2 and dest
                // "1.23", typing at the end gives 4 - 1 = 3 > 2 and is refused, while typing
                // before the point gives a negative distance and is accepted.
                if (dend - dValue.indexOf(".") > POINT_LENGTH) {
                    return dest.subSequence(dstart, dend);
                } else {
                    // The source replaces the selected range.
                    return source.subSequence(start, end);
                }
            } else {
                // With no point in dest, any edit that matched and stayed in range is kept as
                // typed.
                return source.subSequence(start, end);
            }
        }
    }

    /**
     * Only stores the value; initView has already built the filter and watcher from the
     * constructor's value, and this setter does not rebuild them.
     */
    public void setDecimal_length(int decimal_length) {
        this.decimalLength = decimal_length;
    }

    /**
     * Like setDecimal_length, this only stores the value.
     */
    public void setInteger_length(int integer_length) {
        this.integerLength = integer_length;
    }
}
