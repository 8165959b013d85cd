/*
 * Builds and shows modal message dialogs, an input dialog and custom toasts from static methods,
 * rebuilding the same static views (root, sub, message, button, line) on every call. Each dialog
 * method checks the Activity, keeps or replaces the inherited static uiMessager dialog, and shows
 * it. It then calls init or init4Input to build a full-screen root holding a 290dp white panel,
 * optionally swaps the single button for a confirm/cancel row, and sets root as the window
 * content. The show listener animates the panel through start, and tapping outside the panel or on
 * the default button calls the inherited dismiss().
 */
package com.fr.android.message;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fr.android.effects.BaseEffects;
import com.fr.android.effects.Effectstype;
import com.fr.android.ifbase.IFContextHelper;
import com.fr.android.ifbase.IFInternationalUtil;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFLogger;
import com.fr.android.stable.IFResourceUtil;
import com.fr.android.stable.IFUIConstants;

/**
 * 这个类只能在Activity中使用
 */
public class IFUIMessager extends IFUIMessageAbstract {

    /**
     * Height in dp of the message area in the compact, untitled layout; with OK_HEIGHT and a 1dp
     * divider it fixes that panel at 64 + 37 + 1 = 102dp.
     */
    public static final int MSG_HEIGHT = 64;
    /**
     * Height in dp of every button row, used both for the single default button and for each half
     * of a two-button row.
     */
    public static final int OK_HEIGHT = 37;

    /**
     * Full-screen container that becomes the window content; its click listener dismisses the
     * dialog, so it acts as the tap-outside area.
     */
    private static LinearLayout root;
    /**
     * The visible panel; start animates whatever this holds, and initButtons and exitDialog add
     * their button rows to it, so init or init4Input must rebuild it before those run.
     */
    private static LinearLayout sub;
    /**
     * Declared as TextView so it can also hold the EditText from init4Input; error recolors it
     * after init.
     */
    private static TextView message;
    /**
     * Default single confirm button created by init; initButtons and exitDialog remove it from sub
     * to make room for their two-button row.
     */
    private static TextView button;
    private static ImageView line;
    /**
     * Most recent toast; each toast call replaces it, and cancelling is left to that toast's own
     * CountTimer.
     */
    private static Toast uiToast;

