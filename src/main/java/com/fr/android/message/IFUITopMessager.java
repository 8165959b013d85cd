/*
 * Shows a short colored banner at the top of the screen in a transparent, undimmed full-screen
 * dialog that closes itself 1.5 seconds after appearing. topInfo replaces any showing dialog in
 * the inherited static uiMessager field, cancels the previous auto-close timer, builds the banner
 * with init4TopInfo and slides it in. A CountTimer started from the show listener calls the
 * inherited dismiss() when it finishes, and the callback variant reports each dismissal.
 */
package com.fr.android.message;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fr.android.effects.BaseEffects;
import com.fr.android.effects.Effectstype;
import com.fr.android.ifbase.IFContextHelper;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFLogger;

public class IFUITopMessager extends IFUIMessageAbstract {
    private static LinearLayout root;
    private static LinearLayout sub;
    private static TextView message;
    /**
     * Timer of the banner now shown, kept so the next topInfo can cancel it before it fires
     * against the new dialog.
     */
    private static CountTimer topTimer;

    /**
     * 初始化顶部提示
     *
     * @param context
     * @param msg
     * @param color   背景色
     */
    private static void init4TopInfo(final Context context, String msg, int color) {
        // Root fills the screen with its content pinned to the top; the colored sub spans the full
        // width, with height set by the message and its 15dp vertical padding.
        root = new LinearLayout(context);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.setGravity(Gravity.TOP);

        /**子布局*/
        sub = new LinearLayout(context);
        sub.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        sub.setBackgroundColor(color);
        sub.setOrientation(LinearLayout.VERTICAL);
        sub.setGravity(Gravity.CENTER_HORIZONTAL);

        /*消息提醒*/
        message = new TextView(context);
        message.setTextColor(Color.WHITE);
        message.setText(IFUITopMessager.convertStr(msg));
        message.setTextSize(17);
        message.setPadding(IFHelper.dip2px(context, 30), IFHelper.dip2px(context, 15), IFHelper.dip2px(context, 30), IFHelper.dip2px(context, 15));
        message.setGravity(Gravity.CENTER);
        message.setClickable(true);
        message.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        sub.addView(message);

        root.addView(sub);
        //对话框窗口铺满全屏
        WindowManager.LayoutParams attr = uiMessager.getWindow().getAttributes();
        // Widening the window makes root fill the screen, so the banner sits at the very top
        // rather than in a centred dialog box.
        attr.height = WindowManager.LayoutParams.MATCH_PARENT;
        attr.width = WindowManager.LayoutParams.MATCH_PARENT;
        uiMessager.getWindow().setAttributes(attr);
    }

    /**
     * 顶部提示信息框;显示区域为整个屏幕，但透明，1.5秒后自动关闭
     *
     * @param context 上下文 包括Activity
     * @param msg     消息提醒
     * @param color   背景色
     */
    public static void topInfo(final Context context, final String msg, int color) {
        if (IFContextHelper.isActivityRunning(context)) {
            if ((uiMessager != null) && uiMessager.isShowing()) {
                // Clearing the field right after dismiss drops the reference to the old dialog
                // before the new one is created.
                uiMessager.dismiss();
                uiMessager = null;
            }
            // 1500ms with 200ms ticks; ticks do nothing, and the 1.5s count starts from the show
            // callback below, not from this line.
            final CountTimer countTimer = new CountTimer(1500, 200);
            if (topTimer != null) {
                // Without this, an earlier banner's timer could finish during the new one and
                // dismiss it early.
                topTimer.cancel();
            }
            topTimer = countTimer;
            uiMessager = new AlertDialog.Builder(context
            ).create();
            uiMessager.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    countTimer.start();
                    IFUITopMessager.start(Effectstype.Slidetop);
                }
            });
            uiMessager.show();
            init4TopInfo(context, msg, color);
            Window window = uiMessager.getWindow();
            // Turning off the window animation and the dim leaves only the Slidetop effect and
            // keeps the screen behind fully visible.
            window.setWindowAnimations(0);
            window.setDimAmount(0f);
            window.setContentView(root);
            IFLogger.info(msg);
        }
    }

    /**
     * Same as topInfo, plus callback.onDismiss on every dismissal, whether by the timer or
     * otherwise; callback is called without a null check, so it must not be null.
     */
    public static void topInfo(final Context context, final String msg, int color, final DismissCallback callback) {
        if (IFContextHelper.isActivityRunning(context)) {
            if ((uiMessager != null) && uiMessager.isShowing()) {
                uiMessager.dismiss();
                uiMessager = null;
            }
            final CountTimer countTimer = new CountTimer(1500, 200);
            if (topTimer != null) {
                topTimer.cancel();
            }
            topTimer = countTimer;
            uiMessager = new AlertDialog.Builder(context
            ).create();
            uiMessager.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    countTimer.start();
                    IFUITopMessager.start(Effectstype.Slidetop);
                }
            });
            uiMessager.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    callback.onDismiss();
                }
            });
            uiMessager.show();
            init4TopInfo(context, msg, color);
            Window window = uiMessager.getWindow();
            window.setWindowAnimations(0);
            window.setDimAmount(0f);
            window.setContentView(root);
            IFLogger.info(msg);
        }
    }

    /**
     * Runs the effect for 200ms on the banner panel.
     */
    private static void start(Effectstype type) {
        BaseEffects animator = type.getAnimator();
        animator.setDuration(200);
        animator.start(sub);
    }

    static class CountTimer extends CountDownTimer {

        public CountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // Acts on whatever uiMessager holds when the time is up, which may be a dialog opened
            // later through IFUIMessager, since both classes assign that field.
            if (uiMessager != null) {
                dismiss();
            }
        }
    }

    /**
     * Removes at most one leading newline, so two leading newlines leave one; strings for which
     * isBlank is true come back unchanged.
     */
    public static String convertStr(String string) {
        //去掉开头的换行符
        if (!IFStringUtils.isBlank(string) && string.startsWith("\n")) {
            string = string.substring(1, string.length());
        }
        return string;
    }

    /**
     * Notified on each dismissal of a banner shown by the four-argument topInfo.
     */
    public interface DismissCallback {
        void onDismiss();
    }
}
