/*
 * Drop-down selector: a title and an arrow that, when tapped, open an ItemPickerDialog below this
 * view and rotate the arrow. The expanded flag keeps arrow angle and popup in step, and
 * toggleArrow is the only place it changes. setItems supplies the list and resets the title, and
 * selectItem, run when an entry is chosen, closes the drop-down, shows the entry and notifies the
 * listener.
 */
package com.ixrilia.slaughter.xcc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrilia.slaughter.R;

import java.util.List;

public class PickItem extends RelativeLayout {
    private Context context;
    private TextView titleText;
    private ImageView arrowImage;
    List<String> items;
    ItemPickerDialog popup;
    OnPickItemClickListener listener;
    private boolean expanded = false;

    public PickItem(Context context) {
        super(context);
        initViews(context);
    }

    public PickItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }


    public void setText(String s) {
        if (titleText != null) {
            titleText.setText(s);
        }
    }


    public int getType() {
        // Keyed on the exact shown title; any other text, including the placeholder set by
        // setItems, gives 0.
        switch (titleText.getText().toString()) {
            case "昨日配种":
                return 1;
            case "昨日分娩":
                return 2;
            case "昨日断奶":
                return 3;
        }
        return 0;
    }

    public String getTypeText() {
        // Maps the same three titles as getType to short codes; unmatched titles give "".
        switch (titleText.getText().toString()) {
            case "昨日配种":
                return "zrpz";
            case "昨日分娩":
                return "zrfm";
            case "昨日断奶":
                return "zrdn";
        }
        return "";
    }

    public String getText() {
        return titleText != null ? titleText.getText().toString() : "";
    }

    private void initViews(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.breed_pickbar, this);
        titleText = ((TextView) findViewById(R.id.tv));
        arrowImage = ((ImageView) findViewById(R.id.img));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is created on the first tap only, so it keeps the width this view had
                // at that moment.
                if (popup == null) {
                    popup = new ItemPickerDialog(PickItem.this, R.layout.breed_popu_pick, getWidth());

                }
                toggleArrow(arrowImage);
            }
        });
    }

    public void setOnPickItemClickListener(OnPickItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 点击箭头时的动画和显示/隐藏PopupWindow
     *
     * @param view
     */
    private void toggleArrow(View view) {
        // The arrow rotates to 90 degrees over 100 ms when opening and back to 0 when closing. The
        // list is handed to the popup on each opening, so it shows the latest setItems value.
        if (!expanded) {
            view.animate().setDuration(100).rotation(90);
            if (popup != null) {
                popup.showAsDropDown(PickItem.this, 0, 0);
                popup.setItems(items);

            }
        } else {
            view.animate().setDuration(100).rotation(0);
            if (popup != null) {
                popup.dismiss();
            }
        }
        // Flipped even while popup is null, so the flag follows the arrow rather than the window.
        expanded = !expanded;
    }

    public void setItems(List<String> items) {
        this.items = items;
        // Null or empty: show the placeholder title, close the window and, only when open, rotate
        // the arrow back so expanded ends false. Otherwise the first item becomes the title
        // without notifying the listener.
        if (items == null || items.size() <= 0) {
            setText("猪场选择");
            //清空列表强制关闭窗口，并改变箭头状态
            if (popup != null) {
                popup.dismiss();
            }

            if (arrowImage != null && expanded) {
                toggleArrow(arrowImage);
            }
        } else {
            setText(items.get(0));
        }
    }

    //点击pop的item时
    public void selectItem(String item) {
        // Assumes the drop-down is open, so this toggle closes it.
        toggleArrow(arrowImage);
        setText(item);
        if (listener != null) {
            listener.onItemPicked(item);
        }
    }

    public Context getPickContext() {
        return this.context;
    }

    public interface OnPickItemClickListener {
        void onItemPicked(String item);
    }
}
