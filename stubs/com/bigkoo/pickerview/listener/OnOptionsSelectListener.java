// Stand-in for Android-PickerView 4's OnOptionsSelectListener (com.bigkoo.pickerview.listener). No real library code.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
