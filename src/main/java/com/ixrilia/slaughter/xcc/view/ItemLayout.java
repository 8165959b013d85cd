/*
 * Form row built from an inflated layout with a label, a read-only content text, an edit field and
 * a right-side image. setEditVisible switches the row between showing the content text and the
 * edit field, and the getters read either one as trimmed text. Clicks on the inner row layout are
 * forwarded to a ResponseParser.ErrorCallback, used here only as a no-argument callback.
 */
package com.ixrilia.slaughter.xcc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.xcc.utils.ResponseParser;

public class ItemLayout extends RelativeLayout {
    private TextView leftText;
    private TextView contentText;
    private EditText editText;
    private RelativeLayout itemLayout;
    private ImageView rightImage;

    /**
     * Kept for setTvContentColor, which resolves colour resources through it.
     */
    private Context context;

    public ItemLayout(Context context) {
        super(context);
        this.context = context;
        initViews(context);
    }

    public ItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context);
    }

    public ItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.breed_item_newdata, this);
        contentText = ((TextView) findViewById(R.id.tv_content));
        leftText = ((TextView) findViewById(R.id.tv_left));
        rightImage = ((ImageView) findViewById(R.id.img_right));
        editText = ((EditText) findViewById(R.id.edit_content));
        itemLayout = ((RelativeLayout) findViewById(R.id.layout_item));
    }

    /**
     * 设置左侧文字
     *
     * @param left
     */
    public void setLeftText(String left) {
        if (leftText != null) {
            // Appends a colon, so "Weight" is shown as "Weight:".
            leftText.setText(left + ":");
        }
    }

    /**
     * 设置右部文字
     *
     * @param left
     */
    public void setTvContent(String left) {
        if (contentText != null) {
            contentText.setText(left);
        }
    }

    /**
     * 是否显示EditText
     *
     * @param isVisible
     */
    public void setEditVisible(boolean isVisible) {
        if (editText == null || contentText == null) {
            return;
        }
        // Showing the edit field also hides the right image, but hiding the field again does not
        // bring the image back; setImgRightVisible does that.
        if (isVisible) {
            editText.setVisibility(VISIBLE);
            contentText.setVisibility(GONE);
            rightImage.setVisibility(INVISIBLE);
        } else {
            editText.setVisibility(GONE);
            contentText.setVisibility(VISIBLE);
        }
    }

    public void setImgRight(int img) {
        if (rightImage != null) {
            rightImage.setImageResource(img);
        }
    }


    /**
     * 获取经过trim处理的editText的String
     *
     * @return
     */
    public String getEditTextStr() {
        // Both getters return "" when the view was not found and trim surrounding whitespace, e.g.
        // "  12 " gives "12".
        return editText == null ? "" : editText.getText().toString().trim();
    }

    public String getTextStr() {
        return contentText == null ? "" : contentText.getText().toString().trim();
    }

    public void setEditHintText(String hint) {
        if (editText != null) {
            editText.setHint(hint);
        }
    }

    /**
     * callback must not be null and is invoked on every click of the row; itemLayout is not
     * null-checked here.
     */
    public void setItemClick(final ResponseParser.ErrorCallback callback) {
        itemLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onError();
            }
        });
    }


    /**
     * 隐藏或可见右侧图片
     *
     * @param visible
     */
    public void setImgRightVisible(int visible) {
        if (null != rightImage) {
            rightImage.setVisibility(visible);
        }
    }

    /**
     * 为editText setText
     *
     * @param s
     */
    public void setEditText(String s) {
        if (editText != null) {
            // s must not be null; it is trimmed before being set.
            editText.setText(s.trim());
        }
    }

    /**
     * 将光标移到文字末尾
     *
     * @param s
     */
    public void setSelectionEnd(String s) {
        if (editText != null) {
            // The cursor goes to the trimmed length of s, matching text set by setEditText with
            // the same s, e.g. "  12 " puts it at 2; an s longer than the field's text makes
            // setSelection throw IndexOutOfBoundsException.
            editText.setSelection(s.trim().length());
        }
    }

    /**
     * 设置tvContent的字体颜色
     * @param color
     */
    public void setTvContentColor(int color){
        if (contentText != null) {
            // color is a colour resource id resolved through the stored context, not a packed ARGB
            // value.
            contentText.setTextColor(context.getResources().getColor(color));
        }
    }
}
