/*
 * Builds a horizontal strip of two text buttons on a dark grey background, wraps it in a popup and
 * shows it at once at the given offset within the anchor's window. Each button closes the popup
 * first. It then passes the row's group and child positions, captured at construction, to the
 * matching listener method.
 */
package com.ixrilia.slaughter.zhy.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Small popup beside a record row's edit icon with two actions, edit and delete. It shows itself
 * at the given screen position on creation; a choice closes it and goes to the listener with the
 * row's group and child position.
 */
public class EditDeletePopup extends PopupWindow {

    public interface OnActionListener {
        void onEditClick(int groupPosition, int childPosition);

        void onDeleteClick(int groupPosition, int childPosition);
    }

    public EditDeletePopup(Context context, View anchor, int x, int y, final int groupPosition,
                           final int childPosition, final OnActionListener listener) {
        super(context);
        // Density turns the dp paddings used by createButton into pixels.
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setBackgroundColor(Color.parseColor("#555555"));
        TextView edit = createButton(context, "修改", density);
        TextView delete = createButton(context, "删除", density);
        content.addView(edit);
        content.addView(delete);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the callback so the popup is already gone when the listener
                // runs, for instance if it opens a dialog.
                dismiss();
                listener.onEditClick(groupPosition, childPosition);
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onDeleteClick(groupPosition, childPosition);
            }
        });
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable, even a transparent one, together with focusable and
        // outside-touchable, lets a touch outside the popup close it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
        // With NO_GRAVITY, x and y are measured from the top-left of the anchor's window; the
        // anchor only supplies that window.
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    private static TextView createButton(Context context, String text, float density) {
        TextView tv = new TextView(context);
        // Padding is 14 dp across and 8 dp down; at density 2 that is 28 and 16 px.
        int padH = (int) (14 * density);
        int padV = (int) (8 * density);
        tv.setPadding(padH, padV, padH, padV);
        tv.setTextColor(Color.WHITE);
        tv.setText(text);
        return tv;
    }
}
