/*
 * Builds a parameter row view in code: a fixed-width icon on the left, a stack with a one-line
 * title above a smaller one-line value and a divider under both, and a right-aligned arrow. The
 * constructor must run initRes, initView and then initLayout in that order, because initLayout
 * adds the views that initView creates. The adapter fills title and value through the getters,
 * calls checkValueStatus to hide an empty value line, and toggles the arrow with setHasArrow.
 */
package com.fr.android.parameter.data;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFResourceUtil;
import com.fr.android.stable.IFUIConstants;

public class IFParaListItem extends RelativeLayout {
    /**
     * Title height in dp, converted to pixels with IFHelper.dip2px.
     */
    private final static int TITLE_HEIGHT = 30;

    protected ImageView imageView;
    protected TextView textView;
    protected TextView valueView;
    private LinearLayout layout;
    protected ImageView line;
    private ImageView arrow;
    private LinearLayout textLinerLayout;
    private LinearLayout sub;

    public IFParaListItem(Context context) {
        super(context);

        this.initRes(context);
        this.initView(context);
        this.initLayout(context);
    }

    /**
     * Only the pressed state has a drawable, a light grey fill, so other states draw no background
     * from this list.
     */
    protected void initRes(Context context) {
        StateListDrawable res = new StateListDrawable();
        res.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.LTGRAY));
        this.setBackgroundDrawable(res);
    }

    protected void initLayout(Context context) {
        // Uses AbsListView.LayoutParams because the row is handed to a list view, and fixes the
        // height at 55 dp.
        this.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, IFHelper.dip2px(context, 55)));
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setGravity(Gravity.CENTER_VERTICAL);
        textLinerLayout = new LinearLayout(context);
        textLinerLayout.setOrientation(LinearLayout.VERTICAL);
        // The text stack is 54 dp tall; the divider line is added beneath it inside sub.
        textLinerLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, IFHelper.dip2px(context, 54)));
        textLinerLayout.setGravity(Gravity.CENTER_VERTICAL);


        sub = new LinearLayout(context);
        sub.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        sub.setOrientation(LinearLayout.VERTICAL);

        textLinerLayout.setPadding(0, 0, 0, 0);
        layout.addView(imageView);
        textLinerLayout.addView(textView);
        textLinerLayout.addView(valueView);
        sub.addView(textLinerLayout);
        sub.addView(line);
        layout.addView(sub);
        this.addView(layout);
        // The arrow is added directly to this RelativeLayout so that its ALIGN_PARENT_RIGHT rule
        // applies over the full-width inner layout.
        this.addView(arrow);

    }

    protected void initView(Context context) {
        int paddingWidget = IFHelper.dip2px(context, 15);
        imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(IFHelper.dip2px(context, 55), ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setPadding(paddingWidget, 0, paddingWidget, 0);
        imageView.setClickable(false);

        textView = new TextView(context);
        textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, IFHelper.dip2px(context, TITLE_HEIGHT)));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(17f);
        textView.setTextColor(IFUIConstants.TEXT_COLOR_DARK);
        // This gravity replaces the CENTER_VERTICAL set above, so the title sits at the bottom of
        // its 30 dp box.
        textView.setGravity(Gravity.BOTTOM);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // Right padding of twice the 15 dp spacing keeps the text clear of the arrow.
        textView.setPadding(0, 0, 2 * paddingWidget, 0);

        valueView = new TextView(context);
        // The value line is 25 dp less one pixel, and its final TOP gravity keeps it just under
        // the title.
        valueView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, IFHelper.dip2px(context, 25) - 1));
        valueView.setGravity(Gravity.CENTER_VERTICAL);
        valueView.setTextSize(11f);
        valueView.setTextColor(IFUIConstants.TEXT_COLOR_DARK);
        valueView.setGravity(Gravity.TOP);
        valueView.setSingleLine(true);
        valueView.setEllipsize(TextUtils.TruncateAt.END);
        valueView.setPadding(0, 0, 2 * paddingWidget, 0);


        line = new ImageView(context);
        line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        line.setBackgroundColor(Color.LTGRAY);


        //箭头
        arrow = new ImageView(getContext());
        arrow.setImageResource(IFResourceUtil.getDrawableId(getContext(), "icon_right_normal"));
        // The arrow has no left padding and 15 dp padding on the other sides inside a 25 dp-wide
        // slot, which scales the icon down.
        arrow.setPadding(0, paddingWidget, paddingWidget, paddingWidget);
        LayoutParams arrowLayout = new LayoutParams(IFHelper.dip2px(getContext(), 25), LayoutParams.MATCH_PARENT);
        arrowLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        arrow.setLayoutParams(arrowLayout);

    }




    /**
     * Reads the value text currently shown, so it must run after that text is set. When the text
     * is blank, the value line is removed from the layout and the title stands alone.
     */
    public void checkValueStatus() {

        //判定valueview是否有数据
        if (IFStringUtils.isBlank(String.valueOf(valueView.getText()))) {
            valueView.setVisibility(GONE);
        } else {
            valueView.setVisibility(VISIBLE);
        }

    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getTextView() {
        return textView;
    }

    public TextView getValueView() {
        return valueView;
    }

    public void setText(String text) {
    }

    public void setValue(String value) {
    }

    /**
     * Uses INVISIBLE rather than GONE, so the arrow's space on the right stays reserved.
     */
    public void setHasArrow(boolean hasArraw) {
        if (arrow != null)
            arrow.setVisibility(hasArraw ? VISIBLE : INVISIBLE);
    }

}
