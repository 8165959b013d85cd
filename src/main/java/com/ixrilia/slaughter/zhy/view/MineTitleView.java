/*
 * Builds a reusable title bar from a layout resource, with a back area, a title, and a right-hand
 * area that can hold an image, a button, or both. The three-argument constructor reads visibility
 * flags and the title text from XML attributes, then inflates the layout and applies them once.
 * Later setter calls change the text, gravity, image or listener after that. The right area's
 * click behaviour depends on the logged-in session: accounts flagged as boss get a notice dialog
 * instead of the caller's listener.
 */
package com.ixrilia.slaughter.zhy.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.view.dialog.CustomDialog;
import com.ixrilia.slaughter.xcc.utils.UiUtils;

public class MineTitleView extends LinearLayout {
    private TextView titleView;
    private LinearLayout searchLayout;
    private ImageView shareImage;

    private TextView searchButton;
    private ImageView searchImage;
    private Context context;

    private String title;
    private boolean leftVisible;
    private boolean rightVisible;
    private boolean rightButtonVisible;
    private TextView otherTextView;


    public MineTitleView(Context context) {
        super(context);
    }
    public MineTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Defaults when an attribute is absent: back area shown, right image and right button
        // hidden. The title is null if unset, which leaves the text view empty.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.breed_MineTitileLinearLayout, defStyleAttr, 0);
        leftVisible = typedArray.getBoolean(R.styleable.breed_MineTitileLinearLayout_img_left_visible, true);
        rightVisible = typedArray.getBoolean(R.styleable.breed_MineTitileLinearLayout_img_right_visible, false);
        rightButtonVisible = typedArray.getBoolean(R.styleable.breed_MineTitileLinearLayout_btn_right_visible, false);
        title = typedArray.getString(R.styleable.breed_MineTitileLinearLayout_tv_title_text);
        // Recycled before inflating, since every attribute value has already been copied into a
        // field.
        typedArray.recycle();
        initViews();
    }

    private void initViews() {
        // Inflated with attachToRoot true, so the layout's views become children of this view and
        // can be found from either reference.
        View view = LayoutInflater.from(context).inflate(R.layout.breed_mine_title_ll, this, true);
        UiUtils.hideKeyboard(findViewById(R.id.layout_top), context);
        LinearLayout backLayout = view.findViewById(R.id.ll_img_back);
        searchLayout = view.findViewById(R.id.ll_img_search);
        titleView = view.findViewById(R.id.tv_title_name);
        searchImage = searchLayout.findViewById(R.id.img_search);
        shareImage = view.findViewById(R.id.img_share);
        searchButton = searchLayout.findViewById(R.id.btn_search);
        otherTextView = (TextView) view.findViewById(R.id.tv_other_txt);

        titleView.setText(title);

        if (!leftVisible) {
            backLayout.setVisibility(View.GONE);
        } else {
            // Closing casts the context to Activity, so the view must be created with an Activity
            // context; any other Context fails the cast at click time.
            backLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((Activity) context).finish();
                }
            });
        }

        // With neither right element wanted, the area is INVISIBLE rather than GONE, so it keeps
        // its space in the bar. Otherwise each element is shown or removed on its own flag.
        if (!(rightVisible || rightButtonVisible)) {
            searchLayout.setVisibility(View.INVISIBLE);
        } else {
            searchLayout.setVisibility(View.VISIBLE);
            if (!rightVisible) {
                searchImage.setVisibility(View.GONE);
            } else {
                searchImage.setVisibility(View.VISIBLE);
            }
            if (!rightButtonVisible) {
                searchButton.setVisibility(View.GONE);
            } else {
                searchButton.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setTitleGravity(int titleGravity){
        titleView.setGravity(titleGravity);
    }

    public void setImageRes(int img_res_id){
        searchImage.setImageResource(img_res_id);

    }

    /**
     * Both branches make the right area visible, even if the XML flags hid it. An is_boss value of
     * 1 replaces the caller's listener with a notice dialog. Any other value installs the listener
     * as given. The session is read when this method is called, not when the area is clicked.
     */
    public void setSearchClickListener(OnClickListener listener) {

        if (RequestUtils.session.getUsrinfo().getIs_boss()!=1){
            searchLayout.setVisibility(View.VISIBLE);
            searchLayout.setOnClickListener(listener);
        }else {
            searchLayout.setVisibility(View.VISIBLE);
            searchLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMessageDialog("管理员账号，不能操作数据");
                }
            });
        }
    }

    /**
     * Shows a modal notice with a fixed title and one confirm button that only dismisses it. Each
     * call builds and shows a new dialog.
     */
    public void showMessageDialog(String msg) {
        CustomDialog.CustomBuilder customBuilder = new CustomDialog.CustomBuilder(context);
        customBuilder.setMessage(msg);
        customBuilder.setTitle("提示信息");
        customBuilder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        CustomDialog cd = customBuilder.create();
        cd.show();
    }


    public void setTitleName(String s){
        titleView.setText(s);
        shareImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public void setTitleNameId(int str_id){
        titleView.setText(str_id);
    }
    /**
     * Makes the extra text view visible on every call, whatever its layout state, and colours the
     * text red.
     */
    public void setOtherTVTxt(String other){
        otherTextView.setVisibility(View.VISIBLE);
        otherTextView.setText(other);
        otherTextView.setTextColor(Color.RED);
    }

}
