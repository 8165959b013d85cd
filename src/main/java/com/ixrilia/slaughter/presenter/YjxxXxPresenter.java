/*
 * Requests data from the warnInfoDt endpoint for a DataView, following the same flow as the other
 * presenters here. The body text is logged and then routed by ResponseParser. Success parses
 * YjxxXxEntity and calls showData with the caller's requestId; failure and empty replies show
 * toasts on the view's Context.
 */
package com.ixrilia.slaughter.presenter;

import android.content.Context;
import android.util.Log;

import com.ixrilia.slaughter.bean.YjxxXxEntity;
import com.ixrilia.slaughter.contract.ArchivesContract;
import com.ixrilia.slaughter.mvpframework.presenter.BasePresenter;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.network.ApiClient;
import com.ixrilia.slaughter.network.LoadingSubscriber;
import com.ixrilia.slaughter.xcc.utils.DebugLog;
import com.ixrilia.slaughter.xcc.utils.ReportRows;
import com.ixrilia.slaughter.xcc.utils.ResponseParser;

import java.util.Map;

import okhttp3.ResponseBody;

public class YjxxXxPresenter extends BasePresenter<ArchivesContract.DataView> {

    public void loadYjxxXx(final Map<String, String> map, final int requestId) {

        // No request is made unless a view is attached, and that view is cast to Context for the
        // subscriber and toasts.
        if (getView() != null) {

            Context context = (Context) getView();

            ApiClient.subscribe(ApiClient.createApiService().warnInfoDt(map), new LoadingSubscriber<ResponseBody>(context) {
                @Override
                public void onNext(ResponseBody responseBody) {
                    super.onNext(responseBody);
                    String s = readResponseBody(responseBody);
                    DebugLog.debug("YjxxXxPresenter", "responseBody=\n" + s);
                    // The same body is also written at error level with android Log, so it appears
                    // regardless of DebugLog's own output.
                    Log.e("YjxxXxPresenter", "responseBody=\n" + s);

                    ResponseParser.parseResponse(s, new ResponseParser.ResponseCallback() {
                        @Override
                        public void onSuccess(String json) {
                            DebugLog.debug("YjxxXxPresenter", "success=");
                            // The view may have gone by the time the reply is parsed, hence the
                            // second check.
                            if (getView() != null) {
                                YjxxXxEntity bean = RequestUtils.fromJson(json, YjxxXxEntity.class);
                                getView().showData(bean, requestId);
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            DebugLog.debug("YjxxXxPresenter", "failure=" + msg);
                            ReportRows.showToast(msg, context);
                        }

                        @Override
                        public void onEmpty() {
                            ReportRows.showToast("请求失败", context);
                        }
                    });
                }

                @Override
                public void onError(Throwable e) {
                    // Error handling is left entirely to LoadingSubscriber.
                    super.onError(e);
                }
            });
        }
    }
}
