/*
 * Builds the waiting dialog in code through the createDialog factory, as the constructor is
 * private. The window gets no title and a transparent background, so only a rounded translucent
 * box shows, with a spinner stacked over the localized "fr_loading" text. The click listener sits
 * on the box, not on the dialog, and touches outside the box do not dismiss it.
 */
package com.fr.android.app.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fr.android.ifbase.IFInternationalUtil;
import com.fr.android.stable.IFHelper;

/**
 * The waiting dialog shown while a request runs: a spinner with a loading text on a dark rounded
 * box. A tap on the box calls the given listener (which cancels the request).
 */
public class IFIOSWaitingDialog extends Dialog {

    private IFIOSWaitingDialog(Context context) {
        super(context);
    }

    public static IFIOSWaitingDialog createDialog(Context context, View.OnClickListener listener) {
        IFIOSWaitingDialog dialog = new IFIOSWaitingDialog(context);
        // Window features must be requested before setContentView, which comes later in this
        // method; otherwise Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        if (window != null) {
            // Clears the default dialog frame so only the rounded box is drawn.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        int padding = IFHelper.dip2px(context, 18);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // Alpha 0xCC is about 80% opaque over a dark grey.
        background.setColor(Color.argb(0xCC, 0x22, 0x22, 0x22));
        background.setCornerRadius(IFHelper.dip2px(context, 10));
        box.setBackgroundDrawable(background);

        ProgressBar spinner = new ProgressBar(context);
        box.addView(spinner);
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        // The same half padding (9dp) spaces the text below the spinner.
        text.setPadding(0, padding / 2, 0, 0);
        text.setText(IFInternationalUtil.getString(context, "fr_loading"));
        box.addView(text);

        box.setOnClickListener(listener);
        dialog.setContentView(box);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
