/*
 * Progress dialog that shows a frame animation and a message from its own layout in place of the
 * platform's spinner. The constructor only stores the message and the drawable id. onCreate
 * inflates the views and then starts the animation, so both views exist before they are used.
 */
package com.ixrilia.slaughter.view.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrilia.slaughter.R;

public class CustomProgressDialog extends ProgressDialog {
    private ImageView imageView;
    private int backgroundRes;
    private Context context;
    private String message;
    private TextView textView;
    private AnimationDrawable animation;

    public CustomProgressDialog(Context context, String message, int backgroundRes) {
        super(context);
        this.context = context;
        this.message = message;
        this.backgroundRes = backgroundRes;
        // Taps outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        startAnimation();
    }

    private void startAnimation() {
        // backgroundRes must name an animation-list drawable, because the background is cast to
        // AnimationDrawable on the next line.
        imageView.setBackgroundResource(backgroundRes);
        animation = (AnimationDrawable) imageView.getBackground();
        // start() is posted to the view's message queue, so it runs once the image view has been
        // attached rather than during onCreate.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                animation.start();
            }
        });
        textView.setText(message);
    }

    private void initViews() {
        setContentView(R.layout.breed_progress_dialog);
        textView = (TextView) findViewById(R.id.loadingTv);
        imageView = (ImageView) findViewById(R.id.loadingIv);
    }
}
