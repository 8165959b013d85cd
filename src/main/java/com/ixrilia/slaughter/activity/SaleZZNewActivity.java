/*
 * Android form for entering or editing one sale record of a single breeding pig, with up to three
 * photos. The intent's openType chooses the path: 1 saves a new record through "saveSalePig", and
 * 2 loads an existing record and sends it through "updateSalePig". On a button press,
 * showAddSuccess validates the form. buildSaveParams or buildUpdateParams then fills the shared
 * master and detail maps and serializes them to JSON. submit uploads any photos first, attaches
 * the upload result, and sends the request through the inherited requester. Replies come back in
 * onEntity, keyed by the request type. The photo grid is backed by the list held in
 * RequestUtils.imageItems, which ends with a placeholder item whose sourcePath is "icon" while
 * fewer than three items are present.
 */
package com.ixrilia.slaughter.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.ui.ApiConfig;
import com.ixrilia.slaughter.bean.AddResultInfo;
import com.ixrilia.slaughter.bean.BaseEntity;
import com.ixrilia.slaughter.bean.ImageItem;
import com.ixrilia.slaughter.bean.SaleClientEntity;
import com.ixrilia.slaughter.bean.SaleOneNoEntity;
import com.ixrilia.slaughter.bean.SalePigEntity;
import com.ixrilia.slaughter.bean.SaleZZImg;
import com.ixrilia.slaughter.factory.BreedImageBucketChooseActivity;
import com.ixrilia.slaughter.factory.ImageZoomActivity;
import com.ixrilia.slaughter.listview.adapter.CommonAdapter;
import com.ixrilia.slaughter.listview.adapter.ViewHolder;
import com.ixrilia.slaughter.util.DictTables;
import com.ixrilia.slaughter.util.LabelItem;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.view.dialog.SweetAlertDialog.SweetAlertDialog;
import com.ixrilia.slaughter.network.ApiClient;
import com.ixrilia.slaughter.network.LoadingSubscriber;
import com.ixrilia.slaughter.xcc.utils.DebugLog;
import com.ixrilia.slaughter.xcc.utils.ImageEncoder;
import com.ixrilia.slaughter.xcc.utils.GlideLoader;
import com.ixrilia.slaughter.xcc.utils.ImageUploader;
import com.ixrilia.slaughter.xcc.utils.ResponseParser;
import com.ixrilia.slaughter.xcc.view.GridViewForScrollView;
import com.ixrilia.slaughter.xcc.view.ItemLayout;
import com.ixrilia.slaughter.xcc.view.dialog.DialogBForPickImg;
import com.ixrilia.slaughter.zhy.view.MineEdLlView;
import com.ixrilia.slaughter.zhy.view.MineTitleView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.ResponseBody;

/**
 * Builds on BaseFormActivity through its lifecycle hooks (initLayout, initViews, initPresenter)
 * and its members openType, requester, addResult, resultEntity and pageName; every server reply
 * reaches onEntity together with the integer type given when the request was sent.
 */
public class SaleZZNewActivity extends BaseFormActivity {
    private ItemLayout breedItem;
    private GridViewForScrollView imageGrid;
    private MineEdLlView recordNoView;
    private MineEdLlView dateView;
    private MineEdLlView customerView;
    private MineEdLlView moneyView;
    private MineEdLlView remarkView;
    private String todayDate;
    private TextView saveButton;
    /**
     * Request bodies for the two paths: each holds "master" and "details" JSON strings, plus
     * "pic_Data" and "pic_Details" when a photo upload returns a non-empty result.
     */
    private Map<String, String> saveParams = new HashMap<>();
    private Map<String, String> updateParams = new HashMap<>();
    /**
     * Reused across every build and serialized to JSON, so a key that a later build does not
     * rewrite keeps the value from the earlier build.
     */
    private Map<String, String> masterFields = new HashMap<>();
    private Map<String, String> detailFields = new HashMap<>();
    /**
     * The individual pig being sold; it is set by the picker result (request code 1) or by the
     * type 20 reply in modify mode, and both build methods read it directly, so it must be set
     * before saving.
     */
    private SaleOneNoEntity.SaleOneNOItem selectedOneNo;
    private ArrayList<LabelItem> pendingItems = new ArrayList<>();
    /**
     * Id key of the existing detail row, taken from the type 20 reply and sent as the detail
     * id_key on update.
     */
    private String recordIdKey;
    /**
     * Record passed through the "modifyItem" extra; when it is non-null, the form edits that sale
     * instead of creating one.
     */
    private SalePigEntity.SalePigItem modifyItem;
    /**
     * Folder that camera photos are written to; it is created on demand before each capture.
     */
    private String imageDir = "/sdcard/myImage/";
    private CommonAdapter<ImageItem> imageAdapter;
    private final int captureRequestCode = 123;
    public final int pickRequestCode = 149; // 相册选取的requestCode
    /**
     * Output file path handed to the camera app; an empty string means no capture is pending.
     */
    private String capturePath = "";
    /**
     * Refers to the list object held by RequestUtils, not a copy, so every change here is also
     * seen through RequestUtils.imageItems, which remainingImageSlots reads.
     */
    private List<ImageItem> imageItems = RequestUtils.imageItems; //定义的图片集
    /**
     * Set when the zoom screen opens, so that onResume restores the placeholder and redraws the
     * grid on return.
     */
    private boolean needRefresh=false;
    /**
     * Toggled by a long press on a photo; while true, every photo cell shows its delete badge.
     */
    private boolean deleteMode=false;

