/*
 * Sends POST requests through RequestUtils, one new background thread per call, and returns
 * results through a Handler on the thread that built the sender. Each call raises pendingCount and
 * shows one shared loading dialog. Each handled message lowers the count, and the dialog is
 * cancelled once it reaches zero. Parsed entities reach EntityIndexCallback.onEntity tagged with
 * the caller's flag. Negative message codes stand for a null reply (-1), an unparseable or
 * unsuccessful reply (-2), a null follow-up result (-5) and a failed fallback parse (-10). The
 * context must be an Activity, since the handler and dismissDialog cast it.
 */
package com.ixrilia.slaughter.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.bean.AddResultInfo;
import com.ixrilia.slaughter.bean.BaseEntity;
import com.ixrilia.slaughter.bean.MyBaseEntity;
import com.ixrilia.slaughter.callback.EntityIndexCallback;
import com.ixrilia.slaughter.callback.ResultCallback;
import com.ixrilia.slaughter.debug.logging.DebugLog;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.view.dialog.CustomProgressDialog;
import com.ixrilia.slaughter.core.LoadingDialogs;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 网络请求类
 *
 */

public class RequestSender {

    private Context context;
    /**
     * Receives only messages whose code is zero or above, so a caller's flag must be non-negative
     * or it is read as one of the internal codes.
     */
    private EntityIndexCallback listener;
    /**
     * Optional, and used only by request(), only for a null reply when flag is 1, 2 or 16.
     */
    private ResultCallback failListener;
    /**
     * Created lazily by whichever request method runs first and reused afterwards, so that method
     * decides which kind of dialog every later request shows.
     */
    private Dialog loadingDialog;
    /**
     * Raised when a request starts and lowered in handleMessage. A reply that parses to null sends
     * no message, and messages handled while the Activity is finishing are skipped, so neither
     * lowers it.
     */
    private int pendingCount = 0;

    public RequestSender(Context context, EntityIndexCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    public RequestSender(Context context, EntityIndexCallback listener, ResultCallback failListener) {
        this.context = context;
        this.listener = listener;
        this.failListener = failListener;
    }

    public void request(final String url, final BaseEntity t, final Map<String, String> params, final int flag) {
        pendingCount++;
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogs.createLoadingDialog(context, "正在加载");
            loadingDialog.setCancelable(true);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        // The network call blocks, so it runs on its own thread, and only the handler touches the
        // dialog, toasts and listener.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = RequestUtils.postRequest(url, params);
                DebugLog.log("url=" + url + "" +
                        "  flag=" + flag + " "
                        + "\njson=" + json);
                // A null reply is treated as a connection failure.
                if (json == null) {
                    // 在连接错误的时候做出处理
                    if (failListener != null) {
                        if (flag == 1 ||
                                flag == 2 ||
                                flag == 16) {

                            failListener.onResult(params, url);
                        }
                    }
                    handler.sendEmptyMessage(-1);
                } else if (json.length() < 7) {
                    // A reply shorter than seven characters is taken as a bare status word and
                    // wrapped so Gson can parse it: for example "false" becomes
                    // {"flag":"false","info":""}.
                    json = "{\"flag\":\"" + json + "\",\"info\":\"\"}";
                    try {
                        // t serves only as a type sample: the reply is parsed into its runtime
                        // class.
                        BaseEntity entity = RequestUtils.getGson().fromJson(json, t.getClass());
                        if (entity != null) {
                            Message msg = Message.obtain();
                            msg.what = flag;
                            msg.obj = entity;
                            handler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        // A parse failure forwards the raw text as -2 so handleMessage can still
                        // show the server's message.
                        DebugLog.log("发现异常：" + e.toString());
                        Message msg = Message.obtain();
                        msg.what = -2;
                        msg.obj = json;
                        handler.sendMessage(msg);
                    }
                } else {
                    try {
                        BaseEntity entity = RequestUtils.getGson().fromJson(json, t.getClass());
                        if (entity != null) {
                            Message msg = Message.obtain();
                            msg.what = flag;
                            msg.obj = entity;
                            handler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        DebugLog.log("发现异常：" + e.toString());
                        Message msg = Message.obtain();
                        msg.what = -2;
                        msg.obj = json;
                        handler.sendMessage(msg);
                    }
                }

            }
        }).start();

    }

