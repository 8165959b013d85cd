/*
 * Routes a server JSON reply to a callback method chosen by its flag field. The other interfaces
 * are callback types used by the sibling helpers.
 */
package com.ixrilia.slaughter.xcc.utils;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {
    /**
     * 判断猪场信息编辑保存返回结果是否是成功
     */
    public static void parseResponse(String response, ResponseCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String result = "";
            if ("true".equals(jsonObject.get("flag"))) {
                callback.onSuccess(response);
            } else if ("false".equals(jsonObject.get("flag")) || "key_false".equals(jsonObject.get("flag"))) {
                result = jsonObject.getString("info");
                String message = (String) jsonObject.get("message");
                // info is kept unless message is non-empty and info starts with [ or {, in which
                // case message is reported instead.
                if (TextUtils.isEmpty(message) || (!result.startsWith("[") && !result.startsWith("{"))) {
                    result = result;
                } else {
                    result = message;
                }
                callback.onFailure(result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onEmpty();
        }
    }

    public interface ResponseCallback {
        void onSuccess(String jsonResult);

        void onFailure(String error);

        void onEmpty();
    }

    public interface DataCallback {
        void onData(String data);
    }

    /**
     * 错误回调监听
     */
    public interface ErrorCallback {
        void onError();
    }

    /**
     * 文本结果回调监听
     */
    public interface TextResultCallback {
        void onSuccess(String jsonString);

        void onFailure(String errorMessage);
    }
}
