/*
 * Requests data from the warnInfo endpoint for a DataView. The response body is read, logged and
 * given to ResponseParser. Its success branch parses the JSON into yjxx_item and passes it to
 * showData with the caller's requestId. Failure shows the parser message as a toast, and an empty
 * reply shows a fixed one.
 */
package com.ixrilia.slaughter.presenter;

import android.content.Context;

import com.ixrilia.slaughter.bean.yjxx_item;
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

public class YjxxPresenter extends BasePresenter<ArchivesContract.DataView> {

    //预警信息        数据
    public void loadYjxx(final Map<String, String> map, final int requestId) {

        // The request goes out only while a view is attached, and that view must be a Context
        // because of the cast below.
        if (getView() != null) {

            Context context = (Context) getView();

            ApiClient.subscribe(ApiClient.createApiService().warnInfo(map), new LoadingSubscriber<ResponseBody>(context) {
                @Override
                public void onNext(ResponseBody responseBody) {
                    super.onNext(responseBody);
                    String s = readResponseBody(responseBody);
                    DebugLog.debug("YjxxPresenter", "responseBody=\n" + s);
                    ResponseParser.parseResponse(s, new ResponseParser.ResponseCallback() {
                        @Override
                        public void onSuccess(String json) {
                            DebugLog.debug("YjxxPresenter", "success=");
                            // Re-checked after the asynchronous reply, so a detached view is not
                            // called.
                            if (getView() != null) {
                                yjxx_item bean = RequestUtils.fromJson(json, yjxx_item.class);
                                // The requestId from the caller is handed back untouched for the
                                // view to dispatch on.
                                getView().showData(bean, requestId);
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            DebugLog.debug("YjxxPresenter", "failure=" + msg);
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
                    // Errors rely on LoadingSubscriber alone.
                    super.onError(e);
                }
            });
        }
    }
}
