package com.ixrilia.slaughter.network;

import android.app.Dialog;
import android.content.Context;

import com.ixrilia.slaughter.core.LoadingDialogs;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import rx.Subscriber;

/**
 * Shows a loading dialog while the request runs and dismisses it when it ends.
 */
public class LoadingSubscriber<T> extends Subscriber<T> {
    private Context context ;

    public LoadingSubscriber(Context context) {
        this.context = context ;
    }
    private Dialog loadingDialog ;

    /**
     * The dialog is created only when a context was given. Because it is cancelable, the user can
     * close it, but nothing here unsubscribes, so the request keeps running.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (context != null) {
            loadingDialog = LoadingDialogs.createLoadingDialog(context, "正在加载") ;
            loadingDialog.setCancelable(true);
            loadingDialog.show();
        }
    }

    @Override
    public void onCompleted() {
        // Setting the field to null makes a second terminal call a no-op.
        if (loadingDialog != null) {
            loadingDialog.dismiss() ;
            loadingDialog = null;
        }
    }

    @Override
    public void onError(Throwable e) {
        // The error is neither logged nor shown. A subclass that needs it must override this and
        // call super so the dialog still closes.
        if (loadingDialog != null) {
            loadingDialog.dismiss() ;
            loadingDialog = null;
        }

    }

    /**
     * Ignores every item. Subclasses override this to handle results.
     */
    @Override
    public void onNext(T t) {

    }
    /**
     * An IOException while buffering is rethrown as an unchecked exception. If the content
     * type names no charset, UTF-8 is used.
     */
    public String readResponseBody(ResponseBody responseBody) {
        String json = "" ;
        BufferedSource source = responseBody.source();
        try {
            source.request(Long.MAX_VALUE); // Buffer the entire body.
        } catch (IOException e) {
            throw new RuntimeException(e) ;
        }

        Buffer buffer = source.buffer();

        MediaType contentType = responseBody.contentType();
        // without a content type the body is not read and "" is returned
        if (contentType != null) {
            Charset charset = contentType.charset(Charset.forName("UTF-8"));
            json = buffer.clone().readString(charset);
        }

        return json ;
    }
}