    @Override
    public void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_new_sale_pig);
        // Starts the form with no photos, because the shared list may still hold items from
        // before.
        if (imageItems.size() > 0) {
            imageItems.clear();
        }
        // Falls back to -1 when the extra is absent; in that case neither the save branch (1) nor
        // the update branch (2) runs on the buttons.
        openType = getIntent().getIntExtra("openType", -1);
        modifyItem = (SalePigEntity.SalePigItem) getIntent().getSerializableExtra("modifyItem");
        // In modify mode, the inherited selectedItem is created with the record's id key.
        if (modifyItem != null) {
            selectedItem=new AddResultInfo().new AddResultInfoItem(modifyItem.getId_key());
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        breedItem = (ItemLayout) findViewById(R.id.item_pz);
        breedItem.setLeftText("品种");
        breedItem.setImgRightVisible(View.INVISIBLE);
        imageGrid = (GridViewForScrollView) findViewById(R.id.gv_zz_img);
        recordNoView = (MineEdLlView) findViewById(R.id.sale_new_record_no);
        dateView = (MineEdLlView) findViewById(R.id.sale_new_record_date);
        customerView = (MineEdLlView) findViewById(R.id.sale_new_record_customer);
        moneyView = (MineEdLlView) findViewById(R.id.sale_new_record_money);
        remarkView = (MineEdLlView) findViewById(R.id.sale_new_record_rems);
        saveButton= (TextView) findViewById(R.id.breed_save);
        // Today's date in yyyy-MM-dd format is shown as the default sale date and is also the
        // starting value passed to the date picker.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        todayDate = sdf.format(System.currentTimeMillis());
        dateView.getTextView().setText(todayDate);
        // Customers are cached in DictTables.saleItems; if the cache is empty they are requested,
        // and the type 17 reply fills the spinner later.
        if (DictTables.saleItems.size() == 0) {
            requestSaleClients();
        } else {
            fillSpinner(customerView.getSpinner(), DictTables.saleItems);
        }

        // Modify mode retitles the page, copies the record into the fields, and starts an
        // asynchronous picture query; the picture reply is handled by the callback in loadImages,
        // which appends to imageItems and refreshes imageAdapter.
        if (openType == 2) {
            MineTitleView mineTitle = (MineTitleView) findViewById(R.id.mine_title);
            mineTitle.setTitleName("修改种猪销售记录");
            fillFormFromItem();  //没有图片信息、
            loadImages();//根据pk获取图片信息
        }
        initAdapter();
    }


    @Override
    public void initListeners() {
        super.initListeners();
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        dateView.getTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDictPicker(dateView, todayDate);
            }
        });
        // Opens the individual-number picker with request code 1; onActivityResult reads the
        // choice into selectedOneNo.
        recordNoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SaleZZNewActivity.this, SaleOneNoActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        // Save-and-add works only for new records: once validated and built, the request is sent
        // as type 16, so onEntity clears the form for the next entry.
        saveAndAddLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (openType == 1&&showAddSuccess()) {
                    buildSaveParams();
                    submit(16);
                }
            }
        });
        // A new record is sent as type 1 and an update as type 2; in both cases showAddSuccess
        // must pass before the parameters are built.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (openType == 1&&showAddSuccess()) {
                    buildSaveParams();
                    submit(1);
                }else if (openType==2&&showAddSuccess()){
                    buildUpdateParams();
                    submit(2);
                }
            }

        });

    }

    /**
     * Checks run in order and stop at the first failure, so only one dialog appears: a fixed
     * session account id key is refused with a warning, then the record number, date, customer
     * (null selection or empty name) and amount must each be non-empty. The remark is optional,
     * and true is returned only when every check passes.
     */
    private boolean showAddSuccess() {
        boolean b=true;
        if (RequestUtils.session.getUsrinfo().getId_key().equals("907904")){
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("您是测试帐号，不允许数据操作！")
                    .show();
            b=false;
        }else if (TextUtils.isEmpty(recordNoView.getTextView().getText().toString())) {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("个体号不能为空")
                    .show();
            b=false;
        } else if (TextUtils.isEmpty(dateView.getTextView().getText().toString())) {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("销售时间不能为空")
                    .show();
            b=false;
        } else {
            SaleClientEntity.SaleClientItem selectedItem =
                    (SaleClientEntity.SaleClientItem) customerView.getSpinner().getSelectedItem();
            if (selectedItem == null || TextUtils.isEmpty(selectedItem.getClient_nm())) {
                new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("客户名称不能为空")
                        .show();
                b=false;
            } else if (TextUtils.isEmpty(moneyView.getEditText().getText().toString())) {
                new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("销售金额不能为空")
                        .show();
                b=false;
            }
            }
        return b;
    }

    /**
     * Copies breed, date, amount and remark from modifyItem and selects the spinner row whose
     * client id matches the record. If saleItems is still empty, the loop does nothing and the
     * type 17 reply makes the same selection. It then requests "getNoUpdateSale" with idks set to
     * the record id, and the type 20 reply supplies selectedOneNo and recordIdKey.
     */
    private void fillFormFromItem() {
        String z_breed_nm = modifyItem.getZ_breed_nm();
        if (z_breed_nm != null) {
            breedItem.setTvContent(z_breed_nm);
        }else {
            DebugLog.debug(pageName, "z_breed_nm  null");
        }
        dateView.getTextView().setText(modifyItem.getZ_entering_date());
        for (int i = 0; i <DictTables.saleItems.size(); i++) {
            if (modifyItem.getZ_client_id().equals(DictTables.saleItems.get(i).getClient_id())) {
                customerView.getSpinner().setSelection(i,true);
            }
        }
        moneyView.getEditText().setText(modifyItem.getZ_money_cg());
        remarkView.getEditText().setText(modifyItem.getZ_remark());
        Map<String, String> params = new HashMap<String, String>();
        params.put("idks", modifyItem.getId_key());
        requester.request("getNoUpdateSale", new SaleOneNoEntity(), params, 20);
    }

    private Map<String, String> buildSaveParams() {
        // When no customer is selected, an empty client item is used instead, so the client
        // getters below still have an object to read.
        SaleClientEntity.SaleClientItem selectedItem = (SaleClientEntity.SaleClientItem) customerView.getSpinner().getSelectedItem();
        if (selectedItem==null){
            selectedItem = (new SaleClientEntity()).new SaleClientItem();
        }
        // A new record gets an empty id_key, z_no and audit fields and audit_mark "0"; the
        // organization ids and the entering user come from the session.
        masterFields.put("id_key", "");
        masterFields.put("z_org_id", RequestUtils.session.getUsrinfo().getM_org_id());
        masterFields.put("z_zc_id", RequestUtils.session.getUsrinfo().getZ_org_id());
        masterFields.put("z_client_id", selectedItem.getClient_id());
        masterFields.put("z_entering_id", RequestUtils.session.getUsrinfo().getId());
        masterFields.put("z_entering_nm", RequestUtils.session.getUsrinfo().getUsername());

        masterFields.put("z_entering_date", dateView.getTextView().getText().toString());
        masterFields.put("audit_mark", "0");
        masterFields.put("audit_id", "");
        masterFields.put("audit_date", "");
        masterFields.put("z_jz", "0");
        masterFields.put("z_zc_nm", RequestUtils.session.getUsrinfo().getZ_org_nm());

        masterFields.put("z_no", "");
        masterFields.put("z_date", dateView.getTextView().getText().toString());
        masterFields.put("z_type", selectedItem.getClient_type());
        masterFields.put("if_solo", "1");//是否单笔
        masterFields.put("z_unit", "1");
        masterFields.put("z_client_id", selectedItem.getClient_id());
        masterFields.put("z_client_nm", selectedItem.getClient_nm());
        masterFields.put("z_client_tel", selectedItem.getClient_tel());
        masterFields.put("z_client_address", selectedItem.getClinet_address());
        // The amount goes into the boar or the sow columns depending on the pig's sex code. For
        // example, sex "2" with amount 3000 gives sow_number 1, sow_price 3000 and all boar values
        // 0. A code other than "1" or "2" writes neither group in this call.
        if(selectedOneNo.getZ_sex().equals("1")){
            masterFields.put("boar_number", "1");
            masterFields.put("boar_weight", "0");
            masterFields.put("boar_price", moneyView.getEditText().getText().toString());
            masterFields.put("sow_number", "0");
            masterFields.put("sow_weight", "0");
            masterFields.put("sow_price", "0");
        }
        if(selectedOneNo.getZ_sex().equals("2")){
            masterFields.put("boar_number", "0");
            masterFields.put("boar_weight", "0");
            masterFields.put("boar_price", "0");
            masterFields.put("sow_number", "1");
            masterFields.put("sow_weight", "0");
            masterFields.put("sow_price", moneyView.getEditText().getText().toString());
        }

        // Each record covers one pig, so sum_number is 1 and avg_price, sum_money and z_money_cg
        // all equal the entered amount; all weights are sent as 0.
        masterFields.put("sum_number", "1");
        masterFields.put("sum_weight", "0");
        masterFields.put("avg_price", moneyView.getEditText().getText().toString());
        masterFields.put("sum_money",  moneyView.getEditText().getText().toString());
        masterFields.put("z_genlis", "");
        masterFields.put("z_money_cg", moneyView.getEditText().getText().toString());
        masterFields.put("z_money_dx", "");
        masterFields.put("z_remark", remarkView.getEditText().getText().toString());




        //子表Details
        detailFields.put("id_key", "");
        // The detail row describes the sold individual, with every field taken from selectedOneNo;
        // vou_id stays empty because the master record does not exist yet.
        detailFields.put("vou_id", "");
        detailFields.put("z_individual_id", selectedOneNo.getZ_zzda_id());
        detailFields.put("z_individual_nm", selectedOneNo.getZ_one_no());
        detailFields.put("z_overbit", selectedOneNo.getZ_overbit());
        detailFields.put("z_sex", selectedOneNo.getZ_sex());
        detailFields.put("z_sex_nm", selectedOneNo.getZ_sex_nm());
        detailFields.put("z_birthday", selectedOneNo.getZ_birthday());
        detailFields.put("z_breed_id", selectedOneNo.getZ_breed());
        detailFields.put("z_breed_nm", selectedOneNo.getZ_breed_nm());
        detailFields.put("z_count_type_id", selectedOneNo.getZ_count_type());
        detailFields.put("z_count_type_nm", selectedOneNo.getZ_count_name());
        detailFields.put("z_dorm_id", selectedOneNo.getZ_dq_dorm());
        detailFields.put("z_dorm_nm", selectedOneNo.getZ_dq_dorm_nm());


        // Photo keys from an earlier submit are dropped here, and submit puts them back only after
        // an upload returns a non-empty result.
        saveParams.remove("pic_Data");
        saveParams.remove("pic_Details");
        saveParams.put("master", RequestUtils.getGson().toJson(masterFields));
        // The details map is passed through RequestUtils.toJsonString with argument 1, while the
        // master map is serialized with Gson directly.
        saveParams.put("details", RequestUtils.toJsonString(detailFields, 1));
        com.ixrilia.slaughter.debug.logging.DebugLog.log( saveParams.toString());
        return saveParams;
    }

    /**
     * Header for the uploaded photos, sent as pic_Data JSON next to pic_Details; vou_id and the
     * update time are left empty, and the remaining values come from the session.
     */
    private Map<String, String> buildPicParams() {
        Map<String, String> picParams = new HashMap<>();
        picParams.put("vou_id", "");
        picParams.put("z_zc_id", RequestUtils.session.getUsrinfo().getZ_org_id());
        picParams.put("z_zc_nm", RequestUtils.session.getUsrinfo().getZ_org_nm());
        picParams.put("z_update_dt", "");                                            //更新时间
        picParams.put("m_org_id", RequestUtils.session.getUsrinfo().getM_org_id());  //省份公司id
        picParams.put("z_updater_id", RequestUtils.session.getUsrinfo().getId());    //更新人id
        picParams.put("z_updater_nm", RequestUtils.session.getUsrinfo().getUsername());    //更新人名称
        picParams.put("z_phone_type", "android");
        return picParams;
    }
    private void submit(int requestType) {
        // Removes the trailing placeholder first, so only real photos are counted and uploaded.
        if (hasAddIcon()) {
            imageItems.remove(imageItems.size() - 1);
        }
        // With no photos, the parameters already built by the click handler go out at once, keyed
        // by requestType so onEntity can tell save, update and save-and-add replies apart.
        if (imageItems.size() == 0) {
            if (openType == 2&&showAddSuccess()) {
                requester.request("updateSalePig", resultEntity, updateParams, requestType);
            } else {
                requester.request("saveSalePig", addResult, saveParams, requestType);
            }
        } else {
            Toast.makeText(this, "正在压缩图片", Toast.LENGTH_SHORT).show();
            // The record is sent whether the upload succeeds or fails; photo keys are added only
            // when it succeeds with a non-empty result.
            ImageUploader.uploadImages(imageItems, new ResponseParser.TextResultCallback() {


                @Override
                public void onSuccess(String result) {


                    // In the update branch, buildUpdateParams runs again after the photo keys are
                    // put, re-serializing master and details into the same map that now holds the
                    // photo keys.
                    if (openType == 2&&showAddSuccess()) {
                        if (!result.equals("")){
                            updateParams.put("pic_Data", RequestUtils.getGson().toJson(buildPicParams()));
                            updateParams.put("pic_Details", result);
                        }
                        requester.request("updateSalePig", resultEntity, buildUpdateParams(), requestType);
                    } else {
                        if (!result.equals("")){
                            saveParams.put("pic_Data", RequestUtils.getGson().toJson(buildPicParams()));
                            saveParams.put("pic_Details", result);
                        }
                        requester.request("saveSalePig", addResult, saveParams, requestType);
                    }
                }

                @Override
                public void onFailure(String result) {
                    if (openType == 2&&showAddSuccess()) {
                        requester.request("updateSalePig", resultEntity, buildUpdateParams(), requestType);
                    } else {
                        requester.request("saveSalePig", addResult, saveParams, requestType);
                    }
                }
            });
        }
    }
        private Map<String, String> buildUpdateParams() {
        // Keeps most stored values from modifyItem (counts, weights, prices, audit data, z_no,
        // if_solo, z_unit) and takes only the customer, date, amount and remark from the form. For
        // example, a stored amount of 2000 edited to 2500 sends sum_money and z_money_cg as 2500,
        // while avg_price and the boar and sow prices keep their stored values.
        SaleClientEntity.SaleClientItem selectedItem = (SaleClientEntity.SaleClientItem) customerView.getSpinner().getSelectedItem();
        if (selectedItem==null){
            selectedItem = (new SaleClientEntity()).new SaleClientItem();
        }
        masterFields.put("id_key", modifyItem.getId_key());
        masterFields.put("z_org_id", RequestUtils.session.getUsrinfo().getM_org_id());
        masterFields.put("z_zc_id", RequestUtils.session.getUsrinfo().getZ_org_id());
        masterFields.put("z_client_id", selectedItem.getClient_id());
        masterFields.put("z_entering_id", RequestUtils.session.getUsrinfo().getId());
        masterFields.put("z_entering_nm", RequestUtils.session.getUsrinfo().getUsername());
        masterFields.put("z_entering_date", dateView.getTextView().getText().toString());
        masterFields.put("audit_mark", "0");
        masterFields.put("audit_id", modifyItem.getAudit_id());
        masterFields.put("audit_date", modifyItem.getAudit_date());
        masterFields.put("z_jz", modifyItem.getZ_jz());
        masterFields.put("z_zc_nm", RequestUtils.session.getUsrinfo().getZ_org_nm());

        masterFields.put("z_no", modifyItem.getZ_no());
        masterFields.put("z_date", dateView.getTextView().getText().toString());
        masterFields.put("z_type", selectedItem.getClient_type());
        masterFields.put("if_solo", modifyItem.getIf_solo());//是否单笔
        masterFields.put("z_unit", modifyItem.getZ_unit());
        masterFields.put("z_client_nm", selectedItem.getClient_nm());
        masterFields.put("z_client_tel", selectedItem.getClient_tel());
        masterFields.put("z_client_address", selectedItem.getClinet_address());
        masterFields.put("boar_number", modifyItem.getBoar_number());
        masterFields.put("boar_weight", modifyItem.getBoar_weight());
        masterFields.put("boar_price", modifyItem.getBoar_price());
        masterFields.put("sow_number", modifyItem.getSow_number());
        masterFields.put("sow_weight", modifyItem.getSow_weight());
        masterFields.put("sow_price", modifyItem.getSow_price());
        masterFields.put("sum_number", modifyItem.getSum_number());
        masterFields.put("sum_weight", modifyItem.getSum_weight());
        masterFields.put("avg_price", modifyItem.getAvg_price());
        masterFields.put("sum_money", moneyView.getEditText().getText().toString());
        masterFields.put("z_genlis", modifyItem.getZ_genlis());
        masterFields.put("z_money_cg", moneyView.getEditText().getText().toString());
        masterFields.put("z_money_dx", modifyItem.getZ_money_dx());
        masterFields.put("z_remark", remarkView.getEditText().getText().toString());

            //子表Details
        detailFields.put("id_key", recordIdKey);
        // Updates the existing detail row: id_key comes from recordIdKey and vou_id links it to
        // the master id. The breed id keeps the stored value, and the other individual fields come
        // from selectedOneNo.
        detailFields.put("vou_id", modifyItem.getId_key());
        detailFields.put("z_individual_id", selectedOneNo.getZ_zzda_id());
        detailFields.put("z_individual_nm", selectedOneNo.getZ_one_no());
        detailFields.put("z_overbit", selectedOneNo.getZ_overbit());
        detailFields.put("z_sex", selectedOneNo.getZ_sex());
        detailFields.put("z_sex_nm", selectedOneNo.getZ_sex_nm());
        detailFields.put("z_birthday", selectedOneNo.getZ_birthday());
        detailFields.put("z_breed_id", modifyItem.getZ_breed_id());
        detailFields.put("z_breed_nm", selectedOneNo.getZ_breed_nm());
        detailFields.put("z_count_type_id", selectedOneNo.getZ_count_type());
        detailFields.put("z_count_type_nm", selectedOneNo.getZ_count_name());
        detailFields.put("z_dorm_id", selectedOneNo.getZ_dq_dorm());
        detailFields.put("z_dorm_nm", selectedOneNo.getZ_dq_dorm_nm());

        updateParams.put("master", RequestUtils.getGson().toJson(masterFields));
        updateParams.put("details", RequestUtils.toJsonString(detailFields, 1));
        com.ixrilia.slaughter.debug.logging.DebugLog.log( "master"+RequestUtils.getGson().toJson(masterFields));
        com.ixrilia.slaughter.debug.logging.DebugLog.log( "details"+RequestUtils.toJsonString(detailFields, 1));
        return updateParams;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending camera path if the activity is recreated, so the returning capture
        // still knows which file to add.
        outState.putString("capturePath", capturePath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        capturePath = savedInstanceState.getString("capturePath", "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1: // 选择单号
            {
                if (data != null) {
                    // The picker returns its choice under "one_noVO"; the chosen number is shown,
                    // and the breed is shown when it is not null.
                    selectedOneNo = (SaleOneNoEntity.SaleOneNOItem) data.getExtras().getSerializable("one_noVO");
                    recordNoView.getTextView().setText(selectedOneNo.getZ_one_no());
                    String z_breed_nm = selectedOneNo.getZ_breed_nm();
                    if (z_breed_nm != null) {
                        breedItem.setTvContent(z_breed_nm);
                    }
                }
                break;
            }
            // 如果是调用相机拍照时
            case captureRequestCode:
                // A capture is accepted only with RESULT_OK, fewer than four items and a non-empty
                // capturePath. The last item (the placeholder) is replaced by the photo, and a
                // placeholder is re-added while fewer than three items remain. For example, one
                // photo plus the placeholder gives 2 items, then 1 after the removal, 2 after the
                // add, and 3 once the placeholder is restored.
                if (imageItems.size() < 4 && resultCode == Activity.RESULT_OK) {
                    if (imageItems.size() < 4 && resultCode == Activity.RESULT_OK) {
                        if (!capturePath.equals("")) {
                            ImageItem imageItem = new ImageItem();
                            imageItem.sourcePath = capturePath;
                            // 删除添加项
                            imageItems.remove(imageItems.size() - 1);
                            imageItems.add(imageItem);
                            if (imageItems.size() < 3) {
                                ensureAddIcon();
                            }
                            refreshAdapter();
                            capturePath = "";
                        }
                    }
                }
                break;
            // 从相册返回的数据
            case pickRequestCode:
                // Gallery results are accepted only when the result code is 1. The placeholder is
                // removed, the list under "image_list_return" is appended, and the placeholder
                // comes back if fewer than three items result.
                if (data != null && 1 == resultCode) {
                    if (hasAddIcon()) {
                        imageItems.remove(imageItems.size() - 1);
                    }
                    // 获得选中的图片的data数组
                    imageItems.addAll((List<ImageItem>) data.getSerializableExtra("image_list_return"));
                    ensureAddIcon();
                    refreshAdapter();
                }
                break;
        }
    }



    @Override
    public void onEntity(BaseEntity entity, int type) {
        super.onEntity(entity, type);
        switch (type) {
            // Save-and-add succeeded when flag is "true". The first returned item is sent for
            // audit as type 23. Number, customer (back to the first row), amount, remark and
            // photos are then reset for the next entry; the date is kept.
            case 16:
                if (String.valueOf(true).equals(entity.flag)) {
                    AddResultInfo info = (AddResultInfo) entity;
                    requestAudit(info.info.get(0), 23);
                    recordNoView.getTextView().setText("");
                    customerView.getSpinner().setSelection(0,true);
                    moneyView.getEditText().setText("");
                    remarkView.getEditText().setText("");
                    imageItems.clear();
                    ensureAddIcon();
                    refreshAdapter();
                }
                break;


            case 17:
                // The customer list has loaded: the spinner is filled from the cache, and in
                // modify mode the record's customer is selected again.
                fillSpinner(customerView.getSpinner(), DictTables.saleItems);
                if (modifyItem!=null){
                    for (int i = 0; i <DictTables.saleItems.size(); i++) {
                        if (modifyItem.getZ_client_id().equals(DictTables.saleItems.get(i).getClient_id())) {
                            customerView.getSpinner().setSelection(i,true);
                        }
                    }
                }
                break;
            case 20:

                // Takes the first item of the "getNoUpdateSale" reply, or null when the reply is
                // empty; a non-null item supplies recordIdKey and the displayed number.
                SaleOneNoEntity oneNoEntity = (SaleOneNoEntity) entity;
                selectedOneNo =  oneNoEntity.info.isEmpty() ? null : oneNoEntity.info.get(0);
                if (selectedOneNo !=null){
                    recordIdKey=selectedOneNo.getIdkey();
                    recordNoView.getTextView().setText(selectedOneNo.getZ_one_no());
                }
                break;
        }
    }
    private void initAdapter() {
        // Only new records get the placeholder up front; in modify mode, loadImages adds it after
        // the stored photos arrive.
        if (openType == 1) {
            ensureAddIcon();
        }
        imageAdapter = new CommonAdapter<ImageItem>(this, R.layout.breed_item_gv_img_pick, imageItems) {
            @Override
            public void convert(final ViewHolder holder, final ImageItem item) {
                ImageView imageView = (ImageView) holder.getView(R.id.img_item);
                // The placeholder cell shows the add drawable and opens the pick dialog; a photo
                // cell shows its image and opens the zoom screen, and shows its delete badge only
                // in delete mode.
                final boolean isAddIcon = item.sourcePath.endsWith("icon");
                if (deleteMode&&!isAddIcon){
                    holder.getView(R.id.img_delete).setVisibility(View.VISIBLE);
                }else {
                    holder.getView(R.id.img_delete).setVisibility(View.GONE);
                }
                if (isAddIcon) {
                    GlideLoader.loadResourceImage(SaleZZNewActivity.this, R.drawable.breed_add_img, imageView);
                } else {
                    DebugLog.debug(pageName, "afaf=" + item.sourcePath);
                    GlideLoader.loadUrlImage(SaleZZNewActivity.this, item.sourcePath, imageView);
                }
                holder.getView(R.id.gv_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isAddIcon) {
                            DialogBForPickImg img = new DialogBForPickImg(SaleZZNewActivity.this);
                            img.setPickImgListener(new DialogBForPickImg.PickImgListener() {
                                @Override
                                public void takePicture() {
                                    try {
                                        // Capture requires a mounted SD card and creates imageDir
                                        // if needed. Each shot gets a random UUID file name that
                                        // the camera writes to, and any exception while setting
                                        // this up shows the camera-unavailable toast.
                                        if (!ImageEncoder.isSdCardMounted()) {
                                            Toast.makeText(SaleZZNewActivity.this, "检测到SD卡不可用", Toast.LENGTH_LONG).show();
                                        } else {
                                            File cache = new File(imageDir);
                                            if (!cache.exists()) {
                                                cache.mkdirs();
                                            }
                                            capturePath = imageDir + UUID.randomUUID().toString() + ".jpg";
                                           DebugLog.debug(pageName, "path=" + capturePath);
                                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturePath)));
                                            startActivityForResult(intent, captureRequestCode);
                                        }
                                    } catch (Exception e) {
                                        Toast.makeText(SaleZZNewActivity.this, "摄像头不可用", Toast.LENGTH_LONG).show();
                                    }
                                }

                                @Override
                                public void pickFromGallery() {
                                    Intent intent = new Intent(SaleZZNewActivity.this, BreedImageBucketChooseActivity.class);
                                    // Passes the number of free slots so the picker can limit how
                                    // many images are chosen.
                                    intent.putExtra("can_add_image_size", remainingImageSlots());
                                    SaleZZNewActivity.this.setResult(RESULT_OK, intent);

                                    startActivityForResult(intent, pickRequestCode);
                                }
                            });
                            img.show();
                        } else {
                            // Sends the cell position, open_type 1 for new records or 100
                            // otherwise, and delete_add true; needRefresh makes onResume redraw
                            // the grid from the shared list after returning.
                            Intent intent = new Intent(SaleZZNewActivity.this, ImageZoomActivity.class);
                            intent.putExtra("current_img_position", holder.getPosition());
                            if (openType == 1) {
                                intent.putExtra("open_type", 1);
                            } else {
                                intent.putExtra("open_type", 100);
                            }
                            intent.putExtra("delete_add",true);
                            startActivity(intent);
                            needRefresh=true;
                        }
                    }
                });

                holder.getView(R.id.img_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        DebugLog.debug(pageName,"onClick");
                        // In modify mode, a photo with pic_id_key came from the server through
                        // loadImages, so it is deleted there first and removed locally only in
                        // onNext; a photo without one is removed at once. After every removal the
                        // placeholder is restored if space frees up.
                        if (openType == 2) {
                            if (item.getPic_id_key() == null) {
                                imageItems.remove(holder.getPosition());
                                ensureAddIcon();
                                refreshAdapter();
                            } else {
                                DebugLog.debug(pageName,"UPDATE_RECORD");
                                Map<String,String> pics=new HashMap<String,String>();
                                pics.put("session_key",RequestUtils.session.getInfo());
                                pics.put("pic_id",item.getPic_id_key());
                                ApiClient.subscribe(ApiClient.createApiService().deletePicture(pics),
                                        new LoadingSubscriber<ResponseBody>(SaleZZNewActivity.this){
                                            @Override
                                            public void onNext(ResponseBody responseBody) {
                                                super.onNext(responseBody);
                                                imageItems.remove(holder.getPosition());
                                                ensureAddIcon();
                                                refreshAdapter();
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                super.onError(e);
                                            }
                                        });
                            }
                        }else {
                            imageItems.remove(holder.getPosition());
                            ensureAddIcon();
                            refreshAdapter();

                        }


                    }
                });

                holder.getView(R.id.gv_item).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // A long press on a photo flips delete mode for the whole grid and rebinds
                        // every cell; returning false leaves the event unconsumed.
                        if (!isAddIcon){
                            deleteMode=!deleteMode;
                            imageAdapter.notifyDataSetChanged();
                        }

                        return false;
                    }
                });
            }
        };
        imageGrid.setAdapter(imageAdapter);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs once after the zoom screen returns, then clears the flag.
        if (needRefresh){
            needRefresh=false;
            ensureAddIcon();
            refreshAdapter();

        }
    }

    private void refreshAdapter() {
        // Hands the same list back to the adapter and redraws every cell.
        imageAdapter.setData(imageItems);
        imageAdapter.notifyDataSetChanged();
    }

    private void ensureAddIcon() {
        // Appends the placeholder only below three items and only if none exists. For example, two
        // photos become two photos plus the placeholder, while three photos get none.
        if (imageItems.size() < 3 && !hasAddIcon()) {
            ImageItem item = new ImageItem();
            item.sourcePath = "icon";
            imageItems.add(item);
        }
    }

    //还能够添加的图片数量。
    private int remainingImageSlots() {
        // The placeholder does not count toward the three allowed. For example, one photo plus the
        // placeholder is size 2, giving 3 - 2 + 1 = 2 free slots; three photos give 0, and the
        // result never goes below 0.
        int ret = 3;
        if (hasAddIcon()) {
            ret = 3 - RequestUtils.imageItems.size() + 1;
        } else {
            ret = 3 - RequestUtils.imageItems.size();
        }
        return ret < 0 ? 0 : ret;
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the shared list when the form closes, so its photos do not remain there.
        imageItems.clear();

    }

    private boolean hasAddIcon() {
        // Looks for an item whose sourcePath is exactly "icon".
        boolean flag = false;
        for (ImageItem item : imageItems) {
            if (item.sourcePath.equals("icon")) {
                flag = true;
                break;
            }
        }
        return flag;
    }
    /**
     * 加载图片信息
     */
    private void  loadImages(){
        // Runs only in modify mode: it queries pictures with vou_id set to the record id. When the
        // reply flag is "true", each info becomes an item whose sourcePath is the ApiConfig base
        // URL plus z_pic_url and whose pic_id_key allows server-side deletion; the placeholder is
        // added after them.
        if (modifyItem!=null){
            Map<String,String> params = new HashMap<>();
            params.put("session_key",RequestUtils.session.getInfo());
            params.put("vou_id",modifyItem.getId_key());
            ApiClient.subscribe(ApiClient.createApiService().queryPicInfo(params),new LoadingSubscriber<ResponseBody>(this){
                // Overridden as empty, without calling super.
                @Override
                public void onStart() {
                }
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
                @Override
                public void onNext(ResponseBody responseBody) {
                    super.onNext(responseBody);
                    String s = readResponseBody(responseBody);
                    DebugLog.debug("sourcePath", "s=" + s);
                    SaleZZImg imgUrl = RequestUtils.fromJson(s, SaleZZImg.class);
                    if (imgUrl!=null){
                        if (imgUrl.getFlag().equals("true")){
                            List<SaleZZImg.InfosBean> infos = imgUrl.getInfos();
                            for (SaleZZImg.InfosBean bean:infos){
                                ImageItem item = new ImageItem();
                                item.setSourcePath(ApiConfig.url("http://server.example:9980/")+bean.getZ_pic_url());
                                item.setZ_pic_url(bean.getZ_pic_url());
                                item.setPic_id_key(bean.getId_key()+"");
                                DebugLog.debug("sourcePath", "sourcePath=" + item.sourcePath);
                                imageItems.add(item);
                            }
                            ensureAddIcon();
                            refreshAdapter();
                        }
                    }
                }
                @Override
                public void onCompleted() {
                    super.onCompleted();
                }

            });

        }
    }
}
