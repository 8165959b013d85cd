/*
 * Alert dialog built through a nested builder that inflates one layout up front, collects the
 * message and positive-button settings, and applies them to the views when create() runs. Both
 * buttons run their optional listener and then dismiss the dialog. The builder also keeps the
 * negative button it found, so a caller can hide it, which only works once create() has run.
 */
package com.ixrilia.slaughter.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrilia.slaughter.R;

public class MyAlertDialog extends Dialog {
    public MyAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class AlertBuilder {
        private Context context;
        private LinearLayout layout;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        Button noButton;
        private ButtonClickListener positiveListener;
        private ButtonClickListener negativeListener;

        public AlertBuilder(Context context) {
            this.context = context;
            // Inflated once for each builder; create() fills in and attaches this same view rather
            // than inflating a new one.
            layout = (LinearLayout) ((LayoutInflater) context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.my_alert_dialog_layout, null);
        }

        public MyAlertDialog create() {
            final MyAlertDialog dialog = new MyAlertDialog(context,
                    R.style.dialogCenterStyle);
            final Button yesButton = (Button) layout.findViewById(R.id.yes);
            noButton = (Button) layout.findViewById(R.id.no);
            final TextView title_tv = (TextView) layout.findViewById(R.id.title);
            final TextView message_tv = (TextView) layout.findViewById(R.id.message);
            // A null title or button text leaves the layout's own text in place, while a null
            // message hides the message view entirely.
            if (title != null)
                title_tv.setText(title);
            if (message != null)
                message_tv.setText(message);
            else
                message_tv.setVisibility(View.GONE);
            if (positiveText != null)
                yesButton.setText(positiveText);
            if (negativeText != null)
                noButton.setText(negativeText);
            // With no listener set the button still closes the dialog, and when one is set it runs
            // before dismiss.
            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (positiveListener != null)
                        positiveListener.onClick();
                    dialog.dismiss();
                }
            });
            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (negativeListener != null)
                        negativeListener.onClick();
                    dialog.dismiss();
                }
            });
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * noButton stays null until create() has run, so calling this earlier does nothing.
         */
        public void hideNegativeButton() {
            if (noButton != null)
                noButton.setVisibility(View.GONE);
        }

        public AlertBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public AlertBuilder setPositiveButton(String text, ButtonClickListener listener) {
            // A null text keeps whatever text the button already had, but the listener is replaced
            // in every case, even with null.
            if (text != null)
                this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }
    }

    public interface ButtonClickListener {
        void onClick();
    }
}
