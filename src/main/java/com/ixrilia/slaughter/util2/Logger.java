/*
 * Writes debug log lines when debugEnabled allows it, and shows short toasts centred on screen
 * using a custom layout. debugEnabled starts as false and nothing in this class changes it, so log
 * prints nothing unless the field is altered.
 */
package com.ixrilia.slaughter.util2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrilia.slaughter.R;

import java.util.HashMap;

public class Logger {

    private static boolean debugEnabled = false;

    /**
     * 输出调试Log
     */
    public static void log(String tag, String msg) {
        if (!debugEnabled) {
            return;
        }

        // A null or empty message logs a fixed placeholder instead.
        if (TextUtils.isEmpty(msg)) {
            Log.d(tag, "msg is isEmpty");
        } else {
            int msgLength = msg.length();
            // A message longer than 1024 characters goes out as exactly two calls: the first 1024
            // characters, then all the rest. A 3000-character message therefore logs as 1024 and
            // 1976.
            if (msgLength > 1024) {
                Log.d(tag, msg.substring(0, 1024));
                Log.d(tag, msg.substring(1024, msgLength));
            } else {
                Log.d(tag, msg);
            }
        }
    }

    private static final HashMap<String, Long> lastLogTimes = new HashMap<String, Long>();

    public static void toast(Context context, String msg) {
        showToast(context, msg);
    }

    public static void showToast(Context context, String msg) {
        Toast toast =null ;
        // 生成Toast视图
        LayoutInflater li = LayoutInflater.from(context);
        // The layout is inflated with no parent, and a new Toast is built on every call, so each
        // message gets its own toast.
        View toastView = li.inflate(R.layout.layout_toast, null);
        // 1. 实例化自定义的Toast类
        if (toast==null||(toastView==null)) {
            // 2. 创建自定义的Toast样式
            toast=new Toast(context);
            ((TextView) toastView.findViewById(R.id.tv_toast_info)).setText(msg);// 3. 给该Toast设置内容
            toast.setView(toastView);
            toast.setDuration(Toast.LENGTH_SHORT);
        }else {

            toast.setView(toastView);
            ((TextView) toastView.findViewById(R.id.tv_toast_info)).setText(msg);// 3. 给该Toast设置内容
            toast.setDuration(Toast.LENGTH_SHORT);

        }

        // The toast is centred instead of using the default position, and its duration is always
        // LENGTH_SHORT.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();// 5. 显示该Toast
    }
}
