// Stand-in for Android-PickerView 4's OptionsPickerView (com.bigkoo.pickerview.view). No real
// library code: one NumberPicker over the option texts.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener selectListener;
    private final NumberPicker picker;

    /**
     * @param layoutRes a layout shown above the wheel instead of the default buttons, or 0;
     *                  customListener is handed its view to bind the buttons
     */
    public OptionsPickerView(Context context, OnOptionsSelectListener selectListener, int layoutRes,
                             CustomListener customListener, boolean isDialog) {
        super(context, isDialog);
        this.selectListener = selectListener;
        if (layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(layoutRes, contentContainer, false);
            contentContainer.addView(custom);
            if (customListener != null) {
                customListener.customLayout(custom);
            }
        } else {
            addButtonBar();
        }
        picker = new NumberPicker(context);
        picker.setWrapSelectorWheel(false);
        wheelsLayout.addView(picker, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addWheels();
    }

    public void setPicker(List<T> options1Items) {
        String[] texts = new String[options1Items.size()];
        for (int i = 0; i < texts.length; i++) {
            T item = options1Items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText()
                    : String.valueOf(item);
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(texts.length - 1, 0));
        picker.setDisplayedValues(texts.length > 0 ? texts : null);
        picker.setValue(0);
    }

    @Override
    public void returnData() {
        if (selectListener != null) {
            // options2 and options3 are always 0 here, since this stub has one wheel; the library
            // fills them from its second and third linked wheels.
            selectListener.onOptionsSelect(picker.getValue(), 0, 0, clickView);
        }
    }
}
