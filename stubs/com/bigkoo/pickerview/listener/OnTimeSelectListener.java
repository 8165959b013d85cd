// Stand-in for Android-PickerView 4's OnTimeSelectListener (com.bigkoo.pickerview.listener). No real library code.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
