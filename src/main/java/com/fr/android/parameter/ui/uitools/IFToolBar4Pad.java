/*
 * Builds a blue horizontal bar of buttons in a fixed left-to-right order: back, then a title that
 * takes the leftover width, then filter, page, submit, collect and share. The constructor creates
 * each control once and keeps it in a final field. The page wires clicks through the
 * setOn...Listener methods and removes controls it does not need through hidePage and the
 * IFToolBar methods. Hidden controls use GONE, so the title stretches into the space they leave.
 */
package com.fr.android.parameter.ui.uitools;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fr.android.ifbase.IFInternationalUtil;

/**
 * The tool bar of a report or form on a pad: back, the title, and the filter, page, submit,
 * collect and share buttons. Each button's action is set by the page.
 */
public class IFToolBar4Pad extends LinearLayout implements IFToolBar {

    private final Button back;
    private final Button filter;
    private final Button page;
    private final Button submit;
    private final ImageButton collect;
    private final Button share;

    public IFToolBar4Pad(Context context, String title) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.rgb(0x2A, 0x5C, 0xAA));
        back = addButton(context, "fr_back");
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        titleView.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 makes the title fill whatever width the buttons leave, which keeps
        // back at the left edge and the other buttons at the right.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        filter = addButton(context, "fr_filter");
        page = addButton(context, "fr_page");
        submit = addButton(context, "fr_submit");
        // Collect is an image button with no text, so it shows no picture until setCollectIcon
        // gives it one.
        collect = new ImageButton(context);
        addView(collect);
        share = addButton(context, "fr_share");
    }

    /**
     * Appends a button labelled with the localised string for textKey, so the order of the calls
     * in the constructor is the order of the buttons on screen.
     */
    private Button addButton(Context context, String textKey) {
        Button button = new Button(context);
        button.setText(IFInternationalUtil.getString(context, textKey));
        addView(button);
        return button;
    }

    public void setOnBackListener(View.OnClickListener listener) {
        back.setOnClickListener(listener);
    }

    public void setOnFilterListener(View.OnClickListener listener) {
        filter.setOnClickListener(listener);
    }

    public void setOnCollectListener(View.OnClickListener listener) {
        collect.setOnClickListener(listener);
    }

    public void setOnShareListener(View.OnClickListener listener) {
        share.setOnClickListener(listener);
    }

    public void setOnPageListener(View.OnClickListener listener) {
        page.setOnClickListener(listener);
    }

    public void setOnSubmitListener(View.OnClickListener listener) {
        submit.setOnClickListener(listener);
    }

    public void hidePage() {
        page.setVisibility(GONE);
    }

    @Override
    public void setCollectIcon(int res) {
        collect.setImageResource(res);
    }

    @Override
    public void hideFilter(boolean flag) {
        // true hides the filter and false shows it again, so this is the only hide method here
        // that can be undone.
        filter.setVisibility(flag ? GONE : VISIBLE);
    }

    @Override
    public void hideSubmit() {
        submit.setVisibility(GONE);
    }

    @Override
    public void hideCollect() {
        collect.setVisibility(GONE);
    }
}
