/*
 * Popup with one text field and a save button, anchored to a given view and shown as soon as it is
 * constructed. Saving passes the trimmed text to the SaveListener and dismisses the popup, and a
 * watcher empties the field whenever its whole content is a single "0". setCallback has to be
 * called before the save button is tapped.
 */
package com.ixrilia.slaughter.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.util2.ViewUtils;

public class WxModifyPopup {
    private PopupWindow popupWindow;
    private Context context;
    private View anchor;
    private EditText editText;
    SaveListener callback;

    public WxModifyPopup(Context context, View targetView) {
        this.context = context;
        this.anchor = targetView;
        initView();
    }

    private void initView() {
        View popView = LayoutInflater.from(context).inflate(R.layout.pop_wx_modify, null);
        popupWindow = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Only the final setFocusable(true) counts; a focusable popup lets its EditText take
        // keyboard input, and SOFT_INPUT_ADJUST_RESIZE lets the window resize when the keyboard
        // opens.
        popupWindow.setFocusable(false);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The popup is shown from inside the constructor, before the save handler and the text
        // watcher below are attached.
        setVisible(true);
        editText = (EditText) popView.findViewById(R.id.et_num);
        popView.findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onSave(ViewUtils.getTrimmedText(editText));
                setVisible(false);
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = editable.toString();
                // Typing "0" into an empty field clears it at once, and deleting the "1" from "10"
                // clears the "0" that is left; a pasted "05" stays, because only a whole text of
                // length one is checked.
                if (editable.toString().length() == 1 && s.equals("0")) {
                    editable.clear();
                }
            }
        });
    }

    public void setVisible(boolean visible) {
        // true shows the popup below the anchor, offset vertically by minus the popup's reported
        // height; false dismisses it, and the constructor has already shown it once.
        if (visible)
            popupWindow.showAsDropDown(anchor, 0, -popupWindow.getHeight());
        else
            popupWindow.dismiss();
    }

    public void setCallback(SaveListener callback) {
        this.callback = callback;
    }

    public interface SaveListener {
        void onSave(String content);
    }
}
