/*
 * Loads record list data for a DataView. loadArchives sends the map through getBoarArchivesInfo,
 * logs the body under the class-name tag, and lets ResponseParser route it. Success turns the JSON
 * into an ArchivesBoarEntity for showData with the given requestId; failure and empty replies
 * become toasts.
 */
package com.ixrilia.slaughter.presenter;

import android.content.Context;

import com.ixrilia.slaughter.bean.ArchivesBoarEntity;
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

public class ArchivesListPresenter extends BasePresenter<ArchivesContract.DataView> {

    /**
     * The full class name serves as the log tag for every message from this presenter.
     */
    String tag = getClass().getName();

    public void loadArchives(final Map<String, String> map, final int requestId) {
        // Without an attached view no request is made; the view is cast to Context for the
        // subscriber and toasts.
        if (getView() != null) {
            Context context = (Context) getView();
            ApiClient.subscribe(ApiClient.createApiService().getBoarArchivesInfo(map), new LoadingSubscriber<ResponseBody>(context) {
                @Override
                public void onNext(ResponseBody responseBody) {
                    super.onNext(responseBody);
                    String s = readResponseBody(responseBody);
                    DebugLog.debug(tag, "responseBody=\n" + s);
                    ResponseParser.parseResponse(s, new ResponseParser.ResponseCallback() {
                        @Override
                        public void onSuccess(String json) {
                            DebugLog.debug(tag, "success=");
                            // The view is checked again since it may detach before the reply is
                            // parsed.
                            if (getView() != null) {
                                ArchivesBoarEntity bean = RequestUtils.fromJson(json, ArchivesBoarEntity.class);
                                getView().showData(bean, requestId);
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            DebugLog.debug(tag, "failure=" + msg);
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
                    // Network errors fall through to LoadingSubscriber's own handling.
                    super.onError(e);
                }
            });
        }
    }
}
