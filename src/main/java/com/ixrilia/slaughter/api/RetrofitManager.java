/*
 * Builds the Retrofit `ApiService` used for HTTP calls, over an OkHttp client with an RxJava call
 * adapter and a Gson converter. Every response passes through one interceptor. It copies any
 * "token" header into the static `God.TOKEN`. On a 401 it reads the body and shows either a
 * wrong-credentials toast or a session-expired toast followed by a "login" event on `EventBus`.
 * Both branches set `LoginActivity.loginErrorSuppressed` and run their UI work on the Android main
 * thread. `subscribe` runs a request observable on the io scheduler and delivers results on the
 * main thread.
 */
package com.ixrilia.slaughter.api;

import android.content.Context;

import com.ixrilia.slaughter.LoginActivity;
import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.module.grpt.event.BaseEvent;
import com.ixrilia.slaughter.ui.ApiConfig;
import com.ixrilia.slaughter.util2.Logger;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class RetrofitManager {

    /**
     * Copied from `ApiConfig` when the class initializes.
     */
    public static final String BASE_URL = ApiConfig.BASE_URL;
    /**
     * Replaced with a new proxy on every `createService` call.
     */
    private static ApiService apiService;
    private static String logTag = "RetrofitManagerLog";
    /**
     * 30 * 1000 = 30000 ms, used only as the connect timeout; it is read when `createClient` runs,
     * so changing it affects only clients built afterwards.
     */
    public static long timeout = 30 * (long) 1000;

    /**
     * Each call builds a new `Retrofit` and, through `createClient`, a new `OkHttpClient`; the
     * context is captured by the interceptor for its toasts.
     */
    public static ApiService createService(final Context context) {

        Retrofit mRetrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(createClient(context))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // `Retrofit.create` returns a dynamic proxy implementing the `ApiService` interface.
        apiService = mRetrofit.create(ApiService.class);
        return apiService;
    }


    public static OkHttpClient createClient(final Context context) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    // Stores the token header and sends the user back to login on 401 responses.
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        ResponseBody responseBody;
                        // The request is sent first, so everything below inspects the real
                        // response.
                        Response response = chain.proceed(chain.request());
                        // The token is only overwritten when the header is present; a response
                        // without it keeps the previous value.
                        if (response.header("token") != null) {
                            God.TOKEN = response.header("token");
                            Logger.log(logTag, " God.TOKEN updated");
                        }

                        int responseCode = response.code();
                        // Only 401 is handled; every other non-200 code passes through untouched.
                        if (responseCode != 200) {
                            if (responseCode == 401) {
                                responseBody = response.body();
                                // `readResponseBody` reads a clone of the buffered body, so the
                                // body stays unconsumed for Retrofit's converter downstream.
                                String responseFailure = readResponseBody(responseBody);
                                Logger.log(logTag, "responseFailure=" + responseFailure);
                                // A body containing the wrong-password text means bad credentials;
                                // any other 401 body, or none, is treated as an expired session.
                                if (responseFailure != null && responseFailure.contains("密码错误")) {
                                    // `Observable.empty()` completes at once, and `observeOn`
                                    // moves the completion callback to the main thread where
                                    // toasts must run; the interceptor returns without waiting for
                                    // it.
                                    Observable.empty().observeOn(AndroidSchedulers.mainThread()).doOnCompleted(
                                            new Action0() {
                                                @Override
                                                public void call() {
                                                    LoginActivity.loginErrorSuppressed = true;
                                                    Logger.toast(context, "用户名或者密码错误");
                                                }
                                            }
                                    ).subscribe();
                                } else {

                                    Observable.empty().observeOn(AndroidSchedulers.mainThread()).doOnCompleted(
                                            new Action0() {
                                                @Override
                                                public void call() {
                                                    LoginActivity.loginErrorSuppressed = true;
                                                    Logger.toast(context, "登录超时，正在返回登陆界面");
                                                    // Subscribers to this "login" event on the default
                                                    // `EventBus` are expected to navigate back to the
                                                    // login screen.
                                                    EventBus.getDefault().post(new BaseEvent<>("login"));
                                                }
                                            }
                                    ).subscribe();
                                }
                            }
                        }
                        // The response is returned in every case, so a 401 still reaches the
                        // caller's subscriber.
                        return response;
                    }
                })
                .retryOnConnectionFailure(true)
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .build();
        return client;
    }

    /**
     * Subscription happens on the io scheduler, so the network call runs off the main thread,
     * while `onNext`, `onError` and `onCompleted` are delivered on the main thread.
     */
    public static <T> void subscribe(Observable<T> subject, Subscriber<T> subject_observer) {
        subject.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subject_observer);
    }

    /**
     * Returns "" when the response has no content type. An IOException while buffering is
     * rethrown as an unchecked exception. A null body throws.
     */
    public static String readResponseBody(ResponseBody responseBody) {
        // Stays empty when the content type is missing.
        String body = "";

        BufferedSource source = responseBody.source();
        try {
            // The whole body is loaded into memory; the boolean result of `request` is ignored.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        Buffer buffer = source.buffer();

        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            // Uses the charset from the content type and falls back to UTF-8. For example,
            // "application/json" decodes as UTF-8, while "text/plain; charset=GBK" decodes as GBK.
            Charset charset = contentType.charset(Charset.forName("UTF-8"));
            // The clone leaves the original buffer unread for later consumers.
            body = buffer.clone().readString(charset);
        }
        return body;
    }
}
