package com.fr.android.parameter.ui.uitools;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.fr.android.ifbase.IFInternationalUtil;
import com.fr.android.stable.IFUIConstants;

/**
 * A label at the foot of a parameter editor; in number mode it tells how many choices were
 * changed ("fr_para_changed_items", e.g. "3 changed").
 */
public class IFParaLabelButton extends TextView {
    private boolean numberMode = false;

    public IFParaLabelButton(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(IFUIConstants.TEXT_COLOR_BLUE);
    }

    public void setNumberMode() {
        numberMode = true;
    }

    public void setNum(int num) {
        if (numberMode) {
            String format = IFInternationalUtil.getString(getContext(), "fr_para_changed_items");
            try {
                setText(String.format(format, num));
            } catch (Exception e) {
                setText(String.valueOf(num));
            }
        } else {
            setText(String.valueOf(num));
        }
    }
}
