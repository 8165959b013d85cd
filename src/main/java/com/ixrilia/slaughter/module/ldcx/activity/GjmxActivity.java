/*
 * Lists the points of a track with their times, stay durations and addresses. onReceiveExtras
 * parses the "gjmx" JSON extra into a GjmxBean, initData finds the ListView, and initListeners
 * binds the info list through a ViewHolderListAdapter. Each row's text depends on its position
 * (first or last) and on getJ(), and its address is filled in later by reverse geocoding.
 */
package com.ixrilia.slaughter.module.ldcx.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.adapter.CommonViewHolder;
import com.ixrilia.slaughter.adapter.ViewHolderListAdapter;
import com.ixrilia.slaughter.base.BaseActivity;
import com.ixrilia.slaughter.module.common.CallbackContracts.SingleCallback;
import com.ixrilia.slaughter.module.grpt.entity.GjmxBean;
import com.ixrilia.slaughter.util2.DateUtil;
import com.ixrilia.slaughter.util2.Logger;
import com.ixrilia.slaughter.util2.MapUtils;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;

import java.util.List;

public class GjmxActivity extends BaseActivity{

    private ListView listView;
    private GjmxBean detail;
    private List<GjmxBean.InfoBean> infoList;


    @Override
    protected void onReceiveExtras(Bundle bundle) {
        String detailString = bundle.getString("gjmx", "");
        Logger.log(logTag,detailString);
        // Expects {"info": [...]}, the shape built in GjckActivity.onBarFirstClick.
        detail = new Gson().fromJson(detailString, GjmxBean.class);
        Logger.log(logTag,detail.toString());
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        listView = (ListView) findViewById(R.id.lv);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gjmx;
    }

    @Override
    protected void initViews() {
        setTitleBar("轨迹明细",0);
    }

    @Override
    protected void initListeners() {
        // Without parsed data or an info list, no adapter is set and the list stays empty.
        if (detail != null && detail.getInfo() != null) {
            infoList = detail.getInfo();
            listView.setAdapter(new ViewHolderListAdapter<GjmxBean.InfoBean>(this, R.layout.item_gjmx, infoList) {
               @Override
                public void convert(final CommonViewHolder holder, final GjmxBean.InfoBean bean, int position) {
                    holder.setText(R.id.tv_start_time, DateUtil.formatClockTime(bean.getH()));
                    holder.setText(R.id.tv_end_time, DateUtil.formatClockTime(bean.getI()));
                    holder.setText(R.id.tv1, DateUtil.formatClockTime(bean.getH()));
                    holder.setText(R.id.tv2, DateUtil.formatClockTime(bean.getI()));
                    // Every row starts from the middle-row state. Recycled views may still carry
                    // first- or last-row visibility, so each view is reset before the position
                    // checks.
                    holder.findView(R.id.tv_stay_status).setVisibility(View.VISIBLE);
                    holder.findView(R.id.tv_stay_begin).setVisibility(View.GONE);
                    holder.findView(R.id.tv_stay_end).setVisibility(View.GONE);
                    holder.findView(R.id.layout).setVisibility(View.VISIBLE);

                    //持续时间，正数表示停留时间，0表示移动
                    if (bean.getJ() == 0) {//等于0，则是移动，第一个是开始时间，最后一个是结束时间
                        // For a one-row list both checks apply, so the "结束时间:" text overwrites
                        // "开始时间:", and both use getH().
                        if (position == 0) {//是开始时间
                            holder.setText(R.id.tv_stay_time, "开始时间:" + DateUtil.formatClockTime(bean.getH()));
                        }
                        if (position == infoList.size() - 1) {//是结束时间
                            holder.setText(R.id.tv_stay_time, "结束时间:" + DateUtil.formatClockTime(bean.getH()));
                        }
                    } else {//停留时间
                        // Example: 45 gives "停留时间:45秒", while 300 goes through
                        // DateUtil.formatMinutes(300) with "分钟" appended.
                        if (bean.getJ() <= 60) {//不超过60秒
                            holder.setText(R.id.tv_stay_time, "停留时间:" + bean.getJ() + "秒");
                        } else {
                            holder.setText(R.id.tv_stay_time, "停留时间:" + DateUtil.formatMinutes((long) bean.getJ()) + "分钟");
                        }
                    }

                    // The first row swaps the time layout and status for the begin marker.
                    if (position == 0) {
                        holder.findView(R.id.layout).setVisibility(View.GONE);
                        holder.findView(R.id.tv_stay_begin).setVisibility(View.VISIBLE);
                        holder.findView(R.id.tv_stay_status).setVisibility(View.GONE);
                    }
                    // The size check means a one-row list shows only the begin marker, not both
                    // markers.
                    if (position == infoList.size() - 1 && infoList.size() > 1) {
                        holder.findView(R.id.tv_stay_end).setVisibility(View.VISIBLE);
                        holder.findView(R.id.tv_stay_status).setVisibility(View.GONE);
                    }
                    // The address arrives asynchronously and is written into this holder when the
                    // callback fires, provided the row still shows the same entry.
                    final View addressView = holder.findView(R.id.tv_stay_address);
                    addressView.setTag(bean);
                    // Cleared so a recycled row does not show the previous entry's address while
                    // the lookup runs.
                    holder.setText(R.id.tv_stay_address, "");
                    MapUtils.reverseGeocode(new LatLng(bean.getA().getLatitude(),bean.getA().getLongitude()), new SingleCallback() {
                        @Override
                        public void onResult(String s) {
                            Logger.log(logTag,"date="+s);
                            if (addressView.getTag() == bean) {
                                holder.setText(R.id.tv_stay_address,s);
                            }
                        }
                    });
                }
            });
        }

    }
}
