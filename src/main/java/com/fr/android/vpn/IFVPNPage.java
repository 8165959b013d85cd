/*
 * An Activity that shows a login form for the VPN plugin, with a title bar holding a back arrow
 * and an on/off switch, editors for address, user and password, and a completion button. onCreate
 * creates the plugin's IFBaseVpn, except in an emulator, and then calls initLayout, initEditor and
 * initButton in that order, each adding views to root; a subclass overrides them for a tablet
 * layout. The switch flips the app-wide VPN flag and repaints itself and the button. The button
 * logs in through the plugin only while the flag is on and no session is logged in. Values saved
 * under the "vpn" preferences fill in the editors.
 */
package com.fr.android.vpn;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fr.android.ifbase.IFInternationalUtil;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.message.IFUITopMessager;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFLogger;
import com.fr.android.stable.IFPluginUtils;
import com.fr.android.stable.IFResourceUtil;
import com.fr.android.stable.IFUIConstants;
import com.fr.android.tools.IFFeature;
import com.fr.android.tools.IFMonitor;
import com.fr.android.ui.editor.IFLoginEditor;
import com.fr.android.utils.IFContextManager;
import com.fr.android.vpnbase.IFBaseVpn;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * vpn登录页面
 */
public class IFVPNPage extends Activity {

    protected LinearLayout root;
    protected IFLoginEditor urlEditor;
    protected IFLoginEditor userEditor;
    protected IFLoginEditor passwordEditor;
    /**
     * createButton sets this; doWhenSwitch checks it for null because the switch is built before
     * the button.
     */
    protected Button button;

    /**
     * Null in an emulator or when the plugin utilities return none, and every use checks it first.
     */
    protected IFBaseVpn baseVpn;

