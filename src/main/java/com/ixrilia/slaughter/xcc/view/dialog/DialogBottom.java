/*
 * Shows a bottom dialog that holds a WheelView of strings, tracks the item the wheel last
 * reported, and passes it to an OnSelectListener when the confirm text is tapped. The cancel text
 * just dismisses the dialog. Settings are read in onCreate, so the items, start index and listener
 * must be in place before the dialog is first shown.
 */
package com.ixrilia.slaughter.xcc.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.xcc.utils.ScreenUtils;
import com.ixrilia.slaughter.xcc.view.WheelView;

import java.util.List;

public class DialogBottom extends AlertDialog {
    private final List<String> items;
    private int initialIndex;
    private OnSelectListener listener;
    private static final String[] defaultItems = {"Mercury", "Venus", "Earth", "Mars", "Jupiter", "Uranus", "Neptune", "Pluto"};
    private final Context context;

    /**
     * Holds the confirm result. It stays empty when items is null or empty and the wheel never
     * reports a selection.
     */
    private String selectedItem = "";

    public DialogBottom(Context context, int themeResId, List<String> items, int initialIndex) {
        super(context, themeResId);
        this.items = items;
        this.initialIndex = initialIndex;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.breed_dialog_bottom);
        setupViews();
    }

    private void setupViews() {
        setupWindow();
        WheelView mainWv = (WheelView) findViewById(R.id.main_wv);
        mainWv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int index, String item) {
                selectedItem = item;
            }
        });
        // The offset and the start position are given to the wheel before the item list is set.
        // The wheel's callback overwrites selectedItem whenever it reports a new index.
        mainWv.setOffset(2);
        mainWv.setSeletion(initialIndex);

        if (items != null && items.size() > 0) {
            // initialIndex is used directly as an index into items, so it must lie between 0 and
            // size - 1 whenever the list is non-empty.
            selectedItem = items.get(initialIndex);
            mainWv.setItems(items);
        }
        setCanceledOnTouchOutside(true);
        TextView yesTV = (TextView) findViewById(R.id.tv_dialog_yes);
        yesTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so the listener gets the value
                // after the dialog has closed.
                dismiss();
                listener.onSelected(selectedItem);
            }
        });
        TextView cancleTV = (TextView) findViewById(R.id.tv_dialog_cancle);
        cancleTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 设置Dialog基准
     */
    private void setupWindow() {
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.breed_MyDialogAnimation);
        // The width is taken from ScreenUtils.getScreenWidth, and -2 is the value of
        // ViewGroup.LayoutParams.WRAP_CONTENT, so the height fits the content.
        getWindow().setLayout(ScreenUtils.getScreenWidth(context), -2);
    }

    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public interface OnSelectListener {
        void onSelected(String selectItem);
    }
}
