/*
 * Shows the photos stored for one client in a grid. newInstance stores the client bean in the
 * arguments, and bindViews reads it back and finds the views. initData then either requests the
 * photo list or, if photos are already loaded, binds them to a new adapter. The reply arrives in
 * onFirstPair under the tag "queryPicMap", which copies each item into the pictures list and binds
 * the grid. The pictures list is shared by both paths, and whether it is empty decides which path
 * initData takes.
 */
package com.ixrilia.slaughter.module.ldcx.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BaseFragment;
import com.ixrilia.slaughter.base.Callback2;
import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.module.common.CallbackContracts;
import com.ixrilia.slaughter.module.common.CurrencyModule;
import com.ixrilia.slaughter.module.common.SlaughterComponentImpl;
import com.ixrilia.slaughter.module.grpt.adapter.PicGridAdapter;
import com.ixrilia.slaughter.module.grpt.entity.CustomInfoQueryPicture;
import com.ixrilia.slaughter.module.grpt.entity.QueryOrgClients;
import com.ixrilia.slaughter.module.grpt.entity.QueryPicGzrbDetails;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LddtFragment extends BaseFragment implements CallbackContracts.TwoArgCallback {
    /**
     * Set from the arguments in bindViews. initData reads its id, so it must be non-null by then.
     */
    public QueryOrgClients.InfoBean clientInfo;
    Callback2 dataLoader;
    /**
     * Filled only by the "queryPicMap" reply. While it is empty, each initData call requests the
     * photos again.
     */
    List<QueryPicGzrbDetails.InfoBean> pictures = new ArrayList<>();
    private TextView clientNameView, clientTelView;
    private GridView pictureGrid;
    private PicGridAdapter pictureAdapter;

    /**
     * The bean is stored as a Serializable under the key that bindViews reads, so both places must
     * use the same key.
     */
    public static LddtFragment newInstance(QueryOrgClients.InfoBean bean) {
        LddtFragment fragment = new LddtFragment();
        Bundle args = new Bundle();
        args.putSerializable("mapResolveEntity", bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lddt;
    }

    @Override
    protected void bindViews(View view) {
        // Injection runs first, before the arguments and views are read and before initData calls
        // dataLoader.
        SlaughterComponentImpl.builder().setAppModule(new CurrencyModule(this, getActivity())).build().inject(this);
        if (getArguments() != null) {
            clientInfo = (QueryOrgClients.InfoBean) getArguments().getSerializable("mapResolveEntity");
        }
        clientNameView = (TextView) view.findViewById(R.id.dt_client_name);
        clientTelView = (TextView) view.findViewById(R.id.dt_client_tel);
        pictureGrid = (GridView) view.findViewById(R.id.dp_tp_grid);
    }

    @Override
    protected void initData() {
        if (pictures.size() == 0) {
            Map<String, String> m = getRequestParams();
            // The client's id, together with type "2", selects which photos the request returns.
            m.put("id_key", String.valueOf(clientInfo.getId_keyX()));
            m.put("type", "2");
            // onFirstPair switches on the tag passed here. Changing the tag in only one of the two
            // places leaves the reply unhandled.
            dataLoader.onResponse(createPresenter().queryPicture(God.TOKEN, m), "queryPicMap");
        } else {
            // Photos already in the list are shown again without a new request.
            pictureAdapter = new PicGridAdapter(getActivity(), R.layout.item_publish, pictures, false);
            pictureGrid.setAdapter(pictureAdapter);
        }
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onFirstPair(String msg, String tag) {
        switch (tag) {
            case "queryPicMap":
                CustomInfoQueryPicture queryPicture = new Gson().fromJson(msg, CustomInfoQueryPicture.class);
                // Nothing is drawn unless the status is "200" and the info list has at least one
                // item. An empty reply leaves the grid without an adapter.
                if (queryPicture.getStatus().equals("200")) {
                    List<CustomInfoQueryPicture.InfoBean> infoList = queryPicture.getInfo();
                    if (infoList != null && infoList.size() > 0) {
                        for (CustomInfoQueryPicture.InfoBean i : infoList) {
                            // Only the picture URL and id key are copied, because the grid adapter
                            // takes QueryPicGzrbDetails beans. For example, a reply with three
                            // items adds three beans.
                            QueryPicGzrbDetails.InfoBean entity = new QueryPicGzrbDetails.InfoBean();
                            entity.setS_pic_url(i.getS_pic_url());
                            entity.setId_key(i.getId_key());
                            pictures.add(entity);
                        }
                        pictureAdapter = new PicGridAdapter(getActivity(), R.layout.item_publish, pictures, false);
                        pictureGrid.setAdapter(pictureAdapter);
                    }
                }
                break;
        }
    }

    @Override
    public void onSecondPair(String msg, String tag) {

    }
}
