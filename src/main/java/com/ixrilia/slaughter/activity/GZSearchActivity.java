/*
 * Lets the user choose a boar from the server's boar list for one of three numbered slots, picked
 * with three radio buttons. Choices are copied from NewBreedActivity.breedSelections into a local
 * map, changed by tapping rows, and copied back when the complete button is pressed, which also
 * returns RESULT_OK. The typed key filters the loaded list locally and, through the search
 * listener, reissues the list request. A scan result instead looks the pig up with code 15 and, on
 * a match, writes it straight into the shared map and closes.
 */
package com.ixrilia.slaughter.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BaseToolbarActivity;
import com.ixrilia.slaughter.bean.BaseEntity;
import com.ixrilia.slaughter.bean.GZEntity;
import com.ixrilia.slaughter.callback.EntityIndexCallback;
import com.ixrilia.slaughter.callback.IndexCallback;
import com.ixrilia.slaughter.net.RequestSender;
import com.ixrilia.slaughter.listview.adapter.CommonAdapter;
import com.ixrilia.slaughter.listview.adapter.ViewHolder;
import com.ixrilia.slaughter.util.LabelItem;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.zhy.view.MineSearchScannerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GZSearchActivity extends BaseToolbarActivity implements EntityIndexCallback, IndexCallback {

    private MineSearchScannerView searchView;
    private ListView listView;
    private CommonAdapter<GZEntity.GZItem> adapter;
    private GZEntity gzEntity;
    private RadioButton oneRadio;
    private RadioButton twoRadio;
    private RadioButton threeRadio;
    private int pigPosition;
    private TextView completeButton;
    /**
     * Slot number to chosen boar (id key and number); edits stay here until the complete button
     * copies them out.
     */
    private Map<Integer, LabelItem> selectedItems = new HashMap<>();

    private RequestSender requestPresenter = new RequestSender(this, this);
    /**
     * The one list the adapter shows; filterItems clears and refills it in place, so the adapter
     * sees new contents without being rebuilt.
     */
    private List<GZEntity.GZItem> filteredItems = new ArrayList<>();
    private Map<String, String> queryParams = new HashMap<>();

    @Override
    public void initLayout() {
        setContentView(R.layout.gongzhu_search);
        listView = (ListView) findViewById(R.id.lv_pig_search);
        searchView = (MineSearchScannerView) findViewById(R.id.mine_search_view);
        oneRadio = (RadioButton) findViewById(R.id.one_radio);
        twoRadio = (RadioButton) findViewById(R.id.two_radio);
        threeRadio = (RadioButton) findViewById(R.id.three_radio);
        completeButton = (TextView) findViewById(R.id.tv_complete_btn);
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The slot edited first; it also picks which radio is clicked in initListeners.
        pigPosition = bundle.getInt("pig_position");
        fillQueryParams();
        // Code 1 makes onEntity treat the reply as a list and build the adapter.
        requestPresenter.request("getBoarPigInfo", new GZEntity(), queryParams, 1);
        // Working on a copy means leaving without pressing complete leaves the shared selections
        // as they were.
        for (Map.Entry<Integer, LabelItem> entry : NewBreedActivity.breedSelections.entrySet()) {
            selectedItems.put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {
        oneRadio.setOnClickListener(new RadioClickListener(1));
        twoRadio.setOnClickListener(new RadioClickListener(2));
        threeRadio.setOnClickListener(new RadioClickListener(3));

        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every local entry is written back, including slots the user did not change.
                for (Map.Entry<Integer, LabelItem> entry : selectedItems.entrySet()) {
                    NewBreedActivity.breedSelections.put(entry.getKey(), entry.getValue());
                }
                setResult(RESULT_OK, getIntent());
                finish();
            }
        });

        searchView.setSearchListener(this, 1);
        searchView.getEt_search().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshAdapter();
            }
        });

        // Clicking the radio for the starting slot sets its colours and fills the list; a slot
        // outside 1 to 3 leaves every radio unchecked.
        switch (pigPosition) {
            case 1:
                oneRadio.performClick();
                break;
            case 2:
                twoRadio.performClick();
                break;
            case 3:
                threeRadio.performClick();
                break;
        }
        searchView.setScanResultListener(this, RequestUtils.activityPrefix + "ScanCodeActivity",
                "GZSearchActivity", 0, "referGather");
    }

    private void fillQueryParams() {
        queryParams.put("z_org_id", RequestUtils.session.getUsrinfo().getZ_org_id());
        queryParams.put("m_org_id", RequestUtils.session.getUsrinfo().getM_org_id());
        queryParams.put("z_one_no", searchView.getEd_key());
    }

    @Override
    public void onEntity(BaseEntity entity, int requestCode) {
        if (entity != null) {
            this.gzEntity = (GZEntity) entity;
            // Any code but 15 is a list reply and rebuilds the adapter; 15 is the scan lookup sent
            // from onActivityResult.
            if (requestCode != 15) {
                filteredItems = filterItems();
                adapter = new CommonAdapter<GZEntity.GZItem>(GZSearchActivity.this,
                        R.layout.item_gz_search, filteredItems) {
                    @Override
                    public void convert(ViewHolder holder, GZEntity.GZItem item) {
                        holder.setText(R.id.tv_no_nm, item.getZ_one_no());
                        holder.setText(R.id.tv_overbit_no, item.getZ_overbit());
                        holder.setStatusText(R.id.tv_status_nm, item.getZ_dq_status_nm());
                        holder.setText(R.id.tv_org_nm, item.getZ_org_nm());
                        // A row is green when its id key equals the id stored for the current
                        // slot.
                        if (selectedItems.get(pigPosition) != null &&
                                item.getId_key().equals(selectedItems.get(pigPosition).getCode())) {
                            holder.setBackgroundColor(R.id.ll_gz_item, Color.GREEN);
                        } else {
                            holder.setBackgroundColor(R.id.ll_gz_item, getResources()
                                    .getColor(R.color.breed_deal_map_result_list_pressed));
                        }
                    }
                };
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        GZEntity.GZItem item = adapter.getItem(position);
                        // Tapping a row replaces the current slot's choice; other slots are kept.
                        selectedItems.put(pigPosition, new LabelItem(item.getId_key(), item.getZ_one_no()));
                        adapter.notifyDataSetChanged();
                    }
                });
            } else {
                // Only the first match is used, and it goes to the shared map directly, so unsaved
                // local changes to other slots are not copied.
                if (gzEntity.info != null && gzEntity.info.size() > 0) {
                    NewBreedActivity.breedSelections.put(pigPosition,
                            new LabelItem(gzEntity.info.get(0).getId_key(), gzEntity.info.get(0).getZ_one_no()));
                    setResult(RESULT_OK, getIntent());
                    finish();
                } else {
                    Toast.makeText(this, "请检查改猪只是否在当前猪场", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onIndex(int requestCode) {
        // The search listener was set with code 1, so searches return through the list branch of
        // onEntity.
        queryParams.put("z_one_no", searchView.getEd_key());
        requestPresenter.request("getBoarPigInfo", new GZEntity(), queryParams, requestCode);
    }

    private List<GZEntity.GZItem> filterItems() {
        filteredItems.clear();
        // For slots other than 1 with an empty key, a placeholder entry labelled 空信息 is listed
        // first; it is added before filtering and always kept.
        if (pigPosition != 1 && TextUtils.isEmpty(searchView.getEd_key())) {
            filteredItems.add(new GZEntity().new GZItem("", "", "空信息"));
        }
        for (GZEntity.GZItem e : gzEntity.info) {
            // contains with an empty key matches every number, so an empty box lists all boars.
            if (e.getZ_one_no().contains(searchView.getEd_key())) {
                filteredItems.add(e);
            }
        }
        return filteredItems;
    }

    private void refreshAdapter() {
        if (gzEntity != null) {
            filterItems();
        }
        // Setting the same adapter again makes the list redraw with the refilled items.
        if (adapter != null) {
            listView.setAdapter(adapter);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request and result codes aren't checked; any returned data starts the code-15 lookup
        // with the scanned key.
        if (data != null) {
            Map<String, String> params = new HashMap<>();
            params.put("z_org_id", RequestUtils.session.getUsrinfo().getZ_org_id());
            params.put("key", data.getStringExtra("scanner_zzda_id"));
            params.put("type", String.valueOf(3));
            requestPresenter.request("getScanId", new GZEntity(), params, 15);
        }
    }

    private class RadioClickListener implements View.OnClickListener {
        private int type;

        private RadioClickListener(int type) {
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            // The slot changes before refreshAdapter, because the placeholder row and the
            // highlight both depend on it.
            resetRadioColors();
            pigPosition = type;
            switch (type) {
                case 1:
                    oneRadio.setChecked(true);
                    oneRadio.setTextColor(Color.WHITE);
                    refreshAdapter();
                    break;
                case 2:
                    twoRadio.setChecked(true);
                    twoRadio.setTextColor(Color.WHITE);
                    refreshAdapter();
                    break;
                case 3:
                    threeRadio.setChecked(true);
                    threeRadio.setTextColor(Color.WHITE);
                    refreshAdapter();
                    break;
            }
        }
    }

    private void resetRadioColors() {
        oneRadio.setTextColor(getResources().getColor(R.color.breed_num_text_color));
        twoRadio.setTextColor(getResources().getColor(R.color.breed_num_text_color));
        threeRadio.setTextColor(getResources().getColor(R.color.breed_num_text_color));
    }

}
