/*
 * Runs a Retrofit observable under a progress subscriber and reports back through the held
 * callback. onFirstPair gets the raw body text and onSecondPair an error message, each with the
 * caller's method tag. That tag also selects the toasts and the loading text.
 */
package com.ixrilia.slaughter.module.common;

import android.content.Context;

import com.ixrilia.slaughter.api.ProgressSubscriber;
import com.ixrilia.slaughter.api.RetrofitManager;
import com.ixrilia.slaughter.base.Callback2;
import com.ixrilia.slaughter.base.PresenterHolder;
import com.ixrilia.slaughter.util2.Logger;

import okhttp3.ResponseBody;

import rx.Observable;

public class CurrencyPresenter extends PresenterHolder<CallbackContracts.TwoArgCallback> implements Callback2 {
    private String logTag2 = "CurrencyModelImpLog";
    private boolean isLogEnabled = true;

    public CurrencyPresenter(CallbackContracts.TwoArgCallback view, Context context) {
        super(view, context);
    }
    @Override
    public void onResponse(Observable<ResponseBody> observable, final String method) {
        RetrofitManager.subscribe(observable, new ProgressSubscriber(context) {
            @Override public void onNext(Object result) {
                handleResponse((ResponseBody) result);

            }

            public void handleResponse(ResponseBody result){
                // super.onNext runs first; then the body is read once, logged and handed over with
                // its tag.
                super.onNext(result);
                String body = readBody(result);
                Logger.log(logTag2,method+"="+body);
                presenter.onFirstPair(body,method);
            }

            @Override public void onError(Throwable e) {
                super.onError(e);
                if (e != null) {
                    if (method.contains("uploadPicture")) {
                        // For a tag such as "uploadPicture3", only the last character is taken,
                        // giving the toast "第3张图片上传失败".
                        Logger.toast(context, "第" + method.substring(method.length() - 1, method.length()) + "张图片上传失败");
                    }
                    if(method.contains("queryPicture")){

                    }
                    if (e.getMessage() != null) {
                        // The callback is told before the parse-error toast; a null message is
                        // reported as the literal text "e.getMessage()==null" instead.
                        presenter.onSecondPair(e.getMessage(),method);

                        if (e.getMessage().contains("BEGIN_OBJECT but was STRING")) {
                            Logger.toast(context, "数据解析异常");
                        }

                        Logger.log(logTag2, "onError=" + e.getMessage());
                    } else {
                        Logger.log(logTag2, "e.getMessage()==null");
                        presenter.onSecondPair("e.getMessage()==null",method);

                    }
                } else {
                    // With a null throwable only the toast appears and the callback gets nothing.
                    Logger.toast(context, "请求服务器失败");
                }
            }

            @Override
            protected String getLoadingMessage() {

                if (method.contains("uploadPicture")) {
                    return "正在上传第" + method.substring(method.length() - 1, method.length()) + "张图片";
                } else if (method.contains("uploadimgmodel")) {
                    // The text after the first "@" is shown, e.g. "uploadimgmodel@front" gives
                    // "正在上传front"; with no "@", indexOf returns -1 and the whole tag is shown.
                    return "正在上传" + method.substring(method.indexOf("@") + 1, method.length());
                }

                return super.getLoadingMessage();
            }
        });
    }

}
