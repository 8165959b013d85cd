// Stand-in for CaptureActivity of the copied zxing scanner module (com.zxing.activity). No real
// library code: there is no camera here, so once resumed the scanner decodes the code that the
// intent extra "stub.scan.code", or else the system property "stub.scan.code", gives (with
// neither it waits, as a camera that sees no code). By default a decode returns the text to the
// caller as the extra "select_zzda_id" with RESULT_OK; subclasses override handleDecode.
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.zxing.decoding.InactivityTimer;

public class CaptureActivity extends Activity implements SurfaceHolder.Callback {

    protected InactivityTimer inactivityTimer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean decoded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        SurfaceView preview = new SurfaceView(this);
        preview.getHolder().addCallback(this);
        root.addView(preview, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        TextView hint = new TextView(this);
        hint.setText("将二维码/条码放入框内，即可自动扫描");
        hint.setTextColor(Color.WHITE);
        root.addView(hint, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        inactivityTimer = new InactivityTimer(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String code = getIntent().getStringExtra("stub.scan.code");
        if (code == null) {
            code = System.getProperty("stub.scan.code");
        }
        if (code != null && !decoded) {
            decoded = true;
            final Result result = new Result(code, null, null, BarcodeFormat.QR_CODE);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        handleDecode(result, null);
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    /** Returns the decoded text to the caller. */
    public void handleDecode(Result result, Bitmap barcode) {
        inactivityTimer.onActivity();
        playBeepSound();
        Intent data = new Intent();
        data.putExtra("select_zzda_id", result.getText());
        setResult(RESULT_OK, data);
        finish();
    }

    /** There is no speaker or vibrator to use here, so a decode is silent. */
    protected void playBeepSound() {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