    /**
     * Builds the standard message panel. With a non-empty title, the panel and message wrap their
     * content and initText adds the bold title first, giving title, message, divider, button. With
     * an empty title, the panel is fixed at 102dp and the message at 64dp, so short messages sit
     * centred in a constant-size box.
     */
    private static void init(Context context, String title, String content) {
        root = new LinearLayout(context);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.setGravity(Gravity.CENTER);
        initRoot();

        sub = new LinearLayout(context);
        sub.setBackgroundColor(Color.WHITE);
        sub.setOrientation(LinearLayout.VERTICAL);
        sub.setPadding(IFHelper.dip2px(context, 5), 0, IFHelper.dip2px(context, 5), 0);
        sub.setGravity(Gravity.CENTER_HORIZONTAL);
        sub.setBackgroundResource(IFResourceUtil.getDrawableId(context, "dialog"));
        // A clickable panel consumes taps on itself, so only taps outside it reach root's dismiss
        // listener.
        sub.setClickable(true);

        //消息提醒
        message = new TextView(context);
        message.setTextColor(IFUIConstants.TEXT_COLOR_DARK);
        // convertStr strips a single leading newline from the content.
        message.setText(IFUITopMessager.convertStr(content));
        message.setTextSize(17);
        message.setPadding(IFHelper.dip2px(context, 30), 0, IFHelper.dip2px(context, 30), 0);
        message.setGravity(Gravity.CENTER);
        message.setClickable(true);
        if (IFStringUtils.isNotEmpty(title)) {
            sub.setLayoutParams(new LinearLayout.LayoutParams(IFHelper.dip2px(context, 290), LinearLayout.LayoutParams.WRAP_CONTENT));
            message.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // tipText is empty here, so initText adds only the title line.
            initText(context, title, "");
        } else {
            sub.setLayoutParams(new LinearLayout.LayoutParams(IFHelper.dip2px(context, 290), IFHelper.dip2px(context, MSG_HEIGHT + OK_HEIGHT + 1)));
            message.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, IFHelper.dip2px(context, MSG_HEIGHT)));
        }
        sub.addView(message);

        //分割线
        line = new ImageView(context);
        line.setLayoutParams(new LinearLayout.LayoutParams(IFHelper.dip2px(context, 280), IFHelper.dip2px(context, 1)));
        line.setBackgroundColor(Color.LTGRAY);
        sub.addView(line);

        //确定按钮
        button = new TextView(context);
        button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, IFHelper.dip2px(context, OK_HEIGHT)));
        initButton(context);
        sub.addView(button);
        root.addView(sub);

        //对话框窗口铺满全屏
        WindowManager.LayoutParams attr = uiMessager.getWindow().getAttributes();
        // The window is widened to full screen so root covers everything and taps beside the panel
        // land on root; uiMessager must already exist, which every caller ensures before calling
        // init.
        attr.height = WindowManager.LayoutParams.MATCH_PARENT;
        attr.width = WindowManager.LayoutParams.MATCH_PARENT;
        uiMessager.getWindow().setAttributes(attr);
    }

    /**
     * Same layout as the titled branch of init, but the message is an EditText prefilled from
     * holder[0] and bound to holder by a text watcher. holder must have at least one element,
     * which inputOperation guarantees; a blank title falls back to the localized fr_please_enter
     * string.
     */
    private static void init4Input(Context context, String title, String tipText, String hint, String[] holder) {
        root = new LinearLayout(context);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.setGravity(Gravity.CENTER);
        initRoot();

        sub = new LinearLayout(context);
        sub.setBackgroundColor(Color.WHITE);
        sub.setOrientation(LinearLayout.VERTICAL);
        sub.setPadding(IFHelper.dip2px(context, 5), 0, IFHelper.dip2px(context, 5), 0);
        sub.setGravity(Gravity.CENTER_HORIZONTAL);
        sub.setBackgroundResource(IFResourceUtil.getDrawableId(context, "dialog"));
        sub.setClickable(true);

        //消息提醒
        message = new EditText(context);
        message.setTextColor(IFUIConstants.TEXT_COLOR_DARK);
        message.setText(IFUITopMessager.convertStr(holder[0]));
        message.setTextSize(17);
        message.setHint(hint);
        // With select-all on focus, the prefilled value is selected, so typing replaces it rather
        // than appending.
        message.setSelectAllOnFocus(true);
        message.setPadding(IFHelper.dip2px(context, 30), 0, IFHelper.dip2px(context, 30), 0);
        message.setGravity(Gravity.CENTER);
        message.setClickable(true);
        message.requestFocus();
        message.setBackgroundResource(IFResourceUtil.getDrawableId(context, "fr_editor_bg"));
        // From here on every edit is copied into holder[0], which is how the caller receives the
        // entered text.
        initTextChangeListener(message, holder);

        String txt = IFStringUtils.isBlank(title) ? IFInternationalUtil.getString(context, "fr_please_enter") : title;

        sub.setLayoutParams(new LinearLayout.LayoutParams(IFHelper.dip2px(context, 290), LinearLayout.LayoutParams.WRAP_CONTENT));
        message.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Title and tip are added to sub before the EditText, so they appear above it.
        initText(context, txt, tipText);

        sub.addView(message);

        //分割线
        initLine(context);
        sub.addView(line);

        //确定按钮
        button = new TextView(context);
        button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, IFHelper.dip2px(context, OK_HEIGHT)));
        initButton(context);
        sub.addView(button);
        root.addView(sub);

        //对话框窗口铺满全屏
        WindowManager.LayoutParams attr = uiMessager.getWindow().getAttributes();
        attr.height = WindowManager.LayoutParams.MATCH_PARENT;
        attr.width = WindowManager.LayoutParams.MATCH_PARENT;
        uiMessager.getWindow().setAttributes(attr);
    }

    /**
     * Divider for the input dialog; its height is 1 raw pixel, whereas init's divider is 1dp
     * converted through dip2px.
     */
    private static void initLine(Context context) {
        line = new ImageView(context);
        line.setLayoutParams(new LinearLayout.LayoutParams(IFHelper.dip2px(context, 280), 1));
        line.setBackgroundColor(Color.LTGRAY);
    }

    private static void initRoot() {
        //根布局的监听，点击空白处隐藏弹出框
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Adds a bold 18sp title to sub, then a 17sp tip line only when tipText is non-empty; it adds
     * straight to sub, so it has to run before the message view is added to keep the title on top.
     */
    private static void initText(Context context, String title, String tipText) {
        TextView mesTip = new TextView(context);
        mesTip.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mesTip.setTextColor(IFUIConstants.TEXT_COLOR_DARK);
        mesTip.setTextSize(18);
        mesTip.setPadding(0, IFHelper.dip2px(context, 10), 0, 0);
        mesTip.setText(title);
        mesTip.setClickable(true);
        mesTip.getPaint().setFakeBoldText(true);
        sub.addView(mesTip);
        if (!IFStringUtils.isEmpty(tipText)) {
            mesTip = new TextView(context);
            mesTip.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mesTip.setTextColor(IFUIConstants.TEXT_COLOR_DARK);
            mesTip.setTextSize(17);
            mesTip.setPadding(0, 0, 0, IFHelper.dip2px(context, 10));
            mesTip.setText(tipText);
            sub.addView(mesTip);
        }
    }

    /**
     * Fills in the button the caller just created: localized fr_confirm_sure text, a click that
     * dismisses, and the pressed-state colors from setButtonBackGround.
     */
    private static void initButton(Context context) {
        String sure = context.getString(IFResourceUtil.getStringId(context, "fr_confirm_sure"));//确定
        button.setTextColor(IFUIConstants.TEXT_COLOR_BLUE);
        button.setText(sure);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(17);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setButtonBackGround(button);
    }

    /**
     * Reassigns the shared sub and message fields, so after a toast they refer to the toast's
     * views rather than to any open dialog's. The toast drawable is applied to sub while the text
     * uses TOAST_COLOR.
     */
    private static void initToast(Context context, String info) {
        sub = new LinearLayout(context);
        message = new TextView(context);
        message.setTextColor(IFUIConstants.TOAST_COLOR);
        message.setText(info);
        message.setTextSize(18);
        message.setPadding(IFHelper.dip2px(context, 5), 0, IFHelper.dip2px(context, 5), 0);
        message.setGravity(Gravity.CENTER);
        sub.setBackgroundResource(IFResourceUtil.getDrawableId(context, "toast"));//toast
        message.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        sub.addView(message);
    }

    /**
     * 操作对话框，仅在Activity运行时显示
     *
     * @param title   提示信息
     * @param context 上下文 包括父组件
     */
    public static void operation(Context context, String title, View.OnClickListener listener) {
        // The title argument is passed on as the message text of a compact, untitled dialog.
        if (IFContextHelper.isActivityRunning(context)) {
            operationNoFilterRunnig(context, title, listener);
        }
    }

    /**
     * 操作对话框，不检查Activity是否运行
     *
     * @param context  上下文 包括父组件
     * @param btnTitle 提示信息
     * @param listener 确定按钮的监听事件
     */
    public static void operationNoFilterRunnig(Context context, String btnTitle, final View.OnClickListener listener) {
        // Unlike info, warning and error, a dialog already showing is kept and this call is
        // dropped.
        if ((uiMessager != null) && uiMessager.isShowing()) {
            return;
        }
        uiMessager = new AlertDialog.Builder(context) {
        }.create();
        uiMessager.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                start(Effectstype.Slidetop);
            }
        });
        // Order matters: the show listener animates the static sub, so init must assign the new
        // panel right after show within this call, and setContentView then replaces the
        // AlertDialog's own layout with root.
        uiMessager.show();
        // btnTitle becomes the message body and the title stays empty, so the fixed 102dp layout
        // is used.
        init(context, "", btnTitle);
        // Replaces the dismiss listener from initButton, so the button closes the dialog only if
        // listener does so.
        button.setOnClickListener(listener);
        uiMessager.getWindow().setContentView(root);
    }

    /**
     * Two-button variant: button sets the confirm label, sure and cancle become the two buttons'
     * only listeners, and a dialog already showing makes the call a no-op.
     */
    public static void operation(Context context, String title, String msg, String button, final View.OnClickListener sure, final View.OnClickListener cancle) {
        if (IFContextHelper.isActivityRunning(context)) {
            if ((uiMessager != null) && uiMessager.isShowing()) {
                return;
            }
            uiMessager = new AlertDialog.Builder(context).create();
            uiMessager.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    start(Effectstype.Slidetop);
                }
            });
            uiMessager.show();
            init(context, title, msg);
            // initButtons must follow init, since it removes init's default button from sub.
            initButtons(context, button, sure, cancle);
            uiMessager.getWindow().setContentView(root);
        }
    }

    /**
     * Input dialog whose typed text is written back into holder[0] on every change, so sure can
     * read the latest value from that array.
     */
    public static void inputOperation(Context context, String title, String tipText, String hint, String[] holder, String button, final View.OnClickListener sure, final View.OnClickListener cancle) {
        if (IFContextHelper.isActivityRunning(context)) {
            if ((uiMessager != null) && uiMessager.isShowing()) {
                return;
            }
            uiMessager = new AlertDialog.Builder(context).create();
            uiMessager.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    start(Effectstype.Slidetop);
                }
            });
            // Giving AlertDialog a text-input view before show makes it treat the window as taking
            // text input, so the soft keyboard can open; the custom content set later replaces
            // this EditText.
            uiMessager.setView(new EditText(context));
            uiMessager.show();
            // A null or empty holder is replaced by a local one-element array so init4Input can
            // index holder[0]; input then lands in that local array and does not reach the caller.
            if (holder == null || holder.length == 0) {
                holder = new String[]{""};
            }
            init4Input(context, title, tipText, hint, holder);
            initButtons(context, button, sure, cancle);
            uiMessager.getWindow().setContentView(root);
        }
    }

    /**
     * Replaces init's single button with a horizontal row of two buttons, each half the 290dp
     * panel: dip2px(290) >> 1, for example 580px >> 1 = 290px at density 2. Confirm uses the given
     * label, or fr_confirm_sure when empty, and cancel is always fr_cancel; each button gets only
     * the listener passed in, so neither closes the dialog by itself.
     */
    private static void initButtons(Context context, String button, final View.OnClickListener ok, final View.OnClickListener cancel) {
        String btnTitle = IFStringUtils.isEmpty(button) ? context.getString(IFResourceUtil.getStringId(context, "fr_confirm_sure")) : button;
        LinearLayout bts = new LinearLayout(context);//会被指定高度和宽度
        bts.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        bts.setOrientation(LinearLayout.HORIZONTAL);
        sub.removeView(IFUIMessager.button);
        sub.addView(bts);

        TextView ok_bt = new TextView(context);//确定按钮
        ok_bt.setLayoutParams(new LinearLayout.LayoutParams((IFHelper.dip2px(context, 290) >> 1), IFHelper.dip2px(context, OK_HEIGHT)));
        ok_bt.setTextColor(IFUIConstants.TEXT_COLOR_BLUE);
        ok_bt.setText(btnTitle);
        ok_bt.setGravity(Gravity.CENTER);
        ok_bt.setTextSize(17);
        ok_bt.setOnClickListener(ok);
        bts.addView(ok_bt);
        setButtonBackGround(ok_bt);

        TextView cancle_bt = new TextView(context);//取消按钮
        cancle_bt.setLayoutParams(new LinearLayout.LayoutParams(IFHelper.dip2px(context, 290) >> 1, IFHelper.dip2px(context, OK_HEIGHT)));
        cancle_bt.setTextColor(IFUIConstants.TEXT_COLOR_BLUE);
        String cancel_txt = context.getString(IFResourceUtil.getStringId(context, "fr_cancel"));
        cancle_bt.setText(cancel_txt);
        cancle_bt.setGravity(Gravity.CENTER);
        cancle_bt.setTextSize(17);
        cancle_bt.setOnClickListener(cancel);
        bts.addView(cancle_bt);
        setButtonBackGround(cancle_bt);
    }

    /**
     * Keeps holderout[0] equal to the full current text after each change; nothing is written for
     * a null or empty array.
     */
    private static void initTextChangeListener(TextView message, final String[] holderout) {
        message.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (holderout != null && holderout.length != 0) {
                    holderout[0] = s.toString();
                }
            }
        });
    }


    /**
     * 退出确认对话框
     *
     * @param context 上下文 包括Activity
     * @param back    确定按钮的监听事件
     */
    public static void exitDialog(final Context context, String message, final View.OnClickListener back) {
        // Exit confirmation that flips in with Fliph; the confirm button runs back, the cancel
        // button dismisses, and a dialog already showing makes the call a no-op.
        if (IFContextHelper.isActivityRunning(context)) {
            if ((uiMessager != null) && uiMessager.isShowing()) {
                return;
            }
            uiMessager = new AlertDialog.Builder(context).create();
            uiMessager.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    start(Effectstype.Fliph);
                }
            });
            uiMessager.show();
            // The message goes into the compact untitled layout before the default button is
            // swapped for the two-button row below.
            init(context, "", message);

            LinearLayout bts = new LinearLayout(context);//会被指定高度和宽度
            bts.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            bts.setOrientation(LinearLayout.HORIZONTAL);
            sub.removeView(IFUIMessager.button);
            sub.addView(bts);

            TextView ok_bt = new TextView(context);//确定按钮
            ok_bt.setLayoutParams(new LinearLayout.LayoutParams(IFHelper.dip2px(context, 290) >> 1, IFHelper.dip2px(context, OK_HEIGHT)));
            ok_bt.setTextColor(IFUIConstants.TEXT_COLOR_BLUE);
            String sure = context.getString(IFResourceUtil.getStringId(context, "fr_confirm_sure"));
            ok_bt.setText(sure);
            ok_bt.setGravity(Gravity.CENTER);
            ok_bt.setTextSize(17);
            // back is the confirm button's only listener, so the dialog stays open unless back
            // closes it.
            ok_bt.setOnClickListener(back);
            bts.addView(ok_bt);
            setButtonBackGround(ok_bt);

            TextView cancle_bt = new TextView(context);//取消按钮
            cancle_bt.setLayoutParams(new LinearLayout.LayoutParams(IFHelper.dip2px(context, 290) >> 1, IFHelper.dip2px(context, OK_HEIGHT)));
            cancle_bt.setTextColor(IFUIConstants.TEXT_COLOR_BLUE);
            String cancel = context.getString(IFResourceUtil.getStringId(context, "fr_cancel"));
            cancle_bt.setText(cancel);
            cancle_bt.setGravity(Gravity.CENTER);
            cancle_bt.setTextSize(17);
            cancle_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            bts.addView(cancle_bt);
            setButtonBackGround(cancle_bt);
            uiMessager.getWindow().setContentView(root);
        }
    }

    /**
     * Informational message
     *
     * @param context 上下文 包括父组件
     * @param msg     正常提示
     */
    public static void info(Context context, String msg) {
        // info, warning and error dismiss any showing dialog instead of ignoring the call, so the
        // newest message replaces the old one.
        if (IFContextHelper.isActivityRunning(context)) {
            if ((uiMessager != null) && uiMessager.isShowing()) {
                uiMessager.dismiss();
            }
            uiMessager = new AlertDialog.Builder(context).create();
            uiMessager.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    // Fade-in here, RotateLeft for warning and Shake for error; apart from
                    // logging, the effect is the only difference between info and warning.
                    start(Effectstype.Fadein);
                }
            });
            uiMessager.show();
            init(context, "", msg);
            uiMessager.getWindow().setContentView(root);
            IFLogger.info(msg);
        }
    }

    /**
     * Warning information
     *
     * @param context 上下文 包括父组件
     * @param msg     警告提示
     */
    public static void warning(Context context, String msg) {
        if (IFContextHelper.isActivityRunning(context)) {
            if ((uiMessager != null) && uiMessager.isShowing()) {
                uiMessager.dismiss();
            }
            uiMessager = new AlertDialog.Builder(context).create();
            uiMessager.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    start(Effectstype.RotateLeft);
                }
            });
            uiMessager.show();
            init(context, "", msg);
            uiMessager.getWindow().setContentView(root);
        }
    }

    /**
     * Error message
     *
     * @param context 上下文 包括父组件
     * @param msg     错误提示
     */
    public static void error(Context context, String msg) {
        if (IFContextHelper.isActivityRunning(context)) {
            if ((uiMessager != null) && uiMessager.isShowing()) {
                uiMessager.dismiss();
            }
            uiMessager = new AlertDialog.Builder(context
            ).create();
            uiMessager.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    start(Effectstype.Shake);
                }
            });
            uiMessager.show();
            init(context, "", msg);
            // Recoloring after init overrides the dark text color that init sets.
            message.setTextColor(IFUIConstants.TEXT_COLOR_RED);
            uiMessager.getWindow().setContentView(root);
            IFLogger.error(msg);
        }
    }

    /**
     * Same as the two-argument error but with a title, which switches init to the wrap-content
     * layout with a bold title line.
     */
    public static void error(Context context, String title, String msg) {
        if (IFContextHelper.isActivityRunning(context)) {
            if ((uiMessager != null) && uiMessager.isShowing()) {
                uiMessager.dismiss();
            }
            uiMessager = new AlertDialog.Builder(context).create();
            uiMessager.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    start(Effectstype.Shake);
                }
            });
            uiMessager.show();
            init(context, title, msg);
            message.setTextColor(IFUIConstants.TEXT_COLOR_RED);
            uiMessager.getWindow().setContentView(root);
            IFLogger.error(msg);
        }
    }

    /**
     * Toasting message
     *
     * @param context  上下文 包括父组件
     * @param msg      提示
     * @param showTime 显示时间
     */
    public static void toast(Context context, String msg, int showTime) {
        // The Toast is shown for its default length. The timer fires once after showTime ms and
        // cancels that toast, leaving uiMessager and any later toast untouched.
        if (IFContextHelper.isActivityRunning(context)) {
            uiToast = new Toast(context);
            initToast(context, msg);
            uiToast.setView(sub);
            uiToast.show();
            // A showTime shorter than the toast's default length cuts it short; a longer one
            // changes nothing visible, since the toast is already gone when cancel runs.
            new CountTimer(showTime, showTime, uiToast).start();
        }
    }

    /**
     * 设置提示框按钮的背景色
     */
    private static void setButtonBackGround(final TextView button) {
        // Paints a pressed look on ACTION_DOWN and restores it on ACTION_UP; returning false
        // leaves the event unconsumed, so the button's click listener still fires.
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        button.setBackgroundColor(IFUIConstants.TEXT_COLOR_BLUE);
                        button.setTextColor(Color.WHITE);
                        break;
                    case MotionEvent.ACTION_UP:
                        button.setTextColor(IFUIConstants.TEXT_COLOR_BLUE);
                        button.setBackgroundColor(Color.WHITE);
                        break;
                }

                return false;
            }
        });
    }

    /**
     * Runs the chosen effect for 500ms on the current sub, which is why the panel must be built
     * before the show listener fires.
     */
    private static void start(Effectstype effectstype) {
        BaseEffects animator = effectstype.getAnimator();
        animator.setDuration(500);
        animator.start(sub);
    }

    /**
     * Holds the toast it was created for, so cancel reaches that toast even after uiToast points
     * to a newer one.
     */
    static class CountTimer extends CountDownTimer {
        private final Toast toast;

        public CountTimer(long millisInFuture, long countDownInterval, Toast toast) {
            super(millisInFuture, countDownInterval);
            this.toast = toast;
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            toast.cancel();
        }
    }
}
