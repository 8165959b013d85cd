/*
 * Builds the Retrofit service for PigApi and runs its calls off the main thread. createApiService
 * reads the current session string from RequestUtils and hands it to createHttpClient, whose
 * interceptor stamps it onto every request. It stores the new service in a static field and also
 * returns it. The session is fixed when the client is built, so a later session change reaches
 * requests only after createApiService runs again. subscribe runs any PigApi Observable on the io
 * scheduler and delivers its results on the Android main thread.
 */
package com.ixrilia.slaughter.network;

import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.util.ServerConfig;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ApiClient {
    public static final String baseUrl = ServerConfig.URL;
    private static PigApi apiService;

    public static PigApi createApiService() {
        // Starts empty so the header values below are never null when no session exists.
        String session ="" ;
        if (RequestUtils.session != null) {
            session = RequestUtils.session.getInfo() ;
        }

        apiService = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(createHttpClient(session))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()) //与RxJava联用
                .addConverterFactory(GsonConverterFactory.create())//Gson转换工厂
                .build().create(PigApi.class);
        return apiService;
    }

    /**
     * Sets the schedulers of the request and subscribes the given subscriber to it.
     *
     * @param <T>
     * @param ob         the request
     * @param subscriber receives the result
     */
    public static <T> void subscribe(Observable<T> ob, Subscriber<T> subscriber) {
        // observeOn after subscribeOn means the subscriber's callbacks run on the main thread,
        // where views may be touched.
        ob
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 配置okhttp3
     * @return
     */
    public static OkHttpClient createHttpClient(final String session) {


        return new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Each request gets the same session value under both token and
                        // session_key, plus the form content type that the FormUrlEncoded
                        // endpoints in PigApi send.
                        Request request = chain.request().newBuilder()
                                //配置公共参数
                                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                                .addHeader("token", session)
                                .addHeader("session_key", session)
                                .build();
                        return chain.proceed(request);
                    }
                })
                .retryOnConnectionFailure(true)
                .connectTimeout(5000L, TimeUnit.MILLISECONDS)  // 设置请求超时时长
                .build();

    }



}
