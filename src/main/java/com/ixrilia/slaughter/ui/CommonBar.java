/*
 * A title bar that inflates its layout into itself and exposes a title, a back image and three
 * right-side controls. All four tappable children report to this view's onClick, which turns the
 * tapped child into a position code and passes it to one OnBarClickListener. The setters for the
 * right text, right image and right front image also make that view visible.
 */
package com.ixrilia.slaughter.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrilia.slaughter.R;

/**
 * 通用标题栏
 */
public class CommonBar extends RelativeLayout implements View.OnClickListener{

    /**
     * Assigned by initViews, which every constructor calls, so they are set from construction on.
     */
    private ImageView backImg,rightImg,rightFrontImg;
    private TextView titleText,rightText;//标题和右侧的文本框
    private OnBarClickListener listener;//自定义点击事件
    private View barLayout;

    public CommonBar(Context context) {
        super(context);
        initViews(context);
    }

    public CommonBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CommonBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Children are matched by identity; with no listener set, a tap is ignored.
     */
    @Override
    public void onClick(View v) {
        //参数为position
        //左侧 导航栏 0
        //右侧文字 1
        //右侧图片 2
        //右侧前面图标 3
        if(v == backImg){
            if(listener != null){
                listener.onBarClick(0);
            }
        }
        if(v == rightText){
            if(listener != null){
                listener.onBarClick(1);
            }
        }
        if(v == rightImg){
            if(listener != null){
                listener.onBarClick(2);
            }
        }
        if(v == rightFrontImg){
            if(listener != null){
                listener.onBarClick(3);
            }
        }
    }

    /**
     * 设置标题
     */
    public void setTitleText(String title) {
        titleText.setText(title);
    }

    /**
     * 得到标题
     */
    public String getTitleText() {
        // Trims surrounding spaces from the shown title.
        return titleText != null ? titleText.getText().toString().trim() : "";
    }

    /**
     * 设置右侧图标
     */
    public void setRightImg(int res) {
        rightImg.setVisibility(VISIBLE);
        rightImg.setImageResource(res);
    }

    /**
     * 设置右侧文本
     */
    public void setRightText(String str) {
        rightText.setVisibility(VISIBLE);
        rightText.setText(str);
    }

    /**
     * 设置左侧图标
     */
    public void setBackImg(int res) {
        backImg.setImageResource(res);
    }

    /**
     * 设置右侧前面图标
     */
    public void setImgRightFrontImg(int res) {
        rightFrontImg.setVisibility(VISIBLE);
        rightFrontImg.setImageResource(res);
    }

    /**
     * 控制返回按钮的可见性
     */
    public void setBackImgVisible(int visiblityFlag) {
        // Takes View.VISIBLE, INVISIBLE or GONE.
        backImg.setVisibility(visiblityFlag);
    }

    /**
     * 初始化各个控件
     */
    private void initViews(Context context) {
        // Passing this as the root attaches the inflated views straight to this bar, so the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.common_bar, this);

        titleText = (TextView) findViewById(R.id.text_title);
        backImg = (ImageView) findViewById(R.id.img_back);
        rightText = (TextView) findViewById(R.id.tv_right);
        rightImg = (ImageView) findViewById(R.id.img_right);
        rightFrontImg = (ImageView) findViewById(R.id.img_right_front);
        barLayout = findViewById(R.id.layout);

        // Registering this bar on each child is what routes their taps into onClick.
        backImg.setOnClickListener(this);
        rightText.setOnClickListener(this);
        rightImg.setOnClickListener(this);
        rightFrontImg.setOnClickListener(this);
    }

    /**
     * 接口回调
     */
    public void setOnClickListener(OnBarClickListener listener) {
        // An overload of View.setOnClickListener chosen by parameter type; only an
        // OnBarClickListener lands here, and null stops the callbacks.
        this.listener = listener;
    }

    /**
     * 接口,自定义点击事件
     */
    public interface OnBarClickListener {
        public void onBarClick(int viewFlag);//参数为点击的位置
    }

    /**
     * 设置 bar的背景颜色
     */
    public void setBarBgColor(int colorId) {
        if (barLayout != null) {
            // colorId is a color resource id resolved here, not a color value; nothing happens if
            // the layout has no view with the layout id.
            barLayout.setBackgroundColor(getResources().getColor(colorId));
        }
    }
}
