/*
 * A bottom sheet offering two image sources, taking a picture or picking a photo, that reports the
 * choice to a PickImgListener. showWithListener stores the listener before show(), and onCreate
 * then docks the window at the bottom and wires both options. A tap calls the matching listener
 * method and then dismisses; with no listener set, taps do nothing and the sheet stays open.
 */
package com.ixrilia.slaughter.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.ixrilia.slaughter.R;

/**
 * 从底部弹出的对话框类
 */
public class DialogBForPickImg extends AlertDialog {

    private Context context;

    public DialogBForPickImg(Context context) {
        super(context, R.style.dialogCenterStyle);
        this.context = context;
    }

    private View takePictureView;
    private View photoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_pick_img);

        initWindow();

        initView();

    }

    /**
     * Applied after setContentView in onCreate; the width matches the parent and the height wraps
     * the two options.
     */
    private void initWindow() {
        getWindow().setGravity(Gravity.BOTTOM);           //此处可以设置dialog显示的位置
        getWindow().setWindowAnimations(R.style.MyDialogAnimation);  //添加动画
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initView() {
        takePictureView = findViewById(R.id.take_picture);
        photoView = findViewById(R.id.photo);
        takePictureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onTakePicture();
                    dismiss();
                }
            }
        });

        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPickPhoto();
                    dismiss();
                }
            }
        });
    }

    PickImgListener listener;

    public void showWithListener(PickImgListener listener) {
        this.listener = listener;
        show();
    }

    public interface PickImgListener {
        void onTakePicture();

        void onPickPhoto();
    }

}
