/*
 * Turns a request type and parameter map into one of four API calls. It subscribes with a
 * LoadingSubscriber bound to the context and hands the body text to ResponseParser. On success,
 * save and edit responses parse into NameBean and list responses into ItemListBean, then the
 * matching view callback runs. Failure and empty results become toasts. The api, view and context
 * fields are inherited from BasePresenter and used by every branch.
 */
package com.ixrilia.slaughter.xcc.datainput.dangan.presenter;

import android.content.Context;

import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.network.ApiClient;
import com.ixrilia.slaughter.network.LoadingSubscriber;
import com.ixrilia.slaughter.xcc.datainput.dangan.contract.DangAnContract;
import com.ixrilia.slaughter.xcc.pigfarminfo.bean.ItemListBean;
import com.ixrilia.slaughter.xcc.pigfarminfo.bean.NameBean;
import com.ixrilia.slaughter.xcc.pigfarminfo.presenter.BasePresenter;
import com.ixrilia.slaughter.xcc.pigfarminfo.presenter.ZrscPresenter;
import com.ixrilia.slaughter.xcc.utils.DebugLog;
import com.ixrilia.slaughter.xcc.utils.ReportRows;
import com.ixrilia.slaughter.xcc.utils.ResponseParser;

import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Sends load() requests to the save, edit or list endpoint by type string. It reports results
 * through DangAnView callbacks and toasts.
 */
public class DangAnPresenterImpl extends BasePresenter<DangAnContract.DangAnView> implements ZrscPresenter {
    /**
     * Log tag shared by the debug output of every branch.
     */
    private String tag = "DangAnPresenterImp";

    public DangAnPresenterImpl(DangAnContract.DangAnView view, Context context) {
        super(view, context);
    }

    /**
     * type must be non-null, since each branch test calls type.equals on it; map goes to the API
     * call unchanged. Results come back through the subscriber callbacks, not a return value.
     */
    @Override
    public void load(Map<String, String> map, String type) {
        DebugLog.debug(tag, "type=" + type);
        // 0x00004 and 0x00005 save a record, 0x00006 edits one, other types load an item list
        if (type.equals("0x00004") || type.equals("0x00005")) {
            // 0x00004 and 0x00005 share the saveOriginalArchives call. They differ only in which DangAnView
            // method runs on success.
            ApiClient.subscribe(api.saveOriginalArchives(map), new LoadingSubscriber<ResponseBody>(context) {
                @Override
                public void onNext(ResponseBody response) {
                    // Lets LoadingSubscriber run its own onNext handling before the body is read.
                    super.onNext(response);
                    // The body is read into a string once and reused for logging and parsing.
                    String s = readResponseBody(response);
                    DebugLog.debug(tag, "ADD=>s="+s);
                    ResponseParser.parseResponse(s, new ResponseParser.ResponseCallback() {
                        @Override
                        public void onSuccess(String s) {
                            NameBean bean = RequestUtils.fromJson(s, NameBean.class);
                            // Only a name of exactly "true" counts as saved; any other value gives
                            // no toast and no view callback, and a null name throws here.
                            if (bean.getName().equals("true")) {
                                ReportRows.showToast("保存成功", context);
                                // type is the load argument captured by the anonymous classes:
                                // 0x00004 goes to showAddSuccess and 0x00005 to showSaveSuccess.
                                if (type.equals("0x00004"))
                                    view.showAddSuccess();
                                else
                                    view.showSaveSuccess();
                            }
                        }

                        @Override
                        public void onFailure(String s) {
                            DebugLog.debug(tag, "failure=返回flase" + s);
                            ReportRows.showToast(s, context);
                        }

                        @Override
                        public void onEmpty() {
                            ReportRows.showToast("请求失败", context);
                        }
                    });

                }

                // Save errors get only LoadingSubscriber's default handling; the edit and list
                // branches also toast and log the message.
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }

            });
        } else if (type.equals("0x00006")) {
            // Edit path: same parse flow as save, but success reports through showEditSuccess.
            ApiClient.subscribe(api.updateArchives(map), new LoadingSubscriber<ResponseBody>(context) {
                @Override
                public void onNext(ResponseBody response) {
                    super.onNext(response);
                    String s = readResponseBody(response);
                    DebugLog.debug(tag, "EDIT=>s=" + s);
                    ResponseParser.parseResponse(s, new ResponseParser.ResponseCallback() {
                        @Override
                        public void onSuccess(String s) {
                            NameBean bean = RequestUtils.fromJson(s, NameBean.class);
                            // Same rule as save: only a name equal to "true" shows the toast and
                            // calls showEditSuccess.
                            if (bean.getName().equals("true")) {
                                ReportRows.showToast("修改成功", context);
                                view.showEditSuccess();
                            }
                        }

                        @Override
                        public void onFailure(String s) {
                            DebugLog.debug(tag, "failure=" + s);
                            ReportRows.showToast(s, context);
                        }

                        @Override
                        public void onEmpty() {
                            ReportRows.showToast("请求失败", context);
                        }
                    });
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // Network or stream errors here also toast and log the message, unlike the
                    // save branch.
                    ReportRows.showToast("请求服务器失败",context);
                    DebugLog.debug(tag, "onError=" + e.getMessage());
                }
            });
        } else {
            // 0x00002 calls getPigStrain. Every other type, not only 0x00003, calls
            // getPigBreed.
            ApiClient.subscribe(type.equals("0x00002") ? api.getPigStrain(map) : api.getPigBreed(map), new LoadingSubscriber<ResponseBody>(context) {
                @Override
                public void onNext(ResponseBody response) {
                    super.onNext(response);
                    String s = readResponseBody(response);
                    DebugLog.debug(tag, "getPigStrain=>s=" + s);
                    ResponseParser.parseResponse(s, new ResponseParser.ResponseCallback() {
                        @Override
                        public void onSuccess(String s) {
                            // The list JSON is parsed whole into ItemListBean and passed to the
                            // view without further checks here.
                            ItemListBean bean = RequestUtils.fromJson(s, ItemListBean.class);
                            // The view always gets one of two tags: for example, type "0x00009" is
                            // fetched with getPigBreed and reported as "0x00003".
                            if (type.equals("0x00002")) {
                                view.showPigStrain(bean, "0x00002");
                            } else {
                                view.showPigStrain(bean, "0x00003");
                            }
                        }

                        @Override
                        public void onFailure(String s) {
                            DebugLog.debug(tag, "failure=" + s);
                            // Failure text from ResponseParser is shown to the user as is.
                            ReportRows.showToast(s, context);
                        }

                        @Override
                        public void onEmpty() {
                            ReportRows.showToast("请求失败", context);
                        }
                    });
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    ReportRows.showToast("请求服务器失败",context);
                    DebugLog.debug(tag, "onError=" + e.getMessage());
                }

            });
        }
    }
}
