/*
 * Button-like view built from the mine_operate_button layout: an icon and a caption inside a
 * LinearLayout. The three-argument constructor reads the image resource and caption from the
 * MineOperateButtonLL attributes. initView then inflates the layout, keeps references to its parts
 * and applies those values.
 */
package com.ixrilia.slaughter.zhy.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrilia.slaughter.R;

public class MineOperateButton extends LinearLayout {

    private Context context;
    private String text;
    private int imageResId;
    private ImageView icon;
    private LinearLayout container;

    public TextView getTv_mine() {
        return tvMine;
    }

    /**
     * Only replaces the stored reference; the caption view shown in the layout stays the same.
     */
    public void setTv_mine(TextView tvMine) {
        this.tvMine = tvMine;
    }

    private TextView tvMine;

    public MineOperateButton(Context context) {
        super(context);
    }

    public MineOperateButton(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MineOperateButton(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.context = context;
        TypedArray typeArray = context.obtainStyledAttributes(attributeSet, R.styleable.MineOperateButtonLL, defStyle, 0);
        text = typeArray.getString(R.styleable.MineOperateButtonLL_btn_text);
        // Gives -1 when img_mine_operate is absent, and that value is then passed to
        // setImageResource.
        imageResId = typeArray.getResourceId(R.styleable.MineOperateButtonLL_img_mine_operate, -1);
        typeArray.recycle();
        initView();
    }

    private void initView() {
        // Attached to this view, so the inflated row becomes its child.
        View view = LayoutInflater.from(context).inflate(R.layout.mine_operate_button, this, true);
        LinearLayout llOperate = (LinearLayout) view.findViewById(R.id.ll_mine_operate);
        ImageView imgMine = (ImageView) view.findViewById(R.id.img_mine);
        TextView tvMine = (TextView) view.findViewById(R.id.tv_mine);
        container = llOperate;
        icon = imgMine;
        this.tvMine = tvMine;
        imgMine.setImageResource(imageResId);
        tvMine.setText(text);
    }

}
