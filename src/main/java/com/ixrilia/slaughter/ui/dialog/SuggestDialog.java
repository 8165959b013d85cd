/*
 * Edit dialog with a single text box, prefilled from the builder's content string; its save button
 * passes the box's current text to a listener and closes the dialog. The builder inflates and
 * fills the view in its constructor, and create() sizes the window to full width and wraps it
 * around that view.
 */
package com.ixrilia.slaughter.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.ixrilia.slaughter.R;

public class SuggestDialog extends Dialog {
    public SuggestDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class SuggestBuilder {
        private Context context;
        private View view;
        private EditText editText;
        private SuggestListener listener;

        public SuggestBuilder(Context context, String content) {
            this.context = context;
            view = LayoutInflater.from(context).inflate(R.layout.suggest_dialog, null);
            editText = (EditText) view.findViewById(R.id.suggest_edit);
            editText.setText(content);
        }

        public SuggestDialog create() {
            final SuggestDialog dialog = new SuggestDialog(context, R.style.Dialog);
            Window window = dialog.getWindow();
            // Zero decor padding together with MATCH_PARENT width makes the dialog span the screen
            // width, centred, with its height following the content.
            if (window != null) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                window.getDecorView().setPadding(0, 0, 0, 0);
                layoutParams.gravity = Gravity.CENTER;
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(layoutParams);
            }
            View confirmBtn = view.findViewById(R.id.suggest_save);
            // setListener must have been called before the save button is tapped, since onSubmit
            // is invoked on it directly; the dialog is dismissed only after onSubmit returns.
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSubmit(editText.getText().toString());
                    dialog.dismiss();
                }
            });
            dialog.setContentView(view);
            return dialog;
        }

        public SuggestBuilder setListener(SuggestListener listener) {
            this.listener = listener;
            return this;
        }
    }

    public interface SuggestListener {
        void onSubmit(String content);
    }
}
