// Stand-in for Android-PickerView 4's OnTimeSelectChangeListener (com.bigkoo.pickerview.listener). No real library code.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
