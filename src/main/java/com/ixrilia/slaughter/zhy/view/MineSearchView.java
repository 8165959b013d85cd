/*
 * Search bar without a scanner: a MineEditText with its clear icon plus a search button, inflated
 * from include_search. initView limits the field to a fixed character set and tints the button's
 * shape background. The search button copies the field text into keyword and calls the
 * IndexCallback with the caller's index, while getEd_key reads the field directly.
 */
package com.ixrilia.slaughter.zhy.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.callback.IndexCallback;

public class MineSearchView extends LinearLayout {

    private TextView searchButton;
    private MineEditText searchEdit;
    private String keyword;
    private Context context;

    public MineEditText getEt_search() {
        return searchEdit;
    }

    /**
     * Only swaps the reference; the listeners and input settings from initView stay on the
     * inflated field.
     */
    public void setEt_search(MineEditText et_search) {
        this.searchEdit = et_search;
    }

    /**
     * Stores the value in keyword only; the field text and getEd_key are unaffected.
     */
    public void setEd_key(String key) {
        this.keyword = key;
    }

    public String getEd_key() {
        // Reads the live field text, unlike keyword, which is only set on a search click or by
        // setEd_key.
        return this.searchEdit.getText().toString();
    }

    public MineSearchView(Context context) {
        super(context);
    }

    public MineSearchView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MineSearchView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.include_search, this, true);
        MineEditText edSearch = (MineEditText) view.findViewById(R.id.ed_search_operate);
        TextView tvSearch = (TextView) view.findViewById(R.id.tv_search);
        final String baseKeyListener = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ\\-——-_-−!@#$%^&*()_+={}<>?/|[].`~\\–";
        //允许输入的字符
        DigitsKeyListener numberKeyListener = DigitsKeyListener.getInstance(baseKeyListener);
        edSearch.setKeyListener(numberKeyListener);
        // The button background must be a GradientDrawable for this cast; a null background skips
        // the tint.
        GradientDrawable gd = (GradientDrawable) tvSearch.getBackground();
        if (gd != null) {
            gd.setColor(context.getResources().getColor(R.color.breed_bg_search_btn));
        }
        searchEdit = edSearch;
        searchButton = tvSearch;
    }

    public void setSearchListener(final IndexCallback callback, final int index) {
        searchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                keyword = searchEdit.getText().toString();
                callback.onIndex(index);
            }
        });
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
