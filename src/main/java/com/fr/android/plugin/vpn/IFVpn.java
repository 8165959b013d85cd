/*
 * Wraps the SangforAuth SSL VPN SDK behind one shared instance that logs in, logs out and reports
 * the outcome to the app. A login starts in doLogin or doAutoLogin. It resolves the gateway in
 * initSslVpn and then continues asynchronously. The SDK calls vpnCallback, which on init success
 * submits the name and password through doVpnLogin, and on auth success hands off to
 * doWhenLoginSuccess. doLogin stores the context, credentials and autoLoginCallback so those later
 * callbacks can read them. initSDK must run before doLogin, or sfAuth stays null and the login
 * fails at once. Each result goes either to the stored callback, which is cleared after one use,
 * or to an on-screen top message.
 */
package com.fr.android.plugin.vpn;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.VpnService;
import android.widget.Toast;

import com.fr.android.ifbase.IFGeneralUtils;
import com.fr.android.ifbase.IFInternationalUtil;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.message.IFUIMessager;
import com.fr.android.message.IFUITopMessager;
import com.fr.android.stable.IFLogger;
import com.fr.android.stable.IFResourceUtil;
import com.fr.android.stable.IFUIConstants;
import com.fr.android.vpnbase.IFVPNLoginCallback;
import com.sangfor.ssl.IVpnDelegate;
import com.sangfor.ssl.SFException;
import com.sangfor.ssl.SangforAuth;
import com.sangfor.ssl.common.VpnCommon;

import java.net.InetAddress;

import org.json.JSONException;
import org.json.JSONObject;

public class IFVpn implements IVpnDelegate {
    private Context context;
    private String user;
    private String password;
    private SangforAuth sfAuth;
    /**
     * Lazily created by getInstance and reused for every later call.
     */
    private static IFVpn THIS = null;
    /**
     * Written by the lookup thread in initSslVpn and read only after that thread has been joined.
     */
    private InetAddress m_iAddr = null;
    /**
     * Guards initSDK so the SDK is initialised at most once per instance.
     */
    private boolean isNeedInit = true;
    /**
     * Gateway port used when the URL has no usable port after a colon.
     */
    private static final int VPN_PORT = 443;

    /**
     * Sent as the string "5" for the SDK login parameter Auth.Connect.timeout.
     */
    private static final int WAITING_TIME = 5;

    public static IFVpn getInstance() {
        if (THIS == null) {
            THIS = new IFVpn();
        }

        return THIS;
    }

    public void initSDK(Context context) {
        sfAuth = SangforAuth.getInstance();
        if (sfAuth != null && isNeedInit) {
            // The flag is cleared before init, so a call that throws SFException is not retried on
            // later calls.
            isNeedInit = false;
            try {
                sfAuth.init(context, this, 2);
            } catch (SFException e) {
                IFLogger.error(e.getMessage());
            }

        }
    }

    /**
     * Receives the final success or failure; doWhenLoginSuccess and doWhenLoginFailed set it to
     * null after using it, so it fires once per login.
     */
    private IFVPNLoginCallback autoLoginCallback;