    /**
     * A value in dp, converted with dip2px, used for the title icons' vertical padding and the
     * button row's side padding.
     */
    protected static final int PADDING = 15;
    /**
     * Height in dp of each empty gap between the title, the editors and the button.
     */
    protected static final int HOLDER_HEIGHT = 25;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!IFContextManager.isInEmulator(this)) {
            baseVpn = IFPluginUtils.createBaseVpn(this);
            if (baseVpn != null) {
                baseVpn.initSDK(this);
            }
        }

        // The order matters: the editors and the button are added to the root that initLayout
        // builds, and the tablet subclass fills a column it creates there.
        initLayout();
        initEditor();
        initButton();
    }

    protected void initLayout() {
        root = new LinearLayout(this);
        root.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);

        String sangfovpn = getString(IFResourceUtil.getStringId(this, "fr_sangfor_vpn"));
        root.addView(createTitle(sangfovpn));

        // The title is added before setContentView, and later views are appended below it.
        setContentView(root);
    }

    protected void initEditor() {
        root.addView(createSpaceHolder());

        urlEditor = new IFLoginEditor(this, IFResourceUtil.getDrawableId(this, "fr_icon_link"), false);
        userEditor = new IFLoginEditor(this, IFResourceUtil.getDrawableId(this, "iocn_name_normal"), false);
        passwordEditor = new IFLoginEditor(this, IFResourceUtil.getDrawableId(this, "iocn_password_normal"), true);
        urlEditor.setHint(IFInternationalUtil.getString(this, "fr_vpn_address"));
        userEditor.setHint(IFInternationalUtil.getString(this, "fr_user_name"));
        passwordEditor.setHint(IFInternationalUtil.getString(this, "fr_password"));

        root.addView(urlEditor);
        root.addView(createSpaceHolder());
        root.addView(userEditor);
        root.addView(createSpaceHolder());
        root.addView(passwordEditor);
        root.addView(createSpaceHolder());
        // Runs after the editors are created, because it writes into them.
        restoreVPNInfo();
    }

    protected void restoreVPNInfo() {
        SharedPreferences sp = getSharedPreferences("vpn", MODE_PRIVATE);
        // With nothing stored, the text cannot be parsed as JSON, so the JSONException is caught
        // and logged and the editors stay empty.
        String vpninfo = sp.getString("info", "");
        try {
            JSONObject json = new JSONObject(vpninfo);
            int size = json.length();
            // The editors are filled only when the object has exactly three keys, such as url,
            // user and password; any other count leaves them as they are. Missing keys give empty
            // strings through optString.
            if (size == 3) {
                urlEditor.setText(json.optString("url"));
                userEditor.setText(json.optString("user"));
                passwordEditor.setText(json.optString("password"));
            }
        } catch (JSONException e) {
            IFLogger.error(e.getMessage());
        }
    }

    protected void initButton() {
        String completed = getString(IFResourceUtil.getStringId(this, "fr_completed"));
        root.addView(createButton(completed, new OnClickListener() {
            @Override
            public void onClick(View view) {
                doWhenClickButton();
            }
        }));

    }

    protected void doWhenClickButton() {
        // Does nothing unless the VPN flag is on, a plugin exists, no session is logged in and all
        // three editors exist.
        if (IFContextManager.isUseVPN() && baseVpn != null && !baseVpn.isCurrentLoggedIn(this) && urlEditor != null && userEditor != null && passwordEditor != null) {
            // Login is skipped when the address or the user is empty, and the red warning appears
            // only if the password is empty as well. An empty password with both other fields
            // filled still goes on to login.
            if (IFStringUtils.isEmpty(urlEditor.getText()) || IFStringUtils.isEmpty(userEditor.getText())) {
                if (IFStringUtils.isEmpty(passwordEditor.getText())) {
                    IFUITopMessager.topInfo(IFVPNPage.this, getString(IFResourceUtil.getStringId(IFVPNPage.this, "fr_login_information_uncompleted")), IFUIConstants.TEXT_COLOR_RED);
                }
                return;
            }
            // 执行登录操作。
            baseVpn.doLogin(this, urlEditor.getText(), userEditor.getText(), passwordEditor.getText(), null);
            // The monitor node is recorded right after the login call is made, on every attempt
            // that reaches it.
            IFMonitor.getInstance().addMonitorNode(IFFeature.createFeature("Sangfovpn", "sangfovpn"));
        }
    }

    protected View createTitle(String sangfovpn) {
        RelativeLayout titleBar = new RelativeLayout(this);
        titleBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, IFHelper.dip2px(this, 50)));

        final ImageView leftHolder =new ImageView(this);
        // The arrow is 43 by 50 dp; the padding shrinks its image vertically inside that box.
        leftHolder.setLayoutParams(new LayoutParams(IFHelper.dip2px(this, 43), IFHelper.dip2px(this, 50)));
        leftHolder.setImageResource(IFResourceUtil.getDrawableId(this, "icon_leftblue_normal"));
        leftHolder.setPadding(0, IFHelper.dip2px(this, PADDING), 0, IFHelper.dip2px(this, PADDING));
        leftHolder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow behaves like the system back key.
                IFVPNPage.this.onBackPressed();
            }
        });
        titleBar.addView(leftHolder);
        TextView title = new TextView(this);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        title.setLayoutParams(titleParams);
        title.setSingleLine();
        title.setTextColor(IFUIConstants.TEXT_COLOR_DARK);
        title.setTextSize(18);
        title.setText(sangfovpn);
        title.setGravity(Gravity.CENTER);
        titleBar.addView(title);

        // VPN 开关
        final ImageView rightHolder = new ImageView(this);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(IFHelper.dip2px(this, 52), IFHelper.dip2px(this, 50));
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightHolder.setLayoutParams(rightParams);
        rightHolder.setPadding(0, IFHelper.dip2px(this, PADDING), 0, IFHelper.dip2px(this, PADDING));
        // The switch icon is chosen from the flag as it stands when the page is built.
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

    protected void doWhenSwitch(ImageView imageView) {
        // The flag is flipped first, so every later isUseVPN call in this method reads the new
        // value.
        IFContextManager.setUseVPN(!IFContextManager.isUseVPN());
        IFVpnUtils.setVpnAutoLogin(this, IFContextManager.isUseVPN());
        // When the switch turns off and a plugin exists, the plugin logs out, and the auto-login
        // setting, now false, is written again afterwards.
        if (!IFContextManager.isUseVPN() && baseVpn != null) {
            baseVpn.doLogout();
            IFVpnUtils.setVpnAutoLogin(this, IFContextManager.isUseVPN());
        }
        imageView.setImageResource(IFResourceUtil.getDrawableId(this, IFContextManager.isUseVPN() ? "fr_vpn_on" : "fr_vpn_off"));

        if (button != null) {
            // The button background follows the flag, blue when on and gray when off, matching
            // createButton.
            button.setBackgroundResource(IFResourceUtil.getDrawableId(this, IFContextManager.isUseVPN() ? "fr_editor_bg_blue" : "fr_editor_bg_gray"));
        }
    }

    protected View createSpaceHolder() {
        LinearLayout holder = new LinearLayout(this);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, IFHelper.dip2px(this, HOLDER_HEIGHT));
        holder.setLayoutParams(params);
        // Setting a listener makes the gap clickable, so taps on it are consumed by the gap
        // itself.
        holder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return holder;
    }

    protected View createButton(String text, OnClickListener listener) {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, IFHelper.dip2px(this, 50)));
        linearLayout.setPadding(IFHelper.dip2px(this, PADDING), 0, IFHelper.dip2px(this, PADDING), 0);

        // Each call overwrites the field, so doWhenSwitch repaints only the most recently created
        // button.
        button = new Button(this);
        button.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        button.setTextColor(Color.WHITE);
        button.setTextSize(18);
        button.setText(text);
        button.setBackgroundResource(IFResourceUtil.getDrawableId(this, IFContextManager.isUseVPN() ? "fr_editor_bg_blue" : "fr_editor_bg_gray"));
        button.setOnClickListener(listener);
        linearLayout.addView(button);

        return linearLayout;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request and result codes go to the plugin before the default handling; the Intent is not
        // passed to it.
        if (baseVpn != null) {
            baseVpn.onActivityResult(requestCode, resultCode);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
