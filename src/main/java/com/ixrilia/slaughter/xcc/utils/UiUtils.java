/*
 * Small UI helpers: a bottom picker dialog whose choice is passed on through
 * ResponseParser.DataCallback, plus string helpers for dates and file paths.
 */
package com.ixrilia.slaughter.xcc.utils;

import android.content.Context;
import android.view.View;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.xcc.view.dialog.DialogBottom;

import java.util.List;

/**
 * 对界面有帮助作用的
 */

public class UiUtils {
    /**
     * 显示底部选择对话框，选中后回调所选内容
     */
    public static void showBottomPicker(Context context, final List<String> list, int currentIndex, final ResponseParser.DataCallback callback) {
        DialogBottom dialogBottom = new DialogBottom(context, R.style.breed_dialogCenterStyle, list, currentIndex);
        dialogBottom.show();
        // The listener is attached after show(), and the selected text is forwarded unchanged.
        dialogBottom.setListener(new DialogBottom.OnSelectListener() {
            @Override
            public void onSelected(String s) {
                callback.onData(s);
            }
        });
    }

    /**
     * 空实现
     */
    public static void hideKeyboard(View v, Context context) {
    }

    /**
     * 时间字符串去掉"-"后转为整数
     * @param text 时间字符串
     * @return 整数形式的时间
     */
    public static int dateToInt(String text){
        // Strips every dash before parsing, so yyyy-MM-dd text becomes an eight-digit int. Any
        // other non-digit throws NumberFormatException.
        return Integer.parseInt(text.replace("-", ""));
    }

    /**
     * 网络是否可用，当前总是返回true
     * @param context 上下文
     * @return 是否可用
     */
    public static boolean isAvailable(Context context) {
        return true;
    }

    /**
     * 将字符串以"/"为分隔符分割的最后一个元素截取出来
     * @param path 文件路径
     * @param separator 分隔符（未使用）
     * @return 最后一个元素
     */
    public static String lastSegment(String path,String separator){
        // The separator argument is ignored and "/" is always used. For example, "a/b/c.png" gives
        // "c.png", and a path with no slash comes back whole because lastIndexOf returns -1.
        return path.substring(path.lastIndexOf("/") + 1, path.length());
    }

}
