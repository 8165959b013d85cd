/*
 * Shows a label beside a MySpinner, inflated from one_item_spinner_layout and styled from the
 * shared OneItemView attributes. The list and the selected value are pushed in through setList and
 * setValue. Each forwards to the spinner and notifies its listener only when the input is non-null
 * (for lists, non-empty) and differs from what is stored. The value field holds the last string
 * given to setValue, and getValue returns it rather than reading the spinner. A tap on the row
 * moves focus to the spinner.
 */
package com.ixrilia.slaughter.widget.oa;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.util2.SdCardUtil;
import com.ixrilia.slaughter.widget.shz.MySpinner;

import java.util.List;

public class OneItemSpinnerView extends LinearLayout {

    private Context context;
    private String name;
    private String value;
    private float textSize;
    private int textColor;
    private float padLeft, padRight;
    private int valueBg;
    /**
     * Items last passed to setList; kept by reference and compared by identity.
     */
    private List list;
    private View rootView;
    private MySpinner spinner;

    private OnValueChangedListener valueChangedListener;
    private OnListChangedListener listChangedListener;


    public interface OnValueChangedListener {
        void onValueChanged(OneItemSpinnerView oneItemSpinnerView, String value);
    }


    public interface OnListChangedListener {
        void onListChanged(OneItemSpinnerView oneItemSpinnerView, List list);
    }

    public void setValueChanged(OnValueChangedListener listener) {
        this.valueChangedListener = listener;
    }

    /**
     * The setter is private, so while it stays unset setList notifies no list listener.
     */
    private void setListChanged(OnListChangedListener listener) {
        this.listChangedListener = listener;
    }

    public String getValue() {
        return value;
    }

    /**
     * Null and unchanged values are ignored, so the listener fires only on a real change. The
     * spinner selects the item whose getCompare() equals value, or keeps it until its list comes.
     */
    public void setValue(String value) {
        if (null != value && !value.equals(this.value)) {
            this.value = value;
            spinner.setValue(value);
            if (valueChangedListener != null) {
                valueChangedListener.onValueChanged(OneItemSpinnerView.this, value);
            }
        }
    }

    public List getList() {
        return list;
    }

    /**
     * Null or empty lists are ignored. The list is compared by reference, so passing the same
     * instance after changing it does nothing. The spinner is given the list as its items.
     */
    public void setList(List list) {
        if (list != null && !(list.size() == 0)) {
            if (this.list != list) {
                this.list = list;
                spinner.setList(list);
                if (listChangedListener != null) {
                    listChangedListener.onListChanged(OneItemSpinnerView.this, list);
                }
            }
        }
    }

    public OneItemSpinnerView(Context context) {
        this(context, null);
    }

    public OneItemSpinnerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Unlike the other row views, this one reads no value attribute, and valueBg defaults to 0.
     * The layout is inflated before initView, which finds its children through rootView, here this
     * view itself.
     */
    public OneItemSpinnerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray typedAttrs = context.obtainStyledAttributes(attrs, R.styleable.OneItemView, defStyleAttr, 0);
        this.name = typedAttrs.getString(R.styleable.OneItemView_name);
        this.valueBg = typedAttrs.getResourceId(R.styleable.OneItemView_valueBg, 0);
        this.textSize = typedAttrs.getDimension(R.styleable.OneItemView_oneTextSize, SdCardUtil.spToPx(context, 14.0F));
        this.textColor = typedAttrs.getResourceId(R.styleable.OneItemView_oneTextColor, R.color.gray_66);
        this.padLeft = typedAttrs.getDimension(R.styleable.OneItemView_padLeft, 0);
        this.padRight = typedAttrs.getDimension(R.styleable.OneItemView_padRight, 0);
        typedAttrs.recycle();
        rootView = LayoutInflater.from(context).inflate(R.layout.one_item_spinner_layout, this,true);
        initView();
    }

    private void initView() {
        ColorStateList colorStateList = getContext().getResources().getColorStateList(textColor);
        TextView nameTextView = (TextView) rootView.findViewById(R.id.name);
        spinner = (MySpinner) rootView.findViewById(R.id.value);

        nameTextView.setText(name);
        nameTextView.setTextSize(COMPLEX_UNIT_PX, textSize);
        nameTextView.setTextColor(colorStateList);
        nameTextView.setPadding((int) padLeft, 0, 0, 0);

        // With the default valueBg of 0, this clears the spinner background.
        spinner.setBackgroundResource(valueBg);
        spinner.setPadding(0, 0, (int) padRight, 0);

        // Tapping the row makes the spinner focusable and moves focus to it.
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                spinner.setFocusable(true);
                spinner.setFocusableInTouchMode(true);
                spinner.requestFocus();
                spinner.requestFocusFromTouch();
            }
        });
    }

    public MySpinner getSpinner() {
        return spinner;
    }
}
