/*
 * Builds a loading dialog in the slaughter_loading_dialog style whose inflated layout shows the
 * given message in its tv_toast view.
 */
package com.ixrilia.slaughter.core;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixrilia.slaughter.R;

public class LoadingDialogs {
    public static Dialog createLoadingDialog(Context context,String msg) {
        Dialog progressDialog = new Dialog(context, R.style.slaughter_loading_dialog);
        // Outside touches don't close it; the caller shows and dismisses the returned dialog.
        progressDialog.setCanceledOnTouchOutside(false);
        // 得到加载view
        View v = View.inflate(context, R.layout.slaughter_layout_loading, null);
        TextView tvToast = (TextView) v.findViewById(R.id.tv_toast);
        tvToast.setText(msg);
        progressDialog.setContentView(v); // 设置布局
        return progressDialog;
    }
}
