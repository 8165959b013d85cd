/*
 * Builds a vertically stacked, centered cell: a 90dp circular image with a 6dp white border above
 * a single-line label 90dp wide. The constructor must create both views before initViewLayout adds
 * them, and the image is added first so it sits above the label. setSelected switches the image
 * between this normal look and an enlarged, borderless, animated look.
 */
package com.fr.android.app.contents.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFUIConstants;
import com.fr.android.ui.CircleImageView;

/**
 * 平板端索引看板二级目录列表对应的Item对象
 */
public class IFPadSecondIndexListItem extends LinearLayout {
    /**
     * The selected image side is 1.1 times 90dp; at a density of 2, 180px becomes 198px after the
     * int cast.
     */
    private static final double SIZE_RATIO = 1.1;
    private static final int IMAGE_SIZE = 90;
    private static final int DURATION_MILLIS = 200;
    /**
     * The selected image grows from 0.83 to full scale about its own center over 200 ms, and the
     * scale is not kept after the animation ends.
     */
    private static final float FROM_RATIO = 0.83f;
    private static final float TO_RATIO = 1f;
    private static final float PIVOT_VALUE = 0.5f;

    private CircleImageView itemImage;
    private TextView itemText;

    public IFPadSecondIndexListItem(Context context) {
        super(context);
        initBaseLayout();
        initViewContent();
        initViewLayout();
    }

    private void initBaseLayout() {
        this.setGravity(Gravity.CENTER);
        this.setOrientation(VERTICAL);
    }

    private void initViewContent() {
        int dip90 = IFHelper.dip2px(getContext(), IMAGE_SIZE);
        itemImage = new CircleImageView(getContext());
        itemImage.setBorderColor(Color.WHITE);
        itemImage.setBorderWidth(IFHelper.dip2px(getContext(), 6));
        itemImage.setLayoutParams(new LinearLayout.LayoutParams(dip90, dip90));


        itemText = new TextView(getContext());
        // The label shares the image's 90dp width, so long text is cut with an ellipsis at the
        // end.
        itemText.setLayoutParams(new LinearLayout.LayoutParams(dip90, LinearLayout.LayoutParams.WRAP_CONTENT));
        itemText.setGravity(Gravity.CENTER_HORIZONTAL);
        itemText.setPadding(0, IFHelper.dip2px(getContext(), 6), 0, 0);
        itemText.setTextSize(15);
        itemText.setSingleLine();
        itemText.setEllipsize(TextUtils.TruncateAt.END);
        itemText.setTextColor(IFUIConstants.TEXT_COLOR_DARK);
    }

    private void initViewLayout() {
        this.addView(itemImage);
        this.addView(itemText);
    }

    public void setText(String text){
        if (itemText != null){
            itemText.setText(text);
        }
    }

    public void setIcon(Drawable drawable) {
        if (itemImage != null) {
            itemImage.setImageDrawable(drawable);
        }
    }

    public void setIcon(int resId) {
        if (itemImage != null) {
            itemImage.setImageResource(resId);
        }
    }

    public void setIcon(Bitmap bitmap) {
        if (itemImage != null) {
            itemImage.setImageDrawable(new BitmapDrawable(bitmap));
        }
    }

    public void setUpdated(boolean isUpdated) {

    }


    @Override
    public void setSelected(boolean isSelected) {
        if (itemImage != null){
            int dip90 = IFHelper.dip2px(getContext(), IMAGE_SIZE);
            if (isSelected) {
                // Selecting drops the border and sets the larger size before the scale animation
                // starts, so the image scales up into its new size.
                itemImage.setBorderWidth(IFHelper.dip2px(getContext(), 0));
                itemImage.setLayoutParams(new LinearLayout.LayoutParams((int) (dip90 * SIZE_RATIO), (int) (dip90 * SIZE_RATIO)));
                ScaleAnimation scaleAnimation = new ScaleAnimation(FROM_RATIO, TO_RATIO, FROM_RATIO, TO_RATIO, ScaleAnimation.RELATIVE_TO_SELF, PIVOT_VALUE, ScaleAnimation.RELATIVE_TO_SELF, PIVOT_VALUE);
                scaleAnimation.setDuration(DURATION_MILLIS);
                scaleAnimation.setFillAfter(false);
                itemImage.setAnimation(scaleAnimation);
                scaleAnimation.start();
            } else {
                // Deselecting restores the 90dp size and 6dp border set in initViewContent.
                itemImage.setLayoutParams(new LinearLayout.LayoutParams(dip90, dip90));
                itemImage.setBorderWidth(IFHelper.dip2px(getContext(), 6));
            }
        }
    }
}
