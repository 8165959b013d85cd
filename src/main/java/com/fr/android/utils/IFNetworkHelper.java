/*
 * Sends form requests to a server and hands the reply to caller callbacks as a JSON object, a JSON
 * array, text or bytes; it also checks connectivity, loads images and polls a temporary cube
 * build. Each request method builds an anonymous response handler, sets its charset to
 * IFBaseFSConfig.SERVER_ENCODE, registers it as the shared handler in IFContextManager, builds
 * parameters through opCmdToRequestParams and posts through HttpUtil (getStringData uses GET
 * instead). The wait-dialog variants show a dialog in onStart and hide it in onFinish. Tapping
 * that dialog cancels whichever handler IFContextManager holds, which reaches the callback through
 * onCancel and cancelRequest. Failures go to shared helpers, which pick a callback method by
 * overload and intercept the server's concurrency-full reply.
 */
package com.fr.android.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.fr.android.IFBaseFSConfig;
import com.fr.android.app.IFLoginInfo;
import com.fr.android.app.activity.IFConfigActivity;
import com.fr.android.app.widgets.IFIOSWaitingDialog;
import com.fr.android.base.IFDialogListener;
import com.fr.android.ifbase.IFComparatorUtils;
import com.fr.android.ifbase.IFContextHelper;
import com.fr.android.ifbase.IFInternationalUtil;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.message.IFUIMessager;
import com.fr.android.stable.IFDeviceUtils;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFLogger;
import com.fr.android.stable.IFResourceUtil;
import com.fr.android.test.IFTestHelper;
import com.fr.android.ui.Callback;
import com.fr.android.ui.CallbackWithCancel;
import com.fr.android.ui.CallbackWithCancelFailString;
import com.fr.android.ui.FinishCallBack;
import com.fr.android.utils.http.HttpUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网络相关
 */
public class IFNetworkHelper {
    /**
     * Parameter name under which opCmdToRequestParams sends IFDeviceUtils.getDeviceType() with
     * every request it builds.
     */
    private static final String DEVICE_MARK = "__device__";
    /**
     * Holds the dialog most recently created by showWaitingDialog. The dialog's cancel listener
     * reads this field when tapped, so it acts on whichever dialog was created last.
     */
    private static IFIOSWaitingDialog waitingDialog;

    /**
     * @param url 请求的url地址
     * @Title:loadJSONDataAsync
     * @Description:页面加载
     */
    public static void loadJSONDataAsync(String url){
        // The empty op and cmd are skipped by addOpCmdOthersToParams and the map is null, so only
        // the three device parameters are posted. With a null callback, no caller code sees the
        // reply.
        loadJSONDataAsync(url, "", "", null, null);
    }

