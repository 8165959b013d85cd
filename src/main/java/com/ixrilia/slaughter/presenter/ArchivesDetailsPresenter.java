/*
 * Fetches a single record's details for a DataView. loadDetails sends the map through
 * getArchivesInfo, reads and logs the body text, and hands it to ResponseParser, whose callbacks
 * decide the outcome. On success the JSON becomes an ArchivesDetailsEntity passed to showData with
 * the caller's requestId. A failure shows the parser's message as a toast, and an empty reply
 * shows a fixed toast.
 */
package com.ixrilia.slaughter.presenter;

import android.content.Context;

import com.ixrilia.slaughter.bean.ArchivesDetailsEntity;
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

public class ArchivesDetailsPresenter extends BasePresenter<ArchivesContract.DataView> {

    //母猪------母猪档案列表---详情    数据
    public void loadDetails(final Map<String, String> map, final int requestId) {

        // Nothing is sent when no view is attached at call time; the attached view must also be a
        // Context, since it is cast for the subscriber and toasts.
        if (getView() != null) {

            Context context = (Context) getView();

            ApiClient.subscribe(ApiClient.createApiService().getArchivesInfo(map), new LoadingSubscriber<ResponseBody>(context) {
                @Override
                public void onNext(ResponseBody responseBody) {
                    super.onNext(responseBody);
                    String s = readResponseBody(responseBody);
                    DebugLog.debug("MzdaPresenter", "responseBody=\n" + s);
                    ResponseParser.parseResponse(s, new ResponseParser.ResponseCallback() {
                        @Override
                        public void onSuccess(String json) {
                            DebugLog.debug("MzdaPresenter", "success=");
                            // Checked again because the reply arrives later and the view may have
                            // detached in the meantime.
                            if (getView() != null) {
                                ArchivesDetailsEntity bean = RequestUtils.fromJson(json, ArchivesDetailsEntity.class);
                                // requestId is passed through unchanged, so a view can tell
                                // several requests apart in showData.
                                getView().showData(bean, requestId);
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            DebugLog.debug("MzdaPresenter", "failure=" + msg);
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
                    // Errors are left to LoadingSubscriber; no toast is shown from here.
                    super.onError(e);
                }
            });
        }
    }
}
