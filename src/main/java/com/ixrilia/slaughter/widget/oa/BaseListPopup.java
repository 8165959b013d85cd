/*
 * Base for full-screen list popups: the constructor stores the context, anchor view and Dict
 * items, then inflates the shared layout and wires its widgets, so subclasses can use listView,
 * titleView, the select-all views and the buttons once super returns. show(true) centers the
 * window over the anchor's window, while show(false) and both button handlers close it, subject to
 * autoDismiss. The OK handler closes first and then calls the listener given to
 * setOkClickListener.
 */
package com.ixrilia.slaughter.widget.oa;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.module.grpt.entity.Dict;

import java.util.List;

/**
 * PopupWindow基类
 */

public abstract class BaseListPopup implements View.OnClickListener {

    protected Context context;
    protected PopupWindow popupWindow;
    protected View anchorView;
    /**
     * listView选项数据源
     */
    protected List<Dict> dictItems;
    /**
     * Optional; when null, OK only tries to close the popup.
     */
    private View.OnClickListener okClickListener;
    /**
     * 全选复选框
     */
    protected CheckBox selectAllBox;

    protected LinearLayout titleLayout;
    protected TextView selectAllText;
    /**
     * 自定义标题
     */
    protected TextView titleView;
    /**
     * 确定按钮
     */
    protected Button okButton;
    /**
     * 取消按钮
     */
    protected Button cancelButton;
    protected ListView listView;
    /**
     * When false, show(false) leaves the window open, so OK and Cancel stop closing it, though the
     * OK listener still runs.
     */
    public boolean autoDismiss = true;

    public BaseListPopup(Context context, View parent, List<Dict> dictItems) {
        this.context = context;
        anchorView = parent;
        this.dictItems = dictItems;
        // Runs during construction, before a subclass constructor body, so an override must not
        // rely on subclass fields being set yet.
        initView(this.context);
    }

    /**
     * 初始化PopupWindow视图
     */
    protected void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.popwindow_listview_layout, null);
        titleView = (TextView) view.findViewById(R.id.tvTitle);
        selectAllBox = (CheckBox) view.findViewById(R.id.ch_all_select);
        titleLayout = (LinearLayout) view.findViewById(R.id.ll_title_name);
        selectAllText = (TextView) view.findViewById(R.id.tv_all_select);

        okButton = (Button) view.findViewById(R.id.btnOK);
        okButton.setOnClickListener(this);
        cancelButton = (Button) view.findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(this);

        popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Focusable so the window receives key events such as Back.
        popupWindow.setFocusable(true);
        // A transparent background lets the full-screen window show what lies beneath it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        listView = (ListView) view.findViewById(R.id.listView);

        // These listeners replace the ones set to this earlier in this method, so button taps
        // reach onOkClick and onCancelClick, not onClick.
        this.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOkClick(v);
            }
        });

        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelClick(v);
            }
        });
    }

    public void setOkClickListener(View.OnClickListener listener) {
        this.okClickListener = listener;
    }

    public void setTitle(String title) {
        // titleView comes from initView; PeoplePopup sets it GONE, so text set here is not visible
        // there.
        this.titleView.setText(title);
    }

    /**
     * 显示或隐藏PopupWindow
     */
    public void show(boolean show) {
        if (show) {
            // Zero offsets with CENTER gravity place the popup in the middle of the anchor's
            // window, wherever the anchor itself sits.
            popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        } else {
            if (autoDismiss) popupWindow.dismiss();
        }
    }

    protected void onOkClick(View view) {
        // Closing comes before the callback, so with autoDismiss true the listener runs after the
        // popup is already dismissed.
        show(false);
        if (okClickListener != null) okClickListener.onClick(view);
    }

    protected void onCancelClick(View view) {
        show(false);
    }
}