    /**
     * @param url      请求的url地址
     * @param op       参数op的值
     * @param cmd      参数cmd的值
     * @param callback 回调函数对象
     * @param map      其他参数map
     * @Title:loadJSONDataAsync
     * @Description:页面加载
     */
    public static void loadJSONDataAsync(final String url, String op, String cmd, Map<String, String> map, final Callback<JSONObject> callback) {
        // Parsed JSON objects go to callback.load. The library sends failures to the overload that
        // matches the parsed error body, so a plain-text body reaches the String form below.
        JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // A null callback is allowed, and the reply is then dropped.
                if (callback != null) {
                    callback.load(response);
                }
                IFTestHelper.showRx();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // The error body and the throwable are not passed on; the callback only learns
                // that the request failed.
                if (callback != null) {
                    callback.loadFail();
                }
                IFLogger.debug("failure in url: " + url);
                IFTestHelper.showRx();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // This overload has no caller context, so the prompt is shown on the device
                // context that IFContextManager holds.
                final Context context = IFContextManager.getDeviceContext();
                // Only the concurrency-full reply is intercepted. Any other text failure is
                // reported as a plain loadFail.
                if (responseString.contains("系统并发数已满")) {
                    IFUIMessager.operation(context, context.getString(IFResourceUtil.getStringId(context, "fr_system_concurrent_full")), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            IFUIMessager.dismiss();
                            try {
                                // The cast fails for a context that is not an Activity; the
                                // ClassCastException is caught and logged, and the prompt stays
                                // dismissed.
                                Activity activity = (Activity) context;
                                activity.onBackPressed();
                            } catch (Exception exp) {
                                IFLogger.error(exp.getMessage());
                            }

                        }
                    });
                } else if (callback != null) {
                    callback.loadFail();
                }
            }
        };
        handler.setCharset(IFBaseFSConfig.SERVER_ENCODE);
        // Registering makes this handler the one that the waiting dialog's cancel tap signals. It
        // replaces any earlier registration.
        IFContextManager.setResponseHandler(handler);
        // Builds the device markers plus op, cmd and the escaped map entries.
        RequestParams params = opCmdToRequestParams(op, cmd, map);
        HttpUtil.post(url, params, handler);
    }

    /**
     * Every helper request carries the device type, the mobile-app flag and isMobile=yes ahead of
     * op, cmd and the map entries. loadBitmap bypasses this and sends only the latter.
     */
    private static RequestParams opCmdToRequestParams(String op, String cmd, Map<String, String> map) {
        RequestParams params = new RequestParams();
        params.add(DEVICE_MARK, IFDeviceUtils.getDeviceType());
        params.add("__mobileapp__", "true");
        params.add("isMobile", "yes");
        addOpCmdOthersToParams(params, op, cmd, map);
        return params;
    }

    /**
     * Returns the dialog it created so the handler can later hide that exact one. It returns null
     * in two cases: when an IFDialogListener context shows its own dialog, and when the activity
     * is not running, in which case no dialog appears.
     */
    private static IFIOSWaitingDialog showWaitingDialog(Context context) {
        if (context instanceof IFDialogListener) {
            ((IFDialogListener) context).showWaitingDialog();
            return null;
        } else if (IFContextHelper.isActivityRunning(context)) {
            // Tapping dismisses the dialog and sends a cancel message to the handler registered in
            // IFContextManager, which drives that handler's onCancel. It then asks HttpUtil to
            // cancel requests for the device context.
            waitingDialog = IFIOSWaitingDialog.createDialog(context, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (waitingDialog != null) {
                        waitingDialog.dismiss();
                        if (IFContextManager.getResponseHandler() != null) {
                            IFContextManager.getResponseHandler().sendCancelMessage();
                        }
                        HttpUtil.cancelRequests(IFContextManager.getDeviceContext());
                    }
                }
            });
            waitingDialog.show();
            return waitingDialog;
        }
        return null;
    }

    /**
     * Mirrors showWaitingDialog. A listener context hides its own dialog. Otherwise the passed
     * dialog is dismissed only while isDialogUsing holds, and any exception from dismiss is
     * ignored, so finishing a request never throws from here.
     */
    private static void hideWaitingDialog(Context context, IFIOSWaitingDialog waitingDialog) {
        if (context instanceof IFDialogListener) {
            ((IFDialogListener) context).hideWaitingDialog();
        } else {
            try {
                if (isDialogUsing(waitingDialog)) {
                    waitingDialog.dismiss();
                }
            } catch (Exception e) {

            }
        }
    }


    /**
     * A dialog counts as in use only when it exists, is showing and still has a context. A null
     * returned by showWaitingDialog therefore skips dismissal.
     */
    private static boolean isDialogUsing(IFIOSWaitingDialog waitingDialog) {
        return waitingDialog != null && waitingDialog.isShowing() && waitingDialog.getContext() != null;
    }

    /**
     * @param url      请求的url地址
     * @param op       参数op的值
     * @param cmd      参数cmd的值
     * @param callback 回调函数对象
     * @param map      其他参数map
     * @Title:loadJSONDataAsyncWithWaitDialog
     * @Description:请求地址，附带等待对话框，并解析返回值为JSON对象
     */
    public static void loadJSONDataAsyncWithWaitDialog(final String url, String op, String cmd, Map<String, String> map, final Callback<JSONObject> callback, final Context context) {
        // Success replies are checked for an "exception" field before the callback sees them, so a
        // server-side error becomes a prompt rather than data.
        JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
            // This per-handler field shadows the static one. onFinish therefore hides the dialog
            // this request showed, or passes null when none was created.
            IFIOSWaitingDialog waitingDialog = null;

            /**
             * 请求成功的回调,将错误信息读取出来进行处理
             */
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                IFTestHelper.showRx();
                // Example: {"exception":"x","message":"Auth_error"} goes to dealException, and the
                // callback gets neither load nor loadFail. {"percent":50} goes to callback.load.
                if (response != null && IFStringUtils.isNotEmpty(response.optString("exception"))) {
                    dealException(context, response);
                } else {
                    if (callback != null) {
                        callback.load(response);
                    }
                }
            }

            /**
             * 请求失败的回调
             */
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Only loadFail is called here; the error body is dropped.
                failureLoadAsyncWithJSONObject(context, url, callback, throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // With a plain Callback this resolves to the overload that watches for the
                // concurrency-full text.
                failureLoadAsyncWithString(context, responseString, callback);
            }

            @Override
            public void onStart() {
                // The dialog appears when the library starts the request, so it covers the whole
                // exchange.
                waitingDialog = showWaitingDialog(context);
            }

            @Override
            public void onFinish() {
                // Hides whatever onStart returned. With a listener context, the listener hides its
                // own dialog instead.
                hideWaitingDialog(context, waitingDialog);
                super.onFinish();
            }

            @Override
            public void onCancel() {
                super.onCancel();
                // Reached from the dialog's cancel tap. For a plain Callback, loadCancel runs only
                // if the callback also implements CallbackWithCancel.
                cancelRequest(context, url, callback);
            }
        };
        IFContextManager.setResponseHandler(handler);
        handler.setCharset(IFBaseFSConfig.SERVER_ENCODE);
        RequestParams params = opCmdToRequestParams(op, cmd, map);
        HttpUtil.post(url, params, handler);
    }

    /**
     * Maps the server's error message to a prompt. A registration-code or "session" message
     * finishes the activity after the user acknowledges it. "Auth_error" logs out through
     * IFConfigActivity.doLogoutWithFinish. Anything else is shown as an error with the raw
     * message.
     */
    private static void dealException(final Context context, JSONObject response) {
        String message = response.optString("message");
        // Both prompt strings are looked up before branching, so both resources must resolve even
        // when the plain error branch is taken.
        String loginTimeoutMsg = context.getString(IFResourceUtil.getStringId(context, "fr_login_timeout_return"));
        String serverExceedLimit = context.getString(IFResourceUtil.getStringId(context, "fr_exceed_limit"));
        // The registration-code text is matched as a substring, but "session" must match exactly.
        if (IFStringUtils.contains(message, "注册码") || IFComparatorUtils.equals("session", message)) {
            IFUIMessager.operation(context, serverExceedLimit, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IFUIMessager.dismiss();
                    // Finishing needs an Activity. Any other context only dismisses the prompt.
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            });
        } else if (IFComparatorUtils.equals("Auth_error", message)) {
            IFUIMessager.operation(context, loginTimeoutMsg, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IFUIMessager.dismiss();
                    IFConfigActivity.doLogoutWithFinish(context);
                }
            });

        } else {
            // A reply that has an exception but no message shows an empty error, because optString
            // returns an empty string for a missing key.
            IFUIMessager.error(context, message);
        }
    }

    /**
     * @param url      请求的url地址
     * @param op       参数op的值
     * @param cmd      参数cmd的值
     * @param callback 回调函数对象
     * @param map      其他参数map
     * @Title:loadJSONDataAsyncWithWaitDialog
     * @Description:请求地址，附带等待对话框，解析返回值为JSON对象
     */
    public static void loadJSONDataAsyncWithWaitDialog(final String url
            , String op, String cmd, Map<String, String> map
            , final CallbackWithCancelFailString<JSONObject> callback, final Context context) {
        // Same flow as the Callback overload, but failures reach the callback as loadFail(String)
        // and cancels as loadCancel.
        JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
            IFIOSWaitingDialog waitingDialog = null;

            /**
             * 请求成功的回调,将错误信息读取出来进行处理
             */
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                IFTestHelper.showRx();
                if (response != null && IFStringUtils.isNotEmpty(response.optString("exception"))) {
                    dealException(context, response);
                } else {
                    if (callback != null) {
                        callback.load(response);
                    }
                }
            }

            /**
             * 请求失败的回调
             */
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Because callback is a CallbackWithCancelFailString, this call resolves to the
                // overload that calls loadFail(String). The callback therefore receives the error
                // reply or the throwable's message here, and the concurrency-full check is not
                // applied.
                String message = errorResponse != null ? errorResponse.toString()
                        : (throwable != null && throwable.getMessage() != null ? throwable.getMessage() : "");
                failureLoadAsyncWithString(context, message, callback);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Resolves to the string-passing overload, so the callback receives the raw text,
                // including the concurrency-full reply.
                failureLoadAsyncWithString(context, responseString, callback);
            }

            @Override
            public void onStart() {
                waitingDialog = showWaitingDialog(context);
            }

            @Override
            public void onFinish() {
                hideWaitingDialog(context, waitingDialog);
                super.onFinish();
            }

            @Override
            public void onCancel() {
                super.onCancel();
                // The CallbackWithCancelFailString overload calls loadCancel directly, without a
                // type check, whenever the callback is non-null.
                cancelRequest(context, url, callback);
            }
        };
        IFContextManager.setResponseHandler(handler);
        handler.setCharset(IFBaseFSConfig.SERVER_ENCODE);
        RequestParams params = opCmdToRequestParams(op, cmd, map);
        HttpUtil.post(url, params, handler);
    }


    /**
     * @param url      请求的url地址
     * @param op       参数op的值
     * @param cmd      参数cmd的值
     * @param callback 回调函数对象
     * @param map      其他参数map
     * @Title:loadJSONArrayAsyncWithWaitDialog
     * @Description:请求地址，附带等待对话框，并解析返回值为JSON数组
     */
    public static void loadJSONArrayAsyncWithWaitDialog(final String url, String op, String cmd, Map<String, String> map, final Callback<JSONArray> callback, final Context context) {

        // Only array replies are overridden, and there is no "exception" check. A reply that
        // parses as a JSON object is left to the library's default onSuccess, so the callback
        // hears nothing for it.
        JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
            IFIOSWaitingDialog waitingDialog = null;

            /**
             * 请求成功的回调
             */
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                // The array goes through untouched; a null callback drops it.
                if (callback != null) {
                    callback.load(response);
                }
            }

            /**
             * 请求失败的回调
             */
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                // Despite the helper's name, it only calls loadFail and logs the URL; the array
                // body is dropped.
                failureLoadAsyncWithJSONObject(context, url, callback, throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A text failure passes through the concurrency-full check before loadFail.
                failureLoadAsyncWithString(context, responseString, callback);
            }

            @Override
            public void onStart() {
                waitingDialog = showWaitingDialog(context);
            }

            @Override
            public void onFinish() {
                hideWaitingDialog(context, waitingDialog);
                super.onFinish();
            }

            @Override
            public void onCancel() {
                super.onCancel();
                cancelRequest(context, url, callback);
            }
        };
        IFContextManager.setResponseHandler(handler);
        handler.setCharset(IFBaseFSConfig.SERVER_ENCODE);
        RequestParams params = opCmdToRequestParams(op, cmd, map);
        HttpUtil.post(url, params, handler);
    }

    /**
     * Reports a failure without any message, then logs the URL.
     */
    private static void failureLoadAsyncWithJSONObject(Context context, String url, Callback callback, Throwable throwable) {
        if (callback != null) {
            callback.loadFail();
        }
        IFLogger.debug("failure in url: " + url);
        IFTestHelper.showRx();
    }

    /**
     * Hands the raw text to loadFail(String) with no concurrency check, so callers of this
     * overload inspect the text themselves.
     */
    private static void failureLoadAsyncWithString(final Context context, String responseString, CallbackWithCancelFailString callback) {
        if (callback != null) {
            callback.loadFail(responseString);
        }
        IFTestHelper.showRx();
    }

    /**
     * Intercepts only a reply that contains the server's concurrency-full text. The user gets a
     * prompt whose button sends a back press, and loadFail is not called in that case.
     */
    private static void failureLoadAsyncWithString(final Context context, String responseString, Callback callback) {
        if (responseString.contains("系统并发数已满")) {
            IFUIMessager.operation(context, context.getString(IFResourceUtil.getStringId(context, "fr_system_concurrent_full")), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // A context that is not an Activity fails this cast, and the exception is
                        // logged.
                        Activity activity = (Activity) context;
                        activity.onBackPressed();
                    } catch (Exception exp) {
                        IFLogger.error(exp.getMessage());
                    }

                }
            });
        } else if (callback != null) {
            callback.loadFail();
        }
        // Runs on both branches.
        IFTestHelper.showRx();
    }

    /**
     * The URL and context are not used; only the callback is told.
     */
    private static void cancelRequest(Context context, String url, CallbackWithCancelFailString callback) {
        if (callback != null) {
            callback.loadCancel();
        }
        IFTestHelper.showRx();
    }

    /**
     * A plain callback is told of a cancel only when it also implements CallbackWithCancel. The
     * URL is logged either way.
     */
    private static void cancelRequest(Context context, String url, Callback callback) {
        if (callback instanceof CallbackWithCancel) {
            ((CallbackWithCancel) callback).loadCancel();
        }
        IFLogger.debug("fcancel request url: " + url);
        IFTestHelper.showRx();
    }

    /**
     * Unlike loadJSONDataAsync, an empty URL is rejected with a log entry and no callback at all.
     */
    public static void loadJSONArrayAsync(final String url, String op, String cmd, Map<String, String> map, final Callback<JSONArray> callback) {
        if (IFStringUtils.isEmpty(url)) {
            IFLogger.error("Invalid url!");
            return;
        }
        JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                super.onSuccess(statusCode, headers, response);
                // Arrays are the expected reply and go to load.
                if (callback != null) {
                    callback.load(response);
                }
                IFTestHelper.showRx();
            }

            // An object reply produces loadFail only when it carries a non-empty "exception".
            // Otherwise the callback gets nothing; for example, {"exception":""} triggers no call.
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (callback != null && IFStringUtils.isNotEmpty(response.optString("exception"))) {
                    callback.loadFail();
                }
                IFTestHelper.showRx();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                if (callback != null) {
                    callback.loadFail();
                }

                IFLogger.debug("failure in url: " + url);
                IFTestHelper.showRx();
            }

            @Override
            public void onFailure(int code, Header[] headers, String error, Throwable throwable) {
                if (callback != null) {
                    callback.loadFail();
                }
                IFTestHelper.showRx();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // showRx also runs in the success and failure handlers, so it is called twice for
                // each completed request.
                IFTestHelper.showRx();
            }
        };
        IFContextManager.setResponseHandler(handler);
        handler.setCharset(IFBaseFSConfig.SERVER_ENCODE);

        RequestParams params = opCmdToRequestParams(op, cmd, map);
        HttpUtil.post(url, params, handler);
    }

    /**
     * 判断网络是否连接
     */
    public static boolean isNetworkConnect() {
        // Uses the device context held by IFContextManager, so no caller context is needed.
        ConnectivityManager manager = (ConnectivityManager) IFContextManager.getDeviceContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // Returns false when there is no active network at all, not only when the network is
        // unavailable.
        return (networkInfo != null && networkInfo.isAvailable());
    }

    public static void loadTextString(final String url
            , final String op, final String cmd
            , final Map<String, String> map, final Callback<String> callback) {

        if (IFStringUtils.isEmpty(url)) {
            IFLogger.error("Invalid url!");
            return;
        }
        // The reply arrives as a string decoded with the server charset set below.
        TextHttpResponseHandler handler = new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                if (callback != null) {
                    callback.load(response);
                }
                IFTestHelper.showRx();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // The error text is not passed on; the URL is logged instead.
                if (callback != null) {
                    callback.loadFail();
                }
                IFLogger.debug("failure in url: " + url);
                IFTestHelper.showRx();
            }
        };
        handler.setCharset(IFBaseFSConfig.SERVER_ENCODE);
        IFContextManager.setResponseHandler(handler);
        RequestParams params = opCmdToRequestParams(op, cmd, map);
        HttpUtil.post(url, params, handler);
    }


    /**
     * Same as loadTextString plus a waiting dialog. Because the callback is a plain Callback, a
     * cancel reaches it only through CallbackWithCancel.
     */
    public static void loadTextStringWithWaitDailog(final String url
            , final String op, final String cmd
            , final Map<String, String> map, final Callback<String> callback
            , final Context context) {
        if (IFStringUtils.isEmpty(url)) {
            IFLogger.error("Invalid url!");
            return;
        }
        TextHttpResponseHandler handler = new TextHttpResponseHandler() {
            IFIOSWaitingDialog waitingDialog = null;

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                // The dialog is hidden in onFinish, not here, so the callback runs while it may
                // still be visible.
                if (callback != null) {
                    callback.load(response);
                }
                IFTestHelper.showRx();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (callback != null) {
                    callback.loadFail();
                }
                IFLogger.debug("failure in url: " + url);
                IFTestHelper.showRx();
            }

            @Override
            public void onStart() {
                waitingDialog = showWaitingDialog(context);
            }

            @Override
            public void onFinish() {
                hideWaitingDialog(context, waitingDialog);
                super.onFinish();
                // showRx runs here as well as in the success or failure handler.
                IFTestHelper.showRx();
            }

            @Override
            public void onCancel() {
                super.onCancel();
                cancelRequest(context, url, callback);
            }
        };
        handler.setCharset(IFBaseFSConfig.SERVER_ENCODE);
        IFContextManager.setResponseHandler(handler);
        RequestParams params = opCmdToRequestParams(op, cmd, map);
        HttpUtil.post(url, params, handler);
    }

    /**
     * No dialog is shown: the handler overrides neither onStart nor onFinish, so only the bytes or
     * a failure reach the callback. The context parameter is not read.
     */
    public static void loadBytesWithWaitDailog(final String url
            , final String op, final String cmd
            , final Map<String, String> map, final Callback<byte[]> callback
            , final Context context) {
        if (IFStringUtils.isEmpty(url)) {
            IFLogger.error("Invalid url!");
            return;
        }
        BinaryHttpResponseHandler handler = new BinaryHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // The raw body bytes are handed over without decoding.
                if (callback != null) {
                    callback.load(response);
                }
                IFTestHelper.showRx();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable throwable) {
                // The error bytes and throwable are dropped; only the URL is logged.
                if (callback != null) {
                    callback.loadFail();
                }
                IFLogger.debug("failure in url: " + url);
                IFTestHelper.showRx();
            }
        };
        handler.setCharset(IFBaseFSConfig.SERVER_ENCODE);
        IFContextManager.setResponseHandler(handler);
        RequestParams params = opCmdToRequestParams(op, cmd, map);
        HttpUtil.post(url, params, handler);
    }

    // 能返回错误代码的回调
    public static void loadTextStringWithAjax(String url
            , final String op, final String cmd
            , final Map<String, String> map, final FinishCallBack<String> callback) {
        // Neither branch calls showRx or logs. On failure the callback receives the error text and
        // the throwable, but not the status code.
        if (IFStringUtils.isEmpty(url)) {
            IFLogger.error("Invalid url!");
            return;
        }
        TextHttpResponseHandler handler = new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                if (callback != null) {
                    // Success passes the decoded text only.
                    callback.load(response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (callback != null) {
                    callback.loadFail(responseString, throwable);
                }
            }
        };
        handler.setCharset(IFBaseFSConfig.SERVER_ENCODE);
        IFContextManager.setResponseHandler(handler);
        RequestParams params = opCmdToRequestParams(op, cmd, map);
        HttpUtil.post(url, params, handler);
    }

    // 加载有等待popup的
    public static void loadTextStringWithWaitingDailog(String url
            , final String op, final String cmd
            , final Map<String, String> map, final Callback<String> callback
            , final Context context) {

        // Same contract as loadTextStringWithWaitDailog. An empty URL returns before any dialog is
        // shown.
        if (IFStringUtils.isEmpty(url)) {
            IFLogger.error("Invalid url!");
            return;
        }
        TextHttpResponseHandler handler = new TextHttpResponseHandler() {
            IFIOSWaitingDialog waitingDialog = null;

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                if (callback != null) {
                    callback.load(response);
                }
                IFTestHelper.showRx();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (callback != null) {
                    callback.loadFail();
                }
                IFLogger.debug("failure in url: " + url);
                IFTestHelper.showRx();
            }

            public void onStart() {
                // The returned dialog is kept on this handler so onFinish hides this request's
                // dialog.
                waitingDialog = showWaitingDialog(context);
            }

            // This onFinish only hides the dialog. It neither calls the superclass nor calls
            // showRx.
            public void onFinish() {
                hideWaitingDialog(context, waitingDialog);
            }

            @Override
            public void onCancel() {
                super.onCancel();
                // Plain Callback, so loadCancel happens only for a CallbackWithCancel.
                cancelRequest(context, url, callback);
            }
        };
        handler.setCharset(IFBaseFSConfig.SERVER_ENCODE);
        IFContextManager.setResponseHandler(handler);
        RequestParams params = opCmdToRequestParams(op, cmd, map);
        HttpUtil.post(url, params, handler);
    }

    /**
     * Same text contract as loadTextString, but sent as GET.
     */
    public static void getStringData(String url
            , String op, String cmd
            , Map<String, String> map, final Callback<String> callback) {
        if (IFStringUtils.isEmpty(url)) {
            IFLogger.error("Invalid url!");
            return;
        }
        TextHttpResponseHandler handler = new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                if (callback != null) {
                    callback.load(response);
                }
                IFTestHelper.showRx();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (callback != null) {
                    callback.loadFail();
                }
                IFLogger.debug("failure in url: " + url);
                IFTestHelper.showRx();
            }
        };
        handler.setCharset(IFBaseFSConfig.SERVER_ENCODE);
        IFContextManager.setResponseHandler(handler);
        RequestParams params = opCmdToRequestParams(op, cmd, map);
        // This is the only GET here; the library appends the params to the URL as a query string.
        HttpUtil.get(url, params, handler);
    }

    /**
     * Loads an image into the given view through xUtils BitmapUtils, with the request parameters
     * appended to the URL.
     */
    public static <T extends View> void loadBitmap(T container, String url
            , String op, String cmd, Map<String, String> map
            , BitmapLoadCallBack<T> callBack, Context context) {
        // Each call builds and configures its own BitmapUtils instance.
        BitmapUtils bitmapUtils = new BitmapUtils(context);
        // Caps decoded bitmaps at the pixel size of 100 dp in both dimensions.
        int maxSize = IFHelper.dip2px(context, 100.0F);
        bitmapUtils.configDefaultBitmapMaxSize(maxSize, maxSize);
        bitmapUtils.configMemoryCacheEnabled(true);
        bitmapUtils.configDiskCacheEnabled(true);

        // Only op, cmd and the map go into the query; the device parameters that
        // opCmdToRequestParams adds are not sent.
        RequestParams params = new RequestParams();
        addOpCmdOthersToParams(params, op, cmd, map);
        // Example: op "a" and cmd "b" with no map turn url U into U?op=a&cmd=b, which also serves
        // as the cache key the library sees.
        bitmapUtils.display(container, url + "?" + params.toString(), callBack);
    }

    /**
     * Mutates params in place and returns it; the callers ignore the return value. An empty op or
     * cmd is omitted. Each map key and value is escaped by replaceSpecialSymbol and then encoded
     * with IFCodeUtils.cjkEncode, in the map's iteration order.
     */
    private static RequestParams addOpCmdOthersToParams(RequestParams params
            , String op, String cmd, Map<String, String> map) {
        if (IFStringUtils.isNotEmpty(op)) {
            params.add("op", op);
        }
        if (IFStringUtils.isNotEmpty(cmd)) {
            params.add("cmd", cmd);
        }
        if (map != null) {
            for (String key : map.keySet()) {
                params.add(
                        IFCodeUtils.cjkEncode(replaceSpecialSymbol(key)),
                        IFCodeUtils.cjkEncode(replaceSpecialSymbol(map.get(key)))
                );
            }
        }
        return params;
    }

    /**
     * Escapes "%" and "+" and turns "&nbsp;" into a space. Input that IFStringUtils.isNotEmpty
     * rejects is returned unchanged.
     */
    public static String replaceSpecialSymbol(String result) {
        // Escaping % first matters, because each %2B written for a "+" would otherwise become
        // %252B. Example: "a+b%c" becomes "a+b%25c" and then "a%2Bb%25c".
        if (IFStringUtils.isNotEmpty(result)) {
            if (result.contains("%")) {
                // replaceAll takes a regex, but "%" has no special meaning there, so every % is
                // replaced.
                result = result.replaceAll("%", "%25");
            }
            if (result.contains("+")) {
                // String.replace already replaces every "+" in one pass, and "%2B" contains no
                // "+", so the loop ends after its first pass. The cap of 20 only bounds it.
                int count = 0;
                while (result.contains("+")) {
                    result = result.replace("+", "%2B");
                    count++;
                    if (count > 20) {
                        break;
                    }
                }
            }
            // This runs after the escaping above, so the space that replaces "&nbsp;" is not
            // escaped by this method.
            if (result.contains("&nbsp;")) {
                result = result.replaceAll("&nbsp;", " ");
            }
        }
        return result;
    }

    /**
     * Starts building a temporary cube for a table on the server URL saved in IFLoginInfo. It then
     * polls until the reported percent reaches 100 and hands that final reply to callback.load.
     */
    public static void updateCube(final String sessionID, String tableId,
                                  final Context context, final Callback callback){
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("sessionID", sessionID);
        paramMap.put("table_id", tableId);
        loadJSONDataAsync(IFLoginInfo.getInstance(context).getServerUrl(), "fr_bi_dezi", "start_generate_temp_cube",
                paramMap, new Callback<JSONObject>() {
                    @Override
                    public void load(JSONObject data) {
                        // A null reply ends the process without calling the callback.
                        if (data != null){
                            // optInt returns 0 when "percent" is missing, so a reply without it
                            // starts polling rather than finishing.
                            int status = data.optInt("percent");
                            if (status < 100){
                                // Example: {"percent":40} starts polling, while {"percent":100}
                                // goes straight to callback.load.
                                getCubeStatus(context, sessionID, callback);
                            }else {
                                callback.load(data);
                            }
                        }
                    }

                    @Override
                    public void loadFail() {
                        // A failure only shows a one-second toast; the caller's callback is not
                        // told.
                        String message = IFInternationalUtil.getString(context, "fr_data_loading_failed");
                        IFUIMessager.toast(context, message, 1 * 1000);
                    }
                });
    }

    /**
     * Each reply below 100 percent immediately issues another status request, with no delay and
     * with its own waiting dialog. This continues until a reply reaches 100, a request fails or a
     * reply is null. The recursion runs through asynchronous callbacks, so the stack does not
     * grow.
     */
    private static void getCubeStatus(final Context context, final String sessionID, final Callback<JSONObject> callback){
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("sessionID", sessionID);
        // Uses the wait-dialog variant, so a reply with an "exception" field goes to dealException
        // and stops polling without calling this callback.
        loadJSONDataAsyncWithWaitDialog(IFLoginInfo.getInstance(context).getServerUrl(),
                "fr_bi_dezi", "get_temp_cube_generating_status", paramMap,
                new Callback<JSONObject>(){
                    @Override
                    public void load(JSONObject data) {
                        if (data != null){
                            // A missing "percent" reads as 0 and keeps polling.
                            int status = data.optInt("percent");
                            if (status < 100){
                                getCubeStatus(context, sessionID, callback);
                            }else {
                                callback.load(data);
                            }
                        }
                    }

                    @Override
                    public void loadFail() {
                        // A failed poll stops the loop after the toast, and the caller's callback
                        // is never called.
                        String message = IFInternationalUtil.getString(context, "fr_data_loading_failed");
                        IFUIMessager.toast(context, message, 1 * 1000);
                    }
                }, context);
    }
}