    /**
     * Posts to url and, if the reply reports success, asks queryAppRefer for the saved record.
     * That second reply is what the listener receives under flag.
     */
    public void requestWithRefer(final String url,
                                 final BaseEntity t,
                                 final Map<String, String> params,
                                 final int flag,
                                 final String deleteFileName,
                                 final String type,
                                 final BaseEntity baseRefer,
                                 final int referFlag,
                                 final Class... classes) {
        pendingCount++;
        if (loadingDialog == null) {
            loadingDialog = new CustomProgressDialog(context, "正在加载…", R.anim.breed_frame);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = RequestUtils.postRequest(url, params);
                DebugLog.log("json" + json);
                // A null reply leaves deleteFileName on disk. Any other reply deletes it before
                // parsing, whatever its flag.
                if (json == null) {
                    handler.sendEmptyMessage(-1);
                } else {
                    // 请求有返回后删除本地文件
                    context.deleteFile(deleteFileName);
                    if (json.length() < 7) {
                        json = "{\"flag\":\"" + json + "\",\"info\":\"\"}";
                    }
                    try {
                        // A reply of another shape, or an empty info list below, throws and falls
                        // to the MyBaseEntity fallback. So does any other exception in this try,
                        // including one from the follow-up request.
                        AddResultInfo addResultInfo = (AddResultInfo) RequestUtils.fromJson(json, t.getClass(), classes);

                        if ("true".equals(addResultInfo.flag)) {


                            Map<String, String> referParams = new HashMap<>();

                            referParams.put("flag", referFlag + "");
                            // Requires RequestUtils.session to hold user info for z_org_id.
                            referParams.put("z_org_id", RequestUtils.session.getUsrinfo().getZ_org_id());


                            // The record id comes from the first info entry's vou_id, falling back
                            // to the id_key the caller sent.
                            if (!TextUtils.isEmpty(addResultInfo.info.get(0).getVou_id())) {
                                referParams.put("id_key", addResultInfo.info.get(0).getVou_id());
                            } else {
                                referParams.put("id_key", params.get("id_key"));
                            }


                            String referJson = RequestUtils.postRequest("queryAppRefer", referParams);
                            // The follow-up reply is parsed as baseRefer's runtime class, and a
                            // null result is reported as -5.
                            BaseEntity referEntity = RequestUtils.fromJson(referJson, baseRefer.getClass(), classes);

                            if (referEntity != null) {
                                Message referMsg = Message.obtain();
                                referMsg.what = flag;
                                referMsg.obj = referEntity;
                                handler.sendMessage(referMsg);
                            } else {
                                handler.sendEmptyMessage(-5);
                            }
                        } else {
                            // A reply whose flag is not "true" goes to handleMessage as -2 so its
                            // message is shown.
                            Message msg = Message.obtain();
                            msg.what = -2;
                            msg.obj = json;
                            handler.sendMessage(msg);
                        }

                    } catch (Exception e) {
                        //此时返回的可能是一般的msg
                        try {
                            // The fallback parses the same reply as MyBaseEntity, whose flag and
                            // id_key drive the same follow-up lookup.
                            MyBaseEntity baseEntity = RequestUtils.fromJson(json, MyBaseEntity.class);
                            if ("true".equals(baseEntity.flag)) {


                                Map<String, String> referParams = new HashMap<>();

                                referParams.put("flag", referFlag + "");
                                referParams.put("z_org_id", RequestUtils.session.getUsrinfo().getZ_org_id());

                                // id_key is tried in order: the reply's id_key, then the id_key
                                // parameter, then the id_key inside the master parameter's JSON.
                                if (!TextUtils.isEmpty(baseEntity.id_key)) {
                                    referParams.put("id_key", baseEntity.id_key);
                                } else {
                                    if (TextUtils.isEmpty(params.get("id_key"))) {
                                        referParams.put("id_key", getIdKey(params));
                                    } else {
                                        referParams.put("id_key", params.get("id_key"));
                                    }


                                }

                                String referJson = RequestUtils.postRequest("queryAppRefer", referParams);
                                BaseEntity referEntity = RequestUtils.fromJson(referJson, baseRefer.getClass(), classes);

                                if (referEntity != null) {
                                    Message referMsg = Message.obtain();
                                    referMsg.what = flag;
                                    referMsg.obj = referEntity;
                                    handler.sendMessage(referMsg);
                                } else {
                                    handler.sendEmptyMessage(-5);
                                }
                            } else {
                                Message msg = Message.obtain();
                                msg.what = -2;
                                msg.obj = json;
                                handler.sendMessage(msg);
                            }
                        } catch (Exception e2) {
                            // Reported as -10, which handleMessage only counts down, without a
                            // toast.
                            handler.sendEmptyMessage(-10);
                        }

                    }
                }

            }
        }).start();

    }

    /**
     * Same flow as request() but without failListener: parsing goes through RequestUtils.fromJson
     * with the extra classes. A null reply is -1 and a parse failure is -2.
     */
    public void requestTyped(final String url, final BaseEntity t, final Map<String,
            String> params, final int flag, final Class... classes) {
        pendingCount++;
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogs.createLoadingDialog(context, "正在加载");
            loadingDialog.setCancelable(true);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = RequestUtils.postRequest(url, params);
                DebugLog.log("json" + json);
                if (json == null) {
                    handler.sendEmptyMessage(-1);
                } else {
                    if (json.length() < 7) {
                        json = "{\"flag\":\"" + json + "\",\"info\":\"\"}";
                    }
                    try {
                        BaseEntity entity = RequestUtils.fromJson(json, t.getClass(),classes);
                        if (entity != null) {
                            Message msg = Message.obtain();
                            msg.what = flag;
                            msg.obj = entity;
                            handler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        Message msg = Message.obtain();
                        msg.what = -2;
                        msg.obj = json;
                        handler.sendMessage(msg);
                    }
                }

            }
        }).start();
    }

    /**
     * Hides the dialog only when asked and while the Activity is not finishing. pendingCount is
     * left as is, so later replies still count down from it.
     */
    public void dismissDialog(boolean dismissDialog) {
        if (null != loadingDialog && !((Activity) context).isFinishing()) {
            if (loadingDialog.isShowing() && dismissDialog) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Created with the default constructor, so messages, toasts and listener calls run on the
     * Looper of the thread that constructed the sender.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Once the Activity is finishing nothing happens, not even the count-down.
            if (!((Activity) context).isFinishing()) {
                pendingCount--;
                // With two requests in flight, the first reply brings the count to 1 and the
                // dialog stays. The second brings it to 0 and cancels it.
                if (loadingDialog != null && pendingCount <= 0 && loadingDialog.isShowing()) {
                    loadingDialog.cancel();
                }
                if (msg.what == -1) {
                    Toast.makeText(context, R.string.breed_connect_failed, Toast.LENGTH_LONG).show();
                } else if (msg != null && msg.what == -2) {
                    try {
                        // The -2 payload is the raw reply text. If it does not parse as
                        // MyBaseEntity, the generic toast in the catch is shown instead.
                        MyBaseEntity baseEntity = RequestUtils.getGson().fromJson((String) msg.obj, MyBaseEntity.class);
                        if ("false".equals(baseEntity.flag)) {
                            Toast.makeText(context, baseEntity.message, Toast.LENGTH_LONG).show();
                        } else if ("error".equals(baseEntity.flag)) {
                            Toast.makeText(context, R.string.breed_get_data_failed, Toast.LENGTH_LONG).show();
                        } else if ("true".equals(baseEntity.flag)) {
                            Toast.makeText(context, baseEntity.message, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context, baseEntity.message, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(context, "操作成功！", Toast.LENGTH_LONG).show();
                    }
                } else if (msg.what >= 0) {
                    // Codes -5 and -10 match no branch and only lower the count.
                    listener.onEntity((BaseEntity) msg.obj, msg.what);
                }
            }
        }
    };

    /**
     * Reads the master parameter as a JSON object and returns its id_key, so master
     * {"id_key":"12"} gives "12". A missing master, bad JSON or missing key gives "".
     */
    private String getIdKey(Map<String, String> params) {
        String id_key = "";

        try {
            JSONObject jsonObject = new JSONObject(params.get("master"));
            id_key = jsonObject.getString("id_key");
        } catch (Exception e) {

        }

        return id_key;
    }
}
