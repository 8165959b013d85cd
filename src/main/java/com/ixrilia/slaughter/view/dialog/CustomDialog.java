/*
 * Dialog whose title, message and up to two buttons come from a nested builder; create() inflates
 * the layout, fills it from the builder's fields and returns the dialog without showing it. A
 * button whose text was never set is hidden. Clicks go to DialogInterface listeners together with
 * the dialog, and it is left to those listeners to dismiss it. A message takes precedence over a
 * custom content view when both are present.
 */
package com.ixrilia.slaughter.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrilia.slaughter.R;

public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class CustomBuilder {
        private Context context;
        private String message;
        private String title;
        private String positiveText;
        private String negativeText;
        private View contentView;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public CustomBuilder(Context context) {
            this.context = context;
        }

        public CustomBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public CustomBuilder setMessage(int message) {
            // Loads the text for the given string resource id and casts it to String.
            this.message = (String) context.getText(message);
            return this;
        }

        public CustomBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public CustomBuilder setPositiveButton(String text, DialogInterface
                .OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public CustomBuilder setNegativeButton(String text, DialogInterface
                .OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context
                    .LAYOUT_INFLATER_SERVICE);
            final CustomDialog dialog = new CustomDialog(context, R.style.breed_Dialog);
            View layout = inflater.inflate(R.layout.breed_dialog_normal_layout, null);
            // The layout is added here and then set again as the content view at the end of
            // create(), which replaces the window content with the same view.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the dialog title
            ((TextView) layout.findViewById(R.id.title)).setText(title);
            // set the confirm button
            if (positiveText != null) {
                ((Button) layout.findViewById(R.id.positiveButton)).setText(positiveText);
                // A button with text but no listener is shown without a click handler, so tapping
                // it neither calls anything nor closes the dialog.
                if (positiveListener != null) {
                    ((Button) layout.findViewById(R.id.positiveButton))
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The dialog is passed along but not dismissed, so the
                                    // listener has to call dismiss itself to close it.
                                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                // A null positive text removes the button from the layout, whatever listener was
                // set together with it.
                layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
            }
            // set the cancel button
            if (negativeText != null) {
                ((Button) layout.findViewById(R.id.negativeButton)).setText(negativeText);
                if (negativeListener != null) {
                    ((Button) layout.findViewById(R.id.negativeButton))
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // As with the positive button, the negative listener gets the
                                    // dialog and must dismiss it itself.
                                    negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
            }
            // set the content message
            if (message != null) {
                ((TextView) layout.findViewById(R.id.message)).setText(message);
            } else if (contentView != null) {
                ((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.content)).addView(contentView,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // In the branch above a non-null message wins, and the custom view replaces the
            // content container's children only when no message was set; with neither set, the
            // layout's own content stays as it is.
            dialog.setContentView(layout);
            return dialog;
        }

    }
}
