/*
 * Title bar that inflates a fixed layout, looks up its child views and funnels clicks from five of
 * them into one OnTitleBarClickListener as an integer index. Every click goes through onClick,
 * which initViews registers on the back image, right text, right image and both buttons. The text
 * and visibility setters only change the inflated views.
 */
package com.ixrilia.slaughter.xcc.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrilia.slaughter.R;

public class CommonTitleBar extends RelativeLayout implements View.OnClickListener {
    private TextView titleText;
    private ImageView backButton;
    private ImageView shareButton;
    private TextView rightText;
    private ImageView rightImage;
    private LinearLayout rightMenu;
    private Button leftButton;
    private Button rightButton;
    private OnTitleBarClickListener clickListener;

    public CommonTitleBar(Context context) {
        super(context);
        initViews(context);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CommonTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @Override
    public void onClick(View v) {
        // Mapping by identity: back image 0, right text 1, right image 2, left button 3, right
        // button 4. While no listener is set, clicks do nothing.
        if (v == backButton && clickListener != null) {
            clickListener.onButtonClick(0);
        }
        if (v == rightText && clickListener != null) {
            clickListener.onButtonClick(1);
        }
        if (v == rightImage && clickListener != null) {
            clickListener.onButtonClick(2);
        }
        if (v == leftButton && clickListener != null) {
            clickListener.onButtonClick(3);
        }
        if (v == rightButton && clickListener != null) {
            clickListener.onButtonClick(4);
        }
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    /**
     * 右部文字，若为空则隐藏
     *
     * @param left
     */
    public void setRigheText(String left) {
        // TextUtils.isEmpty treats null and "" alike; hiding uses INVISIBLE, so the text keeps its
        // space in the layout.
        if (!TextUtils.isEmpty(left)) {
            setRightVisible(true);
            rightText.setText(left);
        } else {
            setRightVisible(false);
        }
    }

    /**
     * 设置右部图片，并显示右部文字
     *
     * @param left
     */
    public void setRightImg(int left) {
        // Makes the right text visible rather than the image; the image keeps whatever visibility
        // the layout gives it.
        rightText.setVisibility(VISIBLE);
        rightImage.setImageResource(left);
    }

    public void setRightVisible(boolean visible) {
        rightText.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setBackVisible(boolean visible) {
        backButton.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /**
     * Must run from every constructor before any setter, since the setters dereference the fields
     * found here without null checks.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.breed_common_title, this);
        titleText = ((TextView) findViewById(R.id.text_title));
        backButton = (ImageView) findViewById(R.id.btn_back);
        findViewById(R.id.layout_top);
        rightText = ((TextView) findViewById(R.id.tv_right));
        rightImage = (ImageView) findViewById(R.id.img_right);
        shareButton = ((ImageView) findViewById(R.id.img_share));
        rightMenu = ((LinearLayout) findViewById(R.id.layout_right_menu));
        leftButton = ((Button) findViewById(R.id.btn_left));
        rightButton = ((Button) findViewById(R.id.btn_right));
        backButton.setOnClickListener(this);
        rightText.setOnClickListener(this);
        rightImage.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
    }

    /**
     * Overloads View.setOnClickListener with a different parameter type, so it stores the
     * title-bar listener and leaves this view's own click listener untouched.
     */
    public void setOnClickListener(OnTitleBarClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnTitleBarClickListener {
        //index 0返回 1右按钮1 2右按钮2 3左按钮 4右按钮
        void onButtonClick(int index);
    }
}
