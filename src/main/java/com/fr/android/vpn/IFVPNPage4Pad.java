/*
 * A tablet version of the VPN login page, with the back arrow alone in a toolbar across the top,
 * and the title, switch, editors and button stacked in a column one third of the screen wide over
 * a background image. It keeps the parent's onCreate order, so initLayout creates innerLayout
 * before initEditor and initButton fill it. The switch, login and restore logic are inherited
 * unchanged.
 */
package com.fr.android.vpn;

import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fr.android.ifbase.IFInternationalUtil;
import com.fr.android.stable.IFDeviceUtils;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFResourceUtil;
import com.fr.android.stable.IFUIConstants;
import com.fr.android.ui.editor.IFLoginEditor;
import com.fr.android.utils.IFContextManager;

public class IFVPNPage4Pad extends IFVPNPage {

    /**
     * Left padding in dp that indents the title text inside the column.
     */
    private static final int TEXT_PADDING = 15;

    /**
     * Divisor of the screen width for the column; for example, a 1200 px screen gives a 400 px
     * column.
     */
    private static final int RATIO = 3;
    /**
     * Created in initLayout and null until then, which initEditor guards against.
     */
    private LinearLayout innerLayout;

    @Override
    protected void initLayout() {
        root = new LinearLayout(this);
        root.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        root.setBackgroundResource(IFResourceUtil.getDrawableId(this, "pad_background_2x"));
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        setContentView(root);

        // 工具栏
        root.addView(createToolBar());
        innerLayout = new LinearLayout(this);
        // The width is in pixels, taken from the current screen width; the height fills the space
        // below the toolbar.
        innerLayout.setLayoutParams(new LayoutParams(IFDeviceUtils.getScreenWidth(this) / RATIO, LayoutParams.MATCH_PARENT));
        innerLayout.setGravity(Gravity.CENTER_VERTICAL);
        innerLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(innerLayout);
    }

    @Override
    protected void initEditor() {
        // If initLayout has not created the column, no editors are built and the fields stay null.
        if (innerLayout != null) {
            String sangfovpn = getString(IFResourceUtil.getStringId(this, "fr_sangfor_vpn"));
            // 标题
            innerLayout.addView(createTitle(sangfovpn));
            innerLayout.addView(createSpaceHolder());

            urlEditor = new IFLoginEditor(this, IFResourceUtil.getDrawableId(this, "fr_icon_link"), false);
            userEditor = new IFLoginEditor(this, IFResourceUtil.getDrawableId(this, "iocn_name_normal"), false);
            passwordEditor = new IFLoginEditor(this, IFResourceUtil.getDrawableId(this, "iocn_password_normal"), true);
            urlEditor.setHint(IFInternationalUtil.getString(this, "fr_vpn_address"));
            userEditor.setHint(IFInternationalUtil.getString(this, "fr_user_name"));
            passwordEditor.setHint(IFInternationalUtil.getString(this, "fr_password"));

            innerLayout.addView(urlEditor);
            innerLayout.addView(createSpaceHolder());
            innerLayout.addView(userEditor);
            innerLayout.addView(createSpaceHolder());
            innerLayout.addView(passwordEditor);
            innerLayout.addView(createSpaceHolder());
            // Called after the editors are added, so the saved values have somewhere to go.
            restoreVPNInfo();
        }
    }

    @Override
    protected View createTitle(String sangfovpn) {
        RelativeLayout titleBar = new RelativeLayout(this);
        titleBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, IFHelper.dip2px(this, 40)));
        // The empty listener makes the bar clickable, so taps on it are consumed there.
        titleBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        TextView title = new TextView(this);
        title.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        title.setSingleLine();
        title.setTextColor(IFUIConstants.TEXT_COLOR_DARK);
        title.setTextSize(19);
        title.setText(sangfovpn);
        // Bottom gravity places the title text on the lower edge of the 40 dp bar.
        title.setGravity(Gravity.BOTTOM);
        title.setPadding(IFHelper.dip2px(this, TEXT_PADDING), 0, 0, 0);
        titleBar.addView(title);

        // VPN 开关
        final ImageView rightHolder = new ImageView(this);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(IFHelper.dip2px(this, 52), LayoutParams.MATCH_PARENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightHolder.setLayoutParams(rightParams);
        // Unequal padding of 15 dp on top and 3 dp on the right and bottom shifts the switch icon
        // towards the lower right of its 52 dp box.
        rightHolder.setPadding(0, IFHelper.dip2px(this, PADDING), IFHelper.dip2px(this, 3), IFHelper.dip2px(this, 3));
        rightHolder.setImageResource(IFResourceUtil.getDrawableId(this, IFContextManager.isUseVPN() ? "fr_vpn_on" : "fr_vpn_off"));
        rightHolder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doWhenSwitch(rightHolder);
            }
        });
        titleBar.addView(rightHolder);
        return titleBar;
    }

    /**
     * Holds only the back arrow, 43 by 50 dp, as the phone title bar does; the title and the
     * switch are placed in the column by createTitle.
     */
    private View createToolBar() {
        RelativeLayout titleBar = new RelativeLayout(this);
        titleBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, IFHelper.dip2px(this, 50)));
        final ImageView leftHolder = new ImageView(this);
        leftHolder.setLayoutParams(new LayoutParams(IFHelper.dip2px(this, 43), IFHelper.dip2px(this, 50)));
        leftHolder.setImageResource(IFResourceUtil.getDrawableId(this, "icon_leftblue_normal"));
        leftHolder.setPadding(0, IFHelper.dip2px(this, PADDING), 0, IFHelper.dip2px(this, PADDING));
        leftHolder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                IFVPNPage4Pad.this.onBackPressed();
            }
        });
        titleBar.addView(leftHolder);
        return titleBar;
    }

    @Override
    protected void initButton() {
        String completed = getString(IFResourceUtil.getStringId(this, "fr_completed"));
        // innerLayout is used without a null check, so this relies on initLayout having run first,
        // as onCreate ensures.
        innerLayout.addView(createButton(completed, new OnClickListener() {
            @Override
            public void onClick(View view) {
                doWhenClickButton();
            }
        }));
    }
}
