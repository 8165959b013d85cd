/*
 * Dialog that builds its whole layout in code in onCreate: a round coloured mark chosen by the
 * alert type, a title, and a row with the cancel and confirm buttons. The setters store values in
 * fields and call applyTexts, which does nothing until onCreate has made the views; onCreate calls
 * it at the end, so values set before showing still appear. Both buttons go to one onClick, which
 * hands the dialog to the matching listener or dismisses it when none is set.
 */
package com.ixrilia.slaughter.view.dialog.SweetAlertDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Alert dialog of the record screens: a coloured mark for its type, the title, and a confirm
 * button; a cancel button shows once cancel text or a cancel listener is set. Without a confirm
 * listener the confirm button just closes the dialog.
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {

    /**
     * Any other type value falls back to the normal blue "i" mark.
     */
    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    private final int alertType;
    private String titleText;
    private String confirmText = "确定";
    private String cancelText = "取消";
    /**
     * Turned on by non-null cancel text or by a cancel listener; only setCancelText(null) turns it
     * off.
     */
    private boolean showCancel;
    private OnSweetClickListener confirmClickListener;
    private OnSweetClickListener cancelClickListener;

    private TextView markView;
    private TextView titleView;
    private Button confirmButton;
    private Button cancelButton;

    public SweetAlertDialog(Context context) {
        this(context, NORMAL_TYPE);
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        this.alertType = alertType;
        // The back key cancels the dialog, a touch outside it does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    public int getAlertType() {
        return alertType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, as the window requires features to be requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        // 16 dp in pixels: at density 2 the padding is 32.
        int pad = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);
        root.setMinimumWidth((int) (260 * density));

        markView = new TextView(context);
        markView.setGravity(Gravity.CENTER);
        markView.setTextColor(Color.WHITE);
        markView.setTextSize(24);
        // An oval drawable on the square 48 dp view makes the mark a circle.
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(markColor());
        markView.setBackgroundDrawable(circle);
        markView.setText(markText());
        int size = (int) (48 * density);
        root.addView(markView, new LinearLayout.LayoutParams(size, size));

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.DKGRAY);
        titleView.setTextSize(17);
        titleView.setPadding(0, pad, 0, pad);
        root.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.CENTER);
        cancelButton = new Button(context);
        cancelButton.setBackgroundColor(Color.parseColor("#D0D0D0"));
        cancelButton.setTextColor(Color.BLACK);
        cancelButton.setOnClickListener(this);
        confirmButton = new Button(context);
        confirmButton.setBackgroundColor(Color.parseColor("#2E7BD6"));
        confirmButton.setTextColor(Color.WHITE);
        confirmButton.setOnClickListener(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        lp.setMargins(pad / 2, 0, pad / 2, 0);
        buttons.addView(cancelButton, lp);
        // Copies lp so each button has its own parameters with the same weight and margins.
        buttons.addView(confirmButton, new LinearLayout.LayoutParams(lp));
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        applyTexts();
    }

    private int markColor() {
        switch (alertType) {
            case ERROR_TYPE:
                return Color.parseColor("#D9534F");
            case SUCCESS_TYPE:
                return Color.parseColor("#5CB85C");
            case WARNING_TYPE:
                return Color.parseColor("#F0AD4E");
            default:
                return Color.parseColor("#2E7BD6");
        }
    }

    private String markText() {
        switch (alertType) {
            case ERROR_TYPE:
                return "×";
            case SUCCESS_TYPE:
                return "✓";
            case WARNING_TYPE:
                return "!";
            default:
                return "i";
        }
    }

    private void applyTexts() {
        // Views are null before onCreate; the stored values are applied there instead.
        if (titleView == null) {
            return;
        }
        titleView.setText(titleText);
        // A null title hides the title row; an empty string still shows it.
        titleView.setVisibility(titleText == null ? View.GONE : View.VISIBLE);
        confirmButton.setText(confirmText);
        cancelButton.setText(cancelText);
        cancelButton.setVisibility(showCancel ? View.VISIBLE : View.GONE);
    }

    public String getTitleText() {
        return titleText;
    }

    public SweetAlertDialog setTitleText(String text) {
        titleText = text;
        applyTexts();
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirmText = text;
        applyTexts();
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        cancelText = text;
        // Passing null hides the cancel button even when a cancel listener was set earlier.
        showCancel = text != null;
        applyTexts();
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmClickListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelClickListener = listener;
        // Setting a listener shows the cancel button, with the default text unless other text was
        // set.
        showCancel = true;
        applyTexts();
        return this;
    }

    @Override
    public void onClick(View v) {
        // A set listener replaces the dismiss, so the dialog stays open unless the listener closes
        // it.
        if (v == confirmButton) {
            if (confirmClickListener != null) {
                confirmClickListener.onClick(this);
            } else {
                dismiss();
            }
        } else if (v == cancelButton) {
            if (cancelClickListener != null) {
                cancelClickListener.onClick(this);
            } else {
                dismiss();
            }
        }
    }
}
