/*
 * Shows a paged list of JkQuery rows and reacts to events dispatched by type. initContentView
 * injects requestManager, registers with EventBus and creates the presenter; onDestroy
 * unregisters. onReloadClick sends queryBorrow with buildQueryMap's parameters under the flag
 * "jkQuery". requestManager then delivers success to onFirstPair, which appends rows, or failure
 * to onSecondPair, which shows the reload view. The "jksqftj" event calls Audit.ftj with this
 * fragment's presenter, and getDataFromServer receives that result and updates the affected row.
 */
package com.ixrilia.slaughter.module.grpt.activity.grbx.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.Callback2;
import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.module.common.CallbackContracts;
import com.ixrilia.slaughter.module.common.CurrencyModule;
import com.ixrilia.slaughter.module.common.SlaughterComponentImpl;
import com.ixrilia.slaughter.module.common.fragment.RecycleiViewFragment;
import com.ixrilia.slaughter.module.grpt.activity.grbx.JkNewActivity;
import com.ixrilia.slaughter.module.grpt.adapter.JksqRecyclerAdapter;
import com.ixrilia.slaughter.module.grpt.entity.JkQuery;
import com.ixrilia.slaughter.module.grpt.event.BaseEvent;
import com.ixrilia.slaughter.util2.Logger;
import com.ixrilia.slaughter.widget.shz.Audit;
import com.ixrilia.slaughter.widget.shz.AuditTJDialog;
import com.ixrilia.slaughter.widget.shz.InterfaceGetElement;
import com.ixrilia.slaughter.widget.shz.MyEntity;
import com.ixrilia.slaughter.widget.shz.PresenterInterfaceX;
import com.google.gson.Gson;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class JksqFragment extends RecycleiViewFragment<JkQuery.InfoBean> implements CallbackContracts.TwoArgCallback, InterfaceGetElement {

    /**
     * onReloadClick dereferences this, so the inject call in initContentView must have run before
     * any reload.
     */
    Callback2 requestManager;

    protected PresenterInterfaceX presenter;

    private JksqRecyclerAdapter jkAdapter;
    String zNo = "";

    @Override
    protected void initContentView(View view) {
        // Injection comes first so requestManager is set before anything can trigger a request.
        SlaughterComponentImpl.builder().setAppModule
                (
                        new CurrencyModule(this, getActivity())).
                build().
                inject(this);
        // Pairs with the unregister in onDestroy, so events reach this fragment only between those
        // two calls.
        EventBus.getDefault().register(this);
        presenter = new PresenterInterfaceX(getActivity(), this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_jksq;
    }

    @Override
    protected void initData() {
        // The "jkitem" tag given to the adapter is the same string that onTraceEvent handles by
        // opening JkNewActivity.
        jkAdapter = new JksqRecyclerAdapter(getActivity(), "jkitem");
        // The LRecyclerViewAdapter wrapper is what the recycler view displays, while rows are set
        // on jkAdapter. That is why some paths notify jkAdapter and others notify the wrapper.
        adapter = new com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter(jkAdapter);
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh is off, so reloads come only from the "jkfrefrush" event, setDateRange,
        // refreshIfNeeded or the reload view.
        recyclerView.setPullRefreshEnabled(false);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onTraceEvent(BaseEvent event) {
        switch (event.getType()) {
            case "jkitem":
                selectedPosition = event.getLevel();
                // The event key carries the row as JSON and is passed unchanged to JkNewActivity
                // under its jsonKey extra.
                String json = event.getKey();
                Logger.log(logTag, json);
                Intent intent = new Intent(getActivity(), JkNewActivity.class);
                intent.putExtra(JkNewActivity.jsonKey, json);
                startActivity(intent);
                break;
            case "jkfrefrush":
                // The list state is reset before reloading because onFirstPair appends to items
                // rather than replacing them.
                resetList();
                onReloadClick();
                break;
            case "jkfdelete":
                removeItem();
                jkAdapter.notifyDataSetChanged();
                break;
            case "jksqftj":
                // The literal 1 and the event level match getDataFromServer's case 1, which uses
                // action as the index into items.
                Audit.ftj("feejk", event.getKey(), God.sLogin.getInfo().getUsrid(), presenter, 1, event.getLevel());
                break;
            case "jksqtj":
                // The row index is saved before the dialog opens because onSubmit runs later and
                // reads selectedPosition, not the event.
                selectedPosition = event.getLevel();
                new AuditTJDialog.Builder(getContext(), "feejk", event.getKey(), event.getSource())
                        .setSubmitListener(new AuditTJDialog.SubmitListener() {
                            @Override
                            public void onSubmit(boolean success) {
                                if (success) {
                                    // A successful submit sets the row's audit mark to 9. A failed
                                    // one leaves the row as it was.
                                    items.get(selectedPosition).setAudit_mark(9);
                                    jkAdapter.notifyDataSetChanged();
                                }
                            }
                        }).create().show();
                break;
        }
    }

    @Override
    public void onFirstPair(String data, String flag) {
        switch (flag) {
            case "jkQuery":
                JkQuery jkQuery = new Gson().fromJson(data, JkQuery.class);
                // Rows are appended only when status is "200" and flag is anything but "false".
                // Other responses are dropped without a message and the list stays as it was.
                if (jkQuery.getStatus().equals("200") && !jkQuery.getFlag().equals("false")) {
                    appendItems(jkQuery.getInfo());
                    // items grows with each page, and the whole accumulated list is handed to
                    // jkAdapter each time.
                    jkAdapter.setData(items);
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSecondPair(String data, String flag) {
        // Every failure shows the reload view whatever the flag. A later onReloadClick rebuilds
        // the request from the current fields.
        showReloadView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * begin_dt and end_dt come from fromDate and toDate, which setDateRange fills with the start
     * and end dates. z_no is zNo, "" unless changed.
     */
    public Map<String, String> buildQueryMap() {
        // Starts from getRequestParams and adds the range, paging and z_no. For example, pageIndex
        // 1 and pageSize 10 give currPage "1" and pageLength "10".
        Map<String, String> commonMap = getRequestParams();
        commonMap.put("begin_dt", fromDate);
        commonMap.put("end_dt", toDate);
        commonMap.put("currPage", pageIndex + "");
        commonMap.put("pageLength", pageSize + "");
        commonMap.put("z_no", zNo);
        Logger.log(logTag, commonMap.toString());

        return commonMap;
    }

    @Override
    protected void onReloadClick() {
        // Parameters are rebuilt on every call, so changes to fromDate, toDate or pageIndex take
        // effect on the next request. The "jkQuery" flag routes the reply to onFirstPair.
        requestManager.onResponse(createPresenter().queryBorrow(God.TOKEN, buildQueryMap()), "jkQuery");
    }

    public void refreshIfNeeded() {
        if (pageState != 2) {
            onReloadClick();
        }
    }

    public void setDateRange(String start, String end, String z_no) {
        this.fromDate = start;
        this.toDate = end;
        // Rows are cleared before the reload so rows from the old range do not stay in front of
        // the appended new ones.
        if (items != null) {
            items.clear();
        }
        onReloadClick();
    }

    @Override
    public void getDataFromServer(Object jsonObject, int requestType, int action) {
        switch (requestType) {
            case 1:
                // The cast expects the presenter to deliver a MyEntity for request type 1.
                MyEntity entity = (MyEntity) jsonObject;
                if (entity.flag.equals("true") && entity.status.equals("200")) {
                    Toast.makeText(getContext(), "反提交成功", Toast.LENGTH_SHORT).show();
                    // action is the row index passed to Audit.ftj. On success the row's audit mark
                    // returns to 0.
                    items.get(action).setAudit_mark(0);
                    jkAdapter.notifyDataSetChanged();
                } else {
                    // The server message, empty or not, is shown with the hint appended.
                    Toast.makeText(getContext(), (TextUtils.isEmpty(entity.getMessage()) ? "" : entity.getMessage()) + ",此单据或许正在审核当中", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }
}
