/*
 * Grid tile for one temporarily stored report. It stacks four layers in this order: a thumbnail on
 * a dark backdrop, an error mark at the top right, a selection dot, and a single-line title at the
 * bottom. The tile size comes from the screen width at construction, with four columns on a pad
 * and two on a phone. The setters change visibility or drawables and skip views that were never
 * created.
 */
package com.fr.android.app.offline.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fr.android.app.offline.widget.IFNoticeIcon;
import com.fr.android.stable.IFDeviceUtils;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFResourceUtil;
import com.fr.android.utils.IFContextManager;

public class IFTempStorageItem extends FrameLayout {

    public final static int SIZE = 15;
    public final static int TEXT_SIZE = 20;
    public final static int DOT_SIZE = TEXT_SIZE;
    public final static int PADDING = 10;
    public final static int BACKGROUND_COLOR = Color.argb(80, 30, 30, 30);
    private TextView text;
    private ImageView itemImg;
    private ImageView dot;
    private IFNoticeIcon errorMark;

    private int itemWidth, itemHeight;
    private int dotSize;
    public final static int ERROR_SIZE = 45;
    public final static int INTTHREE = 3;
    public final static int FOUR = 4;

    public IFTempStorageItem(Context context) {
        super(context);
        initParas(context);
        initLayout(context);
    }

    private void initParas(Context context) {
        if (IFContextManager.isPad()) {//pad 为4列
            // Three paddings are subtracted whatever the column count. Example on a phone, if 10dp
            // is 30px on a 1080px screen: (1080 - 90) / 2 = 495 wide and 495 * 3 / 4 = 371 high.
            itemWidth = (IFDeviceUtils.getScreenWidth(context) - IFHelper.dip2px(context, PADDING) * INTTHREE) / FOUR;
        } else {
            itemWidth = (IFDeviceUtils.getScreenWidth(context) - IFHelper.dip2px(context, PADDING) * INTTHREE) / 2;
        }
        // Integer division keeps a 4:3 width-to-height ratio, rounded down.
        itemHeight = itemWidth * 3 / 4;
        dotSize = IFHelper.dip2px(context, DOT_SIZE);
    }

    private void initLayout(Context context) {

        //缩略图
        LinearLayout img = new LinearLayout(context);
        img.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
        // The half-dot inset on top and left lets the dot, which is added without gravity to this
        // frame, overlap the thumbnail's corner.
        img.setPadding(dotSize >> 1, dotSize >> 1, dotSize >> 1, 0);
        FrameLayout imgLayout = new FrameLayout(context);
        imgLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // The bottom padding equals one dot size, which matches the title's height because
        // DOT_SIZE equals TEXT_SIZE; the title overlays that strip.
        imgLayout.setPadding(dotSize >> 2, dotSize >> 2, dotSize >> 2, dotSize);
        imgLayout.setBackgroundColor(BACKGROUND_COLOR);

        itemImg = new ImageView(context);
        itemImg.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        imgLayout.addView(itemImg);
        img.addView(imgLayout);
        addView(img);

        // 错误标志noticeicon
        LinearLayout errorlayout = new LinearLayout(context);
        // Spans the whole tile so TOP|RIGHT gravity places the mark at the tile's top-right
        // corner.
        errorlayout.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
        errorlayout.setGravity(Gravity.TOP | Gravity.RIGHT);
        errorlayout.setPadding(0, dotSize >> 1, dotSize >> 1, 0);

        errorMark = new IFNoticeIcon(context);
        LinearLayout.LayoutParams errorParams = new LinearLayout.LayoutParams(IFHelper.dip2px(context, ERROR_SIZE), IFHelper.dip2px(context, ERROR_SIZE));
        errorMark.setLayoutParams(errorParams);
        // Starts hidden; setError shows or hides it through IFNoticeIcon's own methods.
        errorMark.setVisibility(View.GONE);

        errorlayout.addView(errorMark);
        addView(errorlayout);

        //选框
        dot = new ImageView(context);
        dot.setLayoutParams(new LinearLayout.LayoutParams(dotSize, dotSize));
        dot.setBackgroundResource(IFResourceUtil.getDrawableId(getContext(), "fr_pic_unselected"));
        // Hidden until setInEdit(true); setChoosen only swaps its drawable.
        dot.setVisibility(View.GONE);
        addView(dot);

        LinearLayout text_layout = new LinearLayout(context);
        text_layout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        text_layout.setGravity(Gravity.BOTTOM);

        //文字
        text = new TextView(context);
        text.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                IFHelper.dip2px(context, TEXT_SIZE)));
        text.setTextColor(Color.WHITE);
        // TextView.setTextSize(float) reads 15 in scaled pixels.
        text.setTextSize(SIZE);
        text.setPadding(dotSize >> 1, 0, dotSize >> 1, 0);
        text.setSingleLine();
        // Long titles stay on one line and end in an ellipsis.
        text.setEllipsize(TextUtils.TruncateAt.END);
        text.setGravity(Gravity.CENTER);
        text_layout.addView(text);
        addView(text_layout);

    }

    //是否是编辑状态
    public void setInEdit(boolean isInEdit) {
        if (dot != null) {
            if (isInEdit) {
                dot.setVisibility(View.VISIBLE);
            } else {
                dot.setVisibility(View.GONE);
            }
        }
    }

    public void setChoosen(boolean isChoosen) {
        if (dot != null) {
            if (isChoosen) {
                dot.setBackgroundResource(IFResourceUtil.getDrawableId(getContext(), "fr_pic_selected"));
            } else {
                dot.setBackgroundResource(IFResourceUtil.getDrawableId(getContext(), "fr_pic_unselected"));
            }
        }
    }

    public void setText(String str) {
        if (text != null) {
            text.setText(str);
        }
    }

    public void setItemImg(int drawable) {
        if (itemImg != null) {
            // The image is set as a background, so it stretches to the view's bounds.
            itemImg.setBackgroundResource(drawable);
        }
    }

    public void setItemImg(Drawable drawable) {
        if (itemImg != null) {
            itemImg.setBackgroundDrawable(drawable);
        }
    }

    public void setError(boolean isError) {
        if (errorMark != null) {
            if (isError) {
                errorMark.setVisible();
            } else {
                errorMark.setInvisible();
            }
        }
    }

}