    /**
     * Stores url, user and password as one JSON string under key "info" in the private "vpn"
     * preferences, which doAutoLogin reads back.
     */
    private void saveVPNInfo(Context context, String url){
        SharedPreferences sp = context.getSharedPreferences("vpn", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        JSONObject jo = new JSONObject();
        try {
            jo.put("url", url);
            jo.put("user", user);
            jo.put("password", password);
        } catch (JSONException e) {
            IFLogger.error(e.getMessage());
        }
        editor.putString("info",jo.toString());
        editor.apply();
    }

    public void doAutoLogin(Context context, IFVPNLoginCallback callback){
        if(SangforAuth.getInstance()==null){
            callback.doWhenFailed("SangforAuth SDK initial failed");
        } else {
            autoLoginCallback = callback;
            SharedPreferences sp = context.getSharedPreferences("vpn", Activity.MODE_PRIVATE);
            String vpnInfo = sp.getString("info","");
            try {
                JSONObject jo = new JSONObject(vpnInfo);
                // Login proceeds only when the stored record has exactly the three keys written by
                // saveVPNInfo. A stored value that cannot be parsed is reported through the
                // callback.
                if(jo.length() == 3){
                    doLogin(context, jo.optString("url"), jo.optString("user"), jo.optString("password"), callback);
                }
            } catch (JSONException e) {
                callback.doWhenFailed(e.getMessage());
                IFLogger.error(e.getMessage());
            }
        }

    }

    /**
     * The fields set here are read later by the SDK callbacks, so they must be in place before
     * initSslVpn triggers vpnCallback.
     */
    public void doLogin(Context context, String url, String user, String password, IFVPNLoginCallback callback) {
        this.context = context;
        this.user = user;
        this.password = password;
        autoLoginCallback = callback;
        if (IFGeneralUtils.isURL(url)) {
            if (sfAuth != null) {
                // An active session is logged out first so the new credentials start a fresh
                // login.
                if (isCurrentLoggedIn(context)) {
                    sfAuth.vpnLogout();
                }

                IFUIMessager.toast(context, IFInternationalUtil.getString(context, "fr_VPN_logging"),
                        Toast.LENGTH_LONG);
                // The settings are saved only after vpnInit succeeds. The actual authentication
                // continues later in vpnCallback, not in this method.
                if (initSslVpn(url)) {
                    this.saveVPNInfo(context,url);
                    sfAuth.setLoginParam("Auth.Connect.timeout", String.valueOf(WAITING_TIME));
                } else {
                    vpnLoginFailed(IFInternationalUtil.getString(context, "fr_VPNSdk_initialization_problem"), callback);
                }
            } else {
                vpnLoginFailed(IFInternationalUtil.getString(context, "fr_VPNSdk_initialization_problem"), callback);
            }
        } else {
            vpnLoginFailed(IFInternationalUtil.getString(context, "fr_Illegal_server_url"), callback);
        }

    }

    /**
     * An explicit callback takes priority. Without one, the failure falls through to
     * doWhenLoginFailed, which shows a top message unless autoLoginCallback is set.
     */
    private void vpnLoginFailed(String message, IFVPNLoginCallback callback) {
        if (callback != null) {
            callback.doWhenFailed(message);
        } else {
            doWhenLoginFailed(message);
        }

    }

    public void doCancelLogin() {
        sfAuth.vpnCancelLogin();
    }

    public void doLogout() {
        if (sfAuth != null) {
            try {
                sfAuth.vpnLogout();
            } catch (Exception e) {
                IFLogger.error(e.getMessage());
            }
        }
    }

    public void doDestroy(){
        if(sfAuth != null){
            try {
                sfAuth.vpnLogout();
                sfAuth.vpnQuit();
            } catch (Exception e){
                IFLogger.error(e.getLocalizedMessage());
            }
        }

    }

    /**
     * Resolves the gateway host, picks the port and calls vpnInit. It returns false when the SDK
     * is missing, the lookup fails or vpnInit refuses.
     */
    private boolean initSslVpn(final String url) {
        boolean vpnResult = false;
        SangforAuth sf = SangforAuth.getInstance();

        if (sf != null) {

            if (isCurrentLoggedIn(context)) {
                sf.vpnLogout();
            }

            // Reset so an address left from an earlier call is not used if this lookup fails.
            m_iAddr = null;
            // The DNS lookup runs on its own thread, and join blocks the caller until it ends, so
            // m_iAddr is final when checked below.
            Thread nslookup = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (IFStringUtils.contains(url, ":")) {
                        String getAddress = getAddress(url);
                        try {
                            m_iAddr = InetAddress.getByName(getAddress);
                        } catch (Exception e) {
                            IFLogger.error(e.getMessage());
                        }
                    } else {
                        try {
                            m_iAddr = InetAddress.getByName(url);
                        } catch (Exception e) {
                            IFLogger.error(e.getMessage());
                        }
                    }
                }
            });
            nslookup.start();
            try {
                nslookup.join();
            } catch (InterruptedException e) {
                IFLogger.error(e.getMessage());
            }
            if (null != m_iAddr && null != m_iAddr.getHostAddress()) {
                // vpnInit takes the IPv4 address as a long, so the dotted host address is
                // converted first.
                long ip = VpnCommon.ipToLong(m_iAddr.getHostAddress());
                int port = VPN_PORT;
                // For "host:8443" the port becomes 8443. Without a colon, or with text such as
                // "host:abc" that fails to parse, it stays at 443.
                String p = getPort(url);
                if (IFStringUtils.isNotEmpty(p)) {

                    try {
                        port = Integer.parseInt(p);
                    } catch (Exception e) {
                    }
                }
                vpnResult = sf.vpnInit(ip, port);
            } else {
                //vpn设备地址错误
                IFLogger.error("vpn host error");
            }


        }
        return vpnResult;
    }


    /**
     * 执行vpn扩展认证。
     */
    private void doVpnLogin(int authType) {
        // Only types 1 and 3 start a login. Type 1 sets the name and password parameters before
        // calling vpnLogin, types 0 and 2 do nothing, and others are logged as errors.
        switch (authType) {
            case 1:// 简单密码认证
            {
                sfAuth.setLoginParam("NamePasswordAuth.name", user);
                sfAuth.setLoginParam("NamePasswordAuth.password", password);
                sfAuth.vpnLogin(1);
            }
            break;
            case 3:
            {
                sfAuth.vpnLogin(3);
            }
            break;
            case 0:
                break;
            case 2://用户需输入验证码
                break;
            default:
                IFLogger.error("Error:不正确的认证方式");
                break;
        }
    }

    /**
     * vpn回调。
     *
     * @param vpnResult 回调结果。
     */
    public void vpnCallback(int vpnResult, int authType) {
        String msg = "";
        // Failure codes -3, -2 and -1 go to doWhenLoginFailed, while codes 2 and 5 go to
        // doWhenLoginSuccess. Codes 3, 4, 12, 13 and unknown codes are only logged.
        switch (vpnResult) {
            case 1:
            {
                msg = "RESULT_VPN_INIT_SUCCESS, current vpn status is "
                        + sfAuth.vpnQueryStatus() + "\nvpnResult: " + vpnResult + "\nauthType: " + authType;

                // Initialisation finished, so the name and password login is started.
                doVpnLogin(1);
            }
            break;
            case -3:
            {
                msg = "RESULT_VPN_INIT_FAIL, error is " + sfAuth.vpnGeterr();
                doWhenLoginFailed(msg);
                break;
            }
            case -2:
            {
                msg = "RESULT_VPN_INIT_FAIL, error is " + sfAuth.vpnGeterr();
                doWhenLoginFailed(msg);
                break;
            }
            // doWhenLoginSuccess decides whether this ends the login or another authentication
            // step follows.
            case 2:
                IFLogger.error("RESULT_VPN_AUTH_SUCCESS");
                doWhenLoginSuccess(authType);
                break;
            case -1:
            {
                msg = sfAuth.vpnGeterr();
                doWhenLoginFailed(msg);
                break;
            }
            case 4:
            {
                IFLogger.error("goto 314");
                msg = "RESULT_VPN_AUTH_CANCEL";
                break;
            }
            case 3:
            {
                msg = "RESULT_VPN_AUTH_LOGOUT";
                break;
            }
            case 5:
            {
                doWhenLoginSuccess(authType);
                break;
            }
            case 12:
            {
                msg = "online";
                break;
            }
            case 13:
            {
                msg = "offline";
                break;
            }
            default: {
                msg = "default result, vpn result is " + vpnResult;
                break;
            }
        }
        IFLogger.error(msg);
    }

    /**
     * 登录成功
     *
     * @param authType 认证类型
     */
    private void doWhenLoginSuccess(int authType) {
        // Only authType 17 with module 2 completes the login. Type 2 only shows a toast, and any
        // other type is passed back to doVpnLogin for a further step.
        if (authType == 17) {
            int module = SangforAuth.getInstance().getModuleUsed();
            if (module == 2) {
                if (autoLoginCallback != null) {
                    autoLoginCallback.doWhenSuccess();
                    autoLoginCallback = null;
                } else {
                    // Without a callback the success message is shown on top. On dismiss, context
                    // is cast to Activity and sent back, so context must be an Activity here.
                    String succeed = context.getString(IFResourceUtil.getStringId(context, "fr_login_succeeded"));
                    IFUITopMessager.topInfo(context, succeed, IFUIConstants.TEXT_COLOR_BLUE, new IFUITopMessager.DismissCallback() {
                        @Override
                        public void onDismiss() {
                            ((Activity) context).onBackPressed();
                        }
                    });
                }
            }
        } else if (authType == 2) {
            // 需要短信验证码
            Toast.makeText(context, "you need send sms code.", Toast.LENGTH_LONG).show();
        } else {
            // 处理其他认证方式
            doVpnLogin(authType);
        }

    }

    /**
     * Uses the stored callback once and clears it. Otherwise it shows the message in red on the
     * stored context.
     */
    private void doWhenLoginFailed(String msg) {
        if (autoLoginCallback != null) {
            autoLoginCallback.doWhenFailed(msg);
            autoLoginCallback = null;
        } else {
            IFUITopMessager.topInfo(context, msg, IFUIConstants.TEXT_COLOR_RED);
        }
    }


    @Override
    public void vpnRndCodeCallback(byte[] bytes) {

    }

    /**
     * 重新登录回调
     *
     * @param step
     * @param authResult -1 表示重新登录成功
     */

    public void reloginCallback(int step, int authResult) {
        // Only logs the relogin progress. Step 0 marks the start and step 1 the end, with its
        // result.
        switch (step) {
            case 0: {
                IFLogger.info("relogin callback start relogin start ...");
                break;
            }
            case 1: {
                IFLogger.info("relogin callback end relogin ...");
                if (authResult == -1) {
                    IFLogger.info("relogin callback, relogin success!");
                } else {
                    IFLogger.info("relogin callback, relogin failed");
                }
                break;
            }

        }
    }

    /**
     * Everything before the first colon: "host:8443" gives "host". A string without a colon is
     * returned unchanged.
     */
    public static String getAddress(String url) {
        String result = url;
        if (IFStringUtils.isNotEmpty(result)) {
            int index = result.indexOf(":");
            if (index > -1) {
                result = result.substring(0, index);
            }
        }
        return result;
    }

    /**
     * Everything after the first colon: "host:8443" gives "8443". Without a colon the result is an
     * empty string.
     */
    public static String getPort(String url) {
        String result = "";
        if (IFStringUtils.isNotEmpty(url)) {
            int index = url.indexOf(":");
            if (index > -1) {
                result = url.substring(index + 1);
            }
        }
        return result;
    }

    /**
     * True only when sfAuth exists, the SDK reports status 5, and VpnService.prepare returns null,
     * which means the app already holds VPN consent.
     */
    public boolean isCurrentLoggedIn(Context context) {
        boolean isVpnPrepare = false;
        boolean isCurrentLoggedIn = false;
        if (sfAuth != null) {
            isVpnPrepare = VpnService.prepare(context) == null;
            isCurrentLoggedIn = sfAuth.vpnQueryStatus() == 5;
            isCurrentLoggedIn = isCurrentLoggedIn && isVpnPrepare;

        }
        return isCurrentLoggedIn;

    }

    /**
     * Passes activity results straight to the SDK singleton.
     */
    public void onActivityResult(int requestCode, int resultCode) {
        SangforAuth sf = SangforAuth.getInstance();
        sf.onActivityResult(requestCode, resultCode);
    }


}
