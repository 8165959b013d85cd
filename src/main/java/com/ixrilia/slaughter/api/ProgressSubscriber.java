/*
 * Wraps an RxJava 1 subscription with a loading dialog. onStart shows a cancelable dialog with the
 * text from getLoadingMessage when a Context was supplied, and onCompleted or onError dismisses it
 * and clears the field. onNext ignores values, so results are handled only by subclasses, which
 * can turn a ResponseBody into text with readBody.
 */
package com.ixrilia.slaughter.api;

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

public class ProgressSubscriber<T> extends Subscriber<T> {
    private Context context;
    private Dialog loadingDialog;

    public ProgressSubscriber(Context context) {
        this.context = context;

    }

    @Override
    public void onStart() {
        super.onStart();
        // A null context means no dialog is created. onCompleted and onError test the field for
        // null, so they cope with that case.
        if (context != null) {
            loadingDialog = LoadingDialogs.createLoadingDialog(context, getLoadingMessage());
            loadingDialog.setCancelable(true);
            loadingDialog.show();
        }
    }

    @Override
    public void onCompleted() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onError(Throwable e) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        if (e != null && e.getMessage() != null && !e.getMessage().contains("java.lang.IllegalStateException")
                && e.getMessage().equals("BEGIN_ARRAY")) {
        }
    }


    @Override
    public void onNext(T t) {
    }

    public String readBody(ResponseBody body) {
        String str = "";
        BufferedSource source = body.source();
        try {
            // Asks okio to buffer the whole body. On IOException, only what was already read is
            // buffered and returned.
            source.request(Long.MAX_VALUE);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Buffer buffer = source.buffer();
        MediaType mediaType = body.contentType();
        if (mediaType != null) {
            Charset charset = mediaType.charset(Charset.forName("UTF-8"));
            // Reads from a clone so the source's own buffer stays unread. With no Content-Type the
            // method returns an empty string, and without a charset parameter it uses UTF-8.
            str = buffer.clone().readString(charset);
        }
        return str;
    }

    protected String getLoadingMessage() {
        return "正在加载";
    }
}
