// Stand-in for Android-PickerView 4's CustomListener (com.bigkoo.pickerview.listener). No real library code.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
