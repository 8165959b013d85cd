/*
 * Lists the electronic invoices attached to one reimbursement, found by the id_key passed in the
 * launch extras. initViews reads the key, initListeners sends the only request and sets the
 * callback that fills each row's four fields from dataList. List handling itself is left to
 * BaseListActivity: the reply is handed to the superclass first, and an empty result shows the
 * no-data view. Refresh and load-more do nothing, so the list is loaded once per screen.
 */
package com.ixrilia.slaughter.module.grpt.anoa.activity;

import android.view.View;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.module.grpt.entity.BaseInfoEntityX;
import com.ixrilia.slaughter.module.grpt.entity.DzfpEntity;
import com.ixrilia.slaughter.widget.oa.OneItemTextView;
import com.ixrilia.slaughter.widget.shz.ListViewDBAdpter;

import java.util.Map;

public class FybxspDzfpActivity extends BaseListActivity<DzfpEntity> {

    private String idKey;

    @Override
    protected Class getOpenClass() {
        // Returns null because rows open no further screen.
        return null;
    }

    @Override
    protected int getListLayoutId() {
        return R.layout.activity_fybxsp_dzfp;
    }

    @Override
    protected void initViews() {
        setTitleBar("电子发票明细", 0);
        // Needs the launch Intent to carry extras with "id_key"; initViews sets idKey, which
        // loadInvoices then reads.
        idKey = getIntent().getExtras().getString("id_key");
    }

    @Override
    protected void initListeners() {
        loadInvoices();
        adapter.setCallBack(new ListViewDBAdpter.ItemCallBack() {
            @Override
            public void item(View item, int position) {
                ((OneItemTextView) item.findViewById(R.id.infotypecode)).setValue(dataList.get(position).getInfotypecode());
                ((OneItemTextView) item.findViewById(R.id.infonumber)).setValue(dataList.get(position).getInfonumber());
                ((OneItemTextView) item.findViewById(R.id.infodate)).setValue(dataList.get(position).getInfodate());
                ((OneItemTextView) item.findViewById(R.id.infomoney)).setValue(dataList.get(position).getInfomoney());
            }
        });
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    private void loadInvoices() {
        Map<String, String> params = getCommonParams();
        params.put("id_key", idKey);
        // Sent on flag 1, with items parsed as DzfpEntity inside BaseInfoEntityX.
        presenter.getTypeObject("reimbursement/queryInvoiceNO", BaseInfoEntityX.class, params, 1, DzfpEntity.class);
    }

    @Override
    public void getDataFromServer(Object object, int interfaceFlag, int isSuccessd) {
        super.getDataFromServer(object, interfaceFlag, isSuccessd);
        switch (interfaceFlag) {
            case 1:
                BaseInfoEntityX dzfpEntity = (BaseInfoEntityX) object;
                // Only an empty info list is handled here; a null object or info would fail before
                // the check.
                if (dzfpEntity.info.size() == 0) {
                    showNoDataView();
                }
                break;
        }
    }
}
