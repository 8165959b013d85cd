/*
 * A spinner that is driven by a string key instead of a position. Items must implement
 * GetSpinnerSelectCallBack, and each item's getCompare() is the key kept in value. setValue
 * selects the matching item, and setList installs an adapter and restores the stored key. The
 * item-selected listener feeds user choices back through setValue, so OnValueChanged fires for
 * changes made in code and by the user. Text size, text color and row layout come from XML
 * attributes, and any non-default one switches to an inner adapter that styles the rows itself.
 */
package com.ixrilia.slaughter.widget.shz;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.module.grpt.entity.FuncOa;
import com.ixrilia.slaughter.util2.SdCardUtil;

import java.util.List;

public class MySpinner extends Spinner {
    private Context context;
    /**
     * Pixel size from the MySpinner_textSize attribute, defaulting to 12dp converted to pixels;
     * MyArrayAdapter applies it to closed and dropdown rows alike.
     */
    private float textSize;
    /**
     * Holds a color resource id, not a color value; the constructor resolves it into colors, and
     * setList compares it with R.color.gray_66.
     */
    private int textColor;
    ColorStateList colors;
    /**
     * The getCompare() key of the chosen item; it may be set before any list exists and is then
     * applied when setList runs.
     */
    private String value;
    private List<GetSpinnerSelectCallBack> list;
    /**
     * Layout resource id for the closed row; MyArrayAdapter looks inside it for a TextView with id
     * textView1.
     */
    private int showView;

    public void setValueChanged(OnValueChanged valueChanged) {
        this.valueChanged = valueChanged;
    }

    private OnValueChanged valueChanged;
    private OnListChanged listChanged;

    public void setListChanged(OnListChanged listChanged) {
        this.listChanged = listChanged;
    }

    public MySpinner(Context context, AttributeSet attrs) {
        // mode 1 = dropdown
        super(context, attrs, Resources.getSystem().getIdentifier("spinnerStyle", "attr", "android"), 1);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MySpinner);
        textSize = typedArray.getDimension(R.styleable.MySpinner_MySpinner_textSize, SdCardUtil.dip2px(context, 12.0F));
        textColor = typedArray.getResourceId(R.styleable.MySpinner_MySpinner_textColor, R.color.gray_66);
        showView = typedArray.getResourceId(R.styleable.MySpinner_showView, R.layout.simple_spinner_item_oa);
        typedArray.recycle();
        colors = getContext().getResources().getColorStateList(textColor);
        // Routing taps through setValue keeps value in step with the user. setValue returns early
        // when the key is already current, so a selection that setValue itself made does not
        // report the value twice.
        setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setValue(((GetSpinnerSelectCallBack) getList().get(position)).getCompare());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        if (value == null) return;
        // Without items the key is only stored; setList selects the matching item later, and no
        // OnValueChanged is sent at this point.
        if (list == null || list.size() == 0) {
            this.value = value;
            return;
        }
        // A key is accepted only if it differs from the current one and matches an item; an
        // unknown key leaves value and the selection as they were. Example: items keyed A and B,
        // value A; setValue(C) does nothing, setValue(B) selects index 1 and reports B.
        if (!value.equals(this.value)) {
            for (int i = 0; i < list.size(); i++) {
                if (value.equals(list.get(i).getCompare())) {
                    this.value = value;
                    setSelection(i);
                    if (valueChanged != null) valueChanged.onValueChanged(this, value);
                    break;
                }
            }
        }
    }

    public List getList() {
        return list;
    }

    public void setList(List list) {
        // Null, empty, equal or identical lists are ignored, so passing the same data again
        // neither rebuilds the adapter nor notifies listChanged.
        if (list == null || list.size() == 0) return;
        if (list.equals(this.list) || this.list == list) return;
        Object o = list.get(0);
        // Only the first element is checked; the others are cast later, in the listener and in
        // MyArrayAdapter.
        if (!(o instanceof GetSpinnerSelectCallBack)) {
            throw new RuntimeException(o.getClass().getGenericSuperclass() + " must implement GetSpinnerSelectCallBack");
        }
        this.list = list;
        ArrayAdapter<GetSpinnerSelectCallBack> adapter;
        // custom text color, size or layout needs the own adapter
        if (textColor != R.color.gray_66 || textSize != FuncOa.dip2px(context, 12.0F) || showView != R.layout.simple_spinner_item_oa) {
            adapter = new MyArrayAdapter(context, showView, list);
            this.setBackgroundDrawable(null);
        } else {
            adapter = new ArrayAdapter<>(context, R.layout.simple_spinner_item_oa, list);
        }
        setAdapter(adapter);
        // Reapplies a key that setValue stored before the list arrived; without a match the
        // spinner keeps the adapter's default position.
        for (int i = 0; i < list.size(); i++) {
            if (value != null && value.equals(((GetSpinnerSelectCallBack) list.get(i)).getCompare())) {
                setSelection(i);
                break;
            }
        }
        if (listChanged != null) {
            listChanged.onListChanged(this, list);
        }
    }

    public interface OnValueChanged {
        void onValueChanged(MySpinner mySpinner, String value);
    }

    public interface OnListChanged {
        void onListChanged(MySpinner mySpinner, List list);
    }

    /**
     * Closed rows use showView with the configured color state list, while dropdown rows always
     * inflate simple_spinner_item_oa with fixed gray text on a light background. Both reuse
     * convertView, label rows with the item's toString(), and return a row without textView1
     * unchanged.
     */
    private class MyArrayAdapter extends ArrayAdapter<GetSpinnerSelectCallBack> {
        private Context mContext;
        private int resource;
        private List<GetSpinnerSelectCallBack> list;

        MyArrayAdapter(Context context, int resource, List<GetSpinnerSelectCallBack> objects) {
            super(context, resource, objects);
            mContext = context;
            this.resource = resource;
            list = objects;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.simple_spinner_item_oa, parent, false);
            }
            TextView tv = (TextView) convertView.findViewById(R.id.textView1);
            if (tv != null) {
                tv.setText(list.get(position).toString());
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                tv.setTextColor(Color.argb(255, 102, 102, 102));
                tv.setBackgroundColor(Color.argb(255, 239, 239, 239));
            }
            return convertView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(resource, parent, false);
            }
            TextView tv = (TextView) convertView.findViewById(R.id.textView1);
            if (tv != null) {
                tv.setText(list.get(position).toString());
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                tv.setTextColor(colors);
            }
            return convertView;
        }
    }
}
