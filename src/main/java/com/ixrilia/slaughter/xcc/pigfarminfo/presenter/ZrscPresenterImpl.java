/*
 * Runs one of three report requests chosen by a type key and passes the parsed result to the view.
 * load picks the PigApi call for zrpz, zrfm or zrdn, subscribes through ApiClient with a
 * LoadingSubscriber, reads the body as text and hands it to ResponseParser. The parser's callbacks
 * lead to a parsed bean sent to the view, a toast with the failure message, or a fixed toast for
 * an empty reply. The type string is checked twice, once to pick the request and again to pick the
 * result class, so both sets of checks must stay in step.
 */
package com.ixrilia.slaughter.xcc.pigfarminfo.presenter;

import android.content.Context;

import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.network.ApiClient;
import com.ixrilia.slaughter.network.LoadingSubscriber;
import com.ixrilia.slaughter.network.PigApi;
import com.ixrilia.slaughter.xcc.pigfarminfo.bean.QueryYesterdayBirth;
import com.ixrilia.slaughter.xcc.pigfarminfo.bean.QueryYesterdayBreed;
import com.ixrilia.slaughter.xcc.pigfarminfo.bean.WeaningData;
import com.ixrilia.slaughter.xcc.pigfarminfo.callback.ResultCallback;
import com.ixrilia.slaughter.xcc.utils.DebugLog;
import com.ixrilia.slaughter.xcc.utils.ReportRows;
import com.ixrilia.slaughter.xcc.utils.ResponseParser;

import java.util.Map;

import okhttp3.ResponseBody;

import rx.Observable;

public class ZrscPresenterImpl extends BasePresenter<ResultCallback>
        implements ZrscPresenter {

    /**
     * Log tag for every DebugLog call in this class.
     */
    private String tag = "ZrscPresenterImp";

    public ZrscPresenterImpl ( ResultCallback view, Context context ) {
        super(view, context);
    }
    @Override
    public void load(final Map<String, String> map, final String type) {
        // A fresh PigApi from ApiClient is used for the request; the inherited api field is not
        // read here.
        PigApi api = ApiClient.createApiService();
        // Stays null if type is none of zrpz, zrfm or zrdn, and that null is what gets passed to
        // ApiClient.subscribe.
        Observable<ResponseBody> o = null;
        //针对不同的type请求获取不同参数的数据
        if(type.equals("zrpz")){
             o = api.queryYesterdayBreed(map);
        }

        if(type.equals("zrfm")){
             o = api.queryYesterdayBirth (map);
        }

        if(type.equals("zrdn")){
            o = api.queryYesterdayDn(map);
        }

        ApiClient.subscribe(o, new LoadingSubscriber<ResponseBody>(context) {
            @Override
            public void onNext(ResponseBody responseBody) {
                super.onNext(responseBody);
                String result = readResponseBody(responseBody);
                DebugLog.debug(tag, "responseBody=" + result);
                ResponseParser.parseResponse(result, new ResponseParser.ResponseCallback() {
                    @Override
                    public void onSuccess(String joStr) {
                        DebugLog.debug(tag, "success=");
                        // Repeats the type checks from the request step so the bean class matches
                        // the request that was sent, for example zrpz yields QueryYesterdayBreed.
                        if (type.equals("zrpz")){
                            QueryYesterdayBreed data = RequestUtils.fromJson(joStr, QueryYesterdayBreed.class);
                            // z_date is read from the same map that was sent with the request and
                            // is null if that key is absent.
                            view.onDataLoaded(data, map.get("z_date"));
                        }
                        if (type.equals("zrfm")){
                            QueryYesterdayBirth data = RequestUtils.fromJson(joStr,QueryYesterdayBirth.class);
                            view.onDataLoaded(data, map.get("z_date"));
                        }
                        if (type.equals("zrdn")){
                            WeaningData data = RequestUtils.fromJson(joStr,WeaningData.class);
                            view.onDataLoaded(data, map.get("z_date"));
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        DebugLog.debug(tag, "failure=" + msg);
                        // Shows the parser's message as a toast; the view gets no onDataLoaded
                        // call on this path.
                        ReportRows.showToast(msg, context);
                    }

                    @Override
                    public void onEmpty() {
                        // An empty reply gets a fixed toast meaning request failed, again with no
                        // call to the view.
                        ReportRows.showToast("请求失败", context);
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                // Only delegates to LoadingSubscriber; the view gets no onDataLoaded call on
                // network errors.
                super.onError(e);
            }
        });
    }


}
