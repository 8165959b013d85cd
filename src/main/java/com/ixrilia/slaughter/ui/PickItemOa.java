/*
 * A dropdown field: tapping it opens a PickPopup under it and rotates the arrow, tapping again
 * closes both. expanded must mirror whether the popup is showing, and toggleArrow is the one place
 * that flips it. setItems shows the first item, and onItemPicked, called by the popup after a row
 * is tapped, collapses the control, shows the choice and notifies the listener.
 */
package com.ixrilia.slaughter.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrilia.slaughter.R;

import java.util.List;

/**
 * 下拉选择控件
 */
public class PickItemOa extends RelativeLayout {

    /**
     * Created on the first tap with the width this view has at that moment, then reused.
     */
    PickPopup popup;//选择内容的布局
    List<String> items;//popup的数据

    private Context context;
    private TextView textView;
    private ImageView arrowImg;
    private boolean expanded;//是否展开
    OnPickItemClickListener listener;

    public PickItemOa(Context context) {
        super(context);
        initViews(context);
    }

    public PickItemOa(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public void setText(String str) {
        if (textView != null) {
            textView.setText(str);
        }
    }

    /**
     * 得到文本的内容
     */
    public String getText() {
        return textView != null ? textView.getText().toString() : "";
    }

    /**
     * 初始化各个控件
     *
     * @param context Context
     */
    private void initViews(Context context) {
        this.context=context;
        LayoutInflater.from(context).inflate(R.layout.pic_list_oa, this);
        textView = (TextView) findViewById(R.id.tv);
        arrowImg = (ImageView) findViewById(R.id.img);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popup == null) {
                    popup = new PickPopup(PickItemOa.this, R.layout.popu_pick_oa, getWidth());
                }
                toggleArrow(arrowImg);
            }
        });
    }

    public void setOnPickItemClickListener(OnPickItemClickListener l) {
        listener = l;
    }

    /**
     * 切换小箭头与popup的展开状态
     */
    private void toggleArrow(View v) {
        if (!expanded) {
            v.animate().setDuration(100).rotation(90);
            if (popup != null) {
                popup.showAsDropDown(this, 0, 0);
                // The list is handed over on each expansion, so the popup shows whatever setItems
                // last stored.
                popup.setItems(items);
            }
        } else {
            v.animate().setDuration(100).rotation(0);
            if (popup != null) {
                popup.dismiss();
            }
        }
        expanded = expanded ? false : true;
    }


    public void setItems(List<String> items) {//此处赋值的items会被传给popup处理
        this.items = items;
        // A non-empty list only changes the shown text, and an open popup keeps its earlier list
        // until the next expansion; an empty or null list clears the text, closes the popup and
        // flips the arrow back only when expanded, so the flag stays in step.
        if (items != null && items.size() > 0) {
            setText(items.get(0));
        } else {
            setText("");
            if (popup != null) {
                popup.dismiss();
            }
            if (arrowImg != null && expanded) {
                toggleArrow(arrowImg);
            }
        }
    }

    public void onItemPicked(String item) {
        // The popup has already dismissed itself; this call rotates the arrow back and sets
        // expanded to false.
        toggleArrow(arrowImg);
        setText("" + item);
        if (listener != null) {
            listener.onPickItem(item);
        }
    }

    public Context getPickContext() {
        return context;
    }


    /**
     * 接口,选中条目的回调
     */
    public interface OnPickItemClickListener {
        public void onPickItem(String str);
    }
}
