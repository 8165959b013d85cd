/*
 * Shows the non-pregnant sow ("空怀母猪") counts as pie data split by how many days each sow has been
 * open. onCreate shows a loading dialog and requests "khSowCount" on a worker thread, which posts
 * the JSON to dataHandler as message 10. The handler builds one PieListViewEntity per organisation
 * with its positive count. Each entity has four day-range slices, each with its share of the
 * total, plus a subtotal row. The handler also adds up every bucket for a grand-total entry. The
 * chosen entries fill the inherited pieItems list, and a PieFragment with the first entry's data
 * is placed in the inherited pieViewPager through a BreedFragmentAdapter.
 */
package com.ixrilia.slaughter.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.adapter.BreedFragmentAdapter;
import com.ixrilia.slaughter.base.PieActivity;
import com.ixrilia.slaughter.bean.PieListViewEntity;
import com.ixrilia.slaughter.core.LoadingDialogs;
import com.ixrilia.slaughter.debug.logging.DebugLog;
import com.ixrilia.slaughter.fragment.PieFragment;
import com.ixrilia.slaughter.mvpframework.view.MvpView;
import com.ixrilia.slaughter.util.RequestUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class khmzActivity extends PieActivity implements MvpView {
    /**
     * Created on the main thread in onCreate and handles only message 10, the result of the count
     * request.
     */
    private Handler dataHandler;
    /**
     * Set in onCreate from the number of comma-separated ids in the user's vindicator: "z_org_nm"
     * when there is more than one, "z_dorm_nm" when there is exactly one.
     */
    private String groupField = "";
    private Dialog loadingDialog;

    @SuppressLint("HandlerLeak")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataHandler = new Handler() {

            public void handleMessage(Message msg) {
                // The dialog is closed before any check, so it also goes away when the request
                // failed or the reply is rejected.
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                }
                if (msg.what == 10) {
                    String jsonStr = (String) msg.obj;
                    // Also dropped once the screen is finishing: a dialog shown on a left screen
                    // has no window to go to.
                    if (RequestUtils.handleConnectFailure(khmzActivity.this, jsonStr) || isFinishing()) {
                        return;
                    }
                    JSONObject object = null;

                    try {
                        object = new JSONObject(jsonStr);
                        // A missing "flag" throws JSONException, which the outer catch prints, so
                        // nothing is shown. "false" and "error" each show their own dialog; any
                        // other value is treated as success.
                        String flag = object.getString("flag");
                        if ("false".equals(flag)) {
                            new android.app.AlertDialog.Builder(khmzActivity.this).setTitle("提示")
                                    .setMessage(R.string.breed_get_data_failed)
                                    .setPositiveButton("确定", null).show();
                        } else if ("error".equals(flag)) {
                            new AlertDialog.Builder(khmzActivity.this)
                                    .setTitle("提示").setMessage("执行过程中遇到异常，执行失败!")
                                    .setPositiveButton("确定", null).show();
                        } else {
                            JSONArray array = object.getJSONArray("info");
                            JSONObject obj;
                            String total = "";
                            String haoyu = "";
                            String sjmq = "";
                            String pzlzq = "";
                            String mq = "";
                            // Running sums over all kept organisations, used for the grand-total
                            // entry.
                            int totalTotal = 0;
                            int haoyuTotal = 0;
                            int sjmqTotal = 0;
                            int pzlzqTotal = 0;
                            int mqTotal = 0;
                            for (int i = 0; i < array.length(); i++) {
                                obj = array.getJSONObject(i);
                                // Reset for each organisation, so a field missing in this row
                                // never reuses the value from the previous row.
                                total = "";
                                haoyu = "";
                                sjmq = "";
                                pzlzq = "";
                                mq = "";
                                PieListViewEntity pieInfo = new PieListViewEntity();
                                // Each field has its own try, so a missing or bad field drops only
                                // its own slice, not the whole row.
                                try {
                                    pieInfo.z_org_nm = obj.getString("z_org_nm");
                                } catch (Exception e) {
                                }
                                try {
                                    total = obj.getString("z_day_tj");
                                } catch (Exception e) {
                                }
                                // Rows whose total is missing, non-numeric or zero are skipped
                                // entirely: not shown and not summed. The check also keeps the
                                // divisions below from dividing by zero.
                                if (parseCount(total) > 0) {
                                    try {
                                        mq = obj.getString("z_day_tj1");
                                        // The slice's share is its count divided by the row total.
                                        // For example, z_day_tj = 20 and z_day_tj1 = 5 give 0.25
                                        // for the "7天内" (within 7 days) slice.
                                        pieInfo.info.add(new PieListViewEntity().new PieListViewItem(
                                                "7天内", mq, Float
                                                .parseFloat(mq) / Integer.parseInt(total)));
                                    } catch (Exception e) {
                                    }

                                    try {
                                        pzlzq = obj.getString("z_day_tj2");
                                        pieInfo.info.add(new PieListViewEntity().new PieListViewItem(
                                                "7-15", pzlzq, Float
                                                .parseFloat(pzlzq) / Integer.parseInt(total)));
                                    } catch (Exception e) {
                                    }

                                    try {
                                        sjmq = obj.getString("z_day_tj3");
                                        pieInfo.info.add(new PieListViewEntity().new PieListViewItem(
                                                "15-30", sjmq, Float
                                                .parseFloat(sjmq) / Integer.parseInt(total)));
                                    } catch (Exception e) {
                                    }

                                    try {
                                        haoyu = obj.getString("z_day_tj4");
                                        pieInfo.info.add(new PieListViewEntity().new PieListViewItem(
                                                "30以上", haoyu, Float
                                                .parseFloat(haoyu) / Integer.parseInt(total)));
                                    } catch (Exception e) {
                                    }


                                    // The subtotal row carries the row total with a share of 0.
                                    pieInfo.info.add(new PieListViewEntity().new PieListViewItem("小计",
                                            total, 0));


                                    // total already passed parseCount here, so only the bucket
                                    // strings need the empty check. For example, org A with 20
                                    // split 5/5/5/5 and org B with 10 split 10/""/""/"" give
                                    // totalTotal 30 and mqTotal 15.
                                    if (!TextUtils.isEmpty(total)) {
                                        totalTotal += Integer.parseInt(total);
                                        if (!TextUtils.isEmpty(mq))
                                            mqTotal += Integer.parseInt(mq);
                                        if (!TextUtils.isEmpty(pzlzq))
                                            pzlzqTotal += Integer.parseInt(pzlzq);
                                        if (!TextUtils.isEmpty(sjmq))
                                            sjmqTotal += Integer.parseInt(sjmq);
                                        if (!TextUtils.isEmpty(haoyu))
                                            haoyuTotal += Integer.parseInt(haoyu);
                                    }
                                    pieItems.add(pieInfo);
                                }

                            }
                            // The casts to float avoid integer division. With the example above,
                            // mqTotal / totalTotal gives 15 / 30 = 0.5.
                            if (totalTotal > 0) {
                                PieListViewEntity pieTotal = new PieListViewEntity();
                                pieTotal.info.add(new PieListViewEntity().new PieListViewItem(
                                        "7天内", String.valueOf(mqTotal), (float) mqTotal / totalTotal));
                                pieTotal.info.add(new PieListViewEntity().new PieListViewItem(
                                        "7-15", String.valueOf(pzlzqTotal), (float) pzlzqTotal / totalTotal));
                                pieTotal.info.add(new PieListViewEntity().new PieListViewItem(
                                        "15-30", String.valueOf(sjmqTotal), (float) sjmqTotal / totalTotal));
                                pieTotal.info.add(new PieListViewEntity().new PieListViewItem(
                                        "30以上", String.valueOf(haoyuTotal), (float) haoyuTotal / totalTotal));
                                pieTotal.info.add(new PieListViewEntity().new PieListViewItem(
                                        "小计", String.valueOf(totalTotal), 0));
                                // The grand total is added only when more than one organisation
                                // row exists, so a single row is not repeated as its own total.
                                if (pieItems.size() > 1) {
                                    // 总计
                                    pieTotal.z_org_nm = "总计";
                                    pieItems.add(pieTotal);
                                }

                                // 只有一个组织权限时只显示合计
                                if (RequestUtils.session.getUsrinfo().getVindicator().split(",").length == 1) {
                                    pieItems.clear();
                                    pieTotal.z_org_nm = RequestUtils.session.getUsrinfo().getZ_org_nm();
                                    pieItems.add(pieTotal);
                                }
                                if (pieItems != null && pieItems.size() > 0) {
                                    // The fragment starts with the first entry's slices;
                                    // bindOrgTabs is given the full list along with the fragment.
                                    pieFragment = new PieFragment();
                                    bindOrgTabs(pieItems, pieFragment);
                                    pieFragment.setData(pieItems.get(0).info,
                                            0);

                                    fragments.add(pieFragment);

                                    // The adapter over the inherited fragments list is stored in
                                    // the inherited presenter field.
                                    presenter = new BreedFragmentAdapter(
                                            getSupportFragmentManager(), fragments);
                                    pieViewPager.setAdapter(presenter);
                                    pieViewPager.setCurrentItem(0);
                                }

                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }
        };

        // A vindicator without commas splits into one element, so it takes the single-organisation
        // branch.
        if (RequestUtils.session.getUsrinfo().getVindicator().split(",").length > 1) {
            groupField = "z_org_nm";

        } else if (RequestUtils.session.getUsrinfo().getVindicator().split(",").length == 1) {
            groupField = "z_dorm_nm";
        }
        // Shown before the request starts and cancelled by dataHandler when any message arrives.
        loadingDialog = LoadingDialogs.createLoadingDialog(this, "正在获取数据信息…");
        loadingDialog.show();
        new Thread(new Runnable() {

            public void run() {
                Map<String, String> params = new HashMap<>();
                // Sent with no parameters on the worker thread. Whatever string comes back,
                // including a failure reply, goes to the handler, where handleConnectFailure
                // checks it.
                String jsonStr = RequestUtils.postRequest("khSowCount",
                        params);
                DebugLog.log("json" + jsonStr);
                // Message.obtain takes a message from the shared pool instead of allocating a new
                // one.
                Message msg = Message.obtain();
                msg.what = 10;
                msg.obj = jsonStr;
                dataHandler.sendMessage(msg);
            }
        }).start();

    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initListeners() {
        super.initListeners();
    }

    @Override
    public void afterOnCreate() {
        super.afterOnCreate();
        // Runs after the base afterOnCreate, which sets up mineTitleView, and replaces its title.
        mineTitleView.setTitleName("空怀母猪");
    }


    @Override
    public void initPresenter() {
        super.initPresenter();
    }

    /**
     * Returns 0 for null, empty or non-numeric text, since Integer.parseInt throws
     * NumberFormatException for each. For example, "12" gives 12, while "" and "1.5" both give 0.
     */
    private static int parseCount(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
