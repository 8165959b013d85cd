/*
 * Runs form-encoded POST requests, one new thread per call, turns each reply into an object with
 * Gson, and hands the outcome back through a Handler to InterfaceGetElement, PresentError and
 * GetHttpHeader. getObject and getTypeObject show a shared loading dialog, then call getEntity or
 * getTypeEntity. The worker thread calls sendPOSTRequest, sorts the reply into a result code in
 * Message.what, and lets handleJson or handleTypeJson parse bodies that look like data. The
 * Handler is bound to the thread that builds this object, so the presenter must be created on a
 * thread with a Looper, normally the main thread, where its toasts and callbacks then run.
 */
package com.ixrilia.slaughter.widget.shz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.module.grpt.entity.CommonEntity;
import com.ixrilia.slaughter.module.grpt.entity.FuncOa;
import com.ixrilia.slaughter.module.grpt.event.BaseEvent;
import com.ixrilia.slaughter.ui.ApiConfig;
import com.ixrilia.slaughter.util2.Logger;
import com.ixrilia.slaughter.core.LoadingDialogs;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PresenterInterfaceX {
    private Context context;
    /**
     * One dialog serves every request of this presenter, so the first reply to arrive hides it
     * even while other requests are still running.
     */
    private Dialog mLoadingDialog;
    private int dialogCancel = 0;
    /**
     * Receives successfully parsed entities together with the requestCode and subCode of the call.
     */
    private InterfaceGetElement element;
    /**
     * When non-null, it is told about -1 replies.
     */
    private PresentError error;
    /**
     * When non-null, it gets the reply headers, possibly null, for every message that reaches the
     * handler while the context is alive.
     */
    private GetHttpHeader httpHeader;

    public PresenterInterfaceX(Context c, InterfaceGetElement e) {
        context = c;
        element = e;
    }

    /**
     * Carried as Message.obj from the worker thread to the handler: entity is the parsed object,
     * the raw body for -2, or null; headerMap holds the reply headers, or null when no usable
     * reply was read.
     */
    private static class EntityAndHeader {
        private Object entity;
        private Map<String, List<String>> headerMap;
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            dialogCancel--;
            dialogDismis();
            // Replies for a finishing Activity are dropped, so no toast or callback touches a
            // closing screen.
            if (isContextAlive(context)) {
                EntityAndHeader entityAndHeader = (EntityAndHeader) msg.obj;
                if (entityAndHeader == null) {
                    Toast.makeText(context,"未知错误",Toast.LENGTH_LONG).show();
                } else {
                    if (httpHeader != null) {
                        httpHeader.getHeader(entityAndHeader.headerMap);
                    }
                    // Codes in what: 0 means parsed entity, -1 empty reply, -2 conversion failed
                    // with a non-syntax error, -5 malformed JSON, 401 session expired. Cases -5
                    // and 401 only show their toast and do not reach element.
                    if (msg.what == -5) {
                        Toast.makeText(context, "后台返回数据异常，数据解析错误", Toast.LENGTH_LONG).show();
                    }
                    if (msg.what == 401){
                        Toast.makeText(context, "登录超时，正在返回登录界面", Toast.LENGTH_LONG).show();
                        EventBus.getDefault().post(new BaseEvent<>("login"));
                    }
                    if (msg.what == -1) {
                        // The -1 messages never set arg1 or arg2, so onError receives 0 for both
                        // codes.
                        if (error != null) {
                            error.onError(entityAndHeader.entity, msg.arg1, msg.arg2);
                        }
                        // Headers come only with a reply that was read (200 or 401), so this
                        // toast shows when the request failed or the server answered another
                        // status, and not for a literal "null" body.
                        if (entityAndHeader.headerMap == null || entityAndHeader.headerMap.size() == 0)
                            Toast.makeText(context, "获取/保存数据失败", Toast.LENGTH_LONG).show();
                    } else if (msg.what == -2) {
                        // For -2 the entity is the raw body; it is read as CommonEntity only to
                        // show its message, any failure of that second parse is ignored, and
                        // element is not called.
                        try {
                            CommonEntity commonEntity = new Gson().fromJson((String) entityAndHeader.entity, CommonEntity.class);
                            if (commonEntity.getMessage() != null) {
                                Logger.toast(context, commonEntity.getMessage());
                            }
                        } catch (Exception e) {
                        }
                    } else if (msg.what != -5 && msg.what != 401) {
                        // A successful parse leaves what at 0, the value from Message.obtain(),
                        // which is what routes it here.
                        element.getDataFromServer(entityAndHeader.entity, msg.arg1, msg.arg2);
                    }
                }
            }
        }
    };

    /**
     * Any Context that is not an Activity returns false, so a presenter built with a non-Activity
     * context never delivers results.
     */
    private boolean isContextAlive(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing();
        }
        return false;
    }

    private void cancelDialog() {
    }

    public void getObject(final String url, final Class<?> c, final Map<String, String> params, final int requestCode) {
        // Shorthand with subCode 0.
        getObject(url,c,params,requestCode,0);
    }

    public void getObject(final String url, final Class<?> c, final Map<String, String> params,final int requestCode, final int subCode) {
        // The dialog is shown on the calling thread before the worker starts; calling getEntity
        // directly sends the same request without it.
        dialog();
        getEntity(url, c, params, requestCode,subCode);
    }

    public void getEntity(final String url, final Class<?> c, final Map<String, String> params,final int requestCode, final int subCode){
        new Thread(new Runnable() {
            @Override
            public void run() {
                EntityAndHeader entityAndHeader = new EntityAndHeader();
                HttpJsonHeader jsonHeader = sendPOSTRequest(context, url, params);
                if (jsonHeader == null) return;
                String json = jsonHeader.json;
                entityAndHeader.headerMap = jsonHeader.headerMap;
                dialogDismis();
                // A "no_login" reply ends the request silently: the dialog is dismissed and no
                // callback runs.
                if (json != null && json.equals("no_login")) {
                    return;
                }
                Logger.log("CurrencyModelImpLog", "url=" + url + " json" + json);
                // Null covers connection errors, timeouts and any status other than 200 or 401. A
                // literal "null" body is also -1, but keeps its headers, so no failure toast shows.
                if (json == null || (json != null && json.trim().equals("null"))) {
                    Message msg = Message.obtain();
                    entityAndHeader.entity = null;
                    msg.obj = entityAndHeader;
                    msg.what = -1;//-1=返回数据为null，null有time out 数据业务上的null
                    handler.sendMessage(msg);
                } else {
                    // sendPOSTRequest turns an HTTP 401 into the body text 401, so a 200 reply
                    // whose body is exactly 401 is handled the same way.
                    if (json != null && (json.equals("401"))) {
                        Message msg = Message.obtain();
                        entityAndHeader.entity = null;
                        msg.obj = entityAndHeader;
                        msg.what = 401;
                        handler.sendMessage(msg);
                    }else {
                        // Every other body, including an empty one, goes to Gson.
                        handleJson(json, c, entityAndHeader, requestCode,subCode);
                    }
                }
            }
        }).start();
    }


    /**
     * json is the body text, the marker 401 for an unauthorized reply, or null after an error or
     * another status; headerMap is null exactly when json is null.
     */
    public static class HttpJsonHeader {
        public String json;
        public Map<String, List<String>> headerMap;
    }

    /**
     * Posts params as a UTF-8 url-encoded form to BASE_URL + address, with the token sent both as
     * a field and as a header. The caller's map is changed: the token is added and null values
     * become "". Returns json null, and headerMap null, on any exception or on a status other
     * than 200 or 401.
     */
    public static HttpJsonHeader sendPOSTRequest(Context context, String address, Map<String, String> params) {
        HttpJsonHeader json = new HttpJsonHeader();
        HttpURLConnection connection = null;
        byte[] data = null;
        StringBuilder stringBuilder = new StringBuilder();
        String uRL = ApiConfig.BASE_URL+address;
        Logger.log("CurrencyModelImpLog", uRL + params.toString());
        // Adding the token means the builder always ends with an ampersand, so the deleteCharAt
        // below always has a character to remove.
        params.put("token", God.TOKEN);
        try {

            if (params != null) {
                // Example: a = x y and b = null produce a=x+y&b= plus the token field, in the
                // map's iteration order; URLEncoder writes a space as +, and b is also changed to
                // the empty string in the caller's map.
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry.getValue() == null) {
                        entry.setValue("");
                    }
                    stringBuilder.append(entry.getKey())
                            .append("=")
                            .append(URLEncoder.encode(entry.getValue(), "UTF-8"))
                            .append("&");
                }
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }

            // URLEncoder output is plain ASCII, so the default charset of getBytes() does not
            // alter the bytes, and Content-Length matches the body.
            data = stringBuilder.toString().getBytes();
            URL URL = new URL(uRL);
            connection = (HttpURLConnection) URL.openConnection();
            // Exceeding either timeout (3 s to connect, 20 s to read) throws, which ends in a null
            // body and the -1 path.
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(20000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Content-Length", String.valueOf(data.length));
            connection.setRequestProperty("token", God.TOKEN);
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(data);
            outputStream.close();
            // Headers are read before the status so that they are kept for both 200 and 401
            // replies.
            json.headerMap = connection.getHeaderFields();
            int response = connection.getResponseCode();
            if (response == HttpURLConnection.HTTP_OK) {
                // parseJSON reads the whole body and closes the stream before finally disconnects.
                json.json = parseJSON(connection.getInputStream());
                return json;
            }else if(response == HttpURLConnection.HTTP_UNAUTHORIZED){
                json.json = "401";
                return json;
            }
        } catch (Exception e) {
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Also reached when reading a 200 body throws, so the headers gathered above are discarded
        // in that case too.
        json.headerMap = null;
        return json;
    }

    private void handleJson(String json, Class<?> c, EntityAndHeader entityAndHeader, int requestCode,int subCode) {
        try {
            Gson gson = FuncOa.getGson();
            // An empty body makes Gson return null; no message is then sent, so neither element
            // nor error hears about the request.
            Object entity = gson.fromJson(json, c);
            if (entity != null) {
                Message msg = Message.obtain();
                entityAndHeader.entity = entity;
                msg.obj = entityAndHeader;
                msg.arg1 = requestCode;
                msg.arg2 = subCode;
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            // Malformed JSON becomes -5, which only shows a toast; any other failure becomes -2,
            // with the raw body kept in entity so the handler can pull a server message from it.
            if(e instanceof JsonSyntaxException){
                Logger.log("CurrencyModelImpLog","JsonSyntaxException");
                Message msg = Message.obtain();
                entityAndHeader.entity = null;
                msg.obj = entityAndHeader;
                msg.what = -5;
                handler.sendMessage(msg);
            }else {
                Logger.log("CurrencyModelImpLog","else");
                Message msg = Message.obtain();
                msg.what = -2;//-2代表出现null错误，或者RunTime异常
                entityAndHeader.entity = json;
                msg.obj = entityAndHeader;
                msg.arg1 = requestCode;
                msg.arg2 = subCode;
                handler.sendMessage(msg);
            }
        }
    }


    /**
     * Removes from raw JSON bytes each member whose value is an empty string (the byte named colon
     * followed directly by two quote bytes), together with its key, neighboring spaces and one
     * comma. Example: {"a":"1","b":"","c":"2"} becomes {"a":"1","c":"2"}, and {"a":"1","b":""}
     * becomes {"a":"1"}.
     */
    public static byte[] deleteJsonNullValue(byte[] date) {
        // Bytes are boxed into a list so members can be removed in place; the result is copied
        // into a new array at the end.
        List<Byte> strs = new ArrayList<>();
        for (int i = 0; i < date.length; i++) {
            strs.add(date[i]);
        }
        int j = 0;
        int t = 2;
        final int quote = (byte) 34;
        final int space = (byte) 32;
        final int rightBrace = (byte) 125;
        final int colon = (byte) 58;
        final int comma = (byte) 44;
        for (int i = 2; i < strs.size() - 3; i++) {
            if (strs.get(i) == colon && strs.get(i + 1) == quote && strs.get(i + 2) == quote) {
                j = 0;
                // Walks back from the colon to the second quote byte, the key's opening quote,
                // which becomes k.
                for (int k = i - 1; k > 0; k--) {
                    if (strs.get(k) == quote) j++;
                    if (j == 2) {
                        t = k;
                        int x = 0;
                        for (int y = t - 1; y > 0; y--) {
                            if (strs.get(y) == space) {
                                x++;
                            } else {
                                break;
                            }
                        }
                        // x counts spaces before the key and z counts spaces after the value; both
                        // widen the removed range so no stray spaces remain.
                        t = t - 1;
                        int z = 0;
                        for (int m = i + 3; m < strs.size(); m++) {
                            if (strs.get(m) == space) {
                                z++;
                            } else {
                                break;
                            }
                        }
                        i = i + 3;
                        // For the last member before '}', a comma before the key, if any, is removed
                        // instead of a comma after the value.
                        if (strs.get(i + z) == rightBrace) {
                            if (strs.get(t - x) == comma) {
                                for (int p = t - x; p <= (i + z - 1); p++) {
                                    strs.remove(t - x);
                                }
                            } else {
                                for (int p = k; p <= (i + z - 1); p++) {
                                    strs.remove(k);
                                }
                            }
                            i = t - x - 1;
                            break;
                        }

                        // A following comma is removed with the member; otherwise only the member
                        // and its trailing spaces go.
                        if (strs.get(i + z) == comma) {
                            for (int x1 = k; x1 <= i + z; x1++) {
                                strs.remove(k);
                            }
                        } else {
                            for (int x2 = k; x2 <= i + z - 1; x2++) {
                                strs.remove(k);
                            }
                        }
                        // The list has shifted left, so scanning resumes at the position where the
                        // removed member began.
                        t = k - 1;
                        i = t;
                        break;
                    }
                }

            }
        }

        byte[] array = new byte[strs.size()];
        for (int i = 0; i < strs.size(); i++) {
            array[i] = strs.get(i);
        }
        return array;

    }


    /**
     * Reads the stream to its end in 1 KB chunks and closes it even when a read throws.
     */
    public static byte[] read(InputStream is) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int len = 0;
        try {
            while ((len = is.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
        } finally {
            is.close();
        }
        return bos.toByteArray();
    }

    private static String parseJSON(InputStream inStream) throws Exception {
        byte[] data = read(inStream);
        // Decoded with the platform default charset, not a charset taken from the reply headers.
        return new String(data);
    }

    public void getTypeObject(final String url, final Class<?> c, final Map<String, String> params, final Class typeAds) {
        // requestCode and subCode both default to 0.
        getTypeObject(url, c, params, 0, typeAds);
    }

    public void getTypeObject(final String url, final Class<?> c, final Map<String, String> params, final int requestCode, final int subCode, final Class typeAds) {
        dialog();
        getTypeEntity(url, c, params, requestCode, subCode, typeAds);
    }

    public void getTypeObject(final String url, final Class<?> c, final Map<String, String> params, final int requestCode, final Class typeAds) {
        // subCode defaults to 0.
        getTypeObject(url, c, params, requestCode, 0, typeAds);
    }

    private void dialogDismis() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Created once, on first use, as non-cancelable, so the user cannot dismiss it while a request
     * runs; later calls only show it again if it is hidden.
     */
    private void dialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialogs.createLoadingDialog(context, "正在加载");
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.show();
        } else {
            if (!mLoadingDialog.isShowing()) {
                mLoadingDialog.show();
            }
        }
    }

    /**
     * Same flow as getEntity, except that a body containing SQLException anywhere is treated like
     * an empty reply, and parsing goes through FuncOa.fromJson with typeAds.
     */
    public void getTypeEntity(final String url, final Class<?> c, final Map<String, String> params, final int requestCode, final int subCode, final Class typeAds){
        new Thread(new Runnable() {
            @Override
            public void run() {
                EntityAndHeader entityAndHeader = new EntityAndHeader();
                HttpJsonHeader jsonHeader = sendPOSTRequest(context, url, params);
                if (jsonHeader == null) return;
                String json = jsonHeader.json;
                entityAndHeader.headerMap = jsonHeader.headerMap;
                dialogDismis();
                if (json != null && json.equals("no_login")) return;

                Logger.log("CurrencyModelImpLog", "url=" + url + " json=" + json);
                // A SQLException body keeps its headers, so the handler calls error but shows no
                // failure toast.
                if (json == null || (json != null && json.trim().equals("null")) || json.contains("SQLException")) {
                    Message msg = Message.obtain();
                    entityAndHeader.entity = null;
                    msg.obj = entityAndHeader;
                    msg.what = -1;//-1=返回数据为null，null有time out 数据业务上的null
                    handler.sendMessage(msg);
                } else {
                    if (json != null && (json.equals("401"))) {
                        Message msg = Message.obtain();
                        entityAndHeader.entity = null;
                        msg.obj = entityAndHeader;
                        msg.what = 401;
                        handler.sendMessage(msg);
                    }else {
                        handleTypeJson(json, c, entityAndHeader, requestCode, subCode, typeAds);
                    }
                }

            }
        }).start();
    }

    /**
     * As in handleJson, malformed JSON here is reported as -5.
     */
    private void handleTypeJson(String json, Class<?> c, EntityAndHeader entityAndHeader, int requestCode, int subCode, Class typeAds) {
        try {
            Object entity = FuncOa.fromJson(json,c,typeAds);
            if (entity != null) {
                Message msg = Message.obtain();
                entityAndHeader.entity = entity;
                msg.obj = entityAndHeader;
                msg.arg1 = requestCode;
                msg.arg2 = subCode;
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            if(e instanceof JsonSyntaxException){
                Message msg = Message.obtain();
                entityAndHeader.entity = null;
                msg.obj = entityAndHeader;
                msg.what = -5;
                handler.sendMessage(msg);
                // Returning here keeps a -5 reply from also being sent as -2.
                return;
            }
            Message msg = Message.obtain();
            msg.what = -2;//-2代表出现null错误，或者RunTime异常
            entityAndHeader.entity = json;
            msg.obj = entityAndHeader;
            msg.arg1 = requestCode;
            msg.arg2 = subCode;
            handler.sendMessage(msg);
        }
    }
}
