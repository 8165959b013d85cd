/*
 * Shows a bottom-anchored dialog with two choices, take a picture or pick from the gallery, and
 * forwards the tapped choice to a PickImgListener. The listener is read when a choice is tapped,
 * so setPickImgListener can be called any time before that.
 */
package com.ixrilia.slaughter.xcc.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.ixrilia.slaughter.R;

public class DialogBForPickImg extends AlertDialog {
    private View takePictureView;
    private View photoView;
    private Context context;

    PickImgListener listener;

    public DialogBForPickImg(Context context){
        super(context, R.style.breed_dialogCenterStyle);
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.breed_dialog_bottom_pick_img);
        // getWindow() is configured after setContentView, while onCreate runs, so the gravity,
        // animation and size apply to the window being shown.
        setupWindow();
        takePictureView=findViewById(R.id.take_picture);
        photoView=findViewById(R.id.photo);

        takePictureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing and the dialog stays open. With a
                // listener, the callback runs first and then the dialog is dismissed.
                if (listener!=null){
                    listener.takePicture();
                    dismiss();
                }
            }
        });
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.pickFromGallery();
                    dismiss();
                }

            }
        });
    }

    /**
     * 设置Dialog基准
     */
    private void setupWindow() {
        // Anchoring to the bottom and using the shared slide animation makes the dialog appear as
        // a sheet along the lower edge.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.breed_MyDialogAnimation);
        // The sheet spans the full width and fits its content's height.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setPickImgListener(PickImgListener listener){
        this.listener=listener;
    }

    public interface PickImgListener{
        void takePicture();

        void pickFromGallery();
    }
}
