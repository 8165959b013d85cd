/*
 * Single-method callback that hands one selected string to its implementer.
 */
package com.ixrilia.slaughter.widget.oa;

/**
 * 字符串回调
 */

public interface StringCallback {
    void onSelected(String date);
}
