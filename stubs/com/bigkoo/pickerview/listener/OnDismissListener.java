// Stand-in for Android-PickerView 4's OnDismissListener (com.bigkoo.pickerview.listener). No real library code.
package com.bigkoo.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
